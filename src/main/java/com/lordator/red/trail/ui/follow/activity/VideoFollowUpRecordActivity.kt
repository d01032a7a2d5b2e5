/*
 * Shows the video follow-up records for one data id in a single, non-paged list, and opens a
 * record's detail screen on tap. initIntent stores the id from the launching intent. loadData then
 * sends the id with the current project id through BaseLoadMode, and the listener's callbacks pass
 * the result to setSuccessData or loadFail. setSuccessData chooses between handing a list to
 * loadSuccess and showing noDataView.
 */
package com.lordator.red.trail.ui.follow.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView

import com.lordator.bp_road.App
import com.lordator.bp_road.R
import com.lordator.bp_road.kotlin.base.BaseLoadListener
import com.lordator.bp_road.kotlin.base.BaseLoadMode
import com.lordator.bp_road.kotlin.base.RetrofitFac
import com.lordator.bp_road.kotlin.base.adapter.BaseRecAdapter
import com.lordator.bp_road.kotlin.utils.ToastUtils
import com.lordator.bp_road.kotlin.videofollow.VideoFollowUpRecordDetailActivity
import com.lordator.red.trail.bean.follow.VideoFollowUpRecordBean
import com.lordator.red.trail.ui.base.activity.BaseRecActivity
import com.lordator.red.trail.ui.follow.adapter.VideoFollowUpRecordAdapter
import com.chen.parsecolumnlibrary.http.Api

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_video_follow_up_record.*

import java.util.ArrayList
import java.util.LinkedHashMap

class VideoFollowUpRecordActivity : BaseRecActivity<VideoFollowUpRecordBean>(), View.OnClickListener {
    /**
     * Null when the launching intent carried no extra; loadData then sends an empty string
     * instead.
     */
    private var dataId: String? = null

    override fun init() {
        super.init()
        (findViewById(R.id.toolbar) as Toolbar).setNavigationIcon(R.drawable.ac_default_back)
        (findViewById(R.id.toolbar) as Toolbar).title = ""
        setSupportActionBar((findViewById(R.id.toolbar) as Toolbar))
        (findViewById(R.id.toolbar) as Toolbar).setNavigationOnClickListener { finish() }
        (findViewById(R.id.tv_title) as TextView).text = resources.getString(R.string.record_history)
    }

    override fun initIntent() {
        super.initIntent()
        dataId = intent.getStringExtra(DATA_ID)
    }

    override fun getLayoutId(): Int = R.layout.activity_video_follow_up_record

    /**
     * The getter builds a new LinearLayoutManager on every access.
     */
    override val layoutManager: RecyclerView.LayoutManager get() = LinearLayoutManager(this)

    override val refreshEnable: Boolean get() = false

    override val loadMoreEnable: Boolean get() = false

    /**
     * The getter builds a new adapter on every access.
     */
    override val recViewAdapter: BaseRecAdapter<VideoFollowUpRecordBean> get() = VideoFollowUpRecordAdapter()

    override fun clickRecItem(position: Int) {
        // Needs a non-null adapter and a non-null item at position, otherwise the non-null cast
        // throws.
        val bean = adapter?.getItemData(position) as VideoFollowUpRecordBean
        VideoFollowUpRecordDetailActivity.startRecordDetail(this, bean)
    }

    override fun loadData() {
        val map = LinkedHashMap<String, String>()
        // Null and empty ids both become "", so the map always holds the dataId key, followed by
        // projectId in insertion order.
        if (dataId.isNullOrEmpty()) {
            map["dataId"] = ""
        } else {
            map["dataId"] = dataId!!
        }
        // Uses the project currently selected through App.project_index, and sends "" when its id
        // is null.
        map["projectId"] = App.doctor.project[App.project_index].id ?: ""
        BaseLoadMode.get().loadVideoData(RetrofitFac.iData.getVideoFollowUpRecord(Api.VIDEO_TOKEN, "2", "100.0", "and", "bproad", map), object : BaseLoadListener<List<VideoFollowUpRecordBean>> {
            override fun subDis(d: Disposable) {
                // Passes the subscription to addDisposables so it is tracked with the activity's
                // others.
                addDisposables(d)
            }

            override fun fail(message: String?) {
                ToastUtils.showToast(message)
                // A failure shows the message first and then reports the failed load.
                loadFail()
            }

            override fun success(data: List<VideoFollowUpRecordBean>?) {
                setSuccessData(data)
            }
        })
    }

    /**
     * Shows data when either the new result or the current adapter has items. For example, an
     * empty result while the adapter holds 3 items still hides noDataView and calls loadSuccess
     * with an empty list. A null result is copied as an empty list.
     */
    private fun setSuccessData(daTa: List<VideoFollowUpRecordBean>?) {
        val size = getAdapterLists()?.size ?: 0
        if ((daTa?.size ?: 0) > 0 || size > 0) {
            noDataView.visibility = View.GONE
            val list = ArrayList<VideoFollowUpRecordBean>()
            daTa?.forEach { list.add(it) }
            loadSuccess(list)
        } else {
            // Only when both counts are zero: toast, show the empty view, and report the load as
            // failed.
            ToastUtils.showToast(getString(R.string.no_data))
            noDataView.visibility = View.VISIBLE
            loadFail()
        }
    }

    companion object {
        const val DATA_ID = "data_id"

        /**
         * A null dataId is stored as a null extra, which loadData later turns into "".
         */
        fun startVideoFollowUpRecord(context: Context, dataId: String?) {
            context.startActivity(Intent(context, VideoFollowUpRecordActivity::class.java)
                    .putExtra(DATA_ID, dataId)
            )
        }
    }

}
