/*
 * Stand-in for ZXingLite 1.x's capture screen (com.king.zxing, no registry serves it). There is no
 * camera preview: each frame the camera would deliver comes in through onFrame(Bitmap) and is
 * decoded with the real zxing core (QR and the other formats MultiFormatReader reads). A decoded
 * text goes to onResultCallback; when that returns false the screen returns it as ZXingLite does,
 * RESULT_OK with the extra SCAN_RESULT, and finishes.
 */
package com.king.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends AppCompatActivity {
    public static final String KEY_RESULT = "SCAN_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        TextView hint = new TextView(this);
        hint.setText("Place the QR code inside the frame to scan it");
        hint.setGravity(Gravity.CENTER);
        root.addView(hint, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    /** A camera frame: decoded, and a code found in it is handed on; returns whether one was. */
    public boolean onFrame(Bitmap frame) {
        String text = decode(frame);
        if (text == null) return false;
        if (!onResultCallback(text)) {
            setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT, text));
            finish();
        }
        return true;
    }

    /** Returns true when the subclass has handled the result itself. */
    public boolean onResultCallback(String result) {
        return false;
    }

    /** The text of the code in the bitmap, or null when it holds none. */
    public static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
