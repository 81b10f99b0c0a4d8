/*
 * Shows one statute article chosen by its id and lets the user add notes and line marks to text
 * ranges, collect the article into folders, send corrections, share it and open its enclosures;
 * notes, line marks, collecting and sharing send guests to the login screen first.
 * StatuteDetailPresenter sends the requests, and the activity gets the results through its
 * StatuteDetailView callbacks, which often start the next request or open the next popup. The note
 * flows share mutable fields. Selection listeners, marker clicks and popups set type, BignChang,
 * LineChangeNote, isbijibianji, ispublics, the StartNum/EndNum strings and delteid. The folder tap
 * in MyChooseFilePop later reads them to decide between adding a note and changing one. A read-log
 * entry is opened in operation and closed with endreadpoint when the user presses back or the
 * toolbar's left button.
 */
package com.jalletor.taxwen.jingxuan.Activity.information;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.LeadingMarginSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Bean.FontStyle;
import com.jalletor.taxwen.jingxuan.Model.CollectFileBean;
import com.jalletor.taxwen.jingxuan.Model.NoteFileListBean;
import com.jalletor.taxwen.jingxuan.Model.PublicNoteBean;
import com.jalletor.taxwen.jingxuan.Model.ReadLogBean;
import com.jalletor.taxwen.jingxuan.Model.StauteDetailBean;
import com.jalletor.taxwen.jingxuan.Model.TransitionNotesBean;
import com.jalletor.taxwen.jingxuan.Presenter.StatuteDetailPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Base64UtilS;
import com.jalletor.taxwen.jingxuan.Utils.CircleImageView;
import com.jalletor.taxwen.jingxuan.Utils.MakeNoteDialogFragment;
import com.jalletor.taxwen.jingxuan.Utils.MyJianQieBan.OnHuaXianClickListener;
import com.jalletor.taxwen.jingxuan.Utils.MyJianQieBan.OnNoteBookClickListener;
import com.jalletor.taxwen.jingxuan.Utils.MyJianQieBan.OnSelectAllClickListener;
import com.jalletor.taxwen.jingxuan.Utils.MyJianQieBan.SelectableTextHelper;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.RichEditText;
import com.jalletor.taxwen.jingxuan.Utils.SideslipRecycle.RecOtherTypeAdapter;
import com.jalletor.taxwen.jingxuan.Utils.StatusBarHeightView;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.Utils.ViewShot;
import com.jalletor.taxwen.jingxuan.View.StatuteDetailView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Acts as its own presenter view and as the click listener for its views and for the plain popups
 * built below. It is also the MakeNoteDialogFragment callback, so setNoteContent and setViewId
 * receive what the note dialog reports. Most popups are PopupWindows inflated anew on each call
 * and anchored below mStatusbar. MyChangeNote, MyChooseFilePop and LordingPop are BasePopupWindow
 * subclasses. CollectFilepop and MyChooseFilePop both reassign the shared choose-file widget
 * fields, so the onClick cases for those widgets act on whichever popup was built last.
 */
public class StatuteDetailActivity extends BasemvpActivity<StatuteDetailView, StatuteDetailPresenter> implements StatuteDetailView, View.OnClickListener, RichEditText.OnSelectChangeListener, MakeNoteDialogFragment.DialogData {


    private TextView mTvStatuteDetailNumber;
    private TextView mTvStatuteDetailTitle;
    private StatuteDetailPresenter statuteDetailPresenter;
    /**
     * Note folders from the last non-empty folder reply. MyChooseFilePop binds its adapter to this
     * list and sends the tapped row's getNoteFolderId.
     */
    private List<NoteFileListBean.DataBean> notefilelists = new ArrayList<>();
    /**
     * Collect folders from the last non-empty reply. CollectFilepop lists them and sends the
     * tapped row's folder id to AddUserCollect.
     */
    private List<CollectFileBean.DataBean> collectfilelists = new ArrayList<>();
    /**
     * Article id from the launching intent. Every request about this article and every share link
     * is built from it.
     */
    private String id = "";
    private PopupWindow changenotePop;
    private PopupWindow linePop;
    private PopupWindow operationPop;
    /**
     * Popup built by setClick case 12 for the notes on one marker. The row buttons inside it
     * dismiss it through this field.
     */
    private BasePopupWindow MyChangeNotePops;
    private ImageView mIvChoosefileClose;
    private ImageView mIvChoosefileAdd;
    private RecyclerView mRvChoosefile;
    private RelativeLayout mRlAllas;
    private TextView mTvChoosefileTitle;
    private ImageView mIvChoosefileClosec;
    private TextView mTvStatutedetailAddfile;
    private EditText mEtChoosefileFilename;
    private ImageView mIvChoosefileSave;
    /**
     * Last non-empty text typed in the new-folder field. Emptying the field removes the save
     * listener and greys the icon, but leaves this value unchanged.
     */
    private String Filename = "";
    private BaseRVAdapter collectadapter;
    private BaseRVAdapter fileadapter;
    private BaseRVAdapter fujianadapter;
    /**
     * The user's notes as returned with the article. setDetailData sorts them by start offset and
     * then end offset, and setClick cases 11 and 12 index into this list.
     */
    private List<StauteDetailBean.DataBean.UserArticleNoteListBean> notec = new ArrayList<>();
    /**
     * Links in the article body. setClick cases 1, 2, 3 and 6 index into this list, and
     * MyChooseFilePop counts the entries whose urlType is not 1 when it shifts offsets.
     */
    private List<StauteDetailBean.DataBean.UrlListBeanX> linklines = new ArrayList<>();
    /**
     * Links in the compilation block, read by setClick cases 7 to 10. The list keeps its old value
     * when a reply has no compilation.
     */
    private List<StauteDetailBean.DataBean.CompilationBean.UrlListBean> urlListBeanlist = new ArrayList<>();
    private PopupWindow MyPopw;
    private EditText mEtDetailitempopCom;
    private InputMethodManager inputManager;
    /**
     * Read only while BignChang is true. True makes the folder tap send "1" to ChangeEachOrder,
     * and false makes it send "2".
     */
    private Boolean LineChangeNote = false;
    /**
     * True while the pending action changes an existing note or line rather than adding one.
     * setNoteContent then takes LineStartNum/LineEndNum as the range, and the folder tap calls
     * ChangeEachOrder instead of AddNote. The new-note and new-line listeners reset it to false,
     * and so does onSuccess state 5.
     */
    private Boolean BignChang = false;
    /**
     * Id of the note or line picked last. DeleNote and ChangeEachOrder send it, so it must be set
     * before the confirmation or folder tap that uses it.
     */
    private String delteid = "";
    /**
     * Text of the picked note. changeNote shows it, and the edit dialogs are prefilled with it.
     */
    private String NoteChangeContent = "";

    /**
     * String form of the value last passed to operationPop. The confirm button reads it to delete
     * ("1" or "2") or to start a line change ("0").
     */
    private String Nos = "";
    private PopupWindow ShixiaoPop;
    private PopupWindow sharePops;
    private ShareAction shareAction;
    private UMWeb umWeb;
    private UMMin umMin;
    /**
     * Related article id for an invalid statute. A null hides the link; any other value shows it,
     * and onClick opens that id.
     */
    private String invalidRelativeId = "";
    private BaseRVAdapter repeatadapter;
    private PopupWindow CollectFilePop;
    /**
     * Routes the shared choose-file buttons: true means the collect-folder popup is active, false
     * the note-folder popup. The collect button sets it to true and setNoteFileListData sets it to
     * false, so any folder reply switches the routing back to notes.
     */
    private Boolean fromCollect = false;
    private ImageView mIvStatueDetailCollectimg;
    /**
     * Whether this article is collected. Only onSuccess states 10 and 13 set it, and the collect
     * button reads it to choose between removing the article and listing folders.
     */
    private boolean iscollect = false;
    /**
     * Loading popup shown by setNoteContent. Once created it is never set back to null, so
     * setNoteFileListData ends the animator and dismisses it on every later folder reply too.
     */
    private LordingPop lordingPops;
    private BasePopupWindow myChooseFilePops;
    /**
     * Read-log id from setreadlog. endreadpoint receives "" if the activity closes before that
     * reply arrives.
     */
    private String readlogId = "";
    /**
     * The public choice shown in the note dialog. The public option in setViewId flips it and
     * keeps ispublics in step.
     */
    public boolean ispublic = false;


    /*
           是否发布：1=公开，2=私有
    */
    public String ispublics = "2";
    public int localtype = 0;
    public String ismynotepublic = "";
    /**
     * Selection range, as strings, that setNoteContent uses for a brand-new note. The note
     * listener and setClick case 12 write it.
     */
    private String noteStartnum = "";
    private String noteEndNum = "";
    /**
     * Range recorded by select-all. The next note or line action consumes it.
     */
    private String allStartNum = "";
    private String allEndNum = "";
    /**
     * Static, so every instance of this activity shares one value, including the instances opened
     * from links through createIntent.
     */
    public static boolean isSellectAll;
    /**
     * Text of the note picked in setClick case 11 or 12, handed to MyChangeNote.
     */
    public String noteContent = "";
    public String publicnoteid = "";
    public String userid = "";
    public String userimg = "";
    public String username = "";
    /**
     * Number of markers found before the selection start. MyChooseFilePop computes it and
     * subtracts it from both offsets sent to AddNote.
     */
    public int numall = 0;
    public int localendnum = 0;
    private String type = "";
    private String StartNum = "";
    private String EndNum = "";
    private String Contents = "";
    public boolean ispubliccontent = false;
    public boolean isbijibianji = false;
    /**
     * Row of publicNoteBeanListcopy whose delete was asked for. onSuccess state 4 removes that row
     * when islistdelete is true.
     */
    public int cheakposion = 0;
    /**
     * Set by a row's delete button in MyChangeNote. onSuccess state 4 removes the row and then
     * sets this back to false.
     */
    public boolean islistdelete = false;
    public static int STARTNUM;
    /**
     * Notes left after setDetailData collapses one group of notes that share an end offset. They
     * are passed to setImg, indexed by setClick cases 4, 5 and 12, and counted when offsets are
     * shifted for new notes and lines.
     */
    public List<TransitionNotesBean> transitionnotes = new ArrayList<>();
    private TextView mTvStatuteDetailTime;
    private TextView mTvStatuteDetailStatus;
    private ImageView mIvStatuteDetailStatu;
    private TextView mTvStatuteDetailInvalidtime;
    private TextView mTvStatuteDetailLinkdetail;
    /**
     * Range of the existing note or line picked by a marker click. Edits, line changes and notes
     * on an existing line use it.
     */
    private String LineStartNum = "";
    private String LineEndNum = "";
    private LinearLayout mLlStatuteDetailInvalid;
    /**
     * Index into notec chosen by the duplicate-end scan in setDetailData. The note at this index
     * stands for its group.
     */
    public int capya = 0;

    /**
     * Builds the launch intent for an article id. The link cases in setClick and the
     * invalid-statute link reuse it, so following a link stacks a new instance of this activity.
     */
    public static android.content.Intent createIntent(android.content.Context context, String id) {
        android.content.Intent intent = new android.content.Intent(context, StatuteDetailActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * initView must run first because operation attaches listeners to the views it finds.
     * parseIntent must run before operation because operation sends id in its first requests.
     */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statute_detail);
        initView();
        parseIntent();
        operation();

    }


    /**
     * setHeader runs on every resume and at the start of most user actions below.
     * MobclickAgent.onResume pairs with the onPause call for Umeng session statistics.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Closes the read-log entry before the normal back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        statuteDetailPresenter.endreadpoint(readlogId);
        super.onBackPressed();
    }

    /**
     * Keeps the presenter in statuteDetailPresenter, which every request in this class goes
     * through.
     */
    @Override
    public StatuteDetailPresenter initPresenter() {
        statuteDetailPresenter = new StatuteDetailPresenter(this);
        return statuteDetailPresenter;
    }

