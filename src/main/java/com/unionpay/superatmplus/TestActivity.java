/*
 * Screen with three text fields prefilled from MainMenu's three defaults, plus two buttons whose
 * clicks go to TestFinishListener and AddressSaveListener.
 */
package com.unionpay.superatmplus;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.midario.client.frame.ClientEngine;

public class TestActivity extends Activity {

    /**
     * Static so other classes can read the fields; each onCreate replaces them with the views of
     * the new instance.
     */
    public static EditText firstInput;
    public static EditText secondInput;
    public static EditText thirdInput;

    private Button firstButton;
    private Button secondButton;
    String valueOne, valueTwo, valueThree;

    /**
     * Writes one string into the engine's shared preferences file; commit writes synchronously,
     * and its boolean result is not checked.
     */
    public static void saveSharedPreference(Context context, String addressKey, String address) {
        SharedPreferences dataPreferences = context.getSharedPreferences(ClientEngine.sharedPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = dataPreferences.edit();
        editor.putString(addressKey, address);
        editor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);

        firstInput = (EditText) findViewById(R.id.serverAddress1);
        secondInput = (EditText) findViewById(R.id.serverAddress2);
        thirdInput = (EditText) findViewById(R.id.serverAddress3);
        firstInput.setText(MainMenu.firstDefault);
        secondInput.setText(MainMenu.secondDefault);
        thirdInput.setText(MainMenu.thirdDefault);
        firstButton = (Button) findViewById(R.id.btnFinish);
        firstButton.setOnClickListener(new TestFinishListener(this));
        secondButton = (Button) findViewById(R.id.btnaddress);
        secondButton.setOnClickListener(new AddressSaveListener(this));
    }
}
