/*
 * Reads five string extras from the Intent once, at construction, using the keys in
 * BaseOpenManager. Any extra that is absent leaves its property null. Subclasses get these ids
 * without reading the Intent again.
 */
package com.lordator.bp_road.kotlin.base

import android.content.Intent

abstract class BaseDataManager(intent: Intent) {
    /**
     * 模块ID
     */
    var moduleId: String? = intent.getStringExtra(BaseOpenManager.MODULE_ID)

    /**
     * 回访编号
     */
    var visitId: String? = intent.getStringExtra(BaseOpenManager.VISIT_ID)

    /**
     * 患者ID
     */
    var patientId: String? = intent.getStringExtra(BaseOpenManager.PATIENT_ID)

    /**
     * 数据ID
     */
    var dataId: String? = intent.getStringExtra(BaseOpenManager.DATA_ID)

    /**
     * 栏目ID
     */
    var columnId: String? = intent.getStringExtra(BaseOpenManager.COLUMN_ID)

}
