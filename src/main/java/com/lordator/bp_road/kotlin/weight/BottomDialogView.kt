/*
 * A bottom sheet fragment that inflates the given layout, sizes it to a share of the screen height
 * and passes the inflated view to the listener for binding. The caller supplies the layout,
 * listener and share through the constructor, and onCreateDialog applies them.
 */
package com.lordator.bp_road.kotlin.weight

import android.app.Dialog
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import com.lordator.bp_road.R

/**
 * 底部弹出对话框
 */
class BottomDialogView(private val resId: Int = 0, private val layoutView: LayoutViewListener? = null,
                       private val percent: Float = 0.75f) : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (after a rotation, say), the sheet has lost its layout and
        // listener, so it closes instead of showing.
        if (layoutView == null) {
            // Turning showsDialog off first keeps the fragment from building a dialog from the
            // default resId of 0.
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(context!!, R.style.BottomSheetDialog)
        val view = LayoutInflater.from(context).inflate(resId, null)
        dialog.setContentView(view)
        return dialog.apply {
            // setContentView has attached the view, so it now has layout params; a rootless
            // inflate alone leaves them null.
            val layoutP = view.layoutParams
            // Height is screen height times percent: 2000 px at the default 0.75 gives 1500 px.
            layoutP.height = (resources.displayMetrics.heightPixels * percent).toInt()
            view.layoutParams = layoutP
            layoutView?.layoutView(view)
        }
    }

    interface LayoutViewListener {
        fun layoutView(view: View)
    }
}
