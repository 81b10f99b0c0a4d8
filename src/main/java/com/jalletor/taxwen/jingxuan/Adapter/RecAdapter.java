/*
 * Binds a list of invoice records to swipeable RecyclerView rows. Each row shows a type badge, a
 * name, an area, a number, a date, an amount and a check-status mark, and its buttons open the
 * detail or entry screen or pass the row to callbacks the host registers. Delete and selection
 * events go through deleteoperation, and verification events go through JiaoYanCallback. Each of
 * these forwards to a listener kept in a static field, so the host must register both before any
 * row is tapped or data is added. Selection lives in mSelectedPositions, keyed by adapter
 * position, and every bind writes the shared EXTRA.ReceiptCheckStatus and reads EXTRA.ALLCHOOSE.
 */
package com.jalletor.taxwen.jingxuan.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Activity.invoice.EntryInvoiceActivity;
import com.jalletor.taxwen.jingxuan.Activity.invoice.InvoicedetailsActivity;
import com.jalletor.taxwen.jingxuan.Bean.Extension;
import com.jalletor.taxwen.jingxuan.Model.InvoiceListBean;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.Utils.utils;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;

import java.util.ArrayList;
import java.util.List;

public class RecAdapter extends RecyclerView.Adapter<RecAdapter.RecViewholder> {
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * When true, addDataLs refreshes the whole list with notifyDataSetChanged instead of notifying
     * a ranged insert and change.
     */
    public boolean isCloseItemAnim;
    /**
     * The constructor replaces this with the caller's own list, so additions made by addDataLs
     * also change that caller's list.
     */
    private List<InvoiceListBean.DataBean> data = new ArrayList<>();
    /**
     * Instance wrappers whose forwarding targets live in static fields, shared by every adapter
     * instance.
     */
    private deleteoperation mdeleteoperation = new deleteoperation();
    private JiaoYanCallback mjiaoYanCallback = new JiaoYanCallback();
    /**
     * Keys are adapter positions, so a selection stays with the position, not with the invoice,
     * when rows are inserted before it.
     */
    public SparseBooleanArray mSelectedPositions = new SparseBooleanArray();//保存选中的条目
    /**
     * Only its size is read here, as an offset added to positions in addDataLs.
     */
    public List<View> mHeaderViews = new ArrayList<>();

    /**
     * Keeps the given list by reference rather than copying it. The same context serves the
     * inflater, colour lookups and starting activities.
     */
    public RecAdapter(Context c, List<InvoiceListBean.DataBean> datalist) {
        context = c;
        data = datalist;
        layoutInflater = LayoutInflater.from(context);
    }


