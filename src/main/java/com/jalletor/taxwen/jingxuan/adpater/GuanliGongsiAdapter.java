/*
 * Lists company entries (ProjectItem) as rows showing the name, a marker image chosen by
 * getMain(), and three tap targets. Two of them call HttpInterface.company_edit with the item id
 * and the stored uid, and pass the NoteGuanliGongsiActivity handler along, so any outcome is
 * handled there and not by this adapter. The third opens NoteBianjiGongsiActivity for a result.
 * The adapter keeps the caller's list reference and never adds to it or removes from it.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.NoteBianjiGongsiActivity;
import com.jalletor.taxwen.jingxuan.NoteGuanliGongsiActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.ProjectItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.SweetAlertDialog;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;

import java.util.List;

public class GuanliGongsiAdapter extends BaseAdapter {

    /**
     * The caller's list, held by reference, so changes the caller makes show up on the next
     * getView.
     */
    private List<ProjectItem> list;
    /**
     * Handed unchanged to each company_edit call made from a row.
     */
    private NoteGuanliGongsiActivity.MHanlder hanlder;

    @Override
    public int getCount() {
        // A null list reports zero rows, so no row is requested.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever entries before a row are
        // removed.
        return position;
    }

    /**
     * Kept as an Activity rather than a Context because the edit tap needs startActivityForResult.
     */
    private Activity mContext;

    public GuanliGongsiAdapter(Activity mContext, List<ProjectItem> list, NoteGuanliGongsiActivity.MHanlder hanlder) {
        this.mContext = mContext;
        this.list = list;
        this.hanlder = hanlder;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Stays null when the list is null, and getView then returns null.
        View view = null;
        if (list != null) {
            ViewHolder holder;
            // Child views are looked up once per inflated row and cached in the tag, so recycled
            // rows skip findViewById.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.note_guanligongsi_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.bianji_lay = convertView.findViewById(R.id.bianji_lay);
                holder.shanchu_lay = convertView.findViewById(R.id.shanchu_lay);
                holder.huiyuan_img = (ImageView) convertView.findViewById(R.id.huiyuan_img);
                holder.setmoren_layout = convertView.findViewById(R.id.setmoren_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Object obj = list.get(position);
            // Declared final so the click listeners below capture the item of this bind; because
            // the listeners are replaced on every bind, a recycled row always acts on its current
            // item.
            final ProjectItem item = (ProjectItem) obj;
            holder.name.setText(item.getName());
            // Only getMain() == 1 gets the chosen icon; 0 or any other value gets the unchosen
            // one.
            if (item.getMain() == 1) {
                holder.huiyuan_img.setBackgroundResource(R.drawable.icon_saoma_chose);
            } else {
                holder.huiyuan_img.setBackgroundResource(R.drawable.icon_saoma_unchose_b);
            }

            holder.setmoren_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends "1" in the fifth argument and empty strings around it, for example
                    // (id, uid, "", "1", ""), while the delete request below moves the "1" to the
                    // sixth slot.
                    HttpInterface.company_edit(mContext, item.getId(), SharedPreferencesUtil.getString(mContext, "USERINFO", "uid"), "", "1", "", hanlder);
                }
            });

            holder.bianji_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NoteBianjiGongsiActivity.class);
                    intent.putExtra("projectItem", item);
                    // putExtra with an object needs ProjectItem to be Serializable or Parcelable;
                    // request code 158 is what onActivityResult receives when the editor returns.
                    mContext.startActivityForResult(intent, 158);
                }
            });

            holder.shanchu_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a single entry left, only a toast is shown and no request is sent.
                    if (list.size() == 1) {
                        ToastUtil.showzidingyiToast(mContext, 1, "请至少保留一个公司");
                    } else {
                        new SweetAlertDialog(mContext, R.style.alert_dialog).setTitleText("您确定删除该条信息吗？").setCancelText("取消")
                                .setConfirmText("确定").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Cancel only closes the dialog, so no request is made.
                                sDialog.dismiss();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                //删除
                                HttpInterface.company_edit(mContext, item.getId(), SharedPreferencesUtil.getString(mContext, "USERINFO", "uid"), "", "", "1", hanlder);
                                // The dialog is closed after the request is issued, and the
                                // adapter's list itself is not changed here.
                                sDialog.dismiss();
                            }
                        }).show();
                    }
                }
            });
            view = convertView;
        }
        return view;
    }

    /**
     * One holder per inflated row, stored with setTag and read back with getTag.
     */
    public final class ViewHolder {
        public TextView name;
        private View bianji_lay;
        private View shanchu_lay;
        private ImageView huiyuan_img;
        private View setmoren_layout;

    }
}
