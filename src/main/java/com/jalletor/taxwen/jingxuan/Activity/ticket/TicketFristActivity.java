/*
 * Runs a train-ticket entry screen. The user binds a phone number through a verification-code
 * popup, picks adult passengers from a server list, attaches children to those adults, picks a
 * date through ScreenPopActivity, can upload an order screenshot, and submits a pickup number
 * through TicketPresenter. Clicks on the screen and on the code and passenger popups all go to
 * onClick, which starts presenter requests. The presenter answers through the TicketView callbacks
 * (setBangPhone, setPeopleList, setAddTicket, setUploadImg, setMark, onSuccess). The lists
 * datalist, bigdatalists and childdatalists are shared by the adapters and by the submit step,
 * which merges them into alldatalists and sends them as JSON.
 */
package com.jalletor.taxwen.jingxuan.Activity.ticket;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.awen.photo.photopick.bean.PhotoResultBean;
import com.awen.photo.photopick.controller.PhotoPickConfig;
import com.bumptech.glide.Glide;
import com.jalletor.taxwen.jingxuan.Activity.pop.ScreenPopActivity;
import com.jalletor.taxwen.jingxuan.Activity.pop.VideoPopActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Bean.AllPeoPleBean;
import com.jalletor.taxwen.jingxuan.Bean.BigPeopleBean;
import com.jalletor.taxwen.jingxuan.Bean.ChildPeopleBean;
import com.jalletor.taxwen.jingxuan.Model.AddTicketBean;
import com.jalletor.taxwen.jingxuan.Model.BindPhoneBean;
import com.jalletor.taxwen.jingxuan.Model.JuBean;
import com.jalletor.taxwen.jingxuan.Model.PeopleListBean;
import com.jalletor.taxwen.jingxuan.Model.TicketMarkBean;
import com.jalletor.taxwen.jingxuan.Model.UpLoadImageBean;
import com.jalletor.taxwen.jingxuan.Presenter.TicketPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.ConfirmUtils;
import com.jalletor.taxwen.jingxuan.Utils.CountDownTimerUtils;
import com.jalletor.taxwen.jingxuan.Utils.MyRecyclerView;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.StatusBarHeightView;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.View.TicketView;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class TicketFristActivity extends BasemvpActivity<TicketView, TicketPresenter> implements TicketView, View.OnClickListener {

    /**
     * Hidden once TicketListActivity comes back with result code 10000 and a non-null intent.
     */
    private LinearLayout mLlFrgamentticLianxidianhua;
    private MyRecyclerView mMrvProple;

    private LinearLayout mLlFragmentticPeoplelist;
    private LinearLayout mLlFragmentticAddpeople;

    private StatusBarHeightView mSbv;
    private EditText mEtPhone;
    private EditText mEtPopYzm;
    private EditText mEtTicketNum;
    private TextView mTvVerificationGetyzm;
    private TextView mTvPopReget;
    private TextView mTvYzmpopCancle;
    private TextView mTvYzmpopOk;
    /**
     * onCreate calls getMark on this field right after super.onCreate, so initPresenter must have
     * assigned it by then.
     */
    public TicketPresenter ticketPresenter;
    private TextView mTvAddticketpeopleTitle;
    /**
     * Rebuilt on every yzmPop call; the cancel and OK cases in onClick dismiss whichever instance
     * was built last.
     */
    public PopupWindow yzmpop;
    /**
     * Rebuilt on every peoplePop call; the cancel, confirm, add and edit actions dismiss the
     * latest instance.
     */
    public PopupWindow peoplepop;

    private RelativeLayout mRlAllas;
    private TextView mTvPopCancle;
    private TextView mTvPopOk;

    /**
     * Server passenger list. setPeopleList replaces it only when the reply is non-empty. The
     * selection flags live on these beans, so choices survive reopening the popup until a new list
     * arrives.
     */
    public List<PeopleListBean.DataBean> datalist = new ArrayList<>();
    public BaseRVAdapter peopleadapter;
    private TextView mTvPopAddpeople;
    private TextView mTvFragmentticAddupdate;
    /**
     * Reassigned for each info popup, from the explanation row and from selecting the round-trip
     * label.
     */
    public BasePopupWindow pops;
    public BasePopupWindow markpop;
    private TextView mTvTicketType;
    private LinearLayout mLlTicketdata;
    private TextView mTvTicketData;
    private ImageView mIvOrderpic;
    private ImageView mIvOrderpiccopy;
    private FrameLayout mFlDele;
    private TextView mTvHelpVideo;
    private TextView mTvTicketPeople;
    private LinearLayout mLlShuoming;
    private TextView mTvTicketSign;
    private MyRecyclerView mMrvChooseBig;
    private MyRecyclerView mMrvChooseSmall;
    private LinearLayout mLlFragmentticAddchild;
    /**
     * Adults on the ticket. Rebuilt from the selected datalist entries when the passenger popup is
     * confirmed. Seeded with the first server passenger when it is still empty as a list arrives.
     */
    public List<BigPeopleBean> bigdatalists = new ArrayList<>();
    /**
     * Each entry copies the id, name and id number of the adult it belongs to, with the flag set
     * to true.
     */
    public List<ChildPeopleBean> childdatalists = new ArrayList<>();
    /**
     * Cleared and rebuilt on every submit, adults first and then children.
     */
    public List<AllPeoPleBean> alldatalists = new ArrayList<>();
    public BaseRVAdapter bigpeopleadapter;
    public BaseRVAdapter childpeopleadapter;
    public PopupWindow chooseBigpeoplepop;
    private MyRecyclerView mMrvName;
    public BaseRVAdapter choosepeopleadapter;
    /**
     * Tracks the round-trip toggle; iswangfan mirrors it, 1 when selected and 0 otherwise.
     */
    private boolean choosetype = false;
    /**
     * HTML markup that Pop type 0 renders through Html.fromHtml, so the font tags become colored
     * spans.
     */
    private String poptext1 = "<font color='#535353'>需要添加</font><font color='#F65858'>多个取票号</font><font color='#535353'>的：请先填写乘车人，并添加一个取票号，点“提交车票”按钮先提交，然后点“在添加一张”按钮继续添加。\n" +
            "同个取票号购买的</font><font color='#F65858'>多个乘车人</font><font color='#535353'>的：请点击“添加乘车人”按钮添加其他人信息，点“提交车票”按钮并支付。\n" +
            "取票号（订单号）查询方式：短信或者在线购买的相关平台里“</font><font color='#F65858'>我的订单</font><font color='#535353'>”里订单详情里查看</font>";


    /**
     * Sent as-is to addTicket; only the ticket-type toggle in onClick changes it.
     */
    private int iswangfan = 0; //是否为往返票
    /**
     * Set only from the ScreenPopActivity result. Submit refuses while it is empty.
     */
    private String date = "";
    /**
     * Local path of the picked screenshot. It is only used to show the preview and to start the
     * upload.
     */
    private String imgPath = "";
    /**
     * Stays empty until TicketListActivity returns with result 10000. The next addTicket then
     * sends it.
     */
    private String orderid = ""; //车票id
    /**
     * Filled by setUploadImg and cleared by the delete frame. Submit sends whatever it holds at
     * that moment.
     */
    private String uploadimage = ""; // 上传图片返回的url

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_frist);
        // The mark request goes out before the views exist. setMark only builds a MarkPop, which
        // does not read the activity's view fields.
        ticketPresenter.getMark();
        initView();
        // Must follow initView, because it attaches adapters to the RecyclerViews that initView
        // looks up.
        opreation();
    }

    @Override
    public TicketPresenter initPresenter() {
        ticketPresenter = new TicketPresenter(this);
        return ticketPresenter;
    }

    /**
     * Runs on every return to the screen, for example after AddTicketPeople. It redoes the phone
     * lock and reloads passengers so that added or edited entries appear. On first start the list
     * is requested both here and in opreation.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A bound phone is shown read-only and the get-code button is hidden. Without one, the
        // field is editable and the button is visible.
        if (!TextUtils.isEmpty(Prefer.getInstance().getBindphone())) {
            mTvVerificationGetyzm.setVisibility(View.GONE);
            mEtPhone.setText(Prefer.getInstance().getBindphone());
            mEtPhone.setClickable(false);
            mEtPhone.setFocusable(false);
        } else {
            mTvVerificationGetyzm.setVisibility(View.VISIBLE);
            mEtPhone.setClickable(true);
            mEtPhone.setFocusable(true);
        }
        // The request is gated on a stored user id but keyed by the bound phone.
        if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
            ticketPresenter.getTrainPropleList(Prefer.getInstance().getBindphone());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any Jzvd players when the screen loses the foreground.
        Jzvd.releaseAllVideos();
    }

    /**
     * Looks up only the views in the activity layout. Popup views are looked up each time yzmPop,
     * peoplePop or chooseBigpeoplePop builds its popup.
     */
    private void initView() {
        mSbv = findViewById(R.id.sbv);
        mLlFrgamentticLianxidianhua = findViewById(R.id.ll_frgamenttic_lianxidianhua);
        mLlFragmentticPeoplelist = (LinearLayout) findViewById(R.id.ll_fragmenttic_peoplelist);
        mTvAddticketpeopleTitle = findViewById(R.id.tv_addticketpeople_title);
        mLlFragmentticAddpeople = findViewById(R.id.ll_fragmenttic_addpeople);
        mTvFragmentticAddupdate = findViewById(R.id.tv_fragmenttic_addupdate);
        mLlFragmentticAddchild = findViewById(R.id.ll_fragmenttic_addchild);
        mTvVerificationGetyzm = findViewById(R.id.tv_verification_getyzm);
        mTvTicketPeople = findViewById(R.id.tv_ticket_people);
        mMrvChooseSmall = findViewById(R.id.mrv_choose_small);
        mIvOrderpiccopy = findViewById(R.id.iv_orderpiccopy);
        mTvTicketType = findViewById(R.id.tv_ticket_type);
        mTvTicketData = findViewById(R.id.tv_ticket_data);
        mMrvChooseBig = findViewById(R.id.mrv_choose_big);
        mTvTicketSign = findViewById(R.id.tv_ticket_sign);
        mTvHelpVideo = findViewById(R.id.tv_help_video);
        mEtTicketNum = findViewById(R.id.et_ticket_num);
        mLlTicketdata = findViewById(R.id.ll_ticketdata);
        mIvOrderpic = findViewById(R.id.iv_orderpic);
        mLlShuoming = findViewById(R.id.ll_shuoming);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mFlDele = findViewById(R.id.fl_dele);

        mTvVerificationGetyzm.setOnClickListener(this);

        mLlShuoming.setOnClickListener(this);
        mTvTicketType.setOnClickListener(this);
        mLlTicketdata.setOnClickListener(this);
        mTvTicketPeople.setOnClickListener(this);
        mIvOrderpic.setOnClickListener(this);
        mTvHelpVideo.setOnClickListener(this);
        mTvTicketSign.setOnClickListener(this);
        mTvFragmentticAddupdate.setOnClickListener(this);
        mLlFragmentticAddchild.setOnClickListener(this);
        mFlDele.setOnClickListener(this);

        // Both passenger lists use vertical linear layouts. Their adapters are attached later in
        // opreation.
        mMrvChooseBig.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mMrvChooseSmall.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));


    }

    /**
     * Applies the status-bar theme, requests the passenger list, and builds the two adapters over
     * bigdatalists and childdatalists. Later changes to those lists show up only through
     * notifyDataSetChanged.
     */
    private void opreation() {
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
            ticketPresenter.getTrainPropleList(Prefer.getInstance().getBindphone());
        }


        // Each row shows an adult's name and id number with a delete icon. Deleting removes that
        // adult from bigdatalists.
        bigpeopleadapter = new BaseRVAdapter(this, bigdatalists) {
            @Override
            public void onBind(BaseViewHolder holder, int position) {
                holder.getTextView(R.id.tv_bigpeople_name).setText(bigdatalists.get(position).getName());
                holder.getTextView(R.id.tv_bigpeople_cardnum).setText(bigdatalists.get(position).getIdcardnum());
                holder.getView(R.id.iv_bigitem_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bigdatalists.remove(position);
                        bigpeopleadapter.notifyDataSetChanged();
                        // When the last adult is removed, the panel switches back to the add
                        // prompt, the reverse of the switch in setPeopleList and in the confirm
                        // case.
                        if (bigdatalists.size() == 0) {
                            mLlFragmentticAddpeople.setVisibility(View.VISIBLE);
                            mLlFragmentticPeoplelist.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.layout_listitem_bigpeople;
            }
        };
        mMrvChooseBig.setAdapter(bigpeopleadapter);

        // Each row shows a child entry, which is labelled with the name of the adult it was copied
        // from, plus a delete icon.
        childpeopleadapter = new BaseRVAdapter(this, childdatalists) {
            @Override
            public void onBind(BaseViewHolder holder, int position) {
                holder.getTextView(R.id.tv_childpeople_name).setText(childdatalists.get(position).getName());
                holder.getTextView(R.id.tv_childpeople).setText(childdatalists.get(position).getName());
                holder.getImageView(R.id.iv_childitem_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        childdatalists.remove(position);
                        childpeopleadapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.layout_listitem_childpeople;
            }
        };
        mMrvChooseSmall.setAdapter(childpeopleadapter);
    }

    /**
     * One handler serves the activity views and the views inside the code and passenger popups,
     * because yzmPop and peoplePop register this activity as their listener. The view id alone
     * picks the branch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_verification_getyzm: //获取验证码
                // Needs a stored user id and a number that ConfirmUtils.isMobileNO accepts. The
                // code popup opens at once, before onSuccess(0) reports that the code was sent.
                if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    if (ConfirmUtils.isMobileNO(mEtPhone.getText().toString())) {
                        ticketPresenter.getYzmCode(mEtPhone.getText().toString());
                        yzmPop();
                    } else {
                        Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_yzmpop_cancle: //取消绑定
                yzmpop.dismiss();
                break;

            case R.id.tv_yzmpop_ok: //确定
                // The popup closes without waiting for the bind result. setBangPhone and
                // onSuccess(1) handle the answer.
                if (!TextUtils.isEmpty(mEtPopYzm.getText().toString())) {
                    ticketPresenter.BindPhones(mEtPhone.getText().toString(), mEtPopYzm.getText().toString());
                    yzmpop.dismiss();
                } else {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_fragmenttic_addchild: //添加儿童
                // With no adults, the tap does nothing. With one adult, the child is attached to
                // it directly. With two or more, chooseBigpeoplePop lets the user pick, and the
                // popup's row listener adds the child.
                if (bigdatalists.size() != 0) {
                    if (bigdatalists.size() == 1) {
                        childdatalists.add(new ChildPeopleBean(bigdatalists.get(0).getId(), bigdatalists.get(0).getName(), bigdatalists.get(0).getIdcardnum(), true));
                        childpeopleadapter.notifyDataSetChanged();
                    } else {
                        chooseBigpeoplePop();
                    }
                }
                break;
            case R.id.ll_shuoming: //说明
                // Type 0 shows the HTML explanation with the image and without the OK button.
                pops = new Pop(this, poptext1, 0);
                pops.showPopupWindow();
                break;
            case R.id.ll_ticketdata: //时间
                // Uses request code 404. onActivityResult also requires result code 404 before it
                // reads the date.
                startActivityForResult(ScreenPopActivity.createIntent(this, "404"), 404);
                break;
            case R.id.tv_ticket_people: //添加乘车人
            case R.id.tv_fragmenttic_addupdate:
                // The passenger list is tied to the bound phone, so the picker opens only once a
                // phone is stored.
                if (!TextUtils.isEmpty(Prefer.getInstance().getBindphone())) {
                    peoplePop();
                } else {
                    Toast.makeText(this, "请绑定手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_orderpic: //截取订单
                // Single-pick mode with camera and cropping. The callback fires once a photo is
                // chosen.
                new PhotoPickConfig.Builder(this)
                        .pickMode(PhotoPickConfig.MODE_SINGLE_PICK)
                        .showCamera(true)
                        .clipPhoto(true)
                        .spanCount(4)
                        .showGif(false)
                        .setOnPhotoResultCallback(new PhotoPickConfig.Builder.OnPhotoResultCallback() {
                            @Override
                            public void onResult(PhotoResultBean resultBean) {
                                // Takes the first returned path. It shows the preview, swaps the
                                // picker icon for the delete frame, and starts the upload;
                                // uploadimage is set only when setUploadImg arrives.
                                imgPath = resultBean.getPhotoLists().get(0);
                                Glide.with(TicketFristActivity.this).load(imgPath).into(mIvOrderpiccopy);
                                mIvOrderpic.setVisibility(View.GONE);
                                mFlDele.setVisibility(View.VISIBLE);
                                ticketPresenter.getIMage(imgPath);
                            }
                        })
                        .build();
                break;
            case R.id.tv_help_video: //视频演示
                // Opens VideoPopActivity with no extras and expects no result.
                startActivity(new Intent(TicketFristActivity.this, VideoPopActivity.class));
                break;
            case R.id.tv_pop_cancle: //选择乘车人 取消
                peoplepop.dismiss();
                break;
            case R.id.tv_ticket_type: //重复点击取消选中，点击一次选中并显示说明
                // The first tap marks round-trip, shows the type 1 popup with the string resource
                // and sets iswangfan to 1. The next tap restores the plain icon and sets it back
                // to 0.
                if (!choosetype) { //未选中
                    Drawable drawable = this.getResources().getDrawable(R.drawable.goback_selected);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvTicketType.setCompoundDrawables(drawable, null, null, null);
                    pops = new Pop(this, getResources().getString(R.string.说明), 1);
                    pops.showPopupWindow();
                    iswangfan = 1;
                } else {
                    Drawable drawable = this.getResources().getDrawable(R.drawable.goback_cc);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvTicketType.setCompoundDrawables(drawable, null, null, null);
                    iswangfan = 0;
                }

                // Flipped after either branch, so the next tap takes the other path.
                choosetype = !choosetype;
                break;
            case R.id.tv_pop_ok: //选择乘车人 确定
                // Replaces all adults with the entries selected in datalist. Child entries are
                // left as they are. For example, three passengers with two selected give two
                // adults, and the list panel is shown. If none are selected, the list empties but
                // the panel visibility is not changed. If datalist is empty, bigdatalists is not
                // touched.
                if (datalist.size() != 0) {
                    bigdatalists.clear();
                    for (int i = 0; i < datalist.size(); i++) {
                        if (datalist.get(i).isSelected()) {
                            bigdatalists.add(new BigPeopleBean(String.valueOf(datalist.get(i).getId()), datalist.get(i).getName(), datalist.get(i).getIdcardno(), false));
                        }
                    }

                    bigpeopleadapter.notifyDataSetChanged();
                    if (bigdatalists.size() != 0) {
                        mLlFragmentticAddpeople.setVisibility(View.GONE);
                        mLlFragmentticPeoplelist.setVisibility(View.VISIBLE);
                    }
                }
                peoplepop.dismiss();
                break;
            case R.id.tv_pop_addpeople: //跳转添加乘车人 添加车票信息
                // Empty strings open AddTicketPeople for a new passenger. The edit icon in
                // peoplePop passes the existing values.
                startActivity(AddTicketPeople.createIntent(this, "", "", "", "", "", ""));
                peoplepop.dismiss();
                break;
            case R.id.tv_pop_reget: //重新获取验证码
                // Sends the code again to whatever number the phone field currently holds.
                ticketPresenter.getYzmCode(mEtPhone.getText().toString());
                break;
            case R.id.tv_ticket_sign:
                // Submit. It builds the passenger payload first and then validates.
                alldatalists.clear();
                if (bigdatalists.size() != 0) {
                    for (int i = 0; i < bigdatalists.size(); i++) {
                        // The id is parsed back to an int. Adult ids are made with String.valueOf
                        // of the server's id, so they parse; a non-numeric id would throw
                        // NumberFormatException.
                        alldatalists.add(new AllPeoPleBean(Integer.parseInt(bigdatalists.get(i).getId()), bigdatalists.get(i).getName(), bigdatalists.get(i).getIdcardnum(), bigdatalists.get(i).ishavechild));
                    }
                }
                if (childdatalists.size() != 0) {
                    for (int j = 0; j < childdatalists.size(); j++) {
                        // Each child entry carries the id of the adult it was added to.
                        alldatalists.add(new AllPeoPleBean(Integer.parseInt(childdatalists.get(j).getId()), childdatalists.get(j).getName(), childdatalists.get(j).getIdcardnum(), childdatalists.get(j).ishavechild));
                    }
                }
                // Serialized by fastjson before any check, so the JSON is built even when
                // validation later fails.
                String json = JSON.toJSONString(alldatalists);
                // The checks run in order: a bound phone, a non-empty pickup number, a first
                // character of E or e, a length of exactly 10, a chosen date, and at least one
                // passenger. For example, E123456789 passes the number checks, A123456789 fails
                // the format check, and E12345 fails the length check.
                if (!TextUtils.isEmpty(Prefer.getInstance().getBindphone())) {
                    if (!TextUtils.isEmpty(mEtTicketNum.getText().toString())) {
                        // Taking the first character is possible because the emptiness check above
                        // has already passed.
                        String eName = mEtTicketNum.getText().toString().substring(0, 1);
                        if (eName.contains("E") || eName.contains("e")) {
                            if (mEtTicketNum.getText().toString().length() == 10) {
                                if (!TextUtils.isEmpty(date)) {

                                    if (alldatalists.size() != 0) {
                                        // The date sent is the label text, not the date field.
                                        // orderid stays empty until TicketListActivity returns
                                        // with result 10000, and uploadimage stays empty until an
                                        // upload succeeds. The phone sent is the bound one from
                                        // Prefer, checked above.
                                        ticketPresenter.addTicket(mEtTicketNum.getText().toString(), mTvTicketData.getText().toString(), orderid, uploadimage, Prefer.getInstance().getBindphone(), iswangfan, json);
                                    } else {
                                        Toast.makeText(this, "请选择乘车人", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(this, "请选择乘车日期", Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                Toast.makeText(this, "取票号长度只能是十位", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "请输入正确格式的取票号", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "请输入取票号", Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(this, "请绑定手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fl_dele:
                // Removing the picture swaps visibility and clears imgPath and uploadimage.
                imgPath = "";
                uploadimage = "";
                mFlDele.setVisibility(View.GONE);
                mIvOrderpic.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Stores the phone from the server reply and then repeats the lock or unlock logic from
     * onResume.
     */
    @Override
    public void setBangPhone(BindPhoneBean bean) {
        Prefer.getInstance().setBindphone(bean.getData().getUserPhone());
        if (!TextUtils.isEmpty(Prefer.getInstance().getBindphone())) {
            mTvVerificationGetyzm.setVisibility(View.GONE);
            mEtPhone.setText(Prefer.getInstance().getBindphone());
            mEtPhone.setClickable(false);
            mEtPhone.setFocusable(false);
        } else {
            mTvVerificationGetyzm.setVisibility(View.VISIBLE);
            mEtPhone.setClickable(true);
            mEtPhone.setFocusable(true);
        }
    }

    /**
     * An empty reply leaves every list and panel unchanged. Otherwise the popup source is
     * replaced, and the first passenger becomes the default adult only when no adult is chosen
     * yet.
     */
    @Override
    public void setPeopleList(List<PeopleListBean.DataBean> datalist) {
        if (datalist.size() != 0) {
            this.datalist = datalist;
            if (bigdatalists.size() == 0) {
                bigdatalists.add(new BigPeopleBean(String.valueOf(this.datalist.get(0).getId()), this.datalist.get(0).getName(), this.datalist.get(0).getIdcardno(), false));
            }
            // Shows the chosen-passenger panel instead of the add prompt.
            mLlFragmentticAddpeople.setVisibility(View.GONE);
            mLlFragmentticPeoplelist.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The local orderid is the server's id for the new ticket, separate from the field. It is
     * passed to yanzheng and to TicketListActivity with request code 10000; onActivityResult may
     * then set the field.
     */
    @Override
    public void setAddTicket(AddTicketBean bean) {
        String orderid = bean.getData();
        ticketPresenter.yanzheng(orderid);
        startActivityForResult(TicketListActivity.createIntent(this, orderid, "fragment"), 10000);
    }

    @Override
    public void setJuYanZheng(JuBean bean) {

    }

    /**
     * After this, the next submit sends the returned image address instead of an empty value.
     */
    @Override
    public void setUploadImg(UpLoadImageBean bean) {
        Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
        uploadimage = bean.getData().getImgsrc();
    }

    /**
     * Shows the rules popup only when the reply carries data. It uses the time range and remark
     * from that reply.
     */
    @Override
    public void setMark(TicketMarkBean bean) {
        if (bean.getData() != null) {
            markpop = new MarkPop(this, bean.getData().getTimequantum(), bean.getData().getRemark());
            markpop.showPopupWindow();
        }
    }


    //说明弹窗
    public class Pop extends BasePopupWindow {

        /**
         * Views from layout_pop. They are looked up in the constructor and configured once by
         * bindEvent.
         */
        private final TextView mTvPopOk;
        private final TextView mTvPopText;
        private final RelativeLayout mRlAllas;
        private final TextView mTvPopTishi;
        private final ImageView mIvPop;

        /**
         * The lookups rely on the content view from onCreateContentView being available once super
         * returns. type picks the layout variant in bindEvent.
         */
        public Pop(Context context, String text, int type) {
            super(context);
            mRlAllas = findViewById(R.id.rl_allas);
            mTvPopText = findViewById(R.id.tv_pop_text);
            mTvPopOk = findViewById(R.id.tv_pop_ok);
            mTvPopTishi = findViewById(R.id.tv_pop_tishi);
            mIvPop = findViewById(R.id.iv_pop);

            bindEvent(text, type);

        }


        @Override
        public View onCreateContentView() {
            return createPopupById(R.layout.layout_pop);
        }

        /**
         * Type 0 hides the tip and OK button and shows the image. Type 1 does the reverse. Any
         * other type leaves the layout defaults. In every case the OK button dismisses only this
         * popup.
         */
        private void bindEvent(String text, int type) {
            if (type == 0) {
                mTvPopTishi.setVisibility(View.GONE);
                mTvPopOk.setVisibility(View.GONE);
                mIvPop.setVisibility(View.VISIBLE);
                // Type 0 text is parsed as HTML, while type 1 text is set as plain text.
                mTvPopText.setText(Html.fromHtml(text));
            } else if (type == 1) {
                mTvPopTishi.setVisibility(View.VISIBLE);
                mTvPopOk.setVisibility(View.VISIBLE);
                mIvPop.setVisibility(View.GONE);
                mTvPopText.setText(text);
            }

            mTvPopOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    //验证码
    public void yzmPop() {
        // Builds a new full-screen, focusable popup on each call and replaces the code-related
        // view fields with its views.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pop_yzm, null);
        yzmpop = new PopupWindow(view);
        yzmpop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        yzmpop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        yzmpop.setFocusable(true);

        mEtPopYzm = view.findViewById(R.id.et_pop_yzm);
        mTvPopReget = view.findViewById(R.id.tv_pop_reget);
        mTvYzmpopCancle = view.findViewById(R.id.tv_yzmpop_cancle);
        mTvYzmpopOk = view.findViewById(R.id.tv_yzmpop_ok);

        // All three buttons route to the activity's onClick, which tells them apart by id.
        mTvPopReget.setOnClickListener(this);
        mTvYzmpopCancle.setOnClickListener(this);
        mTvYzmpopOk.setOnClickListener(this);

        // Anchored below the status-bar spacer view.
        yzmpop.showAsDropDown(mSbv);
    }

    //选择乘车人
    public void peoplePop() {
        // Builds a new full-screen popup over the current datalist. A new adapter is made on each
        // call, so it always reads the list that setPeopleList last stored.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pop_people, null);
        peoplepop = new PopupWindow(view);
        peoplepop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        peoplepop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        peoplepop.setFocusable(true);


        mRlAllas = view.findViewById(R.id.rl_allas);
        mTvPopCancle = view.findViewById(R.id.tv_pop_cancle);
        mTvPopOk = view.findViewById(R.id.tv_pop_ok);
        mTvPopAddpeople = view.findViewById(R.id.tv_pop_addpeople);
        mMrvProple = view.findViewById(R.id.mrv_prople);

        mTvPopCancle.setOnClickListener(this);
        mTvPopOk.setOnClickListener(this);
        mTvPopAddpeople.setOnClickListener(this);

        mMrvProple.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        peopleadapter = new BaseRVAdapter(this, datalist) {
            @Override
            public void onBind(BaseViewHolder holder, int position) {
                holder.getTextView(R.id.tv_peopleitem_name).setText(datalist.get(position).getName());
                holder.getTextView(R.id.tv_peopleitem_idcardnum).setText(datalist.get(position).getIdcardno());

                // The check icon mirrors the bean's selected flag, which survives closing the
                // popup.
                if (datalist.get(position).isSelected()) {
                    holder.getImageView(R.id.iv_peoplelist_choose).setImageDrawable(TicketFristActivity.this.getResources().getDrawable(R.drawable.goback_selected));
                } else {
                    holder.getImageView(R.id.iv_peoplelist_choose).setImageDrawable(TicketFristActivity.this.getResources().getDrawable(R.drawable.goback_cc));
                }

                // Passes the passenger's fields as strings to AddTicketPeople, including its id.
                // onResume reloads the list on return.
                holder.getImageView(R.id.iv_peoplelist_bianji).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //编辑乘车人
                        startActivity(AddTicketPeople.createIntent(TicketFristActivity.this, datalist.get(position).getName(),
                                datalist.get(position).getIdcardno(), datalist.get(position).getPhone(), String.valueOf(datalist.get(position).getIdcardType()), String.valueOf(datalist.get(position).getSex()),
                                String.valueOf(datalist.get(position).getId())));
                        peoplepop.dismiss();
                    }
                });

                holder.getImageView(R.id.iv_peoplelist_choose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the flag on the bean changes here. The confirm button later copies
                        // the selected beans into bigdatalists.
                        if (datalist.get(position).isSelected()) { //选中
                            datalist.get(position).setSelected(false);
                        } else {
                            datalist.get(position).setSelected(true);
                        }
                        peopleadapter.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.layout_peoplelist_item;
            }
        };

        mMrvProple.setAdapter(peopleadapter);
        peoplepop.showAsDropDown(mSbv);
    }


    //选择儿童所属的乘车人
    public void chooseBigpeoplePop() {
        // Lists the chosen adults by name so that a child can be attached to one of them. It is
        // only opened when there are two or more adults.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pop_choosepeople, null);
        chooseBigpeoplepop = new PopupWindow(view);
        chooseBigpeoplepop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        chooseBigpeoplepop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        chooseBigpeoplepop.setFocusable(true);

        mMrvName = view.findViewById(R.id.mrv_name);

        mMrvName.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        choosepeopleadapter = new BaseRVAdapter(this, bigdatalists) {
            @Override
            public void onBind(BaseViewHolder holder, int position) {
                holder.getTextView(R.id.tv_itemitem_name).setText(bigdatalists.get(position).getName());
                holder.getTextView(R.id.tv_itemitem_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the tapped adult's id, name and id number into a new child entry,
                        // refreshes the child list and closes the picker.
                        childdatalists.add(new ChildPeopleBean(bigdatalists.get(position).getId(), bigdatalists.get(position).getName(), bigdatalists.get(position).getIdcardnum(), true));
                        childpeopleadapter.notifyDataSetChanged();
                        chooseBigpeoplepop.dismiss();
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.layout_item_item;
            }
        };


        mMrvName.setAdapter(choosepeopleadapter);
        chooseBigpeoplepop.showAsDropDown(mSbv);
    }

    //乘车规则弹窗
    public class MarkPop extends BasePopupWindow {


        /**
         * Views from mark_pop, filled once by bindevent in the constructor.
         */
        private final TextView mTvMarkPopMark;
        private final TextView mTvMarkPopTime;
        private final TextView mTvMarkPopClose;

        public MarkPop(Context context, String time, String mark) {
            super(context);

            mTvMarkPopTime = findViewById(R.id.tv_mark_pop_time);
            mTvMarkPopMark = findViewById(R.id.tv_mark_pop_mark);
            mTvMarkPopClose = findViewById(R.id.tv_mark_pop_close);

            bindevent(time, mark);
        }

        private void bindevent(String time, String remark) {
            // The time range is inserted into the hint630 format string, and the remark is shown
            // as plain text.
            mTvMarkPopTime.setText(String.format(TicketFristActivity.this.getResources().getString(R.string.hint630), time));
            mTvMarkPopMark.setText(remark);
            mTvMarkPopClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the instance held in markpop, which setMark assigns to this popup
                    // before showing it.
                    markpop.dismiss();
                }
            });
        }

        @Override
        public View onCreateContentView() {
            return createPopupById(R.layout.mark_pop);
        }
    }


    /**
     * count says which request succeeded: 0 for a sent code, 1 for a finished bind. Other values
     * are ignored.
     */
    @Override
    public void onSuccess(int count) {
        switch (count) {
            case 0: //发送验证码成功
                Toast.makeText(this, "验证码已发送至：" + mEtPhone.getText().toString(), Toast.LENGTH_SHORT).show();
                // Starts a CountDownTimerUtils on the get-code label with 60000 and 1000.
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(mTvVerificationGetyzm, 60000, 1000);
                countDownTimerUtils.start();
                break;
            case 1: //绑定成功
                Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
                // Stores the number typed in the field. setBangPhone may also store the number
                // from the server reply. With a user id present, passengers are reloaded for that
                // number.
                Prefer.getInstance().setBindphone(mEtPhone.getText().toString());
                if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    ticketPresenter.getTrainPropleList(Prefer.getInstance().getBindphone());
                }
                break;
        }
    }

    @Override
    public void onError(int count) {
    }


    /**
     * Each request code is acted on only when the result code matches it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 404: //时间
                if (resultCode == 404) {
                    // A missing intent clears the date, which blocks submit, but the label keeps
                    // its previous text.
                    if (data == null) {
                        date = "";
                    } else {
                        // The chosen date comes back in the "requestCode" extra. It is stored and
                        // also shown on the label that submit sends.
                        date = data.getStringExtra("requestCode");
                        mTvTicketData.setText(date);
                    }
                }
                break;
            case 10000:
                if (resultCode == 10000) {
                    if (data != null) {
                        // The next submit sends this id.
                        orderid = data.getStringExtra("orderId");
                        Log.e("回到", "onActivityResult: " + orderid);
                        mLlFrgamentticLianxidianhua.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
