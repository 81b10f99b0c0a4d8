/*
 * Part of the stand-in for the app's backend: the old generation's customer-service chat (utils.HttpInterface,
 * /v3/kefu/...): roles, the service account, chat accounts (made on the chat service stand-in, com.hyphenate),
 * order groups with their members, urging and closing them, avatars, an order's progress, and searches over the
 * chat records, which it reads from the chat service as the real backend reads them over the service's own API.
 * Also the product page that the old socket chat list links to.
 */
package standin.server;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.ShopHandlers.num;
import static standin.server.ShopHandlers.str;

/**
 * Registration loads seed rows and creates each seeded chat account on the shared chat client,
 * ignoring a HyphenateException. It sends a seeded chatMessage only while its recipient has no
 * conversations yet. Handlers then answer from Store tables such as kefuRole, kefuGroup, order and
 * user, or from the conversations the chat client holds. A phone with no kefuRole row counts as
 * CUSTOMER (2). Chat searches go through matches, which keeps the messages whose text contains the
 * query and treats a missing conversation as empty, and results are cut by Store.page with
 * PAGE_SIZE and a page counted from 1. Group members are one comma-joined phone string, and the
 * group-name search wraps it and the phone in commas, so only a whole entry matches. The service
 * account is the custom field of the first kefuConfig row.
 */
final class OldKefuHandlers {
    private OldKefuHandlers() { }

    static final int PAGE_SIZE = 10;
    static final int STAFF = 0, CUSTOMER = 2;