    private RichEditText mRtStatuteDetailCompilation;
    private RichEditText mRtStatuteDetailContent;
    private FrameLayout mFlStatuteDetailBianzhu;
    private RecyclerView mFujianrecyclerview;
    private StatusBarHeightView mStatusbar;
    /**
     * Rotation animator created by LordingPop.bindEvent. It is null until the first loading popup
     * and is replaced each time a new one is built.
     */
    private ObjectAnimator objectAnimator;
    private LinearLayout mLlFujin;

    /**
     * 初始化view
     */
    private void initView() {
        // Finds the views used later and sends their taps to this class's onClick, which
        // dispatches on the view id. The two search views both open SeniorStatuteActivity.
        LinearLayout lin_collect = (LinearLayout) findViewById(R.id.ll_statute_detail_shoucang);
        LinearLayout lin_share = (LinearLayout) findViewById(R.id.ll_statute_detail_fenxiang);
        LinearLayout lin_report = (LinearLayout) findViewById(R.id.ll_statute_detail_jiucuo);
        LinearLayout tv_senior_statute_sousuo = (LinearLayout) findViewById(R.id.ll_statute_detail_sousou);
        TextView tv_statute_detail_sousuo = (TextView) findViewById(R.id.tv_senior_statute_sousuo);
        RelativeLayout lay_actionbar_left = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mRtStatuteDetailCompilation = (RichEditText) findViewById(R.id.rt_statute_detail_compilation);
        mTvStatuteDetailInvalidtime = (TextView) findViewById(R.id.tv_statute_detail_invalidtime);
        mTvStatuteDetailLinkdetail = (TextView) findViewById(R.id.tv_statute_detail_linkdetail);
        mIvStatueDetailCollectimg = (ImageView) findViewById(R.id.iv_statue_detail_collectimg);
        mLlStatuteDetailInvalid = (LinearLayout) findViewById(R.id.ll_statute_detail_invalid);
        mRtStatuteDetailContent = (RichEditText) findViewById(R.id.rt_statute_detail_content);
        mFlStatuteDetailBianzhu = (FrameLayout) findViewById(R.id.fl_statute_detail_bianzhu);
        mTvStatuteDetailNumber = (TextView) findViewById(R.id.tv_statute_detail_number);
        mTvStatuteDetailStatus = (TextView) findViewById(R.id.tv_statute_detail_status);
        mTvStatuteDetailTitle = (TextView) findViewById(R.id.tv_statute_detail_title);
        mIvStatuteDetailStatu = (ImageView) findViewById(R.id.iv_statute_detail_statu);
        mTvStatuteDetailTime = (TextView) findViewById(R.id.tv_statute_detail_time);
        mFujianrecyclerview = (RecyclerView) findViewById(R.id.fujianrecyclerview);
        mStatusbar = (StatusBarHeightView) findViewById(R.id.statusbar);
        mLlFujin = (LinearLayout) findViewById(R.id.ll_fujin);


        mTvStatuteDetailLinkdetail.setOnClickListener(this);

        lay_actionbar_left.setOnClickListener(this);
        lin_report.setOnClickListener(this);
        lin_collect.setOnClickListener(this);
        lin_share.setOnClickListener(this);
        tv_statute_detail_sousuo.setOnClickListener(this);
        tv_senior_statute_sousuo.setOnClickListener(this);
    }

    /**
     * 过渡数据
     */
    private void parseIntent() {
        // Taken from the "id" extra that createIntent puts. getStringExtra returns null when the
        // extra is absent.
        id = getIntent().getStringExtra("id");
    }

    /**
     * 操作
     */
    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        // One ShareAction serves both share and shareCopy, and each of them sets the media,
        // platform and callback on it again.
        shareAction = new ShareAction(this);
        mRtStatuteDetailContent.setOnSelectChangeListener(this);
        mRtStatuteDetailCompilation.setOnSelectChangeListener(this);
        // Registers this activity with MakeNoteDialogFragment as its DialogData, the interface
        // through which setNoteContent and setViewId are called.
        MakeNoteDialogFragment.DialoFragmentInter.DialoFragmentInter(this);
        // Opens the read-log entry; the id of the entry arrives later in setreadlog.
        statuteDetailPresenter.addreadpoint(id, Prefer.getInstance().getUserid(), "2");
        // The selection handles and the three action listeners below are attached only to the body
        // text. The compilation text gets just the onSelect listener above.
        SelectableTextHelper mSelectableTextHelper = new SelectableTextHelper.Builder(mRtStatuteDetailContent)
                .setCursorHandleColor(getResources().getColor(R.color.blue0163255))
                .setCursorHandleSizeInDp(20)
                .setSelectedColor(getResources().getColor(R.color.blue176216255))
                .build();


