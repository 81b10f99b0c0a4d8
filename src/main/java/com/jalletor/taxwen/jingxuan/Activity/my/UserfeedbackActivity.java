/*
 * Collects a feedback message, an optional contact number of up to 11 characters and up to four
 * picked images, then sends them through the presenter. With no images, the submit button posts
 * the text at once. With images, each one is shrunk to a small JPEG and uploaded on its own.
 * setimgurl gathers the returned URLs and posts the feedback only once their count reaches imgnum.
 * imgnum is updated by the thumbnail adapter that onActivityResult builds from the picked paths.
 * Success closes the screen, and either error code clears the gathered URLs.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.awen.photo.photopick.bean.PhotoResultBean;
import com.awen.photo.photopick.controller.PhotoPickConfig;
import com.bumptech.glide.Glide;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.FeedBackBean;
import com.jalletor.taxwen.jingxuan.Presenter.FeedbackPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.FeedbackView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserfeedbackActivity extends BasemvpActivity<FeedbackView, FeedbackPresenter>implements FeedbackView,ActionBarClickListener,View.OnClickListener {
    private TextView mTvUserfeedNumber;
    private EditText mEtUserfeedNumber;
    private EditText mEtUserfeedContent;
    private TextView mTvUserfeedPicnumber;
    private RecyclerView mRlImg;
    private RelativeLayout mRlChoose;
    private TextView mTvxy;

    private TranslucentActionBar mActionbar;
    /**
     * Compressed JPEG bytes of the image being uploaded; each pass of the submit loop overwrites
     * it.
     */
    private byte[] uploadData = null;
    private BaseRVAdapter imgadapter;
    private FeedbackPresenter feedbackPresenter;
    /**
     * Full URLs returned by image uploads, in response order. It is cleared after a successful
     * post or an error, so a new submit counts from zero.
     */
    private List<String> imgurl=new ArrayList<>();
    /**
     * Local file paths from the photo picker. Each pick result replaces this list rather than
     * adding to it.
     */
    private List<String> imgpaths=new ArrayList<>();
    /**
     * Number of image URLs to wait for. It is set from imgpaths.size() whenever the adapter binds
     * a row, so it stays 0 until a pick is shown, and a submit then goes straight to getdata.
     */
    private int imgnum=0;
    /**
     * content and phone are captured at submit and reused in setimgurl, which sends the final
     * request only after the last image URL arrives; imgurls stays empty when no images are sent.
     */
    private String content="";
    private String imgurls="";
    private String phone="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userfeedback);
        initView();
        operation();
    }


    @Override
    public void onResume() {
        super.onResume();
        /**
         * 友盟统计
         */
        MobclickAgent.onResume(this);
        setHeader();
    }
    @Override
    protected void onPause() {
        /**
         * 友盟统计
         */
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public FeedbackPresenter initPresenter() {
        // Keeping the presenter in a field lets onClick and setimgurl call it directly.
        return feedbackPresenter=new FeedbackPresenter(this);
    }

    private void initView() {
        TextView tv_userfeed_sign = (TextView) findViewById(R.id.tv_userfeed_sign);
        mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mTvUserfeedNumber = (TextView) findViewById(R.id.tv_userfeed_number);
        mEtUserfeedContent = (EditText) findViewById(R.id.et_userfeed_content);
        mTvUserfeedPicnumber = (TextView) findViewById(R.id.tv_userfeed_picnumber);
        mEtUserfeedNumber = (EditText) findViewById(R.id.et_userfeed_number);
        mRlImg = (RecyclerView) findViewById(R.id.rl_img);
        mRlChoose = (RelativeLayout) findViewById(R.id.rl_choose);
        mTvxy = (TextView) findViewById(R.id.tvxy);

        tv_userfeed_sign.setOnClickListener(this);
        mRlChoose.setOnClickListener(this);
    }
    public void operation() {
        mActionbar.setData("用户反馈", R.mipmap.login_back3x, "", 0, "", this);
        mEtUserfeedContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current character count of the content box on every edit.
                mTvUserfeedNumber.setText(String.valueOf(s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtUserfeedNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // Horizontal strip for the selected-image thumbnails.
        mRlImg.setLayoutManager(new LinearLayoutManager(UserfeedbackActivity.this,LinearLayoutManager.HORIZONTAL,false));
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_choose:
                // Multi-pick is capped at 4, the same count that hides this button in onBind. The
                // result callback is empty, because this activity reads the chosen paths in
                // onActivityResult instead.
                new PhotoPickConfig.Builder(UserfeedbackActivity.this)
                        .pickMode(PhotoPickConfig.MODE_MULTIP_PICK)
                        .maxPickSize(4)
                        .showCamera(true)
                        .clipPhoto(false)
                        .spanCount(4)
                        .showGif(true)
                        .setOnPhotoResultCallback(new PhotoPickConfig.Builder.OnPhotoResultCallback() {
                            @Override
                            public void onResult(PhotoResultBean photoResultBean) {

                            }
                        })
                        .build();
                break;
            case R.id.tv_userfeed_sign:
                content = mEtUserfeedContent.getText().toString();
                phone = mEtUserfeedNumber.getText().toString();
                // Empty content only shows a toast, and nothing is sent.
                if(!TextUtils.isEmpty(content)){
                    // With no images, imgurls is still the empty string, so the feedback goes out
                    // in one request.
                    if(imgnum==0){
                        feedbackPresenter.getdata(Prefer.getInstance().getUserid(),content,imgurls,phone);
                    }else {
                        // Each image is compressed and uploaded separately, and its URL comes back
                        // through setimgurl.
                        for(int i=0;i<imgpaths.size();i++){
                            try {
                                File file=new File(imgpaths.get(i));
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                BitmapFactory.Options newOpts = new BitmapFactory.Options();
                                // A sample size of 2 halves both dimensions, so a 4000x3000 photo
                                // decodes to 2000x1500, a quarter of the pixels. RGB_565 stores 2
                                // bytes per pixel instead of 4.
                                newOpts.inSampleSize = 2;
                                newOpts.inJustDecodeBounds = false;
                                newOpts.inInputShareable = true;
                                newOpts.inPurgeable = true;
                                newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), newOpts);
                                // A file that fails to decode stops the whole loop, so later
                                // images are not uploaded either.
                                if (bitmap == null) {
                                    MyToast("图片选择失败");
                                    break;
                                }
                                int options = 100;
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                // lower the JPEG quality until the image is at most 25 KB or the
                                // quality reaches 0
                                while (baos.toByteArray().length / 1024 > 25 && options > 0) {
                                    options -= 10;
                                    baos.reset();
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                                }
                                uploadData = baos.toByteArray();
                                baos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // One upload request per image.
                            feedbackPresenter.getimgdata(Prefer.getInstance().getUserid(),uploadData);
                        }
                    }
                }else {
                    MyToast("请输入反馈内容");
                }
                break;
        }
        // Runs after every click handled here.
        XuanChuangOperation(UserfeedbackActivity.this);
    }

    @Override
    public void setimgurl(FeedBackBean data) {
        Log.d("图片", "setimgurl: +"+data);
        // Each upload response adds its returned file name behind a fixed base path.
        imgurl.add("https://api.service.example/newswjx/"+data.getData().getFeedbackImg());
        // Only the response that brings the count up to imgnum sends the feedback. With two
        // images, the second response builds "P1,P2," (each URL followed by a comma, in arrival
        // order) and calls getdata with the content and phone saved at submit.
        if(imgurl.size()==imgnum){
            imgurls = "";
            for (int i=0;i<imgurl.size();i++){
                imgurls = imgurls+imgurl.get(i)+",";
            }
            feedbackPresenter.getdata(Prefer.getInstance().getUserid(),content,imgurls,phone);
        }
    }

    @Override
    public void onSuccess(int what) {
        // Code 0 is the feedback post. Clearing imgurl here keeps this round's URLs out of any
        // later count.
        if(what==0){
            imgurl.clear();
            MyToast("反馈成功");
            finish();
        }
    }

    @Override
    public void onError(int what) {
        // Code 1 is shown as an image failure and 7 as a feedback failure. Both clear the gathered
        // URLs so a new submit starts the count over, and other codes do nothing.
        switch (what){
            case 1:
                MyToast("图片选择失败");
                imgurl.clear();
                break;
            case 7:
                MyToast("反馈失败");
                imgurl.clear();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // Request code 10507 is treated as the pick result, and its paths are read from
                // the extra_string_array_list string list.
                if (requestCode == 10507) {
                    imgpaths = data.getStringArrayListExtra("extra_string_array_list");
                    Log.e("检查检查", "onActivityResult: "+imgpaths.size() );
                    Log.e("图片图片", "onResult: "+imgpaths.get(0) );
                    // A new adapter is built for each pick, so a second pick replaces the earlier
                    // selection.
                    imgadapter = new BaseRVAdapter(UserfeedbackActivity.this,imgpaths) {


                        @Override
                        public void onBind(BaseViewHolder holder, int position) {
                            // Binding keeps imgnum and the picture count in step with the list.
                            imgnum=imgpaths.size();
                            Glide.with(UserfeedbackActivity.this).load(imgpaths.get(position)).into(holder.getImageView(R.id.iv_feedback_item));
                            holder.getImageView(R.id.iv_close_feedback_item).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // notifyDataSetChanged rebinds every row, so the positions
                                    // held by the other rows' close listeners are refreshed after
                                    // a removal.
                                    imgadapter.removeData(position);
                                    imgadapter.notifyDataSetChanged();
                                    XuanChuangOperation(UserfeedbackActivity.this);
                                }
                            });
                            mTvUserfeedPicnumber.setText(String.valueOf(imgpaths.size()));
                            // At 4 images, the picker limit, the add button and its hint are
                            // hidden. Below that count they show again.
                            if(imgpaths.size()==4){
                                mRlChoose.setVisibility(View.GONE);
                                mTvxy.setVisibility(View.GONE);
                            }
                            else {
                                mRlChoose.setVisibility(View.VISIBLE);
                                mTvxy.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public int getLayoutId(int position) {

                            return R.layout.feedback_list_item;
                        }
                    };
                    mRlImg.setAdapter(imgadapter);


                }
            }
        }
    }


}
