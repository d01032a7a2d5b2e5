/*
 * Base RecyclerView holder that exposes its root view as a LayoutContainer so synthetic view
 * lookups work. Subclasses must bind items in setData, while updateData does nothing unless
 * overridden.
 */
package com.lordator.red.trail.ui.base.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

import kotlinx.android.extensions.LayoutContainer

abstract class BaseRecHolder<T>(override val containerView: View, val mContext: Context = containerView.context) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    abstract fun setData(data: T, position: Int, holder: BaseRecHolder<T>)

    open fun updateData(data: T, position: Int, payloads: Any) {

    }
}
