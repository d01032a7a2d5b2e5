/*
 * Extension functions that turn an image URL into a thumbnail URL by appending a resize
 * instruction for one of two storage hosts. aliPhotoUrlSize caps the height at 150 and aliPhotoUrl
 * caps the width at 150. A URL that matches neither host is returned unchanged.
 */
package com.lordator.bp_road.kotlin.weight

/**
 *  获取图片缩略图裁剪地址
 */
fun String.aliPhotoUrlSize(): String {
  var url = this

  if (url.contains("media-store.oss.example")) {
    //阿里
    url = if (url.contains("?")) {
      "$url/resize,h_150,limit_0"
    } else {
      "$url?x-oss-process=image/resize,h_150,limit_0"
    }
  } else if (url.contains("media-store-cos.example")) {
    //腾讯
    url = if (url.contains("?")) {
      "$url/imageView2/h/150"
    } else {
      "$url?imageView2/h/150"
    }
  }

  return url
}

/**
 *  获取图片缩略图裁剪地址
 */
fun String.aliPhotoUrl(): String {
  var url = this

  if (url.contains("media-store.oss.example")) {
    //阿里
    url = if (url.contains("?")) {
      "$url/resize,w_150,limit_0"
    } else {
      "$url?x-oss-process=image/resize,w_150,limit_0"
    }
  } else if (url.contains("media-store-cos.example")) {
    //腾讯
    url = if (url.contains("?")) {
      "$url/imageView2/w/150"
    } else {
      "$url?imageView2/w/150"
    }
  }

  return url
}
