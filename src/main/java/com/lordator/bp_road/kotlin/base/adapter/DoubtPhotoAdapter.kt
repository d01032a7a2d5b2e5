/*
 * After setData, position 0 of this photo grid holds an add tile and the rest hold KtUpdatePic
 * photos. setData rebuilds the adapter's own list with a fresh ADD_TYPE placeholder in front, and
 * getViewHolder picks the add or photo holder by viewType. bindHolder wires each photo's delete
 * icon to the listener with its adapter position, and picList reads the photos back without the
 * placeholder. Photo rows show upload progress below 100, then the upload status, the approval
 * badge and the image.
 */
package com.lordator.bp_road.kotlin.base.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.lordator.bp_road.R
import com.lordator.bp_road.kotlin.ImagesDataBean
import com.lordator.bp_road.kotlin.KtUpdatePic
import com.lordator.bp_road.kotlin.weight.aliPhotoUrl
import com.lordator.red.trail.ui.base.holder.BaseRecHolder
import com.bumptech.glide.Glide
import com.chen.parsecolumnlibrary.tools.L

class DoubtPhotoAdapter : BaseRecAdapter<KtUpdatePic>() {
    /**
     * Set through setItemDataClickListener; while it is null, delete taps do nothing.
     */
    private var itemDataClickListener: ItemDataClickListener? = null

    override fun setData(lists: MutableList<KtUpdatePic>?) {
        var picList = this.lists
        if (picList == null) {
            picList = ArrayList()
        }
        // Clears the adapter's current list object rather than a new one, so each call wipes what
        // was shown before; a null or empty argument leaves only the add tile.
        picList.clear()
        // The add tile is a blank KtUpdatePic marked only by itemType, so it has to be filtered
        // out wherever real photos are read, as picList does.
        val picAdd = KtUpdatePic()
        picAdd.itemType = ADD_TYPE
        picList.add(picAdd)
        if (lists != null && lists.isNotEmpty()) {
            picList.addAll(lists)
        }
        super.setData(picList)
    }

    /**
     * A viewType equal to ADD_TYPE yields the add tile holder; any other value yields a photo
     * holder.
     */
    override fun getViewHolder(viewGroup: ViewGroup, viewType: Int): BaseRecHolder<KtUpdatePic> = if (viewType == ADD_TYPE) {
        DoubtAddHolder(
            createViewId(
                R.layout.item_doubt_add_view,
                viewGroup
            )
        )
    } else {
        DoubtPhotoHolder(
            createViewId(
                R.layout.item_doubt_view,
                viewGroup
            )
        )
    }

    /**
     * Only photo rows get a delete handler. The position passed on counts the add tile, so with
     * [add, p1, p2] tapping p1's delete reports 1, which is index 0 of picList.
     */
    override fun bindHolder(viewHolder: BaseRecHolder<KtUpdatePic>, i: Int) {
        if (viewHolder is DoubtPhotoHolder) {
            viewHolder.setDeleteClickListener(
               {
                   itemDataClickListener?.deleteItem(i)
               }
            )
        }
    }

    fun setItemDataClickListener(itemDataClickListener: ItemDataClickListener) {
        this.itemDataClickListener = itemDataClickListener
    }

    /**
     * Receives the adapter positions of photo rows whose delete icon was tapped.
     */
    interface ItemDataClickListener {
        fun deleteItem(position: Int)
    }

    val picList: List<KtUpdatePic>?
        get() {
            val pics = lists
            if (pics == null || pics.isEmpty()) {
                return null
            }
            val picList: MutableList<KtUpdatePic> = ArrayList()
            for (pic in pics) {
                if (pic.itemType != ADD_TYPE) {
                    picList.add(pic)
                }
            }
            return picList
        }

    class DoubtPhotoHolder(containerView: View) : BaseRecHolder<KtUpdatePic>(containerView) {
        fun setDeleteClickListener(clickListener: View.OnClickListener) {
            val ig_delete = containerView.findViewById<ImageView>(R.id.iv_delete)
            ig_delete?.setOnClickListener(clickListener)
        }

