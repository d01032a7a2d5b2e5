/*
 * Shows a paged list of BaseBean items in a RecyclerView wrapped by a ScrollOtherRefreshLayout,
 * with an optional toolbar, a right-hand icon and text, and title lines. init builds the views,
 * wires the clicks, and starts the first load when isFirstLoad is true. A subclass supplies the
 * adapter and layout manager and implements loadData, then reports back through loadSuccess or
 * loadFail. Both of those call loadEnd, which clears the isLoadData guard so the next load can
 * run. pageIndex is shared by the refresh callbacks and loadSuccess, and it decides whether
 * results replace the list or extend it.
 */
package com.lordator.red.trail.ui.base.activity

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lordator.bp_road.R
import com.lordator.bp_road.kotlin.base.adapter.BaseRecAdapter
import com.lordator.bp_road.kotlin.utils.ScrollOtherRefreshLayout
import com.lordator.red.trail.bean.base.BaseBean
import com.chen.parsecolumnlibrary.tools.L

abstract class BaseRecActivity<T : BaseBean> : BaseActivity(), View.OnClickListener {

    /**
     * Set by loadStartData and cleared only by loadEnd; while it is true, further load requests
     * are dropped.
     */
    private var isLoadData = false

    /**
     * Page to request next; reset to 1 by pull-to-refresh and callRefreshView, and advanced by
     * loadSuccess only when a page brings items.
     */
    protected var pageIndex: Int = 1

    abstract val recViewAdapter: BaseRecAdapter<T>?
    abstract val layoutManager: RecyclerView.LayoutManager?
    open val itemDecoration: RecyclerView.ItemDecoration?
        get() = null
    /**
     * Filled once from recViewAdapter in initRec; while it is null, loadSuccess and loadFail only
     * end the loading state.
     */
    protected var adapter: BaseRecAdapter<T>? = null

    abstract fun loadData()

