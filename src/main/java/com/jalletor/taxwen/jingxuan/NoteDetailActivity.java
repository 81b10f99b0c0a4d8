/*
 * Shows one invoice record whose identifiers arrive as Intent extras, loads its details from the
 * server, and lets the user copy, share or run a captcha-backed check of it. onCreate reads the
 * extras and the stored user id, binds the views in initView, then calls getdata. Every server
 * reply goes to an MHanlder: case 171 fills the text views according to receiptCheckStatus, case
 * 180 shows a captcha in the YanZhengDialog, and case 181 reports a check result. The parsed
 * detail object stays in data and the copy text in preferences, and the copy, share and check
 * actions read both later.
 */
package com.jalletor.taxwen.jingxuan;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.adpater.NoteAdapter;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.entity.NoteItem;
import com.jalletor.taxwen.jingxuan.utils.DateUtils;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.MyDialog;
import com.jalletor.taxwen.jingxuan.utils.ReceiptType;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Util;
import com.jalletor.taxwen.jingxuan.views.YanZhengDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.util.Base64;

public class NoteDetailActivity extends Activity implements View.OnClickListener {
	private View share_lay, copy_lay,shoudong_lay,jiaoyan_lay;
	private TextView back_tv,jiashuiheji_tv,jine_tv,shuilv_tv,shuie_tv,
	fapiadaima_tv,fapiaohaoma_tv,goumaifang_tv,xiaoshoufang_tv,kaipiaoriqi_tv,fapiaotext_tv,name;
	private YanZhengDialog dialog;
	private Context mContext;
	private GzhMsgItem cgzh;
	private NoteItem mNoteItem;
	/**
	 * Detail object from the latest 171 reply whose "data" key parsed. It stays null until then,
	 * and the share action and case 181 test for that before reading receiptCheckStatus.
	 */
	private JSONObject data;
	private ImageView img;
	private String userid;
	private String receiptId,area,fapiaoType,fapiaodaima,fapiaohaoma,fapiaoDate,fapiaoMoney,jiaoyanma;
	private String url;
	/**
	 * Read from the extras in onCreate, with its own initial value of 0 as the default.
	 */
	private int position;
	private NoteAdapter mNoteAdapter;
	/**
	 * Same object as mContext, kept so the anonymous dialog listeners can refer to the activity,
	 * since inside them this is the listener.
	 */
	private NoteDetailActivity activity;
	/**
	 * Captcha image bytes from the latest 180 reply, reset to null at the start of each such
	 * reply.
	 */
	private byte[] dat;
	/**
	 * Captcha mode code from a 180 reply. It keeps its value when a later reply lacks the key.
	 */
	private String state;
	/**
	 * Raw body of the latest check reply handled in case 181.
	 */
	private String yanZhengQuery;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_detail_layout);
		
		activity = this;
		mContext = this;
		
		// An absent "position" extra leaves the default at the field's current value, 0.
		position = getIntent().getIntExtra("position", position);
		receiptId = getIntent().getStringExtra("receiptId");
		area = getIntent().getStringExtra("area");
		fapiaoType = getIntent().getStringExtra("fapiaoType");
		fapiaodaima = getIntent().getStringExtra("fapiaodaima");
		fapiaohaoma = getIntent().getStringExtra("fapiaohaoma");
		fapiaoDate = getIntent().getStringExtra("fapiaoDate");
		fapiaoMoney = getIntent().getStringExtra("fapiaoMoney");
		// fapiaoMoney and jiaoyanma are the two candidates for the amount argument of the check
		// request, with fapiaoMoney preferred when it is not null.
		jiaoyanma = getIntent().getStringExtra("jiaoyanma");
		
		// User id stored in preferences, sent later with the check request.
		userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		cgzh = new GzhMsgItem();
		// initView must run before getdata, because the reply handler writes straight into the
		// views it binds.
		initView();
		
		getdata();
	}
	
	/**
	 * Reads the company id and user id from preferences on every call and asks for this
	 * receiptId's details, with the reply going to a new handler. It runs again after each captcha
	 * confirm, so the screen reloads the record.
	 */
	private void getdata() {
		String companyId = SharedPreferencesUtil.getString(mContext, "NOTE", "companyid");
		String userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		
		HttpInterface.receipt_detail(mContext, companyId, userid, receiptId, new MHanlder(this));
	}
	
	/**
	 * Handles server replies by msg.what: 171 for the record details, 180 for a captcha, 181 for a
	 * check result. It is created on the main thread in onCreate and onClick, so handleMessage
	 * runs there and may update views. As an inner class it writes the activity's fields directly.
	 */
	public class MHanlder extends Handler {
		
		WeakReference<NoteDetailActivity> mactivity;

		public MHanlder(NoteDetailActivity activity) {
			mactivity = new WeakReference<NoteDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 171:
				try {
					// An empty body skips all parsing, so the views keep their layout text.
					String res = msg.obj.toString();
					System.out.print("res=" + res);
					if (!"".equals(res)) {
						
						JSONObject obj = new JSONObject(res);
						
						JSONArray contentArr = null;
						
						// Only a present status other than 200 counts as a failure. That case
						// shows statusMessage in a toast and stops; a reply without a status key
						// is processed as a success.
						if (obj.has("status") && obj.optInt("status") != 200) {
							ToastUtil.showzidingyiToast(mContext, 1, obj.optString("statusMessage"));
							return;
						}
						
						// A missing "data" key throws here, before the assignment, so data keeps
						// its earlier value and no view changes.
						data = obj.getJSONObject("data");
						// Status 0 (not yet checked) shows a placeholder for each missing key,
						// hides the stamp image and shows the check button. Statuses 1 to 4 do the
						// reverse and use fixed defaults instead. Any other value fills no field,
						// but the title and copy text are still set below.
						if(data.getInt("receiptCheckStatus") == 0) {
							//未查询
							if(data.has("je")) {
								jiashuiheji_tv.setText("¥" + data.getString("je"));
							} else {
								jiashuiheji_tv.setText(getResources().getString(R.string.zhengzaichaxun));
							}
							
							if(data.has("receiptMoney")) {
								// In status 0 an empty receiptMoney also gets the placeholder. A
								// missing key leaves jine_tv untouched.
								if(!data.getString("receiptMoney").equals(""))
									jine_tv.setText("¥" + data.getString("receiptMoney"));
								else
									jine_tv.setText(getResources().getString(R.string.zhengzaichaxun));
							}
							
							if(data.has("sl")) {
								// sl is a fraction, scaled by 100 with the double printed as is,
								// so "0.5" shows as "50.0%". A non-numeric sl throws
								// NumberFormatException, which is caught below and skips every
								// later field.
								shuilv_tv.setText(100 * Double.parseDouble(data.getString("sl")) + "%");
							} else{
								shuilv_tv.setText(getResources().getString(R.string.zhengzaichaxun));
							}
							
							if(data.has("se")) {
								shuie_tv.setText("¥" + data.getString("se"));
							} else{
								shuie_tv.setText(getResources().getString(R.string.zhengzaichaxun));
							}
							
							if(data.has("content")) {
								// content holds a JSON array encoded as a string, and its items
								// are joined with no separator, so ["a","b"] shows "ab".
								contentArr = new JSONArray(data.getString("content"));
								StringBuffer s = new StringBuffer();
								for (int i = 0; i < contentArr.length(); i++) {
									s.append(contentArr.get(i));
								}
								fapiaotext_tv.setText(s.toString());
							} else {
								fapiaotext_tv.setText(getResources().getString(R.string.zhengzaichaxun));
							}
							
							if(data.has("receiptCode")) {
								fapiadaima_tv.setText(data.getString("receiptCode"));
							} else {
								fapiadaima_tv.setText(getResources().getString(R.string.zhengzaichaxun));
							}
							
							if(data.has("receiptNumber")) {
								fapiaohaoma_tv.setText(data.getString("receiptNumber"));
							} else {
								fapiaohaoma_tv.setText(getResources().getString(R.string.zhengzaichaxun));
							}
							
							if(data.has("receiptDate")) {
								kaipiaoriqi_tv.setText(data.getString("receiptDate"));
							} else {
								kaipiaoriqi_tv.setText(getResources().getString(R.string.zhengzaichaxun));
							}
							
							if(data.has("receiptXfmc")) {
								xiaoshoufang_tv.setText(data.getString("receiptXfmc"));
							} else {
								xiaoshoufang_tv.setText(getResources().getString(R.string.zhengzaichaxun));
							}
							
							if(data.has("receiptGfmc")) {
								goumaifang_tv.setText(data.getString("receiptGfmc"));
							} else {
								goumaifang_tv.setText(getResources().getString(R.string.zhengzaichaxun));
							}
							img.setVisibility(View.GONE);
							jiaoyan_lay.setVisibility(View.VISIBLE);
						} else {
							// Statuses 1 to 4 differ only in the stamp drawable. They show "无",
							// "¥0" or "0%" for missing keys, and the field reads match status 0.
							if(data.getInt("receiptCheckStatus") == 1) {
								//通过
								img.setVisibility(View.VISIBLE);
								jiaoyan_lay.setVisibility(View.GONE);
								img.setBackgroundResource(R.drawable.note_tongguo);
								
								if(data.has("je")) {
									jiashuiheji_tv.setText("¥" + data.getString("je"));
								} else {
									jiashuiheji_tv.setText("无");
								}
								
								if(data.has("receiptMoney")) {
									jine_tv.setText("¥" + data.getString("receiptMoney"));
								} else {
									jine_tv.setText("¥0");
								}
								
								if(data.has("sl")) {
									shuilv_tv.setText(100 * Double.parseDouble(data.getString("sl")) + "%");
								} else{
									shuilv_tv.setText("0%");
								}
								
								if(data.has("se")) {
									shuie_tv.setText("¥" + data.getString("se"));
								} else{
									shuie_tv.setText("¥0");
								}
								
								if(data.has("receiptCode")) {
									fapiadaima_tv.setText(data.getString("receiptCode"));
								} else {
									fapiadaima_tv.setText("无");
								}
								
								if(data.has("receiptNumber")) {
									fapiaohaoma_tv.setText(data.getString("receiptNumber"));
								} else {
									fapiaohaoma_tv.setText("无");
								}
								
								if(data.has("receiptDate")) {
									kaipiaoriqi_tv.setText(data.getString("receiptDate"));
								} else {
									kaipiaoriqi_tv.setText("无");
								}
								
								if(data.has("receiptXfmc")) {
									xiaoshoufang_tv.setText(data.getString("receiptXfmc"));
								} else {
									xiaoshoufang_tv.setText("无");
								}
								
								if(data.has("receiptGfmc")) {
									goumaifang_tv.setText(data.getString("receiptGfmc"));
								} else {
									goumaifang_tv.setText("无");
								}
								
								if(data.has("content")) {
									contentArr = new JSONArray(data.getString("content"));
									StringBuffer s = new StringBuffer();
									for (int i = 0; i < contentArr.length(); i++) {
										s.append(contentArr.get(i));
									}
									fapiaotext_tv.setText(s.toString());
								} else {
									fapiaotext_tv.setText("无");
								}
							} else {
								if(data.getInt("receiptCheckStatus") == 2) {
									//不一致
									img.setVisibility(View.VISIBLE);
									jiaoyan_lay.setVisibility(View.GONE);
									img.setBackgroundResource(R.drawable.note_buyizhi);
									
									if(data.has("je")) {
										jiashuiheji_tv.setText("¥" + data.getString("je"));
									} else {
										jiashuiheji_tv.setText("无");
									}
									
									if(data.has("receiptMoney")) {
										jine_tv.setText("¥" + data.getString("receiptMoney"));
									} else {
										jine_tv.setText("¥0");
									}
									
									if(data.has("sl")) {
										shuilv_tv.setText(100 * Double.parseDouble(data.getString("sl")) + "%");
									} else{
										shuilv_tv.setText("0%");
									}
									
									if(data.has("se")) {
										shuie_tv.setText("¥" + data.getString("se"));
									} else{
										shuie_tv.setText("¥0");
									}
									
									if(data.has("receiptCode")) {
										fapiadaima_tv.setText(data.getString("receiptCode"));
									} else {
										fapiadaima_tv.setText("无");
									}
									
									if(data.has("receiptNumber")) {
										fapiaohaoma_tv.setText(data.getString("receiptNumber"));
									} else {
										fapiaohaoma_tv.setText("无");
									}
									
									if(data.has("receiptDate")) {
										kaipiaoriqi_tv.setText(data.getString("receiptDate"));
									} else {
										kaipiaoriqi_tv.setText("无");
									}
									
									if(data.has("receiptXfmc")) {
										xiaoshoufang_tv.setText(data.getString("receiptXfmc"));
									} else {
										xiaoshoufang_tv.setText("无");
									}
									
									if(data.has("receiptGfmc")) {
										goumaifang_tv.setText(data.getString("receiptGfmc"));
									} else {
										goumaifang_tv.setText("无");
									}
									
									if(data.has("content")) {
										contentArr = new JSONArray(data.getString("content"));
										StringBuffer s = new StringBuffer();
										for (int i = 0; i < contentArr.length(); i++) {
											s.append(contentArr.get(i));
										}
										fapiaotext_tv.setText(s.toString());
									} else {
										fapiaotext_tv.setText("无");
									}
								} else {
									if(data.getInt("receiptCheckStatus") == 3) {
										//查无此票
										img.setVisibility(View.VISIBLE);
										jiaoyan_lay.setVisibility(View.GONE);
										img.setBackgroundResource(R.drawable.note_chawucipiao);
										
										if(data.has("je")) {
											jiashuiheji_tv.setText("¥" + data.getString("je"));
										} else {
											jiashuiheji_tv.setText("无");
										}
										
										if(data.has("receiptMoney")) {
											jine_tv.setText("¥" + data.getString("receiptMoney"));
										} else {
											jine_tv.setText("¥0");
										}
										
										if(data.has("sl")) {
											shuilv_tv.setText(100 * Double.parseDouble(data.getString("sl")) + "%");
										} else{
											shuilv_tv.setText("0%");
										}
										
										if(data.has("se")) {
											shuie_tv.setText("¥" + data.getString("se"));
										} else{
											shuie_tv.setText("¥0");
										}
										
										if(data.has("receiptCode")) {
											fapiadaima_tv.setText(data.getString("receiptCode"));
										} else {
											fapiadaima_tv.setText("无");
										}
										
										if(data.has("receiptNumber")) {
											fapiaohaoma_tv.setText(data.getString("receiptNumber"));
										} else {
											fapiaohaoma_tv.setText("无");
										}
										
										if(data.has("receiptDate")) {
											kaipiaoriqi_tv.setText(data.getString("receiptDate"));
										} else {
											kaipiaoriqi_tv.setText("无");
										}
										
										if(data.has("receiptXfmc")) {
											xiaoshoufang_tv.setText(data.getString("receiptXfmc"));
										} else {
											xiaoshoufang_tv.setText("无");
										}
										
										if(data.has("receiptGfmc")) {
											goumaifang_tv.setText(data.getString("receiptGfmc"));
										} else {
											goumaifang_tv.setText("无");
										}
										
										if(data.has("content")) {
											contentArr = new JSONArray(data.getString("content"));
											StringBuffer s = new StringBuffer();
											for (int i = 0; i < contentArr.length(); i++) {
												s.append(contentArr.get(i));
											}
											fapiaotext_tv.setText(s.toString());
										} else {
											fapiaotext_tv.setText("无");
										}
									} else {
										if(data.getInt("receiptCheckStatus") == 4) {
											//已作废
											img.setVisibility(View.VISIBLE);
											jiaoyan_lay.setVisibility(View.GONE);
											img.setBackgroundResource(R.drawable.note_yizuofei);	
											
											if(data.has("je")) {
												jiashuiheji_tv.setText("¥" + data.getString("je"));
											} else {
												jiashuiheji_tv.setText("无");
											}
											
											if(data.has("receiptMoney")) {
												jine_tv.setText("¥" + data.getString("receiptMoney"));
											} else {
												jine_tv.setText("¥0");
											}
											
											if(data.has("sl")) {
												shuilv_tv.setText(100 * Double.parseDouble(data.getString("sl")) + "%");
											} else{
												shuilv_tv.setText("0%");
											}
											
											if(data.has("se")) {
												shuie_tv.setText("¥" + data.getString("se"));
											} else{
												shuie_tv.setText("¥0");
											}
											
											if(data.has("receiptCode")) {
												fapiadaima_tv.setText(data.getString("receiptCode"));
											} else {
												fapiadaima_tv.setText("无");
											}
											
											if(data.has("receiptNumber")) {
												fapiaohaoma_tv.setText(data.getString("receiptNumber"));
											} else {
												fapiaohaoma_tv.setText("无");
											}
											
											if(data.has("receiptDate")) {
												kaipiaoriqi_tv.setText(data.getString("receiptDate"));
											} else {
												kaipiaoriqi_tv.setText("无");
											}
											
											if(data.has("receiptXfmc")) {
												xiaoshoufang_tv.setText(data.getString("receiptXfmc"));
											} else {
												xiaoshoufang_tv.setText("无");
											}
											
											if(data.has("receiptGfmc")) {
												goumaifang_tv.setText(data.getString("receiptGfmc"));
											} else {
												goumaifang_tv.setText("无");
											}
											
											if(data.has("content")) {
												contentArr = new JSONArray(data.getString("content"));
												StringBuffer s = new StringBuffer();
												for (int i = 0; i < contentArr.length(); i++) {
													s.append(contentArr.get(i));
												}
												fapiaotext_tv.setText(s.toString());
											} else {
												fapiaotext_tv.setText("无");
											}
										}
									}
								}
							}
						}
						
						// The title prefers the server's fpcc. Otherwise ReceiptType names
						// fapiaoType, with "-" and the area extra appended when the area is not
						// null.
						if(data.has("fpcc")) {
							name.setText(data.getString("fpcc"));
						} else {
							if(area != null)
								name.setText(ReceiptType.getName(fapiaoType) + "-" + area);
							else
								name.setText(ReceiptType.getName(fapiaoType));
						}
						
						// Every key below is read with optString, so a missing key adds an empty
						// value and a missing or non-numeric sl counts as 0. Only the first content
						// item is included, and an empty content array adds nothing.
						String copy_tv = "发票类型:" + data.optString("fpcc")
								+ "价税合计:￥" + data.optString("je")
								+ "金额:￥" + data.optString("receiptMoney")
								+ "税率:" + 100 * data.optDouble("sl", 0) + "%"
								+ "税额:￥" + data.optString("se")
								+ "发票号码:" + data.optString("receiptNumber")
								+ "发票代码:" + data.optString("receiptCode")
								+ "购买方:" + data.optString("receiptGfmc")
								+ "销售方:" + data.optString("receiptXfmc")
								+ "开票日期:" + data.optString("receiptDate")
								+ "发票内容:" + (contentArr != null && contentArr.length() > 0 ? contentArr.getString(0) : "");
						
						// Saved under Note/copy_tv. The copy and share actions read it from there,
						// so before any reply reaches this line they get whatever value was stored
						// earlier.
						SharedPreferencesUtil.saveString(mContext, "Note", "copy_tv", copy_tv);
					}
				} catch (JSONException e1) {
					// Both catches only print, so a reply that fails halfway leaves the fields
					// before the failure updated and the rest as they were.
					e1.printStackTrace();
				} catch (NumberFormatException e1) {
					e1.printStackTrace();
				}			
				break;
			
			case 180:
				try {
					String res = msg.obj.toString();
					System.out.print("res = " + res);
					if (!"".equals(res)) {
						// Keeps only the text after the first "(", so "cb(x" becomes "x". With no
						// "(", indexOf gives -1 and the whole string is kept.
						res = res.substring(res.indexOf("(") + 1);
						JSONObject obj = new JSONObject(res);

						// The image and hint below go into the dialog opened by the jiaoyan_lay
						// click, so a captcha reply needs that dialog to exist. Resetting dat
						// first means a reply without "dat" clears the image.
						dat = null;
						if (obj.has("dat")) {
							try {
								// dat holds the captcha image bytes. If decoding fails, dat stays
								// null and no image is shown.
								dat = Base64.decode(obj.optString("dat"), Base64.DEFAULT);
								// The decoded bytes are also saved as a string under Note/dat.
								SharedPreferencesUtil.saveString(mContext, "Note", "dat", new String(dat));
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}
						}
						
						if (obj.has("state")) {
							state = obj.optString("state");
						}
						
						if (obj.has("yzmSj")) {
							// yzmSj, jmmy and oldweb are saved to preferences only when present.
							// The confirm listener reads all three back, so they must come from a
							// captcha reply before the user submits.
							SharedPreferencesUtil.saveString(mContext, "Note", "yzmSj", obj.optString("yzmSj"));
						}
						
						if (obj.has("jmmy")) {
							SharedPreferencesUtil.saveString(mContext, "Note", "jmmy", obj.optString("jmmy"));
						}
						
						if (obj.has("oldweb")) {
							SharedPreferencesUtil.saveInteger(mContext, "Note", "oldweb", obj.optInt("oldweb"));
						}
						
						((ImageView) dialog.getCodeView()).setImageBitmap(dat != null ? BitmapFactory.decodeByteArray(dat, 0, dat.length) : null);
						
						// state comes from this reply or an earlier one. Codes "00" to
						// "03" pick which text the user must type; any other code leaves the
						// previous hint in place.
						if ("00".equals(state)) {
							((EditText) dialog.getCheckText()).setHint("输入验证码中全部文字");
						} else if ("01".equals(state)) {
							((EditText) dialog.getCheckText()).setHint("输入验证码中红色文字");
						} else if ("02".equals(state)) {
							((EditText) dialog.getCheckText()).setHint("输入验证码中黄色文字");
						} else if ("03".equals(state)) {
							((EditText) dialog.getCheckText()).setHint("输入验证码中蓝色文字");
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
				
				case 181:
					// The check reply is kept in yanZhengQuery before parsing.
					yanZhengQuery = msg.obj.toString();
					System.out.print("yanZhengQuery = " + yanZhengQuery);
					if (!"".equals(yanZhengQuery)) {
						try {
							JSONObject obj = new JSONObject(yanZhengQuery);
							// Any "error" key, whatever its value, counts as a failed check. Its
							// "msg" appears as the title of a MyDialog with the cancel button
							// hidden.
							if (obj.has("error")) {
								String errorMsg = obj.optString("msg");
								final MyDialog noteTestDialog = new MyDialog(mContext,
										R.style.note_yanzheng_dialog);
								noteTestDialog.show();
								noteTestDialog.setTitleText(errorMsg);
								noteTestDialog.showHintText(true);
								noteTestDialog.showCancelButton(false);
							} else {
								// A success opens the same kind of dialog with a fixed success
								// title.
								final MyDialog noteTestDialog = new MyDialog(mContext,
										R.style.note_yanzheng_dialog);
								noteTestDialog.show();
								noteTestDialog.setTitleText("校验成功");
								noteTestDialog.showHintText(true);
								noteTestDialog.showCancelButton(false);
								
								// The stamp follows receiptCheckStatus from the last detail reply
								// in data, not from this check reply. Only status 1 also copies
								// fields from this reply, which uses different keys (fpdm, fphm,
								// kprq, xfmc, gfmc, hwxx) from the detail body. Before any detail
								// reply has loaded, only the dialog shows.
								if(data != null && data.getInt("receiptCheckStatus") != 0) {
									if(data.getInt("receiptCheckStatus") == 1) {
										//通过
										img.setVisibility(View.VISIBLE);
										jiaoyan_lay.setVisibility(View.GONE);
										img.setBackgroundResource(R.drawable.note_tongguo);
										
										if(obj.has("je")) {
											jiashuiheji_tv.setText("¥" + obj.getString("je"));
										}
										
										if(obj.has("sl")) {
											shuilv_tv.setText(100 * Double.parseDouble(obj.getString("sl")) + "%");
										}
										
										if(obj.has("se")) {
											shuie_tv.setText("¥" + obj.getString("se"));
										}
										
										if(obj.has("hwxx")) {
											// hwxx is read the same way as content in the detail
											// reply: a string holding a JSON array whose items are
											// joined with no separator.
											JSONArray contentArr = new JSONArray(obj.getString("hwxx"));
											StringBuffer s = new StringBuffer();
											for (int i = 0; i < contentArr.length(); i++) {
												s.append(contentArr.get(i));
											}
											fapiaotext_tv.setText(s.toString());
										}
										
										if(obj.has("fpdm")) {
											fapiadaima_tv.setText(obj.getString("fpdm"));
										}
										
										if(obj.has("fphm")) {
											fapiaohaoma_tv.setText(obj.getString("fphm"));
										}
										
										if(obj.has("kprq")) {
											kaipiaoriqi_tv.setText(obj.getString("kprq"));
										}
										
										if(obj.has("xfmc")) {
											xiaoshoufang_tv.setText(obj.getString("xfmc"));
										}
										
										if(obj.has("gfmc")) {
											goumaifang_tv.setText(obj.getString("gfmc"));
										}
									} else {
										if(data.getInt("receiptCheckStatus") == 2) {
											//不一致
											img.setVisibility(View.VISIBLE);
											jiaoyan_lay.setVisibility(View.GONE);
											img.setBackgroundResource(R.drawable.note_buyizhi);
										} else {
											if(data.getInt("receiptCheckStatus") == 3) {
												//查无此票
												img.setVisibility(View.VISIBLE);
												jiaoyan_lay.setVisibility(View.GONE);
												img.setBackgroundResource(R.drawable.note_chawucipiao);
											}
										}
									}
								}
								
								// Status 4 is handled outside the chain above and only changes the
								// stamp to the voided drawable.
								if(data != null && data.getInt("receiptCheckStatus") == 4) {
									//已作废
									img.setVisibility(View.VISIBLE);
									jiaoyan_lay.setVisibility(View.GONE);
									img.setBackgroundResource(R.drawable.note_yizuofei);	
								}
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					break;
			}
		}
	}


	/**
	 * Binds the views that the handler and onClick use. The back text, check button, share and
	 * copy views all route to onClick.
	 */
	private void initView() {
		img = (ImageView) findViewById(R.id.img);
		jiaoyan_lay = findViewById(R.id.jiaoyan_lay);
		shoudong_lay = findViewById(R.id.shoudong_lay);
		share_lay = findViewById(R.id.detail_note_share);
		copy_lay = findViewById(R.id.detail_note_copy);
		back_tv = (TextView) findViewById(R.id.detail_note_back);
		
		name = (TextView) findViewById(R.id.name);
		
		jiashuiheji_tv = (TextView) findViewById(R.id.jiashuiheji_tv);
		jine_tv = (TextView) findViewById(R.id.jine_tv);
		shuilv_tv = (TextView) findViewById(R.id.shuilv_tv);
		shuie_tv = (TextView) findViewById(R.id.shuie_tv);
		
		fapiadaima_tv = (TextView) findViewById(R.id.fapiadaima_tv);
		fapiaohaoma_tv = (TextView) findViewById(R.id.fapiaohaoma_tv);
		goumaifang_tv = (TextView) findViewById(R.id.goumaifang_tv);
		xiaoshoufang_tv = (TextView) findViewById(R.id.xiaoshoufang_tv);
		kaipiaoriqi_tv = (TextView) findViewById(R.id.kaipiaoriqi_tv);
		
		fapiaotext_tv = (TextView) findViewById(R.id.fapiaotext_tv);
		
		back_tv.setOnClickListener(this);
		jiaoyan_lay.setOnClickListener(this);
		share_lay.setOnClickListener(this);
		copy_lay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_note_back:
			// -1 is the value of Activity.RESULT_OK, so the caller sees a success result, unlike
			// the hardware back key in onKeyDown.
			setResult(-1);
			finish();
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
			break;
		case R.id.detail_note_copy:
			// Copies the text saved by the last detail reply, not text read from the views, then
			// returns without reaching the switch's later cases.
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(SharedPreferencesUtil.getString(mContext, "Note", "copy_tv"));
			ToastUtil.showzidingyiToast(mContext, 0, "复制成功");
			return;
		case R.id.detail_note_share:
			cgzh.setImgUrl("https://app.invoice.example/web/images/tool/receipt.png");
			try {
				// A share link to this receiptId's page is built only for status 1 or 4. Any other
				// status, or data still null, shares a fixed image instead. The base address goes
				// through Util.pingjieurl, and then "receiptId=" and the id are appended.
				if(data != null && (data.getInt("receiptCheckStatus") == 1 || data.getInt("receiptCheckStatus") == 4)) {
					url = Util.pingjieurl("https://app.invoice.example/web/tools/receipt/receipt_share")
							+ "receiptId=" + receiptId;
				} else {
					url = Util.pingjieurl("https://app.invoice.example/web/images/tool/receipt_share.png");
				}
				
			} catch (JSONException e) {
				// A missing receiptCheckStatus throws before url is set, leaving it at its
				// previous value, which is null on the first share.
				e.printStackTrace();
			}
			
			String copy_tv = SharedPreferencesUtil.getString(mContext, "Note", "copy_tv");
			
			cgzh.setUrl(url);
			cgzh.setId(receiptId);
			String title = "易票发票管家：扫一扫就能管理发票的工具";
			cgzh.setTitle(title);
			cgzh.setContent(copy_tv);
			Intent it = new Intent();
			it.setClass(activity, ShareMainActivity.class);
			// Passing cgzh as an extra requires GzhMsgItem to be Serializable or Parcelable. The
			// receiving ShareMainActivity reads it under "customgzhmsg".
			it.putExtra("customgzhmsg", cgzh);
			startActivity(it);
			activity.overridePendingTransition(R.anim.push_up_in,
					R.anim.push_up_out);
			break;
		case R.id.jiaoyan_lay:
			// When DateUtils.isToday holds for the invoice date passed in, a toast explains and no
			// dialog or request is made.
			if(DateUtils.isToday(fapiaoDate)) {
				ToastUtil.showzidingyiToast(mContext, 1, "当日开具发票最快可于次日进行查验");
				return;
			}
				
			try {
				// Each tap creates a new dialog and replaces the field, and later captcha replies
				// write into whichever dialog the field holds.
				dialog = new YanZhengDialog(mContext, R.style.note_yanzheng_dialog
						);
				dialog.setCanceledOnTouchOutside(true);// 点击外部可关闭dialog
				dialog.show();

				// Requests a captcha for this invoice code, passing the current time as produced
				// by the DateUtils conversion. The handler's 180 case fills the dialog opened just
				// above.
				HttpInterface.getYanzhenImage(mContext, fapiaodaima, String.valueOf(DateUtils.getStringToDate(DateUtils.getCurrentDate())), new MHanlder(this));

				// 关闭窗口
				dialog.setOnCloseViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				// 重置验证码
				dialog.setOnResetTextListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Refresh requests a new captcha for the same invoice, and the reply
						// replaces the image and may change the hint.
						HttpInterface.getYanzhenImage(mContext, fapiaodaima, String.valueOf(DateUtils.getStringToDate(DateUtils.getCurrentDate())), new MHanlder(activity));
					}
				});

				// 验证码取消
				dialog.setOnCancelListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				// 验证码提交
				dialog.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The amount argument is fapiaoMoney when the extra was given, else
						// jiaoyanma.
						String fpje;
						if(fapiaoMoney != null)
							fpje = fapiaoMoney;
						else
							fpje = jiaoyanma;
						// Sends the typed code together with the oldweb, yzmSj and jmmy values
						// saved from the last captcha reply. An absent oldweb is read through
						// SharedPreferencesUtil.getInteger with no default given here.
						HttpInterface.get_yanzheng_query(mContext, fapiaodaima, 
								fapiaohaoma, fapiaoDate, fpje, 
								SharedPreferencesUtil.getInteger(mContext, "Note", "oldweb"),
								((EditText) dialog.getCheckText()).getText().toString(), 
								SharedPreferencesUtil.getString(mContext, "Note", "yzmSj"), 
								SharedPreferencesUtil.getString(mContext, "Note", "jmmy"), 
								userid, 
								new MHanlder(activity));
						
						// The detail reload starts right after the check request without waiting
						// for its reply, so cases 171 and 181 can arrive in either order. Case 181
						// reads data from whichever detail reply came last.
						getdata();
						dialog.dismiss();
					}
				});
			} catch (Exception e) {
				// Any exception while building or wiring the dialog is only printed, and the rest
				// of the dialog setup is skipped.
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key finishes with the same slide-down animation as the back text but
		// sets no result, so the caller gets the default canceled result. Every other key event
		// returns false and is not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
			return true;
		}
		return false;
	}
}
