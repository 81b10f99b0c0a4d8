/*
 * Part of the stand-in for the app's backend: train-ticket passengers and orders, invoices and invoice titles.
 *
 * The ticket service (/pzt) answers with "code" beside "status" (most of its callers read "code"; the
 * two pay calls expect code 0). Money of the ticket service is in fen. Invoices are checked against
 * the seeded table "taxReceipt", which stands for the tax office's records.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class TicketHandlers {
    private TicketHandlers() { }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final List<String> CHECK_CODE_TYPES = Arrays.asList("04", "10", "11", "14");
    private static final List<String> MONEY_TYPES = Arrays.asList("01", "02", "03");
    private static final List<String> TYPES = Arrays.asList("01", "02", "03", "04", "10", "11", "14", "15");

    static void register(TaxServer s) {
        Store st = s.store;
        st.load("seed-ticket.json");
        train(s, st);
        trainOrders(s, st);
        invoices(s, st);
        invoiceCheck(s, st);
        titles(s, st);
    }

    // ---- train tickets: phone binding, passengers, tickets ----

    private static void train(TaxServer s, Store st) {
        s.on("/pzt/user/sendMessage", r -> {
            String phone = r.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) return pztFail("手机号格式不正确");
            st.issueCode(phone);
            return pzt(null);
        });
        s.on("/pzt/user/bindPhone", r -> {
            String phone = r.get("phone");
            String openid = r.get("openid");
            if (user(st, openid) == null) return pztFail("用户不存在");
            if (!st.useCode(phone, r.get("yzmCode"))) return pztFail("验证码错误");
            Map<String, Object> bind = st.find("trainBind", "openid", openid);
            if (bind == null) bind = st.insert("trainBind", Store.row("openid", openid));
            bind.put("userPhone", phone);
            return pzt(Store.row("userPhone", phone));
        });
        s.on("/pzt/trainRemark/getRemark", r -> {
            List<Map<String, Object>> t = st.table("trainRemark");
            return pzt(t.isEmpty() ? null : pick(t.get(0), "remark", "timequantum"));
        });
        s.on("/pzt/trainIdCards/get", r -> pzt(st.table("trainIdCard")));

        s.on("/pzt/trainTicketUser/getTrainTicketUserList", r ->
                pzt(empty(r.get("currPhone")) ? new ArrayList<>() : st.where("trainTicketUser", "currPhone", r.get("currPhone"))));
        s.on("/pzt/trainTicketUser/addNewTrainTicketUser", r -> {
            if (empty(r.get("name")) || empty(r.get("idcardno"))) return pztFail("请填写姓名和证件号");
            String phone = r.get("currPhone");
            if (empty(phone) || st.find("trainBind", "userPhone", phone) == null) return pztFail("请先绑定手机号");
            for (Map<String, Object> p : st.where("trainTicketUser", "currPhone", phone))
                if (r.get("idcardno").equalsIgnoreCase(str(p.get("idcardno")))) return pztFail("该乘车人已存在");
            Map<String, Object> p = Store.row("currPhone", phone, "openid", r.get("openid"),
                    "idcardType", str(st.table("trainIdCard").isEmpty() ? "1" : st.table("trainIdCard").get(0).get("id")));
            return pzt(st.insert("trainTicketUser", passenger(st, r, p)));
        });
        s.on("/pzt/trainTicketUser/updateTrainTicketUser", r -> {
            Map<String, Object> p = st.find("trainTicketUser", "id", r.get("id"));
            if (p == null) return pztFail("乘车人不存在");
            if (empty(r.get("name")) || empty(r.get("idcardno"))) return pztFail("请填写姓名和证件号");
            return pzt(passenger(st, r, p));
        });
        s.on("/pzt/trainTicketUser/delTrainUser", r ->
                st.delete("trainTicketUser", r.get("id")) ? pzt(null) : pztFail("乘车人不存在"));

        s.on("/pzt/trainOrder/uploadInfoImg", r -> {
            String name = r.get("file");
            if (empty(name)) return pztFail("请选择图片");
            String imgsrc = "/" + name;
            st.insert("trainUpload", Store.row("imgsrc", imgsrc, "bytes", r.parts.get("file"), "createTime", now()));
            return pzt(Store.row("imgsrc", imgsrc));
        });

        s.on("/pzt/trainDetail/addNewTicket", r -> {
            String phone = r.get("currPhone");
            String no = r.get("tickettradeno");
            if (empty(phone) || st.find("trainBind", "userPhone", phone) == null) return pztFail("请先绑定手机号");
            if (no == null || !no.matches("[Ee]\\d{9}")) return pztFail("取票号格式不正确");
            if (empty(r.get("tradedate"))) return pztFail("请选择乘车日期");
            List<Map<String, Object>> people;
            try {
                people = new Gson().fromJson(r.get("peopleList"), new TypeToken<List<Map<String, Object>>>() { }.getType());
            } catch (RuntimeException e) {
                people = null;
            }
            Map<String, Map<String, Object>> adults = new LinkedHashMap<>();
            Map<String, Integer> children = new LinkedHashMap<>();
            if (people != null)
                for (Map<String, Object> p : people) {
                    if (Boolean.TRUE.equals(p.get("ishaveChildren"))) children.merge(str(p.get("id")), 1, Integer::sum);
                    else adults.putIfAbsent(str(p.get("id")), p);
                }
            if (adults.isEmpty()) return pztFail("请选择乘车人");
            Map<String, Object> order = empty(r.get("orderid")) ? null : st.find("trainOrder", "orderid", r.get("orderid"));
            if (order != null) {
                if (!"0".equals(str(order.get("paystatus")))) return pztFail("订单已支付，不能再添加车票");
                for (Map<String, Object> t : st.where("trainDetail", "orderid", order.get("orderid")))
                    if (no.equalsIgnoreCase(str(t.get("tickettradeno")))) return pztFail("该取票号已添加");
            } else {
                order = st.insert("trainOrder", Store.row("phone", phone, "openid", r.get("openid"), "paystatus", "0", "status", "0",
                        "remark", null, "handleRemark", null, "createTime", now()));
                order.put("orderid", "T" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + order.get("id"));
            }
            for (Map.Entry<String, Map<String, Object>> e : adults.entrySet()) {
                int kids = children.getOrDefault(e.getKey(), 0);
                st.insert("trainDetail", Store.row("orderid", order.get("orderid"), "tickettradeno", no.toUpperCase(),
                        "idcardname", e.getValue().get("idcardname"), "idcardcode", e.getValue().get("idcardno"),
                        "havechildren", kids > 0 ? 1 : 0, "ticketnum", 1 + kids, "tradedate", r.get("tradedate"),
                        "screenshot", r.get("screenshot", ""), "ticketphone", r.get("ticketphone"), "isgoback", r.getInt("isgoback", 0),
                        "scene", r.get("scene"), "isdeleted", 0, "passengerId", e.getKey()));
            }
            return pzt(order.get("orderid"));
        });
        s.on("/pzt/trainDetail/getTrainTickList", r -> {
            Map<String, Object> order = st.find("trainOrder", "orderid", r.get("orderid"));
            if (order == null) return pztFail("订单不存在");
            List<Map<String, Object>> tickets = st.where("trainDetail", "orderid", order.get("orderid"));
            int n = ticketNum(tickets);
            return pzt(Store.row("price", n * ticketPrice(st), "ticketNum", n, "tdList", tickets)).put("count", tickets.size());
        });
        s.on("/pzt/trainDetail/delTrainTicket", r -> {
            Map<String, Object> t = st.find("trainDetail", "id", r.get("id"));
            if (t == null) return pztFail("车票不存在");
            Map<String, Object> order = st.find("trainOrder", "orderid", t.get("orderid"));
            if (order != null && !"0".equals(str(order.get("paystatus")))) return pztFail("订单已支付，不能删除车票");
            st.delete("trainDetail", str(t.get("id")));
            return pzt(null);
        });
    }

    // ---- train-ticket orders: mailing address, postage, payment (never completed), list, cancel ----

    private static void trainOrders(TaxServer s, Store st) {
        s.on("/pzt/trainOrder/judegeOrderIsExits", r -> pzt(st.find("trainOrder", "orderid", r.get("orderid")) != null));
        s.on("/pzt/trainOrder/delOrderByOrderId", r -> {
            Map<String, Object> order = st.find("trainOrder", "orderid", r.get("orderid"));
            if (order == null) return pztFail("订单不存在");
            if (!"0".equals(str(order.get("paystatus")))) return pztFail("订单已支付，不能删除");
            st.table("trainDetail").removeIf(t -> Store.same(t.get("orderid"), order.get("orderid")));
            st.delete("trainOrder", str(order.get("id")));
            return pzt(null);
        });
        s.on("/pzt/area/getGov", r -> {
            if (empty(r.get("parentId"))) return pztFail("缺少上级地区");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : st.where("gov", "parentId", r.get("parentId"))) out.add(pick(g, "codeId", "name"));
            return pzt(out);
        });
        s.on("/pzt/trainOrder/getPostPrice", r -> {
            if (empty(r.get("province"))) return pztFail("请选择省份");
            return pzt(Store.row("price", postage(st, r.get("province"))));
        });
        s.on("/pzt/trainOrder/updateOrderAddr", r -> {
            Map<String, Object> order = st.find("trainOrder", "orderid", r.get("orderid"));
            if (order == null) return pztFail("订单不存在");
            if (!Store.same(order.get("phone"), r.get("phone"))) return pztFail("无权修改该订单");
            if (!"0".equals(str(order.get("paystatus")))) return pztFail("订单已支付");
            if (st.where("trainDetail", "orderid", order.get("orderid")).isEmpty()) return pztFail("订单中没有车票");
            for (String k : new String[]{"receiptname", "receipttel", "province", "city", "receiptaddr"})
                if (empty(r.get(k))) return pztFail("请填写完整的邮寄信息");
            for (String k : new String[]{"receiptname", "receipttel", "province", "city", "area", "receiptaddr"}) order.put(k, r.get(k));
            order.put("remark", empty(r.get("remark")) ? null : r.get("remark"));
            order.put("postage", postage(st, r.get("province")));
            return pzt(order.get("orderid"));
        });
        s.on("/pzt/appPay/pay", r -> {
            Map<String, Object> order = st.find("trainOrder", "orderid", r.get("pid"));
            String err = payError(order);
            if (err != null) return pztFail(err);
            String amount = String.format("%.2f", orderPrice(st, order) / 100.0);
            String orderStr = "app_id=standin&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + now().replace(' ', '+')
                    + "&biz_content=" + java.net.URLEncoder.encode("{\"out_trade_no\":\"" + order.get("orderid") + "\",\"total_amount\":\"" + amount
                    + "\",\"subject\":\"火车票报销凭证打印\"}", "UTF-8");
            return payReply(Store.row("orderStr", orderStr));
        });
        s.on("/pzt/appPay/appWechatPay", r -> {
            Map<String, Object> order = st.find("trainOrder", "orderid", r.get("orderId"));
            String err = payError(order);
            if (err != null) return pztFail(err);
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String prepay = "wx" + md5(order.get("orderid") + nonce).substring(0, 28);
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            return payReply(Store.row("nonceStr", nonce, "prepay_id", prepay, "timeStamp", time,
                    "sign", md5("noncestr=" + nonce + "&prepayid=" + prepay + "&timestamp=" + time).toUpperCase()));
        });
        s.on("/pzt/trainOrder/getTrainOrderList", r -> {
            String pay = r.get("payStatus", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : st.where("trainOrder", "phone", r.get("phone", "-"))) {
                if ("-1".equals(str(o.get("status"))) && "0".equals(str(o.get("paystatus")))) continue;
                if ((pay.equals("0") || pay.equals("1")) && !pay.equals(str(o.get("paystatus")))) continue;
                rows.add(0, o);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : Store.page(rows, r.getInt("pageNo", 1), 10)) out.add(orderView(st, o));
            return pzt(out).put("total", rows.size());
        });
        s.on("/pzt/trainOrder/cancelOrder", r -> {
            Map<String, Object> order = st.find("trainOrder", "orderid", r.get("orderid"));
            if (order == null) return pztFail("订单不存在");
            if ("-1".equals(str(order.get("status")))) return pztFail("订单已取消");
            if (!"0".equals(str(order.get("paystatus")))) return pztFail("订单已支付，请联系客服退款");
            order.put("status", "-1");
            return pzt(null);
        });
    }

    // ---- invoices: quota, save, list, detail, delete, e-mail export, company names ----

    private static void invoices(TaxServer s, Store st) {
        s.on("/newswjx/tools/receipt/limit", r -> {
            if (user(st, r.get("userid")) == null) return TaxServer.fail("用户不存在");
            return Store.row("vip", vip(st, r.get("userid")) ? 1 : 0, "monthlimit", monthLimit(st), "monthenter", monthEntered(st, r.get("userid")));
        });
        s.on("/newswjx/tools/receipt/receipt_save", r -> {
            String uid = r.get("userid");
            if (user(st, uid) == null) return TaxServer.fail("用户不存在");
            String code = r.get("receiptCode", "");
            String number = r.get("receiptNumber", "");
            String type = r.get("receiptType", "");
            if (!code.matches("\\d{10}|\\d{12}")) return TaxServer.fail("发票代码格式不正确");
            if (!number.matches("\\d{8}")) return TaxServer.fail("发票号码格式不正确");
            if (!TYPES.contains(type)) return TaxServer.fail("发票类型不正确");
            if (!r.get("receiptDate", "").matches("\\d{8}")) return TaxServer.fail("开票日期格式不正确");
            if (CHECK_CODE_TYPES.contains(type) && !r.get("receiptCheck", "").matches("\\d{6}")) return TaxServer.fail("请填写校验码后六位");
            if (MONEY_TYPES.contains(type) && Double.isNaN(money(r.get("receiptMoney")))) return TaxServer.fail("请填写开票金额");
            Map<String, Object> row = null;
            if (!empty(r.get("receiptId"))) {
                row = mine(st, "receipt", r.get("receiptId"), "userid", uid);
                if (row == null) return TaxServer.fail("发票不存在");
            }
            for (Map<String, Object> inv : st.where("receipt", "userid", uid))
                if (inv != row && code.equals(inv.get("receiptCode")) && number.equals(inv.get("receiptNumber"))) return TaxServer.fail("发票已录入");
            if (row == null) {
                if (!vip(st, uid) && monthEntered(st, uid) >= monthLimit(st)) return TaxServer.fail("本月免费录入次数已用完，开通会员后可继续录入");
                row = st.insert("receipt", Store.row("userid", uid, "createTime", now()));
                st.insert("receiptEntry", Store.row("userid", uid, "receiptId", row.get("id"), "month", LocalDate.now().toString().substring(0, 7)));
            }
            row.keySet().retainAll(Arrays.asList("id", "userid", "createTime"));
            row.put("receiptCode", code);
            row.put("receiptNumber", number);
            row.put("receiptType", type);
            row.put("receiptDate", r.get("receiptDate"));
            row.put("receiptMoney", r.get("receiptMoney", ""));
            row.put("receiptCheck", r.get("receiptCheck", ""));
            row.put("receiptOpen", "1".equals(r.get("receiptOpen")) ? "1" : "0");
            row.put("receiptCheckStatus", "0");
            row.put("area", area(st, code));
            return new TaxServer.Reply("200", "录入成功").put("data", row.get("id"));
        });
        s.on("/newswjx/tools/receipt/receipt_list", r -> {
            if (user(st, r.get("userid")) == null) return TaxServer.fail("用户不存在");
            List<Map<String, Object>> rows = filter(st, r);
            sort(rows, r.get("sort", ""), r.get("order", ""));
            int page = r.getInt("pageNo", 1);
            int size = Math.max(1, r.getInt("pageSize", 10));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : Store.page(rows, page, size))
                out.add(pick(row, "id", "receiptCode", "receiptNumber", "receiptType", "receiptDate", "receiptMoney", "receiptCheck",
                        "receiptOpen", "receiptCheckStatus", "receiptXfmc", "receiptGfmc", "area", "createTime"));
            return TaxServer.ok(out).put("page", Store.row("pageNo", page, "pageSize", size, "totalCount", rows.size(),
                    "totalPage", Store.totalPage(rows, size)));
        });
        s.on("/newswjx/tools/receipt/receipt_detail", r -> {
            Map<String, Object> row = mine(st, "receipt", r.get("receiptId"), "userid", r.get("userid"));
            if (row == null) return TaxServer.fail("发票不存在");
            String[] base = {"id", "receiptCode", "receiptNumber", "receiptType", "receiptDate", "receiptMoney", "receiptCheck",
                    "receiptOpen", "receiptCheckStatus", "area", "createTime"};
            if (row.get("receiptGfmc") == null) return pick(row, base);
            Map<String, Object> out = pick(row, base);
            out.putAll(pick(row, "receiptXfmc", "receiptGfmc", "je", "se", "sl", "content"));
            return out;
        });
        s.on("/newswjx/tools/receipt/receipt_delete", r -> {
            int n = 0;
            for (String id : r.get("receiptIds", "").split(","))
                if (!id.trim().isEmpty() && mine(st, "receipt", id.trim(), "userid", r.get("userid")) != null && st.delete("receipt", id.trim())) n++;
            return n == 0 ? TaxServer.fail("发票不存在") : new TaxServer.Reply("200", "已删除" + n + "张发票").put("data", n);
        });
        s.on("/newswjx/tools/receipt/receipt_email", r -> {
            String uid = r.get("userid");
            if (user(st, uid) == null) return TaxServer.fail("用户不存在");
            String email = r.get("email", "").trim();
            if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) return TaxServer.fail("请输入正确的邮箱地址");
            List<Map<String, Object>> rows = filter(st, r);
            if (rows.isEmpty()) return TaxServer.fail("没有符合条件的发票");
            List<String> ids = new ArrayList<>();
            for (Map<String, Object> row : rows) ids.add(str(row.get("id")));
            st.insert("receiptEmail", Store.row("userid", uid, "email", email, "receiptIds", String.join(",", ids), "createTime", now()));
            return new TaxServer.Reply("200", "已发送" + rows.size() + "张发票至" + email).put("data", rows.size());
        });
        s.on("/newswjx/tools/receipt/receipt_company_name_list", r -> {
            if (user(st, r.get("userid")) == null) return TaxServer.fail("用户不存在");
            String key = "1".equals(r.get("type")) ? "receiptGfmc" : "receiptXfmc";
            String term = r.get("term", "");
            Set<String> names = new LinkedHashSet<>();
            for (Map<String, Object> row : st.where("receipt", "userid", r.get("userid"))) {
                String name = (String) row.get(key);
                if (name != null && name.contains(term)) names.add(name);
            }
            return new ArrayList<>(names);
        });
    }

    // ---- invoice check: captcha image, then the check against the tax office's records ----

    private static void invoiceCheck(TaxServer s, Store st) {
        s.on("/newswjx/tools/receipt/get_receipt_code", r -> {
            if (user(st, r.get("userId")) == null) return TaxServer.fail("用户不存在");
            String code = r.get("receiptCode", "");
            String number = r.get("receiptNumber", "");
            if (findInvoice(st, r.get("userId"), code, number) == null) return TaxServer.fail("发票不存在");
            String key = "receipt:" + code + ":" + number;
            String time = now();
            return Store.row("data", Store.row("dat", captcha(st.issueCode(key)), "yzmSj", time, "jmmy", md5(key + time),
                    "state", "00", "oldweb", "0"));
        });
        s.on("/newswjx/tools/receipt/check_receipt_code", r -> {
            String uid = r.get("userId");
            if (user(st, uid) == null) return TaxServer.fail("用户不存在");
            Map<String, Object> row = empty(r.get("receiptId")) ? findInvoice(st, uid, r.get("receiptCode"), r.get("receiptNumber"))
                    : mine(st, "receipt", r.get("receiptId"), "userid", uid);
            if (row == null) return TaxServer.fail("发票不存在");
            if (!st.useCode("receipt:" + row.get("receiptCode") + ":" + row.get("receiptNumber"), r.get("yzm"))) return TaxServer.fail("验证码错误或已失效");
            Map<String, Object> t = null;
            for (Map<String, Object> x : st.where("taxReceipt", "receiptCode", row.get("receiptCode")))
                if (Store.same(x.get("receiptNumber"), row.get("receiptNumber"))) t = x;
            int result;
            if (t == null) result = 3;
            else if (Boolean.TRUE.equals(t.get("void"))) result = 4;
            else if (!Store.same(t.get("receiptDate"), row.get("receiptDate"))) result = 2;
            else if (MONEY_TYPES.contains(row.get("receiptType")))
                result = Math.abs(money(t.get("receiptMoney")) - money(row.get("receiptMoney"))) < 0.005 ? 1 : 2;
            else {
                String full = str(t.get("checkCode"));
                result = full.length() >= 6 && full.substring(full.length() - 6).equals(row.get("receiptCheck")) ? 1 : 2;
            }
            row.keySet().removeAll(Arrays.asList("receiptXfmc", "receiptGfmc", "je", "se", "sl", "content"));
            if (result == 1) row.putAll(pick(t, "receiptXfmc", "receiptGfmc", "je", "se", "sl", "content"));
            row.put("receiptCheckStatus", String.valueOf(result));
            row.put("checkTime", now());
            return Store.row("receiptCheckStatus", result);
        });
    }

    // ---- invoice titles ----

    private static void titles(TaxServer s, Store st) {
        s.on("/newswjx/user/getReceiptTitleList", r -> {
            if (user(st, r.get("userId")) == null) return TaxServer.fail("用户不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : st.where("receiptTitle", "userId", r.get("userId"))) out.add(pick(t, "id", "name", "taxNum", "master"));
            return out;
        });
        s.on("/newswjx/user/addReceiptTitle", r -> {
            String uid = r.get("userId");
            if (user(st, uid) == null) return TaxServer.fail("用户不存在");
            if (empty(r.get("name"))) return TaxServer.fail("请输入公司名称");
            String tax = r.get("taxNum", "").trim();
            if (!tax.isEmpty() && !tax.matches("[0-9A-Za-z]{15,20}")) return TaxServer.fail("纳税人识别号格式不正确");
            Map<String, Object> t;
            if (empty(r.get("id"))) t = st.insert("receiptTitle", Store.row("userId", uid, "master", "0"));
            else if ((t = mine(st, "receiptTitle", r.get("id"), "userId", uid)) == null) return TaxServer.fail("发票抬头不存在");
            t.put("name", r.get("name").trim());
            t.put("taxNum", tax.toUpperCase());
            if ("1".equals(r.get("master"))) setMaster(st, t);
            return pick(t, "id", "name", "taxNum", "master");
        });
        s.on("/newswjx/user/setMainTitle", r -> {
            Map<String, Object> t = mine(st, "receiptTitle", r.get("id"), "userId", r.get("userId"));
            if (t == null) return TaxServer.fail("发票抬头不存在");
            if ("1".equals(r.get("master"))) setMaster(st, t);
            else t.put("master", "0");
            return null;
        });
        s.on("/newswjx/user/delTitle", r -> st.delete("receiptTitle", r.get("id")) ? null : TaxServer.fail("发票抬头不存在"));
    }

    // ---- helpers ----

    private static TaxServer.Reply pzt(Object data) {
        return new TaxServer.Reply("200", "成功").put("code", 200).put("msg", "成功").put("data", data);
    }

    private static TaxServer.Reply pztFail(String message) {
        return new TaxServer.Reply("500", message).put("code", 500).put("msg", message);
    }

    private static TaxServer.Reply payReply(Object data) {
        return new TaxServer.Reply("200", "成功").put("code", 0).put("msg", "成功").put("data", data);
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o).replaceAll("\\.0$", "");
    }

    private static int num(Object o) {
        try {
            return (int) Math.round(Double.parseDouble(String.valueOf(o)));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double money(Object o) {
        try {
            return Double.parseDouble(String.valueOf(o).trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static Map<String, Object> user(Store st, String id) {
        return empty(id) ? null : st.find("user", "id", id);
    }

    /** The row of the table with this id, if it belongs to the owner. */
    private static Map<String, Object> mine(Store st, String table, String id, String ownerKey, String owner) {
        Map<String, Object> row = empty(id) || empty(owner) ? null : st.find(table, "id", id);
        return row != null && Store.same(row.get(ownerKey), owner) ? row : null;
    }

    private static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) if (row.containsKey(k)) out.put(k, row.get(k));
        return out;
    }

    private static Map<String, Object> passenger(Store st, TaxServer.Req r, Map<String, Object> p) {
        p.put("name", r.get("name").trim());
        p.put("idcardno", r.get("idcardno").trim());
        p.put("phone", r.get("phone", ""));
        p.put("sex", "1".equals(r.get("sex")) ? "1" : "0");
        if (st.find("trainIdCard", "id", r.get("idcardType")) != null) p.put("idcardType", r.get("idcardType"));
        return p;
    }

    private static int ticketNum(List<Map<String, Object>> tickets) {
        int n = 0;
        for (Map<String, Object> t : tickets) n += num(t.get("ticketnum"));
        return n;
    }

    private static int ticketPrice(Store st) {
        List<Map<String, Object>> c = st.table("trainConfig");
        return c.isEmpty() ? 1000 : num(c.get(0).get("ticketPrice"));
    }

    private static int postage(Store st, String province) {
        Map<String, Object> p = st.find("trainPostPrice", "province", province);
        if (p == null) p = st.find("trainPostPrice", "province", "default");
        return p == null ? 0 : num(p.get("price"));
    }

    private static int orderPrice(Store st, Map<String, Object> order) {
        return ticketNum(st.where("trainDetail", "orderid", order.get("orderid"))) * ticketPrice(st) + num(order.get("postage"));
    }

    private static String payError(Map<String, Object> order) {
        if (order == null) return "订单不存在";
        if ("-1".equals(str(order.get("status")))) return "订单已取消";
        if (!"0".equals(str(order.get("paystatus")))) return "订单已支付";
        if (order.get("receiptaddr") == null) return "请先填写邮寄地址";
        return null;
    }

    private static Map<String, Object> orderView(Store st, Map<String, Object> o) {
        Set<String> nos = new LinkedHashSet<>();
        for (Map<String, Object> t : st.where("trainDetail", "orderid", o.get("orderid"))) nos.add(str(t.get("tickettradeno")));
        return Store.row("orderid", o.get("orderid"), "paystatus", str(o.get("paystatus")), "status", num(o.get("status")),
                "phone", o.get("phone"), "price", orderPrice(st, o), "ticketTradeNo", String.join(",", nos),
                "remark", o.get("remark"), "handleRemark", o.get("handleRemark"), "createTime", o.get("createTime"));
    }

    /** Invoice-tool membership, which only a paid membership order (AccountHandlers) gives. */
    private static boolean vip(Store st, String uid) {
        return AccountHandlers.vipUntil(st, uid) > System.currentTimeMillis();
    }

    private static int monthLimit(Store st) {
        List<Map<String, Object>> c = st.table("receiptConfig");
        return c.isEmpty() ? 0 : num(c.get(0).get("monthlimit"));
    }

    private static int monthEntered(Store st, String uid) {
        String month = LocalDate.now().toString().substring(0, 7);
        int n = 0;
        for (Map<String, Object> e : st.where("receiptEntry", "userid", uid)) if (month.equals(e.get("month"))) n++;
        return n;
    }

    private static Map<String, Object> findInvoice(Store st, String uid, String code, String number) {
        for (Map<String, Object> row : st.where("receipt", "userid", uid))
            if (Store.same(row.get("receiptCode"), code) && Store.same(row.get("receiptNumber"), number)) return row;
        return null;
    }

    /** Region of an invoice code: digits 1-4 of a 10-digit code, 2-5 of a 12-digit one. */
    private static String area(Store st, String code) {
        String p = code.length() == 12 ? code.substring(1, 5) : code.substring(0, 4);
        Map<String, Object> a = st.find("receiptArea", "code", p);
        if (a == null) a = st.find("receiptArea", "code", p.substring(0, 2) + "00");
        return a == null ? "" : str(a.get("name"));
    }

    private static List<Map<String, Object>> filter(Store st, TaxServer.Req r) {
        String[] dates = range(r.get("start"), r.get("end"));
        String[] created = range(r.get("start_creat"), r.get("end_creat"));
        String[] area = dateArea(r.get("dateArea"));
        double low = money(r.get("low"));
        double high = money(r.get("high"));
        String open = r.get("open", "");
        String status = r.get("status", "");
        String sale = r.get("sale", "");
        String buy = r.get("buy", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : st.where("receipt", "userid", r.get("userid"))) {
            String date = str(row.get("receiptDate"));
            String made = str(row.get("createTime")).replaceAll("\\D", "");
            double m = money(row.get("receiptMoney"));
            if (!open.isEmpty() && !open.equals(str(row.get("receiptOpen")))) continue;
            if (!status.isEmpty() && !status.equals(str(row.get("receiptCheckStatus")))) continue;
            if (!in(date, dates) || !in(date, area) || !in(made.length() >= 8 ? made.substring(0, 8) : made, created)) continue;
            if (!Double.isNaN(low) && !(m >= low) || !Double.isNaN(high) && !(m <= high)) continue;
            if (!sale.isEmpty() && !str(row.get("receiptXfmc")).contains(sale)) continue;
            if (!buy.isEmpty() && !str(row.get("receiptGfmc")).contains(buy)) continue;
            out.add(row);
        }
        return out;
    }

    /** The two dates (yyyyMMdd) as a range, whichever comes first; either end may be open. */
    private static String[] range(String a, String b) {
        a = a == null ? "" : a.replaceAll("\\D", "");
        b = b == null ? "" : b.replaceAll("\\D", "");
        if (a.isEmpty() && b.isEmpty()) return null;
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() ? new String[]{null, b} : new String[]{a, null};
        return a.compareTo(b) <= 0 ? new String[]{a, b} : new String[]{b, a};
    }

    /** 1 today, 2 the last three days, 3 this week (from Monday), 4 this month. */
    private static String[] dateArea(String v) {
        LocalDate today = LocalDate.now();
        LocalDate from;
        if ("1".equals(v)) from = today;
        else if ("2".equals(v)) from = today.minusDays(2);
        else if ("3".equals(v)) from = today.with(DayOfWeek.MONDAY);
        else if ("4".equals(v)) from = today.withDayOfMonth(1);
        else return null;
        return new String[]{from.format(DAY), today.format(DAY)};
    }

    private static boolean in(String day, String[] range) {
        return range == null || (range[0] == null || day.compareTo(range[0]) >= 0) && (range[1] == null || day.compareTo(range[1]) <= 0);
    }

    /** Sort keys as the invoice screen sends them; any order but "desc" ascends; without one the newest entry comes first. */
    private static void sort(List<Map<String, Object>> rows, String sort, String order) {
        Comparator<Map<String, Object>> c;
        if (sort.equals("receiptNo")) c = Comparator.comparing(m -> String.format("%20s", str(m.get("receiptNumber"))));
        else if (sort.equals("receipt_money")) c = Comparator.comparingDouble(m -> Double.isNaN(money(m.get("receiptMoney"))) ? 0 : money(m.get("receiptMoney")));
        else if (sort.equals("receipt_date")) c = Comparator.comparing(m -> str(m.get("receiptDate")));
        else c = Comparator.comparingLong(m -> Long.parseLong(str(m.get("id"))));
        if (order.equals("desc") && !sort.isEmpty()) rows.sort(c.reversed());
        else if (!order.isEmpty() && !sort.isEmpty()) rows.sort(c);
        else rows.sort(Comparator.<Map<String, Object>>comparingLong(m -> Long.parseLong(str(m.get("id")))).reversed());
    }

    private static void setMaster(Store st, Map<String, Object> title) {
        for (Map<String, Object> t : st.where("receiptTitle", "userId", title.get("userId"))) t.put("master", "0");
        title.put("master", "1");
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static final String[] DIGITS = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110", "01110100010000100010001000100011111",
            "11110000010000101110000010000111110", "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000", "01110100011000101110100011000101110",
            "01110100011000101111000010001001100"};

    /** The digits drawn as a grey PNG, as a data URI (made by hand: no AWT needed). */
    private static String captcha(String text) throws IOException {
        int s = 4;
        int w = (text.length() * 6 + 1) * s;
        int h = 11 * s;
        byte[] raw = new byte[(w + 1) * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int cx = x / s - 1;
                int cy = y / s - 2;
                boolean ink = cx >= 0 && cx / 6 < text.length() && cx % 6 < 5 && cy >= 0 && cy < 7
                        && DIGITS[text.charAt(cx / 6) - '0'].charAt(cy * 5 + cx % 6) == '1';
                raw[y * (w + 1) + 1 + x] = (byte) (ink ? 0x30 : 0xF0);
            }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 0, 0, 0, 0}).array());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
