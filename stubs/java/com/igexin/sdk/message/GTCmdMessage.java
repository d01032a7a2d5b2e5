// Stand-in for Getui's command receipt (SDK not served); this stand-in sends none.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
