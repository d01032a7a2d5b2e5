/*
 * Shows a confirm/cancel dialog built from a layout that must contain tv_dialog_title, tv_cancel
 * and tv_confirm. The dialog is shown first. Its window then gets the layout, transparent edges
 * and full width. Each button calls the matching listener method and then dismisses. Texts passed
 * as arguments replace the layout's own only where they are supplied.
 */
package com.lordator.bp_road.kotlin.weight

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.lordator.bp_road.R

/**
 * 对话框
 */
object CommonDialog {

    /**
     * 确认取消弹框
     *@param btnTexts 按钮显示标题
     * @param content 提示语句
     */
    @JvmOverloads
    fun showConfirmDialog(context: Context, btnTexts: Array<String>?, content: String?,
                          confirmListener: ConfirmListener, resId: Int = R.layout.normal_confirm_dialog, cancelable: Boolean = false) {
        // Inflated without a parent; the window's setLayout below sets the width and height.
        val layout = LayoutInflater.from(context).inflate(resId, null)
        val dialog = Dialog(context, R.style.MyDialog).apply {
            show()
        }
        dialog.window?.let {
            it.setContentView(layout)
            it.decorView.setPadding(0, 0, 0, 0)
            it.decorView.background = ColorDrawable(0)
            it.setBackgroundDrawable(ColorDrawable(0))
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // The default of false stops back presses from closing the dialog without either listener
        // call.
        dialog.setCancelable(cancelable)
        val tvContent: TextView = layout.findViewById(R.id.tv_dialog_title)
        val btnCancel: TextView = layout.findViewById(R.id.tv_cancel)
        val btnConfirm: TextView = layout.findViewById(R.id.tv_confirm)
        //取消按钮
        btnCancel.setOnClickListener {
            confirmListener.onCancel()
            // The listener runs before dismissing; the isShowing check skips dismiss if the
            // listener has already closed the dialog.
            if (dialog.isShowing) dialog.dismiss()
        }

        //提交按钮
        btnConfirm.setOnClickListener {
            confirmListener.onConfirm()
            if (dialog.isShowing) dialog.dismiss()
        }
        btnTexts?.let {
            // An empty string keeps the layout's label; index 0 is the cancel text and index 1 the
            // confirm text.
            if (it[0].isNotEmpty()) btnCancel.text = it[0]
            if (it[1].isNotEmpty()) btnConfirm.text = it[1]
        }
        // A null content leaves the layout's title text in place.
        content?.let { tvContent.text = it }
    }

    /**
     * 确定取消按钮点击事件
     */
    interface ConfirmListener {
        fun onCancel()
        fun onConfirm()
    }
}
