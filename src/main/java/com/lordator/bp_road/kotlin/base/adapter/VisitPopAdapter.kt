/*
 * Fills a popup menu list from MenuItem entries, each row taking its text from titleId and its
 * icon from resId.
 */
package com.lordator.bp_road.kotlin.base.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.lordator.bp_road.R
import com.lordator.bp_road.entity.MenuItem
import com.lordator.red.trail.ui.base.holder.BaseRecHolder

class VisitPopAdapter : BaseRecAdapter<MenuItem>() {

    override fun getViewHolder(viewGroup: ViewGroup, viewType: Int): BaseRecHolder<MenuItem> =
            VisitPopHolder(createViewId(resId = R.layout.pop_visit_commit, viewRoot = viewGroup))

    class VisitPopHolder(containerView: View) : BaseRecHolder<MenuItem>(containerView) {
        override fun setData(data: MenuItem, position: Int, holder: BaseRecHolder<MenuItem>) {
            // -1 marks an absent title or icon, and that view is then left unset, so a recycled
            // row keeps the previous entry's text or image.
            if (data.titleId != -1) {
                holder.containerView.findViewById<TextView>(R.id.tv_pop_item).text = mContext.getString(data.titleId)
            }
            if (data.resId != -1) {
                holder.containerView.findViewById<ImageView>(R.id.iv_visit_pop).setImageResource(data.resId)
            }
        }
    }
}
