/*
 * Wraps Android broadcast registration and sending. registerBroadcastReceiver builds one
 * IntentFilter from a list of actions and registers a receiver that forwards each matching Intent
 * to an OnReceiveBroadcast callback. The sendBroadcast overloads build an Intent with an action
 * and zero, one or two extras. The receiver returned by registration is the handle
 * unRegisterBroadcastReceiver needs later, on the same Context.
 */
package com.jalletor.taxwen.jingxuan.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.io.Serializable;

/**
 * 说明：广播工具类
 */

public class BroadCastReceiverUtil {

    /**
     * 注册广播接收器
     *
     * @param actions             要接收广播请求,如：Intent.ACTION_BATTERY_CHANGED
     * @param onReceiveBroadcast： 广播接收器
     * @return 返回注册的广播接收器
     */
    public static BroadcastReceiver registerBroadcastReceiver(Context mContext,
                                                              String[] actions, OnReceiveBroadcast onReceiveBroadcast) {
        BroadcastReceiver mReceiver = new CustomBroadcastReceiver(onReceiveBroadcast);
        IntentFilter filter = new IntentFilter();
        // An empty array yields a filter with no actions, so the receiver is registered but never
        // fires.
        for (int i = 0; i < actions.length; i++) {
            filter.addAction(actions[i]);
        }
        mContext.registerReceiver(mReceiver, filter);
        // Keep this instance; unregistering needs the exact object that was registered.
        return mReceiver;
    }

    public static void sendBroadcast(Context mContext, String action) {
        // A null context makes the send a silent no-op.
        if (mContext == null) {
            return;
        }
        Intent in = new Intent();
        in.setAction(action);
        mContext.sendBroadcast(in);
    }

    public static void sendBroadcast(Context mContext, String action, Bundle bundle) {
        if (mContext == null) {
            return;
        }
        Intent in = new Intent();
        in.setAction(action);
        // putExtras copies each entry of bundle as a top-level extra of the Intent.
        in.putExtras(bundle);
        mContext.sendBroadcast(in);
    }


    public static void sendBroadcast(Context mContext, String action, String str, Bundle bundle) {
        if (mContext == null) {
            return;
        }
        Intent in = new Intent();
        in.setAction(action);
        // Here the whole bundle is nested under key str, so the receiver reads it with
        // getBundleExtra(str).
        in.putExtra(str, bundle);
        mContext.sendBroadcast(in);
    }

    public static void sendBroadcast(Context mContext, String action, String str, String index) {
        Intent in = new Intent();
        in.putExtra(str, index);
        in.setAction(action);
        mContext.sendBroadcast(in);
    }


    /**
     * Stored as a long; the receiver must read it with getLongExtra, because a type mismatch
     * returns the default value.
     */
    public static void sendBroadcast(Context mContext, String action, String str, long index) {
        Intent in = new Intent();
        in.putExtra(str, index);
        in.setAction(action);
        mContext.sendBroadcast(in);
    }

    public static void sendBroadcast(Context mContext, String action, String str, int index) {
        Intent in = new Intent();
        in.putExtra(str, index);
        in.setAction(action);
        mContext.sendBroadcast(in);
    }

    public static void sendBroadcast(Context mContext, String action, String str, Serializable index) {
        Intent in = new Intent();
        in.putExtra(str, index);
        in.setAction(action);
        mContext.sendBroadcast(in);
    }

    /**
     * Carries two String extras under their own keys in one broadcast.
     */
    public static void sendBroadcast(Context mContext, String action, String str1, String index, String str2, String index2) {
        Intent in = new Intent();
        in.putExtra(str1, index);
        in.putExtra(str2, index2);
        in.setAction(action);
        mContext.sendBroadcast(in);
    }


    /**
     * 注销广播接收器
     *
     * @param mReceiver broadcast
     */
    public static void unRegisterBroadcastReceiver(Context mContext, BroadcastReceiver mReceiver) {
        if (mContext == null) {
            return;
        }
        if (mReceiver == null) {
            return;
        }
        // Android throws IllegalArgumentException if this receiver is not currently registered on
        // mContext.
        mContext.unregisterReceiver(mReceiver);
    }

    /**
     * Private adapter, so callers only ever handle it as a plain BroadcastReceiver.
     */
    private static class CustomBroadcastReceiver extends BroadcastReceiver {

        private OnReceiveBroadcast onReceiveBroadcast;

        public CustomBroadcastReceiver(OnReceiveBroadcast onReceiveBroadcast) {
            this.onReceiveBroadcast = onReceiveBroadcast;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // With a null callback, received broadcasts are dropped silently.
            if (onReceiveBroadcast != null) {
                onReceiveBroadcast.onReceive(context, intent);
            }
        }
    }

    public interface OnReceiveBroadcast {
        void onReceive(Context context, Intent intent);
    }

}
