/*
 * Part of the stand-in for the app's backend: the old generation's guide images, account, feedback and wallet
 * (utils.HttpInterface, under /v3/app/... and /v3/user/...): identity checks by a code sent to the user's phone,
 * changing phone, e-mail and password, gender, birthday, nickname and avatar, feedback with pictures, the wallet,
 * coupons, phone-credit exchanges and points. Users are the current generation's (same user table). Codes are read
 * from Store.lastCode, as no SMS, call or mail can be sent. A phone-credit exchange stays 待处理 (status 0): no coins
 * are taken and no credit is sent.
 */
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.ShopHandlers.clean;
import static standin.server.ShopHandlers.empty;
import static standin.server.ShopHandlers.num;
import static standin.server.ShopHandlers.str;
import static standin.server.ShopHandlers.user;

final class OldAccountHandlers {
    private OldAccountHandlers() { }

    static final int PAGE_SIZE = 10;
    static final String PHONE = "1\\d{10}";
    static final String EMAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";

    static void register(TaxServer s) {
        Store st = s.store;
        st.load("seed-oldaccount.json");

        // 旧版引导页的图片
        s.on("/v3/app/guideimages", r -> clean(st.table("guideImage")));

        // 身份验证：验证码发到用户的手机（短信或语音），核对通过后可改手机号或邮箱（用一次）
        s.on("/v3/user/check/state", r -> {
            Map<String, Object> u = user(st, r.get("uid"));
            if (u == null) return TaxServer.fail("用户不存在");
            return "1".equals(u.get("identityChecked")) ? new TaxServer.Reply("200", "已验证") : new TaxServer.Reply("201", "请先验证身份");
        });
        TaxServer.Handler checkCode = r -> codeToPhone(st, user(st, r.get("uid")), "用户不存在");
        s.on("/v3/user/check/code", checkCode);
        s.on("/v3/user/check/voicecode", checkCode);
        s.on("/v3/user/check/verify", r -> {
            Map<String, Object> u = user(st, r.get("uid"));
            if (u == null) return TaxServer.fail("用户不存在");
            if (!st.useCode(str(u.get("phone")), r.get("code"))) return TaxServer.fail("验证码错误");
            u.put("identityChecked", "1");
            return null;
        });

        // 换手机号、绑定邮箱：验证码发到新的手机号或邮箱；已被其他账号使用时 503
        TaxServer.Handler phoneCode = r -> {
            String phone = r.get("phone", "");
            if (!phone.matches(PHONE)) return TaxServer.fail("手机号格式不正确");
            if (st.find("user", "phone", phone) != null) return new TaxServer.Reply("503", "该手机号已注册，请换一个");
            st.issueCode(phone);
            return null;
        };
        s.on("/v3/user/phone/code", phoneCode);
        s.on("/v3/user/phone/voicecode", phoneCode);
        s.on("/v3/user/phone/update", r -> change(st, r, "phone", PHONE));
        s.on("/v3/user/email/code", r -> {
            String email = r.get("email", "");
            if (!email.matches(EMAIL)) return TaxServer.fail("邮箱格式不正确");
            if (st.find("user", "email", email) != null) return new TaxServer.Reply("503", "该邮箱已绑定其他账号");
            st.issueCode(email);
            return null;
        });
        s.on("/v3/user/email/update", r -> change(st, r, "email", EMAIL));

        // 改密码：验证码发到账号（手机号），凭它设 6-20 位的新密码（与新版一样存其 MD5）
        TaxServer.Handler pwdCode = r -> codeToPhone(st, st.find("user", "phone", r.get("username", "")), "该账号不存在");
        s.on("/v3/user/password/code", pwdCode);
        s.on("/v3/user/password/voicecode", pwdCode);
        s.on("/v3/user/password/update", r -> {
            Map<String, Object> u = st.find("user", "phone", r.get("username", ""));
            if (u == null) return TaxServer.fail("该账号不存在");
            String pwd = r.get("password", "");
            if (pwd.length() < 6 || pwd.length() > 20) return TaxServer.fail("请输入6-20位的密码");
            if (!st.useCode(str(u.get("phone")), r.get("code"))) return TaxServer.fail("验证码错误");
            u.put("password", TicketHandlers.md5(pwd));
            return null;
        });

        // 资料：性别（男 1、女 2）、生日（毫秒）、昵称、头像
        s.on("/v3/user/message/setsex", r -> {
            Map<String, Object> u = user(st, r.get("userid"));
            if (u == null) return TaxServer.fail("用户不存在");
            String sex = r.get("sex", "");
            if (!sex.equals("男") && !sex.equals("女")) return TaxServer.fail("性别不正确");
            u.put("gender", sex.equals("男") ? "1" : "2");
            return Store.row("result", "1");
        });
        s.on("/v3/user/message/setbirthday", r -> {
            Map<String, Object> u = user(st, r.get("userid"));
            if (u == null) return TaxServer.fail("用户不存在");
            if (!r.get("birthday", "").matches("-?\\d+")) return TaxServer.fail("生日不正确");
            u.put("birthday", r.get("birthday"));
            return Store.row("result", "1");
        });
        s.on("/v3/user/message/setnick", r -> {
            String nick = r.get("nick", "").trim();
            if (nick.isEmpty()) return TaxServer.fail("昵称不能为空");
            Map<String, Object> u = user(st, r.get("uid"));
            if (u == null) return new TaxServer.Reply("200", "1").put("result", 0);
            u.put("nickname", nick);
            return new TaxServer.Reply("200", "0").put("result", 1);
        });
        s.on("/v3/user/message/uploadface", r -> {
            Map<String, Object> u = user(st, r.get("userid"));
            if (u == null) return TaxServer.fail("用户不存在");
            if (r.parts.get("file") == null) return TaxServer.fail("请选择头像");
            u.put("headimg", "/upload/face/" + u.get("id") + "_" + System.currentTimeMillis() + ".jpg");
            st.insert("face", Store.row("userId", u.get("id"), "path", u.get("headimg"), "bytes", r.parts.get("file")));
            return Store.row("headimg", str(u.get("headimg")).substring(1));
        });

        // 意见反馈（与新版同一张表）；反馈图片先上传，反馈里带它们的地址
        s.on("/v3/user/message/uploadadvice", r -> {
            if (r.parts.get("file") == null) return TaxServer.fail("请选择图片");
            Map<String, Object> img = st.insert("feedbackImg", Store.row("bytes", r.parts.get("file")));
            img.put("path", "upload/advice/" + img.get("id") + ".jpg");
            return Store.row("adviceimg", img.get("path"));
        });
        s.on("/v3/user/advise", r -> {
            if (empty(r.get("content"))) return TaxServer.fail("请输入反馈内容");
            st.insert("feedback", Store.row("userId", r.get("uid", ""), "content", r.get("content"), "imgUrl", r.get("imgs", ""),
                    "phone", r.get("contact", ""), "email", r.get("email", ""), "createTime", System.currentTimeMillis()));
            return null;
        });

        // 钱包：余额（分）与兑换币（百分之一枚）；优惠券（未用且未过期的可用）；积分
        s.on("/v3/user/wallet", r -> {
            if (user(st, r.get("userid")) == null) return TaxServer.fail("用户不存在");
            Map<String, Object> w = st.find("wallet", "userId", r.get("userid"));
            return Store.row("wallet", w == null ? 0 : num(w.get("wallet")), "chargecoin", w == null ? 0 : num(w.get("chargecoin")));
        });
        s.on("/v3/user/coupon/sum", r -> {
            if (user(st, r.get("userid")) == null) return TaxServer.fail("用户不存在");
            return Store.row("sum", coupons(st, r.get("userid"), true).size());
        });
        s.on("/v3/user/coupon/list", r -> {
            if (user(st, r.get("userid")) == null) return TaxServer.fail("用户不存在");
            List<Map<String, Object>> rows = coupons(st, r.get("userid"), "1".equals(r.get("type")));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : Store.page(rows, r.getInt("page", 1), PAGE_SIZE))
                out.add(clean(Store.row("name", c.get("name"), "couponval", c.get("couponval"), "limitval", c.get("limitval"), "outTime", c.get("outTime"))));
            return TaxServer.ok(out).put("page", Store.row("totalPage", Store.totalPage(rows, PAGE_SIZE)));
        });
        s.on("/v3/user/score", r -> {
            Map<String, Object> u = user(st, r.get("userid"));
            return u == null ? TaxServer.fail("用户不存在") : Store.row("jifen", num(u.get("score")));
        });

