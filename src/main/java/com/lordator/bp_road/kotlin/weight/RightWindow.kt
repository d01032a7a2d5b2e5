/*
 * A popup that lists MenuItem entries in a vertical RecyclerView and reports the one tapped.
 * Construction sets a transparent background and keyboard mode, looks up the list in the popup
 * layout and wires a VisitPopAdapter. setData feeds the adapter, and setVisitItemClickListener
 * supplies the receiver. A tap forwards the item, then closes the popup.
 */
package com.lordator.bp_road.kotlin.weight

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import com.lordator.bp_road.R
import com.lordator.bp_road.entity.MenuItem
import com.lordator.bp_road.kotlin.base.adapter.BaseRecAdapter
import com.lordator.bp_road.kotlin.base.adapter.VisitPopAdapter
import razerdp.basepopup.BasePopupWindow

/**
 * 右侧的弹出窗口
 */
class RightWindow(context: Context) : BasePopupWindow(context) {
    private var recVisit: RecyclerView? = null
    private var visitPopAdapter: VisitPopAdapter? = null

    //listener
    private var itemClickListener: VisitItemClickListener? = null

    init {
        init()
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.pop_visit_kt_item)
    }

    /**
     * 初始化
     */
    private fun init() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        // The window pans rather than resizes for the soft keyboard, and the keyboard starts
        // hidden.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        recVisit = findViewById(R.id.rec_visit)

        initRec()
    }

    private fun initRec() {
        recVisit?.layoutManager = LinearLayoutManager(context)
        visitPopAdapter = VisitPopAdapter().apply {
            setOnItemClickListener(object : BaseRecAdapter.OnItemClickListener {
                override fun itemClick(position: Int) {
                    // The item is read through the field at click time. A null item skips the
                    // listener, but the popup still closes, as it also does when no listener has
                    // been set.
                    val item = visitPopAdapter?.getItemData(position)
                    item?.let { itemClickListener?.itemVisit(it) }
                    dismiss()
                }
            })
        }
        recVisit?.adapter = visitPopAdapter
    }

    /**
     * 设置数据
     */
    fun setData(dataLists: MutableList<MenuItem>?) {
        // Replaces the list through the adapter, which exists from construction on, so this can be
        // called before the popup is shown.
        visitPopAdapter?.setData(dataLists)
    }

    /**
     * 弹出窗口的item点击
     */
    interface VisitItemClickListener {
        fun itemVisit(itemData: MenuItem)
    }

    fun setVisitItemClickListener(itemClickListener: VisitItemClickListener) {
        // The listener is read at each click, so setting it after setData or after showing still
        // takes effect.
        this.itemClickListener = itemClickListener
    }
}
