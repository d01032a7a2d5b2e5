package com.lordator.bp_road.kotlin.base.follow

import java.io.Serializable

/**
 * A recording of a video follow-up call, as the videohistory reply lists it under records.
 */
data class VideoRecord(val videoUrl: String?) : Serializable
