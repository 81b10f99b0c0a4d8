/*
 * Keeps a single store of app settings in one private SharedPreferences file, reached through a
 * lazily created shared instance. Each setter opens its own editor, writes one key and commits at
 * once; each getter reads that key back with a fixed default: an empty string for text, false,
 * true or 0 for the flag and count keys. The two search histories are stored as Gson JSON text and
 * read back unparsed. setUserid also copies the id into a separate USERINFO store.
 * MyApplication.getInstance() must return a usable Context before the first getInstance call.
 */
package com.jalletor.taxwen.jingxuan.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Bean.SeachHistory;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import java.util.List;

public class Prefer {

	/**
	 * Built on the first getInstance call and reused after that, so every caller shares the same
	 * SharedPreferences handle.
	 */
	private static Prefer mInstance;

	private SharedPreferences mPref;
	private SharedPreferences.Editor editor;

	private Prefer() {
		// PREFERENCE_FILE is declared further down, but as a compile-time constant it already
		// holds its value here.
		mPref = MyApplication.getInstance().getSharedPreferences(
				PREFERENCE_FILE, Context.MODE_PRIVATE);
		editor = mPref.edit();
	}

	public static Prefer getInstance() {
		if (mInstance == null) {
			mInstance = new Prefer();
		}
		return mInstance;
	}

	/**
	 * Changing this name makes every value written under the old file name unreachable.
	 */
	private static final String PREFERENCE_FILE = "prefer_config";


	/**
	 * These literal strings are the names stored on disk, so renaming one leaves its saved value
	 * behind under the old key.
	 */
	private final String KEY_USERID = "KEY_USERID";
	private final String KEY_CHOOSEITEM = "KEY_CHOOSEITEM";
	private final String KEY_FRIST = "KEY_FRIST";
	private final String KEY_FRISTS = "KEY_FRISTS";
	private final String KEY_YINDAO = "KEY_YINDAO";
	private final String KEY_YINDAO2 = "KEY_YINDAO2";
	private final String KEY_YINDAO3 = "KEY_YINDAO3";
	private final String KEY_NO = "KEY_NO";
	private final String KEY_XFC = "KEY_XFC";
	private final String KEY_HISTORYLIST = "KEY_HISTORYLIST";
	private final String KEY_INFORHISTORYLIST = "KEY_INFORHISTORYLIST";
	private final String KEY_VERSIONCODE = "KEY_VERSIONCODE";
	private final String KEY_DENGBAODINGWEISHENG = "KEY_DENGBAODINGWEISHENG";
	private final String KEY_DENGBAODINGWEISHI = "KEY_DENGBAODINGWEISHI";
	private final String KEY_ALIPAYUSERID= "KEY_ALIPAYUSERID";
	private final String KEY_BINDPHONR= "KEY_BINDPHONR";
	private final String KEY_FAPIAO= "KEY_FAPIAO";
	private final String KEY_ISFRISTINSTALL="KEY_ISFRISTINSTALL";
	private final String KEY_ISAGREE="KEY_ISAGREE";

	//是否首次授权
	private final String KEY_ISSHOUQUAN="KEY_ISSHOUQUAN";
	//是否弹出二维码授权
	private final String KEY_ISSHOUQUANERWIMA="KEY_ISSHOUQUANERWIMA";
	private final String KEY_ISSHOUQUANADS="KEY_ISSHOUQUANADS";



    // UserId
    public void setUserid(String userid) {

        SharedPreferences.Editor e = mPref.edit();
        e.putString(KEY_USERID, userid);
        // commit writes to disk on the calling thread before returning; its boolean result is
        // ignored.
        e.commit();
        // 旧版页面从 USERINFO 的 uid 读登录用户
        SharedPreferencesUtil.saveString(MyApplication.getInstance(), "USERINFO", "uid", userid);
    }
	public String getUserid() {
		return mPref.getString(KEY_USERID, "");
	}