        // 话费兑换：兑换币够时记下一笔待处理的兑换单；兑换单列表，新的在前
        s.on("/v3/user/charge/add", r -> {
            if (user(st, r.get("userid")) == null) return TaxServer.fail("用户不存在");
            if (!r.get("phone", "").matches(PHONE)) return TaxServer.fail("请输入正确的手机号");
            long amount = r.getInt("amount", 0);
            if (amount <= 0) return TaxServer.fail("请选择充值金额");
            Map<String, Object> w = st.find("wallet", "userId", r.get("userid"));
            if ((w == null ? 0 : num(w.get("chargecoin"))) / 100 < amount) return TaxServer.fail("兑换币不足");
            st.insert("chargeOrder", Store.row("userId", r.get("userid"), "type", r.get("type", "0"), "content", r.get("content", ""),
                    "phone", r.get("phone"), "price", amount, "status", "0", "createtime", String.valueOf(System.currentTimeMillis())));
            return Store.row("result", "1");
        });
        s.on("/v3/user/charge/list", r -> {
            if (user(st, r.get("userid")) == null) return TaxServer.fail("用户不存在");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : st.where("chargeOrder", "userId", r.get("userid")))
                if (Store.same(o.get("type"), r.get("type", "0"))) rows.add(0, o);
            return TaxServer.ok(clean(Store.page(rows, r.getInt("page", 1), PAGE_SIZE)))
                    .put("page", Store.row("totalPage", Store.totalPage(rows, PAGE_SIZE)));
        });
    }

    /** Sends a code to the user's phone (or says that there is no such user). */
    private static Object codeToPhone(Store st, Map<String, Object> u, String missing) {
        if (u == null) return TaxServer.fail(missing);
        st.issueCode(str(u.get("phone")));
        return null;
    }

    /** Sets the user's phone or e-mail to the one its code was sent to, once the identity has been checked. */
    private static Object change(Store st, TaxServer.Req r, String key, String format) {
        Map<String, Object> u = user(st, r.get("uid"));
        if (u == null) return TaxServer.fail("用户不存在");
        if (!"1".equals(u.get("identityChecked"))) return TaxServer.fail("请先验证身份");
        String value = r.get(key, "");
        if (!value.matches(format)) return TaxServer.fail(key.equals("phone") ? "手机号格式不正确" : "邮箱格式不正确");
        Map<String, Object> other = st.find("user", key, value);
        if (other != null && other != u) return TaxServer.fail(key.equals("phone") ? "该手机号已注册，请换一个" : "该邮箱已绑定其他账号");
        if (!st.useCode(value, r.get("code"))) return TaxServer.fail("验证码错误");
        u.put(key, value);
        u.remove("identityChecked");
        return null;
    }

    /** The user's coupons that can be used (not used, not expired) or, with usable false, the others. */
    private static List<Map<String, Object>> coupons(Store st, String userId, boolean usable) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.where("coupon", "userId", userId))
            if (usable == (!"1".equals(str(c.get("used"))) && num(c.get("outTime")) > System.currentTimeMillis())) out.add(c);
        return out;
    }
}
