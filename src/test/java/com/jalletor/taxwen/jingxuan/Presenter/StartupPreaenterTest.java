/*
 * Checks that StartupPreaenter hands the server's start-page answer to its view. Rows stored on
 * the test server arrive through setdata together with onSuccess(0), and a failing answer reaches
 * onError(0) without setdata being called. The Recorder view keeps each callback as a string,
 * which the tests wait on and compare.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalletor.taxwen.jingxuan.Model.StartPageBean;
import com.jalletor.taxwen.jingxuan.StandIn;
import com.jalletor.taxwen.jingxuan.View.StartupView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;
import standin.server.TaxServer;

@RunWith(RobolectricTestRunner.class)
public class StartupPreaenterTest {

    @BeforeClass
    public static void server() {
        // Forces StandIn's server to start before any request is made.
        StandIn.SERVER.getClass();
    }

    static class Recorder implements StartupView {
        final List<String> calls = new ArrayList<>();
        List<StartPageBean.DataBean> pages;

        @Override
        public void onError(int code) {
            calls.add("error" + code);
        }

        @Override
        public void onSuccess(int code) {
            calls.add("success" + code);
        }

        @Override
        public void setdata(List<StartPageBean.DataBean> o) {
            pages = o;
        }
    }

    @Test
    public void startPageFromTheServerReachesTheView() {
        // Cleared first because every test in the sandbox shares the store; the single row makes
        // the list size exactly 1.
        StandIn.SERVER.store.table("startPage").clear();
        StandIn.SERVER.store.insert("startPage", Store.row("imgUrl", "/img/spring.png", "content", "12", "type", 2, "durationTime", 4));
        Recorder view = new Recorder();
        new StartupPreaenter(view).GetStartPage();
        StandIn.until(() -> !view.calls.isEmpty());
        assertEquals("[success0]", view.calls.toString());
        assertEquals(1, view.pages.size());
        assertEquals("/img/spring.png", view.pages.get(0).getImgUrl());
        assertEquals(4, view.pages.get(0).getDurationTime());
        assertEquals(2, view.pages.get(0).getType());
    }

    @Test
    public void anotherStatusReachesOnError() {
        // on returns the handler it replaces, and the finally block puts that handler back so
        // later tests get the normal answer.
        TaxServer.Handler normal = StandIn.SERVER.on("/shop/get_new_start_page", r -> TaxServer.fail("维护中"));
        try {
            Recorder view = new Recorder();
            new StartupPreaenter(view).GetStartPage();
            StandIn.until(() -> !view.calls.isEmpty());
            assertEquals("[error0]", view.calls.toString());
            // setdata was never called, so pages keeps its null default.
            assertNull(view.pages);
        } finally {
            StandIn.SERVER.on("/shop/get_new_start_page", normal);
        }
    }
}
