/*
 * Holds one token string as a BaseBean subtype with data-class equality.
 */
package com.lordator.bp_road.kotlin.base

import com.lordator.red.trail.bean.base.BaseBean

data class VideoToken(val token: String) : BaseBean() {}
