/*
 * Polls the camera for QR codes while the activity is in the foreground. A runnable grabs a frame
 * and tries to decode it, and on failure it reschedules itself. The first decoded text is returned
 * to the caller under the "result" extra with PublicData.RESULT_CODE_1, and the activity then
 * finishes.
 */
package com.ralbedor.hospital.Activity.Map.SaoErWeiMa.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralbedor.hospital.R;
import com.ralbedor.service.Public.PublicData;

import camera.CameraDevice;

/**
 * 扫二维码：不停地从相机取景识别，扫到后把文字交回（RESULT_CODE_1，extra "result"）
 */
public class CaptureActivity extends Activity {
    /** 两次取景的间隔（毫秒） */
    private static final long INTERVAL = 300;

    /**
     * Created on the main thread, so the scan runnable and its frame decoding also run there.
     */
    private final Handler handler = new Handler();

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            String text = decode(CameraDevice.takePicture());
            if (text == null) {
                // When there is no frame or no code, the scan tries again after INTERVAL (300 ms),
                // which gives about three attempts per second.
                handler.postDelayed(this, INTERVAL);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("result", text);
            setResult(PublicData.RESULT_CODE_1, intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(scan);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the polling loop while the activity is paused; onResume posts it again, so without
        // this line frames would keep being taken while off screen.
        handler.removeCallbacks(scan);
    }

    /**
     * 识别画面里的二维码，没有时返回null
     */
    private static String decode(Bitmap picture) {
        if (picture == null) {
            return null;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        // Holds one ARGB int per pixel, read with a stride equal to the width; a 640 by 480 frame
        // needs 307200 ints.
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
