/*
 * Shows the bundled service agreement page in a WebView and, when the screen is destroyed, runs
 * the agreement callback that Guide left for it.
 */
package com.unionpay.superatmplus;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;

import com.midario.client.frame.ClientEngine;

public class ServiceAgreement extends Activity {
    private Button closeButton;
    private WebView agreementView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serviceagreement);
        closeButton = (Button) findViewById(R.id.btn_gotoMainMenu);
        agreementView = (WebView) findViewById(R.id.serviceWeb);
        agreementView.loadUrl("file:///android_asset/html/ServiceAgreements.html");
        agreementView.setBackgroundColor(Color.parseColor("#eeeeee"));
        agreementView.setHorizontalScrollBarEnabled(true);
        // Only horizontal scrolling shows a scroll bar.
        agreementView.setVerticalScrollBarEnabled(false);
        agreementView.requestFocus();
        closeButton.setOnClickListener(new CloseOnClickListener(this));
    }

    /**
     * The callback runs at most once: it is cleared right after running, so a later instance finds
     * nothing to call.
     */
    protected void onDestroy() {
        if (Guide.agreementCallback != null) {
            ClientEngine.getInstance().runInActivity(Guide.agreementCallback, new Object[0]);
            Guide.agreementCallback = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and never closes this screen, so leaving goes through the close
        // button's listener.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