    open fun itemLong(position: Int) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_rec
    }

    /**
     * Views and the adapter are set up before loadStartData, because loadData's results go through
     * loadSuccess, which needs the adapter already bound.
     */
    override fun init() {
        initView()
        initClick()
        L.d("baseTag", "isFirstLoad:${isFirstLoad},isShowLoad:${isShowLoad})")
        if (isFirstLoad) {
            loadStartData()
        }
    }

    private fun initView() {
        initToolbar()
        initRefresh()
        initRec()
        setTvContent()
        setTitleBlowContent()
    }

    open val isFirstLoad: Boolean
        get() = true

    open val isShowLoad: Boolean
        get() = true

    private fun initToolbar() {
        L.d("bindTag", "toolbar:" + findViewById<Toolbar>(R.id.toolbar))
        // Layouts without a toolbar skip all toolbar setup; the toolbar title is cleared here, and
        // tv_title is filled separately by setTvContent.
        if (findViewById<Toolbar>(R.id.toolbar) != null) {
            findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ac_default_back)
            findViewById<Toolbar>(R.id.toolbar).title = ""
            setSupportActionBar(findViewById(R.id.toolbar))
            findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { v -> leftClick() }
        }
        // Copied into a local so the nullable open property can be smart-cast.
        val rightIcon = rightIcon
        if (null == rightIcon) {
            findViewById<ImageView>(R.id.iv_right)?.visibility = View.GONE

        } else {
            findViewById<ImageView>(R.id.iv_right)?.setImageResource(rightIcon)
            findViewById<ImageView>(R.id.iv_right)?.visibility = View.VISIBLE
        }
        val rightStr = rightStr
        if (rightStr.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_right)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_right)?.text = rightStr
            findViewById<TextView>(R.id.tv_right)?.visibility = View.VISIBLE
        }
    }

    open val rightIcon: Int?
        get() = null

    open val rightStr: String?
        get() = null

    open fun leftClick() {
        finish()
    }

    open fun rightIconClick() {
    }

    open fun rightTvClick() {
    }

    /**
     * Hiding only touches the icon when one is configured; showing also forces it hidden when
     * rightIcon is null, so a subclass without an icon never reveals an empty ImageView.
     */
    protected fun setRightImageState(isShow: Boolean) {
        val rightIcon = rightIcon
        if (isShow) {
            if (null != rightIcon) {
                findViewById<ImageView>(R.id.iv_right)?.visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_right)?.visibility = View.GONE
            }
        } else {
            if (null != rightIcon) {
                findViewById<ImageView>(R.id.iv_right)?.visibility = View.GONE
            }
        }
    }

    /**
     * Does nothing in either direction when rightStr is null or empty.
     */
    protected fun setRightTvState(isShow: Boolean) {
        val rightStr = rightStr
        if (isShow) {
            if (!rightStr.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_right)?.visibility = View.VISIBLE
            }
        } else {
            if (!rightStr.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_right)?.visibility = View.GONE
            }
        }
    }

    abstract fun clickRecItem(position: Int)


    /**
     * rv_data gets the layout manager and the optional decoration first; the adapter's click and
     * long-click listeners forward item positions to clickRecItem and itemLong.
     */
    private fun initRec() {
        val layoutManager = layoutManager
        if (null != layoutManager) {
            if (findViewById<RecyclerView>(R.id.rv_data) != null) {
                findViewById<RecyclerView>(R.id.rv_data).layoutManager = layoutManager
            }
        }
        val itemDecoration = itemDecoration
        if (null != itemDecoration) {
            findViewById<RecyclerView>(R.id.rv_data)?.addItemDecoration(itemDecoration)
        }
        adapter = recViewAdapter
        L.d("bindTag", "adapter:" + adapter)
        if (adapter != null) {
            adapter?.setOnItemClickListener(object : BaseRecAdapter.OnItemClickListener {
                override fun itemClick(position: Int) {
                    clickRecItem(position)
                }
            })
            adapter?.setOnItemLongClickListener(object : BaseRecAdapter.OnItemLongClickListener {
                override fun itemLongClick(position: Int) {
                    itemLong(position)
                }
            })
            findViewById<RecyclerView>(R.id.rv_data).adapter = adapter
        }
    }

    private fun initRefresh() {
        // Pull-to-refresh resets pageIndex to 1 so loadSuccess clears the list; load-more keeps
        // the current pageIndex so results are appended. Both go through loadStartData, so a
        // trigger during a running load is dropped.
        findViewById<ScrollOtherRefreshLayout>(R.id.smart_refresh)?.bindRecycler(findViewById(R.id.rv_data))
        findViewById<ScrollOtherRefreshLayout>(R.id.smart_refresh)?.setLoadRefreshMoreDataListener({ refreshLayout ->
            pageIndex = 1
            loadStartData()
        }, { refreshLayout -> loadStartData() })
        setMoreRefreshEnable()
    }

    open val refreshEnable: Boolean
        get() = true

    open val loadMoreEnable: Boolean
        get() = true


    /**
     * Returns null when no adapter is bound.
     */
    fun getItemData(position: Int): T? {
        return adapter?.getItemData(position)
    }


    fun getAdapterLists(): List<T>? {
        return adapter?.lists
    }

    open val titleContent: String?
        get() = null

    private fun setTitleBlowContent() {
        val titleBlowContent = titleBlowContent
        if (!titleBlowContent.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_data_tow)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_data_tow)?.text = titleBlowContent
        } else {
            findViewById<TextView>(R.id.tv_data_tow)?.visibility = View.GONE
        }
    }

    open val titleBlowContent: String?
        get() = null

    /**
     * Leaves the layout's title text unchanged when titleContent is null or empty.
     */
    fun setTvContent() {
        val titleContent = titleContent
        if (!titleContent.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_title)?.setText(titleContent)
        }
    }

    private fun setMoreRefreshEnable() {
        findViewById<ScrollOtherRefreshLayout>(R.id.smart_refresh)?.setEnableRefresh(refreshEnable)
        findViewById<ScrollOtherRefreshLayout>(R.id.smart_refresh)?.setEnableLoadMore(loadMoreEnable)
    }

    /**
     * Skipped while the list is computing layout. When the refresh layout is visible and refresh
     * is enabled, it scrolls to the top and calls autoRefresh on the layout; otherwise it resets
     * pageIndex and loads directly.
     */
    fun callRefreshView() {
        L.d("baseTag", "callRefreshView-isComputingLayout:" + findViewById<RecyclerView>(R.id.rv_data).isComputingLayout)
        if (findViewById<RecyclerView>(R.id.rv_data) != null && findViewById<RecyclerView>(R.id.rv_data).isComputingLayout) {
            return
        }
        L.d("baseTag", "isShowRefreshView:" + isShowRefreshView() + ",getRefreshEnable:" + refreshEnable)
        if (isShowRefreshView() && refreshEnable) {
            smoothToFirst()
            findViewById<ScrollOtherRefreshLayout>(R.id.smart_refresh)?.autoRefresh()
        } else {
            pageIndex = 1
            loadStartData()
        }
    }


    private fun smoothToFirst() {
        try {
            findViewById<RecyclerView>(R.id.rv_data)?.scrollToPosition(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isShowRefreshView(): Boolean {
        return findViewById<ScrollOtherRefreshLayout>(R.id.smart_refresh) != null && findViewById<ScrollOtherRefreshLayout>(R.id.smart_refresh).visibility == View.VISIBLE
    }


    /**
     * Nested scrolling stays disabled while a load runs and is restored in loadEnd.
     */
    fun loadStartData() {
        if (isLoadData) {
            return
        }
        isLoadData = true
        findViewById<RecyclerView>(R.id.rv_data)?.isNestedScrollingEnabled = false
        loadData()
    }


    /**
     * Must run once after every load, directly or through loadSuccess or loadFail; otherwise
     * isLoadData stays true and every later load is ignored. It finishes both the load-more and
     * the refresh state on the layout, whichever was active.
     */
    fun loadEnd() {
        isLoadData = false
        findViewById<RecyclerView>(R.id.rv_data)?.isNestedScrollingEnabled = true
        try {
            findViewById<ScrollOtherRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
            findViewById<ScrollOtherRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Example: with pageIndex 1 and a page of 10 items, the list is cleared and filled with 10,
     * and pageIndex becomes 2. A later load-more with 5 items appends them for 15 in all, and
     * pageIndex becomes 3. An empty or null page leaves pageIndex unchanged, so the next load-more
     * asks for the same page again.
     */
    open fun loadSuccess(list: List<T>?) {
        if (adapter == null) {
            loadEnd()
            return
        }
        // When the adapter has no list yet, a new ArrayList is built and handed over through
        // setData.
        var lists = adapter?.lists
        if (lists == null) {
            lists = ArrayList()
        }
        if (pageIndex <= 1) {
            lists.clear()
        }
        if (null != list && list.isNotEmpty()) {
            lists.addAll(list)
            pageIndex++
        }
        adapter?.setData(lists)
        loadDataType()
        loadEnd()
    }

    /**
     * Ends the loading state even when no adapter is bound; the list contents are left as they
     * were.
     */
    fun loadFail() {
        loadEnd()
        if (adapter == null) {
            return
        }
        loadDataType()
    }

    fun loadDataType() {
        val lists = adapter?.lists
        if (lists == null || lists.isEmpty()) {
        }
    }

    private fun initClick() {
        findViewById<ImageView>(R.id.iv_right)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right)?.setOnClickListener(this)
    }

    /**
     * Routes the two controls registered in initClick to their overridable handlers; clicks from
     * other views are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_right -> rightIconClick()
            R.id.tv_right -> rightTvClick()
        }
    }
}
