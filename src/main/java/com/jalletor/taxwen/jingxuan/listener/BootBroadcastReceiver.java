package com.jalletor.taxwen.jingxuan.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.accs.ChannelService;

/**
 * Starts the push SDK's channel service on every broadcast this receiver gets.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, ChannelService.class);
        context.startService(i);
    }

}
