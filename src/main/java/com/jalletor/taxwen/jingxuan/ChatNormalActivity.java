package com.jalletor.taxwen.jingxuan;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线咨询：extra "city" 为咨询所在城市，"type" 为咨询来源（1 五证合一办理事项，2 五证合一，-1 会话列表），
 * "kf_userid" 为会话列表中选定的客服。客服聊天服务不在这里重建：发出的消息只列在本页。
 */
public class ChatNormalActivity extends BaseActivity {
	private final List<String> messages = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_normal_layout);
		String city = getIntent().getStringExtra("city");
		((TextView) findViewById(R.id.title)).setText(getString(R.string.zaixianzixun) + (city == null ? "" : "（" + city + "）"));
		ListView list = (ListView) findViewById(R.id.listview);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages);
		list.setAdapter(adapter);
		final EditText edit = (EditText) findViewById(R.id.edit);
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = edit.getText().toString().trim();
				if (text.length() > 0) {
					messages.add(text);
					adapter.notifyDataSetChanged();
					edit.setText("");
				}
			}
		});
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
