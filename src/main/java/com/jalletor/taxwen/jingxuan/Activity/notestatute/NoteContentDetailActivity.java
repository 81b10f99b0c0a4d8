/*
 * Shows one note or annotation in full and lets the user delete it or jump to its article. The
 * note id and the article's title, number, time and quoted text come from the intent built by
 * createIntent. operation asks NoteContentDetailPresenter for the note by id, and
 * setNoteContentDetailData picks the note or annotation layout by type, fills it with the intent
 * strings, shows the creation time and stores the article id. Deleting goes through the presenter,
 * whose success callback with state 1 closes the screen.
 */
package com.jalletor.taxwen.jingxuan.Activity.notestatute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalletor.taxwen.jingxuan.Activity.information.StatuteDetailActivity;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.NoteContentDetailBean;
import com.jalletor.taxwen.jingxuan.Presenter.NoteContentDetailPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.CircleImageView;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.View.NoteContentDetailView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

/**
 *
 * Description:笔记内容详情界面
 *
 */
public class NoteContentDetailActivity extends BasemvpActivity<NoteContentDetailView, NoteContentDetailPresenter> implements NoteContentDetailView, View.OnClickListener {
    private CircleImageView mCiNotecontentdetail;
    private TextView mTvNotecontentdetailContent;
    private TextView mTvNotecontentdeatilActicl;
    private TextView mTvNotecontentdetailActitle;
    private TextView mTvNotecontentdetailAcnumber;
    private TextView mTvNotecontentdetailActime;
    private TextView mTvNotecontentdetailSettime;
    private TextView mTvNoteContentDetailName;
    private LinearLayout mLlNoteContentDetailSign;
    private TextView mTvNotecontentdetailActitlec;
    private TextView mTvNotecontentdetailAcnumberc;
    private TextView mTvNotecontentdetailActimec;
    private TextView mTvNoteContentDetailSign;
    private LinearLayout mLlNoteContentDetailNote;

    private NoteContentDetailPresenter noteContentDetailPresenter;
    private String id = "";
    private String articalTitle = "";
    private String articalNum = "";
    private String articalTime = "";
    /**
     * Quoted article text from the list screen, shown either as the passage under a note or as the
     * annotation text.
     */
    private String acticalcontent = "";
    /**
     * Filled only from the detail response; the article links open StatuteDetailActivity with
     * whatever value it holds at the moment of the tap.
     */
    private String articleId = "";

