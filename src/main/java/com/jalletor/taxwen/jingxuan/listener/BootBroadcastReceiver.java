package com.jalletor.taxwen.jingxuan.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the service named by this action string on every broadcast this receiver gets.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent("com.umeng.message.UmengService");
        context.startService(i);
    }

}
