package com.lordator.bp_road.push;

import com.igexin.sdk.PushService;

/**
 * 个推的推送服务：由 PushManager.initialize 启动，需要在 AndroidManifest 中声明
 */
public class GETUIService extends PushService {
}
