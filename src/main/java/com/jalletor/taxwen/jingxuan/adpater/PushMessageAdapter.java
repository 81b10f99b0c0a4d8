/*
 * Shows each string as one row in the platform's simple_list_item_1 layout, a single TextView
 * filled with the string.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * 推送消息列表：每条消息一行文字
 */
public class PushMessageAdapter extends ArrayAdapter<String> {

	public PushMessageAdapter(Context context, ArrayList<String> messages) {
		super(context, android.R.layout.simple_list_item_1, messages);
	}
}