    /**
     * The key strings, including acticalcontent as written, must match those read in parseIntent.
     */
    public static Intent createIntent(Context context, String id, String articalTitle, String articalNum, String articalTime, String acticalcontent) {
        Intent intent = new Intent(context, NoteContentDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("articalTitle", articalTitle);
        intent.putExtra("articalNum", articalNum);
        intent.putExtra("articalTime", articalTime);
        intent.putExtra("acticalcontent", acticalcontent);
        return intent;
    }

    @Override
    public NoteContentDetailPresenter initPresenter() {
        noteContentDetailPresenter = new NoteContentDetailPresenter(this);
        return noteContentDetailPresenter;
    }

    @Override
    public void setNoteContentDetailData(NoteContentDetailBean noteContentDetailData) {
        // Type 1 shows the note block with the user's text and the article details; any other type
        // shows the annotation block, which has its own copies of the header views for the same
        // strings.
        if (noteContentDetailData.getData().getType() == 1) {
            mLlNoteContentDetailNote.setVisibility(View.VISIBLE);
            mLlNoteContentDetailSign.setVisibility(View.GONE);
            mTvNotecontentdetailContent.setText(noteContentDetailData.getData().getContent());
            // Article text and header strings come from the intent, not from this response; only
            // the note text is taken from the server data.
            mTvNotecontentdeatilActicl.setText(acticalcontent);
            mTvNotecontentdetailActitle.setText(articalTitle);
            mTvNotecontentdetailAcnumber.setText(articalNum);
            mTvNotecontentdetailActime.setText(articalTime);
        } else {
            mLlNoteContentDetailNote.setVisibility(View.GONE);
            mLlNoteContentDetailSign.setVisibility(View.VISIBLE);
            mTvNotecontentdetailActitlec.setText(articalTitle);
            mTvNotecontentdetailAcnumberc.setText(articalNum);
            mTvNotecontentdetailActimec.setText(articalTime);
            mTvNoteContentDetailSign.setText(acticalcontent);
        }
        // createTime is converted with Long.valueOf and formatted by TimeUtils, then placed into
        // the hint614 format string.
        mTvNotecontentdetailSettime.setText(String.format(getResources().getString(R.string.hint614), TimeUtils.getDateTimeFromMillisecondb(Long.valueOf(noteContentDetailData.getData().getCreateTime()))));
        // Kept for the article links handled in onClick.
        articleId = String.valueOf(noteContentDetailData.getData().getArticleId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_content_detail);
        initView();
        parseIntent();
        // operation sends the id set by parseIntent and writes into views found by initView, so
        // this order has to hold.
        operation();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Unlike the list screen, nothing is reloaded on resume; the detail is fetched once, in
        // operation.
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Method description：初始化view
     */
    private void initView() {
        RelativeLayout lay_actionbar_left = findViewById(R.id.lay_actionbar_left);
        TextView tv_note_detail_opration = findViewById(R.id.tv_note_detail_opration);
        mCiNotecontentdetail = findViewById(R.id.ci_notecontentdetail);
        mTvNotecontentdetailContent = findViewById(R.id.tv_notecontentdetail_content);
        mTvNotecontentdeatilActicl = findViewById(R.id.tv_notecontentdeatil_acticl);
        mTvNotecontentdetailActitle = findViewById(R.id.tv_notecontentdetail_actitle);
        mTvNotecontentdetailAcnumber = findViewById(R.id.tv_notecontentdetail_acnumber);
        mTvNotecontentdetailActime = findViewById(R.id.tv_notecontentdetail_actime);
        mTvNotecontentdetailSettime = findViewById(R.id.tv_notecontentdetail_settime);
        mTvNoteContentDetailName = findViewById(R.id.tv_note_content_detail_name);
        mLlNoteContentDetailSign = findViewById(R.id.ll_note_content_detail_sign);
        mTvNotecontentdetailActitlec = findViewById(R.id.tv_notecontentdetail_actitlec);
        mTvNotecontentdetailAcnumberc = findViewById(R.id.tv_notecontentdetail_acnumberc);
        mTvNotecontentdetailActimec = findViewById(R.id.tv_notecontentdetail_actimec);
        mTvNoteContentDetailSign = findViewById(R.id.tv_note_content_detail_sign);
        TextView tv_note_content_detail_opration = findViewById(R.id.tv_note_content_detail_opration);
        mLlNoteContentDetailNote = findViewById(R.id.ll_note_content_detail_note);
        tv_note_detail_opration.setOnClickListener(this);
        mTvNotecontentdetailContent.setOnClickListener(this);
        mTvNotecontentdeatilActicl.setOnClickListener(this);
        tv_note_content_detail_opration.setOnClickListener(this);
        lay_actionbar_left.setOnClickListener(this);
    }

    /**
     * Method description：解析获取的intent数据
     */
    private void parseIntent() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        articalTitle = intent.getStringExtra("articalTitle");
        articalNum = intent.getStringExtra("articalNum");
        articalTime = intent.getStringExtra("articalTime");
        acticalcontent = intent.getStringExtra("acticalcontent");
    }

    /**
     * Method description：进行操作
     */
    private void operation() {
        noteContentDetailPresenter.getNoteContentDetailData(id);
        // Name and avatar come from the static EXTRA fields rather than from the response; options
        // is inherited from the base activity.
        mTvNoteContentDetailName.setText(EXTRA.mnickname);
        Glide.with(this).load(EXTRA.mheadimg).apply(options).into(mCiNotecontentdetail);
    }


    @Override
    public void onSuccess(int state) {
        // Only state 1, the delete result, is handled: a toast confirms it and the screen closes,
        // returning to the list, which reloads in its onResume.
        switch (state) {
            case 1:
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    @Override
    public void onError(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_actionbar_left:
                finish();
                break;
            // No break: this header action falls through to the same article jump as the quoted
            // text.
            case R.id.tv_note_content_detail_opration:

            case R.id.tv_notecontentdeatil_acticl:
                startActivity(StatuteDetailActivity.createIntent(NoteContentDetailActivity.this, articleId));
                break;
            case R.id.tv_note_detail_opration:
                // Sends the delete request for this note id; the screen closes only when onSuccess
                // later reports state 1.
                noteContentDetailPresenter.DeleteNote(id);
                break;
            default:
                break;
        }
        // Runs after every click, including clicks with no matching case.
        XuanChuangOperation(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests tagged with this activity, so a late detail or delete response
        // does not reach a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }
}
