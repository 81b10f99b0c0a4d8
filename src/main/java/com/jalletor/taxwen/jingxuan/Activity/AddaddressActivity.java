/*
 * Form for adding or editing a delivery address. operation() switches to edit mode when the "id"
 * extra is non-empty and pre-fills the fields from the intent. The region is filled from those
 * extras or from the BottomDialog selector through onAddressSelected. The consignee can be picked
 * from contacts after a READ_CONTACTS check, with the result read in onActivityResult under
 * request code 1. The complete button checks four fields in order, then sends everything to
 * AddAddressPresenter, and onSuccess with code 0 closes the screen.
 */
package com.jalletor.taxwen.jingxuan.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Bean.ContactBen;
import com.jalletor.taxwen.jingxuan.Presenter.AddAddressPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SwitchView;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.dialog.CityPickerPopWindow.CityPickerPopWindow;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.AddAddressView;
import com.lzy.okgo.OkGo;
import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;
import com.smarttop.library.widget.AddressSelector;
import com.smarttop.library.widget.BottomDialog;
import com.smarttop.library.widget.OnAddressSelectedListener;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 新建收货地址
 */

public class AddaddressActivity extends BasemvpActivity<AddAddressView, AddAddressPresenter> implements AddAddressView,
    ActionBarClickListener,
    View.OnClickListener, CityPickerPopWindow.CityPickListener, OnAddressSelectedListener,
    AddressSelector.OnDialogCloseListener,
    AddressSelector.onSelectorAreaPositionListener {
  private TranslucentActionBar mActionbar;
  private EditText mEditConsignee;
  private EditText mEditPhone;
  private TextView mTextAddress;
  private TextView mTvAddaddressText;
  private EditText mEtAddaddress;
  private SwitchView mSwitchAddress;
  /**
   * Default-address flag sent to the presenter: "1" while the switch is on (its starting state),
   * "0" after it is turned off.
   */
  private String master="1";
    /**
     * These hold region names, not numeric ids: onAddressSelected stores province.name, city.name
     * and county.name, and edit mode copies the extras.
     */
    private String provinceId="";
    private String cityId="";
    private String distrectId="";

  /**
   * Same instance that initPresenter hands to the base class, kept so onClick can call getdata.
   */
  private AddAddressPresenter addAddressPresenter;
  /**
   * 地址选择器
   */
  private BottomDialog dialog;
  /**
   * Written only by selectorAreaPosition; nothing in this class reads them.
   */
  private int provincePosition;
  private int cityPosition;
  private int countyPosition;
  private int streetPosition;
    /**
     * Value of the "id" extra, passed as the first argument to getdata; a non-empty value means an
     * existing address is being edited.
     */
    private String intid="";


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_addaddress);
    initView();
    operation();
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
  public AddAddressPresenter initPresenter() {
    // The assignment both keeps the presenter in the field and returns it.
    return addAddressPresenter = new AddAddressPresenter(this);
  }

  private void initView() {
    LinearLayout llLian = findViewById(R.id.ll_lian);
    LinearLayout llAddress = findViewById(R.id.ll_address);
    TextView tvAddaddressComplete = findViewById(R.id.tv_addaddress_complete);
    mActionbar = findViewById(R.id.actionbar);
    mEditConsignee = findViewById(R.id.edit_consignee);
    mEditPhone = findViewById(R.id.edit_phone);
    mTextAddress = findViewById(R.id.text_address);
    mTvAddaddressText = findViewById(R.id.tv_addaddress_text);
    mEtAddaddress = findViewById(R.id.et_addaddress);
    mSwitchAddress = findViewById(R.id.switch_address);
    llLian.setOnClickListener(this);
    llAddress.setOnClickListener(this);
    tvAddaddressComplete.setOnClickListener(this);
  }

  @Override
  public void onSuccess(int code) {
    // Only code 0 counts as saved; other codes leave the form open.
    if (code == 0) {
      MyToast("添加成功");
      finish();
    }
    XuanChuangOperation(this);
  }

  @Override
  public void onError(int code) {
    if (code == 0) {
      MyToast("添加失败");
    }
  }

  @Override
  public void onFinsh() {
    finish();
  }

  public void operation() {
    mActionbar.setData("添加收货地址", R.mipmap.login_back3x, "", 0, "", this);
    // Starts on so the display matches the initial master value "1".
    mSwitchAddress.setOpened(true);
    mSwitchAddress.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
      @Override
      public void toggleToOn(View view) {
        mSwitchAddress.setOpened(true);
        master = "1";
      }

      @Override
      public void toggleToOff(View view) {
        mSwitchAddress.setOpened(false);
        master = "0";
      }
    });
      // Edit mode copies the region extras into provinceId, cityId and distrectId, so saving
      // without reopening the selector keeps the old region.
      intid = getIntent().getStringExtra("id");
      String accepter = getIntent().getStringExtra("accepter");
      String phone = getIntent().getStringExtra("phone");
      String mprovinceId = getIntent().getStringExtra("provinceId");
      String mcityId = getIntent().getStringExtra("cityId");
      String mdistrectId = getIntent().getStringExtra("distrectId");
      String address = getIntent().getStringExtra("address");
      if (!intid.equals("")){
          mEditConsignee.setText(accepter);
          mEditPhone.setText(phone);
          // The three region extras are formatted into the hint602 string resource for display.
          mTextAddress.setText(String.format(getResources().getString(R.string.hint602),mprovinceId,mcityId,mdistrectId));
          mEtAddaddress.setText(address);
          provinceId=mprovinceId;
          cityId=mcityId;
          distrectId=mdistrectId;
      }
  }

  @Override
  public void onLeftClick() {
    finish();
    XuanChuangOperation(this);
  }

  @Override
  public void onRightClick() {

  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ll_lian:
        // While the stored flag is true, the permission is requested. A denial sets the flag to
        // false, so every later tap shows the settings dialog instead of asking again.
        if (Prefer.getInstance().getIsshouquanads()) {
          AndPermission.with(this)
              .permission("android.permission.READ_CONTACTS")
              .onGranted(
                  new com.yanzhenjie.permission.Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                      Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                      // Request code 1 is the one onActivityResult checks.
                      startActivityForResult(intent, 1);
                    }
                  })
              .onDenied(
                  new com.yanzhenjie.permission.Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                      Prefer.getInstance().setIsshouquanads(false);
                    }
                  })
              .start();
        } else {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder
              .setTitle("提示")
              .setMessage("请到设置中开启获取通讯录权限")
              .setPositiveButton(
                  "去设置",
                  (dialog, which) -> {
                    // Opens this app's details page in system settings, then closes the form;
                    // Cancel also closes it.
                    Uri uri = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                  })
              .setNegativeButton("取消", (dialog, which) -> finish())
              .show();
        }
        break;
      case R.id.ll_address:
        // A new dialog is built on each tap; the field keeps the latest one so onAddressSelected
        // and dialogclose can dismiss it.
        dialog = new BottomDialog(this);
        dialog.setOnAddressSelectedListener(this);
        dialog.setDialogDismisListener(this);
        dialog.setTextSize(14);
        dialog.setIndicatorBackgroundColor(android.R.color.holo_orange_light);
        dialog.setTextSelectedColor(android.R.color.holo_orange_light);
        dialog.setTextUnSelectedColor(android.R.color.holo_blue_light);
        // 监听省，市，县区域的选中位置
        dialog.setSelectorAreaPositionListener(this);
        dialog.show();

        break;
      case R.id.tv_addaddress_complete:
        // Checks run in this order, and only the first empty field gets a toast; nothing is sent
        // until all four are filled.
        if (mEditConsignee.getText().toString().equals("")) {
          MyToast("请填写收件人");
        } else if (mEditPhone.getText().toString().equals("")) {
          MyToast("请填写收件人联系电话");
        } else if (mTextAddress.getText().toString().equals("")) {
          MyToast("请选择收货地址");
        } else if (mEtAddaddress.getText().toString().equals("")) {
          MyToast("请填写详细地址");
        } else {
          // Argument order: id, user id, consignee, phone, province, city, district, street
          // detail, default flag.
          addAddressPresenter.getdata(intid, Prefer.getInstance().getUserid(),
              mEditConsignee.getText().toString(),
              mEditPhone.getText().toString(),
              provinceId,cityId,
              distrectId,
              mEtAddaddress.getText().toString(),master);
        }
        break;
    }
    // Runs after every click, including taps that only failed validation.
    XuanChuangOperation(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a contact pick (request code 1) that returned RESULT_OK with data is handled; anything
    // else is ignored.
    if (requestCode == 1 && resultCode == RESULT_OK) {
      // 取联系人
      if (data != null) {
        Uri uri = data.getData();
        // 构建查询的语句:选择那个表--->选择哪几列--->查询条件---->按照什么排序
        Cursor cursor = managedQuery(uri, null, null, null, null);
        // The cursor is moved to the first row before getContactPhone reads it.
        cursor.moveToFirst();
        ContactBen contactBen = getContactPhone(cursor, this);
        // A null result is replaced by an empty ContactBen, so the fields below still get set.
        if (null == contactBen) {
          contactBen = new ContactBen();
        }
        // 联系人姓名
        String contactName = contactBen.name + "";
        mEditConsignee.setText(contactName);
        // 电话
        String phoneNumber = contactBen.phone;
        // Removes every space from the number, for example "123 456 7890" becomes "1234567890".
        if (null != phoneNumber && phoneNumber.contains(" ")) {
          phoneNumber = phoneNumber.replaceAll(" ", "");
        }
        mEditPhone.setText(String.valueOf(phoneNumber));
      }
    }
  }

  /**
   * 从类别选择器接口回调的Value
   *
   * @param value
   */
  @Override
  public void pickValue(String value) {
    // Value from the city picker callback; hides the hint text once a value is shown.
    mTextAddress.setText(value);
    mTvAddaddressText.setVisibility(View.GONE);
  }

  @Override
  public void onAddressSelected(Province province, City city, County county, Street street) {
      // The county decides everything: with a county, all three names are stored; without one, all
      // three become empty. For example, province "A", city "B", county "C" displays "A省/B/C".
      provinceId = county == null ? "" : province.name;
      cityId = county == null ? "" : city.name;
      distrectId = county == null ? "" : county.name;
      String addressText = (county == null ? "" :province.name)+"省/"+ (county == null ? "" :city.name)+ "/" + (county == null ? "" : county.name);
      mTextAddress.setText(addressText);
      mTvAddaddressText.setVisibility(View.GONE);
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  /**
   * 地址选择dialog消失回调
   */
  @Override
  public void dialogclose() {
    // The same dismiss as after a selection, so closing the selector without choosing leaves the
    // fields unchanged.
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  /**
   * 地址选择器的位置回调
   *
   * @param provincePosition
   * @param cityPosition
   * @param countyPosition
   * @param streetPosition
   */
  @Override
  public void selectorAreaPosition(int provincePosition, int cityPosition, int countyPosition, int streetPosition) {
    // Only stored; the dialog is rebuilt from scratch on the next tap, so these positions are not
    // reapplied.
    this.provincePosition = provincePosition;
    this.cityPosition = cityPosition;
    this.countyPosition = countyPosition;
    this.streetPosition = streetPosition;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels any OkGo requests tagged with this activity.
    OkGo.getInstance().cancelTag(this);
  }

}
