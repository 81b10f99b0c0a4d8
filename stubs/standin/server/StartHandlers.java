/*
 * Part of the stand-in for the app's backend: start page, startup log, boot user and version.
 */
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class StartHandlers {
    private StartHandlers() { }

    static void register(TaxServer s) {
        Store st = s.store;
        s.on("/shop/get_new_start_page", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : st.table("startPage"))
                out.add(Store.row("imgUrl", p.get("imgUrl"), "content", p.get("content"), "type", AccountHandlers.num(p.get("type")),
                        "durationTime", AccountHandlers.num(p.get("durationTime"))));
            return out;
        });
        s.on("/user/addStartupLog", r -> {
            st.insert("startupLog", Store.row("userId", r.get("userId", ""), "source", r.get("source"), "imei", r.get("imei", ""),
                    "createTime", System.currentTimeMillis()));
            return null;
        });
        s.on("/user/bootuser", r -> {
            Map<String, Object> u = st.find("user", "id", r.get("userid", ""));
            if (u == null) return TaxServer.fail("用户不存在，请重新登录");
            String imei = r.get("imei", "");
            String active = AccountHandlers.str(u.get("imei"));
            if (!active.isEmpty() && !active.equals(imei)) return TaxServer.fail("您的账号已在其他设备登录，请重新登录");
            u.put("imei", imei);
            st.insert("bootUser", Store.row("userid", u.get("id"), "imei", imei, "deviceid", r.get("deviceid", ""),
                    "devicetype", r.get("devicetype", ""), "createTime", System.currentTimeMillis()));
            return null;
        });
        s.on("/user/bootversion", r -> {
            Map<String, Object> latest = null;
            for (Map<String, Object> v : st.where("version", "type", r.get("type", "android"))) latest = v;
            if (latest == null) return TaxServer.fail("没有版本信息");
            return Store.row("versionNo", latest.get("versionNo"), "content", latest.get("content"), "downUrl", latest.get("downUrl"));
        });
    }
}
