/*
 * Process-wide static state for the SDK: a shared Context, a jump-type selector with two
 * constants, and the callback saved when UmeSDK is launched. Callers read and write all three
 * through plain static getters and setters, with no synchronization.
 */
package com.norsabex.umesdk.helper;

import android.content.Context;

import com.norsabex.umesdk.checkin.data.NorsabexCallback;

public class NorsabexSdk {

    public static Context context = null;

    public static int JUMP_TO_TRAVEL_RECORD = 1; // 跳转值行记录
    public static int JUMP_TO_SEAT_MAP = 2; // 跳转选座图
    /**
     * Starts at JUMP_TO_TRAVEL_RECORD (1), and setJumpType accepts any int, not only 1 or 2.
     */
    public static int jumpType = JUMP_TO_TRAVEL_RECORD;

    public static int getJumpType() {
        return jumpType;
    }

    public static void setJumpType(int jumpType) {
        NorsabexSdk.jumpType = jumpType;
    }

    public static NorsabexCallback callback; // 用来保存调起UmeSDK操作的回调方法

    public static NorsabexCallback getCallback() {
        return callback;
    }

    public static void setCallback(NorsabexCallback callback) {
        NorsabexSdk.callback = callback;
    }

}
