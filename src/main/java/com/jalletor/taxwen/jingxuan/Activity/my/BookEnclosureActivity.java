/*
 * Shows the attachments of one book: the caller builds the launch intent with createIntent,
 * onCreate reads the book id, title and cover URL back from it, asks the presenter for the
 * attachment list, and the presenter's reply arrives in setbookenclosure. onCreate keeps a fixed
 * order: views are looked up first, then the extras are read, and only then does operation use
 * both. Each list row opens EnclosureInforActivity for that attachment, and onDestroy cancels OkGo
 * requests tagged with this activity.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.BookEnclousureBean;
import com.jalletor.taxwen.jingxuan.Presenter.BookEnclosurePressent;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.BookEnclosureView;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Acts as its own presenter view and as the listener for the action bar's left and right buttons.
 */
public class BookEnclosureActivity extends BasemvpActivity<BookEnclosureView,BookEnclosurePressent> implements BookEnclosureView,ActionBarClickListener{
    private TranslucentActionBar mActionbar;
    private ImageView mIvBookCover;
    private TextView mTvBookName;
    private RecyclerView mRlcBook;
    private TextView mTvAlls;
    private BaseRVAdapter adapter;
    private RelativeLayout mRlEmpty;
    /**
     * Holds the same instance returned by initPresenter, so operation can call the presenter
     * directly.
     */
    private BookEnclosurePressent bookEnclosurePressent;
    /**
     * These "" defaults are replaced by parseIntent, and become null if the launching intent lacks
     * an extra.
     */
    private String title = "";
    private String imgurl = "";

    private String bookid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_enclosure);
        initView();
        parseIntent();
        operation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause calls paired on the same activity.
        MobclickAgent.onResume(this);
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public BookEnclosurePressent initPresenter() {
        return bookEnclosurePressent = new BookEnclosurePressent(this);
    }

    private void initView() {
        mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mIvBookCover = (ImageView) findViewById(R.id.iv_book_cover);
        mTvBookName = (TextView) findViewById(R.id.tv_book_name);
        mRlcBook = (RecyclerView) findViewById(R.id.rlc_book);
        mTvAlls = (TextView) findViewById(R.id.tv_alls);
        mRlEmpty = findViewById(R.id.rl_empty);
    }


    /**
     * The three extra keys must match the ones parseIntent reads; any of the values may be passed
     * as null.
     */
    public static Intent createIntent(Context context,String bookid,String title,String imgurl) {
        Intent intent = new Intent(context,BookEnclosureActivity.class);
        intent.putExtra("bookid",bookid);
        intent.putExtra("title",title);
        intent.putExtra("imgurl",imgurl);
        return intent;
    }

    public void parseIntent(){
        Intent intent = getIntent();
        bookid = intent.getStringExtra("bookid");
        title = intent.getStringExtra("title");
        imgurl = intent.getStringExtra("imgurl");
    }

    private void operation() {
        // The title is "附件" (attachments); the back icon's click reaches onLeftClick through the
        // listener passed here.
        mActionbar.setData("附件",R.mipmap.login_back3x,"",0,"",this);
        mRlcBook.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Sends the request only after the layout manager is set, so the list can show rows once
        // setbookenclosure runs; bookid may be null if the extra was missing.
        bookEnclosurePressent.getdata(bookid);

        // isEmpty is also true for null, so a missing title leaves the layout's default text in
        // place.
        if (!TextUtils.isEmpty(title)) {
            mTvBookName.setText(title);
        }
        Glide.with(this).load(imgurl).apply(options).into(mIvBookCover);

    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onError(int error) {

    }

    @Override
    public void onSuccess(int success) {

    }

    @Override
    public void setbookenclosure(final List<BookEnclousureBean.DataBean> bookenclosurelist) {
        if (bookenclosurelist.size() == 0) {
            mTvAlls.setVisibility(View.GONE);
            mRlcBook.setVisibility(View.GONE);
            mRlEmpty.setVisibility(View.VISIBLE);
        } else {
            mTvAlls.setVisibility(View.VISIBLE);
            mRlcBook.setVisibility(View.VISIBLE);
            mRlEmpty.setVisibility(View.GONE);
        }
        // Each call creates a new adapter, replacing any earlier one rather than updating it.
        adapter = new BaseRVAdapter(this,bookenclosurelist) {
            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                holder.getTextView(R.id.tv_enclosure_name).setText(bookenclosurelist.get(position).getTitle());
                holder.getView(R.id.ll_enclosure_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the attachment id as a string, this class's name as the source
                        // label, and an empty fourth argument.
                        startActivity(new Intent(EnclosureInforActivity.createIntent(BookEnclosureActivity.this, String.valueOf(bookenclosurelist.get(position).getAttid()), "BookEnclosureActivity", "")));
                        XuanChuangOperation(BookEnclosureActivity.this);
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.book_enclosure_item;
            }
        };
        mRlcBook.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tagged requests still running when the screen closes are dropped, so their callbacks do
        // not reach a destroyed activity.
        OkGo.getInstance().cancelTag(this);
    }

}
