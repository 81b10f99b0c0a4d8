/*
 * Binds a list whose rows each show up to three papers, with image, name, price and a badge, and
 * whose trailing row also holds an expand/collapse item. The number of rows comes from the
 * activity's static cityentitylist, and the row contents come from mList. Picking a paper, by
 * tapping its tile or checking its box, makes it the only checked box in that row and records it
 * in selectedPaper. It also writes the paper's time, prices, rule id and paper id into static
 * fields of Dengbao_XuanzebaozhiActivity and Constant, and reveals that row's entry area for time,
 * title and count. Edits to title or count go to the gettitlemoney receiver along with the current
 * rule id, and expand/collapse taps go to the owner through baozhicallback before the list is
 * redrawn. Every bind restores the check marks from selectedPaper, with the check listeners
 * detached while it does so.
 */
package com.jalletor.taxwen.jingxuan.dengbao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.dengbao.Dengbao_ChiocetimeActivity;
import com.jalletor.taxwen.jingxuan.dengbao.Dengbao_XuanzebaozhiActivity;
import com.jalletor.taxwen.jingxuan.dengbao.entity.DengbaoChiocebaozhi;
import com.jalletor.taxwen.jingxuan.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Only one paper is selected at a time, and several fields shared by all rows carry the state
 * between binds and listeners. flag holds the expand/collapse state, selectedPaper holds the
 * chosen paper, and ruleid holds the rule id that the text watchers send.
 */