	//ChooseItem
	public void setChooseitem(String chooseitem) {

		SharedPreferences.Editor e = mPref.edit();
		e.putString(KEY_CHOOSEITEM, chooseitem);
		e.commit();
	}
	public String getChooseitem() {
		return mPref.getString(KEY_CHOOSEITEM, "");
	}

	//第一次登录默认省份
	public void setfrist(String frist) {

		SharedPreferences.Editor e = mPref.edit();
		e.putString(KEY_FRIST, frist);
		e.commit();
	}
	public String getfrist() {
		return mPref.getString(KEY_FRIST, "");
	}

	//第一次登录默认城市
	public void setfrists(String frists) {

		SharedPreferences.Editor e = mPref.edit();
		e.putString(KEY_FRISTS, frists);
		e.commit();
	}
	public String getfrists() {
		return mPref.getString(KEY_FRISTS, "");
	}

	//第一次图片引导
	public void setyindao(String yindao) {

		SharedPreferences.Editor e = mPref.edit();
		e.putString(KEY_YINDAO, yindao);
		e.commit();
	}
	public String getyindao() {
		return mPref.getString(KEY_YINDAO, "");
	}

	//第一次图片引导2
	public void setyindao2(String yindao2) {

		SharedPreferences.Editor e = mPref.edit();
		e.putString(KEY_YINDAO2, yindao2);
		e.commit();
	}
	public String getyindao2() {
		return mPref.getString(KEY_YINDAO2, "");
	}

	//第一次图片引导3
	public void setyindao3(String yindao3) {

		SharedPreferences.Editor e = mPref.edit();
		e.putString(KEY_YINDAO3, yindao3);
		e.commit();
	}
	public String getyindao3() {
		return mPref.getString(KEY_YINDAO3, "");
	}

	//工号
	public void setno(String no) {

		SharedPreferences.Editor e = mPref.edit();
		e.putString(KEY_NO, no);
		e.commit();
	}
	public String getno() {
		return mPref.getString(KEY_NO, "");
	}

	//消费型城市
	public void setXFC(String XFC) {

		SharedPreferences.Editor e = mPref.edit();
		e.putString(KEY_XFC, XFC);
		e.commit();
	}
	public String getXFC() {
		return mPref.getString(KEY_XFC, "");
	}

	//搜索记录
	public void setHistoryList(List<SeachHistory> list)
	{
		SharedPreferences.Editor e = mPref.edit();
		Gson gson = new Gson();
		// Gson turns the list into a JSON array, for example two entries become a two-element
		// array, and a null list is stored as the text null.
		e.putString(KEY_HISTORYLIST, gson.toJson(list));
		e.commit();
	}
	/**
	 * Returns the raw JSON, not a list; callers must parse it and handle the empty string returned
	 * when nothing has been saved yet.
	 */
	public String getHistoryList() {
		return mPref.getString(KEY_HISTORYLIST, "");
	}


	//资讯搜索记录
	public void setInforHistoryList(List<String> list)
	{
		SharedPreferences.Editor e = mPref.edit();
		Gson gson = new Gson();
		e.putString(KEY_INFORHISTORYLIST, gson.toJson(list));
		e.commit();
	}
	public String getInforHistoryList() {
		return mPref.getString(KEY_INFORHISTORYLIST, "");
	}

	//删除某条记录
	public void deleteData(String key)
	{
		SharedPreferences.Editor e = mPref.edit();
		// The argument is the stored key name itself, such as KEY_HISTORYLIST to clear the search
		// history. Removing a key that is absent changes nothing. Only this file is touched, so
		// the USERINFO copy of the user id stays in place.
		e.remove(key);
		e.commit();
	}

	//VersionCode
	public void setVersionCode(String VersionCode) {

		SharedPreferences.Editor e = mPref.edit();
		e.putString(KEY_VERSIONCODE, VersionCode);
		e.commit();
	}
	public String getVersionCode() {
		return mPref.getString(KEY_VERSIONCODE, "");
	}




