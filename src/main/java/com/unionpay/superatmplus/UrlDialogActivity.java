/*
 * Dialog-style screen that shows the page from the url extra in a WebView, loading it through
 * UrlLoadTask 400 ms after creation. On the first resume it wires the close view and a touch
 * listener on the scroll view. smoothScrollTo animates a view through the shared ScrollHandler,
 * and UrlDialogScrollTask sets the final position.
 */
package com.unionpay.superatmplus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.data.Logger;

public class UrlDialogActivity extends BaseActivity {
    private View decorView = null;
    private View rootView;
    View contentView = null;
    int startY = -1;
    int activePointerId = -1;
    /**
     * Static, so scroll messages from every instance pass through one handler.
     */
    static Handler animHandler = new ScrollHandler();

    // Scrolls the view to the target position in 15 steps, then settles it
    static void smoothScrollTo(UrlDialogActivity activity, View view, int targetY) {
        // Integer division drops the remainder, so up to 14 px may be left over; UrlDialogScrollTask
        // fixes the final position after 225 ms, which is 15 steps of 15 ms.
        int step = (targetY - view.getScrollY()) / 15;
        // Message i is delayed i*15 ms, from 0 to 210 ms. Scrolling from 0 to 100 gives a step of
        // 6, which moves 90 px and leaves 10 px for the settle task; a target above the current
        // position gives a negative step.
        for (int i = 0; i < 15; i++) {
            Message message = new Message();
            message.arg1 = step;
            message.obj = view;
            animHandler.sendMessageDelayed(message, i * 15);
        }
        new Handler().postDelayed(new UrlDialogScrollTask(activity, targetY, view), 225L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.urldialog_screen);
        String url = getIntent().getStringExtra("url");

        WebView webView = (WebView) findViewById(R.id.simple_webview);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webviewSettings = webView.getSettings();
        webviewSettings.setJavaScriptEnabled(true);
        webviewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.requestFocus();
        webView.setWebViewClient(new UrlWebViewClient(this));
        Handler h = new Handler();
        h.postDelayed(new UrlLoadTask(this, webView, url), 400);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logDebug("TAG", "onResume");
        // decorView is null only before the first resume, so the listeners are attached once per
        // instance.
        if (decorView == null) {
            decorView = UrlDialogActivity.this.getWindow().getDecorView();
            View scrollView = decorView.findViewById(R.id.scrollView);
            contentView = decorView.findViewById(android.R.id.content);
            decorView.setBackgroundResource(R.color.confirmViewBg);
            rootView = decorView.findViewById(R.id.closedlg);
            rootView.setOnClickListener(new UrlDialogCloseListener(this));
            // The layout may lack the scroll view, in which case no swipe listener is set.
            if (scrollView != null) {
                scrollView.setOnTouchListener(new UrlDialogSwipeListener(this));
            }
        }

    }
}
