/*
 * Part of the stand-in for the app's backend: products, banners, addresses, orders, payment, recharge, newspaper notices.
 * Prices are kept in fen. Payment stays unpaid: WeChat's unifiedorder answers FAIL and nothing here marks an order paid.
 * The train-ticket order calls (/pzt/...) and the invoice company names are served by TicketHandlers, the invoice
 * membership log by AccountHandlers.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopHandlers {
    private ShopHandlers() { }

    static final int UNPAID = 1001, CANCELLED = 1003, PAPER_UNPAID = 2001, PAPER_VOID = 2006;

    static void register(TaxServer s) {
        Store st = s.store;
        st.load("seed-shop.json");

        // 商城
        s.on("/shop/getBanner", r -> clean(st.table("mallBanner")));
        s.on("/shop/getProductList", r -> {
            String name = r.get("productName", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : st.table("product"))
                if (str(p.get("name")).contains(name)) rows.add(p);
            return clean(Store.page(rows, r.getInt("pageNo", 1), r.getInt("pageSize", 10)));
        });
        s.on("/shop/getProductDetail", r -> {
            Map<String, Object> p = st.find("product", "id", r.get("id"));
            if (p == null) return TaxServer.fail("商品不存在");
            Map<String, Object> d = new LinkedHashMap<>(p);
            d.put("specList", st.where("productSpec", "productId", p.get("id")));
            return clean(d);
        });
        s.on("/article/addReadLog", r -> {
            if (empty(r.get("itemId"))) return TaxServer.fail("缺少 itemId");
            return st.insert("readLog", Store.row("itemId", r.get("itemId"), "userId", r.get("userId"), "type", r.get("type"),
                    "source", r.get("source"), "imei", r.get("imei"), "startTime", System.currentTimeMillis())).get("id");
        });

        // 收货地址
        s.on("/user/getAddressList", r -> {
            if (user(st, r.get("userId")) == null) return TaxServer.fail("用户不存在");
            return clean(st.where("address", "userId", r.get("userId")));
        });
        s.on("/user/addUserPost", r -> saveAddress(st, r));
        s.on("/user/setMainPostAddr", r -> {
            Map<String, Object> a = st.find("address", "id", r.get("id"));
            if (a == null || !Store.same(a.get("userId"), r.get("userId"))) return TaxServer.fail("地址不存在");
            a.put("master", "1".equals(r.get("master")) ? "1" : "0");
            if ("1".equals(a.get("master"))) onlyMaster(st, a);
            return clean(a);
        });
        s.on("/user/delPostAddr", r -> st.delete("address", r.get("id")) ? null : TaxServer.fail("地址不存在"));

        // 积分、下单、话费充值
        s.on("/user/getUserScoreAndDiscount", r -> {
            Map<String, Object> u = user(st, r.get("userId"));
            if (u == null) return TaxServer.fail("用户不存在");
            List<Map<String, Object>> conf = st.table("shopConfig");
            return Store.row("userScore", score(u), "scorePercent", conf.isEmpty() ? 0 : num(conf.get(0).get("scorePercent")));
        });
        s.on("/order/addOrder", r -> {
            Map<String, Object> u = user(st, r.get("userId"));
            if (u == null) return TaxServer.fail("用户不存在");
            Map<String, Object> p = st.find("product", "id", r.get("productId"));
            Map<String, Object> spec = st.find("productSpec", "id", r.get("specId"));
            if (p == null || spec == null || !Store.same(spec.get("productId"), p.get("id"))) return TaxServer.fail("商品或规格不存在");
            int n = r.getInt("num", 0);
            if (n < 1) return TaxServer.fail("数量不正确");
            if (empty(r.get("recieveName")) || empty(r.get("recieveAddress"))) return TaxServer.fail("请填写收货地址");
            long score = r.getInt("score", 0), scorePrice = r.getInt("scorePrice", 0);
            if (score < 0 || score > score(u)) return TaxServer.fail("积分不足");
            long total = num(spec.get("specPrice")) * n;
            scorePrice = Math.max(0, Math.min(scorePrice, total));
            Map<String, Object> o = newOrder(st, r.get("userId"), 0, UNPAID, "待付款");
            o.putAll(Store.row("productId", p.get("id"), "specId", spec.get("id"), "productName", p.get("name"), "specName", spec.get("specName"),
                    "productImg", str(p.get("productImg")).split(",")[0], "num", n, "score", score, "originPrice", num(spec.get("specPrice")),
                    "productTotalPrice", total, "discountPrice", scorePrice, "realPrice", total - scorePrice,
                    "recieveName", r.get("recieveName"), "recievePhone", r.get("recievePhone", ""), "recieveAddress", r.get("recieveAddress"),
                    "clientRemark", r.get("clientRemark", ""), "receiptInfo", r.get("receiptInfo", "")));
            return orderReply(o);
        });
        s.on("/order/recharge", r -> {
            Map<String, Object> u = user(st, r.get("userId"));
            if (u == null) return TaxServer.fail("用户不存在");
            String phone = r.get("recievePhone", "");
            String yuan = r.get("originPrice", "").replaceAll("[^0-9]", "");
            if (!phone.matches("1\\d{10}") || yuan.isEmpty()) return TaxServer.fail("请填写手机号和充值金额");
            long origin = Long.parseLong(yuan) * 100, score = r.getInt("score", -1);
            if (score < 0) return TaxServer.fail("积分不正确");
            if (score > score(u)) return new TaxServer.Reply("10005", "积分不足，不能充值");
            long discount = Math.min(score, origin);
            Map<String, Object> o = newOrder(st, r.get("userId"), 1, UNPAID, "待付款");
            o.putAll(Store.row("productName", "话费充值" + yuan + "元", "specName", phone, "num", 1, "score", score, "originPrice", origin,
                    "productTotalPrice", origin, "discountPrice", discount, "realPrice", origin - discount,
                    "recieveName", "", "recievePhone", phone, "recieveAddress", "", "clientRemark", "", "receiptInfo", ""));
            return orderReply(o);
        });

        // 订单
        s.on("/order/get_order_list", r -> {
            if (user(st, r.get("userId")) == null) return TaxServer.fail("用户不存在");
            String status = r.get("status", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : st.where("order", "userId", r.get("userId")))
                if (status.isEmpty() || Store.same(tab(o), status)) rows.add(o);
            rows.sort(Comparator.comparingLong((Map<String, Object> o) -> num(o.get("createTime"))).reversed());
            return clean(Store.page(rows, r.getInt("pageNo", 1), r.getInt("pageSize", 10)));
        });
        s.on("/order/get_order_detail", r -> {
            Map<String, Object> o = order(st, r.get("id"), r.get("orderNo"));
            return o == null ? TaxServer.fail("订单不存在") : clean(o);
        });
        s.on("/order/cancel_order", r -> {
            String err = cancel(order(st, r.get("id"), r.get("orderNo")));
            return err == null ? null : TaxServer.fail(err);
        });
        s.on("/order/getPaperOrderAddr", r -> clean(st.where("expOrder", "orderNo", r.get("orderNo"))));
        s.on("/order/getExpMes", r -> {
            List<Map<String, Object>> traces = new ArrayList<>();
            for (Map<String, Object> t : st.where("expTrace", "expCompanyNo", r.get("expCompanyNo")))
                if (Store.same(t.get("expCompany"), r.get("expCompany")))
                    traces.add(Store.row("AcceptStation", t.get("AcceptStation"), "AcceptTime", t.get("AcceptTime")));
            traces.sort(Comparator.comparing(t -> str(t.get("AcceptTime"))));
            return TaxServer.ok(null).put("Traces", traces);
        });

        // 微信统一下单（XUtil 以 XML 发来）：支付未开通，始终 FAIL
        s.on("/pay/unifiedorder", r -> ("<xml><return_code>FAIL</return_code>"
                + "<return_msg>商户支付未开通</return_msg></xml>").getBytes(StandardCharsets.UTF_8));

        // 登报（newspaper）
        s.on("/newspaper/index/getParentClassify", r -> coded("200", clean(st.where("paperClassify", "parentId", "0"))));
        s.on("/newspaper/classify/get", r -> {
            if (empty(r.get("parentId1"))) return codedFail("缺少 parentId1");
            return coded("200", clean(st.where("paperClassify", "parentId", r.get("parentId1"))));
        });
        s.on("/newspaper/search/list", r -> {
            String key = r.get("key", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.table("paperClassify")) {
                if (Store.same(c.get("parentId"), "0") || key.isEmpty() || !str(c.get("name")).contains(key)) continue;
                Map<String, Object> parent = st.find("paperClassify", "id", c.get("parentId"));
                out.add(Store.row("id", c.get("id"), "name", c.get("name"), "typeName", parent == null ? "" : parent.get("name")));
            }
            return coded("200", Store.row("searchList", out));
        });
        s.on("/newspaper/case/get", r -> {
            Map<String, Object> c = st.find("paperCase", "typeId", r.get("typeId"));
            if (c == null) return codedFail("没有该业务的范文");
            return coded("200", Store.row("casename", c.get("casename"), "casecontext", c.get("casecontext"), "ptypeid", str(c.get("typeId"))));
        });
        s.on("/newspaper/paper/get", r -> {
            int copies = Math.max(1, r.getInt("panum", 1));
            int chars = r.get("context", "").length();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : st.table("paper")) {
                String prov = str(p.get("province")), city = str(p.get("city"));
                if (!prov.isEmpty() && !prov.equals(r.get("province"))) continue;
                if (!city.isEmpty() && !city.equals(r.get("city"))) continue;
                out.add(Store.row("id", p.get("id"), "name", p.get("name"), "imgpath", p.get("imgpath"), "priv", num(p.get("priv")),
                        "price", yuan(paperPrice(p, chars, copies))));
            }
            return coded("200", clean(out));
        });
        s.on("/newspaper/order/calPrice", r -> {
            Map<String, Object> p = st.find("paper", "id", r.get("paperId"));
            int copies = r.getInt("panum", 0);
            if (p == null || copies < 1) return codedFail("报纸或份数不正确");
            return coded("200", yuan(paperPrice(p, r.get("context", "").length(), copies)));
        });
        s.on("/newspaper/order/submit", r -> {
            if (user(st, r.get("openid")) == null) return codedFail("用户不存在");
            Map<String, Object> p = st.find("paper", "id", r.get("paNaId"));
            Map<String, Object> cate = st.find("paperClassify", "id", r.get("ptypeId"));
            if (p == null || cate == null) return codedFail("报纸或登报业务不存在");
            int copies = r.getInt("postnum", 0);
            String content = r.get("context", "");
            if (copies < 1 || content.isEmpty()) return codedFail("请填写登报内容和份数");
            if (empty(r.get("paper")) || empty(r.get("postphone")) || empty(r.get("paAdr"))) return codedFail("请填写收件信息");
            long total = paperPrice(p, content.length(), copies);
            Map<String, Object> c = st.find("paperCase", "typeId", cate.get("id"));
            Map<String, Object> o = newOrder(st, r.get("openid"), 2, PAPER_UNPAID, "待付款");
            o.putAll(Store.row("payStatus", 0, "paperId", p.get("id"), "paperName", p.get("name"), "ptypeId", cate.get("id"),
                    "cateName", cate.get("name"), "productName", "登报：" + cate.get("name"), "title", c == null ? "" : c.get("casename"),
                    "content", content, "num", copies, "totalPrice", String.valueOf(total), "realPrice", total,
                    "recieveName", r.get("paper"), "recievePhone", r.get("postphone"), "recieveAddress", r.get("paAdr"),
                    "infoImg", r.get("imgs", ""), "source", r.get("source", ""), "clientRemark", "", "receiptInfo", "", "tip", "",
                    "hasAddr", "0", "expectDate", "", "realDate", ""));
            List<Map<String, Object>> apply = new ArrayList<>();
            apply.add(Store.row("applyStatus", "订单已提交，等待付款", "indate", String.valueOf(o.get("createTime"))));
            o.put("paperOrderApplyList", apply);
            return coded("200", Store.row("orderId", o.get("orderNo")));
        });
        s.on("/newspaper/order/cancelOrder", r -> {
            String err = cancel(st.find("order", "orderNo", r.get("pid")));
            return err == null ? coded("200", null) : codedFail(err);
        });
    }

    /** Adds an address (no id) or changes one of the user's; master "1" makes it the only default. */
    static Object saveAddress(Store st, TaxServer.Req r) {
        String userId = r.get("userId");
        if (user(st, userId) == null) return TaxServer.fail("用户不存在");
        for (String k : new String[]{"accepter", "phone", "provinceId", "address"})
            if (empty(r.get(k))) return TaxServer.fail("缺少 " + k);
        Map<String, Object> a;
        if (empty(r.get("id"))) {
            a = st.insert("address", Store.row("userId", userId));
        } else {
            a = st.find("address", "id", r.get("id"));
            if (a == null || !Store.same(a.get("userId"), userId)) return TaxServer.fail("地址不存在");
        }
        for (String k : new String[]{"accepter", "phone", "provinceId", "cityId", "distrectId", "address"}) a.put(k, r.get(k, ""));
        a.put("master", "1".equals(r.get("master")) ? "1" : "0");
        if ("1".equals(a.get("master"))) onlyMaster(st, a);
        return clean(a);
    }

    static Map<String, Object> user(Store st, String id) {
        return empty(id) ? null : st.find("user", "id", id);
    }

    static long score(Map<String, Object> u) {
        return num(u.get("score"));
    }

    static void onlyMaster(Store st, Map<String, Object> a) {
        for (Map<String, Object> b : st.where("address", "userId", a.get("userId")))
            if (b != a) b.put("master", "0");
    }

    static Map<String, Object> order(Store st, String id, String orderNo) {
        return empty(id) ? (empty(orderNo) ? null : st.find("order", "orderNo", orderNo)) : st.find("order", "id", id);
    }

    static Map<String, Object> newOrder(Store st, String userId, int type, int status, String statusText) {
        long now = System.currentTimeMillis();
        Map<String, Object> o = st.insert("order", Store.row("userId", userId, "type", type, "status", status,
                "stringOrderStatus", statusText, "payStatus", 0, "createTime", now, "stringCreateTime", time(now)));
        o.put("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + o.get("id"));
        return o;
    }

    static Map<String, Object> orderReply(Map<String, Object> o) {
        return Store.row("id", o.get("id"), "orderNo", o.get("orderNo"), "name", o.get("productName"),
                "price", yuan(num(o.get("realPrice"))), "createTime", o.get("createTime"));
    }

    /** The status tab (1001 未付款, 1002 处理中, 1003 已完成) a notice order (statuses 20xx) falls under. */
    static long tab(Map<String, Object> o) {
        long status = num(o.get("status"));
        if (num(o.get("type")) <= 1) return status;
        if (status == PAPER_UNPAID) return num(o.get("payStatus")) == 0 ? UNPAID : 1002;
        return CANCELLED;
    }

    /** Cancels an unpaid order; returns why it can't be done, or null. */
    static String cancel(Map<String, Object> o) {
        if (o == null) return "订单不存在";
        long type = num(o.get("type")), status = num(o.get("status"));
        if (type <= 1) {
            if (status != UNPAID) return "订单不能取消";
            o.put("status", CANCELLED);
            o.put("stringOrderStatus", "订单取消");
        } else {
            if (status != PAPER_UNPAID || num(o.get("payStatus")) != 0) return "订单不能取消";
            o.put("status", PAPER_VOID);
            o.put("stringOrderStatus", "已作废");
        }
        return null;
    }

    static long paperPrice(Map<String, Object> p, int chars, int copies) {
        long base = num(p.get("price")) + Math.max(0, chars - num(p.get("baseChars"))) * num(p.get("charPrice"));
        return base * copies;
    }

    static TaxServer.Reply coded(String code, Object data) {
        return new TaxServer.Reply("200", "成功").put("code", code).put("data", data);
    }

    static TaxServer.Reply codedFail(String message) {
        return new TaxServer.Reply("500", message).put("code", "500");
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static long num(Object o) {
        try {
            return (long) Double.parseDouble(String.valueOf(o));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Copies rows for the reply, with whole numbers (Gson reads seed numbers as doubles) written without ".0". */
    @SuppressWarnings("unchecked")
    static <T> T clean(T value) {
        if (value instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) m.put(e.getKey(), clean(e.getValue()));
            return (T) m;
        }
        if (value instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<Object>) value) l.add(clean(o));
            return (T) l;
        }
        if (value instanceof Double && (Double) value == Math.rint((Double) value) && !((Double) value).isInfinite())
            return (T) Long.valueOf(((Double) value).longValue());
        return value;
    }
}
