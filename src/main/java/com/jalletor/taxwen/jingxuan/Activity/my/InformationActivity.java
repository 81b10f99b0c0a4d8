/*
 * Shows the signed-in user's profile (avatar, nickname, gender, birthday, region and job role) and
 * lets the user edit each item. onCreate binds the views, and operation() fills the labels from
 * the EXTRA values, reading the text "null" as unset; it then requests the role list and the
 * province list. Each branch of onClick opens a popup or picker, records the item being edited
 * with Prefer's setChooseitem, and calls an update method on the presenter with the user id.
 * Results come back through the UpdateUserView callbacks this class implements. The region popup
 * is a three-level drill-down driven by the shared `which` field: 0 for provinces, 1 for cities, 2
 * for districts.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.awen.photo.photopick.bean.PhotoResultBean;
import com.awen.photo.photopick.controller.PhotoPickConfig;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.CitysBean;
import com.jalletor.taxwen.jingxuan.Model.DistrictBean;
import com.jalletor.taxwen.jingxuan.Model.HaedImgBean;
import com.jalletor.taxwen.jingxuan.Model.ProvinceBean;
import com.jalletor.taxwen.jingxuan.Model.RoleBean;
import com.jalletor.taxwen.jingxuan.Presenter.UpdateUserPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.BroadCastReceiverUtil;
import com.jalletor.taxwen.jingxuan.Utils.CircleImageView;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.View.UpdateUserView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InformationActivity extends BasemvpActivity<UpdateUserView, UpdateUserPresenter> implements UpdateUserView, View.OnClickListener {
    /**
     * Main-screen rows (ll_infor_*) and labels (tv_infor_*) are bound once in initView. The gender
     * and nickname popup views are rebound every time ChoosePop inflates a new popup, so they stay
     * null until that popup has been opened.
     */
    private LinearLayout ll_ll_alll, ll_infor_regions, ll_infor_sex, ll_infor_role, ll_infor_nick, ll_infor_brith, ll_choosesexitempop_boy, ll_choosesexitempop_girl;
    private TextView tv_infor_nick, tv_infor_sex, tv_infor_brith, tv_regions, tv_infor_role, tv_choosesex_cancel, tv_choosesexitempop_boy;
    private TextView tv_choosesexitempop_girl, tv_choosenickitempop_save, tv_choosenick_save;
    private CircleImageView ci_infor;
    private RelativeLayout rl_all_all;
    /**
     * Holds whichever popup was built last (nickname, gender or address), so every dismiss call in
     * this class closes that one.
     */
    private PopupWindow choosepop;
    private ImageView iv_choosenickitempop_cloose, iv_chooseaddress_close, iv_back;
    private EditText etchoosenickitempop;
    private UpdateUserPresenter updateUserPresenter;
    /**
     * Compressed JPEG bytes of the picked avatar, filled in the photo-pick callback and then
     * passed to getImgdata.
     */
    private byte[] uploadData = null;
    /**
     * mdataBeans and mjobnamed are parallel lists built in setdata: picker row i names
     * mdataBeans.get(i). mjobnamed stays null until setdata has run, and the role click checks for
     * that.
     */
    private List<RoleBean.DataBean> mdataBeans;
    private List<String> mjobnamed;
    private String imgPath = "";
    private TextView tv_chooseaddress_pro, tv_chooseaddress_cit, tv_chooseaddress_dro;
    private RecyclerView rlv_listdata;
    /**
     * Region names start from the stored profile and are overwritten as the user taps through the
     * address popup. After a successful save they are formatted into the region label.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    private BaseRVAdapter addressadapter;
    /**
     * yyyy-MM-dd text of the last picked birthday, shown in the label once the update succeeds.
     */
    private String brithdate = "";
    /**
     * Level shown in the address list: 0 means provinces and 1 means cities. updateaddress treats
     * any other value as districts.
     */
    private int which = 0;
    /**
     * Ids of the items picked at each level. They are read to request the next level and to send
     * the final address.
     */
    private String provinceCode;
    private String cityCode;
    private String districtCode;
    /**
     * Each list is replaced wholesale by setProvince, setCity or setDistrict. The address adapters
     * read these fields at bind time, not a copy taken when the adapter was built.
     */
    private List<ProvinceBean.DataBean> myprovincelist = new ArrayList<>();
    private List<CitysBean.DataBean> mycitylist = new ArrayList<>();
    private List<DistrictBean.DataBean> mudistrictlist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView because findViewById needs the inflated layout.
        // operation must run after initView because it writes into the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        initView();
        operation();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page-session tracking, paired with the onPause call below.
        MobclickAgent.onResume(InformationActivity.this);
        setHeader();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(InformationActivity.this);
    }

    @Override
    public void onFinsh() {

    }

    @Override
    public UpdateUserPresenter initPresenter() {
        // The presenter is kept in updateUserPresenter as well as returned, so the activity's own
        // methods can call it directly.
        return updateUserPresenter = new UpdateUserPresenter(this);
    }

    /**
     * Binds the main-screen views and routes their clicks to onClick. Popup views are bound later,
     * when their popups are built.
     */
    private void initView() {
        ll_infor_nick = (LinearLayout) findViewById(R.id.ll_infor_nick);
        ll_infor_sex = (LinearLayout) findViewById(R.id.ll_infor_sex);
        ll_infor_brith = (LinearLayout) findViewById(R.id.ll_infor_brith);
        ll_infor_regions = (LinearLayout) findViewById(R.id.ll_infor_regions);
        ll_infor_role = (LinearLayout) findViewById(R.id.ll_infor_role);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_ll_alll = (LinearLayout) findViewById(R.id.ll_ll_alll);
        tv_infor_nick = (TextView) findViewById(R.id.tv_infor_nick);
        tv_infor_sex = (TextView) findViewById(R.id.tv_infor_sex);
        tv_infor_brith = (TextView) findViewById(R.id.tv_infor_brith);
        tv_regions = (TextView) findViewById(R.id.tv_regions);
        tv_infor_role = (TextView) findViewById(R.id.tv_infor_role);
        ci_infor = (CircleImageView) findViewById(R.id.ci_infor);
        rl_all_all = (RelativeLayout) findViewById(R.id.rl_all_all);
        ci_infor.setOnClickListener(this);
        tv_infor_nick.setOnClickListener(this);
        tv_infor_sex.setOnClickListener(this);
        tv_infor_nick.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ll_infor_sex.setOnClickListener(this);
        ll_infor_nick.setOnClickListener(this);
        ll_infor_brith.setOnClickListener(this);
        ll_infor_regions.setOnClickListener(this);
        ll_infor_role.setOnClickListener(this);
        // ll_ll_alll has no case in onClick, so tapping it runs only the calls placed before and
        // after the switch.
        ll_ll_alll.setOnClickListener(this);

    }

    /**
     * Fills every profile label from the EXTRA values, then preloads the role and province data.
     */
    public void operation() {
        SystemBarUtils.setStatusBarDarkTheme(InformationActivity.this, false);
        // The avatar URL counts as unset when it is the literal text "null" or empty. In that case
        // the default header drawable is shown.
        if (!EXTRA.mheadimg.equals("null") && !EXTRA.mheadimg.equals("")) {
            // Memory and disk caching are both off, so Glide loads the image from its source each
            // time instead of reusing a stored copy.
            options = new RequestOptions()
                    .error(R.drawable.login_header2x)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(this).load(EXTRA.mheadimg).apply(options).into(ci_infor);
        } else {
            ci_infor.setImageDrawable(getResources().getDrawable(R.drawable.login_header2x));
        }
        // Throughout this method the text "null" marks a profile value the user has not set, and
        // the label then shows the "not set" placeholder.
        if (EXTRA.mnickname.equals("null")) {
            tv_infor_nick.setText("未设置");
        } else {
            tv_infor_nick.setText(EXTRA.mnickname);
        }
        if (EXTRA.mgender.equals("null")) {
            tv_infor_sex.setText("未设置");
        } else {
            // Gender "1" is shown as male. Any other value apart from "null", including "2", is
            // shown as female.
            if (EXTRA.mgender.equals("1")) {
                tv_infor_sex.setText("男");
            } else {
                tv_infor_sex.setText("女");
            }
        }
        // The birthday is parsed with Long.valueOf and formatted by TimeUtils. It is shown only
        // when it is neither "null" nor empty and gender is also not "null".
        if (!EXTRA.mstringBirthday.equals("null") && !EXTRA.mstringBirthday.equals("") && !EXTRA.mgender.equals("null")) {
            tv_infor_brith.setText(TimeUtils.getDateTimeFromMillisecondd(Long.valueOf(EXTRA.mstringBirthday)));
        } else {
            tv_infor_brith.setText("未设置");
        }
        if (EXTRA.mprovinceName.equals("null")) {
            province = "";
        } else {
            province = EXTRA.mprovinceName;
        }
        if (EXTRA.mcityName.equals("null")) {
            city = "";
        } else {
            city = EXTRA.mcityName;
        }
        if (EXTRA.mdistrictName.equals("null")) {
            area = "";
        } else {
            area = EXTRA.mdistrictName;
        }
        // The region label is filled only when all three names are non-empty. For example, a
        // province and city with an empty area still shows "not set".
        if (province.equals("") || city.equals("") || area.equals("")) {
            tv_regions.setText("未设置");
        } else {
            // The hint602 format string receives province, city and area, in that order.
            tv_regions.setText(String.format(getResources().getString(R.string.hint602), province, city, area));
        }
        if (EXTRA.mjobName.equals("null")) {
            tv_infor_role.setText("未设置");
        } else {
            tv_infor_role.setText(EXTRA.mjobName);
        }
        // Roles are preloaded so the role picker can open on the first tap. Provinces are
        // requested with which = 0, and because rlv_listdata is still null here, setProvince only
        // stores the list.
        updateUserPresenter.getRelodata();
        which = 0;
        updateUserPresenter.getProvice();
    }

    @Override
    public void onClick(View v) {
        setHeader();
        switch (v.getId()) {
            case R.id.iv_back:
                // Sends the update_information broadcast before the screen closes.
                BroadCastReceiverUtil.sendBroadcast(this, "com.jalletor.taxwen.taxwenjingxuan.update_information");
                finish();
                break;
            // All four ids belong to views inside the popups. A tap on any of them closes the
            // popup currently held in choosepop.
            case R.id.rl_all:
            case R.id.tv_choosesex_cancel:
            case R.id.iv_choosenickitempop_cloose:
            case R.id.iv_chooseaddress_close:
                choosepop.dismiss();
                break;
            case R.id.ll_infor_sex:
            case R.id.tv_infor_sex:
                // Any chooseitem value other than "nick" makes ChoosePop inflate the gender
                // layout.
                Prefer.getInstance().setChooseitem("gender");
                ChoosePop();
                break;
            case R.id.ll_choosesexitempop_boy:
                // Highlights the tapped option, greys the other, and sends "1" for male. The girl
                // branch below mirrors this and sends "2".
                Prefer.getInstance().setChooseitem("gender1");
                tv_choosesexitempop_boy.setTextColor(getResources().getColor(R.color.maincolor));
                tv_choosesexitempop_girl.setTextColor(getResources().getColor(R.color.yuduquanwen));
                updateUserPresenter.getsex(Prefer.getInstance().getUserid(), "1");
                break;
            case R.id.ll_choosesexitempop_girl:
                Prefer.getInstance().setChooseitem("gender2");
                tv_choosesexitempop_boy.setTextColor(getResources().getColor(R.color.yuduquanwen));
                tv_choosesexitempop_girl.setTextColor(getResources().getColor(R.color.maincolor));
                updateUserPresenter.getsex(Prefer.getInstance().getUserid(), "2");
                break;
            case R.id.ll_infor_nick:
            case R.id.tv_infor_nick:
                Prefer.getInstance().setChooseitem("nick");
                ChoosePop();
                break;
            case R.id.ll_infor_brith:
                // Year-month-day picker. The chosen date is kept as yyyy-MM-dd for display, and a
                // numeric stamp is sent to the presenter.
                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        Prefer.getInstance().setChooseitem("stringDate");
                        // For example, a picked date of 20 May 1990 becomes "1990-05-20".
                        // TimeUtils converts it, the result is multiplied by 1000 and then sent as
                        // a decimal string.
                        brithdate = getTime(date);
                        String stamp = String.valueOf(TimeUtils.getTimeToStamps(brithdate) * 1000L);
                        updateUserPresenter.getbrith(Prefer.getInstance().getUserid(), stamp);
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                        .setCancelText("取消")//取消按钮文字
                        .setSubmitText("确定")//确认按钮文字
                        .setContentSize(20)//滚轮文字大小
                        .setTitleSize(20)//标题文字大小
                        .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                        .isCyclic(true)//是否循环滚动
                        .setTextColorCenter(android.graphics.Color.BLACK)//设置选中项的颜色
                        .setTitleColor(android.graphics.Color.BLACK)//标题文字颜色
                        .setSubmitColor(android.graphics.Color.BLUE)//确定按钮文字颜色
                        .setCancelColor(android.graphics.Color.BLUE)//取消按钮文字颜色
                        .isCenterLabel(false) //是否只显示中间的label
                        .build();
                // The picker always opens on the current date, not on the stored birthday.
                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
                break;
            case R.id.ci_infor:
                // Single-photo pick with a camera entry, cropping, four grid columns and GIFs
                // allowed. The result arrives in onResult.
                new PhotoPickConfig.Builder(InformationActivity.this)
                        .pickMode(PhotoPickConfig.MODE_SINGLE_PICK)
                        .showCamera(true)
                        .clipPhoto(true)
                        .spanCount(4)
                        .showGif(true)
                        .setOnPhotoResultCallback(new PhotoPickConfig.Builder.OnPhotoResultCallback() {
                            @Override
                            public void onResult(PhotoResultBean result) {
                                // Single-pick mode, so only the first path of the result list is
                                // used. It is shown at once, before the upload.
                                imgPath = result.getPhotoLists().get(0);
                                Glide.with(InformationActivity.this).load(imgPath).into(ci_infor);
                                try {
                                    File file = new File(imgPath);
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    // inSampleSize 2 halves both dimensions, and RGB_565 uses 2
                                    // bytes per pixel. A 4000x3000 photo therefore decodes to
                                    // 2000x1500, which is 6,000,000 bytes.
                                    BitmapFactory.Options opt = new BitmapFactory.Options();
                                    opt.inSampleSize = 2;
                                    opt.inJustDecodeBounds = false;
                                    opt.inInputShareable = true;
                                    opt.inPurgeable = true;
                                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                                    Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
                                    // An undecodable file stops here with a toast, and nothing is
                                    // uploaded.
                                    if (bm == null) {
                                        MyToast("图片选择失败");
                                        return;
                                    }
                                    int quality = 100;
                                    bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);

                                    // lower JPEG quality until the image is at most 25 KB or quality reaches zero
                                    while (true) {
                                        // The test uses integer division, so any size up to 26623
                                        // bytes passes. Example: 180 KB at quality 100
                                        // recompresses at 90, 80 and so on. The loop stops at the
                                        // first quality that fits, or after compressing at 0, so
                                        // it makes at most ten extra passes.
                                        if (!(baos.toByteArray().length / 1024 > 25) || quality <= 0)
                                            break;
                                        quality -= 10;
                                        // Reset clears the previous attempt, so the stream holds
                                        // only the latest compression.
                                        baos.reset();
                                        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                                    }
                                    uploadData = baos.toByteArray();
                                    baos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                // The upload is requested after the try block, with whatever
                                // uploadData holds at that point.
                                updateUserPresenter.getImgdata(Prefer.getInstance().getUserid(), uploadData);


                            }
                        })
                        .build();

                break;
            case R.id.ll_infor_role:
                // If the roles have not loaded yet, this tap only asks for them again; the user
                // must tap again after setdata runs.
                if (mjobnamed == null) {
                    updateUserPresenter.getRelodata();
                    break;
                }
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 indexes mdataBeans because mjobnamed was built from it in the
                        // same order. The picker has one level, so option2 and options3 go unused.
                        tv_infor_role.setText(mdataBeans.get(options1).getName());
                        // The id is turned into a string by concatenation before it is sent.
                        String jobIds = mdataBeans.get(options1).getId() + "";
                        Prefer.getInstance().setChooseitem("jobname");
                        updateUserPresenter.getjob(Prefer.getInstance().getUserid(), jobIds);
                    }
                }).setTitleSize(16)
                        .setTitleBgColor(Color.WHITE)
                        .setTitleColor(getResources().getColor(R.color.guigetext))
                        .setSubmitColor(getResources().getColor(R.color.black))
                        .setCancelColor(getResources().getColor(R.color.text153))
                        .build();
                pvOptions.setPicker(mjobnamed);
                pvOptions.show();
                break;
            // Tapping a header tab reloads that level and hides the tabs below it. The province
            // tab sets which = 0; the city and district tabs reload using the current provinceCode
            // or cityCode.
            case R.id.tv_chooseaddress_pro:
                which = 0;
                updateUserPresenter.getProvice();
                tv_chooseaddress_pro.setVisibility(View.VISIBLE);
                tv_chooseaddress_cit.setVisibility(View.GONE);
                tv_chooseaddress_dro.setVisibility(View.GONE);
                break;
            case R.id.tv_chooseaddress_cit:
                which = 1;
                updateUserPresenter.getCity(provinceCode);
                tv_chooseaddress_pro.setVisibility(View.VISIBLE);
                tv_chooseaddress_cit.setVisibility(View.VISIBLE);
                tv_chooseaddress_dro.setVisibility(View.GONE);
                break;
            case R.id.tv_chooseaddress_dro:
                which = 2;
                updateUserPresenter.getDistrict(cityCode);
                tv_chooseaddress_pro.setVisibility(View.VISIBLE);
                tv_chooseaddress_cit.setVisibility(View.VISIBLE);
                tv_chooseaddress_dro.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_infor_regions:
                ChooseAddressPop();
                break;
            case R.id.tv_choosenick_save:
                // An empty nickname is rejected with a toast. The length cap of 12 characters
                // comes from the filter set in ChoosePop.
                if (TextUtils.isEmpty(etchoosenickitempop.getText().toString())) {
                    Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
                    break;
                }
                updateUserPresenter.getnick(Prefer.getInstance().getUserid(), etchoosenickitempop.getText().toString());
                break;
        }
        // Runs after every click, including clicks that match no case.
        XuanChuangOperation(this);


    }

    /**
     * Builds a full-screen address popup that starts at the province list and shows it below
     * rl_all_all. The tabs and close views route to onClick.
     */
    private void ChooseAddressPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.chooseaddress_item_pop, null);
        choosepop = new PopupWindow(view);
        choosepop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        choosepop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        choosepop.setOutsideTouchable(true);
        choosepop.setFocusable(true);
        RelativeLayout rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);
        iv_chooseaddress_close = (ImageView) view.findViewById(R.id.iv_chooseaddress_close);
        tv_chooseaddress_pro = (TextView) view.findViewById(R.id.tv_chooseaddress_pro);
        tv_chooseaddress_cit = (TextView) view.findViewById(R.id.tv_chooseaddress_cit);
        tv_chooseaddress_dro = (TextView) view.findViewById(R.id.tv_chooseaddress_dro);
        rlv_listdata = (RecyclerView) view.findViewById(R.id.rlv_listdata);
        // rl_all is local to this method, but its id is handled in onClick, where a tap dismisses
        // the popup.
        rl_all.setOnClickListener(this);
        iv_chooseaddress_close.setOnClickListener(this);
        tv_chooseaddress_pro.setOnClickListener(this);
        tv_chooseaddress_cit.setOnClickListener(this);
        tv_chooseaddress_dro.setOnClickListener(this);
        rlv_listdata.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The first adapter lists provinces. A tapped row stores its name and code, sets which = 1
        // and requests cities; setCity then swaps in the city adapter.
        addressadapter = new BaseRVAdapter(this, myprovincelist) {

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.address_list_pop;
            }

            @Override
            public void onBind(BaseViewHolder holder, int position) {

                holder.getTextView(R.id.tv_listdatas).setText(myprovincelist.get(position).getName());
                holder.getTextView(R.id.tv_listdatas).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_chooseaddress_cit.setVisibility(View.VISIBLE);
                        tv_chooseaddress_pro.setText(myprovincelist.get(position).getName());
                        province = myprovincelist.get(position).getName();
                        provinceCode = myprovincelist.get(position).getId();
                        which = 1;
                        updateUserPresenter.getCity(provinceCode);
                        XuanChuangOperation(InformationActivity.this);
                    }
                });
            }
        };
        rlv_listdata.setAdapter(addressadapter);
        choosepop.showAsDropDown(rl_all_all);
    }

    //  更新地址数据
    public void updateaddress() {
        // Builds a new adapter for the level in `which` and attaches it to the list, so each data
        // callback replaces the adapter rather than updating it in place.
        if (which == 0) {
            addressadapter = new BaseRVAdapter(this, myprovincelist) {


                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.address_list_pop;
                }

                @Override
                public void onBind(BaseViewHolder holder, int position) {

                    holder.getTextView(R.id.tv_listdatas).setText(myprovincelist.get(position).getName());
                    holder.getTextView(R.id.tv_listdatas).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_chooseaddress_pro.setVisibility(View.VISIBLE);
                            tv_chooseaddress_pro.setText(myprovincelist.get(position).getName());
                            province = myprovincelist.get(position).getName();
                            provinceCode = myprovincelist.get(position).getId();
                            which = 1;
                            updateUserPresenter.getCity(provinceCode);
                            XuanChuangOperation(InformationActivity.this);
                        }
                    });
                }
            };
        } else if (which == 1) {
            // City level: a tapped row stores the city name and code, sets which = 2 and requests
            // that city's districts.
            addressadapter = new BaseRVAdapter(this, mycitylist) {


                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.address_list_pop;
                }

                @Override
                public void onBind(BaseViewHolder holder, int position) {

                    holder.getTextView(R.id.tv_listdatas).setText(mycitylist.get(position).getName());
                    holder.getTextView(R.id.tv_listdatas).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_chooseaddress_cit.setVisibility(View.VISIBLE);
                            tv_chooseaddress_cit.setText(mycitylist.get(position).getName());
                            city = mycitylist.get(position).getName();
                            cityCode = mycitylist.get(position).getId();
                            which = 2;
                            updateUserPresenter.getDistrict(cityCode);
                            XuanChuangOperation(InformationActivity.this);
                        }
                    });
                }
            };
        } else {
            // District level, which covers which == 2 and any other value. A tapped row stores the
            // district and may send the whole address.
            addressadapter = new BaseRVAdapter(this, mudistrictlist) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.address_list_pop;
                }

                @Override
                public void onBind(BaseViewHolder holder, int position) {

                    holder.getTextView(R.id.tv_listdatas).setText(mudistrictlist.get(position).getName());
                    holder.getTextView(R.id.tv_listdatas).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_chooseaddress_dro.setVisibility(View.VISIBLE);
                            tv_chooseaddress_dro.setText(mudistrictlist.get(position).getName());
                            area = mudistrictlist.get(position).getName();
                            districtCode = mudistrictlist.get(position).getId();

                            // The address is sent only when all three codes are non-empty.
                            // chooseitem is set to "pcc" just before the request.
                            if (!TextUtils.isEmpty(provinceCode) && !TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(districtCode)) {
                                Prefer.getInstance().setChooseitem("pcc");
                                updateUserPresenter.getaddress(Prefer.getInstance().getUserid(), provinceCode, cityCode, districtCode);
                            }
                            XuanChuangOperation(InformationActivity.this);
                        }
                    });

                }
            };
        }
        rlv_listdata.setAdapter(addressadapter);
    }

    @Override
    public void setdata(List<RoleBean.DataBean> dataBeans) {
        // Keeps the role beans and builds the matching list of names that the picker displays.
        mdataBeans = dataBeans;
        mjobnamed = new ArrayList<>();
        for (int i = 0; i < mdataBeans.size(); i++) {
            mjobnamed.add(mdataBeans.get(i).getName());
        }
    }

    @Override
    public void sethandimg(HaedImgBean haedImgBean) {
        // Loads the returned image path prefixed with EXTRA.HTTP, with caching off as in
        // operation.
        options = new RequestOptions()
                .error(R.drawable.login_header2x)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(this).load(EXTRA.HTTP + haedImgBean.getData().getHeadimg()).apply(options).into(ci_infor);
    }

    @Override
    public void setProvince(List<ProvinceBean.DataBean> provinceDataBeans) {
        // rlv_listdata stays null until the address popup is first opened, so the list loaded by
        // operation is only stored until then.
        myprovincelist = provinceDataBeans;
        if (rlv_listdata != null) {
            updateaddress();
        }
    }

    @Override
    public void setCity(List<CitysBean.DataBean> citysDataBeans) {
        // setCity and setDistrict store the new level and then rebuild the adapter for the current
        // `which`.
        mycitylist = citysDataBeans;
        addressadapter.notifyDataSetChanged();
        updateaddress();
    }

    @Override
    public void setDistrict(List<DistrictBean.DataBean> districtDataBeans) {
        mudistrictlist = districtDataBeans;
        addressadapter.notifyDataSetChanged();
        updateaddress();

    }

    @Override
    public void onSuccess(int choose) {
        // Codes 0, 1 and 2 update the nickname or gender label and close the popup. Code 3 shows
        // the picked birthday, code 5 closes the popup and rebuilds the region label, and codes 4,
        // 6 and 7 only show the toast.
        if (0 == choose) {
            Toast.makeText(InformationActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
            // The nickname label takes the editor's text as it is at success time.
            tv_infor_nick.setText(etchoosenickitempop.getText().toString());
            choosepop.dismiss();
        } else if (1 == choose) {
            Toast.makeText(InformationActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
            tv_infor_sex.setText("男");
            choosepop.dismiss();
        } else if (2 == choose) {
            Toast.makeText(InformationActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
            tv_infor_sex.setText("女");
            choosepop.dismiss();
        } else if (3 == choose) {
            Toast.makeText(InformationActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
            // Shows the yyyy-MM-dd text from getTime rather than the TimeUtils format used in
            // operation.
            tv_infor_brith.setText(brithdate);
        } else if (4 == choose) {
            Toast.makeText(InformationActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
        } else if (5 == choose) {
            Toast.makeText(InformationActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
            choosepop.dismiss();
            // Rebuilt from the names picked in the popup, in the same format as operation.
            tv_regions.setText(String.format(getResources().getString(R.string.hint602), province, city, area));
        } else if (6 == choose) {
            Toast.makeText(InformationActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
        } else if (7 == choose) {
            Toast.makeText(InformationActivity.this, "修改成功", Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void onError(int error) {
        // Every error code shows the same failure toast.
        Toast.makeText(InformationActivity.this, "修改失败", Toast.LENGTH_SHORT).show();

    }

    /**
     * Inflates the nickname popup when chooseitem is "nick", and the gender popup otherwise. Both
     * are full-screen and focusable, and they appear below rl_all_all.
     */
    public void ChoosePop() {
        if (Prefer.getInstance().getChooseitem().equals("nick")) {
            View view = LayoutInflater.from(this).inflate(R.layout.choosenick_item_pop, null);
            choosepop = new PopupWindow(view);
            choosepop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            choosepop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            choosepop.setOutsideTouchable(true);
            choosepop.setFocusable(true);
            iv_choosenickitempop_cloose = (ImageView) view.findViewById(R.id.iv_choosenickitempop_cloose);
            tv_choosenickitempop_save = (TextView) view.findViewById(R.id.tv_choosenickitempop_save);
            etchoosenickitempop = (EditText) view.findViewById(R.id.etchoosenickitempop);
            tv_choosenick_save = (TextView) view.findViewById(R.id.tv_choosenick_save);
            // LengthFilter caps the nickname at 12 characters while the user types.
            etchoosenickitempop.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            iv_choosenickitempop_cloose.setOnClickListener(this);
            tv_choosenickitempop_save.setOnClickListener(this);
            tv_choosenick_save.setOnClickListener(this);
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.choosesex_item_pop, null);
            choosepop = new PopupWindow(view);
            choosepop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            choosepop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            choosepop.setOutsideTouchable(true);
            choosepop.setFocusable(true);
            ll_choosesexitempop_boy = (LinearLayout) view.findViewById(R.id.ll_choosesexitempop_boy);
            ll_choosesexitempop_girl = (LinearLayout) view.findViewById(R.id.ll_choosesexitempop_girl);
            tv_choosesex_cancel = (TextView) view.findViewById(R.id.tv_choosesex_cancel);
            tv_choosesexitempop_boy = (TextView) view.findViewById(R.id.tv_choosesexitempop_boy);
            tv_choosesexitempop_girl = (TextView) view.findViewById(R.id.tv_choosesexitempop_girl);
            ll_choosesexitempop_boy.setOnClickListener(this);
            ll_choosesexitempop_girl.setOnClickListener(this);
            tv_choosesex_cancel.setOnClickListener(this);
        }
        choosepop.showAsDropDown(rl_all_all);
    }

    /**
     * Formats the date as yyyy-MM-dd with the default locale and time zone; for example, 3 January
     * 2001 gives "2001-01-03".
     */
    public String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests registered with this activity as their tag.
        OkGo.getInstance().cancelTag(this);
    }
}
