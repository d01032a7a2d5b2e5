/*
 * Carries an SDK app id, a user id and its user signature string as a BaseBean.
 */
package com.lordator.bp_road.kotlin.base

import com.lordator.red.trail.bean.base.BaseBean

data class UserSigData(val sdkAppId: Int, val userId: String, val userSig: String) : BaseBean() {}
