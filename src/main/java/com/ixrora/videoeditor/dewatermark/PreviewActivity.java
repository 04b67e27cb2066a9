/*
 * Shows a chosen video in a looping preview screen and, when the user taps save, either copies it
 * into the output folder or opens a bottom purchase sheet, depending on the stored VIP and share
 * flags. The purchase sheet sets the static `plan` and `checked` fields. Those fields pick the
 * amount that `startPayment` signs and sends on a background thread. The result comes back through
 * `payHandler` on the UI thread, which stores the subscription flags in `AppConfig`. The static
 * fields outlive this activity, so a later instance starts with the last plan and check state.
 */
package com.ixrora.videoeditor.dewatermark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.editor.core.pay.AppConfig;
import com.editor.core.pay.AuthResult;
import com.editor.core.pay.OrderBuilder;
import com.editor.core.pay.PayResult;
import com.editor.core.widget.ConfirmDialog;
import com.editor.core.widget.MediaUtils;
import com.editor.core.share.model.ShareImage;
import com.editor.core.util.file.FileUtils;
import com.editor.core.util.file.PathConfig;
import c.b.f.a.b_2;

import com.ixrora.videoeditor.R;
import com.ixrora.videoeditor.StartActivity;
import com.ixrora.videoeditor.Util.ChooseFwLayout;
import com.ixrora.videoeditor.sharetest.normal_share.ShareUtils;
import com.ixrora.videoeditor.utils.PayHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PreviewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so each `start`/`onCreate` overwrites it for every instance; `onResume` relies on it
     * being set to reload the player.
     */
    public static String videoPath;
    /**
     * Replaced in `onCreate` with a timestamped file name; until then it holds only the bare
     * output directory.
     */
    public static String outputPath = PathConfig.OUTPUT_DIR;
    public PowerManager powerManager = null;
    public Button saveButton;
    public VideoView videoView;
    /**
     * Static share-option state from the purchase sheet: it halves every price in the sheet and
     * decides the stored "isNotShare" flag after a successful payment.
     */
    public static boolean checked = false;
    public int videoWidth;
    public int videoHeight;
    public CardView videoContainer;
    public Context context = null;
    public Dialog dialog;
    /**
     * 1 to 4 map to the one-week, one-month, six-month and twelve-month options; any other value,
     * including the initial 0, is priced as twelve months.
     */
    public static int plan = 0;
    /**
     * Multiplier used by the typed-amount watcher, so typing 3 shows 30.
     */
    public int oneIntegral = 10;//类型和积分的比例。

    /**
     * Created during construction on the main thread, so the no-argument Handler posts to the UI
     * looper and the pay thread's result is handled on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Pay results carry the raw result map from the pay thread in `msg.obj`.
            if (msg.what == PayHelper.SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                // On success the flags are written before the VIP record, and `dialog` is assumed
                // to be the sheet built by `showPayDialog`, since payment is only started from
                // there.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    AppConfig.getInstance().put("isSub", true);
                    AppConfig.getInstance().put("creatData", PayHelper.getDateNow("yyyy-MM-dd HH:mm:ss"));
                    dialog.dismiss();
                    // The share choice in force at payment time is kept, so later saves by this
                    // VIP take the share branch instead of copying.
                    if (checked) {
                        AppConfig.getInstance().put("isNotShare", true);
                    } else {
                        AppConfig.getInstance().put("isNotShare", false);
                    }
                    dialog.dismiss();
                    Toast.makeText(context, "感谢您的购买，我将持续优化为您服务！", Toast.LENGTH_LONG).show();
                    // "monthly" was stored by the plan chooser ("7", "1", "6" or "12") and is
                    // passed along with the purchase time.
                    String monthly = AppConfig.getInstance().get("monthly", "");
                    PayHelper.savedXMLVipUser(PayHelper.getDateNow("yyyy-MM-dd HH:mm:ss"), monthly);
                } else {
                    Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == PayHelper.SDK_AUTH_FLAG) {
                // The auth branch only reports the outcome in a toast; it changes no stored state.
                AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                if (TextUtils.equals(authResult.getResultStatus(), "9000")
                        && TextUtils.equals(authResult.getResultCode(), "200")) {
                    Toast.makeText(context,
                            "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context,
                            "授权失败" + String.format("authCode:%s", authResult.getAuthCode()),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    /**
     * Sets up the toolbar, the player and the aspect-ratio fitting, then records the input path
     * and output path and starts playback; `onResume` then sets the same path again right after.
     */
    @Override
    @SuppressLint({"ClickableViewAccessibility", "InvalidWakeLockTag"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        context = this;
        videoContainer = findViewById(R.id.video_view_host);
        getIntent().getIntExtra("type", -1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv = toolbar.findViewById(R.id.toolbar_title);
        tv.setText("去水印");

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");

        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        videoView = findViewById(R.id.vv);
        MediaController mc = new MediaController(this);
        videoView.setMediaController(mc);

        // The size listener can only be attached once the MediaPlayer exists, which is why it is
        // registered inside onPrepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        videoWidth = mp.getVideoWidth();
                        videoHeight = mp.getVideoHeight();
                        View hostView = (View) videoContainer.getParent();
                        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) videoContainer.getLayoutParams();
                        // Example: a 1920x1080 video (1.78) in a 1080x1600 host (0.675) is wider,
                        // so it gets "h,1920:1080" and the height is derived from the full width;
                        // a taller video gets the "w," form instead.
                        if ((videoWidth * 1.0f / videoHeight) > (hostView.getWidth() * 1.0f / hostView.getHeight())) {//视频宽高比比屏幕宽高比大，那么宽度充满屏幕，设置高度
                            lp.dimensionRatio = "h," + videoWidth + ":" + videoHeight;
                        } else {//否则设置宽度
                            lp.dimensionRatio = "w," + videoWidth + ":" + videoHeight;
                        }
                        videoContainer.setLayoutParams(lp);
                    }
                });
            }
        });

        // Stored in the static field so `onResume` can restart the same clip after the activity
        // returns to the foreground.
        videoPath = getIntent().getStringExtra("path");
        getIntent().getIntExtra("type", 0);
        // Computed once per `onCreate`, so repeated saves in this screen copy to the same file
        // name, e.g. OUTPUT_DIR + "qsy_" + current millis + the source's extension.
        outputPath = PathConfig.OUTPUT_DIR + "qsy_" + System.currentTimeMillis() + MediaUtils.getExtension(videoPath);
        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    /**
     * Playback restarts from the beginning each time, because the path is set again rather than
     * resumed.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!TextUtils.isEmpty(videoPath)) {
            videoView.setVideoPath(videoPath);
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.pause();
    }

    /**
     * Asks the media scanner to index the copied file so it shows up in the gallery, then offers
     * to go back to the start screen.
     */
    public final void shareVideo() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(outputPath)));
        sendBroadcast(intent);
        // Confirming returns result code 100, opens StartActivity and closes this screen; cancel
        // leaves the user here with the file already saved.
        ConfirmDialog dialog = new ConfirmDialog(this, "视频已保存到相册中,是否确定返回首页", new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                setResult(100);
                startActivity(new Intent(PreviewActivity.this, StartActivity.class));
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * Same decision tree as the save branch of `onClick`: VIPs either share the app image or copy
     * and save the video. Non-VIPs save directly only when `isAppstoreCheck` is true; otherwise
     * they see the purchase sheet.
     */
    public void SaveClicked(View view) {
        if (PayHelper.isVIP()) {
            boolean isNotShare = AppConfig.getInstance().get("isNotShare", false);
            // A stored true here means the VIP bought with the share option, so the share sheet
            // with the bundled image is shown and no video is copied.
            if (isNotShare) {
                ShareImage shareImage = new ShareImage();
                shareImage.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shareapp));
                ShareUtils.INSTANCE.init((Activity) context, shareImage, true, null).share();

            } else {
                FileUtils.copy(videoPath, outputPath);
                shareVideo();
            }

        } else {
            // When this check passes, a non-VIP saves the video the same way a VIP without the
            // share flag does.
            if (PayHelper.isAppstoreCheck()) {
                FileUtils.copy(videoPath, outputPath);
                shareVideo();
            } else {
                if (!PayHelper.isVIP()) {
                    showPayDialog("视频编辑、剪裁、分割、拼接",
                            "抹除水印、慢速、旋转、镜像",
                            "音频编辑、剪切、拼接、混音",
                            "视频转换、视频配音、照片转视频");
                } else {
                    FileUtils.copy(videoPath, outputPath);
                    shareVideo();
                }
            }
        }
    }

    /**
     * Only the save button is wired to this listener in `onCreate`; its logic mirrors
     * `SaveClicked`.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            if (PayHelper.isVIP()) {
                boolean isNotShare = AppConfig.getInstance().get("isNotShare", false);
                if (isNotShare) {
                    ShareImage shareImage = new ShareImage();
                    shareImage.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shareapp));
                    ShareUtils.INSTANCE.init((Activity) context, shareImage, true, null).share();

                } else {
                    FileUtils.copy(videoPath, outputPath);
                    shareVideo();
                }

            } else {
                if (PayHelper.isAppstoreCheck()) {
                    FileUtils.copy(videoPath, outputPath);
                    shareVideo();
                } else {
                    if (!PayHelper.isVIP()) {
                        showPayDialog("视频编辑、剪裁、分割、拼接",
                                "抹除水印、慢速、旋转、镜像",
                                "音频编辑、剪切、拼接、混音",
                                "视频转换、视频配音、照片转视频");
                    } else {
                        FileUtils.copy(videoPath, outputPath);
                        shareVideo();
                    }
                }
            }

        }
    }

    /**
     * Result code 99 tells the caller the user left without confirming, as opposed to 100 from
     * `shareVideo`.
     */
    @Override
    public void onBackPressed() {
        setResult(99);
        super.onBackPressed();
    }


    /**
     * Routes the toolbar up arrow through `onBackPressed`, so it also reports result code 99.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The context must be an Activity because of the cast; the caller receives the result under
     * request code 100.
     */
    public static void start(Context context, String path, int type) {
        ((Activity) context).startActivityForResult(new Intent(context, PreviewActivity.class)
                .putExtra("path", path)
                .putExtra("type", type), 100);
    }

    /**
     * 底部支付弹窗
     */
    public final void showPayDialog(String one, String two, String three, String four) {
        // Each call builds a new Dialog and replaces the `dialog` field, which the payment handler
        // and the checkbox listener later dismiss.
        dialog = new Dialog(context, R.style.BottomDialog);
        View contentView = View.inflate(context, R.layout.pop_buy_service, null);
        //设置触摸对话框意外的地方取消对话框
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(contentView);
        // The inflated view is widened to the full screen width and pinned to the bottom, so the
        // sheet spans the display.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        contentView.findViewById(R.id.service_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView one_msg = contentView.findViewById(R.id.hairstyle_match_service);
        one_msg.setText(one);
        TextView two_msg = contentView.findViewById(R.id.hairstyle_check_service);
        two_msg.setText(two);
        TextView three_msg = contentView.findViewById(R.id.hairstyle_latest_service);
        three_msg.setText(three);
        TextView four_msg = contentView.findViewById(R.id.virtual_hairstyle_service);
        four_msg.setText(four);

        final TextView serviceNum = contentView.findViewById(R.id.service_num);
        final LinearLayout ll_other = contentView.findViewById(R.id.ll_other);
        final EditText et_other = contentView.findViewById(R.id.et_other);
        CheckBox checkBox = contentView.findViewById(R.id.shareAPP);
        // The checkbox is restored from the static `checked` so a rebuilt sheet keeps the user's
        // choice.
        if (checked) {
            checkBox.setChecked(true);
            checkBox.setTextColor(ContextCompat.getColor(context, R.color.colorRedAccent));
            checkBox.setHighlightColor(ContextCompat.getColor(context, R.color.colorRedAccent));
        } else {
            checkBox.setChecked(false);
            checkBox.setTextColor(ContextCompat.getColor(context, R.color.cl_free_text_color));
            checkBox.setHighlightColor(ContextCompat.getColor(context, R.color.cl_free_text_color));
        }
        // Toggling dismisses this sheet and builds a fresh one, so every price label is redrawn
        // for the new `checked` value; the rebuilt sheet resets the chooser to its first option.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox.setTextColor(ContextCompat.getColor(context, R.color.colorRedAccent));
                    checkBox.setHighlightColor(ContextCompat.getColor(context, R.color.colorRedAccent));
                    dialog.dismiss();
                    checked = true;
                    showPayDialog("视频编辑、剪裁、分割、拼接",
                            "抹除水印、慢速、旋转、镜像",
                            "音频编辑、剪切、拼接、混音",
                            "视频转换、视频配音、照片转视频");
                } else {
                    checkBox.setTextColor(ContextCompat.getColor(context, R.color.cl_free_text_color));
                    checkBox.setHighlightColor(ContextCompat.getColor(context, R.color.cl_free_text_color));
                    dialog.dismiss();
                    checked = false;
                    showPayDialog("视频编辑、剪裁、分割、拼接",
                            "抹除水印、慢速、旋转、镜像",
                            "音频编辑、剪切、拼接、混音",
                            "视频转换、视频配音、照片转视频");
                }
            }
        });

        // The price is chosen from `plan` and `checked` when the user confirms. For example, plan
        // 2 unchecked charges "25" and checked charges "12.5". Every option's checked price is
        // half its unchecked one.
        contentView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String orderId = OrderBuilder.createOrderId();
                String amount;
                if (plan == 1) {
                    if (checked) {
                        amount = "4";
                    } else {
                        amount = "8";

                    }
                    startPayment(view, orderId, "视频编辑一点通VIP用户-四大特权服务-微信分享", amount, "提供为期一个周的视频音频编辑服务 \n「视频编辑、剪裁、分割、拼接」\n「视频加速、慢速、旋转、镜像」\n「音频编辑、剪切、拼接、混音」\n「视频转换、视频配音、照片转视频」");

                } else if (plan == 2) {
                    if (checked) {
                        amount = "12.5";
                    } else {
                        amount = "25";
                    }
                    startPayment(view, orderId, "视频编辑一点通VIP用户-四大特权服务-微信分享", amount, "提供为期一个月的视频音频编辑服务 \n「视频编辑、剪裁、分割、拼接」\n「视频加速、慢速、旋转、镜像」\n「音频编辑、剪切、拼接、混音」\n「视频转换、视频配音、照片转视频」");

                } else if (plan == 3) {
                    if (checked) {
                        amount = "54";
                    } else {
                        amount = "108";
                    }
                    startPayment(view, orderId, "视频编辑一点通VIP用户-四大特权服务-微信分享", amount, "提供为期六个月的视频音频编辑服务 \n「视频编辑、剪裁、分割、拼接」\n「视频加速、慢速、旋转、镜像」\n「音频编辑、剪切、拼接、混音」\n「视频转换、视频配音、照片转视频」");

                } else {
                    if (checked) {
                        amount = "71.5";
                    } else {
                        amount = "143";
                    }
                    startPayment(view, orderId, "视频编辑一点通VIP用户-四大特权服务-微信分享", amount, "提供为期十二个月的视频音频编辑服务 \n「视频编辑、剪裁、分割、拼接」\n「视频加速、慢速、旋转、镜像」\n「音频编辑、剪切、拼接、混音」\n「视频转换、视频配音、照片转视频」");

                }
            }
        });
        ChooseFwLayout choose_money = contentView.findViewById(R.id.choose_money);


        // Turns a typed whole number into points shown in `serviceNum`: empty text shows 0, and
        // "5" shows 50 with `oneIntegral` at 10.
        class OtherAmountWatcher implements TextWatcher {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    serviceNum.setText(0 + "");
                    return;
                }

                // `Integer.valueOf` accepts only whole-number text; any other input throws here.
                Integer integer = Integer.valueOf(s.toString());
                serviceNum.setText(integer * oneIntegral + "");
            }
        }

        final OtherAmountWatcher watcher = new OtherAmountWatcher();


        // The list order fixes the positions that `onChose` maps to plans: 0 is one week, 1 one
        // month, 2 six months and 3 twelve months.
        List<String> money = new ArrayList<>();
        money.add("1个周");
        money.add("1个月");
        money.add("6个月");
        money.add("12个月");
        choose_money.setMoneyData(money);
        // Only a checked option acts. It hides the keyboard, clears and hides the custom-amount
        // field and its watcher, then shows the price and stores the plan and its "monthly" value.
        choose_money.setOnChoseMoneyListener(new ChooseFwLayout.OnChoseMoneyListener() {
            @Override
            public void onChose(int position, boolean isChecked, String data) {
                if (isChecked) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(et_other.getWindowToken(), 0);
                    }
                    et_other.setText("");
                    ll_other.setVisibility(View.GONE);
                    et_other.removeTextChangedListener(watcher);
                    if (position == 0) {
                        if (checked) {
                            serviceNum.setText("4");

                        } else {
                            serviceNum.setText("8");
                        }
                        plan = 1;
                        // "monthly" is saved now and read back by `payHandler` after a successful
                        // payment, so it always reflects the last option picked.
                        AppConfig.getInstance().put("monthly", "7");
                    } else if (position == 1) {
                        if (checked) {
                            serviceNum.setText("12.5");
                        } else {
                            serviceNum.setText("25");

                        }
                        plan = 2;
                        AppConfig.getInstance().put("monthly", "1");

                    } else if (position == 2) {
                        if (checked) {
                            serviceNum.setText("54");

                        } else {
                            serviceNum.setText("108");
                        }
                        plan = 3;
                        AppConfig.getInstance().put("monthly", "6");
                    } else {
                        if (checked) {
                            serviceNum.setText("71.5");

                        } else {
                            serviceNum.setText("143");
                        }
                        plan = 4;
                        AppConfig.getInstance().put("monthly", "12");
                    }
                }
            }
        });
        // Preselects the first option each time the sheet is built.
        choose_money.setDefaultPositon(0);
        dialog.show();
    }

    /**
     * Builds and signs the order from the given fields, then runs the blocking pay call on a new
     * thread and hands its result map to `payHandler`. If the app id or both keys are empty, only
     * a warning dialog is shown.
     */
    public void startPayment(View v, String orderId, String name, String amount, String detail) {
        String appid = "YOUR_APP_ID";
        String rsa2Private = "YOUR_RSA2_PRIVATE_KEY";
        String rsaPrivate = "";

        // Signing needs the app id plus at least one key; only `rsa2Private` is passed to
        // `signOrder`, with the flag set to true.
        if (!TextUtils.isEmpty(appid) && (!TextUtils.isEmpty(rsa2Private) || !TextUtils.isEmpty(rsaPrivate))) {
            Map<String, String> params = OrderBuilder.buildOrderMap(appid, true, orderId, name, amount, detail);
            String orderParam = OrderBuilder.toOrderString(params);
            String sign = OrderBuilder.signOrder(params, rsa2Private, true);
            // The final order string is the encoded parameters joined to the signature with "&".
            final String orderInfo = orderParam + "&" + sign;
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // The call on `b_2` blocks until it returns, which is why it runs off the UI
                    // thread.
                    b_2 alipay = new b_2((Activity) context);
                    Map<String, String> result = alipay.b(orderInfo, true);
                    Log.i("msp", result.toString());

                    Message msg = new Message();
                    msg.what = PayHelper.SDK_PAY_FLAG;
                    msg.obj = result;
                    // The message carries the raw result map, which `payHandler` wraps in
                    // PayResult on the UI thread.
                    payHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
            return;
        }

        // Reached only when the credential check fails; the dialog's button just closes it.
        new AlertDialog.Builder(context).setTitle("警告").setMessage("需要配置APPID | RSA_PRIVATE")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                    }
                }).show();
    }

}
