/*
 * Shows one judgment case loaded through the presenter and lets a logged-in reader add notes and
 * lines to its text, collect it into a folder, send a correction and share it. setDetailDataa
 * fills the headers, styles the body in JCRichEditText and rebuilds transitionnotes and
 * linklistbean, the lists that later taps index into. Selection callbacks, popups and the note
 * dialog all write the same public fields (type, BignChang, LineChangeNote, StartNum, EndNum,
 * Contents, delteid), and a tap on a note folder reads them to choose between adding and changing.
 * Collect and note folder popups share one set of view fields, with fromCollect deciding which
 * popup the shared button handlers act on. onSuccess codes 3, 4 and 5 re-request the detail so the
 * marks are redrawn.
 */
package com.jalletor.taxwen.jingxuan.Activity.information;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Bean.FontStyle;
import com.jalletor.taxwen.jingxuan.Model.CollectFileBean;
import com.jalletor.taxwen.jingxuan.Model.JudgmentCaseBean;
import com.jalletor.taxwen.jingxuan.Model.NoteFileListBean;
import com.jalletor.taxwen.jingxuan.Model.PublicNoteBean;
import com.jalletor.taxwen.jingxuan.Model.ReadLogBean;
import com.jalletor.taxwen.jingxuan.Model.TransitionNotesBean;
import com.jalletor.taxwen.jingxuan.Presenter.JudgmentCasePresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Base64UtilS;
import com.jalletor.taxwen.jingxuan.Utils.JCRichEditText;
import com.jalletor.taxwen.jingxuan.Utils.MakeNoteDialogFragment;
import com.jalletor.taxwen.jingxuan.Utils.MyJianQieBan.OnHuaXianClickListener;
import com.jalletor.taxwen.jingxuan.Utils.MyJianQieBan.OnNoteBookClickListener;
import com.jalletor.taxwen.jingxuan.Utils.MyJianQieBan.OnSelectAllClickListener;
import com.jalletor.taxwen.jingxuan.Utils.MyJianQieBan.SelectableTextHelper;
import com.jalletor.taxwen.jingxuan.Utils.MyScrollView;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.StatusBarHeightView;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.View.JudgmentCaseView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Serves as the presenter's view, the note dialog's data sink and the click listener for the
 * screen and every popup it builds. All those buttons register this activity, so each of their ids
 * goes through the single switch in onClick.
 */
