package com.jalletor.taxwen.jingxuan.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Url;
import com.jalletor.taxwen.jingxuan.Utils.utils;

import org.json.JSONObject;

/**
 * 版本检查：向服务器问最新版本（与新版首页同一接口），比本机版本新时弹框提示，"立即更新"在浏览器中打开下载地址。
 * 用户在设置里检查（checkUpdate(0)）时，已是最新版本或检查失败也提示一句；进入应用时的检查（checkUpdate(1)）只在有新版本时弹框。
 */
public class UpdateManager {
	private final Context mContext;

	/**
	 * @param type 1 设置里检查，0 进入应用时检查（与 checkUpdate 的参数相对应）
	 */
	public UpdateManager(Context context, int type) {
		mContext = context;
	}

	public void checkUpdate(final int auto) {
		final String current = versionName();
		HttpInterface.post(Url.BootVersion, 0, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				JSONObject data = null;
				try {
					JSONObject obj = new JSONObject((String) msg.obj);
					data = obj.optInt("status") == 200 ? obj.optJSONObject("data") : null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				String latest = data == null ? "" : utils.format(data.optString("versionNo"));
				if (!latest.isEmpty() && utils.compareVersions(data.optString("versionNo"), current) > 0) {
					offer(data);
				} else if (auto == 0) {
					ToastUtil.showzidingyiToast(mContext, data == null ? 1 : 0, mContext.getResources()
							.getString(data == null ? R.string.result_error : R.string.update_latest));
				}
			}
		}, "type", "android", "version", current);
	}

	private void offer(final JSONObject data) {
		new SweetAlertDialog(mContext, R.style.alert_dialog)
				.setTitleText("发现新版本 " + data.optString("versionNo") + "\n" + data.optString("content"))
				.setCancelText("以后再说").setConfirmText("立即更新").showCancelButton(true)
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog dialog) {
						dialog.dismiss();
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("downUrl")))
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				}).show();
	}

	private String versionName() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
