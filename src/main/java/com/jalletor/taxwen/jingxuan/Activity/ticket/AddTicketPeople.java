/*
 * A form screen for adding, editing or deleting a ticket passenger with name, ID number, phone,
 * sex and ID type. createIntent carries an existing passenger's fields, and a non-empty "id"
 * switches the screen to edit mode: fields are prefilled, the delete button is shown, and submit
 * calls updateProple instead of addPeople. The presenter delivers ID types to setIdTypeList, which
 * sets typeid. The idtypePop list and the SexPop chooser let the user change type and sex.
 * onSuccess closes the screen after an add, update or delete.
 */
package com.jalletor.taxwen.jingxuan.Activity.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.IdTypeListBean;
import com.jalletor.taxwen.jingxuan.Presenter.AddTicketPeoplePresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.StatusBarHeightView;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.View.AddTicketPeopleView;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class AddTicketPeople extends BasemvpActivity<AddTicketPeopleView, AddTicketPeoplePresenter> implements AddTicketPeopleView, View.OnClickListener {

    private RelativeLayout mLayActionbarLeft;
    private TextView mTvAddticketpeopleTitle;
    private EditText mEtAddpeopleName;
    private EditText mEtAddpeopleIdnumber;
    private EditText mEtAddpeoplePhonenumber;
    private TextView mTvAddpeopleSex;
    private TextView mTvAddpeopleIdtype;
    private TextView mTvAddpeopleDelete;
    private TextView mTvAddpeopleAdd;
    private StatusBarHeightView mStatusbar;

    private PopupWindow idtypepop;
    private RecyclerView mRcPop;
    private RelativeLayout mRlAllas;
    private BaseRVAdapter popadapter;
    private List<IdTypeListBean.DataBean> datalist = new ArrayList<>();
    /**
     * Index into datalist of the ID type ticked in the popup. It starts at 0, so a new passenger
     * defaults to the first loaded type.
     */
    private int checkposion = 0;
    /**
     * Either 0 or 1, matching the boy and girl options of SexPop, and sent unchanged to the
     * presenter.
     */
    private int sex = 0;
    private String name = "";
    private String idcardno = "";
    private String phone = "";
    private String idcardType = "";
    /**
     * The raw sex string from the intent; in edit mode it is parsed into sex.
     */
    private String sexcopy = "";
    private String id = "";
    private BasePopupWindow sexpop;
    /**
     * Stays 0 until setIdTypeList or a popup choice sets it, so a submit before the list arrives
     * sends "0".
     */
    private int typeid;
    public AddTicketPeoplePresenter addTicketPeoplePresenter;


    @Override
    public AddTicketPeoplePresenter initPresenter() {
            // oprearion calls addTicketPeoplePresenter directly, so this field must be assigned
            // before onCreate reaches oprearion.
            addTicketPeoplePresenter = new AddTicketPeoplePresenter(this);
        return addTicketPeoplePresenter;
    }

    /**
     * A non-empty id opens the screen in edit mode; an empty or null id opens it for a new
     * passenger.
     */
    public static Intent createIntent(Context context, String name, String idcardno, String phone, String idcardType, String sex, String id) {
        Intent intent = new Intent(context, AddTicketPeople.class);
        intent.putExtra("name", name);
        intent.putExtra("idcardno", idcardno);
        intent.putExtra("phone", phone);
        intent.putExtra("idcardType", idcardType);
        intent.putExtra("sex", sex);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ticket_people);
        // The order matters: views must exist and intent fields must be read before oprearion
        // fills the views from them.
        initView();
        parseIntent();
        oprearion();
    }

    private void initView() {
        mEtAddpeoplePhonenumber = findViewById(R.id.et_addpeople_phonenumber);
        mTvAddticketpeopleTitle = findViewById(R.id.tv_addticketpeople_title);
        mEtAddpeopleIdnumber = findViewById(R.id.et_addpeople_idnumber);
        mTvAddpeopleIdtype = findViewById(R.id.tv_addpeople_idtype);
        mTvAddpeopleDelete = findViewById(R.id.tv_addpeople_delete);
        mLayActionbarLeft = findViewById(R.id.lay_actionbar_left);
        mEtAddpeopleName = findViewById(R.id.et_addpeople_name);
        mTvAddpeopleSex = findViewById(R.id.tv_addpeople_sex);
        mTvAddpeopleAdd = findViewById(R.id.tv_addpeople_add);
        mStatusbar = findViewById(R.id.statusbar);
        mLayActionbarLeft.setOnClickListener(this);
        mTvAddpeopleIdtype.setOnClickListener(this);
        mTvAddpeopleSex.setOnClickListener(this);
        mTvAddpeopleAdd.setOnClickListener(this);
        mTvAddpeopleDelete.setOnClickListener(this);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // getStringExtra yields null for a missing extra, so a plain launch leaves id null, which
        // TextUtils.isEmpty treats as a new passenger.
        name = intent.getStringExtra("name");
        idcardno = intent.getStringExtra("idcardno");
        phone = intent.getStringExtra("phone");
        idcardType = intent.getStringExtra("idcardType");
        sexcopy = intent.getStringExtra("sex");
        id = intent.getStringExtra("id");
    }

    private void oprearion() {
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        // The list comes back through setIdTypeList, which relies on id and idcardType having been
        // parsed already.
        addTicketPeoplePresenter.getIDcardType();
        if (!TextUtils.isEmpty(id)) {
            mTvAddpeopleDelete.setVisibility(View.VISIBLE);
            mEtAddpeopleName.setText(name);
            mEtAddpeopleIdnumber.setText(idcardno);
            // In edit mode sexcopy must be a numeric string; Integer.parseInt throws
            // NumberFormatException on null or on text.
            sex = Integer.parseInt(sexcopy);
            // The label is chosen by contains, so "0" shows 男 and any other value, such as "1",
            // shows 女.
            if (sexcopy.contains("0")) {
                mTvAddpeopleSex.setText("男");
            } else {
                mTvAddpeopleSex.setText("女");
            }
            mEtAddpeoplePhonenumber.setText(phone);
        } else {
            mTvAddpeopleDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(int type) {
        // Codes 0, 1 and 2 each show their own toast and close the screen; other codes do nothing.
        switch (type) {
            case 0:
                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 1:
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 2:
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    @Override
    public void setIdTypeList(List<IdTypeListBean.DataBean> groupList) {
        // An empty reply keeps the current datalist rather than replacing it with an empty list.
        if (groupList.size() != 0) {
            datalist = groupList;
        }
        // A passenger being edited shows and keeps its type once the list has arrived.
        if (!TextUtils.isEmpty(id)) {
            // Compares idcardType with each id as a string. For example, idcardType "2" matches
            // the item whose getId() is 2, and that item's name and id are copied. There is no
            // break, so the last match wins; with no match, the label and typeid keep their
            // values.
            for (int i1 = 0; i1 < datalist.size(); i1++) {
                if (idcardType.equals(String.valueOf(datalist.get(i1).getId()))) {
                    mTvAddpeopleIdtype.setText(datalist.get(i1).getName());
                    typeid = datalist.get(i1).getId();
                }
            }
        } else if (datalist.size() != 0) {
            // For a new passenger checkposion is still 0 unless a row was picked, so this takes
            // the first type's id without changing the label.
            typeid = datalist.get(checkposion).getId();
        }
    }

    @Override
    public void onError(int type) {

    }

    @Override
    public void onClick(View v) {
        // Handles both the activity's own views and the SexPop buttons, because SexPop registers
        // this activity as their listener.
        switch (v.getId()) {
            case R.id.lay_actionbar_left:
                finish();
                break;
            case R.id.tv_addpeople_idtype:
                idtypePop();
                break;
            case R.id.tv_addpeople_sex:
                // A new SexPop is built on each tap; the field keeps the latest one so the boy and
                // girl cases can dismiss it.
                sexpop = new SexPop(this);
                sexpop.showPopupWindow();
                break;
            case R.id.tv_addpeople_add:
                // Checks name, then ID number, then phone, and only for emptiness. The first empty
                // field gets a toast and nothing is sent.
                if (!TextUtils.isEmpty(mEtAddpeopleName.getText().toString())) {
                    if (!TextUtils.isEmpty(mEtAddpeopleIdnumber.getText().toString())) {
                        if (!TextUtils.isEmpty(mEtAddpeoplePhonenumber.getText().toString())) {
                            // Without id, a new passenger is added under the bound phone from
                            // Prefer; with id, the existing record is updated.
                            if (TextUtils.isEmpty(id)) {
                                addTicketPeoplePresenter.addPeople(mEtAddpeopleName.getText().toString(), mEtAddpeopleIdnumber.getText().toString(), mEtAddpeoplePhonenumber.getText().toString(),
                                        Prefer.getInstance().getBindphone(), String.valueOf(typeid), sex);
                            } else {
                                addTicketPeoplePresenter.updateProple(mEtAddpeopleName.getText().toString(), mEtAddpeopleIdnumber.getText().toString(), mEtAddpeoplePhonenumber.getText().toString(), String.valueOf(typeid), sex, id);
                            }
                        } else {
                            Toast.makeText(this, "请输入联系人手机号", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "请输入证件号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_addpeople_delete:
                // The delete button is visible only in edit mode, so id is non-empty here.
                addTicketPeoplePresenter.deltePeople(id);
                break;
            case R.id.tv_sexpop_boy:
                sex = 0;
                mTvAddpeopleSex.setText(getResources().getString(R.string.boy));
                sexpop.dismiss();
                break;
            case R.id.tv_sexpop_girl:
                sex = 1;
                mTvAddpeopleSex.setText(getResources().getString(R.string.girl));
                sexpop.dismiss();
                break;
        }
    }

    /**
     * Builds a new full-screen, focusable popup and adapter on each call, so it always lists the
     * current datalist. If opened before the type list arrives, it shows no rows.
     */
    public void idtypePop() {
        View pop = LayoutInflater.from(this).inflate(R.layout.layout_pop_idtype, null);
        idtypepop = new PopupWindow(pop);
        idtypepop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        idtypepop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        idtypepop.setFocusable(true);
        mRlAllas = pop.findViewById(R.id.rl_allas);
        mRcPop = pop.findViewById(R.id.rc_pop);
        mRcPop.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        popadapter = new BaseRVAdapter(this, datalist) {
            @Override
            public void onBind(BaseViewHolder holder, int position) {
                Log.e("addticeker", "onBind: " + checkposion);
                holder.getTextView(R.id.tv_list_item).setText(datalist.get(position).getName());
                holder.getView(R.id.ll_list_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkposion = position;
                        mTvAddpeopleIdtype.setText(datalist.get(position).getName());
                        typeid = datalist.get(position).getId();
                        idtypepop.dismiss();
                    }
                });
                if (position == checkposion) {
                    holder.getImageView(R.id.iv_listpop_choose).setVisibility(View.VISIBLE);
                } else {
                    holder.getImageView(R.id.iv_listpop_choose).setVisibility(View.GONE);
                }
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.layout_pop_listitem;
            }
        };
        mRcPop.setAdapter(popadapter);
        // Anchored below the status bar view, so the full-size popup covers the screen beneath it.
        idtypepop.showAsDropDown(mStatusbar);
    }

    /**
     * A two-option sex chooser whose clicks are routed to the enclosing activity's onClick.
     */
    class SexPop extends BasePopupWindow {
        public SexPop(Context context) {
            super(context);
            mTvSexpopBoy.setOnClickListener(AddTicketPeople.this);
            mTvSexpopGirl.setOnClickListener(AddTicketPeople.this);
        }

        /**
         * Java runs these initializers after super(context) returns and before the constructor
         * body, so both views are looked up before their listeners are attached.
         */
        private TextView mTvSexpopBoy = findViewById(R.id.tv_sexpop_boy);
        private TextView mTvSexpopGirl = findViewById(R.id.tv_sexpop_girl);
        private RelativeLayout mRlAllas;

        @Override
        public View onCreateContentView() {
            // This layout must contain tv_sexpop_boy and tv_sexpop_girl, which the field lookups
            // and the activity's onClick cases expect.
            return createPopupById(R.layout.layout_sex_pop);
        }
    }
}
