/*
 * One user entry with record id, user id, display name, join time text and an anchor flag, as a
 * BaseBean.
 */
package com.lordator.bp_road.kotlin.base

import com.lordator.red.trail.bean.base.BaseBean

data class VideoUsersItem(val id: String,
                          val isAnchor: Boolean,
                          val joinTime: String,
                          val userId: String,
                          val userName: String) : BaseBean() {}
