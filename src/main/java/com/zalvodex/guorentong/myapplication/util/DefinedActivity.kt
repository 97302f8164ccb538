/*
 * The QR scanning screen that the merchant home and the mine tab open for a result. The camera and
 * the scan kit's decoder behind it are a device and an SDK that can't run here, so this is a plain
 * stand-in: it shows the dark viewfinder, takes the code that a person holds the camera to as decoded
 * text (decoded) and is left with back. The scan kit answers its caller with RESULT_OK and the decoded
 * HmsScan under "scanResult", for request code 273.
 */
package com.zalvodex.guorentong.myapplication.util

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.huawei.hms.ml.scan.HmsScan

class DefinedActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(View(this).apply { setBackgroundColor(Color.BLACK) })
    }

    /** The code in the camera's view, as the decoder reads it: the screen answers its caller with it and closes. */
    fun decoded(code: String) {
        setResult(Activity.RESULT_OK, Intent().putExtra("scanResult", HmsScan(code)))
        finish()
    }

    companion object {
        const val REQUEST_CODE_SCAN = 273

        fun start(activity: Activity) {
            activity.startActivityForResult(Intent(activity, DefinedActivity::class.java), REQUEST_CODE_SCAN)
        }
    }
}
