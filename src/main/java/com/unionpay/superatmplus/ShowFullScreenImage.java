/*
 * Shows one picture full screen on a half-transparent black background, taken either from the pic
 * extra through ImageLoader or from the picBitmap byte-array extra. When both are given, pic is
 * used. A bitmap decoded from the bytes is the only one this activity keeps, and it is recycled on
 * destroy.
 */
package com.unionpay.superatmplus;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unionpay.superatmplus.ui.image.ImageLoader;

public class ShowFullScreenImage extends Activity {

    public static String EXTRA_PIC = "pic";

    public static String EXTRA_PIC_BITMAP = "picBitmap";

    private Bitmap bitmap;

    private void bindCloseListener(View parent) {
        parent.setOnClickListener(new ImageClickListener(this));
    }

    /**
     * Finishes the screen; the bitmap, only held when it came from the byte-array extra, is recycled in onDestroy.
     */
    final void finishAndRecycle() {
        finish();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * super already finishes; finishAndRecycle is called again, and the bitmap is released in onDestroy.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finishAndRecycle();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String pic = getIntent().getStringExtra("pic");
        byte[] bitmapBytes = getIntent().getByteArrayExtra(EXTRA_PIC_BITMAP);
        LinearLayout layout = new LinearLayout(getApplicationContext());
        // #80000000 is black at alpha 0x80, about half opacity.
        layout.setBackgroundColor(Color.parseColor("#80000000"));
        ImageView imageView = new ImageView(getApplicationContext());
        if (pic != null) {
            ImageLoader loader = new ImageLoader();
            loader.displayImage(pic, pic, imageView, new ImageViewBinder(this));
        } else {
            if (bitmapBytes != null) {
                // decodeByteArray returns null for bytes it cannot read, which leaves the view
                // empty.
                bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                imageView.setImageBitmap(bitmap);
            }
        }
        // -1 is MATCH_PARENT on both axes, so the image fills the screen.
        layout.addView(imageView, new LinearLayout.LayoutParams(-1, -1));

        setContentView(layout);
        // The same listener type goes on both the background and the image, so a tap on either
        // reaches it.
        bindCloseListener(layout);
        bindCloseListener(imageView);
    }
}
