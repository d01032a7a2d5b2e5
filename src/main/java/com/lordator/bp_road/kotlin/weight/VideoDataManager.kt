/*
 * Passes the launching Intent to BaseDataManager and reads the follow-up visit name and patient
 * name extras from it.
 */
package com.lordator.bp_road.kotlin.weight

import android.content.Intent
import com.lordator.bp_road.kotlin.base.BaseDataManager

class VideoDataManager(intent: Intent): BaseDataManager(intent) {
    var visitName:String?=intent.getStringExtra("visitName")//随访名称
    var patientName:String?=intent.getStringExtra("patientName")//病人名称
}
