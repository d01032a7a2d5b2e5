/*
 * Pairs a user name with a camera flag as a BaseBean subtype.
 */
package com.lordator.bp_road.kotlin.base

import com.lordator.red.trail.bean.base.BaseBean

data class participateItem(val camera: Boolean,
                           val userName: String) : BaseBean() {}
