/*
 * Part of the stand-in for the app's backend: the old generation's service mall (utils.HttpInterface, under
 * /v3/mall/): banners, activities and notices per mall page, category grids, the two-level category pickers,
 * goods (type 1) and business (type 0) lists, hot words and the product search.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MallHandlers {
    private MallHandlers() { }

    static final int PAGE_SIZE = 6;

    static void register(TaxServer s) {
        Store st = s.store;
        st.load("seed-mall.json");

        // 横幅、活动：商城页 type 0 推荐、1 业务、2 商品
        s.on("/v3/mall/banner", r -> without(st.where("fuwuBanner", "type", r.get("type", "")), "type"));
        s.on("/v3/mall/activity", r -> without(st.where("fuwuActivity", "type", r.get("type", "")), "type"));
        s.on("/v3/mall/notice", r -> ShopHandlers.clean(st.table("fuwuNotice")));
        // 分类格子与分类页：type 1 商品、0 业务；二级分类按组
        s.on("/v3/mall/category", r -> without(st.where("fuwuCategory", "type", r.get("type", "")), "type"));
        s.on("/v3/mall/class", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.where("fuwuClass", "type", r.get("type", "")))
                out.add(Store.row("id", c.get("id"), "name", c.get("name")));
            return out;
        });
        s.on("/v3/mall/class/sub", r -> {
            Map<String, Object> c = st.find("fuwuClass", "id", r.get("id", ""));
            return c == null ? TaxServer.fail("分类不存在") : ShopHandlers.clean(c.get("groups"));
        });
        s.on("/v3/mall/hotword", r -> ShopHandlers.clean(st.table("fuwuHotWord")));

        // 推荐按权重 orderindex、排行按销量 selcount，都从大到小
        s.on("/v3/mall/product/recommend", r -> products(sorted(st.where("fuwuProduct", "type", r.get("type", "")), "orderindex", "desc"), r));
        s.on("/v3/mall/product/ranking", r -> products(sorted(st.where("fuwuProduct", "type", r.get("type", "")), "selcount", "desc"), r));
        // 搜索：名称含关键字、商品分类、活动，三者中给出的都要符合；sort 为空时按权重
        s.on("/v3/mall/product/search", r -> {
            String keyword = r.get("keyword", ""), type = r.get("producttype", ""), activity = r.get("activityid", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : st.table("fuwuProduct"))
                if (ShopHandlers.str(p.get("name")).contains(keyword) && (type.isEmpty() || Store.same(p.get("producttype"), type))
                        && (activity.isEmpty() || Store.same(p.get("activityid"), activity))) rows.add(p);
            return products(sorted(rows, r.get("sort", "orderindex"), r.get("order", "desc")), r);
        });
    }

    /** Copies of the rows for the reply, without the given key. */
    private static List<Map<String, Object>> without(List<Map<String, Object>> rows, String key) {
        List<Map<String, Object>> out = ShopHandlers.clean(rows);
        for (Map<String, Object> row : out) row.remove(key);
        return out;
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, String key, String order) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        Comparator<Map<String, Object>> by = Comparator.comparingLong(p -> ShopHandlers.num(p.get(key)));
        out.sort("asc".equals(order) ? by : by.reversed());
        return out;
    }

    /** One page of products ({@code page} counts from 1), prices in fen, with the page count beside data. */
    private static TaxServer.Reply products(List<Map<String, Object>> rows, TaxServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : Store.page(rows, r.getInt("page", 1), PAGE_SIZE))
            out.add(ShopHandlers.clean(Store.row("productid", p.get("id"), "name", p.get("name"), "imgurl", p.get("imgurl"),
                    "price", p.get("price"), "originalprice", p.get("originalprice"), "selcount", p.get("selcount"))));
        return TaxServer.ok(out).put("page", Store.row("totalPage", Store.totalPage(rows, PAGE_SIZE)));
    }
}
