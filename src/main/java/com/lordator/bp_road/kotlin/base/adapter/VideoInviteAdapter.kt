/*
 * Lists invited video participants, one row per participateItem with its user name and a camera
 * icon, invite_camera when camera is true and icon_gb when false.
 */
package com.lordator.bp_road.kotlin.base.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.lordator.bp_road.R
import com.lordator.bp_road.kotlin.base.participateItem
import com.lordator.red.trail.ui.base.holder.BaseRecHolder

class VideoInviteAdapter : BaseRecAdapter<participateItem>() {
    override fun getViewHolder(viewGroup: ViewGroup, viewType: Int): BaseRecHolder<participateItem> {
        return VideoInviteHolder(
            createViewId(
                R.layout.video_invite_item,
                viewGroup
            )
        )
    }

    class VideoInviteHolder(root: View) : BaseRecHolder<participateItem>(root) {
        override fun setData(data: participateItem, position: Int, holder: BaseRecHolder<participateItem>) {
            holder.containerView.findViewById<TextView>(R.id.tv_name_vi).text = data.userName
            // Both branches set the image, so a recycled row never keeps the previous
            // participant's camera icon; the name is likewise rewritten on every bind.
            if (!data.camera) {
                holder.containerView.findViewById<ImageView>(R.id.iv_camera_vi).setImageResource(R.mipmap.icon_gb)
            } else {
                holder.containerView.findViewById<ImageView>(R.id.iv_camera_vi).setImageResource(R.mipmap.invite_camera)
            }
        }
    }
}
