/*
 * Carries one follow-up history entry, with its log times, numeric type and label, and user name,
 * as a serializable BaseBean.
 */
package com.lordator.red.trail.bean.follow

import com.lordator.red.trail.bean.base.BaseBean

import java.io.Serializable

data class HistoryDetail(
    val id: String,
    val logTime: String,           //02-25 13:07
    val logTimeStr: String,       //最后更新时间
    val logType: Int,
    val logTypeStr: String, //历史记录类型，如：居家⇄社区、门诊⇄社区
    val userName: String     //医生名称
): BaseBean(), Serializable
