/*
 * Keeps a mutable list of BaseBean items behind a RecyclerView adapter and turns it into rows
 * through holders that subclasses create. Insert and remove calls edit the list and then refresh
 * everything with notifyDataSetChanged. They are skipped while the attached RecyclerView is
 * computing layout. Update calls leave the list as it is and only request a rebind of one row.
 * With a payload, that rebind goes to the payload onBindViewHolder, which passes just the first
 * payload to holder.updateData. The layout guard depends on onAttachedToRecyclerView having stored
 * the view first.
 */
package com.lordator.bp_road.kotlin.base.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lordator.bp_road.App
import com.lordator.red.trail.bean.base.BaseBean
import com.lordator.red.trail.ui.base.holder.BaseRecHolder
import com.chen.parsecolumnlibrary.tools.L

abstract class BaseRecAdapter<T : BaseBean> : RecyclerView.Adapter<BaseRecHolder<T>>() {
    /**
     * Set from outside only through setData, or created empty by the first add call, so it may be
     * the caller's own list object.
     */
    var lists: MutableList<T>? = null
        private set

    /**
     * Stays null until the adapter is attached, so before that every isComputingLayout check
     * yields null and blocks nothing.
     */
    private var recycler: RecyclerView? = null
    protected var itemClickListener: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        L.d("notifyTag", "onAttachedToRecyclerView")
        recycler = recyclerView
    }


    interface OnItemClickListener {
        fun itemClick(position: Int)
    }

    interface OnItemLongClickListener {
        fun itemLongClick(position: Int)
    }

    /**
     * Stores the given reference as is and refreshes all rows; unlike the add methods, it does not
     * check isComputingLayout.
     */
    open fun setData(lists: MutableList<T>?) {
        L.d("notifyTag", "setData-isComputingLayout:" + recycler?.isComputingLayout)
        this.lists = lists
        notifyDataSetChanged()
    }

    /**
     * Appends by delegating with the current size as index, e.g. a list of 3 receives the item at
     * index 3.
     */
    fun addItemData(data: T?) {
        L.d("notifyTag", "addItemData-isComputingLayout:" + recycler?.isComputingLayout)
        if (data == null) return
        // During a layout pass the item is dropped, not queued.
        if (recycler?.isComputingLayout == true) return
        if (lists == null) lists = arrayListOf()
        addItemData(lists?.size ?: 0, data)
    }

    /**
     * Position must lie within 0..size, since MutableList.add(index, element) rejects any other
     * index.
     */
    fun addItemData(position: Int, data: T?) {
        L.d("notifyTag", "addItemData-isComputingLayout:" + recycler?.isComputingLayout)
        if (data == null) return
        if (recycler?.isComputingLayout == true) return
        L.d("addItemTag", "position:" + position)
        if (lists == null) lists = arrayListOf()
        lists?.add(position, data)
        notifyDataSetChanged()
    }

    fun addItemData(data: MutableList<T>?) {
        L.d("notifyTag", "addItemData-isComputingLayout:" + recycler?.isComputingLayout)
        if (data.isNullOrEmpty()) return
        if (recycler?.isComputingLayout == true) return
        if (lists == null) lists = arrayListOf()
        addItemData(lists?.size ?: 0, data)
    }

    /**
     * Positions above the current size are ignored, e.g. with 5 items position 6 does nothing
     * while position 5 appends.
     */
    fun addItemDataOnce(data: MutableList<T>?, position: Int) {
        L.d("notifyTag", "addItemData-isComputingLayout:" + recycler?.isComputingLayout)
        if (data.isNullOrEmpty()) return
        if (recycler?.isComputingLayout == true) return
        if (lists == null) lists = arrayListOf()
        if (position > lists!!.size) return
        addItemData(position, data)
    }

    /**
     * Inserts the whole batch in order starting at position, so the item at position moves down by
     * data.size.
     */
    fun addItemData(position: Int, data: MutableList<T>?) {
        L.d("notifyTag", "addItemData-isComputingLayout:" + recycler?.isComputingLayout)
        if (data.isNullOrEmpty()) return
        if (recycler?.isComputingLayout == true) return
        L.d("addItemTag", "position:$position,data:" + data.size)
        if (lists == null) lists = arrayListOf()
        lists?.addAll(position, data)
        notifyDataSetChanged()
    }

    /**
     * An empty or null list, or a position outside 0 until size, makes this a no-op.
     */
    fun removeItemData(position: Int) {
        L.d("notifyTag", "removeItemData-isComputingLayout:" + recycler?.isComputingLayout)
        if (recycler?.isComputingLayout == true) return
        if (lists.isNullOrEmpty()) return
        if (position < 0 || position >= lists!!.size) return

        lists?.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * Finds the row with indexOf, so equals decides the match; with data classes an equal copy
     * matches the first equal element.
     */
    fun updateItemData(data: T?) {
        if (data == null || lists.isNullOrEmpty()) return
        val indexOf: Int = lists?.indexOf(data) ?: -1
        if (indexOf < 0 || indexOf >= lists!!.size) return
        notifyItemRangeChanged(indexOf, 1)
    }

    /**
     * Passing a payload sends the rebind to the three-argument onBindViewHolder instead of a full
     * bind.
     */
    fun updateItemData(data: T?, payloads: Any) {
        if (data == null || lists.isNullOrEmpty()) return
        val indexOf: Int = lists?.indexOf(data) ?: -1
        if (indexOf < 0 || indexOf >= lists!!.size) return
        notifyItemRangeChanged(indexOf, 1, payloads)
    }

    fun updateItemData(position: Int) {
        if (lists.isNullOrEmpty()) return
        if (position < 0 || position >= lists!!.size) return
        notifyItemRangeChanged(position, 1)
    }

    fun updateItemData(position: Int, payloads: Any) {
        if (lists.isNullOrEmpty()) return
        if (position < 0 || position >= lists?.size ?: 0) return
        notifyItemRangeChanged(position, 1, payloads)
    }


    fun getItemData(position: Int): T? {
        return lists?.getOrNull(position)
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    fun setOnItemLongClickListener(onItemLongClickListener: OnItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener
    }

    /**
     * Listeners are set once per holder and read adapterPosition at click time, so they report the
     * row's current position. NO_POSITION is skipped, and long clicks are always consumed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecHolder<T> {
        var viewHolder = getViewHolder(parent, viewType);

        viewHolder.itemView.setOnClickListener {
            val adapterPosition = viewHolder.adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            itemClickListener?.itemClick(adapterPosition)
        }
        viewHolder.itemView.setOnLongClickListener {
            val adapterPosition = viewHolder.adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
            onItemLongClickListener?.itemLongClick(adapterPosition)
            true
        }
        return viewHolder
    }

    /**
     * The tag is set before the null check, so it holds the position even when no data is bound.
     * Subclass work in bindHolder runs after holder.setData.
     */
    override fun onBindViewHolder(viewHolder: BaseRecHolder<T>, position: Int) {
        L.d("updateDataTag", "onBindViewHolder:" + position)
        viewHolder.itemView.tag = position;
        if (lists == null) return;
        val T = lists!![position];
        viewHolder.setData(T, position, viewHolder);

        bindHolder(viewHolder, position)
    }


    /**
     * Hook for subclasses, called after each full bind; empty by default.
     */
    open fun bindHolder(viewHolder: BaseRecHolder<T>, i: Int) {

    }


    /**
     * RecyclerView may merge several payloads for one row, but only payloads[0] reaches
     * updateData.
     */
    override fun onBindViewHolder(holder: BaseRecHolder<T>, position: Int, payloads: MutableList<Any>) {
        L.d("updateDataTag", "onBindViewHolder-payloads:" + payloads)
        if (payloads.isEmpty()) {
            //没有payloads时走完整绑定
            onBindViewHolder(holder, position)
        } else {
            //这里可以通过payloads 来进行具体的Item数据操作，可以理解为onBindViewHolder方传递进来的callback，在各自的自定义Adapter中进行具体实现
            //避免了在onBindViewHolder进行数据的全量刷新
            if (lists == null) return;
            val bean = lists!![position]
            holder.updateData(bean, position, payloads[0])
        }
    }

    abstract fun getViewHolder(parent: ViewGroup, viewType: Int): BaseRecHolder<T>;

    /**
     * 填充布局 通过id
     *
     * @param resId    布局id
     * @param viewRoot 根view
     * @return 布局view
     */
    fun createViewId(resId: Int, viewRoot: ViewGroup?): View = viewRoot?.let {
        // With a parent, inflation uses its context and layout params without attaching. The
        // null-parent fallback uses App.context with no root, so the XML root's layout attributes
        // are not applied.
        LayoutInflater.from(viewRoot.context).inflate(resId, viewRoot, false)
    } ?: LayoutInflater.from(App.context).inflate(resId, null)

    /**
     * Each item's getItemType picks the view type handed to getViewHolder; a missing item gives 0.
     */
    override fun getItemViewType(position: Int): Int {
        return lists?.getOrNull(position)?.getItemType() ?: 0
    }

    override fun getItemCount(): Int {
        return lists?.size ?: 0
    }
}
