/*
 * Scanner screen that returns whatever text it reads to its caller and then closes at once.
 */
package com.syvonix.connect.view

import android.content.Intent
import android.os.Bundle
import com.king.zxing.CaptureActivity

class QRCodeAct() : CaptureActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResultCallback(result: String?): Boolean {
        val resultIntent = Intent()
        val bundle = Bundle()
        // Null scan text is sent as an empty string under the result key that PcScanActivity
        // reads.
        bundle.putString("result", result ?: "")
        resultIntent.putExtras(bundle)
        this.setResult(RESULT_OK, resultIntent)
        finish()
        return true
    }

}
