/*
 * Wraps one picture upload item: its progress, id, url, status and an optional ImagesDataBean,
 * plus flags for how it is shown.
 */
package com.lordator.bp_road.kotlin

import com.lordator.red.trail.bean.base.BaseBean

class KtUpdatePic @JvmOverloads constructor(var progress: Int = 0, var id: String? = null, var url: String? = null,
                  var value: String? = null,
                  var status: Int = -1, type: Int = 0,
                  var imgsBean: ImagesDataBean? = null) : BaseBean() {
    //是否显示查看原文
    var isCheckOriginal = false

    //是否保存中
    var isSaveIng: Boolean = false

    var oldUrl: String? = null

    //是否显示叉号
    var isShowCha = 0

    //姓名
    var patientName: String? = null

    var isMosaic: Boolean = false

    /**
     * The constructor's type argument is not kept as a property; its only effect is to be copied
     * into the inherited itemType here.
     */
    init {
        itemType = type
    }
}
