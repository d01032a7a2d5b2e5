/*
 * Groups the summary of one video follow-up call with its history entries and video records in a
 * serializable BaseBean, keeping dates, times and duration as preformatted strings.
 */
package com.lordator.red.trail.bean.follow

import com.lordator.bp_road.kotlin.base.follow.VideoRecord
import com.lordator.red.trail.bean.base.BaseBean

import java.io.Serializable

/**
 * Both lists are declared non-null, so a call with no history or no records needs empty lists.
 */
data class VideoFollowUpRecordBean(
        val callId: String,      //通话号
        val historyDetails: List<HistoryDetail>,   // 随访历史
        val name: String,         //用户姓名
        val userCount: Int,     //参与人数
        val videoDate: String,    //视频时间
        val videoDuration: String,    //视频时长
        val videoEndTime: String,    //视频结束时间
        val videoStartTime: String,    //视频开始时间
        val videoWeek: String,//星期几
        val records: List<VideoRecord>   //视频回访记录
        ): BaseBean(), Serializable
