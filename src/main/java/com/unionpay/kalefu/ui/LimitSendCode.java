/*
 * Button that sends a verification code and then counts down before it can be pressed again.
 * Disabling it through the "enabled" property starts a Timer that runs SendCodeCountdownTask every
 * second, and enabling it resets the label. Label and enabled state reach the view as messages to
 * SendCodeHandler. timerRunning stops a second disable from starting another timer until
 * stopCountdown clears it.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ui.AttributeHost;


import com.unionpay.superatmplus.R;
import java.util.Timer;

public class LimitSendCode extends Button implements AttributeHost {
	
	boolean timerRunning = false;
	private Context context;
	private Handler handler = new SendCodeHandler(this);
	
	public LimitSendCode(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		this.setTextColor(Color.parseColor("#85baf8"));
	}
	
	
	/**
	 * Timer tasks run on the Timer's own thread, so the new text and enabled flag go through the
	 * handler, created on the thread that built the view. A positive count such as 30 gives the
	 * waiting text with 30 and disabled; zero or less gives the plain label, enabled.
	 */
	final void showCountdown(final int seconds) {
		Bundle bundle = new Bundle();
		
		String text = context.getString(R.string.limit_send_code);
		if(seconds > 0){
			text = context.getString(R.string.limit_send_code_wait, seconds);
			bundle.putBoolean("enabled", false);
		}else{
			bundle.putBoolean("enabled", true);
		}
		bundle.putString("text", text);
		Message msg = new Message();
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	// Marks the countdown timer as no longer running.
	static boolean stopCountdown(LimitSendCode code) {
		code.timerRunning = false;
		return false;
	}

	@Override
	public final Object getProperty(BaseActivity activity, View view, String key) {
		return null;
	}
	
	@Override
	public final void setAttributes(BaseActivity activity, View view, d.a.a.c.g invoke) {
			
	}

	@Override
	public final boolean setProperty(BaseActivity activity, View view, String key, Object value) {
		
		if ((key.compareTo("enabled") == 0)) {
			if (value != null && (value instanceof Boolean || value instanceof Double)) {
				boolean enabled = false;
				if (value instanceof Boolean) {
					enabled = (Boolean) value;
				}
				else if (value instanceof Double) {
					enabled = ((Double)value).intValue() == 1;
				}
				this.setEnabled(enabled);
				
				if(enabled){
					showCountdown(0);
				}else 
					if(!this.timerRunning){
						timerRunning = true;
						Timer timer = new Timer();
						SendCodeCountdownTask scTask = new SendCodeCountdownTask(this);
						timer.schedule(scTask, 1000, 1000);
				}
			}
		}
		
		return false;
	}
}
