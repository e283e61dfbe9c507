/*
 * Builds and shows a loading dialog with a message, an icon and a three-dot animation; Back and
 * outside taps do not close it. showDialog sets LoadingDialog.running, stores a new dialog in
 * LoadingDialog.current and starts a DotsRunnable thread that posts to a DotsHandler. It then
 * sizes the content from the screen width and turns off the background dim. The thread ends once
 * LoadingDialog.cancel clears running.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.superatmplus.WelcomeActivity;

/**
 * <p>
 * Description: 加载对话框
 */
public final class LoadingDialogHelper {

    private String message = null;

    private int iconResId = 0;

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 构造方法
     * 
     * @param context
     * @param message
     */
    public LoadingDialogHelper(Context context, String message) {
        this.context = context;
        this.message = message;
        // Every helper uses this same drawable, and no method here changes it.
        this.iconResId = R.drawable.jump_anim_image_0;
    }

    /**
     * 传统的菊花层
     * 
     * @return
     */
    public LoadingDialog showDialog() {
        // Must be set before the thread starts. Otherwise an earlier cancel would leave it false
        // and the dots loop would end at once.
        LoadingDialog.running = true;
        int height = 0;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LoadingDialog.current = new LoadingDialog(context);
        LoadingDialog.current.setCancelable(false);
        LoadingDialog.current.setCanceledOnTouchOutside(false);
        View nullView = inflater.inflate(R.layout.loading_loading, null);
        TextView tvDot = (TextView) nullView
                .findViewById(R.id.loading_loading_tv2);
        TextView tvMessage = (TextView) nullView
                .findViewById(R.id.loading_loading_tv);
        ImageView background = (ImageView) nullView
                .findViewById(R.id.loading_loading_iv);
        tvMessage.setText(message);
        background.setBackgroundResource(iconResId);

        // dot 动画
        DotsHandler hia = new DotsHandler(this, tvDot);
        // The handler passed here was made on the calling thread, so showDialog must run on a
        // thread with a looper, normally the UI thread.
        Runnable runnable = new DotsRunnable(this, hia);
        Thread t = new Thread(runnable, getClass().getName());
        t.start();

        Drawable d = context.getResources().getDrawable(R.drawable.loading_frame);
        height = d.getIntrinsicWidth();

        // 按屏幕宽度设置控件大小
        nullView.findViewById(R.id.loading_loading_ll).getLayoutParams().width = (int) (WelcomeActivity.screenWidth * 0.55);
        // Example: with screenWidth 1000, the box is 550 wide and 1000 × 0.6 × 0.8 = 480 high.
        nullView.findViewById(R.id.loading_loading_ll).getLayoutParams().height = (int) (WelcomeActivity.screenWidth * 0.6 * 0.8);

        LoadingDialog.current.addContentView(nullView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LoadingDialog.current.setContentView(nullView);

        Window window = LoadingDialog.current.getWindow();
        WindowManager.LayoutParams wmParams = window.getAttributes();
        // A dimAmount of 0 leaves the screen behind the dialog undimmed.
        wmParams.dimAmount = 0;
        window.setAttributes(wmParams);
        LoadingDialog.current.show();
        return LoadingDialog.current;
    }

}
