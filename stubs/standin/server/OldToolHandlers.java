/*
 * Part of the stand-in for the app's backend: the old generation's tools (utils.HttpInterface, under /v3/):
 * tax calendar types and filing periods per province, tax incentives by category and keyword, user location.
 * Old-generation areas each add a class like this one (one static register method, registered in Handlers)
 * and a seed-*.json file of their own.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

final class OldToolHandlers {
    private OldToolHandlers() { }

    static final int PAGE_SIZE = 10;

    static void register(TaxServer s) {
        Store st = s.store;
        st.load("seed-oldtools.json");

        // 纳税日历：省份的税种（没有该省的税种时用全国通用的，prov 为空），国税 gs、地税 ds
        s.on("/v3/tools/taxcalendar/title", r -> {
            String prov = r.get("prov", "");
            List<Map<String, Object>> types = st.where("taxType", "prov", prov);
            if (types.isEmpty()) types = st.where("taxType", "prov", "");
            List<Map<String, Object>> gs = new ArrayList<>(), ds = new ArrayList<>();
            for (Map<String, Object> t : types)
                ("ds".equals(t.get("dtype")) ? ds : gs).add(Store.row("id", t.get("id"), "dtype", t.get("dtype"), "name", t.get("name")));
            return Store.row("supplement", types.isEmpty() ? "" : types.get(0).get("supplement"), "gs", gs, "ds", ds);
        });
        // 申报期：month 为 "*" 的每月都有；日期按今年给出，不补零（2020-1-15）
        s.on("/v3/tools/taxcalendar/datelist", r -> {
            if (st.find("taxType", "id", r.get("id")) == null) return TaxServer.fail("没有该税种");
            int year = Calendar.getInstance().get(Calendar.YEAR);
            List<Map<String, Object>> dates = new ArrayList<>();
            for (Map<String, Object> p : st.where("taxPeriod", "typeId", r.get("id"))) {
                String month = ShopHandlers.str(p.get("month"));
                for (int m = 1; m <= 12; m++)
                    if ("*".equals(month) || String.valueOf(m).equals(month))
                        dates.add(Store.row("title", p.get("title"), "start", year + "-" + m + "-" + ShopHandlers.num(p.get("startDay")),
                                "end", year + "-" + m + "-" + ShopHandlers.num(p.get("endDay"))));
            }
            return Store.row("id", r.get("id"), "datelist", dates);
        });

        // 税收优惠：一级分类带子分类；子分类或关键字下的条目分页；条目详情
        s.on("/v3/tools/taxdiscount/classlist", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.where("discountClass", "parentId", "")) {
                List<Map<String, Object>> children = new ArrayList<>();
                for (Map<String, Object> ch : st.where("discountClass", "parentId", c.get("id")))
                    children.add(Store.row("id", ch.get("id"), "classname", ch.get("classname")));
                out.add(Store.row("id", c.get("id"), "classname", c.get("classname"), "childDiscountClassList", children));
            }
            return out;
        });
        s.on("/v3/tools/taxdiscount/list", r -> discounts(st.where("discount", "classId", r.get("classid", "")), r));
        s.on("/v3/tools/taxdiscount/find", r -> {
            String key = r.get("keywords", "").trim();
            if (key.isEmpty()) return TaxServer.fail("搜索关键字不能为空");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> d : st.table("discount"))
                if (ShopHandlers.str(d.get("reductionname")).contains(key) || ShopHandlers.str(d.get("name")).contains(key)) rows.add(d);
            return discounts(rows, r);
        });
        s.on("/v3/tools/taxdiscount/detail", r -> {
            Map<String, Object> d = st.find("discount", "id", r.get("id"));
            return d == null ? TaxServer.fail("条目不存在") : ShopHandlers.clean(d);
        });

        // 定位：记下用户所在位置；用户已不存在时答 201
        s.on("/v3/user/uploadlocation", r -> {
            String userid = r.get("userid", "");
            if (!userid.isEmpty() && st.find("user", "id", userid) == null) return new TaxServer.Reply("201", "用户不存在");
            st.insert("location", Store.row("userid", userid, "prov", r.get("prov", ""), "city", r.get("city", ""), "area", r.get("area", ""),
                    "longitude", r.get("longitude", ""), "latitude", r.get("latitude", ""), "createTime", System.currentTimeMillis()));
            return null;
        });
    }

    /** One page of incentive items ({@code page} counts from 1), with the page count beside data. */
    private static TaxServer.Reply discounts(List<Map<String, Object>> rows, TaxServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : Store.page(rows, r.getInt("page", 1), PAGE_SIZE))
            out.add(Store.row("id", d.get("id"), "reductionname", d.get("reductionname")));
        return TaxServer.ok(out).put("page", Store.row("totalPage", Store.totalPage(rows, PAGE_SIZE)));
    }
}
