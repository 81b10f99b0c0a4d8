/*
 * Builds a two-tab filter header for a ListView and reports which tab the user picked. The header
 * is built only by the data variant of getView, so it appears when the base class's fillView(data,
 * listView) receives non-null data, while fillView(listView) adds nothing. Each tap on a tab
 * restyles both tabs and then passes the tab's index to the listener registered through
 * setOnFilterClickListener.
 */
package com.sunfusheng.StickyHeaderListView.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;

public class HeaderFilterViewView extends HeaderViewInterface<Object> implements View.OnClickListener{
    View view;
    TextView shangpin_tv;
    TextView yewu_tv;
    Context context;
    ImageView iv_bottom_line1, iv_bottom_line2;
    public HeaderFilterViewView(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    protected void getView(ListView listView) {
    }

    /**
     * The two tabs and their underline images are looked up before initListener runs, because the
     * listeners and onClick use these fields and would hit null otherwise.
     */
    @Override
    protected void getView(Object o, ListView listView) {
        View view = mInflate.inflate(R.layout.view_filter_layout, listView, false);
        shangpin_tv = (TextView) view.findViewById(R.id.shangpin_tv);
        yewu_tv = (TextView) view.findViewById(R.id.yewu_tv);
        iv_bottom_line1 = (ImageView) view.findViewById(R.id.iv_bottom_line1);
        iv_bottom_line2 = (ImageView) view.findViewById(R.id.iv_bottom_line2);
        listView.addHeaderView(view);
        initListener();
    }


    private void initListener() {
        shangpin_tv.setOnClickListener(this);
        yewu_tv.setOnClickListener(this);
    }

    /**
     * Last selected tab: -1 until the first tap, then 0 for shangpin_tv or 1 for yewu_tv.
     */
    private int filterPosition = -1;

    /**
     * Both cases mirror each other. The tapped tab gets color c40 and a visible underline, and the
     * other tab gets c82 and an INVISIBLE underline, which keeps its space so the row does not
     * shift. The listener is called after the restyling. Taps made before a listener is set still
     * restyle the tabs but report nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shangpin_tv:
                System.out.println("===============HeaderFilterViewView================");
                filterPosition = 0;
                shangpin_tv.setTextColor(context.getResources().getColor(R.color.c40));
                yewu_tv.setTextColor(context.getResources().getColor(R.color.c82));
                iv_bottom_line1.setVisibility(View.VISIBLE);
                iv_bottom_line2.setVisibility(View.INVISIBLE);

                if (onFilterClickListener!=null) {
                    onFilterClickListener.onFilterClick(filterPosition);
                }
                break;

            case R.id.yewu_tv:
                System.out.println("===============HeaderFilterViewView================");
                filterPosition = 1;
                yewu_tv.setTextColor(context.getResources().getColor(R.color.c40));
                shangpin_tv.setTextColor(context.getResources().getColor(R.color.c82));
                iv_bottom_line2.setVisibility(View.VISIBLE);
                iv_bottom_line1.setVisibility(View.INVISIBLE);
                if (onFilterClickListener!=null) {
                    onFilterClickListener.onFilterClick(filterPosition);
                }
                break;
            default:
                break;

        }
    }

    private OnFilterClickListener onFilterClickListener;

    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }
}
