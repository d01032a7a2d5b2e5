/*
 * Reply of getRoomId; its callId is the path segment that getVideoUsers and getsharedUrl take.
 */
package com.lordator.bp_road.kotlin.base

import com.lordator.red.trail.bean.base.BaseBean

data class RoomIdData(val callId: String, val callNum: String) : BaseBean()
