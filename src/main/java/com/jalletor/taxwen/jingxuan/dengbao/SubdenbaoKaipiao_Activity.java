/*
 * Lets the user choose between no invoice and an invoice, fill in the invoice title, code, phone
 * and email, and return that choice to the calling activity. Saved invoice details are read from
 * dfDBHelper into label once in onCreate and shown through Fapiao_listadapter. Tapping a row
 * copies its values into the form. flag records whether the form came from a saved row; when it
 * did not, submitting first stores the typed values as a new row. intentfalg, set by the two
 * option layouts, decides whether the result carries a Kaipiaoentity or only the title text.
 */
package com.jalletor.taxwen.jingxuan.dengbao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.dengbao.adapter.Fapiao_listadapter;
import com.jalletor.taxwen.jingxuan.dengbao.dao.dfDBHelper;
import com.jalletor.taxwen.jingxuan.dengbao.entity.Kaipiaoentity;
import com.jalletor.taxwen.jingxuan.view.ListViewForScrollView;

import java.util.ArrayList;

public class SubdenbaoKaipiao_Activity extends Activity implements View.OnClickListener{
    private LinearLayout back_layout;
    //开票
    private LinearLayout subdengbaokaipiao_bukai;
    private LinearLayout subdengbaokaipiao_kai;
    private LinearLayout subdengbaokaipiao_kaiview;
    private ImageView subdengbaokaipiao_bukaiimage;
    private ImageView subdengbaokaipiao_kaiimage;
    private EditText kaipiao_daimaedit;
    private EditText kaipiao_title;
    private EditText kaipiao_phone;
    private EditText kaipiao_email;
    /**
     * True while the invoice option is chosen; it starts false to match the no-invoice state that
     * inmit draws.
     */
    private boolean intentfalg = false;
    private Button subdengbao_kaipianaddsubmit;
    private String mycontent;
    private dfDBHelper helper;
    private ArrayList<Kaipiaoentity> label = new ArrayList<>();
    private Fapiao_listadapter myadapter;
    /**
     * Stays true until a saved row is tapped and is never reset, so fields edited after choosing a
     * row are not saved as a new row.
     */
    private  boolean flag = true;
    /**
     * Guards the first cursor row in chaxun; chaxun runs once per activity, so this is true on
     * that call.
     */
    private boolean fristreasch = true;
    private ListViewForScrollView kaipiao_list;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subdenbaokaipiao);
        helper = new dfDBHelper(this);
        // label is filled before inmit hands it to the adapter; nothing in this class adds to
        // label afterwards.
        chaxun();
        inmit();
    }
    /**
     * Stores the four form fields as one row through dfDBHelper.insert, under the same column
     * names that chaxun reads back; empty fields go in as empty strings. The helper is closed
     * right after, which fits the single call onClick makes just before finish.
     */
    public void charu() {
        ContentValues values = new ContentValues();
        values.put("name",kaipiao_title.getText().toString() );
        values.put("daima",kaipiao_daimaedit.getText().toString() );
        values.put("phone",kaipiao_phone.getText().toString() );
        values.put("email",kaipiao_email.getText().toString() );
        helper.insert(values);
        helper.close();
    }

    /**
     * Turns every row of helper.query() into a Kaipiaoentity in label, in cursor order.
     * moveToFirst already sits on row one, so that row is read here before the while loop, which
     * would otherwise skip it; an empty cursor leaves label empty. The daima column is stored in
     * the receipt type field, and the item click copies it back into the code field.
     */
    public void chaxun() {
        Cursor c = helper.query();
        if(c.moveToFirst()){
            if(fristreasch){
                Kaipiaoentity kaipiaoentity = new Kaipiaoentity();
                kaipiaoentity.setReceiptTitle(c.getString(c.getColumnIndex("name")));
                kaipiaoentity.setReceiptType(c.getString(c.getColumnIndex("daima")));
                kaipiaoentity.setTaxPhone(c.getString(c.getColumnIndex("phone")));
                kaipiaoentity.setTaxEmail(c.getString(c.getColumnIndex("email")));
                label.add(kaipiaoentity);
                fristreasch = false;
            }
            while (c.moveToNext()){
                Kaipiaoentity kaipiaoentity = new Kaipiaoentity();
                kaipiaoentity.setReceiptTitle(c.getString(c.getColumnIndex("name")));
                kaipiaoentity.setReceiptType(c.getString(c.getColumnIndex("daima")));
                kaipiaoentity.setTaxPhone(c.getString(c.getColumnIndex("phone")));
                kaipiaoentity.setTaxEmail(c.getString(c.getColumnIndex("email")));
                label.add(kaipiaoentity);
            }
        }
        // The cursor is closed on both the empty and the filled path.
        c.close();
    }

    public void inmit () {
        kaipiao_list = (ListViewForScrollView) findViewById(R.id.kaipiao_list);
        myadapter = new Fapiao_listadapter(this,label);
        kaipiao_list.setAdapter(myadapter);
        // The listener is attached before the EditText fields are looked up below; it only runs on
        // a later tap, by which time those fields are bound.
        kaipiao_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                kaipiao_title.setText(label.get(position).getReceiptTitle());
                kaipiao_daimaedit.setText(label.get(position).getReceiptType());
                kaipiao_phone.setText(label.get(position).getTaxPhone());
                kaipiao_email.setText(label.get(position).getTaxEmail());
                // Marks the form as taken from a saved row, so submit does not insert a duplicate
                // of it.
                flag = false;
            }
        });
        kaipiao_daimaedit = (EditText)findViewById(R.id.kaipiao_daimaedit);
        kaipiao_title =(EditText)findViewById(R.id.kaipiao_title);
        kaipiao_phone =(EditText)findViewById(R.id.kaipiao_phone);
        kaipiao_email =(EditText)findViewById(R.id.kaipiao_email);
        subdengbaokaipiao_bukai = (LinearLayout)findViewById(R.id.subdengbaokaipiao_bukai);
        subdengbaokaipiao_bukai.setOnClickListener(this);
        subdengbaokaipiao_kai = (LinearLayout)findViewById(R.id.subdengbaokaipiao_kai);
        subdengbaokaipiao_kai.setOnClickListener(this);
        subdengbaokaipiao_kaiview = (LinearLayout)findViewById(R.id.subdengbaokaipiao_kaiview);
        // Starts in the no-invoice state: the form is hidden and the subdengbaokaipiao image sits
        // on the no-invoice option, the same pairing onClick sets for that option.
        subdengbaokaipiao_kaiview.setVisibility(View.GONE);
        subdengbaokaipiao_bukaiimage = (ImageView)findViewById(R.id.subdengbaokaipiao_bukaiimage);
        subdengbaokaipiao_bukaiimage.setImageResource(R.drawable.subdengbaokaipiao);
        subdengbaokaipiao_kaiimage = (ImageView)findViewById(R.id.subdengbaokaipiao_kaiimage);
        subdengbaokaipiao_kaiimage.setImageResource(R.drawable.subdengbaobukaipiao);
        back_layout = (LinearLayout)findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        subdengbao_kaipianaddsubmit = (Button)findViewById(R.id.subdengbao_kaipianaddsubmit);
        subdengbao_kaipianaddsubmit.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subdengbao_kaipianaddsubmit :
                // The insert depends only on flag and not on intentfalg, so typed values are saved
                // even when no invoice is chosen.
                if(flag) {
                    charu();
                }
                Intent intent = new Intent();
                Kaipiaoentity kaipiaoentity = new Kaipiaoentity();
                kaipiaoentity.setReceiptTitle(kaipiao_title.getText().toString());
                kaipiaoentity.setTaxPhone(kaipiao_phone.getText().toString());
                kaipiaoentity.setTaxEmail(kaipiao_email.getText().toString());
                // The result's receipt type is the fixed "2", not the code field; the typed code
                // reaches only the database row.
                kaipiaoentity.setReceiptType("2");
                // Only the invoice choice attaches the entity, under the key kaipiao; the caller
                // can tell the two cases apart by the title extra.
                if(intentfalg) {
                    intent.putExtra("title", "开票");
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("kaipiao",kaipiaoentity);
                    intent.putExtras(mBundle);
                }else {
                    intent.putExtra("title", "不开票");
                }
                // -1 is Activity.RESULT_OK, so the caller sees success for both choices, while the
                // back layout finishes without setting a result.
                setResult(-1,intent);
                finish();
                break;
            case R.id.back_layout:
                finish();
                break;
            // Both option cases swap the same two drawables, so exactly one option shows
            // subdengbaokaipiao at a time.
            case R.id.subdengbaokaipiao_bukai:
                intentfalg = false;
                subdengbaokaipiao_kaiview.setVisibility(View.GONE);
                subdengbaokaipiao_bukaiimage.setImageResource(R.drawable.subdengbaokaipiao);
                subdengbaokaipiao_kaiimage.setImageResource(R.drawable.subdengbaobukaipiao);
                break;
            case R.id.subdengbaokaipiao_kai:
                intentfalg = true;
                subdengbaokaipiao_kaiview.setVisibility(View.VISIBLE);
                subdengbaokaipiao_bukaiimage.setImageResource(R.drawable.subdengbaobukaipiao);
                subdengbaokaipiao_kaiimage.setImageResource(R.drawable.subdengbaokaipiao);
                break;
        }
    }
}