        // Note action on a selection. A guest is sent to the login screen. Otherwise the note
        // dialog opens empty, and the range waits in noteStartnum/noteEndNum until the dialog
        // hands its text to setNoteContent.
        mSelectableTextHelper.setOnNotesClickListener(new OnNoteBookClickListener() {
            @Override
            public void onTextSelect(CharSequence content, int startNum, int endNum) {
                setHeader();
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(StatuteDetailActivity.this, VerificationLoginActivity.class));
                } else {
                    // Each new note starts private with public content off, and isCreatPublicNotes
                    // tells the dialog it is creating a note rather than editing one.
                    isCreatPublicNotes = true;
                    ispublic = false;
                    ispublics = "2";
                    ispubliccontent = false;

                    makeNoteDialogFragment = new MakeNoteDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ispubliccontent", ispubliccontent);
                    bundle.putBoolean("isCreatPublicNotes", isCreatPublicNotes);
                    bundle.putBoolean("ispublic", ispublic);
                    bundle.putString("content", "");
                    makeNoteDialogFragment.setArguments(bundle);
                    makeNoteDialogFragment.show(getSupportFragmentManager(), "makenote");
                    // type "1" marks the pending action as a note. With BignChang and isbijibianji
                    // false, setNoteContent takes noteStartnum/noteEndNum as the range and the
                    // folder tap calls AddNote.
                    type = "1";
                    localtype = 1;
                    BignChang = false;
                    isbijibianji = false;
                    // isSellectAll is set by the select-all listener, and the full range it
                    // recorded replaces the handle offsets once. It is cleared here, when the note
                    // dialog is cancelled or a note is added.
                    if (isSellectAll) {
                        noteStartnum = allStartNum;
                        noteEndNum = allEndNum;
                        isSellectAll = false;
                    } else {
                        noteStartnum = String.valueOf(startNum);
                        noteEndNum = String.valueOf(endNum);
                    }
                }
            }
        });

        // Line-mark action on a selection. No dialog is shown: the range goes straight into
        // StartNum/EndNum and the note folder list is requested, and its reply opens
        // MyChooseFilePop.
        mSelectableTextHelper.setOnHuaXianClickListener(new OnHuaXianClickListener() {
            @Override
            public void onTextSelect(CharSequence content, int startNum, int endNum) {
                setHeader();
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(StatuteDetailActivity.this, VerificationLoginActivity.class));
                } else {
                    type = "2";
                    localtype = 2;
                    BignChang = false;
                    // A line mark carries no text, so Contents is cleared before MyChooseFilePop
                    // captures it.
                    Contents = "";
                    if (isSellectAll) {
                        StartNum = allStartNum;
                        EndNum = allEndNum;
                        isSellectAll = false;
                    } else {
                        StartNum = String.valueOf(startNum);
                        EndNum = String.valueOf(endNum);
                    }
                    statuteDetailPresenter.MyNoteFile(Prefer.getInstance().getUserid());
                }
            }
        });
        // Select-all only records the whole range. The next note or line action uses that range
        // instead of the offsets passed to it.
        mSelectableTextHelper.setOnSelectAllClickListener(new OnSelectAllClickListener() {
            @Override
            public void onTextSelected(CharSequence content, int startNum, int endNum) {
                allStartNum = String.valueOf(startNum);
                allEndNum = String.valueOf(endNum);
                isSellectAll = true;
            }
        });


        // Loads the article, which is drawn in setDetailData. onSuccess repeats this call after a
        // note is added, changed or deleted, so the markers are redrawn.
        statuteDetailPresenter.getDetailData(id, Prefer.getInstance().getUserid(), "");
        // A long press copies the header text to the clipboard. Returning false leaves the long
        // click unconsumed.
        mTvStatuteDetailTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(mTvStatuteDetailTitle.getText().toString());
                MyToast("复制成功");
                return false;
            }
        });
        mTvStatuteDetailNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(mTvStatuteDetailNumber.getText().toString());
                MyToast("复制成功");
                return false;
            }
        });
    }

    /**
     * 内容数据
     *
     * @param mDetailBean
     */

    @Override
    public void setDetailData(final StauteDetailBean mDetailBean) {
        // validType 1 and 2 keep the normal title colours and differ only in status text and
        // colour. Any other value shows the invalid-time bar and greys the title and number.
        if (mDetailBean.getData().getValidType() == 1) {
            mIvStatuteDetailStatu.setImageResource(R.drawable.validstar2x);
            mLlStatuteDetailInvalid.setVisibility(View.GONE);
            mTvStatuteDetailTitle.setText(mDetailBean.getData().getName());
            mTvStatuteDetailTitle.setTextColor(getResources().getColor(R.color.maincolor));
            mTvStatuteDetailNumber.setText(mDetailBean.getData().getReferenceNumber());
            mTvStatuteDetailNumber.setTextColor(getResources().getColor(R.color.black58));
            mTvStatuteDetailStatus.setText(R.string.hint523);
            mTvStatuteDetailStatus.setTextColor(getResources().getColor(R.color.hinttextcolor));
        } else if (mDetailBean.getData().getValidType() == 2) {
            mIvStatuteDetailStatu.setImageResource(R.drawable.validstar2x);
            mLlStatuteDetailInvalid.setVisibility(View.GONE);
            mTvStatuteDetailTitle.setText(mDetailBean.getData().getName());
            mTvStatuteDetailTitle.setTextColor(getResources().getColor(R.color.maincolor));
            mTvStatuteDetailNumber.setText(mDetailBean.getData().getReferenceNumber());
            mTvStatuteDetailNumber.setTextColor(getResources().getColor(R.color.black58));
            mTvStatuteDetailStatus.setText(R.string.hint524);
            mTvStatuteDetailStatus.setTextColor(getResources().getColor(R.color.orenge15524860));
        } else {
            mIvStatuteDetailStatu.setImageResource(R.drawable.invalidstar2x);
            mLlStatuteDetailInvalid.setVisibility(View.VISIBLE);
            mTvStatuteDetailInvalidtime.setText(TimeUtils.getDateTimeFromMillisecondbc(mDetailBean.getData().getInvalidTime()));
            mTvStatuteDetailTitle.setText(mDetailBean.getData().getName());
            mTvStatuteDetailTitle.setTextColor(getResources().getColor(R.color.hinttextcolor));
            mTvStatuteDetailNumber.setText(mDetailBean.getData().getReferenceNumber());
            mTvStatuteDetailNumber.setTextColor(getResources().getColor(R.color.hinttextcolor));
            mTvStatuteDetailStatus.setText(R.string.hint525);
            mTvStatuteDetailStatus.setTextColor(getResources().getColor(R.color.maincolor));
        }
        // The publish time is formatted the same way for every validity type.
        mTvStatuteDetailTime.setText(TimeUtils.getDateTimeFromMillisecondbc(mDetailBean.getData().getPublishTime()));

        // The compilation block is shown only when the reply has one. Its link list replaces
        // urlListBeanlist, so setClick cases 7 to 10 index the links just drawn.
        if (mDetailBean.getData().getCompilation() != null) {
            urlListBeanlist = mDetailBean.getData().getCompilation().getUrlList();
            mFlStatuteDetailBianzhu.setVisibility(View.VISIBLE);
            SpannableStringBuilder b = new SpannableStringBuilder(mDetailBean.getData().getCompilation().getContent());
            // Indents the first line of each paragraph by 69 px and the other lines by 5 px,
            // across the whole text.
            b.setSpan(new LeadingMarginSpan.Standard(69, 5), 0, b.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mRtStatuteDetailCompilation.setText(b);
            mRtStatuteDetailCompilation.setImgC(mDetailBean.getData().getCompilation().getUrlList());
        } else {
            mFlStatuteDetailBianzhu.setVisibility(View.GONE);
        }
        notec = mDetailBean.getData().getUserArticleNoteList();
        linklines = mDetailBean.getData().getUrlList();
        endtext = mDetailBean.getData().getContent();
        SpannableStringBuilder b = new SpannableStringBuilder(endtext);
        b.setSpan(new LeadingMarginSpan.Standard(69, 5), 0, b.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mRtStatuteDetailContent.setText(b);
        // All three public-note lists are cleared first, so repeated reloads after adds, changes
        // and deletes do not stack old entries.
        publicNoteBeanList.clear();
        publicNoteBeanListcopy.clear();
        publicNoteBeanListcopycopy.clear();
        // Copies every note with type 1 and isPublic 1 into publicNoteBeanListcopycopy. setImg
        // receives that list, and MyChooseFilePop counts it when a public note is added.
        for (int i = 0; i < mDetailBean.getData().getUserArticleNoteList().size(); i++) {
            if (mDetailBean.getData().getUserArticleNoteList().get(i).getType() == 1 && mDetailBean.getData().getUserArticleNoteList().get(i).getIsPublic() == 1) {
                publicNoteBeanListcopycopy.add(new PublicNoteBean(mDetailBean.getData().getUserArticleNoteList().get(i).getId(),
                        mDetailBean.getData().getUserArticleNoteList().get(i).getContent(),
                        mDetailBean.getData().getUserArticleNoteList().get(i).getStartNumber(),
                        mDetailBean.getData().getUserArticleNoteList().get(i).getEndNumber(),
                        mDetailBean.getData().getUserArticleNoteList().get(i).getIsPublic(),
                        mDetailBean.getData().getUserArticleNoteList().get(i).getManageId(),
                        mDetailBean.getData().getUserArticleNoteList().get(i).getUserid(),
                        mDetailBean.getData().getUserArticleNoteList().get(i).getCreateTime(),
                        mDetailBean.getData().getUserArticleNoteList().get(i).getNickname(),
                        mDetailBean.getData().getUserArticleNoteList().get(i).getHeadimg()));
            }

        }

        if (notec != null && notec.size() > 0) {
            // Orders notes by start offset and then by end offset. Example: (10, 20) and (10, 15)
            // give 0 on start and 5 on end, so (10, 15) comes first.
            Collections.sort(notec, new Comparator<StauteDetailBean.DataBean.UserArticleNoteListBean>() {
                @Override
                public int compare(StauteDetailBean.DataBean.UserArticleNoteListBean o1, StauteDetailBean.DataBean.UserArticleNoteListBean o2) {
                    int result = o1.getStartNumber() - o2.getStartNumber();
                    if (result == 0) {
                        result = o1.getEndNumber() - o2.getEndNumber();
                    }
                    return result;
                }
            });
        }

        transitionnotes.clear();
        if (notec != null) {
            //处理相同区间段落的笔记
            capya = 0;
            // Checks every pair of notes with different ids and leaves capya at the largest index
            // whose end offset matches another note's end. With no such pair it stays 0. Example:
            // sorted ends 8, 20, 20 give capya 2.
            for (int i = 0; i < notec.size(); i++) {
                for (int j = 0; j < notec.size(); j++) {
                    if (notec.get(i).getId() != notec.get(j).getId()) {
                        if (notec.get(i).getEndNumber() == notec.get(j).getEndNumber()) {
                            capya = i;
                        }
                    }
                }
            }

            // Keeps every note whose end differs from the end of the note at capya, and of the
            // notes sharing that end keeps only the one at capya. In the example, the notes ending
            // at 8 and at the last 20 stay and the first 20 is left out. Only that one group is
            // collapsed, and with no shared ends every note is kept.
            for (int i = 0; i < notec.size(); i++) {
                if (notec.get(i).getEndNumber() == notec.get(capya).getEndNumber()) {
                    if (i == capya) {
                        transitionnotes.add(new TransitionNotesBean(notec.get(i).getId(),
                                notec.get(i).getUserid(),
                                String.valueOf(notec.get(i).getArticleId()),
                                notec.get(i).getContent(),
                                notec.get(i).getCreateTime(),
                                notec.get(i).getType(),
                                notec.get(i).getStartNumber(),
                                notec.get(i).getEndNumber(),
                                notec.get(i).getIsPublic(),
                                notec.get(i).getManageId(),
                                notec.get(i).getNoteFolderId(),
                                notec.get(i).getNickname(),
                                notec.get(i).getHeadimg()));
                    }

                } else {
                    transitionnotes.add(new TransitionNotesBean(notec.get(i).getId(),
                            notec.get(i).getUserid(),
                            String.valueOf(notec.get(i).getArticleId()),
                            notec.get(i).getContent(),
                            notec.get(i).getCreateTime(),
                            notec.get(i).getType(),
                            notec.get(i).getStartNumber(),
                            notec.get(i).getEndNumber(),
                            notec.get(i).getIsPublic(),
                            notec.get(i).getManageId(),
                            notec.get(i).getNoteFolderId(),
                            notec.get(i).getNickname(),
                            notec.get(i).getHeadimg()));
                }
            }

        }
        // setClick later receives positions that index transitionnotes, linklines, urlListBeanlist
        // and notec. These lists must keep their order between this call and the click.
        mRtStatuteDetailContent.setImg(transitionnotes, mDetailBean.getData().getUrlList(), publicNoteBeanList, publicNoteBeanListcopycopy);

        // Only a null hides the related-article link; an empty id still shows it.
        invalidRelativeId = mDetailBean.getData().getInvalidRelativeId();
        if (invalidRelativeId != null) {
            mTvStatuteDetailLinkdetail.setVisibility(View.VISIBLE);
        } else {
            mTvStatuteDetailLinkdetail.setVisibility(View.GONE);
        }
        // A logged-in user's link carries a shareId made from the user id by Base64UtilS, and a
        // guest's link goes without it. The web share below and the copy-link case in onClick
        // build the same link.
        if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
            umMin = new UMMin(EXTRA.ShareUrl + "/law_detail?id=" + id + "&shareId=" + Base64UtilS.encodedString(Prefer.getInstance().getUserid()) + "&identifier=1");
        } else {
            umMin = new UMMin(EXTRA.ShareUrl + "/law_detail?id=" + id + "&identifier=1");
        }
        // The mini-program card takes the article name as its title and a page path carrying the
        // id. Its thumbnail is set only when the WeChat option is tapped, from the saved
        // screenshot.
        umMin.setDescription(" ");
        umMin.setTitle(mDetailBean.getData().getName());
        umMin.setUserName("YOUR_MINIPROGRAM_ID");
        umMin.setPath("pages/fagui/detail?id=" + id);
        if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
            umWeb = new UMWeb(EXTRA.ShareUrl + "/law_detail?id=" + id + "&shareId=" + Base64UtilS.encodedString(Prefer.getInstance().getUserid()) + "&identifier=1");
        } else {
            umWeb = new UMWeb(EXTRA.ShareUrl + "/law_detail?id=" + id + "&identifier=1");
        }
        umWeb.setTitle(mDetailBean.getData().getName());
        umWeb.setDescription(mDetailBean.getData().getName());
        // The web share uses the bundled drawable as its thumbnail.
        UMImage image = new UMImage(this, R.drawable.faguishare2x);
        umWeb.setThumb(image);

        // The enclosure list and its adapter are built only when the reply has enclosures. With
        // none, mLlFujin's visibility is left as it was.
        if (mDetailBean.getData().getArticleEnclosureList() != null && mDetailBean.getData().getArticleEnclosureList().size() > 0) {
            mLlFujin.setVisibility(View.VISIBLE);
            mFujianrecyclerview.setLayoutManager(new LinearLayoutManager(StatuteDetailActivity.this, LinearLayoutManager.VERTICAL, false));
            fujianadapter = new BaseRVAdapter(StatuteDetailActivity.this, mDetailBean.getData().getArticleEnclosureList()) {
                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    holder.getTextView(R.id.tv_fujian_name).setText(mDetailBean.getData().getArticleEnclosureList().get(position).getFileName());
                    holder.getTextView(R.id.tv_fujian_name).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Permission is requested only when storage read and write are both
                            // denied; with either one granted the download starts. That branch
                            // only asks, with request code 100, so the download needs another tap.
                            int readPermission = ContextCompat.checkSelfPermission(StatuteDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                            int writePermission = ContextCompat.checkSelfPermission(StatuteDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (readPermission != PackageManager.PERMISSION_GRANTED && writePermission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(StatuteDetailActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                            } else {
                                // The request is tagged with this activity so that onDestroy's
                                // cancelTag(this) cancels a download that is still running.
                                OkGo.<File>get("https://api.lawdocs.example/newswjx/" + mDetailBean.getData().getArticleEnclosureList().get(position).getFileUrl())
                                        .tag(StatuteDetailActivity.this)
                                        .execute(new FileCallback() {
                                            @Override
                                            public void onStart(Request<File, ? extends Request> request) {
                                                Toast.makeText(mContext, "开始下载", Toast.LENGTH_SHORT).show();
                                                super.onStart(request);
                                            }

                                            @Override
                                            public void onSuccess(Response<File> response) {
                                                // Opens the downloaded file with an ACTION_VIEW
                                                // intent whose type comes from getMIMEType. From
                                                // Android N on, a FileProvider content URI is used.
                                                // Its authority is the package name plus ".provider"
                                                // and must match the app's provider declaration.
                                                // Older versions pass a file URI.
                                                final File file = new File(response.body().getAbsolutePath());
                                                        /*以下是打开该文件的代码*/
                                                Intent intent = new Intent();
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.setAction(Intent.ACTION_VIEW);
                                                String type = getMIMEType(file);
                                                            /*7.0以上要通过FileProvider将File转化为Uri*/
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    Uri uri = FileProvider.getUriForFile(StatuteDetailActivity.this, StatuteDetailActivity.this.getPackageName() + ".provider", file);
                                                    intent.setDataAndType(uri, type);
                                                    grantUriPermissions(StatuteDetailActivity.this, uri, intent);
                                                } else {
                                                    intent.setDataAndType(Uri.fromFile(file), type);
                                                }
                                                startActivity(intent);
                                            }

                                            // A failed download only shows a toast; no file is
                                            // opened.
                                            @Override
                                            public void onError(Response<File> response) {
                                                Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                                                super.onError(response);
                                            }
                                        });

                            }
                        }
                    });
                }

                @Override
                public int getLayoutId(int viewId) {
                    return R.layout.fujianitemlayout;
                }
            };
            mFujianrecyclerview.setAdapter(fujianadapter);

        }
    }


    /**
     * 笔记数据
     *
     * @param noteFileListBean
     */
    @Override
    public void setNoteFileListData(NoteFileListBean noteFileListBean) {
        // Ends the loading popup that setNoteContent opened, if one was ever created.
        if (lordingPops != null) {
            objectAnimator.end();
            lordingPops.dismiss();
        }
        // An empty folder list keeps the previously loaded notefilelists.
        if (noteFileListBean.getData().size() != 0) {
            notefilelists = noteFileListBean.getData();
        }
        // For a note, the dialog is closed here, because setNoteContent has already stored its
        // text in Contents. Line marks never open the dialog.
        if (type.equals("1")) {
            ispubliccontent=false;
            if (makeNoteDialogFragment != null) {
                makeNoteDialogFragment.dismiss();
            }
        }
        // From here on, the shared choose-file buttons act on the note-folder popup.
        fromCollect = false;
        // The popup captures StartNum, EndNum and Contents as they are now. Its folder tap uses
        // these captured values even if the fields change later.
        myChooseFilePops = new MyChooseFilePop(StatuteDetailActivity.this, StartNum, EndNum, Contents);
        myChooseFilePops.showPopupWindow();

    }


    /**
     * 收藏
     *
     * @param collectFileBean
     */
    @Override
    public void setCollectFileListData(CollectFileBean collectFileBean) {
        // An empty folder list keeps the previously loaded collectfilelists; a new popup is built
        // either way, and replaces the one that shows the old list.
        if (collectFileBean.getData().size() != 0) {
            collectfilelists = collectFileBean.getData();
        }
        if (CollectFilePop != null) {
            CollectFilePop.dismiss();
        }
        CollectFilepop();
    }

    @Override
    public void setreadlog(ReadLogBean ReadLogBeans) {
        // Stores the read-log id that endreadpoint sends when the page is left.
        readlogId = ReadLogBeans.getData();
    }

    /**
     * The latest note dialog. Each opener creates a new one, and setViewId and setNoteFileListData
     * dismiss whichever was created last.
     */
    private MakeNoteDialogFragment makeNoteDialogFragment;
    public String notecontents = "";
    /**
     * Passed to every note dialog. The new-note listener and setClick case 12 set it to true; the
     * edit and note-on-line paths set it to false.
     */
    public boolean isCreatPublicNotes = true;
    /**
     * Body text last placed in the content view by setDetailData.
     */
    public String endtext = "";

    //创建笔记
    @Override
    public void setNoteContent(String content) {
        // Receives the text from the note dialog. Empty text only shows a toast and leaves the
        // dialog open. Otherwise a loading popup appears and the text becomes Contents for
        // MyChooseFilePop.
        this.notecontents = content;
        setHeader();
        if (!TextUtils.isEmpty(notecontents)) {
            lordingPops = new LordingPop(StatuteDetailActivity.this);
            lordingPops.showPopupWindow();
            Contents = notecontents;
            // LineStartNum/LineEndNum are used when BignChang or isbijibianji is true, and
            // noteStartnum/noteEndNum otherwise. Example: editing a note at 12 to 30 from
            // changeNote gives "12"/"30"; a fresh selection from 40 to 52 gives "40"/"52".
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
            // The folder list comes back through setNoteFileListData, which closes the dialog and
            // opens MyChooseFilePop.
            statuteDetailPresenter.MyNoteFile(Prefer.getInstance().getUserid());
        } else {
            Toast.makeText(this, "请输入笔记内容", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 对话框被选中
     *
     * @param ispubliccontent
     */
    @Override
    public void setViewId(int ispubliccontent) {
        // The argument is the id of the view tapped in the note dialog. The backdrop closes the
        // dialog, cancel also closes it, and the public option flips the public choice.
        switch (ispubliccontent) {
            case R.id.rl_all:
                makeNoteDialogFragment.dismiss();
                break;
            case R.id.tv_makenotepop_cancal:
                makeNoteDialogFragment.dismiss();
                isSellectAll = false;
                break;
            case R.id.tv_public_choose:

                // ispublic still holds the old choice. false makes ispublics "1" and then ispublic
                // true; a second tap returns them to "2" and false.
                if (!ispublic) {
                    ispublics = "1";
                } else {
                    ispublics = "2";
                }
                ispublic = !ispublic;
                break;
        }
    }

    /**
     * 之间选中的笔记操作
     */
    //改变笔记
    public void changeNote() {
        // Full-screen popup for a picked note, which setClick case 4 opens after setting
        // NoteChangeContent and the Line range. Its backdrop closes it. Delete asks for
        // confirmation through operationPop(1), complete opens the edit dialog, and change-line
        // asks through operationPop(0).
        View contentView = LayoutInflater.from(this).inflate(R.layout.changenotepop, null);
        changenotePop = new PopupWindow(contentView);
        changenotePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        changenotePop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        changenotePop.setFocusable(true);

        RelativeLayout rl_alll = (RelativeLayout) contentView.findViewById(R.id.rl_alll);
        ImageView iv_changenotepop_delete = (ImageView) contentView.findViewById(R.id.iv_changenotepop_delete);
        TextView tv_changenotepop_content = (TextView) contentView.findViewById(R.id.tv_changenotepop_content);
        LinearLayout ll_changenotepop_complete = (LinearLayout) contentView.findViewById(R.id.ll_changenotepop_complete);
        LinearLayout ll_changenotepop_changeline = (LinearLayout) contentView.findViewById(R.id.ll_changenotepop_changeline);

        tv_changenotepop_content.setText(NoteChangeContent);

        rl_alll.setOnClickListener(this);
        iv_changenotepop_delete.setOnClickListener(this);
        ll_changenotepop_complete.setOnClickListener(this);
        ll_changenotepop_changeline.setOnClickListener(this);


        changenotePop.showAsDropDown(mStatusbar);
    }

    //改变换行
    public void changeline() {
        // Menu for a picked line, which setClick case 5 opens only for the user's own lines. It
        // offers a note on that line, or deletion through operationPop(2).
        View contentView = LayoutInflater.from(this).inflate(R.layout.linepop, null);
        linePop = new PopupWindow(contentView);
        linePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        linePop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        linePop.setFocusable(true);
        RelativeLayout rl_allss = (RelativeLayout) contentView.findViewById(R.id.rl_allss);
        TextView tv_linrpop_makenote = (TextView) contentView.findViewById(R.id.tv_linrpop_makenote);
        TextView tv_linrpop_deleteline = (TextView) contentView.findViewById(R.id.tv_linrpop_deleteline);


        rl_allss.setOnClickListener(this);
        tv_linrpop_makenote.setOnClickListener(this);
        tv_linrpop_deleteline.setOnClickListener(this);

        linePop.showAsDropDown(mStatusbar);
    }

    //是否确定删除等提示
    public void operationPop(int operation) {
        // Confirmation popup. The operation value goes to Nos for the confirm button. 0 keeps the
        // layout's own texts, while 1 and 2 hide the sign and set the prompt and button texts.
        View contentView = LayoutInflater.from(this).inflate(R.layout.operationpops, null);
        operationPop = new PopupWindow(contentView);
        operationPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        operationPop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        operationPop.setFocusable(true);

        TextView tv_operationpops_sign = (TextView) contentView.findViewById(R.id.tv_operationpops_sign);
        TextView tv_operationpops_content = (TextView) contentView.findViewById(R.id.tv_operationpops_content);
        TextView tv_operationpops_cancal = (TextView) contentView.findViewById(R.id.tv_operationpops_cancal);
        TextView tv_operationpops_ok = (TextView) contentView.findViewById(R.id.tv_operationpops_ok);

        RelativeLayout rlv_allaa = (RelativeLayout) contentView.findViewById(R.id.rlv_allaa);
        Nos = String.valueOf(operation);
        tv_operationpops_cancal.setOnClickListener(this);
        tv_operationpops_ok.setOnClickListener(this);

        rlv_allaa.setOnClickListener(this);

        switch (operation) {
            case 0:
                break;

            case 1:
                tv_operationpops_sign.setVisibility(View.GONE);
                tv_operationpops_content.setText(R.string.hint517);
                tv_operationpops_cancal.setText(R.string.cancel);
                tv_operationpops_ok.setText(R.string.hint519);
                break;
            case 2:
                tv_operationpops_sign.setVisibility(View.GONE);
                tv_operationpops_content.setText(R.string.hint518);
                tv_operationpops_cancal.setText(R.string.cancel);
                tv_operationpops_ok.setText(R.string.hint519);
                break;

        }

        operationPop.showAsDropDown(mStatusbar);
    }

    //创建纠错
    public void setpop() {
        // Correction popup. Submit sends the text to AddDebug only when the text is not empty, and
        // onSuccess state 6 closes this popup. A tap on the backdrop closes it and hides the
        // keyboard.
        View contentView = LayoutInflater.from(this).inflate(R.layout.infordetail_item_pop, null);
        MyPopw = new PopupWindow(contentView);
        MyPopw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        MyPopw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        MyPopw.setOutsideTouchable(true);
        MyPopw.setFocusable(true);
        RelativeLayout relativre_all = (RelativeLayout) contentView.findViewById(R.id.relativre_all);
        mEtDetailitempopCom = (EditText) contentView.findViewById(R.id.et_detailitempop_com);
        TextView tv_detailitempop_ok = (TextView) contentView.findViewById(R.id.tv_detailitempop_ok);
        inputManager = (InputMethodManager) getApplicationContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);//获取输入法服务
        mEtDetailitempopCom.setHint("请输入你要纠错的内容");

        relativre_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyPopw.dismiss();
                inputManager.hideSoftInputFromWindow(mEtDetailitempopCom.getWindowToken(), 0);

            }
        });

        tv_detailitempop_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mEtDetailitempopCom.getText().toString())) {
                    statuteDetailPresenter.AddDebug(Prefer.getInstance().getUserid(), id, mEtDetailitempopCom.getText().toString());
                } else {
                    MyToast("请输入纠错内容");
                }
            }
        });
        // The input takes focus before the popup is shown, so the keyboard opened below goes to
        // it.
        mEtDetailitempopCom.setFocusable(true);
        mEtDetailitempopCom.requestFocus();
        mEtDetailitempopCom.setFocusableInTouchMode(true);
        MyPopw.showAsDropDown(mStatusbar);

        // Posted with no delay, so the keyboard toggle runs after the current message, once the
        // popup has been shown.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                inputManager.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);

    }

    //添加文件
    public void CollectFilepop() {
        // Collect-folder popup, built anew on each setCollectFileListData. It inflates the same
        // layout as MyChooseFilePop and writes the same m* fields, so the shared close, add-folder
        // and save cases in onClick now act on this popup. fromCollect makes the save case call
        // AddMyCollect.
        View contentView = LayoutInflater.from(this).inflate(R.layout.choosefilepop, null);
        CollectFilePop = new PopupWindow(contentView);
        CollectFilePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        CollectFilePop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        CollectFilePop.setFocusable(true);

        mIvChoosefileClose = (ImageView) contentView.findViewById(R.id.iv_choosefile_close);
        mIvChoosefileAdd = (ImageView) contentView.findViewById(R.id.iv_choosefile_add);
        mRvChoosefile = (RecyclerView) contentView.findViewById(R.id.rv_choosefile);
        mRlAllas = (RelativeLayout) contentView.findViewById(R.id.rl_allas);
        mTvChoosefileTitle = (TextView) contentView.findViewById(R.id.tv_choosefile_title);
        mEtChoosefileFilename = (EditText) contentView.findViewById(R.id.et_choosefile_filename);
        mIvChoosefileSave = (ImageView) contentView.findViewById(R.id.iv_choosefile_save);
        mIvChoosefileClosec = (ImageView) contentView.findViewById(R.id.iv_choosefile_closec);
        mTvStatutedetailAddfile = (TextView) contentView.findViewById(R.id.tv_statutedetail_addfile);

        mIvChoosefileClose.setOnClickListener(this);
        mIvChoosefileClosec.setOnClickListener(this);
        mRlAllas.setOnClickListener(this);
        mIvChoosefileSave.setOnClickListener(this);
        mTvStatutedetailAddfile.setOnClickListener(this);
        mEtChoosefileFilename.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The save button responds only while the field has text. Emptying the field
                // removes the listener and greys the icon.
                if (!TextUtils.isEmpty(s.toString())) {
                    mIvChoosefileSave.setOnClickListener(StatuteDetailActivity.this);
                    mIvChoosefileSave.setImageResource(R.drawable.law2x);
                    Filename = s.toString();
                } else {
                    mIvChoosefileSave.setOnClickListener(null);
                    mIvChoosefileSave.setImageResource(R.drawable.graybingo2x);
                }
            }
        });

        mRvChoosefile.setLayoutManager(new LinearLayoutManager(StatuteDetailActivity.this, LinearLayoutManager.VERTICAL, false));
        collectadapter = new BaseRVAdapter(StatuteDetailActivity.this, collectfilelists) {
            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                holder.getTextView(R.id.tv_newfileitem_filename).setText(collectfilelists.get(position).getFolderName());
                holder.getTextView(R.id.tv_newfileitem_filename).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Collects the article into the tapped folder. onSuccess state 10 closes
                        // this popup and marks the article as collected.
                        statuteDetailPresenter.AddUserCollect(Prefer.getInstance().getUserid(), id, String.valueOf(collectfilelists.get(position).getFolderId()));
                    }
                });
            }

            @Override
            public int getLayoutId(int viewId) {
                return R.layout.newfileitem;
            }
        };
        mRvChoosefile.setAdapter(collectadapter);
        CollectFilePop.showAsDropDown(mStatusbar);


    }

    //失效pop
    public void ShiXiaoPops(String content) {
        // Full-screen popup showing scrollable text, which setClick uses for link contents. The
        // close icon dismisses it through onClick.
        View contentView = LayoutInflater.from(this).inflate(R.layout.shixiaopop, null);
        ShixiaoPop = new PopupWindow(contentView);
        ShixiaoPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        ShixiaoPop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ShixiaoPop.setFocusable(true);
        LinearLayout ll_content = (LinearLayout) contentView.findViewById(R.id.ll_content);
        TextView tv_shixiaopop_content = (TextView) contentView.findViewById(R.id.tv_shixiaopop_content);
        ImageView iv_shixiaopop_close = (ImageView) contentView.findViewById(R.id.iv_shixiaopop_close);

        tv_shixiaopop_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_shixiaopop_content.setText(content);
        ll_content.setOnClickListener(this);
        iv_shixiaopop_close.setOnClickListener(this);
        ShixiaoPop.showAsDropDown(mStatusbar);
    }

    /**
     * 点中内部跳转
     *
     * @param Clicks
     * @param position
     */


    @Override
    public void setClick(int Clicks, int position) {
        // Handles taps on markers drawn by the two rich text views. Clicks picks the action, and
        // position indexes the list for that action: linklines for 1, 2, 3 and 6, urlListBeanlist
        // for 7 to 10, transitionnotes for 4, 5 and 12, and notec for 11. Codes outside 1 to 12 do
        // nothing.
        switch (Clicks) {
            case 1:
                startActivity(createIntent(StatuteDetailActivity.this, String.valueOf(linklines.get(position).getRelativeId())));
                break;
            case 2:
                startActivity(createIntent(StatuteDetailActivity.this, String.valueOf(linklines.get(position).getRelativeId())));
                break;
            case 3:
                ShiXiaoPops(linklines.get(position).getContent());
                break;
            // The text and range are stored first, because changeNote shows NoteChangeContent
            // while it builds. delteid is set before any button in that popup can be tapped.
            case 4:
                NoteChangeContent = transitionnotes.get(position).getContent();
                LineStartNum = String.valueOf(transitionnotes.get(position).getStartNumber());
                LineEndNum = String.valueOf(transitionnotes.get(position).getEndNumber());
                changeNote();
                delteid = String.valueOf(transitionnotes.get(position).getId());
                break;
            case 5:
                // Only the line's owner gets the line menu. Any other user gets a toast, and no
                // state changes.
                if (transitionnotes.get(position).getUserid().equals(Prefer.getInstance().getUserid())) {
                    changeline();
                    LineStartNum = String.valueOf(transitionnotes.get(position).getStartNumber());
                    LineEndNum = String.valueOf(transitionnotes.get(position).getEndNumber());
                    delteid = String.valueOf(transitionnotes.get(position).getId());
                } else {
                    Toast.makeText(StatuteDetailActivity.this, "无权操作此数据", Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                startActivity(createIntent(StatuteDetailActivity.this, String.valueOf(linklines.get(position).getRelativeId())));
                break;
            case 7:
                startActivity(createIntent(StatuteDetailActivity.this, String.valueOf(urlListBeanlist.get(position).getRelativeId())));
                break;
            case 8:
                startActivity(createIntent(StatuteDetailActivity.this, String.valueOf(urlListBeanlist.get(position).getRelativeId())));
                break;
            case 9:
                ShiXiaoPops(urlListBeanlist.get(position).getContent());
                break;
            case 10:
                startActivity(createIntent(StatuteDetailActivity.this, String.valueOf(urlListBeanlist.get(position).getRelativeId())));
                break;
            // Only records which note was picked; no popup opens.
            case 11:
                creatime = notec.get(position).getCreateTime();
                noteContent = notec.get(position).getContent();
                publicnoteid = String.valueOf(notec.get(position).getId());
                break;
            // Public-notes view for a marker. The marker's range goes into both StartNum/EndNum
            // and noteStartnum/noteEndNum, so a later edit or line change works on it.
            // publicNoteBeanListcopy is then filled and MyChangeNote opens.
            case 12:
                isCreatPublicNotes = true;
                StartNum = String.valueOf(transitionnotes.get(position).getStartNumber());
                EndNum = String.valueOf(transitionnotes.get(position).getEndNumber());
                noteStartnum = String.valueOf(transitionnotes.get(position).getStartNumber());
                noteEndNum = String.valueOf(transitionnotes.get(position).getEndNumber());
                creatime = transitionnotes.get(position).getCreateTime();
                noteContent = transitionnotes.get(position).getContent();
                publicnoteid = String.valueOf(transitionnotes.get(position).getId());
                username = transitionnotes.get(position).getNickname();
                userimg = transitionnotes.get(position).getHeadimg();
                int Endnum =Integer.parseInt(EndNum);
                publicNoteBeanListcopy.clear();
                // Collects every type-1 note in notec that ends where the tapped marker ends,
                // public or not. Example: a marker ending at 20, with type-1 notes ending at 20,
                // 20 and 35, gives two rows, which MyChangeNote lists. With no match it shows the
                // single-note view.
                for(int i=0;i<notec.size();i++){
                    if(Endnum==notec.get(i).getEndNumber()&&notec.get(i).getType()==1){
                        publicNoteBeanListcopy.add(new PublicNoteBean(notec.get(i).getId(),notec.get(i).getContent(),notec.get(i).getStartNumber(),notec.get(i).getEndNumber(),notec.get(i).getIsPublic(),notec.get(i).getManageId(),notec.get(i).getUserid(),notec.get(i).getCreateTime(),notec.get(i).getNickname(),notec.get(i).getHeadimg()));
                    }
                }

                // username and userimg stay in the activity fields, and the avatar tap in
                // MyChangeNote's single view reads them there.
                MyChangeNotePops = new MyChangeNote(StatuteDetailActivity.this, username, userimg, ismynotepublic, creatime, noteContent, transitionnotes.get(position).getUserid(), publicnoteid);
                MyChangeNotePops.showPopupWindow();
                break;
        }
    }

    /**
     * One tap handler, dispatched by view id, for the activity views and the plain popups.
     * setHeader runs before the switch and XuanChuangOperation after it on every tap, including
     * ids with no case.
     */
    @Override
    public void onClick(View view) {
        setHeader();
        switch (view.getId()) {
            case R.id.tv_statute_detail_linkdetail:
                startActivity(createIntent(StatuteDetailActivity.this, invalidRelativeId));
                break;
            // finish does not end this method, so the read-log entry is still closed by the call
            // below.
            case R.id.lay_actionbar_left:
                finish();
                statuteDetailPresenter.endreadpoint(readlogId);
                break;
            case R.id.rl_alll:
                changenotePop.dismiss();
                break;
            // Delete confirmation for the picked note, whose delteid setClick case 4 stored.
            case R.id.iv_changenotepop_delete:
                operationPop(1);
                changenotePop.dismiss();
                break;
            // Edit of the picked note. BignChang and LineChangeNote set to true make the folder
            // tap call ChangeEachOrder with "1". isbijibianji and BignChang make setNoteContent
            // use LineStartNum/LineEndNum. The dialog opens with the note's current text.
            case R.id.ll_changenotepop_complete:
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
            // Line change for the picked note. Its range is copied into StartNum/EndNum before the
            // confirmation. The "0" confirm branch then loads folders with BignChang true and
            // LineChangeNote false.
            case R.id.ll_changenotepop_changeline:
                changenotePop.dismiss();
                StartNum = LineStartNum;
                EndNum = LineEndNum;
                operationPop(0);
                break;

            //改变换行
            case R.id.rl_allss:
                linePop.dismiss();
                break;
            // Note on an existing line. BignChang and LineChangeNote set to true send it to
            // ChangeEachOrder with "1" over LineStartNum/LineEndNum, which setClick case 5 stored.
            // isbijibianji is left as it was.
            case R.id.tv_linrpop_makenote:
                linePop.dismiss();
                ispubliccontent = false;
                ispublic = false;
                isCreatPublicNotes = false;
                makeNoteDialogFragment = new MakeNoteDialogFragment();
                Bundle bundles = new Bundle();
                bundles.putBoolean("ispubliccontent", ispubliccontent);
                bundles.putBoolean("isCreatPublicNotes", isCreatPublicNotes);
                bundles.putBoolean("ispublic", ispublic);
                bundles.putString("content", "");
                makeNoteDialogFragment.setArguments(bundles);
                makeNoteDialogFragment.show(getSupportFragmentManager(), "makenote");
                type = "1";
                LineChangeNote = true;
                BignChang = true;
                break;
            // Delete confirmation for the picked line. Confirming deletes delteid the same way a
            // note is deleted.
            case R.id.tv_linrpop_deleteline:
                linePop.dismiss();
                operationPop(2);

                break;

            //是否确定删除等提示
            case R.id.rlv_allaa:
                operationPop.dismiss();
                break;
            case R.id.tv_operationpops_cancal:
                operationPop.dismiss();
                break;
            // "1" and "2" delete the note or line in delteid. "0" starts a line change: type "2",
            // with BignChang true and LineChangeNote false, makes the folder tap call
            // ChangeEachOrder with "2" over the range already in StartNum/EndNum.
            case R.id.tv_operationpops_ok:
                switch (Nos) {
                    case "1":
                    case "2":
                        statuteDetailPresenter.DeleNote(Prefer.getInstance().getUserid(), delteid);
                        break;
                    case "0":
                        operationPop.dismiss();
                        type = "2";
                        LineChangeNote = false;
                        BignChang = true;
                        Contents = "";
                        statuteDetailPresenter.MyNoteFile(Prefer.getInstance().getUserid());
                        break;
                }
                // The confirmation popup is dismissed after every branch.
                operationPop.dismiss();
                break;
            //失效Popp关闭
            case R.id.iv_shixiaopop_close:
                ShixiaoPop.dismiss();
                break;

            //选择文件新建
            case R.id.rl_allas:
            // Closes the active choose-file popup. fromCollect tells which kind was built last.
            case R.id.iv_choosefile_close:
                if (fromCollect) {
                    CollectFilePop.dismiss();
                } else {
                    myChooseFilePops.dismiss();
                }
                break;
            // Goes back from the new-folder form to the folder list. The collect path closes its
            // popup and reloads collect folders, whose reply builds a new popup. The note path
            // reloads note folders, and setNoteFileListData then builds another MyChooseFilePop.
            case R.id.iv_choosefile_closec:
                mRvChoosefile.setVisibility(View.VISIBLE);
                mEtChoosefileFilename.setVisibility(View.GONE);
                mIvChoosefileClosec.setVisibility(View.GONE);
                mIvChoosefileClose.setVisibility(View.VISIBLE);
                mTvChoosefileTitle.setText(R.string.hint512);
                mTvStatutedetailAddfile.setVisibility(View.VISIBLE);
                mIvChoosefileSave.setVisibility(View.GONE);
                mIvChoosefileAdd.setVisibility(View.INVISIBLE);
                if (fromCollect) {
                    CollectFilePop.dismiss();
                    statuteDetailPresenter.getCollects(Prefer.getInstance().getUserid());
                } else {
                    statuteDetailPresenter.MyNoteFile(Prefer.getInstance().getUserid());
                }
                break;
            // Switches the active choose-file popup to the new-folder form: the list and the add
            // link are hidden, and the name field and save button are shown.
            case R.id.tv_statutedetail_addfile:
                mRvChoosefile.setVisibility(View.GONE);
                mEtChoosefileFilename.setVisibility(View.VISIBLE);
                mIvChoosefileClosec.setVisibility(View.VISIBLE);
                mIvChoosefileClose.setVisibility(View.GONE);
                mTvChoosefileTitle.setText(R.string.hint513);
                mTvStatutedetailAddfile.setVisibility(View.GONE);
                mIvChoosefileSave.setVisibility(View.VISIBLE);
                mIvChoosefileAdd.setVisibility(View.GONE);
                break;
            // Creates a folder named Filename among the collect folders or the note folders.
            // onSuccess state 1 then restores the list form and reloads the matching folder list.
            case R.id.iv_choosefile_save:
                if (fromCollect) {
                    statuteDetailPresenter.AddMyCollect(Prefer.getInstance().getUserid(), Filename);
                } else {
                    statuteDetailPresenter.addFile("1", Prefer.getInstance().getUserid(), Filename, "");
                }
                break;
            // Collect toggle. Guests go to the login screen. Otherwise fromCollect is set; a
            // collected article is removed with DelCollection, and an uncollected one loads the
            // collect folders so the user can pick one.
            case R.id.ll_statute_detail_shoucang:
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(StatuteDetailActivity.this, VerificationLoginActivity.class));
                } else {
                    fromCollect = true;
                    if (iscollect) {
                        statuteDetailPresenter.DelCollection(Prefer.getInstance().getUserid(), id);
                    } else {
                        statuteDetailPresenter.getCollects(Prefer.getInstance().getUserid());
                    }
                }
                break;
            case R.id.ll_statute_detail_jiucuo:
                setpop();
                break;
            // The share popup opens only for a logged-in user, but ViewShot.shoot runs in both
            // cases. The WeChat option later reads ViewShot.getPath for its thumbnail.
            case R.id.ll_statute_detail_fenxiang:
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(StatuteDetailActivity.this, VerificationLoginActivity.class));
                } else {
                    sharePop();
                }

                ViewShot.shoot(this);
                break;

            case R.id.tv_senior_statute_sousuo:
            case R.id.ll_statute_detail_sousou:
                startActivity(new Intent(StatuteDetailActivity.this, SeniorStatuteActivity.class));
                break;

            case R.id.tv_share_tv:
            case R.id.tv_share_cancle:
                sharePops.dismiss();
                break;
            // WeChat shares the mini-program card with the saved screenshot as its thumbnail.
            // BitmapFactory.decodeFile returns null when the file cannot be decoded.
            case R.id.tv_share_weixin:
                Bitmap bitmap = BitmapFactory.decodeFile(ViewShot.getPath());
                umMin.setThumb(new UMImage(this, bitmap));
                shareCopy(SHARE_MEDIA.WEIXIN);
                break;
            // The other platforms share the web link through share.
            case R.id.tv_share_cricle:
            case R.id.ll_share_cricle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_share_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_share_weibo:
                share(SHARE_MEDIA.SINA);
                break;
            // Copies the same link the web share uses, built from the current login state.
            case R.id.tv_share_copy:
                String StringUrl;
                if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    StringUrl = EXTRA.ShareUrl + "/law_detail?id=" + id + "&shareId=" + Base64UtilS.encodedString(Prefer.getInstance().getUserid()) + "&identifier=1";
                } else {
                    StringUrl = EXTRA.ShareUrl + "/law_detail?id=" + id + "&identifier=1";
                }
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(StringUrl);
                MyToast("复制成功");
                break;


        }
        XuanChuangOperation(StatuteDetailActivity.this);
    }

    /**
     * 分享
     */
    public void sharePop() {

        // Share menu. Each option goes to onClick, where the platform cases call share or
        // shareCopy and the cancel and backdrop cases close the menu.
        View contentView = LayoutInflater.from(this).inflate(R.layout.share_item_pop, null);
        sharePops = new PopupWindow(contentView);
        sharePops.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        sharePops.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        sharePops.setOutsideTouchable(true);
        sharePops.setFocusable(true);
        // The empty background, together with outside touch, lets a tap outside the menu close it.
        sharePops.setBackgroundDrawable(new BitmapDrawable());
        contentView.setFocusableInTouchMode(true);
        TextView tv_share_tv = (TextView) contentView.findViewById(R.id.tv_share_tv);
        TextView tv_share_weixin = (TextView) contentView.findViewById(R.id.tv_share_weixin);
        TextView tv_share_cricle = (TextView) contentView.findViewById(R.id.tv_share_cricle);
        TextView tv_share_qq = (TextView) contentView.findViewById(R.id.tv_share_qq);
        TextView tv_share_weibo = (TextView) contentView.findViewById(R.id.tv_share_weibo);
        TextView tv_share_copy = (TextView) contentView.findViewById(R.id.tv_share_copy);
        TextView tv_share_cancle = (TextView) contentView.findViewById(R.id.tv_share_cancle);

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
     * Shares umWeb to one platform. It returns at once if setDetailData has not built umWeb yet.
     */
    public void share(SHARE_MEDIA media) {
        if (umWeb == null) {
            return;
        }
        shareAction.withMedia(umWeb);
        shareAction.setPlatform(media).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Toast.makeText(StatuteDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                // Records the share with a platform code: WEIXIN 0, WEIXIN_CIRCLE 1, QQ 2, SINA 3.
                // Other platforms record nothing. Success, error and cancel all close the share
                // menu.
                switch (share_media) {
                    case WEIXIN:
                        statuteDetailPresenter.addShare(Prefer.getInstance().getUserid(), id, "0");
                        break;
                    case WEIXIN_CIRCLE:
                        statuteDetailPresenter.addShare(Prefer.getInstance().getUserid(), id, "1");
                        break;
                    case QQ:
                        statuteDetailPresenter.addShare(Prefer.getInstance().getUserid(), id, "2");
                        break;
                    case SINA:
                        statuteDetailPresenter.addShare(Prefer.getInstance().getUserid(), id, "3");
                        break;
                }
                sharePops.dismiss();

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Toast.makeText(StatuteDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                sharePops.dismiss();

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(StatuteDetailActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
                sharePops.dismiss();


            }
        }).share();


    }

    /**
     * Same flow as share, but with the mini-program card umMin. The WeChat option calls it after
     * setting umMin's thumbnail.
     */
    public void shareCopy(SHARE_MEDIA media) {
        shareAction.withMedia(umMin);
        shareAction.setPlatform(media).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Toast.makeText(StatuteDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                switch (share_media) {
                    case WEIXIN:
                        statuteDetailPresenter.addShare(Prefer.getInstance().getUserid(), id, "0");
                        break;
                    case WEIXIN_CIRCLE:
                        statuteDetailPresenter.addShare(Prefer.getInstance().getUserid(), id, "1");
                        break;
                    case QQ:
                        statuteDetailPresenter.addShare(Prefer.getInstance().getUserid(), id, "2");
                        break;
                    case SINA:
                        statuteDetailPresenter.addShare(Prefer.getInstance().getUserid(), id, "3");
                        break;
                }
                sharePops.dismiss();

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Toast.makeText(StatuteDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                Log.d("dhjsuhdjsaf", "onError:__ " + throwable);
                sharePops.dismiss();

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(StatuteDetailActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
                sharePops.dismiss();


            }
        }).share();


    }

    /**
     * Presenter success callback; state tells which request succeeded. States 5, 4 and 3 reload
     * the article so the markers are redrawn. The other listed states update popups or the collect
     * icon, and unknown states do nothing.
     */
    @Override
    public void onSuccess(int state) {
        switch (state) {
            //改变笔记
            case 5:
                Toast.makeText(StatuteDetailActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                statuteDetailPresenter.getDetailData(id, Prefer.getInstance().getUserid(), "");
                // Clears the change mode, so the next action starts as an add.
                BignChang = false;

                break;
            //纠错成功
            case 6:
                Toast.makeText(StatuteDetailActivity.this, "纠错成功", Toast.LENGTH_SHORT).show();
                MyPopw.dismiss();
                break;
            // A collect folder was added. The folder list is reloaded, and setCollectFileListData
            // rebuilds the popup.
            case 9:
                Toast.makeText(StatuteDetailActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                statuteDetailPresenter.getCollects(Prefer.getInstance().getUserid());
                break;
            // Collected: closes the collect popup and switches the icon.
            case 10:
                Toast.makeText(StatuteDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                CollectFilePop.dismiss();
                mIvStatueDetailCollectimg.setImageResource(R.drawable.article_collected2x);
                iscollect = true;
                break;
            case 13:
                Toast.makeText(StatuteDetailActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                mIvStatueDetailCollectimg.setImageResource(R.drawable.article_collect2x);
                iscollect = false;
                break;
            //删除笔记
            case 4:
                Toast.makeText(StatuteDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                // A delete started from the MyChangeNote list also removes its row before the
                // reload. Example: deleting the second of three rows removes index 1 from
                // publicNoteBeanListcopy.
                if (islistdelete) {
                    publicNoteBeanListcopy.remove(cheakposion);
                    repeatadapter.notifyDataSetChanged();
                    islistdelete = !islistdelete;
                }
                statuteDetailPresenter.getDetailData(id, Prefer.getInstance().getUserid(), "");
                break;
            // A folder was created. The matching popup is closed and its folder list reloaded, and
            // the shared widgets return to list form.
            case 1:
                if (fromCollect) {
                    CollectFilePop.dismiss();
                    statuteDetailPresenter.getCollects(Prefer.getInstance().getUserid());
                } else {
                    myChooseFilePops.dismiss();
                    statuteDetailPresenter.MyNoteFile(Prefer.getInstance().getUserid());
                }
                // These fields point at the views of the choose-file popup built last.
                mRvChoosefile.setVisibility(View.VISIBLE);
                mEtChoosefileFilename.setVisibility(View.GONE);
                mIvChoosefileClosec.setVisibility(View.GONE);
                mIvChoosefileClose.setVisibility(View.VISIBLE);
                mTvChoosefileTitle.setText(R.string.hint512);
                mTvStatutedetailAddfile.setVisibility(View.VISIBLE);
                mIvChoosefileSave.setVisibility(View.GONE);
                mIvChoosefileAdd.setVisibility(View.INVISIBLE);
                break;

            case 3:
                Toast.makeText(StatuteDetailActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                statuteDetailPresenter.getDetailData(id, Prefer.getInstance().getUserid(), "");
                // After an add, the next note starts private, and the select-all and edit states
                // are cleared.
                ispublics = "2";
                isSellectAll = false;
                isbijibianji = false;
                break;
        }


    }


    @Override
    public void onError(int errrorcode) {
        // Only codes 3 and 55 show a message; any other code is ignored.
        switch (errrorcode) {
            case 3:
                Toast.makeText(StatuteDetailActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                break;
            case 55:
                Toast.makeText(StatuteDetailActivity.this, "公共笔记不支持修改", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so that Umeng can report shares that return through
        // another activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the OkGo requests tagged with this activity, such as enclosure downloads still
        // running.
        OkGo.getInstance().cancelTag(this);
    }


    /**
     * Selection changes need no handling here; the selection helper set up in operation drives the
     * note actions.
     */
    @Override
    public void onSelect(int selectionStart, int selectionEnd) {

    }


    /**
     * Create time of the note picked in setClick case 11 or 12, handed to MyChangeNote.
     */
    public long creatime;

    /**
     * Popup for the notes on one marker. When publicNoteBeanListcopy has rows, it lists them, each
     * with its own buttons; otherwise it shows the single note passed to the constructor. The
     * user's own notes get public, edit, delete and change controls, and other users' notes show
     * their create time.
     */
    class MyChangeNote extends BasePopupWindow implements View.OnClickListener {

        private RecyclerView mRvChangenotepopcopyData;
        private CircleImageView mCiOnd;
        private TextView mTvChangeNotePopCopyName;
        private TextView mYvPublicChoose;
        private TextView mYvChangeNotePopCopyContent;
        private ImageView mIvChangeNotePopCopyDelete;
        private ImageView mIvChangeNotePopCopyBianJi;
        private ImageView mIvChangeNotePopCopyChange;
        private TextView mTvPublicCreatime;
        private LinearLayout mLlPublicOpretion;
        private LinearLayout mLlNoRepeatDataLayout;

        /**
         * The views come from the content view that onCreateContentView supplies. bindEvent then
         * fills either the list or the single view.
         */
        public MyChangeNote(Context context, final String username, final String userimg, String ispublic, long creattime, String content, String userid, String delteid) {
            super(context);
            mRvChangenotepopcopyData = (RecyclerView) findViewById(R.id.rv_changenotepopcopy_data);
            mCiOnd = (CircleImageView) findViewById(R.id.ci_ond);
            mTvChangeNotePopCopyName = (TextView) findViewById(R.id.tv_changenotepopcopy_name);
            mYvPublicChoose = (TextView) findViewById(R.id.tv_public_choose);
            mYvChangeNotePopCopyContent = (TextView) findViewById(R.id.tv_changenotepopcopy_content);
            mIvChangeNotePopCopyDelete = (ImageView) findViewById(R.id.iv_changenotepopcopy_delete);
            mIvChangeNotePopCopyBianJi = (ImageView) findViewById(R.id.iv_changenotepopcopy_bianji);
            mIvChangeNotePopCopyChange = (ImageView) findViewById(R.id.iv_changenotepopcopy_change);
            mTvPublicCreatime = (TextView) findViewById(R.id.tv_public_creatime);
            mLlPublicOpretion = (LinearLayout) findViewById(R.id.ll_public_opretion);
            mLlNoRepeatDataLayout = (LinearLayout) findViewById(R.id.ll_norepeatdatalayout);
            LinearLayout mLlonds = (LinearLayout) findViewById(R.id.ll_ond_all);
            // Caps the popup body at the height that dip2px gives for 448.
            mLlonds.getViewTreeObserver().addOnGlobalLayoutListener(new OnViewGlobalLayoutListener(mLlonds, RecOtherTypeAdapter.dip2px(StatuteDetailActivity.this, 448)));
            mRvChangenotepopcopyData.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

            bindEvent(username, userimg, ispublic, creattime, content, userid, delteid);
        }


        @Override
        public android.view.View onCreateContentView() {
            return createPopupById(R.layout.changenotepopcopy);
        }

        /**
         * Uses list mode when publicNoteBeanListcopy has rows, and otherwise single mode filled
         * from the arguments.
         */
        public void bindEvent(final String username, final String userimg, String ispublic, long creattime, String content, final String userid, String delteid) {
            if (publicNoteBeanListcopy != null && publicNoteBeanListcopy.size() > 0) {
                mLlNoRepeatDataLayout.setVisibility(View.GONE);
                mRvChangenotepopcopyData.setVisibility(View.VISIBLE);
                // Kept in repeatadapter so that onSuccess state 4 can refresh the list after a row
                // is deleted.
                repeatadapter = new BaseRVAdapter(StatuteDetailActivity.this, publicNoteBeanListcopy) {
                    @Override
                    public void onBind(BaseViewHolder holder, final int position) {

                        if (!TextUtils.isEmpty(publicNoteBeanListcopy.get(position).getNicename())) {
                            holder.getTextView(R.id.tv_changenotepopcopy_name).setText(publicNoteBeanListcopy.get(position).getNicename());
                        } else {
                            holder.getTextView(R.id.tv_changenotepopcopy_name).setText("");
                        }

                        ImageView view = (ImageView) holder.getView(R.id.ci_ond);
                        // The in-memory image cache is cleared and both caches are skipped, so
                        // each bound avatar is fetched again from EXTRA.HTTP plus the stored path.
                        // A failed load shows the default header.
                        Glide.get(StatuteDetailActivity.this).clearMemory();
                        options = new RequestOptions()
                                .error(R.drawable.login_header2x)//加载失败后的图片
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE);
                        Glide.with(MyChangeNote.this.getContext()).load(EXTRA.HTTP + publicNoteBeanListcopy.get(position).getUserimg()).apply(options).into(view);

                        holder.getTextView(R.id.tv_changenotepopcopy_content).setText(publicNoteBeanListcopy.get(position).getContent());

                        // Rows with a null user id skip both branches and keep whatever visibility
                        // the recycled row had.
                        if (publicNoteBeanListcopy.get(position).getUserid() != null) {
                            if (publicNoteBeanListcopy.get(position).getUserid().equals(Prefer.getInstance().getUserid())) {
                                holder.getTextView(R.id.tv_public_creatime).setVisibility(View.GONE);
                                holder.getTextView(R.id.tv_public_choose).setVisibility(View.VISIBLE);
                                holder.getView(R.id.ll_public_opretion).setVisibility(View.VISIBLE);
                                Drawable drawable_lefts = getResources().getDrawable(R.drawable.public2x);
                                drawable_lefts.setBounds(0, 0, drawable_lefts.getMinimumWidth(), drawable_lefts.getMinimumHeight());
                                holder.getTextView(R.id.tv_public_choose).setCompoundDrawables(drawable_lefts, null, null, null);

                            } else {
                                holder.getTextView(R.id.tv_public_creatime).setVisibility(View.VISIBLE);
                                holder.getTextView(R.id.tv_public_creatime).setText(TimeUtils.getDateTimeFromMilliseconddss(publicNoteBeanListcopy.get(position).getCreateTime()));
                                holder.getTextView(R.id.tv_public_choose).setVisibility(View.GONE);
                                holder.getView(R.id.ll_public_opretion).setVisibility(View.GONE);
                            }
                        }

                        // Row delete. islistdelete and cheakposion let onSuccess state 4 remove
                        // this row, and delteid takes the row's note before the confirmation can
                        // be answered.
                        holder.getImageView(R.id.iv_changenotepopcopy_delete).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                islistdelete = true;
                                cheakposion = position;
                                operationPop(1);
                                MyChangeNotePops.dismiss();
                                StatuteDetailActivity.this.delteid = String.valueOf(publicNoteBeanListcopy.get(position).getId());
                                NoteChangeContent = publicNoteBeanListcopy.get(position).getContent();

                            }

                        });

                        // Row edit: the dialog opens with the row's text. isbijibianji is false
                        // and BignChang is left as it was, so setNoteContent takes LineStartNum
                        // when BignChang is still true. Otherwise it takes noteStartnum, which
                        // setClick case 12 set to this marker's range.
                        holder.getImageView(R.id.iv_changenotepopcopy_bianji).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MyChangeNotePops.dismiss();
                                type = "1";
                                LineChangeNote = true;
                                isbijibianji = false;
                                ispubliccontent = true;
                                makeNoteDialogFragment = new MakeNoteDialogFragment();
                                Bundle bundles2 = new Bundle();
                                bundles2.putBoolean("ispubliccontent", ispubliccontent);
                                bundles2.putBoolean("isCreatPublicNotes", isCreatPublicNotes);
                                if (!TextUtils.isEmpty(publicNoteBeanListcopy.get(position).getContent())) {
                                    bundles2.putString("content", publicNoteBeanListcopy.get(position).getContent());
                                } else {
                                    bundles2.putString("content", "");
                                }
                                makeNoteDialogFragment.setArguments(bundles2);
                                makeNoteDialogFragment.show(getSupportFragmentManager(), "makenote");

                                StatuteDetailActivity.this.delteid = String.valueOf(publicNoteBeanListcopy.get(position).getId());
                                NoteChangeContent = publicNoteBeanListcopy.get(position).getContent();

                            }
                        });

                        // Row change: delteid takes the row's note before the user answers
                        // operationPop(0).
                        holder.getImageView(R.id.iv_changenotepopcopy_change).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MyChangeNotePops.dismiss();
                                operationPop(0);
                                StatuteDetailActivity.this.delteid = String.valueOf(publicNoteBeanListcopy.get(position).getId());
                                NoteChangeContent = publicNoteBeanListcopy.get(position).getContent();
                            }
                        });

                        // The avatar opens that user's notes page with the row's user id, image
                        // and name.
                        holder.getView(R.id.ci_ond).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MyChangeNotePops.dismiss();
                                startActivity(OtherNoteDetailsActivity.createIntent(StatuteDetailActivity.this, publicNoteBeanListcopy.get(position).getUserid(), publicNoteBeanListcopy.get(position).getUserimg(), publicNoteBeanListcopy.get(position).getNicename()));
                            }
                        });

                    }

                    @Override
                    public int getLayoutId(int viewId) {
                        return R.layout.repeatdataitem;
                    }
                };

                mRvChangenotepopcopyData.setAdapter(repeatadapter);

            } else {
                // Single mode: the arguments fill the fixed views, and this popup handles the four
                // controls itself.
                mLlNoRepeatDataLayout.setVisibility(View.VISIBLE);
                mRvChangenotepopcopyData.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(username)) {
                    mTvChangeNotePopCopyName.setText(username);
                } else {
                    mTvChangeNotePopCopyName.setText("");

                }
                Glide.get(StatuteDetailActivity.this).clearMemory();
                options = new RequestOptions()
                        .error(R.drawable.login_header2x)//加载失败后的图片
                        .skipMemoryCache(true) //禁用掉Glide的内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(getContext()).load(EXTRA.HTTP + userimg).apply(options).into(mCiOnd);

                mYvChangeNotePopCopyContent.setText(content);
                if (userid != null) {
                    if (userid.equals(Prefer.getInstance().getUserid())) {
                        mTvPublicCreatime.setVisibility(View.GONE);
                        mYvPublicChoose.setVisibility(View.VISIBLE);
                        mLlPublicOpretion.setVisibility(View.VISIBLE);
                        Drawable drawable_left = getResources().getDrawable(R.drawable.public2x);
                        drawable_left.setBounds(0, 0, drawable_left.getMinimumWidth(), drawable_left.getMinimumHeight());
                        mYvPublicChoose.setCompoundDrawables(drawable_left, null, null, null);

                    } else {
                        mTvPublicCreatime.setVisibility(View.VISIBLE);
                        mTvPublicCreatime.setText(TimeUtils.getDateTimeFromMilliseconddss(creattime));
                        mYvPublicChoose.setVisibility(View.GONE);
                        mLlPublicOpretion.setVisibility(View.GONE);
                    }
                }
                // The activity fields take the shown note's id, owner and text, so the controls
                // below and the avatar tap act on this note.
                StatuteDetailActivity.this.delteid = delteid;
                StatuteDetailActivity.this.userid = userid;
                NoteChangeContent = content;
                mIvChangeNotePopCopyDelete.setOnClickListener(this);
                mIvChangeNotePopCopyBianJi.setOnClickListener(this);
                mIvChangeNotePopCopyChange.setOnClickListener(this);
                mCiOnd.setOnClickListener(this);
            }
        }

        /**
         * Single-mode controls. They mirror the row buttons but use the delteid and
         * NoteChangeContent that bindEvent stored.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                //删除笔记
                case R.id.iv_changenotepopcopy_delete:
                    operationPop(1);
                    MyChangeNotePops.dismiss();
                    break;

                //更改笔记
                case R.id.iv_changenotepopcopy_change:
                    MyChangeNotePops.dismiss();
                    operationPop(0);
                    break;

                //编辑笔记
                case R.id.iv_changenotepopcopy_bianji:
                    MyChangeNotePops.dismiss();
                    type = "1";
                    LineChangeNote = true;
                    isbijibianji = false;
                    ispubliccontent = true;
                    makeNoteDialogFragment = new MakeNoteDialogFragment();
                    Bundle bundles2 = new Bundle();
                    bundles2.putBoolean("ispubliccontent", ispubliccontent);
                    bundles2.putBoolean("isCreatPublicNotes", isCreatPublicNotes);
                    if (!TextUtils.isEmpty(NoteChangeContent)) {
                        bundles2.putString("content", NoteChangeContent);
                    } else {
                        bundles2.putString("content", "");
                    }
                    makeNoteDialogFragment.setArguments(bundles2);
                    makeNoteDialogFragment.show(getSupportFragmentManager(), "makenote");
                    break;
                case R.id.ci_ond:
                    MyChangeNotePops.dismiss();
                    // userid, userimg and username here are the activity fields, set by bindEvent
                    // and by setClick case 12.
                    startActivity(OtherNoteDetailsActivity.createIntent(StatuteDetailActivity.this, userid, userimg, username));
                    break;
            }
        }
    }

    /**
     * Note-folder popup opened by setNoteFileListData. It binds the shared choose-file fields to
     * its own views, so the activity's onClick cases act on it until CollectFilepop rebinds them.
     */
    class MyChooseFilePop extends BasePopupWindow {
        public MyChooseFilePop(Context context, String StartNum, String EndNum, String Contents) {
            super(context);
            mIvChoosefileClose = (ImageView) findViewById(R.id.iv_choosefile_close);
            mIvChoosefileAdd = (ImageView) findViewById(R.id.iv_choosefile_add);
            mRvChoosefile = (RecyclerView) findViewById(R.id.rv_choosefile);
            mRlAllas = (RelativeLayout) findViewById(R.id.rl_allas);
            mTvChoosefileTitle = (TextView) findViewById(R.id.tv_choosefile_title);
            mEtChoosefileFilename = (EditText) findViewById(R.id.et_choosefile_filename);
            mIvChoosefileSave = (ImageView) findViewById(R.id.iv_choosefile_save);
            mIvChoosefileClosec = (ImageView) findViewById(R.id.iv_choosefile_closec);
            mTvStatutedetailAddfile = (TextView) findViewById(R.id.tv_statutedetail_addfile);

            bindEvent(StartNum, EndNum, Contents);

            setAdjustInputMethod(false);
        }

        @Override
        public android.view.View onCreateContentView() {
            return createPopupById(R.layout.choosefilepop);
        }

        /**
         * The parameters shadow the fields of the same names, so the folder tap below sends the
         * values captured when the popup was built.
         */
        public void bindEvent(final String StartNum, final String EndNum, final String Contents) {
            mIvChoosefileClose.setOnClickListener(StatuteDetailActivity.this);
            mIvChoosefileClosec.setOnClickListener(StatuteDetailActivity.this);
            mRlAllas.setOnClickListener(StatuteDetailActivity.this);
            mIvChoosefileSave.setOnClickListener(StatuteDetailActivity.this);
            mTvStatutedetailAddfile.setOnClickListener(StatuteDetailActivity.this);
            mEtChoosefileFilename.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        mIvChoosefileSave.setOnClickListener(StatuteDetailActivity.this);
                        mIvChoosefileSave.setImageResource(R.drawable.law2x);
                        Filename = s.toString();
                    } else {
                        mIvChoosefileSave.setOnClickListener(null);
                        mIvChoosefileSave.setImageResource(R.drawable.graybingo2x);
                    }
                }
            });


            //选择文件新建
            mRvChoosefile.setLayoutManager(new LinearLayoutManager(StatuteDetailActivity.this, LinearLayoutManager.VERTICAL, false));
            // Bound to notefilelists. A tap on a folder sends the pending note, line or change
            // with that folder's id.
            fileadapter = new BaseRVAdapter(StatuteDetailActivity.this, notefilelists) {
                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    holder.getTextView(R.id.tv_newfileitem_filename).setText(notefilelists.get(position).getName());
                    holder.getTextView(R.id.tv_newfileitem_filename).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setHeader();
                            // Change of an existing note or line. The offsets go unshifted, and
                            // EndNum must parse as an int, or Integer.valueOf throws.
                            if (BignChang) {
                                if (LineChangeNote) {
                                    statuteDetailPresenter.ChangeEachOrder(Prefer.getInstance().getUserid(), id, delteid, "1", Contents,
                                            StartNum, String.valueOf(Integer.valueOf(EndNum)), String.valueOf(notefilelists.get(position).getNoteFolderId()));
                                } else {
                                    statuteDetailPresenter.ChangeEachOrder(Prefer.getInstance().getUserid(), id, delteid, "2", Contents,
                                            StartNum, String.valueOf(Integer.valueOf(EndNum)), String.valueOf(notefilelists.get(position).getNoteFolderId()));
                                }
                            } else {
                                // For a new note or line, the selection offsets are shifted left
                                // by numall before sending. numall counts the markers before
                                // StartNum: the notes in transitionnotes and the links in
                                // linklines that are not urlType 1, whose marker JCRichEditText
                                // puts just after their end (end + 1); the end is shifted by one
                                // more. Example: StartNum 40, EndNum 52, notes ending at 5 and
                                // 30, and one urlType 2 link ending at 12 give numall 3, so start
                                // is sent as 37 and end as 52 − 1 − 3 = 48. StartNum and EndNum
                                // must parse as ints, or Integer.parseInt throws.
                                if (type.equals("1")) {
                                    // A public note counts only the non-public notes in
                                    // transitionnotes, then every entry of
                                    // publicNoteBeanListcopycopy that ends before the start.
                                    // Example: StartNum 40 and EndNum 52, a private note ending at
                                    // 5, a public note ending at 30 that is in both lists, and no
                                    // links give numall 2. The offsets sent are then 38 and 49.
                                    if (ispublics.equals("1")) {
                                        numall = 0;
                                        localendnum = 0;
                                        if (transitionnotes != null && transitionnotes.size() > 0) {
                                            for (int i = 0; i < transitionnotes.size(); i++) {
                                                if (Integer.parseInt(StartNum) > transitionnotes.get(i).getEndNumber() + 1 && transitionnotes.get(i).getIsPublic() != 1) {
                                                    numall = numall + 1;
                                                }
                                            }
                                        }
                                        if (linklines != null && linklines.size() > 0) {
                                            for (int i = 0; i < linklines.size(); i++) {
                                                if ((linklines.get(i).getUrlType() != 1) && Integer.parseInt(StartNum) > linklines.get(i).getEndNum() + 1) {
                                                    numall = numall + 1;
                                                }
                                            }
                                        }
                                        //用于判断过滤出来的公开笔记的数量之和，便于之调减
                                        if (publicNoteBeanListcopycopy != null && publicNoteBeanListcopycopy.size() > 0) {
                                            for (int i = 0; i < publicNoteBeanListcopycopy.size(); i++) {
                                                if (Integer.parseInt(StartNum) > publicNoteBeanListcopycopy.get(i).getEndNumber() + 1) {
                                                    numall = numall + 1;
                                                }
                                            }
                                        }

                                        statuteDetailPresenter.AddNote(Prefer.getInstance().getUserid(), id, type, Contents, String.valueOf(Integer.parseInt(StartNum) - numall), String.valueOf(Integer.parseInt(EndNum) - 1 - numall),
                                                String.valueOf(notefilelists.get(position).getNoteFolderId()), ispublics);
                                    } else {
                                        // A private note counts every note in transitionnotes and
                                        // every link whose urlType is not 1, among those ending
                                        // before the start.
                                        numall = 0;
                                        if (transitionnotes != null && transitionnotes.size() > 0) {
                                            for (int i = 0; i < transitionnotes.size(); i++) {
                                                if (Integer.parseInt(StartNum) > transitionnotes.get(i).getEndNumber() + 1) {
                                                    numall = numall + 1;
                                                }
                                            }
                                        }
                                        if (linklines != null && linklines.size() > 0) {
                                            for (int i = 0; i < linklines.size(); i++) {
                                                if ((linklines.get(i).getUrlType() != 1) && Integer.parseInt(StartNum) > linklines.get(i).getEndNum() + 1) {
                                                    numall = numall + 1;
                                                }
                                            }
                                        }

                                        statuteDetailPresenter.AddNote(Prefer.getInstance().getUserid(), id, type, Contents, String.valueOf(Integer.parseInt(StartNum) - numall), String.valueOf(Integer.parseInt(EndNum) - 1 - numall),
                                                String.valueOf(notefilelists.get(position).getNoteFolderId()), ispublics);
                                    }
                                } else {
                                    // A line mark uses the same count as a private note and sends
                                    // "" where a note sends ispublics.
                                    numall = 0;
                                    if (transitionnotes != null && transitionnotes.size() > 0) {
                                        for (int i = 0; i < transitionnotes.size(); i++) {
                                            if (Integer.parseInt(StartNum) > transitionnotes.get(i).getEndNumber() + 1) {
                                                numall = numall + 1;
                                            }
                                        }
                                    }
                                    if (linklines != null && linklines.size() > 0) {
                                        for (int i = 0; i < linklines.size(); i++) {
                                            if ((linklines.get(i).getUrlType() != 1) && Integer.parseInt(StartNum) > linklines.get(i).getEndNum() + 1) {
                                                numall = numall + 1;
                                            }
                                        }
                                    }

                                    statuteDetailPresenter.AddNote(Prefer.getInstance().getUserid(), id, type, Contents, String.valueOf(Integer.parseInt(StartNum) - numall), String.valueOf(Integer.parseInt(EndNum) - 1 - numall),
                                            String.valueOf(notefilelists.get(position).getNoteFolderId()), "");
                                }

                            }
                            // The popup closes as soon as the request has been sent.
                            dismiss();
                        }
                    });
                }

                @Override
                public int getLayoutId(int viewId) {
                    return R.layout.newfileitem;
                }
            };

            mRvChoosefile.setAdapter(fileadapter);

        }
    }

    /**
     * Cleared by setDetailData and passed to setImg.
     */
    private List<PublicNoteBean> publicNoteBeanList = new ArrayList<>();
    /**
     * Rows for MyChangeNote's list. setClick case 12 rebuilds it, and onSuccess state 4 removes
     * deleted rows.
     */
    private List<PublicNoteBean> publicNoteBeanListcopy = new ArrayList<>();
    /**
     * The article's public type-1 notes, rebuilt by setDetailData.
     */
    private List<PublicNoteBean> publicNoteBeanListcopycopy = new ArrayList<>();

    /**
     * Caps a view's height. The listener stays registered, so it runs on every global layout. When
     * the height exceeds maxHeight, the layout params height is set to the cap, which takes effect
     * the next time the view is laid out.
     */
    public class OnViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private View view;
        /**
         * The caller passes the cap in pixels, and the constructor replaces this initial value.
         */
        private int maxHeight = 448;

        public OnViewGlobalLayoutListener(View view, int maxHeight) {
            this.view = view;
            this.maxHeight = maxHeight;
        }

        @Override
        public void onGlobalLayout() {
            if (view.getHeight() > maxHeight) {
                view.getLayoutParams().height = maxHeight;
            }
        }
    }

    @Override
    public void onFontStyleChang(FontStyle fontStyle) {

    }


    /**
     * Loading popup shown while the note folder list loads after setNoteContent. A tap on its
     * backdrop cancels the OkGo requests tagged "content", stops the spinner and closes the popup.
     */
    class LordingPop extends BasePopupWindow implements View.OnClickListener {
        /**
         * Field initializers run after the BasePopupWindow constructor returns and before the
         * constructor body below.
         */
        private ImageView mIvLording = (ImageView) findViewById(R.id.iv_lording);

        public LordingPop(Context context) {
            super(context);
            RelativeLayout rlbackclose = (RelativeLayout) findViewById(R.id.rl_backclose);
            rlbackclose.setOnClickListener(this);
            bindEvent();

        }

        @Override
        public android.view.View onCreateContentView() {
            return createPopupById(R.layout.lordingpop);
        }

        /**
         * Spins the image from its current rotation to 360 degrees, once every 2000 ms, without
         * end. The animator is kept in the activity field so setNoteFileListData can end it when
         * the folders arrive.
         */
        public void bindEvent() {
            //设置此参数是为了使ImageView能够旋转
            objectAnimator = ObjectAnimator.ofFloat(mIvLording, "rotation", 360f);

            objectAnimator.setDuration(2000);
            // 循环模式
            objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
            // 循环次数
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.start();
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.rl_backclose) {
                OkGo.getInstance().cancelTag("content");
                objectAnimator.end();
                dismiss();
            }
        }
    }


}
