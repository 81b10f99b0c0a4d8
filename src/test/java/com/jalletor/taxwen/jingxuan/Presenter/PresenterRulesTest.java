/*
 * Drives two presenters against the shared test server through views that record what they
 * receive, and checks their paging and quota rules. Each test calls a presenter method and then
 * polls StandIn.until, which runs the main looper until the recording view holds the answer, so
 * each call is awaited before the next is made. The statute test reads pages 1 to 3 and checks
 * that they fill, run short and then come back empty without repeats. The invoice test reads the
 * month's free quota, spends it, and checks the refusal and the count stored afterwards.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import static org.junit.Assert.assertEquals;

import com.jalletor.taxwen.jingxuan.Model.InformationlistBean;
import com.jalletor.taxwen.jingxuan.Model.IsInVoiceVipBean;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.View.EntryInvoiceView;
import com.jalletor.taxwen.jingxuan.View.StatuteView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresenterRulesTest {

    @BeforeClass
    public static void server() {
        // Touching SERVER runs StandIn's static initialiser, which starts the server and sets the
        // property MyApplication reads, before any presenter sends a request.
        StandIn.SERVER.getClass();
    }

    static class Statutes implements StatuteView {
        /**
         * One entry per answered page, in arrival order, holding that page's item names; the test
         * waits on its size.
         */
        final List<List<String>> pages = new ArrayList<>();

        @Override
        public void setListdata(List<InformationlistBean.DataBean> o) {
            List<String> names = new ArrayList<>();
            for (InformationlistBean.DataBean d : o) names.add(d.getName());
            pages.add(names);
        }

        @Override
        public void onError(int code) {
        }

        @Override
        public void onSuccess(int code) {
        }
    }

    @Test
    public void statutePagesFollowOneAnotherAndEnd() {
        Statutes view = new Statutes();
        StatutePresenter presenter = new StatutePresenter(view);
        for (int page = 1; page <= 3; page++) {
            presenter.getListData("", "1", "5", "", String.valueOf(page), "4");
            // The lambda needs an effectively final copy of the loop counter, so the wait ends
            // once this page's answer has been recorded.
            int seen = page;
            StandIn.until(() -> view.pages.size() == seen);
        }
        // Page 1 is full at 4 items, page 2 holds the remaining 2 and page 3 is empty, so paging
        // stops once the items run out.
        assertEquals(4, view.pages.get(0).size());
        assertEquals(2, view.pages.get(1).size());
        assertEquals(0, view.pages.get(2).size());
        List<String> all = new ArrayList<>(view.pages.get(0));
        all.addAll(view.pages.get(1));
        // A set drops duplicates, so a size of 6 means no item appeared on both pages.
        assertEquals(6, new java.util.HashSet<>(all).size());
    }

    static class Entry implements EntryInvoiceView {
        final List<String> calls = new ArrayList<>();
        IsInVoiceVipBean limit;

        @Override
        public void onError(int type, String msg) {
            calls.add("error" + type + " " + msg);
        }

        @Override
        public void onSuccess(int type, String msg) {
            calls.add("success" + type);
        }

        @Override
        public void setisvip(IsInVoiceVipBean listDatas) {
            limit = listDatas;
        }
    }

    private static String save(EntryInvoicePresenter presenter, Entry view, int number) {
        int before = view.calls.size();
        // Each number gives a distinct eight-digit invoice number, e.g. 3 becomes 50000003, so
        // each save sends a different number.
        presenter.AddInvoice("", "102", "3300194130", String.format("%08d", 50000000 + number), "04", "20261201", "", "123456", "0");
        // Returns only the first new callback, so a later extra callback would not change the
        // result.
        StandIn.until(() -> view.calls.size() > before);
        return view.calls.get(before);
    }

    @Test
    public void freeInvoiceEntriesStopAtTheMonthlyQuota() {
        Entry view = new Entry();
        EntryInvoicePresenter presenter = new EntryInvoicePresenter(view);
        presenter.isVip("102");
        StandIn.until(() -> view.limit != null);
        assertEquals(0, view.limit.getData().getVip());
        // Entries still free this month; for example a limit of 10 with 7 used gives 3 saves that
        // must succeed before the refusal.
        int left = view.limit.getData().getMonthlimit() - view.limit.getData().getMonthenter();
        for (int i = 0; i < left; i++) assertEquals("success0", save(presenter, view, i));
        assertEquals("error0 本月免费录入次数已用完，开通会员后可继续录入", save(presenter, view, left));

        // Cleared so the wait below ends only on the new answer, which must show the quota fully
        // used.
        view.limit = null;
        presenter.isVip("102");
        StandIn.until(() -> view.limit != null);
        assertEquals(view.limit.getData().getMonthlimit(), view.limit.getData().getMonthenter());
    }
}
