/*
 * Builds a one-choice picker entirely in code. onCreate stacks a centred title and one tappable
 * row per type in a vertical layout, wraps that in a ScrollView and sets it as the content. Each
 * row's click closure holds its own type object, so a tap closes the dialog and passes that exact
 * object to onPick. A null or empty types list leaves only the title.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.DeclareTypeListData

/**
 * Lets the user pick one declaration type: a title over one row per type, showing the type's
 * name; a tap closes the dialog and hands the type to onPick.
 */
class CustomApplyDialog(
    context: Context,
    private val types: List<DeclareTypeListData>?,
    private val onPick: (DeclareTypeListData) -> Unit
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = context.resources.displayMetrics.density
        // 16dp in pixels: at density 2.0 this is 32 px, and the rows use half of it (16 px) above
        // and below.
        val padding = (16 * density).toInt()
        val rows = LinearLayout(context)
        rows.orientation = LinearLayout.VERTICAL
        rows.setBackgroundColor(Color.WHITE)
        val title = TextView(context)
        title.setText(R.string.choose_declare_type)
        title.gravity = Gravity.CENTER
        title.textSize = 16f
        title.setTextColor(Color.parseColor("#222222"))
        title.setPadding(padding, padding, padding, padding)
        rows.addView(title)
        // orEmpty turns a null list into no rows rather than a crash.
        types.orEmpty().forEach { type ->
            val row = TextView(context)
            row.text = type.name
            row.textSize = 15f
            row.setTextColor(Color.parseColor("#3B70FF"))
            row.setPadding(padding, padding / 2, padding, padding / 2)
            row.setOnClickListener {
                // The dialog is dismissed before onPick runs, so the callback can open another
                // dialog without this one still on top.
                dismiss()
                onPick(type)
            }
            rows.addView(row)
        }
        // The scroll view lets a long list of types scroll instead of running off the screen.
        val scroll = ScrollView(context)
        scroll.addView(rows)
        setContentView(scroll)
    }
}
