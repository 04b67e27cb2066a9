/*
 * Home screen: its button opens the system picker for a video. The picked item is turned into a
 * file path and passed to PreviewActivity with REQUEST_CODE_MOVE_WATER_MARK, the same code that
 * tags the picker request.
 */
package com.ixrora.videoeditor;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrora.videoeditor.dewatermark.PreviewActivity;
import com.ixrora.videoeditor.utils.SystemHelper;

public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.pick_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
                startActivityForResult(intent, SystemHelper.REQUEST_CODE_MOVE_WATER_MARK);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no intent, starts nothing.
        if (requestCode == SystemHelper.REQUEST_CODE_MOVE_WATER_MARK && resultCode == RESULT_OK && data != null) {
            PreviewActivity.start(this, getPath(data.getData()), SystemHelper.REQUEST_CODE_MOVE_WATER_MARK);
        }
    }

    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Any other URI is looked up in the media store's DATA column. With no cursor or no row,
        // path stays null, and that null is what reaches PreviewActivity.start.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
