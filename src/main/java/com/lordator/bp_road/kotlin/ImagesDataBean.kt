/*
 * Mutable holder for one image record and its approval fields. Img_Url starts as an empty string
 * and the two approval ints start at 0, so only the other fields can be null.
 */
package com.lordator.bp_road.kotlin

import com.lordator.red.trail.bean.base.BaseBean

/**
 * 图片相关状态
 */
class ImagesDataBean : BaseBean() {
    var ImgId: String? = null

    var Img_Url: String = ""

    var Approve_Type = 0

    var ApproveStatus = 0

    var ModuleId: String? = null

    var ApproveTypeStr: String? = null

    var Remark: String? = null

    var ModuleName: String? = null

    var Patient_Id: String? = null
}
