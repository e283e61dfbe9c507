/*
 * Inflates a station picker with departure and arrival text views. Each view is wired to a
 * StationClickListener with its own cache name, and an image is wired to a SwapClickListener that
 * gets this button. The views are held in package-visible fields that the listeners can reach
 * through the button.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TrainButton extends LinearLayout
{
    TextView mTv1 = null, mTv2 = null, mTxtDsp = null;
    int mTime = 800;
    
    public TrainButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.train2_btn_station_layout, this);
        mTv1 = (TextView)findViewById(R.id.tv1);
        // The cache name keeps the departure and arrival choices apart; the arrival field uses
        // "ArriveStation".
        bindStationClick(mTv1, "DepStation");
        
        mTv2 = (TextView)findViewById(R.id.tv2);
        bindStationClick(mTv2, "ArriveStation");
        
        View img = findViewById(R.id.img);
        img.setOnClickListener(new SwapClickListener(this));
        
    }
    
    private void bindStationClick(TextView tvStation, String cacheName)
    {
        tvStation.setOnClickListener(new StationClickListener(this, tvStation, cacheName));
    }
    
    public final void setDisplayText(String text)
    {
        mTxtDsp.setText(text);
    }
    
}
