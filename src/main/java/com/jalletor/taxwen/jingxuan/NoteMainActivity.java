/*
 * Shows a paged, pull-to-refresh list of receipt records for the selected company and receipt
 * kind, with sort and filter choices, bulk selection for delete or export, slide-to-delete,
 * editing and an online check dialog that uses a captcha. Every network call goes through
 * HttpInterface with a new MHanlder. Its handleMessage parses the JSON reply by msg.what and
 * updates the static lists list_note and list, the adapters and the views. The current company id
 * and name, the receipt kind and the captcha parameters live in SharedPreferences under "NOTE" and
 * "Note", and several methods read them back instead of taking them as arguments. page_note,
 * goget_flag and dataflag together decide which query refresh and load-more repeat; only the
 * filter screen's result (request 170) sets dataflag to anything but 0.
 */
package com.jalletor.taxwen.jingxuan;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.adpater.NoteAdapter;
import com.jalletor.taxwen.jingxuan.adpater.NoteMainAdapter;
import com.jalletor.taxwen.jingxuan.adpater.NotePopListAdapter;
import com.jalletor.taxwen.jingxuan.entity.NoteItem;
import com.jalletor.taxwen.jingxuan.entity.NotePopListItem;
import com.jalletor.taxwen.jingxuan.entity.ProjectItem;
import com.jalletor.taxwen.jingxuan.listener.FirstEvent;
import com.jalletor.taxwen.jingxuan.listener.ItemClickEvent;
import com.jalletor.taxwen.jingxuan.utils.DateUtils;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.MyDialog;
import com.jalletor.taxwen.jingxuan.utils.ReceiptType;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.views.SlidingDeleteListView;
import com.jalletor.taxwen.jingxuan.views.SlidingDeleteSlideView;
import com.jalletor.taxwen.jingxuan.views.YanZhengDialog;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.util.Base64;

/**
 * Serves as the click listener for every header, toolbar and mode view registered in initView, and
 * as the pull-refresh and load-more listener of mListView, so onClick dispatches by comparing the
 * clicked view with each field.
 */
