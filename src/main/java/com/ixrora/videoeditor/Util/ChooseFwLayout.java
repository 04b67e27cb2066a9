/*
 * Shows plans as equal-width text items in a horizontal row and keeps at most one of them marked
 * as chosen. setMoneyData rebuilds the items and clears the choice. A touch on an item, or a call
 * to setDefaultPositon, recolours every item and, when the position is in range, reports it to the
 * listener.
 */
package com.ixrora.videoeditor.Util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixrora.videoeditor.R;

import java.util.List;

/**
 * A row of plans, one item per entry, of which one at a time is chosen.
 */
public class ChooseFwLayout extends LinearLayout {
    /**
     * Null until setOnChoseMoneyListener is called, so choices made before then are not reported.
     */
    private OnChoseMoneyListener listener;

    public ChooseFwLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public interface OnChoseMoneyListener {
        void onChose(int position, boolean isChecked, String data);
    }

    public void setMoneyData(List<String> data) {
        removeAllViews();
        // 12 dp converted to pixels and truncated: at density 2.75 this gives 33 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(data.get(i));
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding, 0, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefaultPositon(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly, so four plans each take a quarter of
            // it.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // -1 matches no item, so every item is drawn unchosen and the listener is not called.
        setDefaultPositon(-1);
    }

    /** Marks the item at position chosen and the others not, and tells the listener of it. */
    public void setDefaultPositon(int position) {
        int chosenColor = ContextCompat.getColor(getContext(), R.color.colorRedAccent);
        int textColor = ContextCompat.getColor(getContext(), R.color.cl_free_text_color);
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            item.setSelected(i == position);
            item.setBackgroundColor(i == position ? chosenColor : Color.TRANSPARENT);
            item.setTextColor(i == position ? Color.WHITE : textColor);
        }
        // A position out of range clears every item but reports nothing. Whenever the listener is
        // called, isChecked is true.
        if (listener != null && position >= 0 && position < getChildCount()) {
            listener.onChose(position, true, ((TextView) getChildAt(position)).getText().toString());
        }
    }

    public void setOnChoseMoneyListener(OnChoseMoneyListener listener) {
        this.listener = listener;
    }
}