public class Dengbao_XuanzebaozhiAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ArrayList<DengbaoChiocebaozhi>> mList;
    /**
     * True while the trailing item shows the expand label. Each tap on the item flips this flag
     * and calls deallist with 1 when it becomes false and with 2 when it becomes true.
     */
    private boolean flag = true;
    private boolean checkboxflag = false;
    private boolean isFlag1 = false;
    private boolean isFlag2 = false;
    /**
     * iscFlag1 to iscFlag3 are read by the tile click listeners set at the end of getView. While
     * one of them is false, tapping its tile selects that tile's paper; all three start false.
     */
    private boolean iscFlag1 = false;
    private boolean iscFlag2 = false;
    private boolean iscFlag3 = false;
    /**
     * Receives the current rule id and title text after every edit of a row's title or count
     * field.
     */
    private Dengbao_XuanzebaozhiAdapter.gettitlemoney gettitlemoney;
    /**
     * Rule id of the paper most recently published by a tile tap or box check. It stays 0 until
     * the first selection, so the watchers send "0" until then.
     */
    private int ruleid;
    /**
     * Paper whose box was checked last, in any row. Rebinding a row shows it checked only when
     * the row holds this paper.
     */
    private DengbaoChiocebaozhi selectedPaper;
    /**
     * Owner callback for expand/collapse taps, reached only through deallist.
     */
    private baozhicallback mBaozhicallback;

    // Three papers per row, plus one trailing row holding the expand/collapse item
    @Override
    public int getCount() {
        // Integer division sets the row count. 7 papers give 7/3+1 = 3 rows: rows 0 and 1 are
        // full, and row 2 holds one paper plus the item. 6 papers also give 3 rows, and the last
        // of them shows only the item. An empty list still gives 1 row.
        return Dengbao_XuanzebaozhiActivity.cityentitylist.size() / 3 + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole row, a list of up to three papers, not a single paper.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the given references as they are, without copies. Rows are read from t at bind time,
     * while the row count comes from cityentitylist, so both must hold the same papers in groups
     * of three for the indexes in getView to line up.
     */
    public Dengbao_XuanzebaozhiAdapter(gettitlemoney gettitlemoney, baozhicallback baozhicallback,
                                       Context context, ArrayList<ArrayList<DengbaoChiocebaozhi>> t) {
        mContext = context;
        mList = t;
        this.gettitlemoney = gettitlemoney;
        mBaozhicallback = baozhicallback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Filled either from a fresh inflate or from the tag of a recycled view.
        ViewHolder holder = null;
        // Views, text watchers and the time-chooser listener are set up only when a new row view
        // is inflated. A recycled view keeps them, so each watcher stays tied to the holder of the
        // view it was created for.
        if (convertView == null) {
            // Inflating with a null root means the root element's layout_ attributes from the XML
            // are not applied to the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dengbaoxuanzebaozhiitem, null);
            holder = new ViewHolder();

            // Trailing expand/collapse item. It is visible only on the last row.
            holder.dengbao_xuanzebaolastitem = (RelativeLayout) convertView.findViewById(R.id.dengbao_xuanzebaolastitem);

            holder.Ldengbao_choicebaozhi = (LinearLayout) convertView.findViewById(R.id.Ldengbao_choicebaozhi);
            // Holder suffixes run one behind the view ids here: Ldengbao_choicebaozhi1 holds the
            // view with id Ldengbao_choicebaozhi2, and Ldengbao_choicebaozhi2 holds the one with
            // id Ldengbao_choicebaozhi3.
            holder.Ldengbao_choicebaozhi1 = (LinearLayout) convertView.findViewById(R.id.Ldengbao_choicebaozhi2);
            holder.Ldengbao_choicebaozhi2 = (LinearLayout) convertView.findViewById(R.id.Ldengbao_choicebaozhi3);

            // Column 0 box. The _itemname field is the paper name, and _itemname1 receives the
            // paper's price, not a second name.
            holder.check_image = (CheckBox) convertView.findViewById(R.id.check_image);
            holder.xuanzebaozhi_itemname = (TextView) convertView.findViewById(R.id.xuanzebaozhi_itemname);
            holder.xuanzebaozhi_itemname1 = (TextView) convertView.findViewById(R.id.xuanzebaozhi_itemname1);
            holder.dengbao_xuanzebaolastitemtext = (TextView) convertView.findViewById(R.id.dengbao_xuanzebaolastitemtext);
            holder.dengbao_xuanzebaolastitemimage = (ImageView) convertView.findViewById(R.id.dengbao_xuanzebaolastitemimage);
            holder.xuanzebaozhi_itemimage = (ImageView) convertView.findViewById(R.id.xuanzebaozhi_itemimage);
            holder.xuanzebaozhi_biaozhi = (ImageView) convertView.findViewById(R.id.xuanzebaozhi_biaozhi);

            // Column 1 box. _itemname2 is the name, and _itemname12 receives the price.
            holder.check_image2 = (CheckBox) convertView.findViewById(R.id.check_image2);
            holder.xuanzebaozhi_itemname2 = (TextView) convertView.findViewById(R.id.xuanzebaozhi_itemname2);
            holder.xuanzebaozhi_itemname12 = (TextView) convertView.findViewById(R.id.xuanzebaozhi_itemname12);
            holder.xuanzebaozhi_itemimage2 = (ImageView) convertView.findViewById(R.id.xuanzebaozhi_itemimage2);
            holder.xuanzebaozhi_biaozhi2 = (ImageView) convertView.findViewById(R.id.xuanzebaozhi_biaozhi2);

            // Column 2 box. _itemname3 is the name, and _itemname13 receives the price.
            holder.check_image3 = (CheckBox) convertView.findViewById(R.id.check_image3);
            holder.xuanzebaozhi_itemname3 = (TextView) convertView.findViewById(R.id.xuanzebaozhi_itemname3);
            holder.xuanzebaozhi_itemname13 = (TextView) convertView.findViewById(R.id.xuanzebaozhi_itemname13);
            holder.xuanzebaozhi_itemimage3 = (ImageView) convertView.findViewById(R.id.xuanzebaozhi_itemimage3);
            holder.xuanzebaozhi_biaozhi3 = (ImageView) convertView.findViewById(R.id.xuanzebaozhi_biaozhi3);

            // Tile backgrounds that turn red when their paper is chosen. As with the tiles, the
            // field suffix is one behind the id suffix: xuanzebaozhi_itemimageL1 holds the view
            // with id xuanzebaozhi_itemimageL2.
            holder.xuanzebaozhi_itemimageL = (LinearLayout) convertView.findViewById(R.id.xuanzebaozhi_itemimageL);
            holder.xuanzebaozhi_itemimageL1 = (LinearLayout) convertView.findViewById(R.id.xuanzebaozhi_itemimageL2);
            holder.xuanzebaozhi_itemimageL2 = (LinearLayout) convertView.findViewById(R.id.xuanzebaozhi_itemimageL3);

            // Title and cert sections. Each selection shows or hides them from the chosen paper's
            // isTitle and isCert.
            holder.ishavetitleL = (LinearLayout) convertView.findViewById(R.id.ishavetitleL);
            holder.iscertL = (LinearLayout) convertView.findViewById(R.id.iscertL);

            // Each row view holds its own copy of the time label, title field and count field.
            // Only the row whose entry area is visible is meant for input.
            holder.baozhitime = (TextView) convertView.findViewById(R.id.baozhitime);
            holder.baozhititle = (EditText) convertView.findViewById(R.id.baozhititle);
            holder.baozhicount = (EditText) convertView.findViewById(R.id.baozhicount);
            // Java requires a final reference for the anonymous watchers. It names this new view's
            // holder for as long as the view lives.
            final ViewHolder finalHolder = holder;
            //获取标题价格输入的钱数
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Sends the adapter's current ruleid as decimal text together with the whole
                    // title. For example, ruleid 7 and title "abc" are sent as ("7", "abc"). This
                    // runs on every change to the title text.
                    gettitlemoney.gettitemoney(String.valueOf(ruleid), finalHolder.baozhititle.getText().toString());
                    finalHolder.baozhititle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {

                        }
                    });
                }
            };
            // Added only on inflate, so a recycled view never gains a second watcher from this
            // adapter.
            holder.baozhititle.addTextChangedListener(watcher);

            TextWatcher watcher1 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Setting "0" inside afterTextChanged re-enters this watcher once. The inner
                    // pass sees "0", stores 0 and calls the receiver; the outer pass then parses
                    // "0" again and calls the receiver a second time.
                    if (finalHolder.baozhicount.getText().toString().equals("")) {
                        finalHolder.baozhicount.setText("0");
                    }
                    // parseInt accepts digits only. A value that does not fit in an int leaves
                    // the previous count in place.
                    try {
                        // Stored in the activity's static baozhicount, which is shared by every
                        // row. The last edited count field wins.
                        Dengbao_XuanzebaozhiActivity.baozhicount = Integer.parseInt(finalHolder.baozhicount.getText().toString());
                    } catch (NumberFormatException e) {
                        // keep the previous count
                    }
                    // A count edit reports the title text too, using the same receiver and rule id
                    // as the title watcher.
                    gettitlemoney.gettitemoney(String.valueOf(ruleid), finalHolder.baozhititle.getText().toString());
                    finalHolder.baozhititle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {

                        }
                    });
                }
            };
            holder.baozhicount.addTextChangedListener(watcher1);

            // Tapping the entry area opens the time chooser. It is visible only while one of this
            // row's papers is shown as selected.
            holder.chiocejumpview = (LinearLayout) convertView.findViewById(R.id.chiocejumpview);
            holder.chiocejumpview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, Dengbao_ChiocetimeActivity.class);
                    // Passes the time of the most recently published paper. mContext must be an
                    // Activity, because of the cast below, and the result returns to that activity
                    // with request code 1000.
                    intent.putExtra("dengbao_time", Dengbao_XuanzebaozhiActivity.baozhi_time);
                    ((Activity) mContext).startActivityForResult(intent, 1000);

                }
            });
            // Caches the holder so recycled views skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Constant.CertNumber is refreshed from the count field on every bind. It keeps its old
        // value while the field is empty or holds a number that does not fit in an int.
        if (!(holder.baozhicount.getText().toString()).equals("")) {
            try {
                Constant.CertNumber = Integer.parseInt(holder.baozhicount.getText().toString());
            } catch (NumberFormatException e) {
                // keep the previous value
            }
        }
        // Every bind overwrites the time label with the activity's timecut. This replaces any
        // paper time that a listener wrote into this label earlier.
        holder.baozhitime.setText(Dengbao_XuanzebaozhiActivity.timecut);
        // ableclick is rewritten on every bind, so it reflects the row bound most recently: true
        // when that row's time label is non-empty, false otherwise.
        if (holder.baozhitime.getText().toString().equals("")) {
            Dengbao_XuanzebaozhiActivity.ableclick = false;
        } else {
            Dengbao_XuanzebaozhiActivity.ableclick = true;

        }
        // The label is set from flag on every bind, so redrawn and recycled rows agree with the
        // flag after a tap and notifyDataSetChanged.
        if (flag) {
            holder.dengbao_xuanzebaolastitemtext.setText("展开");
            holder.dengbao_xuanzebaolastitemimage.setImageResource(R.drawable.counctyfang);
        } else {
            holder.dengbao_xuanzebaolastitemtext.setText("收起");
            holder.dengbao_xuanzebaolastitemimage.setImageResource(R.drawable.counctyshou);
        }
        // The last row is the one at index size/3. It shows size%3 tiles plus the expand/collapse
        // item, and rows before it show three tiles.
        if (position == (Dengbao_XuanzebaozhiActivity.cityentitylist.size() / 3)) {
            // The paper count divides evenly, so the last row holds no papers and is reduced to
            // the expand/collapse item. mList is not read for it here.
            if (Dengbao_XuanzebaozhiActivity.cityentitylist.size() % 3 == 0) {
                holder.Ldengbao_choicebaozhi.setVisibility(View.GONE);
                holder.Ldengbao_choicebaozhi1.setVisibility(View.GONE);
                holder.Ldengbao_choicebaozhi2.setVisibility(View.GONE);
                holder.dengbao_xuanzebaolastitem.setVisibility(View.VISIBLE);
            } else if (Dengbao_XuanzebaozhiActivity.cityentitylist.size() % 3 == 1) {
                holder.Ldengbao_choicebaozhi.setVisibility(View.VISIBLE);
                holder.Ldengbao_choicebaozhi1.setVisibility(View.GONE);
                holder.Ldengbao_choicebaozhi2.setVisibility(View.GONE);
                holder.dengbao_xuanzebaolastitem.setVisibility(View.VISIBLE);
                // Badge by option: 1, 2 and 3 map to three drawables. Any other value leaves
                // whatever badge the recycled view last showed.
                if (mList.get(position).get(0).getOption() == 1) {
                    holder.xuanzebaozhi_biaozhi.setImageResource(R.drawable.baozhijiaobaiguojia);
                } else if (mList.get(position).get(0).getOption() == 2) {
                    holder.xuanzebaozhi_biaozhi.setImageResource(R.drawable.baozhijiaobiaosheng);
                } else if (mList.get(position).get(0).getOption() == 3) {
                    holder.xuanzebaozhi_biaozhi.setImageResource(R.drawable.baozhijiaobiaoshi);
                }
                // ImageLoader loads the image into the view asynchronously from the paper's img
                // value.
                ImageLoader.getInstance().displayImage(mList.get(position).get(0).getImg(), holder.xuanzebaozhi_itemimage);
                holder.xuanzebaozhi_itemname.setText(mList.get(position).get(0).getName());
                // The second text view of the tile shows the price.
                holder.xuanzebaozhi_itemname1.setText(mList.get(position).get(0).getPrice());
                final ViewHolder finalHolder = holder;
                holder.Ldengbao_choicebaozhi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!checkboxflag) {
                            checkboxflag = true;
                            finalHolder.check_image.setChecked(true);
                            finalHolder.xuanzebaozhi_itemimageL.setBackgroundResource(R.color.red);
                            finalHolder.chiocejumpview.setVisibility(View.VISIBLE);
                            Dengbao_XuanzebaozhiActivity.baozhi_time = mList.get(position).get(0).getTime();
                            finalHolder.baozhitime.setText(mList.get(position).get(0).getTime());
                            Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(0).getPrice();
                            Dengbao_XuanzebaozhiActivity.postprice = mList.get(position).get(0).getPostprice();
                            Dengbao_XuanzebaozhiActivity.everprice = mList.get(position).get(0).getPaperUnitPrice();
                            Constant.ruleid = mList.get(position).get(0).getRuleId();
                            Constant.paperid = mList.get(position).get(0).getId();
                            Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText(Dengbao_XuanzebaozhiActivity.money);
                            ruleid = mList.get(position).get(0).getRuleId();
                            if (mList.get(position).get(0).isTitle()) {
                                finalHolder.ishavetitleL.setVisibility(View.VISIBLE);
                            } else {
                                finalHolder.ishavetitleL.setVisibility(View.GONE);
                            }
                            if (mList.get(position).get(0).isCert()) {
                                finalHolder.iscertL.setVisibility(View.VISIBLE);
                            } else {
                                finalHolder.iscertL.setVisibility(View.GONE);
                            }
                        } else {
                            checkboxflag = false;
                            finalHolder.check_image.setChecked(false);
                            finalHolder.xuanzebaozhi_itemimageL.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                            finalHolder.chiocejumpview.setVisibility(View.GONE);
                        }
                    }
                });
                holder.check_image.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            finalHolder.xuanzebaozhi_itemimageL.setBackgroundResource(R.color.red);
                            finalHolder.chiocejumpview.setVisibility(View.VISIBLE);
                            Dengbao_XuanzebaozhiActivity.baozhi_time = mList.get(position).get(0).getTime();
                            finalHolder.baozhitime.setText(mList.get(position).get(0).getTime());
                            Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(0).getPrice();
                            Dengbao_XuanzebaozhiActivity.postprice = mList.get(position).get(0).getPostprice();
                            Dengbao_XuanzebaozhiActivity.everprice = mList.get(position).get(0).getPaperUnitPrice();
                            Constant.ruleid = mList.get(position).get(0).getRuleId();
                            Constant.paperid = mList.get(position).get(0).getId();
                            Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText(Dengbao_XuanzebaozhiActivity.money);
                            ruleid = mList.get(position).get(0).getRuleId();
                            if (mList.get(position).get(0).isTitle()) {
                                finalHolder.ishavetitleL.setVisibility(View.VISIBLE);
                            } else {
                                finalHolder.ishavetitleL.setVisibility(View.GONE);
                            }
                            if (mList.get(position).get(0).isCert()) {
                                finalHolder.iscertL.setVisibility(View.VISIBLE);
                            } else {
                                finalHolder.iscertL.setVisibility(View.GONE);
                            }
                        } else {
                            finalHolder.xuanzebaozhi_itemimageL.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                            finalHolder.chiocejumpview.setVisibility(View.GONE);
                        }
                    }
                });
                holder.dengbao_xuanzebaolastitem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (flag) {
                            finalHolder.dengbao_xuanzebaolastitemtext.setText("收起");
                            finalHolder.dengbao_xuanzebaolastitemimage.setImageResource(R.drawable.counctyshou);
                            flag = false;
                            deallist(1);

                            notifyDataSetChanged();
                        } else {
                            finalHolder.dengbao_xuanzebaolastitemtext.setText("展开");
                            finalHolder.dengbao_xuanzebaolastitemimage.setImageResource(R.drawable.counctyfang);
                            flag = true;
                            deallist(2);
                            notifyDataSetChanged();
                        }
                    }
                });
            } else if (Dengbao_XuanzebaozhiActivity.cityentitylist.size() % 3 == 2) {
                holder.Ldengbao_choicebaozhi.setVisibility(View.VISIBLE);
                holder.Ldengbao_choicebaozhi1.setVisibility(View.VISIBLE);
                holder.Ldengbao_choicebaozhi2.setVisibility(View.GONE);
                holder.dengbao_xuanzebaolastitem.setVisibility(View.VISIBLE);
                // Same option-to-badge mapping for columns 0 and 1. Unmatched options keep the
                // recycled badge.
                if (mList.get(position).get(0).getOption() == 1) {
                    holder.xuanzebaozhi_biaozhi.setImageResource(R.drawable.baozhijiaobaiguojia);
                } else if (mList.get(position).get(0).getOption() == 2) {
                    holder.xuanzebaozhi_biaozhi.setImageResource(R.drawable.baozhijiaobiaosheng);
                } else if (mList.get(position).get(0).getOption() == 3) {
                    holder.xuanzebaozhi_biaozhi.setImageResource(R.drawable.baozhijiaobiaoshi);
                }
                if (mList.get(position).get(1).getOption() == 1) {
                    holder.xuanzebaozhi_biaozhi2.setImageResource(R.drawable.baozhijiaobaiguojia);
                } else if (mList.get(position).get(1).getOption() == 2) {
                    holder.xuanzebaozhi_biaozhi2.setImageResource(R.drawable.baozhijiaobiaosheng);
                } else if (mList.get(position).get(1).getOption() == 3) {
                    holder.xuanzebaozhi_biaozhi2.setImageResource(R.drawable.baozhijiaobiaoshi);
                }
                // Columns 0 and 1 get their image, name and price. Column 2 stays hidden and is
                // not bound.
                ImageLoader.getInstance().displayImage(mList.get(position).get(0).getImg(), holder.xuanzebaozhi_itemimage);
                holder.xuanzebaozhi_itemname.setText(mList.get(position).get(0).getName());
                holder.xuanzebaozhi_itemname1.setText(mList.get(position).get(0).getPrice());
                ImageLoader.getInstance().displayImage(mList.get(position).get(1).getImg(), holder.xuanzebaozhi_itemimage2);
                holder.xuanzebaozhi_itemname2.setText(mList.get(position).get(1).getName());
                holder.xuanzebaozhi_itemname12.setText(mList.get(position).get(1).getPrice());
                final ViewHolder finalHolder = holder;
                holder.Ldengbao_choicebaozhi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFlag1) {
                            if (isFlag2 = false) {
                                isFlag1 = true;
                                finalHolder.check_image.setChecked(true);
                                finalHolder.xuanzebaozhi_itemimageL.setBackgroundResource(R.color.red);
                                finalHolder.chiocejumpview.setVisibility(View.VISIBLE);
                                Dengbao_XuanzebaozhiActivity.baozhi_time = mList.get(position).get(0).getTime();
                                finalHolder.baozhitime.setText(mList.get(position).get(0).getTime());
                                Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(0).getPrice();
                                Dengbao_XuanzebaozhiActivity.postprice = mList.get(position).get(0).getPostprice();
                                Dengbao_XuanzebaozhiActivity.everprice = mList.get(position).get(0).getPaperUnitPrice();
                                Constant.ruleid = mList.get(position).get(0).getRuleId();
                                Constant.paperid = mList.get(position).get(0).getId();
                                Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText(Dengbao_XuanzebaozhiActivity.money);
                                ruleid = mList.get(position).get(0).getRuleId();
                                if (mList.get(position).get(0).isTitle()) {
                                    finalHolder.ishavetitleL.setVisibility(View.VISIBLE);
                                } else {
                                    finalHolder.ishavetitleL.setVisibility(View.GONE);
                                }
                                if (mList.get(position).get(0).isCert()) {
                                    finalHolder.iscertL.setVisibility(View.VISIBLE);
                                } else {
                                    finalHolder.iscertL.setVisibility(View.GONE);
                                }
                            } else {
                                isFlag2 = false;
                                finalHolder.check_image2.setChecked(false);
                                finalHolder.xuanzebaozhi_itemimageL1.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                                finalHolder.chiocejumpview.setVisibility(View.GONE);
                                isFlag1 = true;
                                finalHolder.check_image.setChecked(true);
                                finalHolder.xuanzebaozhi_itemimageL.setBackgroundResource(R.color.red);
                                finalHolder.chiocejumpview.setVisibility(View.VISIBLE);
                                Dengbao_XuanzebaozhiActivity.baozhi_time = mList.get(position).get(0).getTime();
                                finalHolder.baozhitime.setText(mList.get(position).get(0).getTime());
                                Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(0).getPrice();
                                Dengbao_XuanzebaozhiActivity.postprice = mList.get(position).get(0).getPostprice();
                                Dengbao_XuanzebaozhiActivity.everprice = mList.get(position).get(0).getPaperUnitPrice();
                                Constant.ruleid = mList.get(position).get(0).getRuleId();
                                Constant.paperid = mList.get(position).get(0).getId();
                                Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText(Dengbao_XuanzebaozhiActivity.money);
                                ruleid = mList.get(position).get(0).getRuleId();
                                if (mList.get(position).get(0).isTitle()) {
                                    finalHolder.ishavetitleL.setVisibility(View.VISIBLE);
                                } else {
                                    finalHolder.ishavetitleL.setVisibility(View.GONE);
                                }
                                if (mList.get(position).get(0).isCert()) {
                                    finalHolder.iscertL.setVisibility(View.VISIBLE);
                                } else {
                                    finalHolder.iscertL.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            isFlag1 = false;
                            finalHolder.check_image.setChecked(false);
                            finalHolder.xuanzebaozhi_itemimageL.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                            finalHolder.chiocejumpview.setVisibility(View.GONE);
                        }
                    }
                });
                holder.Ldengbao_choicebaozhi1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFlag2) {
                            if (!isFlag1) {
                                isFlag2 = true;
                                finalHolder.check_image2.setChecked(true);
                                finalHolder.xuanzebaozhi_itemimageL1.setBackgroundResource(R.color.red);
                                finalHolder.chiocejumpview.setVisibility(View.VISIBLE);
                                Dengbao_XuanzebaozhiActivity.baozhi_time = mList.get(position).get(1).getTime();
                                finalHolder.baozhitime.setText(mList.get(position).get(1).getTime());
                                Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(1).getPrice();
                                Dengbao_XuanzebaozhiActivity.postprice = mList.get(position).get(1).getPostprice();
                                Constant.ruleid = mList.get(position).get(1).getRuleId();
                                Constant.paperid = mList.get(position).get(1).getId();
                                Dengbao_XuanzebaozhiActivity.everprice = mList.get(position).get(1).getPaperUnitPrice();
                                Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText(Dengbao_XuanzebaozhiActivity.money);
                                ruleid = mList.get(position).get(1).getRuleId();
                                if (mList.get(position).get(1).isTitle()) {
                                    finalHolder.ishavetitleL.setVisibility(View.VISIBLE);
                                } else {
                                    finalHolder.ishavetitleL.setVisibility(View.GONE);
                                }
                                if (mList.get(position).get(1).isCert()) {
                                    finalHolder.iscertL.setVisibility(View.VISIBLE);
                                } else {
                                    finalHolder.iscertL.setVisibility(View.GONE);
                                }
                            } else {
                                isFlag1 = false;
                                finalHolder.check_image.setChecked(false);
                                finalHolder.xuanzebaozhi_itemimageL.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                                finalHolder.chiocejumpview.setVisibility(View.GONE);
                                isFlag2 = true;
                                finalHolder.check_image2.setChecked(true);
                                finalHolder.xuanzebaozhi_itemimageL1.setBackgroundResource(R.color.red);
                                finalHolder.chiocejumpview.setVisibility(View.VISIBLE);
                                Dengbao_XuanzebaozhiActivity.baozhi_time = mList.get(position).get(1).getTime();
                                finalHolder.baozhitime.setText(mList.get(position).get(1).getTime());
                                Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(1).getPrice();
                                Dengbao_XuanzebaozhiActivity.postprice = mList.get(position).get(1).getPostprice();
                                Constant.ruleid = mList.get(position).get(1).getRuleId();
                                Constant.paperid = mList.get(position).get(1).getId();
                                Dengbao_XuanzebaozhiActivity.everprice = mList.get(position).get(1).getPaperUnitPrice();
                                Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText(Dengbao_XuanzebaozhiActivity.money);
                                ruleid = mList.get(position).get(1).getRuleId();
                                if (mList.get(position).get(1).isTitle()) {
                                    finalHolder.ishavetitleL.setVisibility(View.VISIBLE);
                                } else {
                                    finalHolder.ishavetitleL.setVisibility(View.GONE);
                                }
                                if (mList.get(position).get(1).isCert()) {
                                    finalHolder.iscertL.setVisibility(View.VISIBLE);
                                } else {
                                    finalHolder.iscertL.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            isFlag2 = false;
                            finalHolder.check_image2.setChecked(false);
                            finalHolder.xuanzebaozhi_itemimageL1.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                            finalHolder.chiocejumpview.setVisibility(View.GONE);
                        }
                    }
                });
                holder.check_image.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            finalHolder.check_image2.setChecked(false);
                            finalHolder.xuanzebaozhi_itemimageL.setBackgroundResource(R.color.red);
                            finalHolder.chiocejumpview.setVisibility(View.VISIBLE);
                            Dengbao_XuanzebaozhiActivity.baozhi_time = mList.get(position).get(0).getTime();
                            finalHolder.baozhitime.setText(mList.get(position).get(0).getTime());
                            Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(0).getPrice();
                            Dengbao_XuanzebaozhiActivity.postprice = mList.get(position).get(0).getPostprice();
                            Dengbao_XuanzebaozhiActivity.everprice = mList.get(position).get(0).getPaperUnitPrice();
                            Constant.ruleid = mList.get(position).get(0).getRuleId();
                            Constant.paperid = mList.get(position).get(0).getId();
                            Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText(Dengbao_XuanzebaozhiActivity.money);
                            ruleid = mList.get(position).get(0).getRuleId();
                            if (mList.get(position).get(0).isTitle()) {
                                finalHolder.ishavetitleL.setVisibility(View.VISIBLE);
                            } else {
                                finalHolder.ishavetitleL.setVisibility(View.GONE);
                            }
                            if (mList.get(position).get(0).isCert()) {
                                finalHolder.iscertL.setVisibility(View.VISIBLE);
                            } else {
                                finalHolder.iscertL.setVisibility(View.GONE);
                            }
                        } else {
                            finalHolder.xuanzebaozhi_itemimageL.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                            finalHolder.chiocejumpview.setVisibility(View.GONE);
                        }
                    }
                });
                holder.check_image2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            finalHolder.check_image.setChecked(false);
                            finalHolder.xuanzebaozhi_itemimageL1.setBackgroundResource(R.color.red);
                            finalHolder.chiocejumpview.setVisibility(View.VISIBLE);
                            Dengbao_XuanzebaozhiActivity.baozhi_time = mList.get(position).get(1).getTime();
                            finalHolder.baozhitime.setText(mList.get(position).get(1).getTime());
                            Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(1).getPrice();
                            Dengbao_XuanzebaozhiActivity.postprice = mList.get(position).get(1).getPostprice();
                            Constant.ruleid = mList.get(position).get(1).getRuleId();
                            Constant.paperid = mList.get(position).get(1).getId();
                            Dengbao_XuanzebaozhiActivity.everprice = mList.get(position).get(1).getPaperUnitPrice();
                            Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText(Dengbao_XuanzebaozhiActivity.money);
                            ruleid = mList.get(position).get(1).getRuleId();
                            if (mList.get(position).get(1).isTitle()) {
                                finalHolder.ishavetitleL.setVisibility(View.VISIBLE);
                            } else {
                                finalHolder.ishavetitleL.setVisibility(View.GONE);
                            }
                            if (mList.get(position).get(1).isCert()) {
                                finalHolder.iscertL.setVisibility(View.VISIBLE);
                            } else {
                                finalHolder.iscertL.setVisibility(View.GONE);
                            }
                        } else {
                            finalHolder.xuanzebaozhi_itemimageL1.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                            finalHolder.chiocejumpview.setVisibility(View.GONE);
                        }
                    }
                });
                holder.dengbao_xuanzebaolastitem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (flag) {
                            finalHolder.dengbao_xuanzebaolastitemtext.setText("收起");
                            finalHolder.dengbao_xuanzebaolastitemimage.setImageResource(R.drawable.counctyshou);
                            flag = false;
                            deallist(1);

                            notifyDataSetChanged();
                        } else {
                            finalHolder.dengbao_xuanzebaolastitemtext.setText("展开");
                            finalHolder.dengbao_xuanzebaolastitemimage.setImageResource(R.drawable.counctyfang);
                            flag = true;
                            deallist(2);
                            notifyDataSetChanged();
                        }
                    }
                });

            }


        } else {
            // Full rows show all three tiles and no expand/collapse item. They read indexes 0 to 2
            // of the row, so each full row in mList must hold at least three papers.
            holder.Ldengbao_choicebaozhi.setVisibility(View.VISIBLE);
            holder.Ldengbao_choicebaozhi1.setVisibility(View.VISIBLE);
            holder.Ldengbao_choicebaozhi2.setVisibility(View.VISIBLE);
            holder.dengbao_xuanzebaolastitem.setVisibility(View.GONE);
            // Same option-to-badge mapping for each of the three columns. Unmatched options keep
            // the recycled badge.
            if (mList.get(position).get(0).getOption() == 1) {
                holder.xuanzebaozhi_biaozhi.setImageResource(R.drawable.baozhijiaobaiguojia);
            } else if (mList.get(position).get(0).getOption() == 2) {
                holder.xuanzebaozhi_biaozhi.setImageResource(R.drawable.baozhijiaobiaosheng);
            } else if (mList.get(position).get(0).getOption() == 3) {
                holder.xuanzebaozhi_biaozhi.setImageResource(R.drawable.baozhijiaobiaoshi);
            }
            if (mList.get(position).get(1).getOption() == 1) {
                holder.xuanzebaozhi_biaozhi2.setImageResource(R.drawable.baozhijiaobaiguojia);
            } else if (mList.get(position).get(1).getOption() == 2) {
                holder.xuanzebaozhi_biaozhi2.setImageResource(R.drawable.baozhijiaobiaosheng);
            } else if (mList.get(position).get(1).getOption() == 3) {
                holder.xuanzebaozhi_biaozhi2.setImageResource(R.drawable.baozhijiaobiaoshi);
            }
            if (mList.get(position).get(2).getOption() == 1) {
                holder.xuanzebaozhi_biaozhi3.setImageResource(R.drawable.baozhijiaobaiguojia);
            } else if (mList.get(position).get(2).getOption() == 2) {
                holder.xuanzebaozhi_biaozhi3.setImageResource(R.drawable.baozhijiaobiaosheng);
            } else if (mList.get(position).get(2).getOption() == 3) {
                holder.xuanzebaozhi_biaozhi3.setImageResource(R.drawable.baozhijiaobiaoshi);
            }
            // Image, name and price for all three columns. itemname1, itemname12 and itemname13
            // receive the prices.
            ImageLoader.getInstance().displayImage(mList.get(position).get(0).getImg(), holder.xuanzebaozhi_itemimage);
            holder.xuanzebaozhi_itemname.setText(mList.get(position).get(0).getName());
            holder.xuanzebaozhi_itemname1.setText(mList.get(position).get(0).getPrice());
            ImageLoader.getInstance().displayImage(mList.get(position).get(1).getImg(), holder.xuanzebaozhi_itemimage2);
            holder.xuanzebaozhi_itemname2.setText(mList.get(position).get(1).getName());
            holder.xuanzebaozhi_itemname12.setText(mList.get(position).get(1).getPrice());
            ImageLoader.getInstance().displayImage(mList.get(position).get(2).getImg(), holder.xuanzebaozhi_itemimage3);
            holder.xuanzebaozhi_itemname3.setText(mList.get(position).get(2).getName());
            holder.xuanzebaozhi_itemname13.setText(mList.get(position).get(2).getPrice());
        }
        // The boxes, tiles and shared area are reset from selectedPaper on every bind, with the
        // check listeners detached so nothing is published while a recycled view is restored.
        holder.check_image.setOnCheckedChangeListener(null);
        holder.check_image2.setOnCheckedChangeListener(null);
        holder.check_image3.setOnCheckedChangeListener(null);
        // Number of tiles visible in this row. With 7 papers, row 2 is last and shows 7%3 = 1
        // tile, while rows 0 and 1 show 3. With 6 papers, the last row shows 0.
        int shown = position == (Dengbao_XuanzebaozhiActivity.cityentitylist.size() / 3)
                ? Dengbao_XuanzebaozhiActivity.cityentitylist.size() % 3 : 3;
        // The shown test comes first, so isSelectedPaper is never called for a column past the
        // visible tiles. On a last row with no papers, mList is not read at all.
        boolean sel0 = shown > 0 && isSelectedPaper(position, 0);
        boolean sel1 = shown > 1 && isSelectedPaper(position, 1);
        boolean sel2 = shown > 2 && isSelectedPaper(position, 2);
        // These calls fire nothing because the listeners were just removed. Restoring a recycled
        // view therefore does not write selectedPaper or any of the static fields.
        holder.check_image.setChecked(sel0);
        holder.check_image2.setChecked(sel1);
        holder.check_image3.setChecked(sel2);
        // Red marks the selected tile and the gray drawable marks the others. This replaces any
        // color left over from the paper the recycled view showed before.
        holder.xuanzebaozhi_itemimageL.setBackgroundResource(sel0 ? R.color.red : R.drawable.dengbao_choice_shape_gray_square_bg);
        holder.xuanzebaozhi_itemimageL1.setBackgroundResource(sel1 ? R.color.red : R.drawable.dengbao_choice_shape_gray_square_bg);
        holder.xuanzebaozhi_itemimageL2.setBackgroundResource(sel2 ? R.color.red : R.drawable.dengbao_choice_shape_gray_square_bg);
        // The entry area is shown only in the row holding selectedPaper, so after a redraw only
        // that row offers time, title and count input.
        holder.chiocejumpview.setVisibility(sel0 || sel1 || sel2 ? View.VISIBLE : View.GONE);
        // Captured by the listeners below. These are replaced on every bind, so each one reads the
        // position of the bind that set it.
        final ViewHolder finalHolder = holder;
        // Tapping tile 0 makes its paper the row's single choice.
        holder.Ldengbao_choicebaozhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!iscFlag1) {
                    // The other boxes are unchecked first. Their listeners grey their tiles and
                    // hide the entry area. Checking this box then fires its own listener, which
                    // records selectedPaper and shows the area again.
                    finalHolder.check_image2.setChecked(false);
                    finalHolder.check_image3.setChecked(false);
                    // If this box is already checked, setChecked(true) fires nothing. The lines
                    // below still publish the paper, and selectedPaper keeps whatever value it
                    // had.
                    finalHolder.check_image.setChecked(true);
                    finalHolder.xuanzebaozhi_itemimageL.setBackgroundResource(R.color.red);
                    finalHolder.chiocejumpview.setVisibility(View.VISIBLE);
                    // Publishes the paper to shared static state. baozhi_time feeds the time
                    // chooser, money is shown in subdengbaoprice, ruleid and paperid go to
                    // Constant, and the adapter's ruleid is what the text watchers send.
                    Dengbao_XuanzebaozhiActivity.baozhi_time = mList.get(position).get(0).getTime();
                    finalHolder.baozhitime.setText(mList.get(position).get(0).getTime());
                    Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(0).getPrice();
                    Dengbao_XuanzebaozhiActivity.postprice = mList.get(position).get(0).getPostprice();
                    Dengbao_XuanzebaozhiActivity.everprice = mList.get(position).get(0).getPaperUnitPrice();
                    Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText(Dengbao_XuanzebaozhiActivity.money);
                    Constant.ruleid = mList.get(position).get(0).getRuleId();
                    Constant.paperid = mList.get(position).get(0).getId();
                    ruleid = mList.get(position).get(0).getRuleId();
                    // Shows the title section only for papers whose isTitle is true, and the cert
                    // section only for those whose isCert is true.
                    if (mList.get(position).get(0).isTitle()) {
                        finalHolder.ishavetitleL.setVisibility(View.VISIBLE);
                    } else {
                        finalHolder.ishavetitleL.setVisibility(View.GONE);
                    }
                    if (mList.get(position).get(0).isCert()) {
                        finalHolder.iscertL.setVisibility(View.VISIBLE);
                    } else {
                        finalHolder.iscertL.setVisibility(View.GONE);
                    }
                } else {
                    // Runs only while iscFlag1 is true. It greys the tile and hides the entry area
                    // without touching the box or selectedPaper.
                    finalHolder.xuanzebaozhi_itemimageL.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                    finalHolder.chiocejumpview.setVisibility(View.GONE);
                }
            }
        });
        // Column 1 version of the tile tap. It unchecks boxes 0 and 2, checks box 2, and publishes
        // the paper at index 1.
        holder.Ldengbao_choicebaozhi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!iscFlag2) {
                    finalHolder.check_image.setChecked(false);
                    finalHolder.check_image3.setChecked(false);
                    // Checking here fires the column 1 check listener, which sets selectedPaper,
                    // unless the box was already checked.
                    finalHolder.check_image2.setChecked(true);
                    finalHolder.xuanzebaozhi_itemimageL1.setBackgroundResource(R.color.red);
                    finalHolder.chiocejumpview.setVisibility(View.VISIBLE);
                    // Same set of published values as column 0, taken from the paper at index 1.
                    Dengbao_XuanzebaozhiActivity.baozhi_time = mList.get(position).get(1).getTime();
                    finalHolder.baozhitime.setText(mList.get(position).get(1).getTime());
                    Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(1).getPrice();
                    Dengbao_XuanzebaozhiActivity.postprice = mList.get(position).get(1).getPostprice();
                    Dengbao_XuanzebaozhiActivity.everprice = mList.get(position).get(1).getPaperUnitPrice();
                    Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText(Dengbao_XuanzebaozhiActivity.money);
                    Constant.ruleid = mList.get(position).get(1).getRuleId();
                    Constant.paperid = mList.get(position).get(1).getId();
                    ruleid = mList.get(position).get(1).getRuleId();
                    if (mList.get(position).get(1).isTitle()) {
                        finalHolder.ishavetitleL.setVisibility(View.VISIBLE);
                    } else {
                        finalHolder.ishavetitleL.setVisibility(View.GONE);
                    }
                    if (mList.get(position).get(1).isCert()) {
                        finalHolder.iscertL.setVisibility(View.VISIBLE);
                    } else {
                        finalHolder.iscertL.setVisibility(View.GONE);
                    }

                } else {
                    // Runs only while iscFlag2 is true. It greys tile 1 and hides the entry area.
                    finalHolder.xuanzebaozhi_itemimageL1.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                    finalHolder.chiocejumpview.setVisibility(View.GONE);
                }
            }
        });
        // Column 2 version. On any last row this tile is hidden, since at most two papers are
        // shown there, so taps arrive only from full rows where index 2 exists.
        holder.Ldengbao_choicebaozhi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!iscFlag3) {
                    finalHolder.check_image.setChecked(false);
                    finalHolder.check_image2.setChecked(false);
                    // Fires the column 2 check listener, unless the box is already checked.
                    finalHolder.check_image3.setChecked(true);
                    finalHolder.xuanzebaozhi_itemimageL2.setBackgroundResource(R.color.red);
                    finalHolder.chiocejumpview.setVisibility(View.VISIBLE);
                    // Same published values, taken from the paper at index 2.
                    Dengbao_XuanzebaozhiActivity.baozhi_time = mList.get(position).get(2).getTime();
                    finalHolder.baozhitime.setText(mList.get(position).get(2).getTime());
                    Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(2).getPrice();
                    Dengbao_XuanzebaozhiActivity.postprice = mList.get(position).get(2).getPostprice();
                    Dengbao_XuanzebaozhiActivity.everprice = mList.get(position).get(2).getPaperUnitPrice();
                    Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText(Dengbao_XuanzebaozhiActivity.money);
                    ruleid = mList.get(position).get(2).getRuleId();
                    Constant.ruleid = mList.get(position).get(2).getRuleId();
                    Constant.paperid = mList.get(position).get(2).getId();
                    if (mList.get(position).get(2).isTitle()) {
                        finalHolder.ishavetitleL.setVisibility(View.VISIBLE);
                    } else {
                        finalHolder.ishavetitleL.setVisibility(View.GONE);
                    }
                    if (mList.get(position).get(2).isCert()) {
                        finalHolder.iscertL.setVisibility(View.VISIBLE);
                    } else {
                        finalHolder.iscertL.setVisibility(View.GONE);
                    }

                } else {
                    // Runs only while iscFlag3 is true. It greys tile 2 and hides the entry area.
                    finalHolder.xuanzebaozhi_itemimageL2.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                    finalHolder.chiocejumpview.setVisibility(View.GONE);
                }
            }
        });
        // The three check listeners are the only code in this class that writes selectedPaper.
        // They run when the user toggles a box directly and when a tile tap changes a box's state.
        holder.check_image.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Recorded before the other boxes are unchecked, so the next rebind of any row
                    // checks only this paper's box.
                    selectedPaper = mList.get(position).get(0);
                    // Unchecking boxes 1 and 2 fires their listeners only if they were checked.
                    // Those listeners grey their tiles and hide the entry area, and the lines
                    // below show it again.
                    finalHolder.check_image2.setChecked(false);
                    finalHolder.check_image3.setChecked(false);
                    finalHolder.xuanzebaozhi_itemimageL.setBackgroundResource(R.color.red);
                    finalHolder.chiocejumpview.setVisibility(View.VISIBLE);
                    // Publishes the same static values as a tile tap, so checking the box directly
                    // has the same effect as tapping the tile.
                    Dengbao_XuanzebaozhiActivity.baozhi_time = mList.get(position).get(0).getTime();
                    finalHolder.baozhitime.setText(mList.get(position).get(0).getTime());
                    Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(0).getPrice();
                    Dengbao_XuanzebaozhiActivity.postprice = mList.get(position).get(0).getPostprice();
                    Dengbao_XuanzebaozhiActivity.everprice = mList.get(position).get(0).getPaperUnitPrice();
                    Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText(Dengbao_XuanzebaozhiActivity.money);
                    Constant.ruleid = mList.get(position).get(0).getRuleId();
                    Constant.paperid = mList.get(position).get(0).getId();
                    ruleid = mList.get(position).get(0).getRuleId();
                    if (mList.get(position).get(0).isTitle()) {
                        finalHolder.ishavetitleL.setVisibility(View.VISIBLE);
                    } else {
                        finalHolder.ishavetitleL.setVisibility(View.GONE);
                    }
                    if (mList.get(position).get(0).isCert()) {
                        finalHolder.iscertL.setVisibility(View.VISIBLE);
                    } else {
                        finalHolder.iscertL.setVisibility(View.GONE);
                    }
                } else {
                    // Unchecking changes only this tile and the entry area. selectedPaper and the
                    // published values stay as they were, so the next rebind of this row shows the
                    // box checked again.
                    finalHolder.xuanzebaozhi_itemimageL.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                    finalHolder.chiocejumpview.setVisibility(View.GONE);
                }
            }
        });
        // Column 1 check listener. It records the paper at index 1 and clears boxes 0 and 2.
        holder.check_image2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Becomes the paper that rebinds match against, replacing any paper from
                    // another row.
                    selectedPaper = mList.get(position).get(1);
                    finalHolder.check_image.setChecked(false);
                    finalHolder.check_image3.setChecked(false);
                    finalHolder.xuanzebaozhi_itemimageL1.setBackgroundResource(R.color.red);
                    finalHolder.chiocejumpview.setVisibility(View.VISIBLE);
                    Dengbao_XuanzebaozhiActivity.baozhi_time = mList.get(position).get(1).getTime();
                    finalHolder.baozhitime.setText(mList.get(position).get(1).getTime());
                    Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(1).getPrice();
                    Dengbao_XuanzebaozhiActivity.postprice = mList.get(position).get(1).getPostprice();
                    Dengbao_XuanzebaozhiActivity.everprice = mList.get(position).get(1).getPaperUnitPrice();
                    Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText(Dengbao_XuanzebaozhiActivity.money);
                    Constant.ruleid = mList.get(position).get(1).getRuleId();
                    Constant.paperid = mList.get(position).get(1).getId();
                    ruleid = mList.get(position).get(1).getRuleId();
                    if (mList.get(position).get(1).isTitle()) {
                        finalHolder.ishavetitleL.setVisibility(View.VISIBLE);
                    } else {
                        finalHolder.ishavetitleL.setVisibility(View.GONE);
                    }
                    if (mList.get(position).get(1).isCert()) {
                        finalHolder.iscertL.setVisibility(View.VISIBLE);
                    } else {
                        finalHolder.iscertL.setVisibility(View.GONE);
                    }

                } else {
                    // Unchecking box 1 greys its tile and hides the area but keeps selectedPaper.
                    finalHolder.xuanzebaozhi_itemimageL1.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                    finalHolder.chiocejumpview.setVisibility(View.GONE);
                }
            }
        });
        // Column 2 check listener. It can fire only on full rows, where tile 2 is visible.
        holder.check_image3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Same role as in the other two check listeners: the last checked paper wins.
                    selectedPaper = mList.get(position).get(2);
                    finalHolder.check_image.setChecked(false);
                    finalHolder.check_image2.setChecked(false);
                    finalHolder.xuanzebaozhi_itemimageL2.setBackgroundResource(R.color.red);
                    finalHolder.chiocejumpview.setVisibility(View.VISIBLE);
                    Dengbao_XuanzebaozhiActivity.baozhi_time = mList.get(position).get(2).getTime();
                    finalHolder.baozhitime.setText(mList.get(position).get(2).getTime());
                    Dengbao_XuanzebaozhiActivity.money = mList.get(position).get(2).getPrice();
                    Dengbao_XuanzebaozhiActivity.postprice = mList.get(position).get(2).getPostprice();
                    Dengbao_XuanzebaozhiActivity.everprice = mList.get(position).get(2).getPaperUnitPrice();
                    Dengbao_XuanzebaozhiActivity.subdengbaoprice.setText(Dengbao_XuanzebaozhiActivity.money);
                    ruleid = mList.get(position).get(2).getRuleId();
                    Constant.ruleid = mList.get(position).get(2).getRuleId();
                    Constant.paperid = mList.get(position).get(2).getId();
                    if (mList.get(position).get(2).isTitle()) {
                        finalHolder.ishavetitleL.setVisibility(View.VISIBLE);
                    } else {
                        finalHolder.ishavetitleL.setVisibility(View.GONE);
                    }
                    if (mList.get(position).get(2).isCert()) {
                        finalHolder.iscertL.setVisibility(View.VISIBLE);
                    } else {
                        finalHolder.iscertL.setVisibility(View.GONE);
                    }
                } else {
                    // Unchecking box 2 greys its tile and hides the area, with selectedPaper
                    // unchanged.
                    finalHolder.xuanzebaozhi_itemimageL2.setBackgroundResource(R.drawable.dengbao_choice_shape_gray_square_bg);
                    finalHolder.chiocejumpview.setVisibility(View.GONE);
                }
            }
        });


        // Every row gets this listener, but the item is visible only on the last row, so only that
        // row's item can be tapped.
        holder.dengbao_xuanzebaolastitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding sets the collapse label and sends 1, and collapsing sets the expand
                // label and sends 2. The same flag drives the label on every later bind.
                if (flag) {
                    finalHolder.dengbao_xuanzebaolastitemtext.setText("收起");
                    finalHolder.dengbao_xuanzebaolastitemimage.setImageResource(R.drawable.counctyshou);
                    flag = false;
                    // The callback runs before notifyDataSetChanged, so the redraw reads getCount
                    // and mList after the owner has acted on the tap.
                    deallist(1);

                    notifyDataSetChanged();
                } else {
                    finalHolder.dengbao_xuanzebaolastitemtext.setText("展开");
                    finalHolder.dengbao_xuanzebaolastitemimage.setImageResource(R.drawable.counctyfang);
                    flag = true;
                    deallist(2);
                    notifyDataSetChanged();
                }
            }
        });
        // The same view comes back with every tile, box and listener rebound for this position.
        return convertView;
    }

    /**
     * Caches one row's views. Field suffixes do not always match view ids, so check the lookups at
     * the top of getView before relying on a field name.
     */
    private class ViewHolder {
        public LinearLayout chiocejumpview;
        public EditText baozhititle;
        public EditText baozhicount;
        public TextView baozhitime;
        public RelativeLayout dengbao_xuanzebaolastitem;
        public TextView dengbao_xuanzebaolastitemtext;
        public ImageView dengbao_xuanzebaolastitemimage;
        public CheckBox check_image;
        public CheckBox check_image2;
        public CheckBox check_image3;
        public ImageView xuanzebaozhi_itemimage;
        public ImageView xuanzebaozhi_itemimage2;
        public ImageView xuanzebaozhi_itemimage3;
        public ImageView xuanzebaozhi_biaozhi;
        public ImageView xuanzebaozhi_biaozhi2;
        public ImageView xuanzebaozhi_biaozhi3;
        public TextView xuanzebaozhi_itemname;
        public TextView xuanzebaozhi_itemname1;
        public TextView xuanzebaozhi_itemname2;
        public TextView xuanzebaozhi_itemname12;
        public TextView xuanzebaozhi_itemname3;
        public TextView xuanzebaozhi_itemname13;
        public LinearLayout xuanzebaozhi_itemimageL;
        public LinearLayout xuanzebaozhi_itemimageL1;
        public LinearLayout xuanzebaozhi_itemimageL2;
        public LinearLayout Ldengbao_choicebaozhi;
        public LinearLayout Ldengbao_choicebaozhi1;
        public LinearLayout Ldengbao_choicebaozhi2;
        public LinearLayout ishavetitleL;
        public LinearLayout iscertL;
    }


    /**
     * Forwards the expand (1) or collapse (2) code to the owner's callback. This adapter changes
     * no list itself.
     */
    public void deallist(int i) {
        mBaozhicallback.callback(i);
    }

    /**
     * Compares by reference. A new paper object with the same data does not match, so if the owner
     * rebuilds mList with new objects, no box is restored as checked until a paper is picked
     * again.
     */
    private boolean isSelectedPaper(int position, int column) {
        return selectedPaper != null && mList.get(position).get(column) == selectedPaper;
    }

    /**
     * Implemented by the owner. It receives 1 when the trailing item is tapped to expand and 2
     * when it is tapped to collapse.
     */
    public interface baozhicallback {
        void callback(int i);
    }

    /**
     * Implemented by the owner. The first argument is the adapter's current ruleid as decimal
     * text, and the second is the title field's full text.
     */
    public interface gettitlemoney {
        void gettitemoney(String i, String titile);
    }
}
