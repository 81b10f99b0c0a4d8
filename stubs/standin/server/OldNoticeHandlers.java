/*
 * Part of the stand-in for the app's backend: the old generation's self-service newspaper notices (utils.HttpInterface,
 * under /v3/paper/...): notice categories per city, coupons, placing and changing a notice order, the records, a
 * supplementary charge and the message board; and the old address book (/v3/user/address/...), kept in the same
 * address table as the current one. Amounts are in fen; payment stays unpaid (orders stay 2001 待付款).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.server.ShopHandlers.clean;
import static standin.server.ShopHandlers.empty;
import static standin.server.ShopHandlers.num;
import static standin.server.ShopHandlers.str;
import static standin.server.ShopHandlers.user;
import static standin.server.ShopHandlers.yuan;

final class OldNoticeHandlers {
    private OldNoticeHandlers() { }

    static void register(TaxServer s) {
        Store st = s.store;
        st.load("seed-notice.json");

        // 分类：一个分类在本城市（或各城市通用）的下级
        s.on("/v3/paper/sort/list", r -> {
            if (empty(r.get("parentId"))) return TaxServer.fail("缺少 parentId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : inCity(st, r.get("parentId"), r.get("cityCode", ""))) {
                Map<String, Object> row = Store.row("name", c.get("name"), "level", num(c.get("level")), "id", num(c.get("id")),
                        "haveSub", !inCity(st, c.get("id"), r.get("cityCode", "")).isEmpty());
                if (num(c.get("sheetId")) != 0) row.put("sheetId", num(c.get("sheetId")));
                out.add(row);
            }
            return out;
        });

        // 优惠券：未用、未过期且订单金额够了门槛的可用
        s.on("/v3/paper/coupon/list", r -> {
            if (user(st, r.get("userId")) == null) return TaxServer.fail("用户不存在");
            long price = r.getInt("price", 0), now = System.currentTimeMillis();
            List<Map<String, Object>> use = new ArrayList<>(), unUse = new ArrayList<>();
            for (Map<String, Object> c : st.where("coupon", "userId", r.get("userId"))) {
                if ("1".equals(c.get("used"))) continue;
                (num(c.get("outTime")) > now && num(c.get("limitval")) <= price ? use : unUse).add(clean(c));
            }
            return Store.row("useCoupons", use, "unUseCoupons", unUse);
        });

        // 下单与改单（改单只限待付款的）
        s.on("/v3/paper/order/submit", r -> save(st, r, null));
        s.on("/v3/paper/order/update", r -> {
            Map<String, Object> order = json(r.get("paperOrder"));
            Map<String, Object> o = order == null ? null : st.find("noticeOrder", "pid", order.get("pid"));
            if (o == null || !Store.same(o.get("userId"), order.get("userId"))) return TaxServer.fail("订单不存在");
            if (num(o.get("status")) != ShopHandlers.PAPER_UNPAID) return TaxServer.fail("只有待付款的订单可以修改");
            return save(st, r, o);
        });

        // 登报记录与详情（新的在前）
        s.on("/v3/paper/order/list", r -> {
            if (user(st, r.get("userId")) == null) return TaxServer.fail("用户不存在");
            List<Map<String, Object>> rows = newestFirst(st.where("noticeOrder", "userId", r.get("userId")));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : Store.page(rows, r.getInt("pageNo", 1), r.getInt("pageSize", 10)))
                out.add(Store.row("pid", o.get("pid"), "status", str(o.get("status")), "realDate", o.get("realDate"),
                        "cateName", o.get("cateName"), "logo", o.get("logo"), "expectDate", o.get("expectDate")));
            return out;
        });
        s.on("/v3/paper/order/detail", r -> {
            Map<String, Object> o = st.find("noticeOrder", "pid", r.get("pid"));
            return o == null ? TaxServer.fail("订单不存在") : clean(o);
        });
        // 补交费用：付过款的订单按真实总价补差，补交的一笔同样待付款
        s.on("/v3/paper/order/addprice", r -> {
            Map<String, Object> o = st.find("noticeOrder", "pid", r.get("pid"));
            if (o == null) return TaxServer.fail("订单不存在");
            if (num(o.get("status")) == ShopHandlers.PAPER_UNPAID) return TaxServer.fail("订单尚未付款");
            int price = r.getInt("price", 0);
            if (price <= 0) return TaxServer.fail("请填写补交金额");
            o.put("addPrice", price);
            return Store.row("pid", o.get("pid"), "payPrice", yuan(price));
        });

        // 留言板：用户自己的留言与回复（新的在前）
        s.on("/v3/paper/message/list", r -> {
            if (user(st, r.get("userId")) == null) return TaxServer.fail("用户不存在");
            List<Map<String, Object>> rows = newestFirst(st.where("noticeMessage", "userId", r.get("userId")));
            return clean(Store.page(rows, r.getInt("pageNo", 1), r.getInt("pageSize", 10)));
        });
        s.on("/v3/paper/message/add", r -> {
            if (user(st, r.get("userId")) == null) return TaxServer.fail("用户不存在");
            if (empty(r.get("question"))) return TaxServer.fail("请填写留言内容");
            st.insert("noticeMessage", Store.row("userId", r.get("userId"), "question", r.get("question").trim(), "answer", "",
                    "createTime", System.currentTimeMillis(), "answerTime", ""));
            return null;
        });

        // 收货地址（与新版同一张表）
        s.on("/v3/user/address/list", r -> {
            if (user(st, r.get("userId")) == null) return TaxServer.fail("用户不存在");
            return clean(st.where("address", "userId", r.get("userId")));
        });
        s.on("/v3/user/address/save", r -> ShopHandlers.saveAddress(st, r));
        s.on("/v3/user/address/setdefault", r -> {
            Map<String, Object> a = st.find("address", "id", r.get("id"));
            if (a == null || !Store.same(a.get("userId"), r.get("userId"))) return TaxServer.fail("地址不存在");
            a.put("master", "1");
            ShopHandlers.onlyMaster(st, a);
            return new TaxServer.Reply("200", "已设为默认地址");
        });
        s.on("/v3/user/address/delete", r -> st.delete("address", r.get("id"))
                ? new TaxServer.Reply("200", "地址已删除") : TaxServer.fail("地址不存在"));
    }

    private static List<Map<String, Object>> inCity(Store st, Object parentId, String cityCode) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.where("noticeSort", "parentId", parentId))
            if (empty(str(c.get("cityCode"))) || Store.same(c.get("cityCode"), cityCode)) out.add(c);
        return out;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparingLong((Map<String, Object> o) -> num(o.get("createTime"))).reversed());
        return rows;
    }

    private static Map<String, Object> json(String text) {
        try {
            return new Gson().fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Checks and keeps a new order (o null) or the changes to one; answers its number and what is to pay (yuan). */
    private static Object save(Store st, TaxServer.Req r, Map<String, Object> o) {
        Map<String, Object> order = json(r.get("paperOrder")), addr = json(r.get("paperOrderAddr"));
        if (order == null || addr == null) return TaxServer.fail("订单数据不正确");
        if (user(st, str(order.get("userId"))) == null) return TaxServer.fail("用户不存在");
        if (empty(str(order.get("content")))) return TaxServer.fail("请填写登报内容");
        if (empty(str(order.get("expectDate")))) return TaxServer.fail("请选择刊登日期");
        boolean exp = num(order.get("isExp")) == 1;
        if (exp && (empty(str(addr.get("expAccepter"))) || empty(str(addr.get("expAddress"))))) return TaxServer.fail("请选择收货地址");
        long total = num(r.get("totalPrice"));
        if (total <= 0) return TaxServer.fail("订单金额不正确");
        Map<String, Object> coupon = null;
        if (!empty(str(order.get("couponId")))) {
            coupon = st.find("coupon", "id", order.get("couponId"));
            if (coupon == null || !Store.same(coupon.get("userId"), order.get("userId")) || ("1".equals(coupon.get("used")) && (o == null || !Store.same(coupon.get("id"), o.get("couponId"))))
                    || num(coupon.get("outTime")) <= System.currentTimeMillis()) return TaxServer.fail("优惠券不可用");
        }
        if (o == null) {
            o = st.insert("noticeOrder", Store.row("userId", str(order.get("userId")), "status", String.valueOf(ShopHandlers.PAPER_UNPAID),
                    "stringOrderStatus", "待付款", "createTime", System.currentTimeMillis(), "realDate", null));
            o.put("pid", "DB" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + o.get("id"));
        }
        if (coupon != null) coupon.put("used", "1");
        Map<String, Object> sort = st.find("noticeSort", "id", num(order.get("cateId")));
        Map<String, Object> paper = st.find("paper", "id", num(order.get("paperId")));
        for (String k : new String[]{"cityCode", "cateId", "sheetId", "paperId", "ruleId", "title", "content", "certNumber",
                "expectDate", "paperNum", "price", "infoImg", "couponId"})
            o.put(k, order.get(k));
        o.putAll(Store.row("cateName", sort == null ? "" : sort.get("name"), "logo", paper == null ? "" : paper.get("imgpath"),
                "totalPrice", String.valueOf(total), "userCoupons", coupon == null ? null : Store.row("id", coupon.get("id"), "name", coupon.get("name"))));
        Object receipt = order.get("receiptInfo");
        if (receipt != null) addr.put("receiptInfo", receipt);
        else addr.remove("receiptInfo");
        o.put("expOrder", exp ? addr : null);
        return Store.row("pid", o.get("pid"), "payPrice", yuan(total));
    }
}
