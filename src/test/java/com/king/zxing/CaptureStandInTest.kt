/*
 * Checks the capture activity's frame decoding and the permission helper. A QR bitmap is drawn
 * from a ZXing bit matrix and passed to onFrame, which must return true and hand the decoded text
 * to onResultCallback. A plain white bitmap must decode to null. With the camera permission
 * already granted, AndPermission's request must call onGranted at once with just CAMERA and never
 * call onDenied.
 */
package com.king.zxing

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

/** The ZXingLite capture stand-in decodes a QR frame with zxing; AndPermission reports a held permission. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class CaptureStandInTest {

    /**
     * Subclass that stores the decoded text so the test can read it back after onFrame returns.
     */
    class Capture : CaptureActivity() {
        var seen: String? = null
        override fun onResultCallback(result: String?): Boolean {
            seen = result
            return true
        }
    }

    private fun qr(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        // matrix[x, y] is true for a dark module; each of the 200 × 200 pixels becomes black or
        // white, so the bitmap carries a sharp two-tone code.
        for (x in 0 until 200) for (y in 0 until 200) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        return bitmap
    }

    @Test
    fun decodesQrFrameAndHandsItOn() {
        val activity = Robolectric.buildActivity(Capture::class.java).setup().get()
        val text = "x?token=eyJpZCI6InBjMSIsInBmIjoid2luIn0"
        assertTrue(activity.onFrame(qr(text)))
        assertEquals(text, activity.seen)
    }

    @Test
    fun blankFrameHasNoCode() {
        val blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        // A new ARGB_8888 bitmap is transparent; erasing it to white gives an even frame with
        // nothing to find.
        blank.eraseColor(Color.WHITE)
        assertNull(CaptureActivity.decode(blank))
    }

    @Test
    fun heldCameraPermissionIsGrantedAtOnce() {
        // Granting before the activity is built means the request below finds the permission
        // already held and needs no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(Capture::class.java).setup().get()
        var granted: List<String>? = null
        var denied = false
        AndPermission.with(activity as Activity).runtime().permission(Permission.Group.CAMERA)
            .onGranted(Action<List<String>> { granted = it })
            .onDenied(Action<List<String>> { denied = true })
            .start()
        assertEquals(listOf(Manifest.permission.CAMERA), granted)
        assertFalse(denied)
    }
}
