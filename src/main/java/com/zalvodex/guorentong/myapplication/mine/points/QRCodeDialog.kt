/*
 * Builds its whole layout in code when constructed: a square QR image, a progress bar hidden at
 * first, the code as text, and a reload link, stacked vertically. The code is fixed at
 * construction, so setLoading is the one way to change the dialog afterwards. Nothing here hides
 * the spinner after a reload tap, so it stays visible until setLoading(false) is called.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zalvodex.guorentong.myapplication.R

/**
 * Shows the points order's code as a QR image for the merchant to scan, with the code as text
 * under it. "刷新" asks the listener for a fresh code; closing the dialog tells the listener too.
 */
class QRCodeDialog(context: Context, private val code: String?, private val listener: RetryListener) : Dialog(context) {

    interface RetryListener {
        fun onReload()
        fun onDismiss()
    }

    private val progress = ProgressBar(context)

    init {
        // Converts 200 dp to pixels, so at density 2.0 the image is 400 by 400.
        val size = (200 * context.resources.displayMetrics.density).toInt()
        val image = ImageView(context)
        // A null or empty code leaves the image blank. zxing rejects empty content, so encode is
        // skipped in that case.
        if (!code.isNullOrEmpty()) {
            image.setImageBitmap(encode(code, size))
        }
        val text = TextView(context).apply { text = code; gravity = Gravity.CENTER }
        val reload = TextView(context).apply {
            setText(R.string.points_refresh_code)
            gravity = Gravity.CENTER
            setPadding(0, 24, 0, 24)
            setOnClickListener { setLoading(true); listener.onReload() }
        }
        progress.visibility = View.GONE
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(32, 32, 32, 32)
            addView(image, LinearLayout.LayoutParams(size, size))
            addView(progress)
            addView(text)
            addView(reload)
        })
        // Dialog.cancel, as triggered by the back key, ends in dismiss, so onDismiss fires for
        // every way of closing.
        setOnDismissListener { listener.onDismiss() }
    }

    fun setLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun encode(content: String, size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size)
        // RGB_565 has no alpha channel, which pure black and white do not need.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        for (x in 0 until size) {
            for (y in 0 until size) {
                bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    }
}
