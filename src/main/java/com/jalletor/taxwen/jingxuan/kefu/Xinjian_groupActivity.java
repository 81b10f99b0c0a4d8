/*
 * Screen that creates a chat group from a name and a comma-separated member list. The back button
 * closes it. The submit button checks the name and then creates the group on a worker thread. On
 * success it shows a toast, sets RESULT_OK and finishes; on failure it shows the error message and
 * stays open.
 */
package com.jalletor.taxwen.jingxuan.kefu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.exceptions.HyphenateException;

/**
 * 新建讨论组：群名与成员账号（逗号分隔），在聊天服务器建群后返回 RESULT_OK
 */
public class Xinjian_groupActivity extends Activity implements View.OnClickListener {
	private EditText groupname, members;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xinjian_group);
		groupname = (EditText) findViewById(R.id.groupname);
		members = (EditText) findViewById(R.id.members);
		findViewById(R.id.back_lay).setOnClickListener(this);
		findViewById(R.id.addsubmit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_lay) {
			finish();
			return;
		}
		// Trimmed, so a name of only spaces counts as empty.
		final String name = groupname.getText().toString().trim();
		final String names = members.getText().toString().trim();
		// Only the name is required; the member list may be empty.
		if (name.length() == 0) {
			ToastUtil.showzidingyiToast(this, 1, "请输入群名");
			return;
		}
		// The group call runs off the main thread, and every UI change is posted back with
		// runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
				// The group holds at most 200 members.
				option.maxUsers = 200;
				option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
				try {
					// Members are split on ASCII or full-width commas with any surrounding spaces,
					// so "a , b，c" gives [a, b, c]. Empty input gives an empty array rather than
					// [""].
					EMClient.getInstance().groupManager().createGroup(name, "", names.length() == 0 ? new String[0] : names.split("\\s*[,，]\\s*"), "", option);
					runOnUiThread(new Runnable() {
						public void run() {
							ToastUtil.showzidingyiToast(Xinjian_groupActivity.this, 0, "创建成功");
							setResult(RESULT_OK);
							finish();
						}
					});
				} catch (final HyphenateException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							// Failure leaves the activity open, so the user can edit and submit
							// again.
							ToastUtil.showzidingyiToast(Xinjian_groupActivity.this, 1, "创建失败：" + e.getMessage());
						}
					});
				}
			}
		}).start();
	}
}
