/*
 * Shows one video follow-up record: a header built from the record's fields, a non-paging list of
 * its history details, and a player for the first record's video. loadData reads the Serializable
 * record from the launching intent into the data field, and init reads that field to fill the
 * header and set up the player. A single OrientationUtils is shared by the player callbacks, the
 * fullscreen button, back handling and the lifecycle methods. The isPlay flag is set once the
 * video is prepared, and onDestroy checks it.
 */
package com.lordator.bp_road.kotlin.videofollow

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lordator.bp_road.R
import com.lordator.bp_road.kotlin.base.adapter.BaseRecAdapter
import com.lordator.bp_road.kotlin.base.adapter.VideoFollowUpRecordDetailAdapter
import com.lordator.red.trail.bean.follow.HistoryDetail
import com.lordator.red.trail.bean.follow.VideoFollowUpRecordBean
import com.lordator.red.trail.ui.base.activity.BaseRecActivity
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import kotlinx.android.synthetic.main.activity_video_follow_up_record_detail.*

class VideoFollowUpRecordDetailActivity : BaseRecActivity<HistoryDetail>() {

    // Sets up the toolbar with a back icon that finishes the screen and a title from resources,
    // then builds the header and the player from data.
    override fun init() {
        super.init()
        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(R.drawable.ac_default_back)
            title = ""
        }
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.record_history)

        initHeaderView()

        initVideoPlayer()
    }

    private fun initVideoPlayer() {
        // With a null record or no records, the card is hidden and orientationUtils is never
        // created, so every later orientationUtils?. call does nothing.
        if (data?.records.isNullOrEmpty()) {
            cardVideoView.visibility = View.GONE
            return
        }
        cardVideoView.visibility = View.VISIBLE

        // Orientation tracking starts disabled; onPrepared and the lock listener are what turn it
        // on.
        orientationUtils = OrientationUtils(this, gsyPlayer)
        orientationUtils?.isEnable = false
        orientationUtils?.isLand

        gsyPlayer?.backButton?.visibility = View.GONE

        GSYVideoOptionBuilder()
            .setThumbImageView(ImageView(this))
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setAutoFullWithSize(false)
            .setShowFullAnimation(false)
            .setNeedLockFull(false)
            .setUrl(
                data?.records?.get(0)?.videoUrl
            )
            .setCacheWithPlay(false)
            .setVideoTitle("")
            .setEnlargeImageRes(R.mipmap.fullscreen)
            .setShrinkImageRes(R.mipmap.fullscreen)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                // Once the video is ready, rotation handling is enabled and isPlay is set, which
                // lets onDestroy release the player.
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    orientationUtils?.isEnable = true
                    isPlay = true
                }

                override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                    orientationUtils?.backToProtVideo()
                }
            }).setLockClickListener { _, lock ->
                orientationUtils?.isEnable = !lock
            }.build(gsyPlayer)

        // Resolves the orientation for the click, then opens the player in window fullscreen.
        gsyPlayer?.fullscreenButton?.setOnClickListener {
            orientationUtils?.resolveByClick()
            gsyPlayer?.startWindowFullscreen(this, true, true)
        }
    }

    // If the player is in window fullscreen, backFromWindowFull returns true and the press only
    // leaves fullscreen. Otherwise the activity handles it normally.
    override fun onBackPressed() {
        orientationUtils?.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        gsyPlayer?.currentPlayer?.onVideoPause()
        super.onPause()
    }

    override fun onResume() {
        gsyPlayer?.currentPlayer?.onVideoResume(false)
        super.onResume()
    }

    // The player is released only if it reached onPrepared, but the orientation listener is always
    // released when present.
    override fun onDestroy() {
        super.onDestroy()
        if (isPlay) {
            gsyPlayer?.currentPlayer?.release()
        }
        orientationUtils?.releaseListener()
    }

    companion object {
        const val ITEM_DATA = "item_data"
        /**
         * Puts the record under ITEM_DATA, the same key loadData reads with getSerializableExtra.
         */
        fun startRecordDetail(context: Context, itemData: VideoFollowUpRecordBean) {
            context.startActivity(Intent(context, VideoFollowUpRecordDetailActivity::class.java).putExtra(ITEM_DATA, itemData))
        }
    }

    private fun initHeaderView() {
        findViewById<TextView>(R.id.tv_name)?.apply {
            text = "${data?.name}的视频随访"
        }

        findViewById<TextView>(R.id.tv_time)?.apply {
            text = data?.videoDate
        }


        findViewById<TextView>(R.id.tv_date)?.apply {
            // For example: "date (week) start - end  |  duration".
            text =
                "${data?.videoDate} (${data?.videoWeek}) ${data?.videoStartTime} - ${data?.videoEndTime}" +
                        "  |  ${data?.videoDuration}"
        }

        findViewById<TextView>(R.id.tv_count)?.apply {
            text = "${data?.userCount} 人"
        }
    }

    private var data: VideoFollowUpRecordBean? = null
    private var orientationUtils: OrientationUtils? = null
    // Set to true in onPrepared.
    private var isPlay = false
    override val layoutManager: RecyclerView.LayoutManager get() = LinearLayoutManager(this)
    override val recViewAdapter: BaseRecAdapter<HistoryDetail> get() = VideoFollowUpRecordDetailAdapter()
    override fun loadData() {
        // Requires the ITEM_DATA extra. If it is missing, the cast to a non-null type throws.
        val data = intent.getSerializableExtra(ITEM_DATA) as VideoFollowUpRecordBean
        this.data = data
        // The record's historyDetails become the list content.
        loadSuccess(data.historyDetails)
    }

    // Paging is off because the whole list comes with the intent.
    override val loadMoreEnable: Boolean get() {
        return false
    }

    // Pull-to-refresh is off, since there is nothing to fetch again.
    override val refreshEnable: Boolean get() {
        return false
    }

    // List items do nothing when tapped.
    override fun clickRecItem(position: Int) {
    }

    override fun getLayoutId() = R.layout.activity_video_follow_up_record_detail


}