	public void setDengbaoWeiSheng(String weisheng) {

		SharedPreferences.Editor e = mPref.edit();
		e.putString(KEY_DENGBAODINGWEISHENG, weisheng);
		e.commit();
	}
	public String getDengbaoWeiSheng() {
		return mPref.getString(KEY_DENGBAODINGWEISHENG, "");
	}

	public void setDengbaoWeiShi(String weishi) {

		SharedPreferences.Editor e = mPref.edit();
		e.putString(KEY_DENGBAODINGWEISHI, weishi);
		e.commit();
	}
	public String getDengbaoWeiShi() {
		return mPref.getString(KEY_DENGBAODINGWEISHI, "");
	}

	//支付宝ID
	public void setAliPayUserId(String ID) {

		SharedPreferences.Editor e = mPref.edit();
		e.putString(KEY_ALIPAYUSERID, ID);
		e.commit();
	}
	public String getAliPayUserId() {
		return mPref.getString(KEY_ALIPAYUSERID, "");
	}

	//绑定手机号码
	public void setBindphone(String No) {

		SharedPreferences.Editor e = mPref.edit();
		e.putString(KEY_BINDPHONR, No);
		e.commit();
	}
	public String getBindphone() {
		return mPref.getString(KEY_BINDPHONR, "");
	}

	//发票填写
	public void setFaPiao(String faPiao) {

		SharedPreferences.Editor e = mPref.edit();
		e.putString(KEY_FAPIAO, faPiao);
		e.commit();
	}
	public String getFaPiao() {
		return mPref.getString(KEY_FAPIAO, "");
	}

	//判断是否是第一次安装
	public void setFristInstall(String oldVersion) {

		SharedPreferences.Editor e = mPref.edit();
		// Stores the given version text; an empty result from the getter means nothing has been
		// recorded yet.
		e.putString(KEY_ISFRISTINSTALL, oldVersion);
		e.commit();
	}
	public String getFristInstall() {
		return mPref.getString(KEY_ISFRISTINSTALL, "");
	}

	//判断用户是否同意隐私权限
	public void setIsagree(Boolean agree) {

		SharedPreferences.Editor e = mPref.edit();
		// The Boolean is unboxed for putBoolean, so passing null throws a NullPointerException.
		e.putBoolean(KEY_ISAGREE, agree);
		e.commit();
	}
	public Boolean getIsagree() {
		// Reads false until consent has been saved, so a fresh install counts as not agreed.
		return mPref.getBoolean(KEY_ISAGREE, false);
	}

	//是否首次显示授权
	public void setIsshouquan(int isfrist) {

		SharedPreferences.Editor e = mPref.edit();
		e.putInt(KEY_ISSHOUQUAN, isfrist);
		e.commit();
	}
	public int getIsshouquan() {
		// Reads 0 until a value has been stored.
		return mPref.getInt(KEY_ISSHOUQUAN, 0);
	}


	//是否弹出二维码授权
	public void setIsshouquanerweima(Boolean agree) {

		SharedPreferences.Editor e = mPref.edit();
		e.putBoolean(KEY_ISSHOUQUANERWIMA, agree);
		e.commit();
	}
	public Boolean getIsshouquanerweima() {
		// Unlike getIsagree, this defaults to true, so the flag reads as on before anything is
		// written.
		return mPref.getBoolean(KEY_ISSHOUQUANERWIMA, true);
	}

	public void setIsshouquanads(Boolean ad) {

		SharedPreferences.Editor e = mPref.edit();
		// A null argument fails on unboxing here, as in setIsagree.
		e.putBoolean(KEY_ISSHOUQUANADS, ad);
		e.commit();
	}
	public Boolean getIsshouquanads() {
		// Also defaults to true when the key has never been set.
		return mPref.getBoolean(KEY_ISSHOUQUANADS, true);
	}
}
