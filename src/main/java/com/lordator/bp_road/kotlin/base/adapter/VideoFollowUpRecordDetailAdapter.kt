package com.lordator.bp_road.kotlin.base.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lordator.bp_road.R
import com.lordator.red.trail.bean.follow.HistoryDetail
import com.lordator.red.trail.ui.base.holder.BaseRecHolder

class VideoFollowUpRecordDetailAdapter : BaseRecAdapter<HistoryDetail>() {
    override fun getViewHolder(viewGroup: ViewGroup, viewType: Int): BaseRecHolder<HistoryDetail> {
        return VideoFollowUpRecordDetailViewHolder(
            createViewId(
                R.layout.record_detail_item,
                viewGroup
            ), lists
        )
    }

    /**
     * list is the adapter's list reference taken when the holder is created, and it is used only
     * to detect the last row.
     */
    class VideoFollowUpRecordDetailViewHolder(rootView: View, private val list: List<HistoryDetail>?) :
        BaseRecHolder<HistoryDetail>(rootView) {
        override fun setData(data: HistoryDetail, position: Int, holder: BaseRecHolder<HistoryDetail>) {
            // Hides the upper connector on the first row and the lower one on the last, so the
            // timeline line has no loose ends. A single row hides both; a recycled row shows them again.
            holder.containerView.findViewById<View>(R.id.line1).visibility = if (position == 0) View.GONE else View.VISIBLE
            holder.containerView.findViewById<View>(R.id.line2).visibility = View.VISIBLE
            if (list != null&&list.size>0) {
                if (position==list.size-1) {
                    holder.containerView.findViewById<View>(R.id.line2).visibility = View.GONE
                }
            }
            holder.containerView.findViewById<TextView>(R.id.tv_record_time)?.setText(data.logTimeStr)
            // Shows the user name and log type separated by two spaces.
            holder.containerView.findViewById<TextView>(R.id.tv_record_desc)?.text = data.userName + "  " + data.logTypeStr
        }
    }
}