    static void register(TaxServer s) {
        Store st = s.store;
        st.load("seed-kefu.json");
        EMClient chat = EMClient.getInstance();
        for (Map<String, Object> a : st.table("chatAccount")) {
            try {
                chat.createAccount(str(a.get("username")), str(a.get("password")));
            } catch (HyphenateException e) {
                // made by an earlier server of this process
            }
        }
        for (Map<String, Object> m : st.table("chatMessage")) {
            if (chat.chatManager().getAllConversations(str(m.get("to"))).isEmpty()) {
                EMMessage message = EMMessage.createTxtSendMessage(str(m.get("text")), str(m.get("to")));
                message.setFrom(str(m.get("from")));
                chat.chatManager().sendMessage(message);
            }
        }

        // 身份与客服账号
        s.on("/v3/kefu/checkshenfen", r -> {
            Map<String, Object> role = st.find("kefuRole", "phone", r.get("phone", ""));
            return role == null ? CUSTOMER : num(role.get("shenfen"));
        });
        s.on("/v3/kefu/getcustom", r -> new TaxServer.Reply("200", custom(st)));
        // 注册聊天账号（已有的照常成功），答可选的客服
        s.on("/v3/kefu/register", r -> {
            try {
                chat.createAccount(r.get("username"), r.get("password"));
            } catch (HyphenateException e) {
                if (e.getErrorCode() != 203) return TaxServer.fail(e.getMessage());
            }
            if (st.find("chatAccount", "username", r.get("username", "")) == null)
                st.insert("chatAccount", Store.row("username", r.get("username"), "password", r.get("password")));
            List<Map<String, Object>> staff = new ArrayList<>();
            for (Map<String, Object> role : st.where("kefuRole", "shenfen", STAFF)) {
                Map<String, Object> u = st.find("user", "phone", role.get("phone"));
                staff.add(Store.row("userid", u == null ? "" : u.get("id"), "name", u == null ? role.get("phone") : u.get("nickname"),
                        "phone", role.get("phone"), "username", role.get("phone")));
            }
            return staff;
        });
        s.on("/v3/kefu/newflag", r -> {
            Map<String, Object> u = st.find("user", "id", r.get("userid", ""));
            int unread = 0;
            if (u != null)
                for (EMConversation c : chat.chatManager().getAllConversations(str(u.get("phone"))).values()) unread += c.getUnreadMsgCount();
            int notices = 0;
            for (Map<String, Object> m : st.where("feedMessage", "userid", r.get("userid", "")))
                if (num(m.get("status")) == 0) notices++;
            return Store.row("mesCount", notices, "chatCount", unread);
        });

        // 订单群：登记（订单号须存在，答订单的顾客账号）、信息、成员与改名、催促、关闭
        s.on("/v3/kefu/creategroup", r -> {
            Map<String, Object> order = st.find("order", "orderNo", r.get("ordno", ""));
            if (order == null) return TaxServer.fail("订单号错误");
            String customer = str(st.find("user", "id", order.get("userId")).get("phone"));
            st.insert("kefuGroup", Store.row("groupid", r.get("groupid"), "name", r.get("name"), "ordno", order.get("orderNo"),
                    "members", r.get("phone") + "," + customer, "closed", 0, "urgedate", ""));
            return new TaxServer.Reply("200", customer);
        });
        s.on("/v3/kefu/groupinfo", r -> {
            Map<String, Object> g = st.find("kefuGroup", "groupid", r.get("groupid", ""));
            Map<String, Object> order = g == null ? null : st.find("order", "orderNo", g.get("ordno"));
            if (order == null) return TaxServer.fail("群不存在");
            Map<String, Object> out = Store.row("name", g.get("name"), "ordno", g.get("ordno"), "createTime", num(order.get("createTime")),
                    "type", num(order.get("type")) >= 2 ? 1 : 0, "userid", order.get("userId"));
            if (!str(g.get("urgedate")).isEmpty()) out.put("urgedate", g.get("urgedate"));
            return out;
        });
        s.on("/v3/kefu/groupmember", r -> {
            Map<String, Object> g = st.find("kefuGroup", "groupid", r.get("groupid", ""));
            if (g == null) g = st.insert("kefuGroup", Store.row("groupid", r.get("groupid"), "name", r.get("name", ""), "ordno", "",
                    "members", "", "closed", 0, "urgedate", ""));
            if ("1".equals(r.get("type"))) g.put("name", r.get("name", ""));
            else g.put("members", r.get("names", ""));
            return null;
        });
        s.on("/v3/kefu/urge", r -> {
            List<Map<String, Object>> groups = st.where("kefuGroup", "ordno", r.get("ordno", ""));
            if (groups.isEmpty()) return TaxServer.fail("订单不存在");
            for (Map<String, Object> g : groups) g.put("urgedate", String.valueOf(System.currentTimeMillis()));
            return null;
        });
        s.on("/v3/kefu/groupclosed", r -> {
            Map<String, Object> g = st.find("kefuGroup", "groupid", r.get("groupid", ""));
            return g == null ? 0 : num(g.get("closed"));
        });
        s.on("/v3/kefu/closegroup", r -> {
            Map<String, Object> g = st.find("kefuGroup", "groupid", r.get("groupid", ""));
            if (g == null) return TaxServer.fail("群不存在");
            g.put("closed", 1);
            return null;
        });
        s.on("/v3/kefu/userimage", r -> {
            Map<String, Object> u = st.find("user", "phone", r.get("username", ""));
            if (u == null && st.find("chatAccount", "username", r.get("username", "")) != null) return Store.row("headimg", "");
            return u == null ? TaxServer.fail("用户不存在") : Store.row("headimg", u.get("headimg"));
        });

        // 订单：咨询的商品、顾客买过的商品、进度与进度记录
        s.on("/v3/kefu/product", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            Map<String, Object> p = st.find("product", "id", r.get("productid", ""));
            if (p != null) out.add(Store.row("name", p.get("name"), "price", num(p.get("price")),
                    "productImg", str(p.get("productImg")).split(",")[0]));
            return out;
        });
        s.on("/v3/kefu/userproduct", r -> {
            Map<String, Object> u = st.find("user", "phone", r.get("username", ""));
            List<Map<String, Object>> orders = u == null ? new ArrayList<>() : st.where("order", "userId", u.get("id"));
            orders.sort((a, b) -> Long.compare(num(b.get("createTime")), num(a.get("createTime"))));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : orders)
                if (!str(o.get("productId")).isEmpty()) out.add(Store.row("productid", o.get("productId")));
            return out;
        });
        s.on("/v3/kefu/orderstate", r -> {
            Map<String, Object> o = st.find("order", "orderNo", r.get("ordno", ""));
            if (o == null) return TaxServer.fail("订单不存在");
            long tab = ShopHandlers.tab(o);
            if (num(o.get("type")) <= 1 && (tab == ShopHandlers.CANCELLED || tab == 1006 || tab == 1007)) return 3;
            return tab == 1002 ? 2 : tab == ShopHandlers.CANCELLED || tab == 1004 || tab == 1005 ? 1 : 0;
        });
        s.on("/v3/kefu/orderlog", r -> {
            Map<String, Object> o = st.find("order", "orderNo", r.get("ordno", ""));
            List<Map<String, Object>> out = new ArrayList<>();
            if (o == null) return out;
            for (Map<String, Object> e : st.where("expOrder", "orderNo", o.get("orderNo")))
                for (Map<String, Object> t : st.where("expTrace", "expCompanyNo", e.get("expCompanyNo")))
                    out.add(0, Store.row("changemsg", e.get("expComName") + "<br>" + t.get("AcceptStation"), "changedate", millis(str(t.get("AcceptTime")))));
            out.add(Store.row("changemsg", "订单已提交：" + str(o.get("productName")), "changedate", num(o.get("createTime"))));
            return out;
        });

        // 聊天记录搜索
        s.on("/v3/kefu/search/groupname", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : st.table("kefuGroup"))
                if (("," + g.get("members") + ",").contains("," + r.get("phone") + ",") && str(g.get("name")).contains(r.get("content", "")))
                    out.add(Store.row("name", g.get("name"), "id", g.get("groupid")));
            return Store.page(out, r.getInt("page", 1), PAGE_SIZE);
        });
        s.on("/v3/kefu/search/groupcontent", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (EMConversation c : chat.chatManager().getAllConversations(r.get("phone", "")).values()) {
                int hits = matches(c, r.get("content", "")).size();
                if (c.isGroup() && hits > 0) {
                    try {
                        out.add(Store.row("name", chat.groupManager().getGroupFromServer(c.conversationId()).getGroupName(),
                                "id", c.conversationId(), "countNum", hits));
                    } catch (HyphenateException e) {
                        // the group is gone
                    }
                }
            }
            return Store.page(out, r.getInt("page", 1), PAGE_SIZE);
        });
        s.on("/v3/kefu/search/groupchat", r -> {
            String owner;
            try {
                owner = chat.groupManager().getGroupFromServer(r.get("groupid", "")).getOwner();
            } catch (HyphenateException e) {
                return TaxServer.fail("群不存在");
            }
            return records(chat.chatManager().getAllConversations(owner).get(r.get("groupid")), r);
        });
        s.on("/v3/kefu/search/customchat", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            int hits = matches(chat.chatManager().getAllConversations(r.get("phone", "")).get(custom(st)), r.get("content", "")).size();
            if (hits > 0) out.add(Store.row("sender", r.get("phone"), "accepter", custom(st), "countNum", hits));
            return out;
        });
        s.on("/v3/kefu/search/userchats", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (EMConversation c : chat.chatManager().getAllConversations(r.get("phone", "")).values()) {
                int hits = matches(c, r.get("content", "")).size();
                if (!c.isGroup() && hits > 0) out.add(Store.row("sender", r.get("phone"), "accepter", c.conversationId(), "countNum", hits));
            }
            return Store.page(out, r.getInt("page", 1), PAGE_SIZE);
        });
        s.on("/v3/kefu/search/userchat", r -> records(chat.chatManager().getAllConversations(r.get("sender", "")).get(r.get("recpter")), r));
        s.on("/v3/kefu/search/custommsg", r -> records(chat.chatManager().getAllConversations(r.get("phone", "")).get(custom(st)), r));

        // 旧版聊天列表链接的商品页
        s.on("/web/shop/product/detail", r -> {
            Map<String, Object> p = st.find("product", "id", r.get("id", ""));
            if (p == null) return TaxServer.fail("商品不存在");
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>宝贝详情</title></head><body><h1>" + p.get("name")
                    + "</h1><img src=\"" + str(p.get("productImg")).split(",")[0] + "\"></body></html>").getBytes(StandardCharsets.UTF_8);
        });
    }

    private static String custom(Store st) {
        return str(st.table("kefuConfig").get(0).get("custom"));
    }

    private static List<EMMessage> matches(EMConversation c, String content) {
        List<EMMessage> out = new ArrayList<>();
        if (c != null)
            for (EMMessage m : c.getAllMessages())
                if (m.getBody().getMessage().contains(content)) out.add(m);
        return out;
    }

    /** One page of the conversation's messages that hold the content, as sender, body and sendTime. */
    private static List<Map<String, Object>> records(EMConversation c, TaxServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (EMMessage m : matches(c, r.get("content", "")))
            out.add(Store.row("sender", m.getFrom(), "body", m.getBody().getMessage(), "sendTime", m.getMsgTime()));
        return Store.page(out, r.getInt("page", 1), PAGE_SIZE);
    }

    private static long millis(String time) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
    }
}