    /**
     * Every row uses the same layout whatever viewType i is. The holder looks up all its child
     * views once, here, and they are reused on each rebind.
     */
    @Override
    public RecViewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = layoutInflater.inflate(R.layout.screeningresults_item, viewGroup, false);
        RecViewholder holder = new RecViewholder(v);
        return holder;
    }

    /**
     * Fills the row from data.get(i) and installs new click listeners on every bind, each
     * capturing i. A row therefore acts on the position it was last bound at, which is why
     * addDataLs also notifies a range change for the rows after an insert.
     */
    @Override
    public void onBindViewHolder(RecViewholder recViewholder, int i) {
        // Maps the receipt type code to a label and a colour for the badge and both side lines. A
        // code not listed here clears the label and makes the badge and lines transparent.
        // A null type throws on equals.
        if (data.get(i).getReceiptType().equals("01")) {
            recViewholder.mTvScreenresutlsType.setText("增值税专用发票");
            recViewholder.ll_typestates.setBackgroundColor(context.getResources().getColor(R.color.green109));
            recViewholder.tv_item_upline.setBackgroundColor(context.getResources().getColor(R.color.green109));
            recViewholder.tv_item_downline.setBackgroundColor(context.getResources().getColor(R.color.green109));
        } else if (data.get(i).getReceiptType().equals("02")) {
            recViewholder.mTvScreenresutlsType.setText("货运专用发票");
            recViewholder.ll_typestates.setBackgroundColor(context.getResources().getColor(R.color.green109));
            recViewholder.tv_item_upline.setBackgroundColor(context.getResources().getColor(R.color.green109));
            recViewholder.tv_item_downline.setBackgroundColor(context.getResources().getColor(R.color.green109));
        } else if (data.get(i).getReceiptType().equals("03")) {
            recViewholder.mTvScreenresutlsType.setText("机动车统一发票");
            recViewholder.ll_typestates.setBackgroundColor(context.getResources().getColor(R.color.red253));
            recViewholder.tv_item_upline.setBackgroundColor(context.getResources().getColor(R.color.red253));
            recViewholder.tv_item_downline.setBackgroundColor(context.getResources().getColor(R.color.red253));
        } else if (data.get(i).getReceiptType().equals("04")) {
            recViewholder.mTvScreenresutlsType.setText("增值税普通发票");
            recViewholder.ll_typestates.setBackgroundColor(context.getResources().getColor(R.color.red253));
            recViewholder.tv_item_upline.setBackgroundColor(context.getResources().getColor(R.color.red253));
            recViewholder.tv_item_downline.setBackgroundColor(context.getResources().getColor(R.color.red253));
        } else if (data.get(i).getReceiptType().equals("10")) {
            recViewholder.mTvScreenresutlsType.setText("增值税电子发票");
            recViewholder.ll_typestates.setBackgroundColor(context.getResources().getColor(R.color.gray197));
            recViewholder.tv_item_upline.setBackgroundColor(context.getResources().getColor(R.color.gray197));
            recViewholder.tv_item_downline.setBackgroundColor(context.getResources().getColor(R.color.gray197));
        } else if (data.get(i).getReceiptType().equals("11")) {
            recViewholder.mTvScreenresutlsType.setText("增值税卷式发票");
            recViewholder.ll_typestates.setBackgroundColor(context.getResources().getColor(R.color.gray197));
            recViewholder.tv_item_upline.setBackgroundColor(context.getResources().getColor(R.color.gray197));
            recViewholder.tv_item_downline.setBackgroundColor(context.getResources().getColor(R.color.gray197));
        } else if (data.get(i).getReceiptType().equals("14")) {
            recViewholder.mTvScreenresutlsType.setText("增值税通行费发票");
            recViewholder.ll_typestates.setBackgroundColor(context.getResources().getColor(R.color.blue19));
            recViewholder.tv_item_upline.setBackgroundColor(context.getResources().getColor(R.color.blue19));
            recViewholder.tv_item_downline.setBackgroundColor(context.getResources().getColor(R.color.blue19));
        } else if (data.get(i).getReceiptType().equals("15")) {
            recViewholder.mTvScreenresutlsType.setText("二手车销售统一发票");
            recViewholder.ll_typestates.setBackgroundColor(context.getResources().getColor(R.color.blue19));
            recViewholder.tv_item_upline.setBackgroundColor(context.getResources().getColor(R.color.blue19));
            recViewholder.tv_item_downline.setBackgroundColor(context.getResources().getColor(R.color.blue19));
        } else {
            recViewholder.mTvScreenresutlsType.setText("");
            recViewholder.ll_typestates.setBackgroundColor(Color.TRANSPARENT);
            recViewholder.tv_item_upline.setBackgroundColor(Color.TRANSPARENT);
            recViewholder.tv_item_downline.setBackgroundColor(Color.TRANSPARENT);
        }
        // receiptOpen 0 shows getReceiptXfmc and any other value shows getReceiptGfmc. A null name
        // hides the view, so a recycled row does not keep the previous invoice's name.
        if (data.get(i).getReceiptOpen()==0){
            if (data.get(i).getReceiptXfmc() != null) {
                recViewholder.mTvScreenresultsComname.setVisibility(View.VISIBLE);
                recViewholder.mTvScreenresultsComname.setText(data.get(i).getReceiptXfmc());
            } else {
                recViewholder.mTvScreenresultsComname.setVisibility(View.GONE);
            }
        }else{
            if (data.get(i).getReceiptGfmc() != null) {
                recViewholder.mTvScreenresultsComname.setVisibility(View.VISIBLE);
                recViewholder.mTvScreenresultsComname.setText(data.get(i).getReceiptGfmc());
            } else {
                recViewholder.mTvScreenresultsComname.setVisibility(View.GONE);
            }
        }
        recViewholder.mTvScreenresultProvince.setText(data.get(i).getArea());
        recViewholder.mTvScreenresultInvoicecolor.setText(data.get(i).getReceiptNumber());
        recViewholder.mTvScreenresultTicketopeningtime.setText(data.get(i).getReceiptDate());
        // An empty or null amount clears the text so a recycled row loses the old amount.
        // Otherwise "128.50" is shown as "¥128.50".
        if (!TextUtils.isEmpty(data.get(i).getReceiptMoney())) {
            recViewholder.mTvScreenresultMoney.setText("¥" + data.get(i).getReceiptMoney());
        } else {
            recViewholder.mTvScreenresultMoney.setText("");
        }
        // Status 0 hides the result icon and shows ll_invoicestatus; 1 to 4 and any other value
        // show an icon picked by status. yidu is orange for 0, 2 and 3, exactly the statuses its
        // click handles, and gray otherwise. The shared EXTRA.ReceiptCheckStatus gets "1" for
        // statuses 1 and 2 and "0" otherwise, on every bind, so it holds the state of whichever
        // row was bound last.
        if (data.get(i).getReceiptCheckStatus() == 0) {
            recViewholder.mIvScreenresultResult.setVisibility(View.GONE);
            recViewholder.ll_invoicestatus.setVisibility(View.VISIBLE);
            EXTRA.ReceiptCheckStatus = "0";
            recViewholder.yidu.setBackgroundColor(context.getResources().getColor(R.color.orenge242));
        } else if (data.get(i).getReceiptCheckStatus() == 1) {
            recViewholder.mIvScreenresultResult.setVisibility(View.VISIBLE);
            recViewholder.ll_invoicestatus.setVisibility(View.GONE);
            recViewholder.mIvScreenresultResult.setImageResource(R.drawable.receipt_adopt2x);
            EXTRA.ReceiptCheckStatus = "1";
            recViewholder.yidu.setBackgroundColor(context.getResources().getColor(R.color.gray165));
        } else if (data.get(i).getReceiptCheckStatus() == 2) {
            recViewholder.mIvScreenresultResult.setVisibility(View.VISIBLE);
            recViewholder.ll_invoicestatus.setVisibility(View.GONE);
            recViewholder.mIvScreenresultResult.setImageResource(R.drawable.receipt_buyizhi2x);
            EXTRA.ReceiptCheckStatus = "1";
            recViewholder.yidu.setBackgroundColor(context.getResources().getColor(R.color.orenge242));
        } else if (data.get(i).getReceiptCheckStatus() == 3) {
            recViewholder.mIvScreenresultResult.setVisibility(View.VISIBLE);
            recViewholder.ll_invoicestatus.setVisibility(View.GONE);
            recViewholder.mIvScreenresultResult.setImageResource(R.drawable.receipt_chawu2x);
            EXTRA.ReceiptCheckStatus = "0";
            recViewholder.yidu.setBackgroundColor(context.getResources().getColor(R.color.orenge242));
        } else if (data.get(i).getReceiptCheckStatus() == 4) {
            recViewholder.mIvScreenresultResult.setVisibility(View.VISIBLE);
            recViewholder.ll_invoicestatus.setVisibility(View.GONE);
            recViewholder.mIvScreenresultResult.setImageResource(R.drawable.receipt_zuofei2x);
            EXTRA.ReceiptCheckStatus = "0";
            recViewholder.yidu.setBackgroundColor(context.getResources().getColor(R.color.gray165));
        } else {
            recViewholder.mIvScreenresultResult.setVisibility(View.VISIBLE);
            recViewholder.ll_invoicestatus.setVisibility(View.GONE);
            recViewholder.mIvScreenresultResult.setImageResource(R.drawable.receipt_chongxincha2x);
            EXTRA.ReceiptCheckStatus = "0";
            recViewholder.yidu.setBackgroundColor(context.getResources().getColor(R.color.gray165));
        }
        recViewholder.slideItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with the invoice id converted to a string.
                context.startActivity(InvoicedetailsActivity.createIntent(context, String.valueOf(data.get(i).getId())));
            }
        });
        recViewholder.yidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EntryInvoiceActivity.class);
                // Only statuses 0, 2 and 3 start the entry screen; for any other status the built
                // intent is dropped. receiptOpen and the id are sent as strings.
                switch (data.get(i).getReceiptCheckStatus()){
                    case 0:
                    case 2:
                    case 3:
                        intent.putExtra("receiptCode",data.get(i).getReceiptCode());
                        intent.putExtra("receiptNumber",data.get(i).getReceiptNumber());
                        intent.putExtra("receiptDate",data.get(i).getReceiptDate());
                        intent.putExtra("receiptCheck",data.get(i).getReceiptCheck());
                        intent.putExtra("receiptOpen",String.valueOf(data.get(i).getReceiptOpen()));
                        intent.putExtra("receiptId",String.valueOf(data.get(i).getId()));
                        context.startActivity(intent);
                        break;
                }
            }
        });
        recViewholder.shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the invoice id, not the position, to the registered delete listener. This
                // throws NullPointerException if no listener was registered.
                mdeleteoperation.getwdelete(data.get(i).getId());
            }
        });
        //选择
        recViewholder.mIvScreeningChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("适配器中", "onBindViewHolder: "+data.size());
                // Toggles this position's selection, redraws all rows so their choose icons match,
                // then hands the whole list with code 0 to the listener. addDataLs uses code 1 for
                // the same callback.
                if (isItemChecked(i)) {
                    setItemChecked(i, false);
                } else {
                    setItemChecked(i, true);
                }
                notifyDataSetChanged();
                mdeleteoperation.getAllDatas(0, data);
            }
        });
        if (isItemChecked(i)) {
            recViewholder.mIvScreeningChoose.setImageResource(R.drawable.receipt_choose2x2x);
        } else {
            recViewholder.mIvScreeningChoose.setImageResource(R.drawable.receipt_unchoose2x2x);
        }
        // The choose icon is hidden whenever the shared EXTRA.ALLCHOOSE is 0, whatever the
        // selection. Visibility is only re-read on bind, so a change to ALLCHOOSE shows after a
        // notify.
        if (EXTRA.ALLCHOOSE == 0) {
            recViewholder.mIvScreeningChoose.setVisibility(View.GONE);
        } else {
            recViewholder.mIvScreeningChoose.setVisibility(View.VISIBLE);
        }
        //查验
        recViewholder.mTvScreenresultCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verification goes ahead only when the hour difference returned for the receipt
                // date against now is at least 720 (30 × 24). A result of 744 forwards the invoice
                // fields; 240 shows the popup instead.
                float timeDifferenceHours = TimeUtils.getTimeDifferenceHours(data.get(i).getReceiptDate(), TimeUtils.getNowTimescopy());
                if (timeDifferenceHours >= 30 * 24) {
                    mjiaoYanCallback.getJiaoYan(data.get(i).getReceiptCode(), data.get(i).getReceiptNumber(), data.get(i).getReceiptDate(), data.get(i).getReceiptMoney(), data.get(i).getReceiptCheck(),data.get(i).getReceiptType(),String.valueOf(data.get(i).getId()));
                } else {
                    mjiaoYanCallback.showPop();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts only data; header views add no rows to this count.
        return data.size();
    }

    /**
     * Declared as an inner, non-static class so getActionWidth can reach the adapter's context.
     */
    public class RecViewholder extends RecyclerView.ViewHolder implements Extension {
        public TextView yidu;
        public TextView zhiding;
        public TextView shanchu;
        public TextView textView;
        public RelativeLayout slideItem;
        private LinearLayout mLlScreenresult;
        private TextView mTvScreenresutlsType;
        private TextView mTvScreenresultsComname;
        private TextView mTvScreenresultInvoicecolor;
        private TextView mTvScreenresultTicketopeningtime;
        private TextView mTvScreenresultMoney;
        private TextView mTvScreenresultProvince;
        private TextView mTvScreenresultState;
        private TextView mTvScreenresultCheck;
        private ImageView mIvScreenresultResult;
        private ImageView mIvScreeningChoose;
        private LinearLayout mSlide;
        private LinearLayout ll_typestates;
        private LinearLayout ll_invoicestatus;
        private RelativeLayout mSlideItemView;
        private TextView tv_item_upline;
        private TextView tv_item_downline;

        public RecViewholder(View itemView) {
            super(itemView);
            yidu = itemView.findViewById(R.id.yidu);

            shanchu = itemView.findViewById(R.id.shanchu);

            slideItem = itemView.findViewById(R.id.slide_itemView);
            mLlScreenresult = itemView.findViewById(R.id.ll_screenresult);
            mTvScreenresutlsType = itemView.findViewById(R.id.tv_screenresutls_type);
            mTvScreenresultsComname = itemView.findViewById(R.id.tv_screenresults_comname);
            mTvScreenresultInvoicecolor = itemView.findViewById(R.id.tv_screenresult_invoicecolor);
            mTvScreenresultTicketopeningtime = itemView.findViewById(R.id.tv_screenresult_ticketopeningtime);
            mTvScreenresultMoney = itemView.findViewById(R.id.tv_screenresult_money);
            mTvScreenresultProvince = itemView.findViewById(R.id.tv_screenresult_province);
            mTvScreenresultState = itemView.findViewById(R.id.tv_screenresult_state);
            mTvScreenresultCheck = itemView.findViewById(R.id.tv_screenresult_check);
            mIvScreenresultResult = itemView.findViewById(R.id.iv_screenresult_result);
            mIvScreeningChoose = itemView.findViewById(R.id.iv_screening_choose);
            ll_typestates = itemView.findViewById(R.id.ll_typestates);
            ll_invoicestatus = itemView.findViewById(R.id.ll_invoicestatus);
            tv_item_upline = itemView.findViewById(R.id.tv_item_upline);
            tv_item_downline = itemView.findViewById(R.id.tv_item_downline);
        }

        /**
         * Returns utils.dp2px of 100 dp with the adapter's context, the same width for every row.
         */
        @Override
        public float getActionWidth() {
            return utils.dp2px(context, 100.0F);
        }
    }

    /**
     * Appends at data.size() shifted by the header count through startIndex.
     */
    public void addDataLs(List<InvoiceListBean.DataBean> mdaLists) {
        addDataLs(startIndex(data.size()), mdaLists);

    }

    /**
     * Inserts into the shared list, reports the whole list to the delete listener with code 1,
     * then notifies. For 10 rows, no headers and 5 added at 10, the inserted range is 10 with
     * count 5. The changed range is 10 with 15 − 10 = 5, so rows from the insert point on rebind
     * and their listeners capture current positions.
     */
    public void addDataLs(int pos, List<InvoiceListBean.DataBean> mdaLists) {
        data.addAll(pos, mdaLists);
        mdeleteoperation.getAllDatas(1, data);
        if (isCloseItemAnim) {
            notifyDataSetChanged();
        } else {
            int index = startIndex(pos);
            notifyItemRangeInserted(index, mdaLists.size());

            notifyItemRangeChanged(index, getItemCount() - index);
        }
    }

    /**
     * Turns a data index into an adapter position by adding the header count; with 2 headers,
     * index 3 becomes 5.
     */
    private int startIndex(int pos) {
        return pos + mHeaderViews.size();
    }

    /**
     * 设置当前选中数据
     */
    public void setItemChecked(int position, boolean isChecked) {
        // Stores a state per position; the caller must notify the adapter before the icon changes.
        mSelectedPositions.put(position, isChecked);
    }

    /**
     * 获取当前选中数据
     */
    public boolean isItemChecked(int position) {
        // SparseBooleanArray.get returns false for a position never set, so rows start unchecked.
        return mSelectedPositions.get(position);
    }

    //删除一条数据
    public static class deleteoperation {
        public static delete mdelete;

        public static void deleteoperation(delete delete) {
            mdelete = delete;
        }

        public void getwdelete(int posetion) {
            // Throws NullPointerException if deleteoperation(delete) has not been called yet.
            mdelete.delete(posetion);
        }

        public void getAllDatas(int poston, List<InvoiceListBean.DataBean> mdata) {
            mdelete.getalldata(poston, mdata);
        }
    }

    public interface delete {
        /**
         * Receives the invoice id from a row's delete button.
         */
        void delete(int posetion);

        /**
         * Receives the full list with code 0 after a selection toggle, or with 1 after addDataLs.
         */
        void getalldata(int posetion, List<InvoiceListBean.DataBean> mdata);
    }

    /**
     * 查验回调
     */
    public static class JiaoYanCallback {
        private static Jiaoyans mjiaoyan;

        public static void JiaoYanCallback(Jiaoyans jiaoyans) {
            mjiaoyan = jiaoyans;
        }

        public void getJiaoYan(String ReceiptCode, String ReceiptNumber, String ReceiptDate, String ReceiptMoney, String ReceiptCheck,String ReceiptType,String ReceiptId) {
            mjiaoyan.setJiaoYan(ReceiptCode, ReceiptNumber, ReceiptDate, ReceiptMoney, ReceiptCheck,ReceiptType,ReceiptId);
        }
        public void showPop() {
            mjiaoyan.setshow();
        }
    }

    public interface Jiaoyans {
        /**
         * Gets code, number, date, amount, check value, type and id as strings, only for invoices
         * that passed the 720-hour check.
         */
        void setJiaoYan(String ReceiptCode, String ReceiptNumber, String ReceiptDate, String ReceiptMoney, String ReceiptCheck,String ReceiptType,String ReceiptId);
       /**
        * Called instead of setJiaoYan when the hour difference is below 720.
        */
       void setshow();
    }
}
