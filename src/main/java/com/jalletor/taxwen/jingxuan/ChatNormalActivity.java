/*
 * Runs one chat with a staff member over a raw socket. onCreate builds the identity object to,
 * connects on AsyncTask's serial executor and starts a reader thread that posts each line to
 * handler, which turns lines into list rows on the main thread. Sends, and the socket close in
 * onDestroy, go on the same serial queue, so they run after the connect and in click order.
 */
package com.jalletor.taxwen.jingxuan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.dao.DBService;
import com.jalletor.taxwen.jingxuan.entity.ChatInfo;
import com.jalletor.taxwen.jingxuan.listener.ChatNormalSocket;
import com.jalletor.taxwen.jingxuan.utils.DateUtils;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 在线咨询：extra "city" 为咨询所在城市，"type" 为咨询来源（1 五证合一办理事项，2 五证合一，-1 会话列表），
 * "kf_userid" 为会话列表中选定的客服，没有时咨询该城市的客服。连 ChatListActivity 所连的聊天服务器，先报出自己和咨询对象，
 * 服务器答一行问候和双方的聊天记录（202），之后客服发来的每条消息一行（200），收到的消息也存入会话列表。
 */
public class ChatNormalActivity extends BaseActivity {
	private final List<String> messages = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private String userid;
	/**
	 * Template for every outgoing line, holding sender plus either receiver or city. Each send
	 * copies it, so it never gains message fields.
	 */
	private final JSONObject to = new JSONObject();
	private Socket socket;
	private PrintWriter out;
	/**
	 * Created on the main thread without a Looper argument, so it binds to the main looper and
	 * handleMessage can update the adapter directly.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages whose what is anything other than 291 or 293 are ignored.
			if (msg.what != 291 && msg.what != 293) {
				return;
			}
			try {
				JSONObject obj = new JSONObject((String) msg.obj);
				// Status 200 is one live message, which is shown and saved. Status 202 is a
				// history array, which is only shown and not saved.
				if (obj.optInt("status") == 200) {
					show(obj.getJSONObject("data"));
					save(obj.getJSONObject("data"));
				} else if (obj.optInt("status") == 202) {
					JSONArray array = obj.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						show(array.getJSONObject(i));
					}
				}
			} catch (JSONException e) {
				// 服务器的问候行不是消息
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_normal_layout);
		String city = getIntent().getStringExtra("city");
		((TextView) findViewById(R.id.title)).setText(getString(R.string.zaixianzixun) + (city == null ? "" : "（" + city + "）"));
		ListView list = (ListView) findViewById(R.id.listview);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages);
		list.setAdapter(adapter);
		userid = SharedPreferencesUtil.getString(this, "USERINFO", "uid");
		try {
			to.put("sender", userid);
			if (getIntent().getStringExtra("kf_userid") != null) {
				to.put("receiver", getIntent().getStringExtra("kf_userid"));
			} else {
				to.put("city", city);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//连接服务器；连接与发送依次在同一个后台队列里进行
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Host and port come from system properties when set, otherwise from the
					// built-in defaults. Any failure is only logged and leaves out null.
					socket = new Socket(System.getProperty("taxwen.chatlist.host", "203.0.113.10"), Integer.getInteger("taxwen.chatlist.port", 5678));
					new Thread(reader(socket, handler)).start();
					out = new PrintWriter(socket.getOutputStream());
					out.println(to.toString());
					out.flush();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		final EditText edit = (EditText) findViewById(R.id.edit);
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed, so "  hi " goes out as "hi". Blank text sends nothing and
				// leaves the field as it is.
				String text = edit.getText().toString().trim();
				if (text.length() > 0) {
					try {
						// Copying to through its string form keeps the shared template unchanged.
						// The line is shown at once, labeled as the user's own because its sender
						// is userid, before it is sent.
						final JSONObject line = new JSONObject(to.toString()).put("type", 1).put("message", text)
								.put("sendTime", DateUtils.getDateToString(System.currentTimeMillis()));
						show(line);
						AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
							@Override
							public void run() {
								// out is still null when the connection never succeeded, and then
								// the line is not written.
								if (out != null) {
									out.println(line.toString());
									out.flush();
								}
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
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

	/** 读本页连接的线程，把每行消息交给 handler */
	protected Runnable reader(Socket socket, Handler handler) throws IOException {
		// ChatWuzhengActivity returns a different reader here, and the rest of the chat flow stays
		// the same.
		return new ChatNormalSocket(socket, handler);
	}

	private void show(JSONObject data) {
		// A row is labeled as the user's when its sender equals the stored uid, and as staff
		// otherwise.
		messages.add((userid.equals(data.optString("sender")) ? "我：" : "客服：") + data.optString("message"));
		adapter.notifyDataSetChanged();
	}

	/** 同 ChatListActivity：收到的消息存入聊天记录和会话列表 */
	private void save(JSONObject data) {
		ChatInfo info = new ChatInfo();
		info.setContent(data.optString("message"));
		info.setType(data.optInt("type"));
		info.setTime(data.optString("sendTime"));
		info.setFromOrTo(0);
		// The sender becomes kf_userid and the local uid becomes yh_userid. latest_chat is looked
		// up before the new record is saved.
		info.setKf_userid(data.optString("sender"));
		info.setYh_userid(userid);
		info.setName("用户" + data.optString("sender"));
		info.setLatest_chat(DBService.getlatestchat(this, userid, data.optString("sender")));
		DBService.saveChatInfo(this, info);
		DBService.saveChatList(this, info);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing on the serial queue lets any queued sends finish first.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (socket != null) {
						socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