        override fun setData(data: KtUpdatePic, position: Int, holder: BaseRecHolder<KtUpdatePic>) {
            // Reset first because rows are recycled; only status 1 shows the play view again
            // further down.
            holder.containerView.findViewById<RelativeLayout>(R.id.rl_play).visibility = View.GONE
            // Below 100 only the overlay text is set: 0 or less shows the waiting label, 42 shows
            // "42%". The image, badge and delete icon keep whatever this row showed last.
            if (data.progress < 100) {
                holder.containerView.findViewById<LinearLayout>(R.id.mShow).visibility = View.VISIBLE
                val tvRemark = holder.containerView.findViewById<TextView>(R.id.tv_remark)
                tvRemark?.text = if (data.progress <= 0) "等待上传" else data.progress.toString() + "%"
            } else {
                // Prefers url, then value, and falls back to an empty string, which later selects
                // the default icon.
                val photoUrl = if (data.url.isNullOrEmpty()) {
                    if (data.value.isNullOrEmpty()) "" else data.value
                } else data.url

                // Status 1 swaps the overlay for the play view, and status 2 shows the overlay
                // with a retry prompt; other values leave the overlay as it was last bound.
                if (data.status == 1) {
                    holder.containerView.findViewById<LinearLayout>(R.id.mShow).visibility = View.GONE
                    holder.containerView.findViewById<RelativeLayout>(R.id.rl_play).visibility = View.VISIBLE
                } else if (data.status == 2) {
                    holder.containerView.findViewById<LinearLayout>(R.id.mShow).visibility = View.VISIBLE
                    val tvRemark = holder.containerView.findViewById<TextView>(R.id.tv_remark)
                    tvRemark?.text = mContext.getString(R.string.click_to_retry)
                }

                val imagesDataBean: ImagesDataBean? = data.imgsBean
                if (imagesDataBean != null) {
                    val approveStatus = imagesDataBean.ApproveStatus
                    // ApproveStatus 2 shows the xc_yyw badge and any other value hides it; the
                    // delete icon is shown either way.
                    if (approveStatus == 2) {
                        containerView.findViewById<ImageView>(R.id.iv_status)
                            .setBackground(
                                ContextCompat.getDrawable(
                                    mContext,
                                    R.drawable.xc_yyw
                                )
                            )
                        containerView.findViewById<ImageView>(R.id.iv_status).setVisibility(View.VISIBLE)
                        containerView.findViewById<ImageView>(R.id.iv_delete).setVisibility(View.VISIBLE)
                    } else {
                        containerView.findViewById<ImageView>(R.id.iv_status).setVisibility(View.GONE)
                        containerView.findViewById<ImageView>(R.id.iv_delete).setVisibility(View.VISIBLE)
                    }
                } else {
                    L.i("jsc", "onBindViewHolder: ==null")
                }

                // Empty paths load the default icon; paths containing "http" go through
                // aliPhotoUrl, and others load as given.
                if (photoUrl.isNullOrEmpty()) {
                    Glide.with(mContext).load(R.drawable.default_icon)
                        .into(containerView.findViewById<ImageView>(R.id.ig_img))
                } else if (photoUrl.contains("http")) {
                    Glide.with(mContext).load(photoUrl.aliPhotoUrl()).placeholder(R.drawable.default_icon).into(
                        containerView.findViewById<ImageView>(R.id.ig_img)
                        )
                } else {
                    Glide.with(mContext).load(photoUrl).placeholder(R.drawable.default_icon).into(
                        containerView.findViewById<ImageView>(R.id.ig_img)
                    )
                }

                L.d("photoUrlTag", "photoUrl:$photoUrl")

                if (data.status != 1) holder.containerView.findViewById<RelativeLayout>(R.id.rl_play).visibility = View.GONE

                if (photoUrl.isNullOrEmpty()) {
                    Glide.with(mContext).load(R.drawable.default_icon)
                        .into(containerView.findViewById<ImageView>(R.id.ig_img))
                } else if (photoUrl.contains("http://") || photoUrl.contains("https://")) {
                    Glide.with(mContext).load(photoUrl.aliPhotoUrl())
                        .placeholder(R.drawable.default_icon)
                        .into(containerView.findViewById<ImageView>(R.id.ig_img))
                } else {
                    Glide.with(mContext).load(photoUrl).placeholder(R.drawable.default_icon)
                        .into(containerView.findViewById<ImageView>(R.id.ig_img))
                }

                containerView.findViewById<ImageView>(R.id.iv_delete).setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Binds nothing, since the add tile's layout is static; clicks on it are not handled in this
     * adapter.
     */
    class DoubtAddHolder(containerView: View) : BaseRecHolder<KtUpdatePic>(containerView) {
        override fun setData(data: KtUpdatePic, position: Int, holder: BaseRecHolder<KtUpdatePic>) {

        }
    }

    companion object {
        /**
         * itemType of the add tile, also the viewType checked in getViewHolder.
         */
        const val ADD_TYPE = 1
    }
}
