/*
 * Logs in to the Hyphenate chat server as the admin id passed in the intent, then shows that
 * account's conversations and joined groups on two tabs. Each step runs on a background thread and
 * reports back through the handler on the main thread. A successful login (message 1) starts
 * getlist, and the group fetch (message 3) builds the fragments in setDefaultFragment. The group
 * fragment is held by the framework FragmentManager and the conversation list by the support
 * manager, and both use the same container R.id.id_content. The extra button either opens a single
 * chat with the admin name or opens group creation, and returning from group creation fetches the
 * group list again.
 */
package com.jalletor.taxwen.jingxuan.kefu;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class UserandCustomcharlistActivity extends FragmentActivity implements View.OnClickListener {

private TextView huihua,qunzu,lianxikefu;
private GroupcharFragment groupfragment;
/**
 * 0 until groupfragment has been put into the container; setDefaultFragment sets it to 1 and the
 * first group-tab tap increments it.
 */
private int flag=0;
/**
 * Read from the "chatflag" extra with default 1: 1 makes the extra button open a chat, 2 makes it
 * create a group, and any other value leaves the layout's text.
 */
private int chatflag;
private LinearLayout back_lay;
private EaseConversationListFragment ef;
/**
 * Group names, index-aligned with groupIds and rebuilt by getlist.
 */
private ArrayList<String> list;
private ArrayList<String> groupIds;
/**
 * adminid is the login user name; name is the chat partner used by the extra button.
 */
private String adminid;
private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercharlist);
		// The extras are read before login() because its thread uses adminid; handler messages are
		// handled only after onCreate returns, since the handler runs on the main looper.
		adminid = getIntent().getStringExtra("adminid");
		name = getIntent().getStringExtra("adminname");
		login();
		inmit();

	}

	/**
	 * Runs from message 3 on the main thread. The group fragment is placed and hidden, then the
	 * conversation list replaces the container in the support manager, so the conversation tab is
	 * shown first. commitAllowingStateLoss is used because this runs whenever the server answers,
	 * possibly after the activity saved its state.
	 */
	public void setDefaultFragment() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		groupfragment = new GroupcharFragment();
		Bundle bundle = new Bundle();

		bundle.putStringArrayList("str" ,list);
		bundle.putStringArrayList("groupid" ,groupIds);
		// 将Fragment与Bundle进行绑定
		groupfragment.setArguments(bundle);

		transaction.replace(R.id.id_content, groupfragment);
		transaction.hide(groupfragment);
		transaction.commitAllowingStateLoss();
		// Marks groupfragment as placed, so the group tab later only shows it instead of replacing
		// the container.
		flag = 1;



		ef = new EaseConversationListFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.id_content, ef).commitAllowingStateLoss();
		// A group conversation opens the chat with chatType 2 and its id as groupid; any other
		// opens a single chat with chatType 1.
		ef.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
			@Override
			public void onListItemClicked(EMConversation conversation) {
				Log.e("TalkActivity", "userId " + conversation.conversationId());
				boolean isGroup = conversation.isGroup();
				if (isGroup) {
					startActivity(new Intent(UserandCustomcharlistActivity.this, ChatuserandadminActivity.class)
							.putExtra("userId", conversation.conversationId())	.putExtra("chatType", 2).putExtra("groupid", conversation.conversationId()).putExtra("chatType", 2).putExtra("flag", 1));

				} else {
					startActivity(new Intent(UserandCustomcharlistActivity.this, ChatuserandadminActivity.class)
							.putExtra("userId", conversation.conversationId()) .putExtra("chatType", 1).putExtra("chatType", 1).putExtra("flag", 1));

				}

			}
		});



	}


	/**
	 * The login callbacks do not run on the main thread, so the outcome is posted to the handler:
	 * 1 after groups and conversations are loaded into memory, 2 on any error. Progress is
	 * ignored.
	 */
	public void login() {
		new Thread(new Runnable() {
			public void run() {
				EMClient.getInstance().login(adminid, "YOUR_CHAT_PASSWORD", new EMCallBack() {
					@Override
					public void onSuccess() {

						EMClient.getInstance().groupManager().loadAllGroups();
						EMClient.getInstance().chatManager().loadAllConversations();
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}

					@Override
					public void onProgress(int progress, String status) {

					}


					@Override
					public void onError(int code, String message) {

						Message ms = new Message();
						ms.what = 2;
						handler.sendMessage(ms);

					}
				});
			}

		}).start();
	}

	/**
	 * Registers a fixed account on a background thread and reports on the UI thread. Error codes
	 * map to toasts: 2 network error, 203 user exists, 205 invalid parameter, 208 registration
	 * failed, 303 unknown server error, others a generic failure. Other exceptions are only
	 * printed.
	 */
	public void zhuce() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					EMClient.getInstance().createAccount("111111", "111111");

					runOnUiThread(new Runnable() {
						public void run() {
							if (!UserandCustomcharlistActivity.this.isFinishing()) {}
							Toast.makeText(UserandCustomcharlistActivity.this, "注册成功", Toast.LENGTH_LONG).show();
						}
					});


				} catch (HyphenateException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							if (!UserandCustomcharlistActivity.this.isFinishing()) {}
							int errorCode = e.getErrorCode();
							String message = e.getMessage();
							Log.d("devuser", String.format("sign up - errorCode:%d, errorMsg:%s", errorCode, e.getMessage()));
							switch (errorCode) {
								case 2:
									Toast.makeText(UserandCustomcharlistActivity.this, "网络错误 code: " + errorCode + ", message:" + message, Toast.LENGTH_LONG).show();
									break;
								case 203:
									Toast.makeText(UserandCustomcharlistActivity.this, "用户已存在 code: " + errorCode + ", message:" + message, Toast.LENGTH_LONG).show();
									break;
								case 205:
									Toast.makeText(UserandCustomcharlistActivity.this, "参数不合法，一般情况是username 使用了uuid导致，不能使用uuid注册 code: " + errorCode + ", message:" + message, Toast.LENGTH_LONG).show();
									break;
								case 208:
									Toast.makeText(UserandCustomcharlistActivity.this, "账户注册失败 code: " + errorCode + ", message:" + message, Toast.LENGTH_LONG).show();
									break;
								case 303:
									Toast.makeText(UserandCustomcharlistActivity.this, "服务器未知错误 code: " + errorCode + ", message:" + message, Toast.LENGTH_LONG).show();
									break;
								default:
									Toast.makeText(UserandCustomcharlistActivity.this, "ml_sign_up_failed code: " + errorCode + ", message:" + message, Toast.LENGTH_LONG).show();
									break;
							}
						}
					});


				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}


	/**
	 * Replaces list and groupIds with new lists built from the server. Entry i of each list
	 * describes the same group, so both must keep the same length and order. On HyphenateException
	 * a failure toast is shown and code 3 is still sent, so the fragments are built.
	 */
	public void getlist() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Fresh lists on each call, so a refetch after creating a group does not
					// append to the earlier names.
					list = new ArrayList<String>();
					groupIds = new ArrayList<String>();
					// Blocking network call, which is why getlist runs on its own thread.
					List<EMGroup> grouplist = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
					Log.e("log",""+grouplist.size());
					for(int i=0;i<grouplist.size();i++) {
						list.add(grouplist.get(i).getGroupName().toString());
						groupIds.add(grouplist.get(i).getGroupId());
					}
				} catch (HyphenateException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							ToastUtil.showzidingyiToast(UserandCustomcharlistActivity.this, 0, "获取群组列表失败！");
						}
					});
				}
				// If the fetch threw, the lists stay empty as created above, so the fragments are
				// built with no groups.
				Message message = new Message();
				message.what = 3;
				handler.sendMessage(message);


			}
		}).start();



	}
	//创建一个处理消息队列的Handler，用于接受子线程传递过来的数据
	Handler handler = new Handler(new Handler.Callback() {
		// Created on the main thread, so every message is handled there: 1 means login succeeded
		// and starts the group fetch, 2 means login failed, 3 means the lists are ready and the
		// fragments are built. Returning false lets Handler.handleMessage run too, which does
		// nothing by default.
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {//若消息是子线程发过来的 则更新UI
				getlist();
				ToastUtil.showzidingyiToast(UserandCustomcharlistActivity.this, 0, "登录聊天服务器成功！");
			}

			else if (msg.what == 2) {
				ToastUtil.showzidingyiToast(UserandCustomcharlistActivity.this, 0, "登录聊天服务器失败！");

			} else if (msg.what == 3) {
				setDefaultFragment();
			}

			return false;
		}
	});

	/**
	 * Binds the views and sets the starting look, with the conversation tab highlighted and the
	 * group tab grey.
	 */
	public void inmit() {
		chatflag = getIntent().getIntExtra("chatflag", 1);

		lianxikefu = (TextView) findViewById(R.id.lianxikefu);
		lianxikefu.setOnClickListener(this);

		if (chatflag == 1) {
			lianxikefu.setText("客服");
		}
		if (chatflag == 2) {
			lianxikefu.setText("新建讨论组");
		}

		back_lay=(LinearLayout)findViewById(R.id.back_lay);
		back_lay.setOnClickListener(this);

		huihua = (TextView) findViewById(R.id.huihua);
		huihua.setOnClickListener(this);

		qunzu = (TextView) findViewById(R.id.qunzu);
		qunzu.setOnClickListener(this);

		huihua.setBackgroundColor(getResources().getColor(R.color.blue_light));
		huihua.setTextColor(getResources().getColor(R.color.white));
		qunzu.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		qunzu.setTextColor(getResources().getColor(R.color.gray));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huihua:

			huihua.setBackgroundColor(getResources().getColor(R.color.blue_light));
			huihua.setTextColor(getResources().getColor(R.color.white));
			qunzu.setBackgroundColor(getResources().getColor(R.color.bg_gray));
			qunzu.setTextColor(getResources().getColor(R.color.gray));
			// ef is null only before the handler built it, so a tap before the login result still
			// has a fragment to show.
			if (ef == null) {
				ef = new EaseConversationListFragment();

			}
			// the group list fragment only exists once the group list has been loaded
			if (groupfragment != null) {
				// Hiding goes through the framework manager because that manager holds
				// groupfragment; the support manager does not know it.
				FragmentManager fm2 = getFragmentManager();
				FragmentTransaction transaction2 = fm2.beginTransaction();
				transaction2.hide(groupfragment);
				transaction2.commit();
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.id_content, ef).commit();
			break;

		case R.id.qunzu:

			qunzu.setBackgroundColor(getResources().getColor(R.color.blue_light));
			qunzu.setTextColor(getResources().getColor(R.color.white));
			huihua.setBackgroundColor(getResources().getColor(R.color.bg_gray));
			huihua.setTextColor(getResources().getColor(R.color.gray));

			// Created here without arguments when the group list has not arrived yet.
			if (groupfragment == null) {
				groupfragment = new GroupcharFragment();

			}
			if (ef != null) {
				// Only removed, not cleared, so the next conversation tap reuses the same
				// instance.
				getSupportFragmentManager().beginTransaction().remove(ef).commit();
			}
			// flag 0 means groupfragment has not been placed in the container yet, so the container is
			// replaced. Later taps only show it again after the conversation tab hid it.
			if (flag == 0) {
				FragmentManager fm1 = getFragmentManager();
				FragmentTransaction transaction1 = fm1.beginTransaction();
				transaction1.replace(R.id.id_content, groupfragment);
				transaction1.commit();
				flag++;
			} else {
				FragmentManager fm1 = getFragmentManager();
				FragmentTransaction transaction1 = fm1.beginTransaction();
				transaction1.show(groupfragment);
				transaction1.commit();
			}


			break;


			// With chatflag 1 this opens a single chat with the admin name; otherwise the
			// group-creation screen is opened with request code 1000.
			case R.id.lianxikefu:
				if (chatflag == 1) {
					startActivity(new Intent(UserandCustomcharlistActivity.this, ChatuserandadminActivity.class)
							.putExtra("userId", name).putExtra("chatType", 1).putExtra("groupid", 1).putExtra("chatType", 1).putExtra("flag", 1));
				} else {
					Intent intent = new Intent(UserandCustomcharlistActivity.this, Xinjian_groupActivity.class);
 					startActivityForResult(intent, 1000);

				}

				break;

			case R.id.back_lay:
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * 新建讨论组返回后重新获取群列表
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);


		// Only the code used for group creation triggers a refetch, and resultCode is not checked,
		// so the list is reloaded even after a cancel. getlist ends in message 3, so
		// setDefaultFragment rebuilds both fragments with the new lists.
		if (requestCode == 1000) {

			getlist();

		}
	}

}