public class NoteMainActivity extends BaseActivity implements
		View.OnClickListener, SlidingDeleteListView.IXListViewListener {
	private Context mContext;
	/**
	 * Self reference used by the anonymous listeners and inner classes when starting activities,
	 * building handlers or re-attaching the click listener.
	 */
	private NoteMainActivity activity;
	private ListView popListView, popListViewCompany;
	private SlidingDeleteListView mListView;
	private View daochu_quanxuan_lay, daochu_daochu_lay;
	/**
	 * Select-all icons for delete mode and export mode; setvisiable(0) resets both to the unchosen
	 * picture.
	 */
	public ImageView img_quanxuan_daochu, img_quanxuan_delete;
	/**
	 * True while every loaded row is marked in delete mode; the next tap on quanxuan_lay then
	 * clears the marks instead of setting them.
	 */
	public boolean quanxuan_shanchu = false;// 全选点击 delete 默认 不是
	public boolean quanxuan_daochu = false;//点击导出 全选 ， 默认 不是
	private View paixu_view, shanchu_view, daochu_view, bottom_view,
			contentView, close, note_daochu_lay, note_bianji_lay,
			click_view_note, click_view_project;
	private ImageView click_view__imageView_project, click_view__imageView_note,
			composerButtonsShowHideButton;
	private TextView click_view__textView_project, click_view__textView_note,
			note_daochu_tv, note_bianji_tv, supplier_list_tv,
			supplier_list_campany_tv, totalCount_tv;

	private int intwidth, intheight;
	private boolean viewShow = false;
	private PopupWindow popMenu, popMenuCompany;
	/**
	 * Static formatter that each of the three static date helpers replaces with a new instance on
	 * every call.
	 */
	public static SimpleDateFormat sf = null;
	private String currentSelect, currentSelectCompany;
	private ProgressBar mypro;
	private View supplier_list_lay, supplier_list_campany_lay;
	/**
	 * Static, so it outlives one screen instance; onCreate clears it so a new screen starts empty.
	 * Each adapter built in setListAdapter gets this same list, so changes show after
	 * notifyDataSetChanged.
	 */
	private static List<NoteItem> list_note = new ArrayList<NoteItem>();
	private NoteAdapter mNoteAdapter;
	private NoteMainAdapter mNoteMainAdapter;
	/**
	 * Filled from the "page" object of a list reply; onLoadMore compares page_note * pageSize with
	 * totalCount to decide whether another page exists.
	 */
	private static int pageSize, totalCount, totalPage;
	/**
	 * 1-based number of the last page asked for; set back to 1 before every fresh query and raised
	 * by onLoadMore.
	 */
	private int page_note;
	/**
	 * Companies shown in the company popup, shared with mNoteMainAdapter and refilled by reply
	 * 156.
	 */
	private static List<ProjectItem> list = new ArrayList<ProjectItem>();
	private NotePopListAdapter menuAdapter1;
	private List<NotePopListItem> menuData1;
	/**
	 * Captcha image bytes and captcha kind from the last reply 180; state keeps its old value when
	 * a reply lacks it.
	 */
	private static byte[] dat;
	private static String state;
	private YanZhengDialog dialog;
	private static String userid;
	/**
	 * 0 until the user opens the company popup. While it is 0, each company-list reply makes the
	 * company with main == 1 the current one; setting it to 1 keeps the user's own choice.
	 */
	private static int clickCompany;
	/**
	 * Index of the chosen sort order: both the row of menuData1 and the case in goget_note, so 0
	 * to 4, with 0 (newest entry first) as the start.
	 */
	private int goget_flag = 0;// 记录popWindow 点击ITEM position（默认最新录入）
	private NoteItem mNoteItem;
	/**
	 * Receipt kind sent as "open"; kept in step with the "receiptOpen" preference, which the
	 * filter path and reply 162 read instead.
	 */
	private int noteflag = 1;// 筛选张数 普通 =1 ，专用 = 0 (默认普通)
	/**
	 * Filter values from the last filter result, kept so onRefresh and onLoadMore can resend the
	 * same query; open and wcompanyId are fixed when the filter result arrives.
	 */
	private String jine_start, jine_end, date_start, date_end, mingcheng,
			status, open, wcompanyId, yanZhengQuery;
	private View quanxuan_lay, delete_lay, shaixuan_lay, note_wancheng_lay;
	/**
	 * dataflag: 1 puts the filter dates in the invoice-date slots, 2 in the entry-date slots.
	 * onRefresh and onLoadMore treat any other value as unfiltered and go through goget_note.
	 */
	private int dataflag, dataTimeflag;// 筛选查询flag
	/**
	 * Last item of the selection when export was started; removed from list_note if export returns
	 * result code 2.
	 */
	private NoteItem c;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_lay);
		mContext = this;
		// uid is read before any request, since goget_note and the company-list call both send it.
		userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		activity = this;
		page_note = 1;
		clickCompany = 0;
		// Clears the reload flag so onResume, which runs right after onCreate, does not load the
		// list a second time.
		SharedPreferencesUtil.saveBoolean(mContext, "NOTELISTREFERSH",
				"notelistrefersh", false);
		// Both lists are static, so entries from an earlier instance are dropped here before the
		// adapters are built over them.
		list_note.clear();
		list.clear();
		// Stored as 1 to match noteflag's default of normal receipts; the filter path reads this
		// preference, not the field.
		SharedPreferencesUtil.saveInteger(mContext, "NOTE", "receiptOpen", 1);
		// Order matters: initView must come first because initMenuData writes supplier_list_tv and
		// setListAdapter needs mListView, and initMenuData must precede initPopMenu, whose adapter
		// takes menuData1.
		initView();
		onitemclick();
		initMenuData();
		initPopMenu();
		initPopMenuCompany();
		setListAdapter(false);
		// Registering before the post lets this activity receive events posted from now on.
		EventBus.getDefault().register(this);
		EventBus.getDefault().post(new ItemClickEvent(1));
		// Requests page 1 with goget_flag 0, newest entry first.
		initdata_note();
	}

	/**
	 * 初始化 POPMENU　首次
	 */

	private void initPopMenu() {
		contentView = View.inflate(this, R.layout.popwin_supplier_list, null);
		// -1 for width and height is MATCH_PARENT, so the popup covers the screen below its
		// anchor.
		popMenu = new PopupWindow(contentView, -1, -1);
		popMenu.setOutsideTouchable(true);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup on platform versions that need one for that.
		popMenu.setBackgroundDrawable(new BitmapDrawable());
		popMenu.setFocusable(true);
		popMenu.setAnimationStyle(R.style.popwin_anim_style);
		popListView = (ListView) contentView
				.findViewById(R.id.popwin_supplier_list_lv);
		contentView.findViewById(R.id.popwin_supplier_list_bottom)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						popMenu.dismiss();
					}
				});
		menuAdapter1 = new NotePopListAdapter(mContext, menuData1);
		popListView.setAdapter(menuAdapter1);
		menuAdapter1.notifyDataSetChanged();
		popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				popMenu.dismiss();
				// The tapped row becomes the sort order: the header shows its title, goget_note is
				// asked with the current page_note, and only this row stays highlighted.
				currentSelect = menuData1.get(position).getTitle();
				supplier_list_tv.setText(currentSelect);
				goget_note(position, page_note);
				goget_flag = position;
				// Every row is unmarked first so exactly one row shows as chosen.
				for (int i = 0; i < menuData1.size(); i++) {// 初始不被选中
					menuData1.get(i).setStatus(false);
				}
				menuData1.get(position).setStatus(true);// 被选中改变颜色
				menuAdapter1.notifyDataSetChanged();// 通知改变
			}
		});
	}

	/**
	 * POP 选择公司
	 */
	private void initPopMenuCompany() {
		View contentView = View.inflate(this, R.layout.popwin_note_main, null);
		popMenuCompany = new PopupWindow(contentView, -1, -1);
		popMenuCompany.setOutsideTouchable(true);
		popMenuCompany.setBackgroundDrawable(new BitmapDrawable());
		popMenuCompany.setFocusable(true);
		popMenuCompany.setAnimationStyle(R.style.popwin_anim_style);
		popMenuCompany.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		View guanli_lay = contentView.findViewById(R.id.guanli_lay);
		guanli_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						NoteGuanliGongsiActivity.class);
				// Request code 30: onActivityResult reloads the company list when the management
				// screen returns result code 0.
				startActivityForResult(intent, 30);
			}
		});
		popListViewCompany = (ListView) contentView
				.findViewById(R.id.popwin_supplier_list_lv);
		contentView.findViewById(R.id.popwin_supplier_list_bottom)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						popMenuCompany.dismiss();
					}
				});
		// The adapter holds the static list itself, so reply 156 can refill it and call
		// notifyDataSetChanged without creating a new adapter.
		mNoteMainAdapter = new NoteMainAdapter(mContext, list);
		popListViewCompany.setAdapter(mNoteMainAdapter);
		popListViewCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				popMenuCompany.dismiss();
				// Names longer than six characters are cut for the header: an eight-character name
				// shows its first six plus "...". The full name and id go to preferences, where
				// goget_note and onResume read them.
				currentSelectCompany = list.get(pos).getName();
				if (currentSelectCompany.length() > 6) {
					currentSelectCompany = currentSelectCompany.substring(0, 6)
							+ "...";
				}
				supplier_list_campany_tv.setText(currentSelectCompany);
				SharedPreferencesUtil.saveString(mContext, "NOTE",
						"companyname", list.get(pos).getName());
				SharedPreferencesUtil.saveString(mContext, "NOTE", "companyid",
						list.get(pos).getId());
				// A company change drops saved filter conditions and reloads page 1 with the
				// current sort, so the list shows only the new company's receipts.
				deleteselectData();
				// 初始筛选数据为空
				page_note = 1;
				goget_note(goget_flag, page_note);
			}
		});

	}

	@Override
	protected void onResume() {
		// Read again on each resume because the scan button can send the user to the login screen.
		userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		// An empty saved company name means none is chosen yet, so the company list is fetched and
		// reply 156 picks one; otherwise the saved name is shown, cut to six characters plus "..."
		// when longer.
		if (SharedPreferencesUtil.getString(mContext, "NOTE", "companyname")
				.equals("")) {
			HttpInterface.get_company_list(mContext, userid, new MHanlder(this));
		} else if (SharedPreferencesUtil.getString(mContext, "NOTE",
				"companyname").length() > 6) {
			String s = SharedPreferencesUtil.getString(mContext, "NOTE",
					"companyname").substring(0, 6) + "...";
			supplier_list_campany_tv.setText(s);
		} else {
			supplier_list_campany_tv.setText(SharedPreferencesUtil.getString(
					mContext, "NOTE", "companyname"));
		}
		// When the NOTELISTREFERSH flag is set, page 1 is reloaded with the current sort, the
		// screen returns to normal mode, and the flag is cleared so this happens once per setting.
		if(SharedPreferencesUtil.getBoolean(mContext, "NOTELISTREFERSH", "notelistrefersh")){
			page_note = 1;
			setListAdapter(false);
			mNoteAdapter.notifyDataSetChanged();
			goget_note(goget_flag, page_note);
			setvisiable(0);
			SharedPreferencesUtil.saveBoolean(mContext, "NOTELISTREFERSH",
					"notelistrefersh", false);
		}
		
		super.onResume();
	}
	/**
	 * 按排序方式请求发票列表
	 * @param position
	 *            排序方式
	 * @param page_note
	 *            列表页数
	 */
	private void goget_note(int position, int page_note) {
		// The company id is read from preferences on every call, so a choice made in the company
		// popup applies here without passing it in.
		String companyId = SharedPreferencesUtil.getString(mContext, "NOTE",
				"companyid");
		String open = String.valueOf(noteflag);
		dataflag = 0;// 不带筛选：刷新与加载更多也不再筛选
		// Marks held by the adapter are cleared before a new query so the selection does not point
		// at rows that are about to be replaced.
		for (int i = 0; i < list_note.size(); i++) {
			mNoteAdapter.setItemisSelectedMap(i, false);
			mNoteAdapter.contactSelectedList.remove(list_note.get(i));
		}
		// Case order must match menuData1: 0 newest entry, 1 amount ascending, 2 amount
		// descending, 3 invoice date descending, 4 invoice date ascending. Any other position
		// sends no request. The eight empty strings leave all filter slots blank.
		switch (position) {
		case 0:
			HttpInterface.get_receipt_list(mContext, companyId, open, "", "",
					"", "", "", "", "", "", "id", "desc", userid,
					String.valueOf(page_note), new MHanlder(activity));
			break;
		case 1:
			HttpInterface.get_receipt_list(mContext, companyId, open, "", "",
					"", "", "", "", "", "", "receipt_money", "asc", userid,
					String.valueOf(page_note), new MHanlder(activity));
			break;
		case 2:
			HttpInterface.get_receipt_list(mContext, companyId, open, "", "",
					"", "", "", "", "", "", "receipt_money", "desc", userid,
					String.valueOf(page_note), new MHanlder(activity));
			break;
		case 3:
			HttpInterface.get_receipt_list(mContext, companyId, open, "", "",
					"", "", "", "", "", "", "receipt_date", "desc", userid,
					String.valueOf(page_note), new MHanlder(activity));
			break;
		case 4:
			HttpInterface.get_receipt_list(mContext, companyId, open, "", "",
					"", "", "", "", "", "", "receipt_date", "asc", userid,
					String.valueOf(page_note), new MHanlder(activity));
			break;
		default:
			break;
		}

	}

	/**
	 * 排序数据
	 */
	private void initMenuData() {
		// The five items are in the same order as the cases in goget_note, so a row index can be
		// used directly as the sort position.
		menuData1 = new ArrayList<NotePopListItem>();
		NotePopListItem item1 = new NotePopListItem();
		item1.setTitle("录入时间由近到远");
		// No row starts highlighted; the first tap in the sort popup marks one.
		item1.setStatus(false);
		menuData1.add(item1);
		NotePopListItem item2 = new NotePopListItem();
		item2.setTitle("金额从低到高");
		item2.setStatus(false);
		menuData1.add(item2);
		NotePopListItem item3 = new NotePopListItem();
		item3.setTitle("金额从高到底");
		item3.setStatus(false);
		menuData1.add(item3);
		NotePopListItem item4 = new NotePopListItem();
		item4.setTitle("开票日期从近到远");
		item4.setStatus(false);
		menuData1.add(item4);
		NotePopListItem item5 = new NotePopListItem();
		item5.setTitle("开票日期从远到近");
		item5.setStatus(false);
		menuData1.add(item5);
		// Matches the starting goget_flag of 0.
		supplier_list_tv.setText("录入时间由近到远");
	}

	/**
	 * 弹出查验dialog
	 */

	public void showNoticeDialog(final int position) {
		// An invoice issued today cannot be checked yet, so only a toast is shown and no dialog or
		// request is made.
		if (DateUtils.isToday(list_note.get(position).getFapiaoDate())) {
			ToastUtil.showzidingyiToast(mContext, 1, "当日开具发票最快可于次日进行查验");
		} else {
			try {
				// Kept in a field because the handler writes the captcha image and hint into this
				// dialog (reply 180) and dismisses it after the check (reply 181).
				dialog = new YanZhengDialog(mContext, R.style.note_yanzheng_dialog);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				// Asks for a captcha image using the invoice code and the current time in
				// milliseconds, converted from the current date string.
				HttpInterface.getYanzhenImage(mContext, list_note.get(position)
						.getFapiaodaima(), String.valueOf(DateUtils
						.getStringToDate(DateUtils.getCurrentDate())),
						new MHanlder(this));
				dialog.setOnCloseViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) { // 关闭按钮事件
						dialog.dismiss();
					}
				});

				dialog.setOnResetTextListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) { // 重置验证码状态

						// The reset control requests a new captcha for the same invoice; the reply
						// replaces the image in the same dialog.
						HttpInterface.getYanzhenImage(mContext, list_note
								.get(position).getFapiaodaima(), String
								.valueOf(DateUtils.getStringToDate(DateUtils
										.getCurrentDate())), new MHanlder(
								activity));
					}
				});

				dialog.setOnCancelListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) { // 点取消按钮的事件
						dialog.dismiss();
					}
				});

				dialog.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) { // 点击确认按钮的事件
						String fpje;
						// For the three receipt types named here the amount is sent as the check
						// value; every other type sends the check code instead.
						if (list_note.get(position).getFapiaoType()
								.equals(ReceiptType.ZYFP.getIndex())
								|| list_note.get(position).getFapiaoType()
										.equals(ReceiptType.YUNSHU.getIndex())
								|| list_note.get(position).getFapiaoType()
										.equals(ReceiptType.JDC.getIndex())) {
							fpje = list_note.get(position).getFapiaoMoney();
						} else {
							fpje = list_note.get(position).getJiaoyanma();
						}
						// oldweb, yzmSj and jmmy are the values stored from the last captcha reply
						// 180, and the typed text is the captcha answer, so a confirm only makes
						// sense after a captcha reply has arrived.
						HttpInterface.get_yanzheng_query(mContext, list_note
								.get(position).getFapiaodaima(), list_note
								.get(position).getFapiaohaoma(), list_note
								.get(position).getFapiaoDate(), fpje,
								SharedPreferencesUtil.getInteger(mContext,
										"Note", "oldweb"), ((EditText) dialog
										.getCheckText()).getText().toString(),
								SharedPreferencesUtil.getString(mContext,
										"Note", "yzmSj"),
								SharedPreferencesUtil.getString(mContext,
										"Note", "jmmy"), userid,
								new MHanlder(activity));
						// After the check is sent the list returns to newest-first; page_note is 0
						// / 10 + 1 = 1, so page 1 is reloaded.
						goget_flag = 0; // 置空
						page_note = goget_flag / 10 + 1;
						goget_note(goget_flag, page_note);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initdata_note() {
		// The request is sent first; the adapter is rebuilt in non-select mode while the reply is
		// pending and filled when reply 160 arrives.
		goget_note(goget_flag, page_note);
		setListAdapter(false);
		mNoteAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Popups and the dialog are dismissed so no window stays attached to the destroyed
		// activity.
		if (popMenu != null) {
			popMenu.dismiss();
			popMenu = null;
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (popMenuCompany != null) {
			popMenuCompany.dismiss();
			popMenuCompany = null;
		}
		// Saved filter conditions are cleared and receiptOpen set to 0 so the next screen starts
		// without them.
		deleteselectData();
		SharedPreferencesUtil.saveInteger(mContext, "NOTE", "receiptOpen", 0); // 置空
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus
	 * 
	 * @param event
	 */

	public void onEventMainThread(FirstEvent event) {
		// Status 1 fetches the company list again with a freshly read uid; status 2 reloads page 1
		// with the current sort; other values are ignored.
		if (event.getStutas() == 1) {
			userid = SharedPreferencesUtil
					.getString(mContext, "USERINFO", "uid");
			HttpInterface
					.get_company_list(mContext, userid, new MHanlder(this));
		} else if (event.getStutas() == 2) {
			page_note = 1;
			goget_note(goget_flag, page_note);
		}
	}

	/**
	 * 点击编辑，导出等按钮控制
	 * 
	 * @param section
	 */
	public void setvisiable(int section) {
		// 0 is normal mode (bottom bar, export and edit buttons and scan button shown, select-all
		// icons reset), 1 is delete mode and 2 is export mode; 1 and 2 show the done button and
		// hide the rest.
		switch (section) {
		case 0:
			shanchu_view.setVisibility(View.GONE);
			bottom_view.setVisibility(View.VISIBLE);
			daochu_view.setVisibility(View.GONE);
			img_quanxuan_delete
					.setImageResource(R.drawable.icon_saoma_unchose_b);// 点击 删除时
																		// 全选图片
			img_quanxuan_daochu
					.setImageResource(R.drawable.icon_saoma_unchose_b);
			note_wancheng_lay.setVisibility(View.GONE);
			note_daochu_lay.setVisibility(View.VISIBLE);
			note_bianji_lay.setVisibility(View.VISIBLE);
			composerButtonsShowHideButton.setVisibility(View.VISIBLE);
			break;
		case 1:
			bottom_view.setVisibility(View.GONE);
			shanchu_view.setVisibility(View.VISIBLE);
			daochu_view.setVisibility(View.GONE);
			note_wancheng_lay.setVisibility(View.VISIBLE);
			note_daochu_lay.setVisibility(View.GONE);
			note_bianji_lay.setVisibility(View.GONE);
			composerButtonsShowHideButton.setVisibility(View.GONE);
			break;
		case 2:
			bottom_view.setVisibility(View.GONE);
			shanchu_view.setVisibility(View.GONE);
			daochu_view.setVisibility(View.VISIBLE);
			note_wancheng_lay.setVisibility(View.VISIBLE);
			note_daochu_lay.setVisibility(View.GONE);
			note_bianji_lay.setVisibility(View.GONE);
			composerButtonsShowHideButton.setVisibility(View.GONE);
			break;
		}

	}

	private void initView() {
		mypro = (ProgressBar) findViewById(R.id.mypro);
		click_view__imageView_project = (ImageView) findViewById(R.id.click_view__imageView_project);
		click_view__imageView_note = (ImageView) findViewById(R.id.click_view__imageView_note);
		note_daochu_tv = (TextView) findViewById(R.id.note_daochu_tv);
		note_bianji_tv = (TextView) findViewById(R.id.note_bianji_tv);
		supplier_list_campany_tv = (TextView) findViewById(R.id.supplier_list_campany_tv);
		supplier_list_campany_lay = findViewById(R.id.supplier_list_campany_lay);
		totalCount_tv = (TextView) findViewById(R.id.totalCount_tv);
		supplier_list_lay = findViewById(R.id.supplier_list_lay);
		supplier_list_tv = (TextView) findViewById(R.id.supplier_list_tv);
		shaixuan_lay = findViewById(R.id.shaixuan_lay);
		paixu_view = findViewById(R.id.paixu_view);
		daochu_view = findViewById(R.id.daochu_view);
		daochu_quanxuan_lay = findViewById(R.id.daochu_quanxuan_lay);
		daochu_daochu_lay = findViewById(R.id.daochu_daochu_lay);
		img_quanxuan_daochu = (ImageView) findViewById(R.id.img_quanxuan_daochu);
		note_wancheng_lay = findViewById(R.id.note_wancheng_lay);
		delete_lay = findViewById(R.id.delete_lay);
		quanxuan_lay = findViewById(R.id.quanxuan_lay);
		img_quanxuan_delete = (ImageView) findViewById(R.id.img_quanxuan_delete);
		shanchu_view = findViewById(R.id.shanchu_view);
		quanxuan_lay.setOnClickListener(this);
		delete_lay.setOnClickListener(this);
		daochu_quanxuan_lay.setOnClickListener(this);
		daochu_daochu_lay.setOnClickListener(this);
		note_wancheng_lay.setOnClickListener(this);
		shaixuan_lay.setOnClickListener(this);
		supplier_list_lay.setOnClickListener(this);
		supplier_list_campany_lay.setOnClickListener(this);
		img_quanxuan_delete.setImageResource(R.drawable.icon_saoma_unchose_b);// 点击
																				// 删除时
																				// 全选图片
		img_quanxuan_daochu.setImageResource(R.drawable.icon_saoma_unchose_b);
		note_daochu_lay = findViewById(R.id.note_daochu_lay);
		note_bianji_lay = findViewById(R.id.note_bianji_lay);
		click_view__textView_note = (TextView) findViewById(R.id.click_view__textView_note);
		click_view__textView_project = (TextView) findViewById(R.id.click_view__textView_project);
		click_view_note = findViewById(R.id.click_view_note);
		click_view_project = findViewById(R.id.click_view_project);
		click_view_note.setOnClickListener(this);
		click_view_project.setOnClickListener(this);
		note_daochu_lay.setOnClickListener(this);
		note_bianji_lay.setOnClickListener(this);
		click_view__textView_note.setTextColor(getResources().getColor(
				R.color.title_bg));
		click_view__textView_project.setTextColor(getResources().getColor(
				R.color.cb8));
		click_view__imageView_note.setImageResource(R.drawable.icon_ys);
		click_view__imageView_project.setImageResource(R.drawable.icon_ykhui);
		// 底部view测量
		bottom_view = findViewById(R.id.bottom_view);
		// Both specs are UNSPECIFIED with size 0, so measure reports the view's natural size
		// before any layout pass.
		int intw = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int inth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		bottom_view.measure(intw, inth);
		intwidth = bottom_view.getMeasuredWidth();
		intheight = bottom_view.getMeasuredHeight();
		composerButtonsShowHideButton = (ImageView) findViewById(R.id.composer_buttons_show_hide_button_icon);
		composerButtonsShowHideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userid = SharedPreferencesUtil.getString(mContext,
						"USERINFO", "uid");
				// Without a stored uid the user is sent to login (request 3100); otherwise the
				// scanner opens with the current receipt kind, and request 80 reloads the list
				// when it returns.
				if ("".equals(userid)) {
					Intent intent = new Intent(activity, VerificationLoginActivity.class);
					startActivityForResult(intent, 3100);
				} else {
					Intent intent = new Intent(activity, CaptureActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("noteflag", noteflag);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 80);
				}

			}
		});
		// listView 管理
		mListView = (SlidingDeleteListView) findViewById(R.id.mListView);
		// Enables both pull-to-refresh and pull-to-load, which call onRefresh and onLoadMore, plus
		// the per-row sliding delete.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setEnableSlidingDelete(true);
		mListView.setXListViewListener(this);
		close = findViewById(R.id.back_layout);
		close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == close) {
			// Leaves with RESULT_OK, the same way the back key does in onKeyDown.
			setResult(Activity.RESULT_OK);
			this.finish();
		} else if (v == click_view_note) {
			// Switching kind updates both noteflag and the receiptOpen preference, because
			// goget_note reads the field while the filter path and reply 162 read the preference;
			// filters are cleared and page 1 is reloaded.
			noteflag = 1;
			SharedPreferencesUtil.saveInteger(mContext, "NOTE", "receiptOpen",
					1);// 查询为普通发票
			deleteselectData();
			page_note = 1;
			goget_note(goget_flag, page_note);
			click_view__textView_note.setTextColor(getResources().getColor(
					R.color.title_bg));
			click_view__textView_project.setTextColor(getResources().getColor(
					R.color.cb8));
			click_view__imageView_note.setImageResource(R.drawable.icon_ys);
			click_view__imageView_project
					.setImageResource(R.drawable.icon_ykhui);
		} else if (v == click_view_project) {
			noteflag = 0;
			SharedPreferencesUtil.saveInteger(mContext, "NOTE", "receiptOpen",
					0);// 查询为专用发票
			deleteselectData();
			page_note = 1;
			goget_note(goget_flag, page_note);
			click_view__textView_project.setTextColor(getResources().getColor(
					R.color.title_bg));
			click_view__textView_note.setTextColor(getResources().getColor(
					R.color.cb8));
			click_view__imageView_note.setImageResource(R.drawable.icon_yshui);
			click_view__imageView_project.setImageResource(R.drawable.icon_yk);
		} else if (v == note_daochu_lay) {
			// setListAdapter(true) rebuilds the adapter in its selectable mode so rows can be
			// marked for export.
			setvisiable(2);
			setListAdapter(true);
		} else if (v == note_bianji_lay) {
			// Edit mode posts ItemClickEvent(0) before switching; note_wancheng_lay posts
			// ItemClickEvent(1) when leaving.
			EventBus.getDefault().post(new ItemClickEvent(0));
			setvisiable(1);
			setListAdapter(true);
		} else if (v == quanxuan_lay) {// 删除全选点击
			// Both branches clear every mark; the adapter is rebuilt in select mode when the done
			// button is visible, meaning a delete or export mode is open, and in normal mode
			// otherwise.
			if (quanxuan_shanchu) {
				if (note_wancheng_lay.getVisibility() == View.VISIBLE) {
					setListAdapter(true);
					img_quanxuan_delete
							.setImageResource(R.drawable.icon_saoma_unchose_b);
					quanxuan_shanchu = false;
					for (int i = 0; i < list_note.size(); i++) {
						mNoteAdapter.setItemisSelectedMap(i, false);
						mNoteAdapter.contactSelectedList.remove(list_note
								.get(i));
					}
					mNoteAdapter.notifyDataSetChanged();
				} else {
					setListAdapter(false);
					img_quanxuan_delete
							.setImageResource(R.drawable.icon_saoma_unchose_b);
					quanxuan_shanchu = false;
					for (int i = 0; i < list_note.size(); i++) {
						mNoteAdapter.setItemisSelectedMap(i, false);
						mNoteAdapter.contactSelectedList.remove(list_note
								.get(i));
					}
					mNoteAdapter.notifyDataSetChanged();
				}

			} else {
				// Marks every row already in list_note; rows on pages not yet loaded are not
				// included.
				setListAdapter(true);
				img_quanxuan_delete
						.setImageResource(R.drawable.icon_saoma_chose);
				quanxuan_shanchu = true;
				for (int i = 0; i < list_note.size(); i++) {
					mNoteAdapter.setItemisSelectedMap(i, true);
					mNoteAdapter.contactSelectedList.add(list_note.get(i));
				}
				mNoteAdapter.notifyDataSetChanged();
			}
		} else if (v == delete_lay) {// 删除item
			// Selected rows are removed locally before the request is sent. Their ids are joined
			// with commas via Utils.join and passed through Utils.qudouhao. With nothing selected
			// no request is made and the adapter is not rebuilt.
			List<String> list = new ArrayList<>();
			for (NoteItem c : mNoteAdapter.contactSelectedList) {
				list.add(c.getId()); 
				list_note.remove(c);
			}
			if (list.size() != 0) {
				HttpInterface.receipt_delete(mContext, SharedPreferencesUtil.getString(mContext, "USERINFO",
								"uid"), Utils.qudouhao(Utils.join(list, ",")),new MHanlder(activity));
				// The selection is emptied and the adapter rebuilt in normal mode; the server's
				// reply is handled by MHanlder.
				mNoteAdapter.contactSelectedList.clear();
				setListAdapter(false);// 将全选数据置空
			}
		} else if (v == note_wancheng_lay) {
			// Leaves delete or export mode: posts ItemClickEvent(1), restores normal views and
			// rebuilds the adapter without selection.
			EventBus.getDefault().post(new ItemClickEvent(1));
			setvisiable(0);
			setListAdapter(false);
		} else if (v == daochu_quanxuan_lay) {
			// Same toggle as the delete select-all, but driven by quanxuan_daochu and the export
			// icon.
			if (quanxuan_daochu) {
				if (note_wancheng_lay.getVisibility() == View.VISIBLE) {
					setListAdapter(true);
					img_quanxuan_daochu
							.setImageResource(R.drawable.icon_saoma_unchose_b);
					quanxuan_daochu = false;
					for (int i = 0; i < list_note.size(); i++) {
						mNoteAdapter.setItemisSelectedMap(i, false);
						mNoteAdapter.contactSelectedList.remove(list_note
								.get(i));
					}
					mNoteAdapter.notifyDataSetChanged();
				} else {
					setListAdapter(false);
					img_quanxuan_daochu
							.setImageResource(R.drawable.icon_saoma_unchose_b);
					quanxuan_daochu = false;
					for (int i = 0; i < list_note.size(); i++) {
						mNoteAdapter.setItemisSelectedMap(i, false);
						mNoteAdapter.contactSelectedList.remove(list_note
								.get(i));
					}
					mNoteAdapter.notifyDataSetChanged();
				}

			} else {
				setListAdapter(true);
				img_quanxuan_daochu
						.setImageResource(R.drawable.icon_saoma_chose);
				quanxuan_daochu = true;
				for (int i = 0; i < list_note.size(); i++) {
					mNoteAdapter.setItemisSelectedMap(i, true);
					mNoteAdapter.contactSelectedList.add(list_note.get(i));
				}
				mNoteAdapter.notifyDataSetChanged();
			}
		}

		else if (v == shaixuan_lay) {//筛选
			// Request code 170: the filter screen returns its values with result code 3.
			Intent intent = new Intent(activity, NoteShaixuanActivity.class);
			startActivityForResult(intent, 170);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		} else if (v == daochu_daochu_lay) {//导出
			// Ids of the marked rows go to NoteDaochuActivity under "list"; this.c ends up as the
			// last marked item. Nothing opens when no row is marked.
			List<String> list = new ArrayList<String>();
			for (NoteItem c : mNoteAdapter.contactSelectedList) {
				list.add(c.getId());
				this.c = c;
			}
			if (list.size() != 0) {
				Intent intent = new Intent(mContext, NoteDaochuActivity.class);
				intent.putStringArrayListExtra("list", (ArrayList<String>) list);
				startActivityForResult(intent, 1025);
			}
		} else if (v == supplier_list_lay) {
			// The adapter is set again before showing so the popup reflects the current highlight
			// in menuData1.
			popListView.setAdapter(menuAdapter1);
			popMenu.showAsDropDown(supplier_list_lay, 0, 2);
		} else if (v == supplier_list_campany_lay) {
			// clickCompany = 1 stops reply 156 from replacing the user's choice with the main
			// company. The popup opens at once and its rows appear when the reply arrives.
			clickCompany = 1;
			HttpInterface.get_company_list(mContext, userid, new MHanlder(this));
			popMenuCompany.showAsDropDown(supplier_list_campany_lay, 0, 2);
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1025:
			// Result code 2 from export drops the remembered item, returns to normal mode and
			// reloads page 1.
			if (resultCode == 2) {
				list_note.remove(c);
				setvisiable(0);
				setListAdapter(false);
				page_note = 1;
				goget_note(goget_flag, page_note);
			}

			break;
		case 30:
			// Result code 0 is Activity.RESULT_CANCELED; the company list is reloaded so changes
			// made on the management screen show.
			if (resultCode == 0) {
				HttpInterface.get_company_list(mContext, userid, new MHanlder(
						this));
			}

			break;
		case 80:
			// After the scanner returns, any result code, saved filters are cleared and page 1 is
			// reloaded.
			deleteselectData();
			page_note = 1;
			goget_note(goget_flag, page_note);
			break;
		case 170:// 筛选
			if (resultCode == 3) {
				// The returned values are kept in fields so onRefresh and onLoadMore can resend
				// the same filtered query.
				jine_start = data.getStringExtra("jine_start");
				jine_end = data.getStringExtra("jine_end");
				date_start = data.getStringExtra("date_start");
				date_end = data.getStringExtra("date_end");
				mingcheng = data.getStringExtra("mingcheng");
				status = data.getStringExtra("status");
				dataTimeflag = data.getIntExtra("flag", 0);
				dataflag = data.getIntExtra("dataflag", 0);

				page_note = 1;
				wcompanyId = SharedPreferencesUtil.getString(mContext, "NOTE",
						"companyid");
				open = String.valueOf(SharedPreferencesUtil.getInteger(mContext,
						"NOTE", "receiptOpen"));
				// dataflag 1 (开票日期) sends the dates in the invoice-date slots, and anything else
				// (录入日期) sends them in the entry-date slots. The filter values stay in fields so
				// refresh and load-more repeat the same query.
				if (dataflag == 1) {// 开票日期
					HttpInterface.get_receipt_list(mContext, wcompanyId, open,
							status, mingcheng, date_start, date_end, "", "",
							jine_start, jine_end, "id", "desc", userid,
							String.valueOf(page_note), new MHanlder(activity));
				} else {// 录入日期
					HttpInterface.get_receipt_list(mContext, wcompanyId, open,
							status, mingcheng, "", "", date_start, date_end,
							jine_start, jine_end, "id", "desc", userid,
							String.valueOf(page_note), new MHanlder(activity));
				}

			}
			break;
		}
	}

	public void setListAdapter(boolean bool) {
		// A new adapter is built on every call, so marks held by the previous one are lost; bool
		// selects the selectable mode. The listeners connect row actions back to this activity.
		mNoteAdapter = new NoteAdapter(mContext, activity, list_note,
				new onSlideListener(), new onDeleteListen(),
				new onUpdateListenr(), new OnShowListener(), bool,
				new OnmyselfloadmoreListener());
		mListView.setAdapter(mNoteAdapter);
	}

	/**
	 * 清空保存的筛选条件
	 */

	public void deleteselectData() {
		// Only the preference copies are cleared; the filter fields in this activity and dataflag
		// keep their values until goget_note or a new filter result replaces them.
		SharedPreferencesUtil.saveString(mContext, "NOTE", "jine_start", "");
		SharedPreferencesUtil.saveString(mContext, "NOTE", "jine_end", "");
		SharedPreferencesUtil.saveString(mContext, "NOTE", "date_start", "");
		SharedPreferencesUtil.saveString(mContext, "NOTE", "date_end", "");
		SharedPreferencesUtil.saveString(mContext, "NOTE", "mingcheng", "");
		SharedPreferencesUtil.saveString(mContext, "NOTE", "status", "");
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Every refresh restarts at page 1 and resends the query chosen by dataflag.
		mListView.preparetoRefresh();
		page_note = 1;
		// Offline, only a network error toast is shown and the refresh spinner is stopped.
		if (Utils.isConnect(mContext)) {
			if (dataflag == 1) {// 开票日期
				HttpInterface.get_receipt_list(mContext, wcompanyId, open,
						status, mingcheng, date_start, date_end, "", "",
						jine_start, jine_end, "id", "desc", userid,
						String.valueOf(page_note), new MHanlder(activity));
			} else if (dataflag == 2) {// 录入日期
				HttpInterface.get_receipt_list(mContext, wcompanyId, open,
						status, mingcheng, "", "", date_start, date_end,
						jine_start, jine_end, "id", "desc", userid,
						String.valueOf(page_note), new MHanlder(activity));
			} else {
				goget_note(goget_flag, page_note);
			}
		} else {
			ToastUtil.showzidingyiToast(mContext, 1,
					mContext.getResources().getString(R.string.network_error));
			mListView.stopRefresh();
		}
	}

	/**
	 * 加载更多
	 */

	@Override
	public void onLoadMore() {
		// The spinner is shown first; it is hidden at the end of the list or when reply 160
		// reports no rows.
		mypro.setVisibility(View.VISIBLE);
			// This is the last page once the pages loaded cover totalCount. For example, with
			// pageSize 10 and totalCount 25, page 3 gives 30 >= 25, so load-more is ended, the
			// spinner hidden and no further page asked for.
			if(page_note*pageSize>=totalCount){
				mListView.LoadFinish();
				mypro.setVisibility(View.GONE);
				return;
			}
			// The page number is raised before the request, so the reply is for the next page of
			// the same query.
			page_note++;
			if (dataflag == 1) {// 开票日期
				HttpInterface.get_receipt_list(mContext, wcompanyId, open,
						status, mingcheng, date_start, date_end, "", "",
						jine_start, jine_end, "id", "desc", userid,
						String.valueOf(page_note), new MHanlder(activity));
			} else if (dataflag == 2) {
				HttpInterface.get_receipt_list(mContext, wcompanyId, open,
						status, mingcheng, "", "", date_start, date_end,
						jine_start, jine_end, "id", "desc", userid,
						String.valueOf(page_note), new MHanlder(activity));
			} else {
				goget_note(goget_flag, page_note);
			}
	}

	@Override
	public void onScrollListener(int position) {

	}

	@Override
	public void onScrollListenerBottom() {

	}

	@Override
	public void onstopitemclick() {
		// Removes row clicks; onitemclick puts them back.
		mListView.setOnItemClickListener(null);
	}

	@Override
	public void onitemclick() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is read through the parent's adapter so the position matches whatever
				// that adapter holds, then its fields go to the detail screen as extras.
				NoteItem noteItem = (NoteItem) parent.getAdapter().getItem(
						position);
				Intent intent = new Intent(activity, NoteDetailActivity.class);
				intent.putExtra("receiptId", noteItem.getId());
				intent.putExtra("area", noteItem.getArea());//属地
				intent.putExtra("position", position);
				intent.putExtra("fapiaoType", noteItem.getFapiaoType());
				intent.putExtra("fapiaodaima", noteItem.getFapiaodaima());
				intent.putExtra("fapiaohaoma", noteItem.getFapiaohaoma());
				intent.putExtra("fapiaoDate", noteItem.getFapiaoDate());
				intent.putExtra("fapiaoMoney", noteItem.getFapiaoMoney());
				intent.putExtra("jiaoyanma", noteItem.getJiaoyanma());
				startActivity(intent);
				activity.overridePendingTransition(R.anim.push_up_in,
						R.anim.push_up_out);
			}
		});
	}

	/**
	 * One instance is created per request; handleMessage dispatches on msg.what and works on the
	 * outer activity's fields and views.
	 */
	public class MHanlder extends Handler {
		WeakReference<NoteMainActivity> mactivity;

		public MHanlder(NoteMainActivity activity) {
			mactivity = new WeakReference<NoteMainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 156: // 公司列表
				try {
					// The list is cleared and the popup updated before parsing, so a non-200
					// status or a parse failure leaves the company popup empty.
					String res = msg.obj.toString();
					list.clear();
					mNoteMainAdapter.notifyDataSetChanged();
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						if (obj.has("status")) {
							int r = obj.optInt("status");
							if (r != 200) {
								ToastUtil.showzidingyiToast(mContext, 1,
										obj.optString("statusMessage"));
								break;
							}
						}

						JSONArray array = obj.optJSONArray("data");
						// An account with no companies gets one created with the fixed name, code
						// and main flag 1; reply 157 only shows an error message.
						if (array.length() == 0) {// 没有数据，请求接口 新建公司
							// 请求新建新用户默认公司
							HttpInterface.company_add(
									"默认公司", "000000", userid, String.valueOf(1),
									mContext, new MHanlder(activity));
						} else {
							for (int i = 0; i < array.length(); i++) {
								JSONObject item = array.optJSONObject(i);
								ProjectItem mNoteItem = new ProjectItem();
								mNoteItem.setId(item.getString("id"));
								mNoteItem.setName(item.getString("name"));
								mNoteItem.setTaxid(item.getString("taxid"));
								mNoteItem.setMain(item.getInt("main"));

								// With exactly one company, it becomes both the default (MR keys)
								// and the current company, and the header shows its name, cut to
								// six characters plus "..." when longer.
								if (array.length() == 1) {
									SharedPreferencesUtil
											.saveString(mContext, "NOTE",
													"MRcompanyname", item
															.getString("name"));
									SharedPreferencesUtil.saveString(mContext,
											"NOTE", "companyname",
											item.getString("name"));
									SharedPreferencesUtil.saveString(mContext,
											"NOTE", "MRcompanyid",
											item.getString("id"));
									SharedPreferencesUtil.saveString(mContext,
											"NOTE", "companyid",
											item.getString("id"));
									if (SharedPreferencesUtil.getString(
											mContext, "NOTE", "companyname")
											.length() > 6) {
										String s = SharedPreferencesUtil
												.getString(mContext, "NOTE",
														"companyname")
												.substring(0, 6)
												+ "...";
										supplier_list_campany_tv.setText(s);
									} else {
										supplier_list_campany_tv
												.setText(SharedPreferencesUtil
														.getString(mContext,
																"NOTE",
																"companyname"));
									}
								} else if (item.getString("id")
										.equals(SharedPreferencesUtil
												.getString(mContext, "NOTE",
														"companyid"))) {// 当前选中的公司，更新名称
									SharedPreferencesUtil
											.saveString(mContext, "NOTE",
													"companyname",
													item.getString("name"));
									if (SharedPreferencesUtil.getString(
											mContext, "NOTE", "companyname")
											.length() > 6) {
										String s = SharedPreferencesUtil
												.getString(mContext, "NOTE",
														"companyname")
												.substring(0, 6)
												+ "...";
										supplier_list_campany_tv.setText(s);
									} else {
										supplier_list_campany_tv
												.setText(SharedPreferencesUtil
														.getString(mContext,
																"NOTE",
																"companyname"));
									}
								}
								// While clickCompany is 0, the company with main == 1 becomes the
								// default and current one and its name is shown, overriding the
								// saved choice.
								if (clickCompany == 0) {// 点击默认
									if (item.getInt("main") == 1) {
										SharedPreferencesUtil.saveString(
												mContext, "NOTE",
												"MRcompanyname",
												item.getString("name"));
										SharedPreferencesUtil.saveString(
												mContext, "NOTE",
												"companyname",
												item.getString("name"));
										SharedPreferencesUtil.saveString(
												mContext, "NOTE",
												"MRcompanyid",
												item.getString("id"));
										SharedPreferencesUtil.saveString(
												mContext, "NOTE", "companyid",
												item.getString("id"));
										if (SharedPreferencesUtil.getString(
												mContext, "NOTE", "companyname")
												.length() > 6) {
											String s = SharedPreferencesUtil
													.getString(mContext, "NOTE",
															"companyname")
													.substring(0, 6)
													+ "...";
											supplier_list_campany_tv
													.setText(s);
										} else {
											supplier_list_campany_tv
													.setText(SharedPreferencesUtil
															.getString(mContext,
																	"NOTE",
																	"companyname"));
										}
									}
								}
								list.add(mNoteItem);
							}
							// Runs once after all companies are parsed, so page 1 is requested for
							// whichever company id was saved above.
							initdata_note();
						}
						mNoteMainAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mNoteMainAdapter.notifyDataSetChanged();
				}
				break;
			case 157: // 新建新用户 默认公司返回
				try {
					String res = msg.obj.toString();
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						if (obj.has("status")) {
							int r = obj.optInt("status");
							if (r != 200) {
								ToastUtil.showzidingyiToast(mContext, 1,
										obj.optString("statusMessage"));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 160: // 发票列表
				try {
					String res = msg.obj.toString();
					System.out.print("res=" + res);
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						if (obj.has("status")) {
							int r = obj.optInt("status");
							if (r != 200) {
								mListView.stopRefresh();
								mListView.stopLoadMore();
								break;
							}
						}
						// arg1 of 1 means the reply replaces the list and drops the adapter's
						// selection; any other value appends the rows.
						if (msg.arg1 == 1) {
							list_note.clear();
							mNoteAdapter.contactSelectedList.clear();
						}
						// totalCount and pageSize are updated only when "page" is present;
						// otherwise the values from an earlier reply remain.
						if (obj.has("page")) {
							JSONObject objp = obj.optJSONObject("page");
							totalCount = objp.optInt("totalCount");
							pageSize = objp.optInt("pageSize");
							totalPage = objp.optInt("pageSize");
							totalCount_tv.setText("共"
									+ String.valueOf(totalCount) + "张");
						}
						JSONArray array = obj.optJSONArray("data");
						// An empty result stops both spinners, ends load-more and detaches the
						// export and edit click listeners so those modes cannot open on an empty
						// list; a non-empty one restores them.
						if (totalCount == 0) {// 判断条数是否为0
							note_daochu_tv.setTextColor(activity
									.getResources().getColor(R.color.cb8));
							note_bianji_tv.setTextColor(activity
									.getResources().getColor(R.color.cb8));
							mListView.stopRefresh();
							mListView.stopLoadMore();
							mListView.LoadFinish();
							mypro.setVisibility(View.GONE);
							note_daochu_lay.setOnClickListener(null);
							note_bianji_lay.setOnClickListener(null);
						} else {
							note_daochu_tv.setTextColor(activity
									.getResources().getColor(R.color.title_bg));
							note_bianji_tv.setTextColor(activity
									.getResources().getColor(R.color.title_bg));
							note_daochu_lay.setOnClickListener(activity);
							note_bianji_lay.setOnClickListener(activity);
							for (int i = 0; i < array.length(); i++) {
								JSONObject item = array.optJSONObject(i);
								mNoteItem = new NoteItem();
								mNoteItem.setId(item.getString("id"));
								mNoteItem
										.setCompanyId(String.valueOf(item
												.getInt("companyId")));
								mNoteItem.setFapiaodaima(item
										.getString("receiptCode"));
								mNoteItem.setFapiaohaoma(item
										.getString("receiptNumber"));
								mNoteItem.setFapiaoType(item
										.getString("receiptType"));
								mNoteItem.setFapiaoDate(item
										.getString("receiptDate"));
								// Amount, check code, area, buyer and seller names are optional
								// and set only when present; the other fields use getString, which
								// throws JSONException when missing.
								if (item.has("receiptMoney")) {
									mNoteItem.setFapiaoMoney(item
											.getString("receiptMoney"));
								}
								if (item.has("receiptCheck")) {
									mNoteItem.setJiaoyanma(item
											.getString("receiptCheck"));
								}
								if(item.has("area")){	
									mNoteItem.setArea(item.getString("area"));//专用发票属地
								}
								 
								// If a required field is missing, parsing stops in the catch
								// below; rows added before that point stay in list_note.
								mNoteItem.setReceiptCheckStatus(item
										.getString("receiptCheckStatus"));
								mNoteItem.setCheckCode(item
										.getString("receiptOpen"));// 判断是否是专票
								if (item.has("receiptGfmc")) {
									mNoteItem.setKPCompanyName(item
											.getString("receiptGfmc"));// 专票购方
								}

								if (item.has("receiptXfmc")) {
									mNoteItem.setSPCompanyName(item
											.getString("receiptXfmc"));
								}

								list_note.add(mNoteItem);
							}
						}
						mNoteAdapter.notifyDataSetChanged();
						mListView.stopRefresh();
						mListView.stopLoadMore();
						String time = String.valueOf(System
								.currentTimeMillis());
						// The refresh time is passed as the current time in milliseconds as a
						// string.
						mListView.setRefreshTime(time);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mNoteAdapter.notifyDataSetChanged();
					mListView.stopRefresh();
					mListView.stopLoadMore();
				}
				break;
			case 162: // 成功后刷新第一页
				try {
					String res = msg.obj.toString();
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						if (obj.has("status")) {
							int r = obj.optInt("status");
							if (r != 200) {
								ToastUtil.showzidingyiToast(mContext, 1,
										obj.optString("statusMessage"));
								break;
							}
						}
						// On a success status the message is shown and page 1 is requested again
						// unfiltered, newest first, with company and kind read from preferences,
						// since dataflag is reset to 0.
						ToastUtil.showzidingyiToast(mContext, 0,
								obj.optString("statusMessage"));
						page_note = 1;
						dataflag = 0;// 不带筛选：刷新与加载更多也不再筛选
						String companyId = SharedPreferencesUtil.getString(
								mContext, "NOTE", "companyid");
						String open = String.valueOf(SharedPreferencesUtil
								.getInteger(mContext, "NOTE", "receiptOpen"));
						HttpInterface.get_receipt_list(mContext, companyId,
								open, "", "", "", "", "", "", "", "", "id",
								"desc", userid, String.valueOf(page_note),
								new MHanlder(activity));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 180: // 验证码 回调信息
				try {
					String res = msg.obj.toString();
					System.out.print("res = " + res);
					if (!"".equals(res)) {
						// Everything up to and including the first "(" is dropped; with no "("
						// indexOf gives -1, so substring(0) keeps the whole reply.
						res = res.substring(res.indexOf("(") + 1);
						JSONObject obj = new JSONObject(res);
						// state is static, so a reply without it reuses the one kept from an
						// earlier captcha reply. Without a decodable dat no image is shown.
						dat = null;
						if (obj.has("dat")) {
							try {
								dat = Base64.decode(obj
										.optString("dat"), Base64.DEFAULT);
								// The decoded bytes are also saved as a string; if the Base64 text
								// is invalid, dat stays null and the image is cleared.
								SharedPreferencesUtil.saveString(mContext,
										"Note", "dat", new String(dat));
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}
						}

						if (obj.has("state")) {
							state = obj.optString("state");
						}
						// yzmSj, jmmy and oldweb are stored so the confirm button of the dialog
						// can send them with the answer.
						if (obj.has("yzmSj")) {
							SharedPreferencesUtil.saveString(mContext, "Note",
									"yzmSj", obj.optString("yzmSj"));
						}

						if (obj.has("jmmy")) {
							SharedPreferencesUtil.saveString(mContext, "Note",
									"jmmy", obj.optString("jmmy"));
						}
						if (obj.has("oldweb")) {
							SharedPreferencesUtil.saveInteger(mContext, "Note",
									"oldweb", obj.optInt("oldweb"));
						}
						((ImageView) dialog.getCodeView())
								.setImageBitmap(dat != null ? BitmapFactory.decodeByteArray(
										dat, 0, dat.length) : null);

						// state 为验证码类型
						if ("00".equals(state)) {// 全部文字
							((EditText) dialog.getCheckText())
									.setHint("输入验证码中全部文字");
						} else if ("01".equals(state)) {
							((EditText) dialog.getCheckText())
									.setHint("输入验证码中红色文字");
						} else if ("02".equals(state)) {
							((EditText) dialog.getCheckText())
									.setHint("输入验证码中黄色文字");
						} else if ("03".equals(state)) {
							((EditText) dialog.getCheckText())
									.setHint("输入验证码中蓝色文字");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 181: // get_yanzheng_query 校验请求
				// A reply with an "error" key shows its "msg" in a new dialog; any other JSON
				// shows the success title. In both cases the captcha dialog is closed.
				yanZhengQuery = msg.obj.toString();
				System.out.print("yanZhengQuery = " + yanZhengQuery);
				if (!"".equals(yanZhengQuery)) {
					try {
						JSONObject obj = new JSONObject(yanZhengQuery);
						if (obj.has("error")) {
							String errorMsg = obj.optString("msg");
							MyDialog noteTestDialog = new MyDialog(mContext,
									R.style.note_yanzheng_dialog);
							noteTestDialog.show();
							noteTestDialog.setTitleText(errorMsg);
							noteTestDialog.showHintText(true);
							noteTestDialog.showCancelButton(false);
							dialog.dismiss();
						} else {
							MyDialog noteTestDialog = new MyDialog(mContext,
									R.style.note_yanzheng_dialog);
							noteTestDialog.show();
							noteTestDialog.setTitleText("校验成功");
							noteTestDialog.showHintText(true);
							noteTestDialog.showCancelButton(false);
							dialog.dismiss();// 校验成功取消dialog
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	}

	// -------------------------滑动 显示删除
	private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener {
		@Override
		public void onSlide(View view, int status) {
			// Keeps at most one row slid open: a different row that starts sliding closes the last
			// open one, and status 2 records the newly opened row.
			if (mLastSlideViewWithStatusOn != null
					&& mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}
			if (status == 2) {
				mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
			}
		}
	}

	private SlidingDeleteSlideView mLastSlideViewWithStatusOn;

	// 点击修改
	private class onUpdateListenr implements NoteAdapter.OnUpdateListener {
		@Override
		public void onUpdate(View view, int position) {
			// A check status of "1" blocks editing with a toast; otherwise the row's values go to
			// preferences and to the edit screen as extras.
			if (list_note.get(position).getReceiptCheckStatus().equals("1")) {
				ToastUtil.showzidingyiToast(mContext, 1, "审核通过，不可修改");
			} else {
				SharedPreferencesUtil.saveString(mContext, "Note",
						"fapiaodaima", list_note.get(position).getFapiaodaima());
				SharedPreferencesUtil.saveString(mContext, "Note",
						"fapiaohaoma", list_note.get(position).getFapiaohaoma());
				SharedPreferencesUtil.saveString(mContext, "Note",
						"fapiaoDate", list_note.get(position).getFapiaoDate());
				SharedPreferencesUtil.saveString(mContext, "Note",
						"fapiaoMoney", list_note.get(position).getFapiaoMoney());
				SharedPreferencesUtil.saveString(mContext, "Note", "checkCode",
						list_note.get(position).getCheckCode());
				Intent intent = new Intent(mContext,
						NoteUpdateNoteActivity.class);
				intent.putExtra("fapiaodaima", list_note.get(position)
						.getFapiaodaima());
				intent.putExtra("fapiaohaoma", list_note.get(position)
						.getFapiaohaoma());
				intent.putExtra("fapiaoDate", list_note.get(position)
						.getFapiaoDate());
				intent.putExtra("jiaoyanma", list_note.get(position)
						.getJiaoyanma());
				intent.putExtra("fapiaoMoney", list_note.get(position)
						.getFapiaoMoney());// 专用
				intent.putExtra("id", list_note.get(position).getId());
				intent.putExtra("checkCode", list_note.get(position)
						.getCheckCode());
				startActivity(intent);
			}
		}
	}

	// 滑动删除响应
	private class onDeleteListen implements NoteAdapter.OnDeleteListener {
		@Override
		public void onDelete(View view, int position) {
			// The row is removed locally right after the request is sent, without waiting for the
			// reply.
			HttpInterface.receipt_delete(mContext, SharedPreferencesUtil
					.getString(mContext, "USERINFO", "uid"), list_note.get(position).getId(),new MHanlder(activity));
			list_note.remove(position);
			mNoteAdapter.notifyDataSetChanged();
			
		}
	}

	// 点击查验
	private class OnShowListener implements NoteAdapter.OnShowListener {
		@Override
		public void onShow(View view, int position) {
			NoteMainActivity.this.showNoticeDialog(position);
		}
	}

	/**
	 * 加载更多
	 */
	private class OnmyselfloadmoreListener implements NoteAdapter.myselfloadmore {
		/**
		 * Lets the adapter trigger the same paging logic as the list's own pull-to-load.
		 */
		@Override
		public void selfloadmore() {
			onLoadMore();
		}
	}

	public static String getCurrentDate() {
		Date d = new Date();
		// Each call builds a new formatter with the fixed pattern and stores it in the static sf.
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(d);
	}

	public static String getDateToString(long time) {
		Date d = new Date(time);
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(d);
	}

	/**
	 * If parsing fails, date keeps its initial value, so the current time in milliseconds is
	 * returned instead of an error.
	 */
	public static long getStringToDate(String time) {
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		try {
			date = sf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key press is consumed: it finishes with RESULT_OK like the close button;
		// every other key returns false without calling the superclass.
		boolean isKeyUsed = false;
		// 捕获返回按钮点击事件
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(Activity.RESULT_OK);
			this.finish();
			isKeyUsed = true;
		}
		return isKeyUsed;
	}
}
