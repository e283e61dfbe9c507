/*
 * Draws a random numeric code into a small bitmap and keeps that code for getCode. Each
 * createBitmap call picks four new digits and fills a 100x40 light grey canvas. It then draws the
 * digits struck through and randomly fake-bold, stepping 16 px right each time on baseline 35.
 * getCode returns the code of the latest createBitmap call, so it is null before the first one.
 * getInstance lazily creates one shared generator.
 */
package com.unionpay.kalefu.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public final class CaptchaImageGenerator {
    private static final char[] CHARS;
    private static CaptchaImageGenerator instance;

    private int codeLength;
    private int width;
    private int height;
    private int x;
    private int y;
    private int fontSize;
    private Random random;
    private String code;

    static {
        CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        instance = null;
    }

    public CaptchaImageGenerator() {
        this.width = 100;
        this.height = 40;
        this.codeLength = 4;
        this.fontSize = 40;
        this.random = new Random();
    }

    public static CaptchaImageGenerator getInstance() {
        if (instance == null) {
            instance = new CaptchaImageGenerator();
        }
        return instance;
    }

    private String generateCode() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < this.codeLength; i++) {
            // Digits are drawn independently from the ten CHARS, so repeats are possible, and four
            // digits give 10,000 possible codes.
            code.append(CHARS[this.random.nextInt(CHARS.length)]);
        }
        return code.toString();
    }

    public final Bitmap createBitmap() {
        // x is reset because each digit advances it by 16 before drawing, which places four digits
        // at x = 16, 32, 48 and 64.
        this.x = 0;
        Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        this.code = generateCode();
        canvas.drawColor(Color.rgb(211, 211, 211));
        Paint paint = new Paint();
        paint.setTextSize((float) this.fontSize);
        for (int i = 0; i < this.code.length(); i++) {
            paint.setColor(Color.rgb(69, 38, 79));
            paint.setFakeBoldText(this.random.nextBoolean());
            paint.setStrikeThruText(true);
            this.x += 16;
            this.y = 35;
            canvas.drawText(new StringBuilder(String.valueOf(this.code.charAt(i))).toString(), (float) this.x, (float) this.y, paint);
        }
        canvas.save(31);
        canvas.restore();
        return bitmap;
    }

    public final String getCode() {
        return this.code;
    }
}
