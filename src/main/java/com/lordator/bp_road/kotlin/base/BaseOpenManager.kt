package com.lordator.bp_road.kotlin.base

/**
 * @description 创建模块提供外部传入需要的数据
 * */
object BaseOpenManager {
    /**
     * 模块ID
     */
    const val MODULE_ID = "module_id"
    /**
     * 回访编号
     */
    const val VISIT_ID = "visit_id"
    /**
     * 患者ID
     */
    const val PATIENT_ID = "patient_id"
    /**
     * 数据ID
     */
    const val DATA_ID = "data_id"
    /**
     * 栏目ID
     */
    const val COLUMN_ID = "column_id"
}
