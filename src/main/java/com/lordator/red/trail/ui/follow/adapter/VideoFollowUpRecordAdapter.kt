/*
 * Adapter that inflates video_follow_up_record_item for each record and fills in the record's name
 * and its date line.
 */
package com.lordator.red.trail.ui.follow.adapter

import android.view.View
import android.view.ViewGroup

import com.lordator.bp_road.R
import com.lordator.bp_road.kotlin.base.adapter.BaseRecAdapter
import com.lordator.red.trail.bean.follow.VideoFollowUpRecordBean
import com.lordator.red.trail.ui.base.holder.BaseRecHolder
import kotlinx.android.synthetic.main.video_follow_up_record_item.view.*

class VideoFollowUpRecordAdapter : BaseRecAdapter<VideoFollowUpRecordBean>() {
    override fun getViewHolder(viewGroup: ViewGroup, viewType: Int): BaseRecHolder<VideoFollowUpRecordBean> = VideoFollowUpRecordViewHolder(createViewId(R.layout.video_follow_up_record_item, viewGroup))


    class VideoFollowUpRecordViewHolder(rootView: View) : BaseRecHolder<VideoFollowUpRecordBean>(rootView) {
        override fun setData(data: VideoFollowUpRecordBean, position: Int, holder: BaseRecHolder<VideoFollowUpRecordBean>) {
            // Safe calls skip a view that is missing from the layout. The name is followed by a
            // fixed suffix.
            holder.containerView.tv_follow_up_user_name?.text = "${data.name}的视频随访"
            // Formats as "date (week)": videoDate A with videoWeek B shows "A (B)".
            holder.containerView.tv_follow_up_date?.text = "${data.videoDate} (${data.videoWeek})"
        }
    }
}
