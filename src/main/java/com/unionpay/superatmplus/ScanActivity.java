/*
 * Scans payment QR codes from the live camera or from a picture the user picks, and hands the
 * fields it finds to VposPlugin.scanCallback through ClientEngine. The camera path starts in
 * onResume. It opens the driver at once if the preview surface exists, or else waits for
 * surfaceCreated; both ways end in initCamera, which builds a CaptureHandler. onPause and
 * closeCamera tear this down, and a rejected code restarts scanning by calling onPause and then
 * onResume. Both paths use parseScanResult, which accepts only codes that carry channel=MSF. The
 * callback gets 1.0 with the fields on success, and handleDecode sends 0.0 when a scan fails.
 */
package com.unionpay.superatmplus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.unionpay.superatmplus.app.HpApplication;
import com.unionpay.superatmplus.plugin.VposPlugin;
import com.unionpay.superatmplus.scan.CameraManager;
import com.unionpay.superatmplus.scan.CameraSession;
import com.unionpay.superatmplus.scan.CaptureHandler;
import com.unionpay.superatmplus.scan.ViewfinderView;


import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.Map;

public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final String logTag = ScanActivity.class.getSimpleName();

    private CameraSession cameraSession;
    private CameraManager cameraManager;
    private CaptureHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide between opening
     * the camera now and waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * These are passed to each new CaptureHandler; onResume sets decodeFormats and characterSet
     * back to null after each camera start, and decodeHints is never assigned in this class, so it
     * stays null.
     */
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;
    private boolean skipResume = false;
    /**
     * Set once a picked picture decodes to an accepted code; from then on every onResume waits 300
     * ms and hides the progress shown for it.
     */
    private boolean decodeSucceeded = false;

    /**
     * Splits the text on '|' and returns null unless some part contains channel=MSF. Only then are
     * all parts searched for amount, account and shop, each value being the text between the first
     * and second '='. For example, channel=MSF|amount=1000|shop=A%20B gives amount 1000 and, after
     * URL decoding, shop A B; account is absent, so nothing is put for it.
     */
    private static d.a.a.c.g parseScanResult(Result result) {
        String[] parts = result.getText().split("\\|");
        d.a.a.c.g table = new d.a.a.c.h((byte) 0);
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].contains("channel=MSF")) {
                for (int j = 0; j < parts.length; j++) {
                    // Matching is by substring, so any part whose text contains the word, in key
                    // or value, is taken.
                    if (parts[j].contains("amount"))
                        table.put("amount", parts[j].split("=")[1]);
                    if (parts[j].contains("account"))
                        table.put("account", parts[j].split("=")[1]);
                    if (parts[j].contains("shop")) {
                        String shop = parts[j].split("=")[1];
                        try {
                            shop = java.net.URLDecoder.decode(shop, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            // UTF-8 is a charset every Java runtime must support, so this fallback
                            // to an empty shop is not expected to run.
                            shop = "";
                        }
                        table.put("shop", shop);
                    }
                }
                return table;
            }
        }
        return null;
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // An open driver means an earlier call from onResume or surfaceCreated got here first, so
        // the second call does nothing.
        if (this.cameraManager.isOpen()) {
            return;
        }
        try {
            this.cameraManager.openDriver(surfaceHolder);
            // onResume sets captureHandler to null before calling here, so each camera start gets
            // a fresh handler with the current decode settings.
            if (this.captureHandler == null) {
                this.captureHandler = new CaptureHandler(this, this.decodeFormats, decodeHints, this.characterSet, this.cameraManager);
            }
        } catch (IOException e) {
            Log.w(logTag, e);
            // Failure closes everything; the camera is tried again on the next resume.
            closeCamera();
        } catch (RuntimeException e2) {
            Log.w(logTag, "Unexpected error initializing camera", e2);
            closeCamera();
        }
    }

    /**
     * Stops and drops the capture handler first, then pauses the session and closes the driver;
     * when no surface exists, the callback that onResume added is removed so the next onResume
     * does not add it a second time.
     */
    private void closeCamera() {
        if (this.captureHandler != null) {
            this.captureHandler.quitSynchronously();
            this.captureHandler = null;
        }
        this.cameraSession.onPause();
        this.cameraManager.closeDriver();
        if (!this.hasSurface) {
            ((SurfaceView) findViewById(R.id.preview_view)).getHolder().removeCallback(this);
        }
    }

    private void resetCamera() {
        closeCamera();
        onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HpApplication.getActivityStack().add(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(ClientEngine.getInstance().getResourceId("capture", "layout"));
        // The preview surface does not exist yet; surfaceCreated sets this once it does.
        this.hasSurface = false;
        this.cameraSession = new CameraSession(this);
        findViewById(R.id.imgSelect).setOnClickListener(new ScanButtonListener(this));
        findViewById(R.id.btnRightFunc).setOnClickListener(new HelpLinkClickListener(this));
        this.cameraManager = new CameraManager(this);
    }

    /**
     * Request 1 brings back a picked picture, which is decoded here instead of by the camera;
     * request 100 with result 55 opens a fixed link in a viewer.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap scaleBitmap;
        Uri imgUri = null;
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(logTag, "----------------DBG---onActivityResult---------");
        if (requestCode == 1)
            try {
                // A cancelled pick can leave data null; the exception then lands in the catch
                // while imgUri is still null, so no toast or restart follows.
                imgUri = data.getData();
                MultiFormatReader reader = new MultiFormatReader();
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imgUri);
                float scaleWidth = bitmap.getWidth();
                float scaleHeight = bitmap.getHeight();

                Matrix matrix = new Matrix();
                // One factor on both axes keeps the aspect ratio, so a QR code in the picture keeps
                // its shape; a big photo comes down to 1024 pixels on its long side.
                float scale = Math.min(1.0f, 1024.0f / Math.max(scaleWidth, scaleHeight));
                matrix.postScale(scale, scale);
                // The whole original bitmap goes through the matrix: a 4000x3000 photo gets scale
                // 0.256 and comes out as 1024x768, while an 800x600 one gets scale 1 and stays as
                // it is.
                scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) scaleWidth, (int) scaleHeight, matrix, true);
                ScanBitmapSource source = new ScanBitmapSource(this, scaleBitmap);
                HybridBinarizer reader1 = new HybridBinarizer(source);
                BinaryBitmap binaryBitmap = new BinaryBitmap(reader1);
                // decodeWithState throws when it finds no code, which ends in the catch below.
                Result result = reader.decodeWithState(binaryBitmap);

                d.a.a.c.g scanResult = ScanActivity.parseScanResult(result);
                if (scanResult == null) {
                    Toast.makeText(getApplicationContext(), "请读取正确的码上付二维码", Toast.LENGTH_LONG).show();
                } else {
                    ClientEngine.getInstance().runInActivity(VposPlugin.scanCallback, new Object[]{Double.valueOf(1.0d), scanResult, null, null});
                    decodeSucceeded = true;
                    // The progress stays up until the next onResume hides it.
                    showProgress(this, "加载中");
                }
            } catch (Exception e3) {
                e3.printStackTrace();
                if (imgUri != null) {
                    Toast.makeText(getApplicationContext(), "请读取正确的码上付二维码", Toast.LENGTH_LONG).show();
                    // Calling onPause and then onResume closes and reopens the camera, so live
                    // scanning starts again.
                    onPause();
                    onResume();
                }
            }
        else if (requestCode == 100)
            if (resultCode == 55) {
                Uri uri = Uri.parse("https://www.app-vendor.example/web/zztong/oem/msfsh.apk");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
    }

    protected void onDestroy() {
        this.cameraSession.disable();
        hideProgress();
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // The scan frame is hidden while paused and shown again in onResume.
        findViewById(R.id.scanFrameLayout).setVisibility(View.GONE);
        // Unless skipResume is set, pausing releases the capture handler and the camera driver.
        if (!this.skipResume) {
            Log.e(logTag, "----------------DBG---onPause---------" + this.skipResume + "s");
            closeCamera();
            this.skipResume = false;
        }
        Log.e(logTag, "----------------DBG---onPause---------" + this.skipResume + "55");
    }

    protected void onResume() {
        super.onResume();
        findViewById(R.id.scanFrameLayout).setVisibility(View.VISIBLE);
        if (!this.skipResume) {
            Log.e(logTag, "----------------DBG---onResume---------" + this.skipResume + "s");
            // The viewfinder is looked up and given the camera manager on every start.
            this.viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
            this.viewfinderView.setCameraManager(this.cameraManager);
            this.captureHandler = null;
            SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
            // With a live surface the camera opens now; otherwise surfaceCreated opens it once the
            // surface exists.
            if (this.hasSurface) {
                initCamera(surfaceHolder);
            } else {
                surfaceHolder.addCallback(this);
            }
            this.cameraSession.enable();
            this.decodeFormats = null;
            this.characterSet = null;
        } else {
            this.skipResume = false;
            Log.e(logTag, "----------------DBG---onResume---------" + this.skipResume + "a");
        }
        if (this.decodeSucceeded) {
            try {
                // This wait runs on the main thread and holds the resume for 300 ms before the
                // progress is hidden.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            hideProgress();
        }
    }

    protected void onStop() {
        super.onStop();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Only the first creation after a destroy opens the camera; repeats are ignored until
     * surfaceDestroyed clears hasSurface.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (!this.hasSurface) {
            this.hasSurface = true;
            initCamera(holder);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not closed here; onPause and closeCamera do that.
        this.hasSurface = false;
    }

    /**
     * Null whenever the camera is closed or failed to open, since closeCamera and onResume clear
     * it.
     */
    public final Handler getHandler() {
        return this.captureHandler;
    }

    public final CameraManager getCameraManager() {
        return this.cameraManager;
    }

    public final void drawViewfinder() {
        this.viewfinderView.drawViewfinder();
    }

    public final ViewfinderView getViewfinderView() {
        return this.viewfinderView;
    }

    /**
     * A null barcode bitmap is treated as a failed scan and reported with 0.0; any exception while
     * handling a result, such as a non-numeric amount, is reported the same way.
     */
    public final void handleDecode(Result rawResult, Bitmap barcode) {
        this.cameraSession.resetTimer();
        boolean fromCamera = barcode != null;
        try {
            if (fromCamera) {
                d.a.a.c.g table = ScanActivity.parseScanResult(rawResult);
                if (table == null) {
                    Toast.makeText(getApplicationContext(), "请扫描正确的码上付二维码", Toast.LENGTH_LONG).show();

                    onPause();
                    onResume();
                } else {
                    int amount = Integer.parseInt((String) table.get("amount"));
                    // Amounts from 100 to 800000 pass, which matches the message's 1 to 8000 range
                    // if the code carries hundredths. For example, amount=50000 passes, while
                    // amount=50 is rejected and scanning restarts.
                    if (amount > 800000 || amount < 100) {
                        Toast.makeText(getApplicationContext(), "支付金额在1元-8000元之间，请确认金额", Toast.LENGTH_LONG).show();
                        onPause();
                        onResume();
                    } else {
                        ClientEngine.getInstance().runInActivity(VposPlugin.scanCallback, new Object[]{Double.valueOf(1.0d), table, null, null});
                    }
                }
                // The raw text is logged after either outcome of a camera scan.
                Logger.logDebug("scan", rawResult.getText());
            } else {
                ClientEngine.getInstance().runInActivity(VposPlugin.scanCallback, new Object[]{Double.valueOf(0.0d), null, null, null});
            }
        } catch (Exception e3) {
            ClientEngine.getInstance().runInActivity(VposPlugin.scanCallback, new Object[]{Double.valueOf(0.0d), null, null, null});
        }
    }
}
