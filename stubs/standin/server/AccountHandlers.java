/*
 * Part of the stand-in for the app's backend: accounts, profile, login, sign-in, points, lottery, VIP, feedback.
 */
package standin.server;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class AccountHandlers {
    private AccountHandlers() { }

    static final int SIGN_SCORE = 5;
    static final int SEVENTH_DAY_GIFT = 30;

    static void register(TaxServer s) {
        Store st = s.store;
        st.load("seed-account.json");
        for (String t : new String[]{"userSign", "scoreLog", "turntableDraw"})
            for (Map<String, Object> row : st.table(t))
                if (row.containsKey("daysAgo")) {
                    LocalDate day = LocalDate.now().minusDays(num(row.remove("daysAgo")));
                    long at = millis(day) + num(row.remove("minute")) * 60000;
                    row.put("day", day.toString());
                    row.put(t.equals("userSign") ? "createDate" : "createTime", at);
                }

        s.on("/user/logincode", r -> {
            String phone = r.get("phone", "");
            if (!phone.matches("1\\d{10}")) return TaxServer.fail("手机号格式不正确");
            st.issueCode(phone);
            return null;
        });
        s.on("/user/login", r -> {
            String phone = r.get("phone", "");
            if (!st.useCode(phone, r.get("code"))) return TaxServer.fail("验证码错误");
            Map<String, Object> u = st.find("user", "phone", phone);
            if (u == null) {
                String nick = r.get("nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                u = st.insert("user", Store.row("phone", phone, "password", "", "nickname", nick, "headimg", "",
                        "score", 0, "createTime", System.currentTimeMillis()));
            }
            String third = r.get("thirdUserId", "");
            String type = r.get("loginType", "");
            if (!third.isEmpty() && !type.isEmpty() && findBind(st, type, third) == null)
                st.insert("thirdBind", Store.row("userId", u.get("id"), "type", type, "thirdUserId", third,
                        "nickName", r.get("nickName", "")));
            u.put("imei", r.get("imei", ""));
            return Store.row("userid", u.get("id"), "jobId", str(u.get("jobId")));
        });
        s.on("/user/loginpwd", r -> {
            Map<String, Object> u = st.find("user", "phone", r.get("phone", ""));
            if (u == null) return TaxServer.fail("该手机号未注册");
            if (str(u.get("password")).isEmpty()) return TaxServer.fail("尚未设置密码，请用验证码登录");
            if (!str(u.get("password")).equalsIgnoreCase(r.get("pwd", ""))) return TaxServer.fail("密码错误");
            u.put("imei", r.get("imei", ""));
            return Store.row("userid", u.get("id"), "jobId", str(u.get("jobId")));
        });
        s.on("/user/thirdLogin", r -> {
            Map<String, Object> b = findBind(st, r.get("loginType", ""), r.get("thirdUserId", ""));
            Map<String, Object> u = b == null ? null : st.find("user", "id", b.get("userId"));
            if (u == null) return new TaxServer.Reply("400", "该账号未绑定手机号");
            u.put("imei", r.get("imei", ""));
            return Store.row("userid", u.get("id"));
        });
        s.on("/user/getAliPayInfo", r -> TaxServer.fail("无法连接支付宝，获取授权信息失败"));

        s.on("/user/updatecode", r -> {
            String phone = r.get("phone", "");
            if (st.find("user", "phone", phone) == null) return TaxServer.fail("该手机号未注册");
            st.issueCode(phone);
            return null;
        });
        s.on("/user/updateCheckCode", r -> {
            Map<String, Object> u = st.find("user", "phone", r.get("phone", ""));
            if (u == null) return TaxServer.fail("该手机号未注册");
            if (!st.useCode(r.get("phone"), r.get("code"))) return TaxServer.fail("验证码错误");
            u.put("pwdCodeChecked", "1");
            return null;
        });
        s.on("/user/updatepwd", r -> {
            Map<String, Object> u = st.find("user", "phone", r.get("phone", ""));
            if (u == null) return TaxServer.fail("该手机号未注册");
            if (!"1".equals(u.get("pwdCodeChecked"))) return TaxServer.fail("请先验证手机号");
            if (r.get("newpwd", "").isEmpty()) return TaxServer.fail("密码不能为空");
            u.put("password", r.get("newpwd"));
            u.remove("pwdCodeChecked");
            return null;
        });

        s.on("/user/checkOldPhoneCode", r -> {
            String id = r.get("userid", "");
            Map<String, Object> u = st.find("user", "id", id);
            if (u == null) u = st.find("user", "phone", id);
            if (u == null) return TaxServer.fail("用户不存在");
            st.issueCode(str(u.get("phone")));
            return null;
        });
        s.on("/user/checkOldPhone", r -> {
            Map<String, Object> u = user(st, r);
            if (u == null) return TaxServer.fail("用户不存在");
            if (!str(u.get("phone")).equals(r.get("phone", ""))) return TaxServer.fail("手机号与账号不符");
            if (!st.useCode(r.get("phone"), r.get("code"))) return TaxServer.fail("验证码错误");
            u.put("oldPhoneChecked", "1");
            return null;
        });
        s.on("/user/update_phone_code", r -> {
            String phone = r.get("phone", "");
            if (!phone.matches("1\\d{10}")) return TaxServer.fail("手机号格式不正确");
            st.issueCode(phone);
            return null;
        });
        s.on("/user/update_phone", r -> {
            Map<String, Object> u = user(st, r);
            if (u == null) return TaxServer.fail("用户不存在");
            if (!"1".equals(u.get("oldPhoneChecked"))) return TaxServer.fail("请先验证原手机号");
            String phone = r.get("phone", "");
            Map<String, Object> other = st.find("user", "phone", phone);
            if (other != null && other != u) return new TaxServer.Reply("400", "手机号已注册");
            if (!st.useCode(phone, r.get("code"))) return TaxServer.fail("验证码错误");
            u.put("phone", phone);
            u.remove("oldPhoneChecked");
            return null;
        });

        s.on("/user/getThirdBindList", r -> {
            if (user(st, r) == null) return TaxServer.fail("用户不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : st.where("thirdBind", "userId", uid(r)))
                out.add(Store.row("type", b.get("type"), "nickName", b.get("nickName")));
            return out;
        });
        s.on("/user/unbindThird", r -> {
            for (Map<String, Object> b : st.where("thirdBind", "userId", uid(r)))
                if (Store.same(b.get("type"), r.get("way"))) {
                    st.delete("thirdBind", str(b.get("id")));
                    return null;
                }
            return TaxServer.fail("未绑定该账号");
        });

        s.on("/user/getUserInfo", r -> {
            Map<String, Object> u = user(st, r);
            if (u == null) return TaxServer.fail("用户不存在");
            String id = str(u.get("id"));
            return Store.row("username", u.get("phone"), "nickname", u.get("nickname"), "headimg", str(u.get("headimg")),
                    "gender", u.get("gender"), "birthday", u.get("birthday"),
                    "provinceName", name(st, "province", u.get("provinceId")), "cityName", name(st, "city", u.get("cityId")),
                    "districtName", name(st, "district", u.get("districtId")), "jobName", name(st, "jobRole", u.get("jobId")),
                    "noPwd", str(u.get("password")).isEmpty() ? "0" : "1",
                    "levelName", level(st, earned(st, id)).get("name"), "curScore", num(u.get("score")),
                    "totalReadTime", readMinutes(st, id, null),
                    "relationNum", Store.row("readNum", st.where("readLog", "userId", id).size(), "collectNum", st.where("userCollect", "userId", id).size(),
                            "commentNum", st.where("comment", "userId", id).size(), "downloadNum", 0),
                    "weekReadTime", weekReadTime(st, id));
        });
        s.on("/user/updateUser", r -> {
            Map<String, Object> u = user(st, r);
            if (u == null) return TaxServer.fail("用户不存在");
            String[][] keys = {{"nickname", "nickname"}, {"gender", "gender"}, {"stringDate", "birthday"}, {"provinceId", "provinceId"},
                    {"cityId", "cityId"}, {"districtId", "districtId"}, {"jobId", "jobId"}, {"headimg", "headimg"}};
            for (String[] k : keys) if (!r.get(k[0], "").isEmpty()) u.put(k[1], r.get(k[0]));
            return null;
        });
        s.on("/user/uploadface", r -> {
            Map<String, Object> u = user(st, r);
            if (u == null) return TaxServer.fail("用户不存在");
            if (r.get("handimg", "").isEmpty()) return TaxServer.fail("请选择头像");
            u.put("headimg", "/upload/face/" + u.get("id") + "_" + System.currentTimeMillis() + ".jpg");
            st.insert("face", Store.row("userId", u.get("id"), "path", u.get("headimg"), "bytes", r.parts.get("handimg")));
            return Store.row("headimg", u.get("headimg"));
        });
        s.on("/user/getProvinceList", r -> idNames(st.table("province")));
        s.on("/user/getCityList", r -> idNames(st.where("city", "provinceId", r.get("provinceId", ""))));
        s.on("/user/getDistrictList", r -> idNames(st.where("district", "cityId", r.get("cityId", ""))));
        s.on("/user/getJobRoleList", r -> idNames(st.table("jobRole")));

        s.on("/user/addFeedback", r -> {
            if (r.get("content", "").isEmpty()) return TaxServer.fail("请输入反馈内容");
            st.insert("feedback", Store.row("userId", uid(r), "content", r.get("content"), "imgUrl", r.get("imgUrl", ""),
                    "phone", r.get("phone", ""), "createTime", System.currentTimeMillis()));
            return null;
        });
        s.on("/user/uploadFeedbackImg", r -> {
            if (r.get("handimg", "").isEmpty()) return TaxServer.fail("请选择图片");
            Map<String, Object> img = st.insert("feedbackImg", Store.row("userId", uid(r), "bytes", r.parts.get("handimg")));
            img.put("path", "upload/feedback/" + uid(r) + "_" + img.get("id") + ".jpg");
            return Store.row("feedbackImg", img.get("path"));
        });

        s.on("/user/getUserScoreLogs", r -> {
            if (user(st, r) == null) return TaxServer.fail("用户不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> l : Store.page(scoreLogs(st, uid(r)), r.getInt("pageNo", 1), r.getInt("pageSize", 10))) {
                long score = num(l.get("score"));
                out.add(Store.row("scoreWayName", l.get("scoreWayName"), "stringDate", format(num(l.get("createTime")), "yyyy-MM-dd HH:mm"),
                        "stringScore", (score >= 0 ? "+" : "") + score));
            }
            return out;
        });

        s.on("/user/get_new_day_sign_page", r -> {
            Map<String, Object> u = user(st, r);
            if (u == null) return TaxServer.fail("用户不存在");
            String id = str(u.get("id"));
            LocalDate today = LocalDate.now();
            boolean signed = signOn(st, id, today) != null;
            int next = streak(st, id, signed ? today : today.minusDays(1)) + (signed ? 0 : 1);
            LocalDate gift = today.plusDays((7 - next % 7) % 7);
            List<Map<String, Object>> days = new ArrayList<>();
            for (Map<String, Object> d : st.where("userSign", "userId", id))
                if (str(d.get("day")).startsWith(today.toString().substring(0, 7)))
                    days.add(Store.row("createDate", num(d.get("createDate")), "isSevenScore", num(d.get("isSevenScore"))));
            return Store.row("signed", signed ? 1 : 0, "score", num(u.get("score")), "sevenDate", millis(gift), "dateSignScoreList", days);
        });
        s.on("/user/new_user_sign", r -> sign(st, r));
        s.on("/user/userSign", r -> {
            Object out = sign(st, r);
            return out instanceof TaxServer.Reply ? out : null;
        });
        s.on("/user/getDaySignPage", r -> {
            Map<String, Object> u = user(st, r);
            if (u == null) return TaxServer.fail("用户不存在");
            String id = str(u.get("id"));
            LocalDate monday = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() - 1);
            List<Integer> week = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                Map<String, Object> d = signOn(st, id, monday.plusDays(i));
                week.add(d == null ? 0 : (int) num(d.get("score")));
            }
            List<Map<String, Object>> logs = new ArrayList<>();
            for (Map<String, Object> l : Store.page(scoreLogs(st, id), 1, 20))
                logs.add(Store.row("scoreWayName", l.get("scoreWayName"), "score", num(l.get("score")), "createTime", num(l.get("createTime"))));
            return Store.row("weekScoreList", week, "userScoreLogList", logs, "daySignList", st.where("userSign", "userId", id));
        });

        s.on("/user_draw/first_page", r -> {
            Map<String, Object> u = user(st, r);
            if (u == null) return TaxServer.fail("用户不存在");
            Map<String, Object> wheel = st.table("turntable").get(0);
            Map<String, Object> shown = Store.row("imgUrl", wheel.get("imgUrl"));
            for (int i = 1; i <= 6; i++) shown.put("score" + i, num(wheel.get("score" + i)));
            List<Map<String, Object>> draws = new ArrayList<>();
            List<Map<String, Object>> all = st.table("turntableDraw");
            for (int i = all.size() - 1; i >= 0 && draws.size() < 20; i--)
                draws.add(Store.row("nickname", all.get(i).get("nickname"), "score", num(all.get(i).get("score"))));
            return Store.row("drawingNum", drawsLeft(st, str(u.get("id"))), "turntableDraw", shown, "userTurntableDrawList", draws);
        });
        s.on("/user_draw/doing_draw", r -> {
            Map<String, Object> u = user(st, r);
            if (u == null) return TaxServer.fail("用户不存在");
            if (drawsLeft(st, str(u.get("id"))) <= 0) return TaxServer.fail("今日抽奖次数已用完");
            Map<String, Object> wheel = st.table("turntable").get(0);
            boolean prize = false;
            for (int i = 1; i <= 6; i++) prize |= Store.same(wheel.get("score" + i), r.get("score"));
            if (!prize) return TaxServer.fail("没有这个奖项");
            int score = r.getInt("score", 0);
            st.insert("turntableDraw", Store.row("userId", u.get("id"), "nickname", u.get("nickname"), "score", score,
                    "day", LocalDate.now().toString(), "createTime", System.currentTimeMillis()));
            if (score > 0) addScore(st, u, score, "幸运大转盘");
            return null;
        });

        s.on("/user/vipCenter", r -> {
            Map<String, Object> u = user(st, r);
            if (u == null) return TaxServer.fail("用户不存在");
            String id = str(u.get("id"));
            long earned = earned(st, id);
            Map<String, Object> lv = level(st, earned);
            Map<String, Object> next = nextLevel(st, lv);
            long keep = num(lv.get("score"));
            long up = next == null ? keep : num(next.get("score"));
            LocalDate today = LocalDate.now();
            int filled = 0;
            for (String k : new String[]{"nickname", "headimg", "gender", "birthday", "districtId", "jobId"})
                if (!str(u.get(k)).isEmpty()) filled++;
            return Store.row("keepScore", keep, "curScore", num(u.get("score")), "topScore", earned, "nextLevelScore", up,
                    "leftUpScore", Math.max(0, up - earned), "leftKeepScore", Math.max(0, keep - earned),
                    "finishInfoNum", filled, "daySignNum", signOn(st, id, today) == null ? 0 : streak(st, id, today),
                    "shareNum", st.where("share", "userId", id).size(), "commentNum", st.where("comment", "userId", id).size(),
                    "debugNum", st.where("articleDebug", "userId", id).size(),
                    "scoreLevel", num(lv.get("level")), "levelName", lv.get("name"),
                    "levelUpTip", next == null ? "您已是最高等级" : "再获得" + (up - earned) + "积分即可升级为" + next.get("name"),
                    "keepTip", "累计获得" + keep + "积分即可保持" + lv.get("name"),
                    "headImg", str(u.get("headimg")), "socreLimitDate", today.getYear() + "-12-31",
                    "drawingNum", drawsLeft(st, id));
        });

        s.on("/tools/receipt/vip", r -> {
            Map<String, Object> u = user(st, r);
            if (u == null) return TaxServer.fail("用户不存在");
            String id = str(u.get("id"));
            long until = vipUntil(st, id);
            Map<String, Object> sign = null;
            for (Map<String, Object> a : st.where("alipaySign", "userid", id)) sign = a;
            List<Map<String, Object>> types = new ArrayList<>();
            for (Map<String, Object> t : st.table("rechargeType"))
                types.add(Store.row("id", t.get("id"), "type", num(t.get("type")), "currentMoney", num(t.get("currentMoney")),
                        "originalMoney", num(t.get("originalMoney")), "discount", str(t.get("discount")), "limitDate", num(t.get("limitDate"))));
            return Store.row("status", until == 0 ? 0 : until < System.currentTimeMillis() ? 1 : 2,
                    "statusMessage", until == 0 ? "未开通" : "有效期至" + format(until, "yyyy-MM-dd"),
                    "ticksnote", st.table("vipNote").isEmpty() ? "" : st.table("vipNote").get(0).get("ticksnote"),
                    "isSigned", sign == null ? 0 : 1, "signStatus", sign == null ? "" : sign.get("signStatus"),
                    "rechargeTypes", types);
        });
        s.on("/order/addReceiptOrder", r -> {
            Object o = receiptOrder(st, r, 1001);
            if (o instanceof TaxServer.Reply) return o;
            @SuppressWarnings("unchecked") Map<String, Object> order = (Map<String, Object>) o;
            return Store.row("pid", order.get("pid"), "name", order.get("rechargeTypeName"), "rechargeMoney", order.get("rechargeMoney"),
                    "createTime", order.get("createTime"));
        });
        s.on("/alipaySign/alipayPre", r -> {
            Object o = receiptOrder(st, r, 1002);
            if (o instanceof TaxServer.Reply) return o;
            @SuppressWarnings("unchecked") Map<String, Object> order = (Map<String, Object>) o;
            String info = "out_trade_no=" + order.get("pid") + "&subject=" + order.get("rechargeTypeName")
                    + "&total_amount=" + String.format("%.2f", num(order.get("rechargeMoney")) / 100.0) + "&product_code=CYCLE_PAY_AUTH";
            return new TaxServer.Reply("200", info).put("data", null);
        });
        s.on("/alipaySign/add", r -> {
            if (user(st, r) == null) return TaxServer.fail("用户不存在");
            st.insert("alipaySign", Store.row("userid", uid(r), "alipayUserId", r.get("alipayUserId", ""), "rechargeId", r.get("rechargeId", ""),
                    "totalMoney", r.get("totalMoney", ""), "firstPayTime", r.get("firstPayTime", ""), "signStatus", "TEMP",
                    "createTime", System.currentTimeMillis()));
            return TaxServer.fail("未收到支付宝签约及扣款结果，会员暂未开通");
        });
        s.on("/tools/receipt/vipLog", r -> {
            if (user(st, r) == null) return TaxServer.fail("用户不存在");
            List<Map<String, Object>> rows = st.where("receiptOrder", "userid", uid(r));
            List<Map<String, Object>> newest = new ArrayList<>();
            for (int i = rows.size() - 1; i >= 0; i--) newest.add(rows.get(i));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : Store.page(newest, r.getInt("pageNo", 1), 10))
                out.add(Store.row("oid", o.get("oid"), "pid", o.get("pid"), "rechargeTypeName", o.get("rechargeTypeName"),
                        "rechargeMoney", o.get("rechargeMoney"), "payStatus", num(o.get("payStatus")), "payType", num(o.get("payType")),
                        "createTime", num(o.get("createTime"))));
            return out;
        });
    }

    static Object sign(Store st, TaxServer.Req r) {
        Map<String, Object> u = user(st, r);
        if (u == null) return TaxServer.fail("用户不存在");
        String id = str(u.get("id"));
        LocalDate today = LocalDate.now();
        if (signOn(st, id, today) != null) return TaxServer.fail("今日已签到");
        int days = streak(st, id, today.minusDays(1)) + 1;
        boolean gift = days % 7 == 0;
        int score = SIGN_SCORE + (gift ? SEVENTH_DAY_GIFT : 0);
        st.insert("userSign", Store.row("userId", id, "day", today.toString(), "createDate", System.currentTimeMillis(),
                "score", score, "isSevenScore", gift ? 2 : 1));
        addScore(st, u, score, gift ? "连续签到7天奖励" : "每日签到");
        return Store.row("score", score, "isSevenScore", gift ? 2 : 1);
    }

    /** Paid receipt-VIP orders only; the stand-in never marks an order paid. */
    static long vipUntil(Store st, String userId) {
        long until = 0;
        for (Map<String, Object> o : st.where("receiptOrder", "userid", userId)) {
            if (num(o.get("payStatus")) != 1) continue;
            Map<String, Object> t = st.find("rechargeType", "id", o.get("rechargeId"));
            long days = t != null && num(t.get("type")) == 1 ? 365 : 30;
            until = Math.max(until, num(o.get("payTime"))) + days * 86400000L;
        }
        return until;
    }

    static Object receiptOrder(Store st, TaxServer.Req r, int payType) {
        if (user(st, r) == null) return TaxServer.fail("用户不存在");
        Map<String, Object> t = st.find("rechargeType", "id", r.get("rechargeId", ""));
        if (t == null) return TaxServer.fail("请选择开通种类");
        long now = System.currentTimeMillis();
        Map<String, Object> o = st.insert("receiptOrder", Store.row("userid", uid(r), "rechargeId", t.get("id"),
                "rechargeTypeName", t.get("name"), "rechargeMoney", String.valueOf(num(t.get("currentMoney"))),
                "payStatus", 0, "payType", payType, "source", r.get("source", ""), "promoter", r.get("promoter", ""), "createTime", now));
        o.put("oid", o.get("id"));
        o.put("pid", "FP" + format(now, "yyyyMMddHHmmss") + o.get("id"));
        return o;
    }

    static String uid(TaxServer.Req r) {
        return r.get("userId", r.get("userid", ""));
    }

    static Map<String, Object> user(Store st, TaxServer.Req r) {
        String id = uid(r);
        return id.isEmpty() ? null : st.find("user", "id", id);
    }

    static Map<String, Object> findBind(Store st, String type, String thirdUserId) {
        for (Map<String, Object> b : st.where("thirdBind", "thirdUserId", thirdUserId))
            if (Store.same(b.get("type"), type)) return b;
        return null;
    }

    static void addScore(Store st, Map<String, Object> u, long score, String way) {
        u.put("score", num(u.get("score")) + score);
        st.insert("scoreLog", Store.row("userId", u.get("id"), "scoreWayName", way, "score", score, "createTime", System.currentTimeMillis()));
    }

    static List<Map<String, Object>> scoreLogs(Store st, String userId) {
        List<Map<String, Object>> rows = st.where("scoreLog", "userId", userId);
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort((a, b) -> Long.compare(num(b.get("createTime")), num(a.get("createTime"))));
        return out;
    }

    static long earned(Store st, String userId) {
        long sum = 0;
        for (Map<String, Object> l : st.where("scoreLog", "userId", userId)) sum += Math.max(0, num(l.get("score")));
        return sum;
    }

    static Map<String, Object> level(Store st, long earned) {
        Map<String, Object> best = st.table("scoreLevel").get(0);
        for (Map<String, Object> l : st.table("scoreLevel")) if (num(l.get("score")) <= earned) best = l;
        return best;
    }

    static Map<String, Object> nextLevel(Store st, Map<String, Object> current) {
        for (Map<String, Object> l : st.table("scoreLevel")) if (num(l.get("score")) > num(current.get("score"))) return l;
        return null;
    }

    static Map<String, Object> signOn(Store st, String userId, LocalDate day) {
        for (Map<String, Object> d : st.where("userSign", "userId", userId)) if (day.toString().equals(d.get("day"))) return d;
        return null;
    }

    /** Consecutive signed days ending on the given day. */
    static int streak(Store st, String userId, LocalDate last) {
        int n = 0;
        while (signOn(st, userId, last.minusDays(n)) != null) n++;
        return n;
    }

    static int drawsLeft(Store st, String userId) {
        int used = 0;
        for (Map<String, Object> d : st.where("turntableDraw", "userId", userId)) if (LocalDate.now().toString().equals(d.get("day"))) used++;
        return (int) Math.max(0, num(st.table("turntable").get(0).get("dayDrawNum")) - used);
    }

    static List<Map<String, Object>> weekReadTime(Store st, String userId) {
        String[] names = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        List<Map<String, Object>> out = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int i = 6; i >= 0; i--) {
            LocalDate day = today.minusDays(i);
            out.add(Store.row("weekDay", names[day.getDayOfWeek().getValue() - 1], "dayTime", String.valueOf(readMinutes(st, userId, day))));
        }
        return out;
    }

    /** Minutes between start and end of the user's finished reads (article area's readLog), on one day or in all. */
    static long readMinutes(Store st, String userId, LocalDate day) {
        long ms = 0;
        for (Map<String, Object> l : st.where("readLog", "userId", userId)) {
            long start = num(l.get("startTime")), end = num(l.get("endTime"));
            if (end > start && (day == null || format(start, "yyyy-MM-dd").equals(day.toString()))) ms += end - start;
        }
        return ms / 60000;
    }

    static List<Map<String, Object>> idNames(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) out.add(Store.row("id", r.get("id"), "name", r.get("name")));
        return out;
    }

    static Object name(Store st, String table, Object id) {
        Map<String, Object> r = id == null ? null : st.find(table, "id", id);
        return r == null ? null : r.get("name");
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return (long) Double.parseDouble(String.valueOf(o));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static long millis(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
