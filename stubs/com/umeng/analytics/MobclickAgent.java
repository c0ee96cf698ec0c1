/*
 * Stand-in for Umeng's analytics agent. The served AAR (com.umeng.umsdk:common 9.x) builds, but its
 * classes carry no stack map frames and fail the JVM's verifier here; no analytics server is
 * reached anyway. onEvent only writes the event to the log.
 */
package com.umeng.analytics;

import android.content.Context;

import lib.utils.log.Logger;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Logger.d("event: " + eventId);
    }
}