public class JudgmentCaseActivity extends BasemvpActivity<JudgmentCaseView, JudgmentCasePresenter> implements JudgmentCaseView,
        View.OnClickListener, JCRichEditText.OnSelectChangeListener, MakeNoteDialogFragment.DialogData {
    private MyScrollView mMyScrollviewJc;
    private StatusBarHeightView mStatusbar;
    private TextView mTvTitleShoucang;
    private JCRichEditText mRtJcDetailContent;
    private TextView mTvJcTitle;
    private TextView mTvJcTime;
    private TextView mTvJcName;
    private TextView mTvJcNumber;
    private ImageView mIvStatueDetailCollectimg;
    /**
     * Bound by the collect folder adapter; its item click reads the folder id at the tapped
     * position from this list.
     */
    private List<CollectFileBean.DataBean> collectfilelists = new ArrayList<>();
    /**
     * Rebuilt on each setNoteFileListData call; the shared close, outside-tap and save handlers
     * act on it only while fromCollect is false.
     */
    private BasePopupWindow myChooseFilePops;
    /**
     * This is static, so it is shared by every instance and outlives this one. It is cleared once
     * a note or line callback has read the range, on dialog cancel and after a successful add.
     */
    public static boolean isSellectAll;
    private PopupWindow changenotePop, operationPop, linePop;
    private PopupWindow CollectFilePop;
    private PopupWindow ShixiaoPop;
    /**
     * Set true by either collect button and false when the note folder popup is built. onClick and
     * onSuccess code 1 read it to choose between CollectFilePop and myChooseFilePops, so it must
     * reflect the popup now on screen.
     */
    private Boolean fromCollect = false;
    /**
     * Built only in setDetailDataa, so share() returns early until the detail has arrived.
     */
    private UMWeb umWeb;
    private PopupWindow MyPopw;
    private PopupWindow sharePops;
    /**
     * Spinner shown while the note folder list loads after note text is entered;
     * setNoteFileListData ends its animator and dismisses it.
     */
    private LordingPop lordingPops;
    private EditText mEtDetailitempopCom;
    private InputMethodManager inputManager;
    private RelativeLayout mRlAllas;
    private RecyclerView mRvChoosefile;
    private ImageView mIvChoosefileAdd;
    private ImageView mIvChoosefileClosec;
    private EditText mEtChoosefileFilename;
    private ImageView mIvChoosefileSave;
    private TextView mTvChoosefileTitle;
    private ImageView mIvChoosefileClose;
    private TextView mTvStatutedetailAddfile;
    private BaseRVAdapter fileadapter, collectadapter;
    private MakeNoteDialogFragment makeNoteDialogFragment;
    /**
     * Case id from the "id" extra; sent with every detail, collect, note, correction and share
     * request and put into the share URL.
     */
    private String id = "";
    private ShareAction shareAction;
    /**
     * Filled by setreadlog; if the reading log id has not come back yet, endreadpoint is sent the
     * empty string.
     */
    private String readlogId = "";
    /**
     * Sorted and thinned copy of the reader's notes and lines, rebuilt on each detail load.
     * setClick positions 4 and 5 use their id argument as an index into it, and the marker offset
     * loops in the folder popup count its entries.
     */
    private List<TransitionNotesBean> transitionnotes = new ArrayList<>();
    /**
     * Link marks from the detail; setClick positions 1, 2, 3 and 6 index into it, and entries
     * whose urlType is not 1 shift new note offsets.
     */
    private List<JudgmentCaseBean.DataBean.UrlListBeanX> linklistbean = new ArrayList<>();
    private List<NoteFileListBean.DataBean> notefilelists = new ArrayList<>();
    private List<PublicNoteBean> publicNoteBeanList = new ArrayList<>();
    /**
     * Read by the offset loop for public notes and trimmed at cheakposion in onSuccess code 4
     * while islistdelete is set.
     */
    private List<PublicNoteBean> publicNoteBeanListcopy = new ArrayList<>();
    //    参数
    private String Filename = "";
    /**
     * Index into the sorted note list of the last entry that shares its end with another entry of
     * a different id; see the loop in setDetailDataa.
     */
    public int capya = 0;
    public boolean isCreatPublicNotes = true;
    public boolean ispublic = false;//是否公开笔记
    public boolean ispubliccontent = false;//是否公开原文
    /**
     * While BignChang is set, decides what the change becomes: true sends type "1" (note) to
     * ChangeEachOrder, false sends "2" (line).
     */
    private Boolean LineChangeNote = false;
    /**
     * True while an existing note or line is being changed. The folder tap then calls
     * ChangeEachOrder instead of AddNote, and setNoteContent takes its range from LineStartNum and
     * LineEndNum.
     */
    private Boolean BignChang = false;
    /**
     * Set when the note dialog was opened to edit an existing note; setNoteContent then uses the
     * tapped item's range instead of the selection range.
     */
    public boolean isbijibianji = false;
    /**
     * Range of a new note's selection, kept here while the note dialog is open and copied into
     * StartNum and EndNum once text comes back.
     */
    public String noteStartnum = "";
    public String noteEndNum = "";
    /**
     * Range reported by the select-all callback; used instead of the handed range by the next note
     * or line callback while isSellectAll is set.
     */
    public String allStartNum = "";
    public String allEndNum = "";
    /**
     * Note text for the folder popup; lines always carry an empty string here.
     */
    public String Contents = "";
    public String NoteContent = "";
    /**
     * Range handed to each new MyChooseFilePop, which keeps its own copy of these values.
     */
    public String StartNum = "";
    public String EndNum = "";
    /**
     * Range of the existing note or line last tapped through setClick.
     */
    public String LineStartNum = "";
    public String LineEndNum = "";
    /**
     * "1" for a note and "2" for a line; chooses the AddNote branch and is passed on as the mark
     * type.
     */
    public String type = "";
    /**
     * Server id of the last tapped note or line; used by DeleNote and as the item to change in
     * ChangeEachOrder.
     */
    public String delteid = "";
    /**
     * Mode of the last operationPop as a string: "0" turns a note into a line, "1" and "2" delete
     * by delteid.
     */
    public String Nos = "";
    public String notecontents = "";
    public String NoteChangeContent = "";
    public int localtype = 0; //1新建笔记  2划线
    public String ispublics = "2";//判断划线或笔记是否公开  1公开  2不公开
    /**
     * Count of marks that sit before the new mark's start; subtracted from the on-screen offsets
     * before AddNote.
     */
    public int numall = 0;
    public int localendnum = 0;
    /**
     * Created by LordingPop.bindEvent; ended by its back button and by setNoteFileListData.
     */
    private ObjectAnimator objectAnimator;
    public boolean islistdelete = false;
    public int cheakposion = 0;
    /**
     * Collected flag from the detail (0 or not); both collect buttons delete the collection when
     * it is 1 and start folder choice otherwise.
     */
    public int iscollect = 0;

    private JudgmentCasePresenter judgmentCasePresenter;
    public String ReferenceOrganizationName = "";
    public String CourtCaseType = "";

    @Override//创建Presenter
    public JudgmentCasePresenter initPresenter() {
        // Kept in a field because every request in this screen goes through judgmentCasePresenter.
        judgmentCasePresenter = new JudgmentCasePresenter(this);
        return judgmentCasePresenter;
    }

    /**
     * Puts the case id under the "id" key that parseIntent reads back.
     */
    public static Intent createIntent(Context context, String id) {
        Intent intent = new Intent(context, JudgmentCaseActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_judgment_case);
        // Views are bound before operation() wires listeners to them, and the id is read before
        // operation() sends it with the first requests.
        initView();
        parseIntent();
        operation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics SDK can time this page.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Closes the reading record opened by addreadpoint before the activity goes away.
        judgmentCasePresenter.endreadpoint(readlogId);
        super.onBackPressed();
    }

    private void initView() {
        mStatusbar = (StatusBarHeightView) findViewById(R.id.statusbar);
        RelativeLayout mLayActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mTvTitleShoucang = (TextView) findViewById(R.id.tv_title_shoucang);
        mRtJcDetailContent = (JCRichEditText) findViewById(R.id.rt_jc_detail_content);
        mTvJcTitle = (TextView) findViewById(R.id.tv_jc_title);
        mTvJcTime = (TextView) findViewById(R.id.tv_jc_time);
        mTvJcName = (TextView) findViewById(R.id.tv_jc_name);
        mTvJcNumber = (TextView) findViewById(R.id.tv_jc_number);
        LinearLayout mLlJcDetailJiucuo = (LinearLayout) findViewById(R.id.ll_jc_detail_jiucuo);
        LinearLayout mLlJcDetailShoucang = (LinearLayout) findViewById(R.id.ll_jc_detail_shoucang);
        mIvStatueDetailCollectimg = (ImageView) findViewById(R.id.iv_statue_detail_collectimg);
        LinearLayout mLlJcDetailFenxiang = (LinearLayout) findViewById(R.id.ll_jc_detail_fenxiang);
        mMyScrollviewJc = (MyScrollView) findViewById(R.id.myScrollview_jc);
        mLayActionbarLeft.setOnClickListener(this);
        mTvTitleShoucang.setOnClickListener(this);
        mLlJcDetailJiucuo.setOnClickListener(this);
        mLlJcDetailShoucang.setOnClickListener(this);
        mLlJcDetailFenxiang.setOnClickListener(this);
    }

    private void parseIntent() {
        // getStringExtra returns null when the extra is missing, replacing the empty default.
        id = getIntent().getStringExtra("id");
    }


    private void operation() {
        // Hands this activity, which implements MakeNoteDialogFragment.DialogData, to the
        // fragment's static hook, so setNoteContent and setViewId can receive the dialog's
        // results.
        MakeNoteDialogFragment.DialoFragmentInter.DialoFragmentInter(JudgmentCaseActivity.this);
        mRtJcDetailContent.setOnSelectChangeListener(this);
        shareAction = new ShareAction(JudgmentCaseActivity.this);
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        mMyScrollviewJc.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The header collect label is hidden at the top of the page and shown once the
                // page scrolls down.
                if (scrollY <= 0) {
                    mTvTitleShoucang.setVisibility(View.GONE);
                } else {
                    mTvTitleShoucang.setVisibility(View.VISIBLE);
                }
                XuanChuangOperation(JudgmentCaseActivity.this);
            }
        });
        mTvTitleShoucang.setText("+收藏");
        // Loads the case with its notes, links and collected flag, and opens a reading record
        // whose id returns through setreadlog.
        judgmentCasePresenter.getDetailData(id, Prefer.getInstance().getUserid(), "");
        judgmentCasePresenter.addreadpoint(id, Prefer.getInstance().getUserid(), "2");
        SelectableTextHelper mSelectableTextHelper;
        // Text selection on the case body offers note, line and select-all actions; each builder
        // step sets handle color, handle size and highlight color.
        mSelectableTextHelper = new SelectableTextHelper.Builder(mRtJcDetailContent)
                .setCursorHandleColor(getResources().getColor(R.color.blue0163255)) //游标颜色
                .setCursorHandleSizeInDp(20)//游标大小
                .setSelectedColor(getResources().getColor(R.color.blue176216255))//高亮颜色
                .build();
        mSelectableTextHelper.setOnNotesClickListener(new OnNoteBookClickListener() {
            @Override
            public void onTextSelect(CharSequence content, int start, int end) {
                // Each of the callbacks below reads the logged-in user id; with none, they open
                // the login screen and keep no range.
                setHeader();
                if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    type = "1";
                    isCreatPublicNotes = false;
                    ispublic = false;
                    ispublics = "2";
                    ispubliccontent = false;
                    // Opens a fresh dialog with empty content and the public switches off; typed
                    // text returns through setNoteContent.
                    makeNoteDialogFragment = new MakeNoteDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ispubliccontent", ispubliccontent);//默认不公开
                    bundle.putBoolean("isCreatPublicNotes", isCreatPublicNotes);//创建公开笔记按钮
                    bundle.putBoolean("ispublic", ispublic);//编辑公开笔记按钮
                    bundle.putString("content", "");
                    makeNoteDialogFragment.setArguments(bundle);
                    makeNoteDialogFragment.show(getSupportFragmentManager(), "makenote");
                    // A new note from a selection is not a change, so BignChang and isbijibianji
                    // are cleared and setNoteContent takes noteStartnum and noteEndNum.
                    localtype = 1;
                    BignChang = false;
                    isbijibianji = false;
                    // A select-all before this tap wins over the handed range, and the flag is
                    // cleared so the next selection uses its own range.
                    if (isSellectAll) {
                        noteStartnum = allStartNum;
                        noteEndNum = allEndNum;
                        isSellectAll = false;
                    } else {
                        noteStartnum = String.valueOf(start);
                        noteEndNum = String.valueOf(end);
                    }
                } else {
                    startActivity(new Intent(JudgmentCaseActivity.this, VerificationLoginActivity.class));
                }
            }
        });
        mSelectableTextHelper.setOnHuaXianClickListener(new OnHuaXianClickListener() {
            @Override
            public void onTextSelect(CharSequence content, int start, int end) {
                setHeader();
                if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    // A line needs no text, so no dialog opens: Contents is emptied and the folder
                    // list is requested right away, with StartNum and EndNum taken from the
                    // selection or from select-all.
                    type = "2";
                    localtype = 2;
                    BignChang = false;
                    Contents = "";
                    if (isSellectAll) {
                        StartNum = allStartNum;
                        EndNum = allEndNum;
                        isSellectAll = false;
                    } else {
                        StartNum = String.valueOf(start);
                        EndNum = String.valueOf(end);
                    }
                    judgmentCasePresenter.MyNoteFile(Prefer.getInstance().getUserid());
                } else {
                    startActivity(new Intent(JudgmentCaseActivity.this, VerificationLoginActivity.class));
                }
            }


        });
        mSelectableTextHelper.setOnSelectAllClickListener(new OnSelectAllClickListener() {
            @Override
            public void onTextSelected(CharSequence content, int start, int end) {
                // Only records the whole-text range; nothing is sent until the reader picks note
                // or line.
                allStartNum = String.valueOf(start);
                allEndNum = String.valueOf(end);
                isSellectAll = true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_actionbar_left:
                // The reading record is closed here too; finish() only schedules the exit, so the
                // call after it still runs.
                finish();
                judgmentCasePresenter.endreadpoint(readlogId);
                break;
            case R.id.ll_jc_detail_jiucuo://纠错
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(this, VerificationLoginActivity.class));
                } else {
                    setpop();
                }
                break;
            case R.id.tv_title_shoucang://收藏
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(this, VerificationLoginActivity.class));
                } else {
                    // Both collect buttons behave alike: an already collected case is removed at
                    // once, otherwise the collect folders are fetched and their popup is shown by
                    // setCollectFileListData.
                    fromCollect = true;
                    if (iscollect == 1) {
                        judgmentCasePresenter.DelCollection(Prefer.getInstance().getUserid(), id);
                    } else {
                        judgmentCasePresenter.getCollects(Prefer.getInstance().getUserid());
                    }
                }
                break;
            case R.id.ll_jc_detail_shoucang:
                setHeader();
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(this, VerificationLoginActivity.class));
                } else {
                    fromCollect = true;
                    if (iscollect == 1) {
                        judgmentCasePresenter.DelCollection(Prefer.getInstance().getUserid(), id);
                    } else {
                        judgmentCasePresenter.getCollects(Prefer.getInstance().getUserid());
                    }
                }
                break;
            case R.id.ll_jc_detail_fenxiang://分享
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(this, VerificationLoginActivity.class));
                } else {
                    sharePop();
                }
                break;
            case R.id.tv_share_tv:
                sharePops.dismiss();
                break;
            case R.id.tv_share_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_share_weibo:
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.tv_share_weixin:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_share_cricle:
            case R.id.tv_share_cricle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_share_cancle:
                sharePops.dismiss();
                break;
            case R.id.tv_share_copy:
                // Copies the same case URL that setDetailDataa gives the share payload, with the
                // Base64 form of the user id as shareId when logged in.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String str = "";
                if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    str = EXTRA.ShareUrl + "/case_detail?id=" + id + "&shareId=" + Base64UtilS.encodedString(Prefer.getInstance().getUserid()) + "&identifier=1";
                } else {
                    str = EXTRA.ShareUrl + "/case_detail?id=" + id + "&identifier=1";
                }
                cmb.setText(str);
                MyToast("复制成功");
                break;
            case R.id.iv_choosefile_close:
                // These shared views belong to whichever folder popup was built last, so
                // fromCollect picks which popup to dismiss.
                if (fromCollect) {
                    CollectFilePop.dismiss();
                } else {
                    myChooseFilePops.dismiss();
                }
                break;
            case R.id.rl_allas:
                if (fromCollect) {
                    CollectFilePop.dismiss();
                } else {
                    myChooseFilePops.dismiss();
                }
                break;
            case R.id.iv_choosefile_save:
                // The save button only gets this listener back once the name field is non-empty;
                // Filename names the new collect folder or note folder.
                if (fromCollect) {//收藏  在选择文件夹的弹窗
                    judgmentCasePresenter.AddMyCollect(Prefer.getInstance().getUserid(), Filename);
                } else {//笔记  在选择文件夹弹窗
                    judgmentCasePresenter.addFile("1", Prefer.getInstance().getUserid(), Filename, "");
                }
                break;
            case R.id.iv_choosefile_closec:
                // Returns the folder popup from name entry to list mode, then refreshes the list;
                // the collect popup is dismissed first because its refresh builds a new one.
                mRvChoosefile.setVisibility(View.VISIBLE);
                mEtChoosefileFilename.setVisibility(View.GONE);
                mIvChoosefileClosec.setVisibility(View.GONE);
                mIvChoosefileClose.setVisibility(View.VISIBLE);
                mTvChoosefileTitle.setText(R.string.hint512);
                mTvStatutedetailAddfile.setVisibility(View.VISIBLE);
                mIvChoosefileSave.setVisibility(View.GONE);
                mIvChoosefileAdd.setVisibility(View.INVISIBLE);
                if (fromCollect) {//收藏在弹窗
                    CollectFilePop.dismiss();
                    judgmentCasePresenter.getCollects(Prefer.getInstance().getUserid());
                } else {//笔记在弹窗
                    judgmentCasePresenter.MyNoteFile(Prefer.getInstance().getUserid());
                }
                break;
            case R.id.tv_statutedetail_addfile:
                // Switches the folder popup into name entry: hides the list, shows the name field
                // and save button.
                mRvChoosefile.setVisibility(View.GONE);
                mEtChoosefileFilename.setVisibility(View.VISIBLE);
                mIvChoosefileClosec.setVisibility(View.VISIBLE);
                mIvChoosefileClose.setVisibility(View.GONE);
                mTvChoosefileTitle.setText(R.string.hint513);
                mTvStatutedetailAddfile.setVisibility(View.GONE);
                mIvChoosefileSave.setVisibility(View.VISIBLE);
                mIvChoosefileAdd.setVisibility(View.GONE);
                break;
            case R.id.iv_shixiaopop_close:
                ShixiaoPop.dismiss();
                break;
            case R.id.iv_changenotepop_delete:
                // Asks for confirmation before deleting the tapped note; operationPop(1) makes OK
                // call DeleNote with delteid.
                operationPop(1);
                changenotePop.dismiss();
                break;
            case R.id.ll_changenotepop_complete:
                // Reopens the dialog with the tapped note's text to edit it. With BignChang and
                // LineChangeNote set, the folder tap then calls ChangeEachOrder with type "1" over
                // LineStartNum and LineEndNum.
                changenotePop.dismiss();
                type = "1";
                LineChangeNote = true;
                isbijibianji = true;
                ispubliccontent = false;
                isCreatPublicNotes = false;
                BignChang = true;
                LineChangeNote = true;
                makeNoteDialogFragment = new MakeNoteDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("ispubliccontent", ispubliccontent);
                bundle.putBoolean("isCreatPublicNotes", isCreatPublicNotes);
                if (!TextUtils.isEmpty(NoteChangeContent)) {
                    bundle.putString("content", NoteChangeContent);
                } else {
                    bundle.putString("content", "");
                }
                makeNoteDialogFragment.setArguments(bundle);
                makeNoteDialogFragment.show(getSupportFragmentManager(), "makenote");
                break;
            case R.id.ll_changenotepop_changeline:
                changenotePop.dismiss();
                // Loads the tapped note's range into StartNum and EndNum and asks to confirm
                // turning it into a line.
                StartNum = LineStartNum;
                EndNum = LineEndNum;
                operationPop(0);
                break;
            case R.id.rl_alll:
                changenotePop.dismiss();
                break;
            case R.id.tv_operationpops_cancal:
                operationPop.dismiss();
                break;
            case R.id.tv_operationpops_ok:
                // Nos records which operationPop opened this confirmation. Mode "0" sets a line
                // change with empty content and fetches note folders, so the folder tap calls
                // ChangeEachOrder with type "2"; modes "1" and "2" delete delteid.
                switch (Nos) {
                    case "0":
                        operationPop.dismiss();
                        type = "2";
                        LineChangeNote = false;
                        BignChang = true;
                        Contents = "";
                        judgmentCasePresenter.MyNoteFile(Prefer.getInstance().getUserid());
                        break;
                    case "1":
                    case "2":
                        judgmentCasePresenter.DeleNote(Prefer.getInstance().getUserid(), delteid);
                        break;
                }
                operationPop.dismiss();
                break;
            case R.id.tv_linrpop_makenote:
                // Turns the tapped line into a note: the dialog opens empty, and with BignChang
                // and LineChangeNote set, setNoteContent keeps the line's range and the folder tap
                // calls ChangeEachOrder with type "1".
                linePop.dismiss();
                ispubliccontent = false;
                ispublic = false;
                isCreatPublicNotes = false;
                makeNoteDialogFragment = new MakeNoteDialogFragment();
                Bundle bundle_1 = new Bundle();
                bundle_1.putBoolean("ispubliccontent", ispubliccontent);
                bundle_1.putBoolean("isCreatPublicNotes", isCreatPublicNotes);
                bundle_1.putBoolean("ispublic", ispublic);
                bundle_1.putString("content", "");
                makeNoteDialogFragment.setArguments(bundle_1);
                makeNoteDialogFragment.show(getSupportFragmentManager(), "makenote");
                type = "1";
                LineChangeNote = true;
                BignChang = true;
                break;
            case R.id.rl_allss:
                linePop.dismiss();
                break;
            case R.id.tv_linrpop_deleteline:
                // Same confirmation as a note delete, with the line wording; OK calls DeleNote
                // with delteid.
                linePop.dismiss();
                operationPop(2);
                break;
        }
    }

    @Override
    public void setDetailDataa(JudgmentCaseBean m) {
        if (!TextUtils.isEmpty(m.getData().getContent())) {
            SpannableStringBuilder builder = new SpannableStringBuilder(m.getData().getContent());
            // Indents the first line of the body by 69 pixels and the following lines by 5.
            builder.setSpan(new LeadingMarginSpan.Standard(69, 5), 0, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mRtJcDetailContent.setText(builder);
        }
        if (!TextUtils.isEmpty(m.getData().getName())) {
            mTvJcTitle.setText(m.getData().getName());
        } else {
            mTvJcTitle.setText("");
        }
        if (!TextUtils.isEmpty(m.getData().getReferenceOrganizationName())) {
            ReferenceOrganizationName = m.getData().getReferenceOrganizationName();
        } else {
            ReferenceOrganizationName = "";
        }
        if (!TextUtils.isEmpty(m.getData().getCourtCaseType())) {
            CourtCaseType = m.getData().getCourtCaseType();
        } else {
            CourtCaseType = "";
        }
        // Fills the court line from two values, each falling back to the empty string when the
        // server omits it.
        mTvJcName.setText(String.format(getResources().getString(R.string.hint581),ReferenceOrganizationName,CourtCaseType));
        // publishTime is parsed with Long.valueOf, so a missing or non-numeric value throws here.
        mTvJcTime.setText(String.format(getResources().getString(R.string.hint582), TimeUtils.getDateTimeFromMillisecondd(Long.valueOf(m.getData().getPublishTime()))));//发布日期
        mTvJcNumber.setText(m.getData().getReferenceNumber());
        // Logged-out readers always see the not-collected state, but iscollect still takes the
        // server flag.
        if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
            mIvStatueDetailCollectimg.setImageResource(R.drawable.article_collect2x);
            mTvTitleShoucang.setText("+收藏");
        } else {
            if (m.getData().getCollected() == 0) {
                mIvStatueDetailCollectimg.setImageResource(R.drawable.article_collect2x);
                mTvTitleShoucang.setText("+收藏");
            } else {
                mIvStatueDetailCollectimg.setImageResource(R.drawable.article_collected2x);
                mTvTitleShoucang.setText("已收藏");
            }
        }
        iscollect = m.getData().getCollected();
        List<JudgmentCaseBean.DataBean.UserArticleNoteListBean> userArticleNoteListBeans = m.getData().getUserArticleNoteList();
        linklistbean = m.getData().getUrlList();
        //对原文笔记进行第一步的处理排序
        if (userArticleNoteListBeans != null && userArticleNoteListBeans.size() > 0) {
            // Orders by start, then by end. Example: (5,10), (2,20), (5,8) become (2,20), (5,8),
            // (5,10).
            Collections.sort(userArticleNoteListBeans, new Comparator<JudgmentCaseBean.DataBean.UserArticleNoteListBean>() {
                @Override
                public int compare(JudgmentCaseBean.DataBean.UserArticleNoteListBean o1, JudgmentCaseBean.DataBean.UserArticleNoteListBean o2) {
                    final int i = o1.getStartNumber() - o2.getStartNumber();
                    if (i == 0) {
                        return o1.getEndNumber() - o2.getEndNumber();
                    }
                    return i;
                }
            });
        }
        // Cleared before refilling so a reload after an add, change or delete replaces the old
        // marks instead of stacking them.
        transitionnotes.clear();
        if (userArticleNoteListBeans != null) {
            capya = 0;
            // Keeps the last index i that has another entry with a different id and the same end.
            // Example: sorted ends 10, 20, 20, 30 with distinct ids give capya 2, so only that one
            // end-20 group is thinned; other groups sharing an end are left whole.
            for (int i = 0; i < userArticleNoteListBeans.size(); i++) {
                for (int j = 0; j < userArticleNoteListBeans.size(); j++) {
                    if (userArticleNoteListBeans.get(i).getId() != userArticleNoteListBeans.get(j).getId()) {
                        if (userArticleNoteListBeans.get(i).getEndNumber() == userArticleNoteListBeans.get(j).getEndNumber()) {
                            capya = i;
                        }
                    }
                }
            }
            // Among the entries whose end equals the end of entry capya, only capya itself goes
            // into transitionnotes. Every other entry is copied as is. If no two entries share an
            // end, capya stays 0.
            for (int i = 0; i < userArticleNoteListBeans.size(); i++) {
                if (userArticleNoteListBeans.get(i).getEndNumber() == userArticleNoteListBeans.get(capya).getEndNumber()) {
                    if (i == capya) {
                        transitionnotes.add(new TransitionNotesBean(userArticleNoteListBeans.get(i).getId(), userArticleNoteListBeans.get(i).getUserid(),
                                String.valueOf(userArticleNoteListBeans.get(i).getArticleId()),
                                userArticleNoteListBeans.get(i).getContent(), userArticleNoteListBeans.get(i).getCreateTime(),
                                userArticleNoteListBeans.get(i).getType(), userArticleNoteListBeans.get(i).getStartNumber(),
                                userArticleNoteListBeans.get(i).getEndNumber(), userArticleNoteListBeans.get(i).getIsPublic(),
                                userArticleNoteListBeans.get(i).getManageId(), userArticleNoteListBeans.get(i).getNoteFolderId(),
                                userArticleNoteListBeans.get(i).getNickname(), userArticleNoteListBeans.get(i).getHeadimg()));
                    }
                } else {
                    transitionnotes.add(new TransitionNotesBean(userArticleNoteListBeans.get(i).getId(), userArticleNoteListBeans.get(i).getUserid(),
                            String.valueOf(userArticleNoteListBeans.get(i).getArticleId()),
                            userArticleNoteListBeans.get(i).getContent(), userArticleNoteListBeans.get(i).getCreateTime(),
                            userArticleNoteListBeans.get(i).getType(), userArticleNoteListBeans.get(i).getStartNumber(),
                            userArticleNoteListBeans.get(i).getEndNumber(), userArticleNoteListBeans.get(i).getIsPublic(),
                            userArticleNoteListBeans.get(i).getManageId(), userArticleNoteListBeans.get(i).getNoteFolderId(),
                            userArticleNoteListBeans.get(i).getNickname(), userArticleNoteListBeans.get(i).getHeadimg()));
                }
            }
        }
        // Applies bold, plain color and link color over the three index ranges sent with the
        // detail.
        mRtJcDetailContent.setBold(true, m.getData().getFirstIndex(), m.getData().getSecondIndex());//加粗字体
        mRtJcDetailContent.setTextColorCopy(m.getData().getSecondIndex(), m.getData().getThirdIndex());//设置普通文本颜色
        mRtJcDetailContent.setTextColor(m.getData().getThirdIndex(), m.getData().getFourthIndex());//设置链接文本颜色
        //显示划线、笔记和链接标记
        mRtJcDetailContent.setImg(transitionnotes, linklistbean, publicNoteBeanList, publicNoteBeanList);
        // The share link carries the Base64 form of the user id only when someone is logged in.
        if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
            umWeb = new UMWeb(EXTRA.ShareUrl + "/case_detail?id=" + id + "&shareId=" + Base64UtilS.encodedString(Prefer.getInstance().getUserid()) + "&identifier=1");
        } else {
            umWeb = new UMWeb(EXTRA.ShareUrl + "/case_detail?id=" + id + "&identifier=1");
        }
        umWeb.setTitle(m.getData().getName());//标题
        umWeb.setDescription(m.getData().getName());
        UMImage localImage = new UMImage(JudgmentCaseActivity.this, R.drawable.panjueanli);
        umWeb.setThumb(localImage);  //缩略图

    }

    /**
     * Builds the full-screen correction popup and raises the keyboard on its input; a new popup
     * replaces MyPopw on each call.
     */
    public void setpop() {
        View view = LayoutInflater.from(this).inflate(R.layout.infordetail_item_pop, null);
        MyPopw = new PopupWindow(view);
        MyPopw.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        MyPopw.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        MyPopw.setOutsideTouchable(true);
        MyPopw.setFocusable(true);
        RelativeLayout layout_all = (RelativeLayout) view.findViewById(R.id.relativre_all);
        mEtDetailitempopCom = (EditText) view.findViewById(R.id.et_detailitempop_com);
        TextView mTvDetailitempopOk = (TextView) view.findViewById(R.id.tv_detailitempop_ok);
        inputManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE); //显示或者隐藏输入法
        mEtDetailitempopCom.setHint("请输入你要纠错的内容");
        mEtDetailitempopCom.setFocusable(true);
        mEtDetailitempopCom.setFocusableInTouchMode(true);//设置触摸聚焦
        mEtDetailitempopCom.requestFocus();//请求焦点
        // A tap on the backdrop closes the popup and hides the keyboard for the input.
        layout_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPopw.dismiss();
                inputManager.hideSoftInputFromWindow(mEtDetailitempopCom.getWindowToken(), 0);
            }
        });
        mTvDetailitempopOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input gets a toast and no request; onSuccess code 6 dismisses MyPopw once
                // the correction is accepted.
                if (!TextUtils.isEmpty(mEtDetailitempopCom.getText().toString())) {
                    judgmentCasePresenter.AddDebug(Prefer.getInstance().getUserid(), id, mEtDetailitempopCom.getText().toString());
                } else {
                    MyToast("请输入要纠错的内容");
                }
            }
        });
        MyPopw.showAsDropDown(mStatusbar);
        // Posted to the main looper so the keyboard request runs after the popup has been shown in
        // this pass.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                inputManager.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    /**
     * Full-screen share sheet; each platform button routes through onClick to share(), and copy
     * puts the case URL on the clipboard.
     */
    public void sharePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.share_item_pop, null);
        sharePops = new PopupWindow(view);
        sharePops.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        sharePops.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        sharePops.setFocusable(true);
        sharePops.setOutsideTouchable(true);
        sharePops.setBackgroundDrawable(new BitmapDrawable());
        view.setFocusableInTouchMode(true);
        TextView tv_share_tv = (TextView) view.findViewById(R.id.tv_share_tv);
        TextView tv_share_qq = (TextView) view.findViewById(R.id.tv_share_qq);
        TextView tv_share_weibo = (TextView) view.findViewById(R.id.tv_share_weibo);
        TextView tv_share_weixin = (TextView) view.findViewById(R.id.tv_share_weixin);
        TextView tv_share_cricle = (TextView) view.findViewById(R.id.tv_share_cricle);
        TextView tv_share_copy = (TextView) view.findViewById(R.id.tv_share_copy);
        TextView tv_share_cancle = (TextView) view.findViewById(R.id.tv_share_cancle);
        tv_share_tv.setOnClickListener(this);
        tv_share_weixin.setOnClickListener(this);
        tv_share_cricle.setOnClickListener(this);
        tv_share_qq.setOnClickListener(this);
        tv_share_weibo.setOnClickListener(this);
        tv_share_cancle.setOnClickListener(this);
        tv_share_copy.setOnClickListener(this);
        sharePops.showAsDropDown(mStatusbar, 0, 1);
    }

    /**
     * Builds the collect folder popup into the shared popup view fields, so from here until
     * another folder popup is built, those fields point at this one.
     */
    public void CollectFilepop() {
        View view = LayoutInflater.from(this).inflate(R.layout.choosefilepop, null);
        CollectFilePop = new PopupWindow(view);
        CollectFilePop.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        CollectFilePop.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        CollectFilePop.setFocusable(true);
        mRlAllas = (RelativeLayout) view.findViewById(R.id.rl_allas);
        mRvChoosefile = (RecyclerView) view.findViewById(R.id.rv_choosefile);
        mIvChoosefileAdd = (ImageView) view.findViewById(R.id.iv_choosefile_add);
        mIvChoosefileSave = (ImageView) view.findViewById(R.id.iv_choosefile_save);
        mTvChoosefileTitle = (TextView) view.findViewById(R.id.tv_choosefile_title);
        mIvChoosefileClose = (ImageView) view.findViewById(R.id.iv_choosefile_close);
        mIvChoosefileClosec = (ImageView) view.findViewById(R.id.iv_choosefile_closec);
        mEtChoosefileFilename = (EditText) view.findViewById(R.id.et_choosefile_filename);
        mTvStatutedetailAddfile = (TextView) view.findViewById(R.id.tv_statutedetail_addfile);
        mRlAllas.setOnClickListener(this);
        mIvChoosefileSave.setOnClickListener(this);
        mIvChoosefileClose.setOnClickListener(this);
        mIvChoosefileClosec.setOnClickListener(this);
        mTvStatutedetailAddfile.setOnClickListener(this);
        mEtChoosefileFilename.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enables save with the check icon only for non-empty text; an empty field swaps
                // to the gray icon and removes the listener.
                if (!TextUtils.isEmpty(editable.toString())) {
                    mIvChoosefileSave.setOnClickListener(JudgmentCaseActivity.this);
                    mIvChoosefileSave.setImageResource(R.drawable.law2x);
                    Filename = editable.toString();
                } else {
                    mIvChoosefileSave.setOnClickListener(null);
                    mIvChoosefileSave.setImageResource(R.drawable.graybingo2x);
                }
            }
        });

        mRvChoosefile.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Binds collect folders by name; a tap collects the case into that folder, and onSuccess
        // code 10 flips the collected state.
        collectadapter = new BaseRVAdapter(this, collectfilelists) {
            @Override
            public void onBind(BaseViewHolder holder, int position) {
                holder.getTextView(R.id.tv_newfileitem_filename).setText(collectfilelists.get(position).getFolderName());
                holder.getTextView(R.id.tv_newfileitem_filename).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        judgmentCasePresenter.AddUserCollect(Prefer.getInstance().getUserid(), id, String.valueOf(collectfilelists.get(position).getFolderId()));
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.newfileitem;
            }
        };
        mRvChoosefile.setAdapter(collectadapter);
        CollectFilePop.showAsDropDown(mStatusbar);
    }

    @Override
    public void setCollectFileListData(CollectFileBean responses) {
        // An empty response keeps the previous folders. The popup is built either way, and
        // replaces the one that shows the old list.
        if (responses.getData().size() != 0) {
            collectfilelists = responses.getData();
        }
        if (CollectFilePop != null) {
            CollectFilePop.dismiss();
        }
        CollectFilepop();
    }

    @Override
    public void setreadlog(ReadLogBean responses) {
        readlogId = responses.getData();
    }

    /**
     * 笔记内容输入完成后的回调
     */
    @Override
    public void setNoteContent(String text) {
        // Runs when the note dialog returns text; empty text gets a toast and leaves every range
        // field untouched.
        setHeader();
        notecontents = text;
        if (!TextUtils.isEmpty(notecontents)) {
            // Shows a spinner until the note folder list arrives, and Contents and NoteContent
            // both take the typed text.
            lordingPops = new LordingPop(JudgmentCaseActivity.this);
            lordingPops.showPopupWindow();
            Contents = NoteContent = notecontents;
            // Changes, including edits of an existing note, take the tapped item's range; a new
            // note takes the range saved when its selection was tapped.
            if (BignChang) {
                StartNum = LineStartNum;
                EndNum = LineEndNum;
            } else {
                if (!isbijibianji) {
                    StartNum = noteStartnum;
                    EndNum = noteEndNum;
                } else {
                    StartNum = LineStartNum;
                    EndNum = LineEndNum;
                }
            }
            judgmentCasePresenter.MyNoteFile(Prefer.getInstance().getUserid());
        } else {
            Toast.makeText(this, "请输入笔记内容", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setViewId(int id) {
        switch (id) {
            case R.id.tv_public_choose://公开原文
                // Sets the public code from the old switch, then flips it. Example: ispublic false
                // gives ispublics "1" and ispublic true; a second tap gives "2" and false.
                if (!ispublic) {
                    ispublics = "1";
                } else {
                    ispublics = "2";
                }
                ispublic = !ispublic;
                break;
            case R.id.rl_all://点击空白处dimiss笔记
                makeNoteDialogFragment.dismiss();
                break;

            case R.id.tv_makenotepop_cancal://取消
                makeNoteDialogFragment.dismiss();
                // Cancelling drops any pending select-all so the next selection uses its own
                // range.
                isSellectAll = false;
                break;
        }
    }

    /**
     * 查询笔记文件夹
     */
    @Override
    public void setNoteFileListData(NoteFileListBean noteFileListBean) {
        if (lordingPops != null) {
            // objectAnimator is created with LordingPop, so it is set whenever lordingPops is.
            objectAnimator.end();
            lordingPops.dismiss();
        }
        if (noteFileListBean.getData().size() != 0) {
            notefilelists = noteFileListBean.getData();
        }
        // For notes the dialog is still up at this point and is closed before the folder popup
        // shows.
        if (type.equals("1")) {
            ispubliccontent = false;
            if (makeNoteDialogFragment != null) {
                makeNoteDialogFragment.dismiss();
            }
        }
        fromCollect = false;
        // fromCollect is cleared so shared close and save buttons act on this note popup and note
        // folder creation.
        myChooseFilePops = new MyChooseFilePop(this, StartNum, EndNum, Contents);
        myChooseFilePops.showPopupWindow();
    }

    @Override
    public void setClick(int positon, int id) {
        switch (positon) {
            case 1://行尾标签法律法规   底部引用
            case 2://历史案件
            case 6://首页文章
                startActivity(StatuteDetailActivity.createIntent(this, String.valueOf(linklistbean.get(id).getRelativeId())));
                break;
            case 3://释小
                //释小弹窗
                ShiXiaoPops(linklistbean.get(id).getContent());
                break;
            case 4://笔记删除时点击笔记
                // Saves the tapped note's text, range and id before and after opening the note
                // popup; the popup's buttons only read them after a later tap.
                NoteChangeContent = transitionnotes.get(id).getContent();
                LineStartNum = String.valueOf(transitionnotes.get(id).getStartNumber());
                LineEndNum = String.valueOf(transitionnotes.get(id).getEndNumber());
                changeNote();
                delteid = String.valueOf(transitionnotes.get(id).getId());
                break;
            case 5://划线被点击
                // Only the reader's own line opens the line menu; anyone else's gets a refusal
                // toast and leaves the saved range unchanged.
                if (transitionnotes.get(id).getUserid().equals(Prefer.getInstance().getUserid())) {//是自己的划线才可以删除
                    changeline();
                    LineStartNum = String.valueOf(transitionnotes.get(id).getStartNumber());
                    LineEndNum = String.valueOf(transitionnotes.get(id).getEndNumber());
                    delteid = String.valueOf(transitionnotes.get(id).getId());
                } else {
                    Toast.makeText(this, "无权操作此数据", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Full-screen popup that shows a link's text in a scrollable view.
     */
    public void ShiXiaoPops(String content) {
        View view = LayoutInflater.from(this).inflate(R.layout.shixiaopop, null);
        ShixiaoPop = new PopupWindow(view);
        ShixiaoPop.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        ShixiaoPop.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        ShixiaoPop.setFocusable(true);
        LinearLayout llyall = (LinearLayout) view.findViewById(R.id.ll_content);
        ImageView iv_shixiaopop_close = (ImageView) view.findViewById(R.id.iv_shixiaopop_close);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_shixiaopop_content);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setText(content);
        iv_shixiaopop_close.setOnClickListener(this);
        llyall.setOnClickListener(this);
        ShixiaoPop.showAsDropDown(mStatusbar);
    }

    /**
     * Shared confirmation popup; i is kept in Nos for the OK button. Modes 1 and 2 set delete
     * wording, while mode 0 keeps the layout's own text.
     */
    public void operationPop(int i) {
        View view = LayoutInflater.from(this).inflate(R.layout.operationpops, null);
        operationPop = new PopupWindow(view);
        operationPop.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        operationPop.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        operationPop.setFocusable(true);
        TextView mTvOperationpopsContent = (TextView) view.findViewById(R.id.tv_operationpops_content);
        TextView mTvOperationpopsCancal = (TextView) view.findViewById(R.id.tv_operationpops_cancal);
        TextView mTvOperationpopsSign = (TextView) view.findViewById(R.id.tv_operationpops_sign);
        TextView mTvOperationpopsOk = (TextView) view.findViewById(R.id.tv_operationpops_ok);
        RelativeLayout mLayAll = (RelativeLayout) view.findViewById(R.id.rlv_allaa);
        Nos = String.valueOf(i);
        mTvOperationpopsCancal.setOnClickListener(this);
        mTvOperationpopsOk.setOnClickListener(this);
        mLayAll.setOnClickListener(this);
        switch (i) {
            case 1://删除笔记
                mTvOperationpopsSign.setVisibility(View.GONE);
                mTvOperationpopsContent.setText(R.string.hint517);
                mTvOperationpopsCancal.setText(R.string.cancel);
                mTvOperationpopsOk.setText(R.string.hint519);
                break;
            case 2://删除划线
                mTvOperationpopsSign.setVisibility(View.GONE);
                mTvOperationpopsContent.setText(R.string.hint518);
                mTvOperationpopsCancal.setText(R.string.cancel);
                mTvOperationpopsOk.setText(R.string.hint519);
                break;
        }
        operationPop.showAsDropDown(mStatusbar);
    }

    /**
     * Menu for a tapped note showing its text, with delete, edit and turn-into-line actions
     * handled in onClick.
     */
    public void changeNote() {
        View view = LayoutInflater.from(this).inflate(R.layout.changenotepop, null);
        changenotePop = new PopupWindow(view);
        changenotePop.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        changenotePop.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        changenotePop.setFocusable(true);
        RelativeLayout mLayAll = (RelativeLayout) view.findViewById(R.id.rl_alll);
        ImageView mIvChangenotepopDelete = (ImageView) view.findViewById(R.id.iv_changenotepop_delete);
        TextView tv_changenotepop_content = (TextView) view.findViewById(R.id.tv_changenotepop_content);
        LinearLayout ll_changenotepop_complete = (LinearLayout) view.findViewById(R.id.ll_changenotepop_complete);
        LinearLayout ll_changenotepop_changeline = (LinearLayout) view.findViewById(R.id.ll_changenotepop_changeline);
        tv_changenotepop_content.setText(NoteChangeContent);
        mLayAll.setOnClickListener(this);
        mIvChangenotepopDelete.setOnClickListener(this);
        ll_changenotepop_complete.setOnClickListener(this);
        ll_changenotepop_changeline.setOnClickListener(this);
        changenotePop.showAsDropDown(mStatusbar);
    }

    /**
     * Menu for a tapped own line with make-note and delete actions handled in onClick.
     */
    public void changeline() {
        View view = LayoutInflater.from(this).inflate(R.layout.linepop, null);
        linePop = new PopupWindow(view);
        linePop.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        linePop.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        linePop.setFocusable(true);
        RelativeLayout mLayAll = (RelativeLayout) view.findViewById(R.id.rl_allss);
        TextView mTvLinrpopMakenote = (TextView) view.findViewById(R.id.tv_linrpop_makenote);
        TextView mTvLinrpopDeleteline = (TextView) view.findViewById(R.id.tv_linrpop_deleteline);
        mLayAll.setOnClickListener(this);
        mTvLinrpopMakenote.setOnClickListener(this);
        mTvLinrpopDeleteline.setOnClickListener(this);
        linePop.showAsDropDown(mStatusbar);
    }

    @Override
    public void onSuccess(int requestCode) {
        switch (requestCode) {
            case 1:
                // A folder was created: the popup now showing is closed and its list re-requested,
                // which builds a fresh popup, then the shared views are put back into list mode.
                if (fromCollect) {
                    CollectFilePop.dismiss();
                    judgmentCasePresenter.getCollects(Prefer.getInstance().getUserid());
                } else {
                    myChooseFilePops.dismiss();
                    judgmentCasePresenter.MyNoteFile(Prefer.getInstance().getUserid());
                }
                mRvChoosefile.setVisibility(View.VISIBLE);
                mEtChoosefileFilename.setVisibility(View.GONE);
                mIvChoosefileClosec.setVisibility(View.GONE);
                mIvChoosefileClose.setVisibility(View.VISIBLE);
                mTvChoosefileTitle.setText(R.string.hint512);
                mTvStatutedetailAddfile.setVisibility(View.VISIBLE);
                mIvChoosefileSave.setVisibility(View.GONE);
                mIvChoosefileAdd.setVisibility(View.INVISIBLE);
                break;
            case 6://纠错
                Toast.makeText(this, "纠错成功", Toast.LENGTH_SHORT).show();
                MyPopw.dismiss();
                break;
            case 3://添加笔记/划线
                // After a new note or line the detail is reloaded to redraw marks, and the public
                // code, select-all flag and edit flag go back to their defaults.
                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                //在查询一下详情的数据
                judgmentCasePresenter.getDetailData(id, Prefer.getInstance().getUserid(), "");
                ispublics = "2";
                isSellectAll = false;
                isbijibianji = false;
                break;
            case 10://添加收藏
                Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
                // Shows the collected state in both the bottom icon and the header label.
                CollectFilePop.dismiss();
                mIvStatueDetailCollectimg.setImageResource(R.drawable.article_collected2x);
                iscollect = 1;
                mIvStatueDetailCollectimg.setImageResource(R.drawable.article_collected2x);
                mTvTitleShoucang.setText("已收藏");
                break;
            case 4://删除笔记
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                // The public note copy is trimmed only when the delete came from that list, and
                // the flag is then cleared.
                if (islistdelete) {
                    publicNoteBeanListcopy.remove(cheakposion);
                    islistdelete = !islistdelete;
                }
                judgmentCasePresenter.getDetailData(id, Prefer.getInstance().getUserid(), "");
                break;
            case 5://修改笔记事件
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                judgmentCasePresenter.getDetailData(id, Prefer.getInstance().getUserid(), "");
                // A change was saved, so the next folder tap adds instead of changing unless a new
                // change is started.
                BignChang = false;
                break;
            case 9://添加自己的收藏组
                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                judgmentCasePresenter.getCollects(Prefer.getInstance().getUserid());
                break;
            case 13://取消收藏
                Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
                mIvStatueDetailCollectimg.setImageResource(R.drawable.article_collect2x);
                iscollect = 0;
                mIvStatueDetailCollectimg.setImageResource(R.drawable.article_collect2x);
                mTvTitleShoucang.setText("+收藏");
                break;
        }
    }

    @Override
    public void onError(int requestCode) {
        // Only code 3, adding a note or line, reports failure to the reader; other codes fail
        // silently.
        switch (requestCode) {
            case 3:
                Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onFontStyleChang(FontStyle fontStyle) {

    }

    @Override
    public void onSelect(int start, int end) {

    }

    public void share(SHARE_MEDIA share_media) {
        // Before the detail arrives there is no payload, so taps on share buttons do nothing.
        if (umWeb == null) {
            return;
        }
        shareAction.withMedia(umWeb);
        shareAction.setPlatform(share_media).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Toast.makeText(JudgmentCaseActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                // Records a successful share with a code per platform: 0 WeChat, 1 WeChat Moments,
                // 2 QQ, 3 Weibo.
                switch (share_media) {
                    case WEIXIN:
                        judgmentCasePresenter.addShare(Prefer.getInstance().getUserid(), id, "0");
                        break;

                    case WEIXIN_CIRCLE:
                        judgmentCasePresenter.addShare(Prefer.getInstance().getUserid(), id, "1");
                        break;
                    case QQ:
                        judgmentCasePresenter.addShare(Prefer.getInstance().getUserid(), id, "2");
                        break;
                    case SINA:
                        judgmentCasePresenter.addShare(Prefer.getInstance().getUserid(), id, "3");
                        break;
                    default:
                        break;
                }
                sharePops.dismiss();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Toast.makeText(JudgmentCaseActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                sharePops.dismiss();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(JudgmentCaseActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
                sharePops.dismiss();
            }
        }).share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from platform apps to the share SDK so the share listener can report the
        // outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels network requests tagged with this activity so their callbacks do not reach a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);//页面销毁时取消网络请求
    }

    /**
     * 选择文件
     */
    class MyChooseFilePop extends BasePopupWindow {
        /**
         * Note folder chooser. It rebinds the activity's shared popup view fields to its own
         * content, so they point here until another folder popup is built.
         */
        public MyChooseFilePop(Context context, String StartNum, String EndNum, String Contents) {
            super(context);
            mRlAllas = (RelativeLayout) findViewById(R.id.rl_allas);
            mRvChoosefile = (RecyclerView) findViewById(R.id.rv_choosefile);
            mIvChoosefileAdd = (ImageView) findViewById(R.id.iv_choosefile_add);
            mIvChoosefileSave = (ImageView) findViewById(R.id.iv_choosefile_save);
            mTvChoosefileTitle = (TextView) findViewById(R.id.tv_choosefile_title);
            mIvChoosefileClose = (ImageView) findViewById(R.id.iv_choosefile_close);
            mIvChoosefileClosec = (ImageView) findViewById(R.id.iv_choosefile_closec);
            mEtChoosefileFilename = (EditText) findViewById(R.id.et_choosefile_filename);
            mTvStatutedetailAddfile = (TextView) findViewById(R.id.tv_statutedetail_addfile);
            // StartNum, EndNum and Contents passed here shadow the activity fields inside
            // bindEvent, so every tap in this popup uses the values from when it was built.
            bindEvent(StartNum, EndNum, Contents);
            setAdjustInputMethod(false);//Pop の输入框处理是否避开软键盘
        }

        @Override
        public View onCreateContentView() {
            return createPopupById(R.layout.choosefilepop);
        }

        /**
         * Wires shared buttons to the activity's onClick and binds note folders with the add or
         * change logic.
         */
        private void bindEvent(String StartNum, String EndNum, String Contents) {
            mIvChoosefileClose.setOnClickListener(JudgmentCaseActivity.this);
            mIvChoosefileClosec.setOnClickListener(JudgmentCaseActivity.this);
            mRlAllas.setOnClickListener(JudgmentCaseActivity.this);
            mIvChoosefileSave.setOnClickListener(JudgmentCaseActivity.this);
            mTvStatutedetailAddfile.setOnClickListener(JudgmentCaseActivity.this);
            mEtChoosefileFilename.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (!TextUtils.isEmpty(editable.toString())) {
                        mIvChoosefileSave.setOnClickListener(JudgmentCaseActivity.this);
                        mIvChoosefileSave.setImageResource(R.drawable.law2x);
                        Filename = editable.toString();
                    } else {
                        mIvChoosefileSave.setOnClickListener(null);
                        mIvChoosefileSave.setImageResource(R.drawable.graybingo2x);
                    }
                }
            });

            mRvChoosefile.setLayoutManager(new LinearLayoutManager(JudgmentCaseActivity.this, LinearLayoutManager.VERTICAL, false));
            // Each folder row picks the target folder; the tap reads type, ispublics, BignChang,
            // LineChangeNote and delteid live from the activity, but the range and text as
            // captured.
            fileadapter = new BaseRVAdapter(JudgmentCaseActivity.this, notefilelists) {
                @Override
                public void onBind(BaseViewHolder holder, int position) {
                    holder.getTextView(R.id.tv_newfileitem_filename).setText(notefilelists.get(position).getName());
                    holder.getTextView(R.id.tv_newfileitem_filename).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setHeader();
                            // Changes send the captured range without any marker shift.
                            // Integer.valueOf round-trips EndNum, so a non-numeric value throws
                            // here.
                            if (BignChang) {
                                if (LineChangeNote) {
                                    judgmentCasePresenter.ChangeEachOrder(Prefer.getInstance().getUserid(), id, delteid, "1", Contents, StartNum, String.valueOf(Integer.valueOf(EndNum)), String.valueOf(notefilelists.get(position).getNoteFolderId()));
                                } else {
                                    judgmentCasePresenter.ChangeEachOrder(Prefer.getInstance().getUserid(), id, delteid, "2", Contents, StartNum, String.valueOf(Integer.valueOf(EndNum)), String.valueOf(notefilelists.get(position).getNoteFolderId()));
                                }
                            } else {
                                if (type.equals("1")) {//新建笔记
                                    // For a public note only private marks shift the start; then
                                    // each entry of the public note copy whose start differs from
                                    // the running shifted start adds one more. Example: StartNum
                                    // 50, a private note ending 10 and a public one ending 20 give
                                    // 1; copy starts 49 and 30 then give 2, so 48 is sent.
                                    if (ispublics.equals("1")) {
                                        numall = 0;
                                        localendnum = 0;
                                        if (transitionnotes != null && transitionnotes.size() > 0) {
                                            for (int i = 0; i < transitionnotes.size(); i++) {
                                                if (Integer.parseInt(StartNum) > transitionnotes.get(i).getEndNumber() + 1) {
                                                    if (transitionnotes.get(i).getIsPublic() != 1) {
                                                        numall = numall + 1;
                                                    }
                                                }
                                            }
                                        }
                                        if (linklistbean != null && linklistbean.size() > 0) {
                                            for (int i = 0; i < linklistbean.size(); i++) {
                                                if (linklistbean.get(i).getUrlType() != 1) {
                                                    if (Integer.parseInt(StartNum) > linklistbean.get(i).getEndNum() + 1) {
                                                        numall = numall + 1;
                                                    }
                                                }
                                            }
                                        }
                                        if (publicNoteBeanListcopy != null && publicNoteBeanListcopy.size() > 0) {
                                            for (int i = 0; i < publicNoteBeanListcopy.size(); i++) {
                                                if ((Integer.parseInt(StartNum) - numall) != publicNoteBeanListcopy.get(i).getStartNumber()) {
                                                    numall = numall + 1;
                                                }
                                            }
                                        }
                                        // Sends the start minus numall and the end minus one minus
                                        // numall, with the folder id and the public code.
                                        judgmentCasePresenter.AddNote(Prefer.getInstance().getUserid(), id, type, Contents, String.valueOf(Integer.parseInt(StartNum) - numall), String.valueOf(Integer.parseInt(EndNum) - 1 - numall),
                                                String.valueOf(notefilelists.get(position).getNoteFolderId()), ispublics);
                                    } else {
                                        // For a private note, every existing note or line whose
                                        // marker, which JCRichEditText puts just after its end
                                        // (end + 1), lies before StartNum counts toward the
                                        // shift. Links count too, except those with urlType 1.
                                        numall = 0;
                                        if (transitionnotes != null && transitionnotes.size() > 0) {
                                            for (int i = 0; i < transitionnotes.size(); i++) {
                                                if (Integer.parseInt(StartNum) > transitionnotes.get(i).getEndNumber() + 1) {
                                                    numall = numall + 1;
                                                }
                                            }
                                        }
                                        if (linklistbean != null && linklistbean.size() > 0) {
                                            for (int i = 0; i < linklistbean.size(); i++) {
                                                if (linklistbean.get(i).getUrlType() != 1) {
                                                    if (Integer.parseInt(StartNum) > linklistbean.get(i).getEndNum() + 1) {
                                                        numall = numall + 1;
                                                    }
                                                }
                                            }
                                        }
                                        judgmentCasePresenter.AddNote(Prefer.getInstance().getUserid(), id, type, Contents, String.valueOf(Integer.parseInt(StartNum) - numall), String.valueOf(Integer.parseInt(EndNum) - 1 - numall),
                                                String.valueOf(notefilelists.get(position).getNoteFolderId()), ispublics);
                                    }
                                } else {//新建划线
                                    // Lines use the same shift as private notes. Example: StartNum
                                    // 50, EndNum 60, marks ending 10 and 30 and one non-type-1
                                    // link ending 40 give numall 3, so 47 and 56 are sent.
                                    numall = 0;
                                    if (transitionnotes != null && transitionnotes.size() > 0) {
                                        for (int i = 0; i < transitionnotes.size(); i++) {
                                            if (Integer.parseInt(StartNum) > transitionnotes.get(i).getEndNumber() + 1) {
                                                numall = numall + 1;
                                            }
                                        }
                                    }
                                    if (linklistbean != null && linklistbean.size() > 0) {
                                        for (int i = 0; i < linklistbean.size(); i++) {
                                            if (linklistbean.get(i).getUrlType() != 1) {
                                                if (Integer.parseInt(StartNum) > linklistbean.get(i).getEndNum() + 1) {
                                                    numall = numall + 1;
                                                }
                                            }
                                        }
                                    }

                                    // Lines go with an empty public code.
                                    judgmentCasePresenter.AddNote(Prefer.getInstance().getUserid(), id, type, Contents, String.valueOf(Integer.parseInt(StartNum) - numall), String.valueOf(Integer.parseInt(EndNum) - 1 - numall),
                                            String.valueOf(notefilelists.get(position).getNoteFolderId()), "");
                                }
                            }
                            // The popup closes right after the request is sent; the result comes
                            // back through onSuccess or onError.
                            MyChooseFilePop.this.dismiss();
                        }
                    });
                }

                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.newfileitem;
                }
            };
            mRvChoosefile.setAdapter(fileadapter);
        }
    }

    /**
     * Full-screen spinner with a back area that cancels the request in flight.
     */
    class LordingPop extends BasePopupWindow implements View.OnClickListener {
        private ImageView mIvLording;

        public LordingPop(Context context) {
            super(context);
            mIvLording = (ImageView) findViewById(R.id.iv_lording);
            RelativeLayout mRlBackclose = (RelativeLayout) findViewById(R.id.rl_backclose);
            mRlBackclose.setOnClickListener(this);
            bindEvent();
        }

        //返回一个用于显示的View
        @Override
        public View onCreateContentView() {
            return createPopupById(R.layout.lordingpop);
        }

        public void bindEvent() {
            //创建一个转动图标
            objectAnimator = ObjectAnimator.ofFloat(mIvLording, "rotation", 360f);
            objectAnimator.setDuration(2000); // 2 seconds
            objectAnimator.setRepeatMode(ObjectAnimator.RESTART); // Restart animation timer at end of iteration
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE); // Repeat animation indefinitely
            objectAnimator.start();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_backclose:
                    //取消内容请求
                    OkGo.getInstance().cancelTag("content");
                    objectAnimator.end();
                    dismiss();
                    break;
            }
        }
    }

}
