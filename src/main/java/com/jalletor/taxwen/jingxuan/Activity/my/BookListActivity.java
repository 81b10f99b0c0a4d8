/*
 * Lists the current user's books: opreation asks the presenter for the list using the stored user
 * id, and setbooklist fills a RecyclerView with each book's cover and title. Tapping a row opens
 * BookEnclosureActivity with that book's id, title and a full cover URL. Cover paths that do not
 * contain "http" are prefixed with EXTRA.HTTP both when a row is bound and when it is tapped.
 * Umeng tracking is paired across onResume and onPause, and OkGo requests tagged with this
 * activity are cancelled in onDestroy.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.BookListBean;
import com.jalletor.taxwen.jingxuan.Presenter.BookListPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.BookListView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BookListActivity extends BasemvpActivity<BookListView,BookListPresenter> implements BookListView,ActionBarClickListener{
    private RecyclerView mRlBooklist;
    private TranslucentActionBar mActionbar;
    /**
     * Assigned only by initPresenter; opreation calls it directly.
     */
    private BookListPresenter bookListPresenter;
    private BaseRVAdapter adapter;
    private RelativeLayout mRlEmpty;
    private LinearLayout mLlAll;

    /**
     * Shared by every row: each bind overwrites it, so it only ever holds the URL of the row bound
     * most recently.
     */
    private String imgurl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);
        initView();
        // Views must be found before opreation, which configures the list and starts the request.
        opreation();
    }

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

    @Override
    public BookListPresenter initPresenter() {
        return bookListPresenter = new BookListPresenter(this);
    }

    private void initView() {
        mRlBooklist = (RecyclerView) findViewById(R.id.rl_booklist);
        mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mRlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
        mLlAll = (LinearLayout) findViewById(R.id.ll_all);
    }

    public void opreation() {
        // The title is "图书" (books); the back button finishes the activity through onLeftClick.
        mActionbar.setData("图书",R.mipmap.login_back3x,"",0,"",this);
        mRlBooklist.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        bookListPresenter.getdata(Prefer.getInstance().getUserid());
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
    public void setbooklist(final List<BookListBean.DataBean> booklist) {
        if (booklist.size() == 0) {
            mRlEmpty.setVisibility(View.VISIBLE);
            mLlAll.setVisibility(View.GONE);
            mRlBooklist.setVisibility(View.GONE);
        } else {
            mRlEmpty.setVisibility(View.GONE);
            mLlAll.setVisibility(View.VISIBLE);
            mRlBooklist.setVisibility(View.VISIBLE);
        }
        adapter = new BaseRVAdapter(this,booklist) {
            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                // A path that already contains "http", such as one starting with https, is used as
                // is; a relative path like "covers/a.jpg" becomes EXTRA.HTTP + "covers/a.jpg";
                // null gives "".
                if (booklist.get(position).getImgurl() != null) {
                    if (booklist.get(position).getImgurl().contains("http")){
                        imgurl = booklist.get(position).getImgurl();
                    }else {
                        imgurl = EXTRA.HTTP + booklist.get(position).getImgurl();
                    }
                }else {
                    imgurl = "";
                }

                Glide.with(BookListActivity.this).load(imgurl).apply(options).into(holder.getImageView(R.id.iv_booklist_img));
                holder.getTextView(R.id.tv_booklist_name).setText(booklist.get(position).getTitle());
                holder.getView(R.id.ll_book).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is computed again here because the shared imgurl field may by
                        // now hold another row's value, which would send the wrong cover to the
                        // next screen.
                        if (booklist.get(position).getImgurl() != null) {
                            if (booklist.get(position).getImgurl().contains("http")){
                                imgurl = booklist.get(position).getImgurl();
                            }else {
                                imgurl = EXTRA.HTTP + booklist.get(position).getImgurl();
                            }
                        }else {
                            imgurl = "";
                        }
                        // The book id is passed as a string, and this cover URL is the one
                        // BookEnclosureActivity loads for its header.
                        startActivity(new Intent(BookEnclosureActivity.createIntent(BookListActivity.this, String.valueOf(booklist.get(position).getBookid()), booklist.get(position).getTitle(),imgurl)));
                        XuanChuangOperation(BookListActivity.this);
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.booklist_item;
            }
        };
        // Every call installs a new adapter rather than refreshing the old one.
        mRlBooklist.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this activity's tagged network requests so late replies are not delivered after it
        // is gone.
        OkGo.getInstance().cancelTag(this);
    }

}
