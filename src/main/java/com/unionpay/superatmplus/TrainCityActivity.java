/*
 * Shows the city entry screen and registers itself as the engine's current activity. It wires the
 * imgCitycameral view to TrainCityCloseListener and sets the title from the flag extra.
 */
package com.unionpay.superatmplus;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;

public class TrainCityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClientEngine.getInstance().setActivity(this);
        setContentView(R.layout.typein_city_screen);
        ((ImageView) findViewById(R.id.imgCitycameral)).setOnClickListener(new TrainCityCloseListener(this));
        TextView title = (TextView) findViewById(R.id.tipRet);
        // The flag extra must be present; ArriveStation selects the first title, and any other
        // value the second.
        if (getIntent().getStringExtra("flag").equals("ArriveStation")) {
            title.setText("到达");

        } else {
            title.setText("出发");

        }
    }
}
