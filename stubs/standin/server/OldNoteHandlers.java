/*
 * Part of the stand-in for the app's backend: the old generation's invoice book (utils.HttpInterface, under /v3/):
 * a user's companies, the invoices of each company (kept in the same "receipt" table as the current invoices,
 * with the company's id beside them), their e-mail export (kept, no mail is sent), the captcha image and the
 * check against the tax office's records (TicketHandlers.verdict), and invoices gathered into projects.
 */
package standin.server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class OldNoteHandlers {
    private OldNoteHandlers() { }

    static final int PAGE_SIZE = 10;

    static void register(TaxServer s) {
        Store st = s.store;
        st.load("seed-oldnote.json");

        // 公司：列表、添加（第一家即默认公司）、改名、设为默认、删除
        s.on("/v3/tools/receipt/company_list", r -> {
            if (TicketHandlers.user(st, r.get("userid")) == null) return TaxServer.fail("用户不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.where("company", "userid", r.get("userid"))) out.add(TicketHandlers.pick(c, "id", "name", "taxid", "main"));
            return out;
        });
        s.on("/v3/tools/receipt/company_add", r -> {
            String uid = r.get("userid");
            if (TicketHandlers.user(st, uid) == null) return TaxServer.fail("用户不存在");
            String name = r.get("name", "").trim();
            if (name.isEmpty() || r.get("taxid", "").trim().isEmpty()) return TaxServer.fail("请填写公司名称和税号");
            if (company(st, uid, name) != null) return TaxServer.fail("公司已存在");
            boolean first = st.where("company", "userid", uid).isEmpty();
            Map<String, Object> c = st.insert("company", Store.row("userid", uid, "name", name, "taxid", r.get("taxid").trim(), "main", "0"));
            if (first || "1".equals(r.get("main"))) setMain(st, c);
            return new TaxServer.Reply("200", "添加成功").put("data", TicketHandlers.pick(c, "id", "name", "taxid", "main"));
        });
        s.on("/v3/tools/receipt/company_edit", r -> {
            String uid = r.get("userid");
            Map<String, Object> c = TicketHandlers.mine(st, "company", r.get("id"), "userid", uid);
            if (c == null) return TaxServer.fail("公司不存在");
            if ("1".equals(r.get("del"))) {
                if (st.where("company", "userid", uid).size() == 1) return TaxServer.fail("请至少保留一个公司");
                st.delete("company", (String) c.get("id"));
                return new TaxServer.Reply("200", "删除成功");
            }
            String name = r.get("name", "").trim();
            if (!name.isEmpty()) {
                Map<String, Object> same = company(st, uid, name);
                if (same != null && same != c) return TaxServer.fail("公司已存在");
                c.put("name", name);
            }
            if ("1".equals(r.get("main"))) setMain(st, c);
            return new TaxServer.Reply("200", "修改成功");
        });

        // 公司的发票：筛选（名称为购方或销方）、排序、分页；录入与修改、删除、详情交给现行发票的处理
        s.on("/v3/tools/receipt/receipt_list", r -> list(st, r, companyReceipts(st, r)));
        TaxServer.Handler save = s.find("/newswjx/tools/receipt/receipt_save");
        s.on("/v3/tools/receipt/receipt_save", r -> {
            if (TicketHandlers.mine(st, "company", r.get("companyId"), "userid", r.get("userid")) == null) return TaxServer.fail("请先选择公司");
            Object out = save.handle(r);
            if (out instanceof TaxServer.Reply && "200".equals(((TaxServer.Reply) out).body.get("status")))
                st.find("receipt", "id", ((TaxServer.Reply) out).body.get("data")).put("companyId", r.get("companyId"));
            return out;
        });
        s.on("/v3/tools/receipt/receipt_delete", s.find("/newswjx/tools/receipt/receipt_delete"));
        TaxServer.Handler detail = s.find("/newswjx/tools/receipt/receipt_detail");
        s.on("/v3/tools/receipt/receipt_detail", r -> {
            Object out = detail.handle(r);
            if (out instanceof Map && ((Map<?, ?>) out).containsKey("je"))
                ((Map<String, Object>) out).put("fpcc", TYPE_NAMES.getOrDefault(TicketHandlers.str(((Map<?, ?>) out).get("receiptType")), ""));
            return out;
        });
        // 导出：记下导出请求（不发邮件）
        s.on("/v3/tools/receipt/receipt_email", r -> {
            String uid = r.get("userid");
            if (TicketHandlers.user(st, uid) == null) return TaxServer.fail("用户不存在");
            String email = r.get("email", "").trim();
            if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) return TaxServer.fail("请输入正确的邮箱地址");
            List<String> ids = new ArrayList<>();
            for (String id : r.get("receiptIds", "").split(","))
                if (TicketHandlers.mine(st, "receipt", id.trim(), "userid", uid) != null) ids.add(id.trim());
            if (ids.isEmpty()) return TaxServer.fail("请选择要导出的发票");
            st.insert("receiptEmail", Store.row("userid", uid, "email", email, "receiptIds", String.join(",", ids), "createTime", TicketHandlers.now()));
            return new TaxServer.Reply("200", "已发送" + ids.size() + "张发票至" + email);
        });

        // 查验：发票代码的验证码图片（dat 为 PNG 的 Base64，state 00 为输入全部文字），再凭验证码查验
        s.on("/v3/tools/receipt/yzm_image", r -> {
            String fpdm = r.get("fpdm", "");
            if (fpdm.isEmpty()) return TaxServer.fail("请输入发票代码");
            String time = TicketHandlers.now();
            String uri = TicketHandlers.captcha(st.issueCode("yzm:" + fpdm));
            return new TaxServer.Reply("200", "成功").put("dat", uri.substring(uri.indexOf(',') + 1)).put("state", "00")
                    .put("yzmSj", time).put("jmmy", TicketHandlers.md5(fpdm + time)).put("oldweb", 0);
        });
        s.on("/v3/tools/receipt/yzm_query", r -> {
            String fpdm = r.get("fpdm", "");
            Map<String, Object> row = null;
            for (Map<String, Object> x : st.where("receipt", "userid", r.get("userid", "-")))
                if (Store.same(x.get("receiptCode"), fpdm) && Store.same(x.get("receiptNumber"), r.get("fphm"))) row = x;
            if (row == null) return error("发票不存在");
            if (!TicketHandlers.md5(fpdm + r.get("yzmSj", "")).equals(r.get("jmmy")) || !st.useCode("yzm:" + fpdm, r.get("yzm")))
                return error("验证码错误或已失效");
            int result = TicketHandlers.verdict(st, row);
            TaxServer.Reply out = new TaxServer.Reply("200", "查验完成").put("receiptCheckStatus", result);
            if (result == 1)
                out.put("fpdm", row.get("receiptCode")).put("fphm", row.get("receiptNumber")).put("kprq", row.get("receiptDate"))
                        .put("xfmc", row.get("receiptXfmc")).put("gfmc", row.get("receiptGfmc")).put("je", row.get("je"))
                        .put("se", row.get("se")).put("sl", row.get("sl")).put("hwxx", new Gson().toJson(row.get("content")));
            return out;
        });

        // 项目：公司的发票中未加入（inProject 0）或已加入（1）某项目的，加入与移出
        s.on("/v3/tools/receipt/project_receipt_list", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : companyReceipts(st, r))
                if (inProject(st, r.get("projectId"), row.get("id")) == "1".equals(r.get("inProject"))) rows.add(row);
            return list(st, r, rows);
        });
        s.on("/v3/tools/receipt/project_receipt_add", r -> {
            String uid = r.get("userid");
            if (r.get("projectId", "").isEmpty()) return TaxServer.fail("项目不存在");
            int n = 0;
            for (String id : r.get("receiptIds", "").split(",")) {
                Map<String, Object> row = TicketHandlers.mine(st, "receipt", id.trim(), "userid", uid);
                if (row == null || !Store.same(row.get("companyId"), r.get("companyId")) || inProject(st, r.get("projectId"), id.trim())) continue;
                st.insert("projectReceipt", Store.row("userid", uid, "projectId", r.get("projectId"), "receiptId", id.trim()));
                n++;
            }
            return n == 0 ? TaxServer.fail("请选择要添加的发票") : new TaxServer.Reply("200", "已添加" + n + "张发票");
        });
        s.on("/v3/tools/receipt/project_receipt_delete", r -> {
            boolean gone = st.table("projectReceipt").removeIf(p -> Store.same(p.get("userid"), r.get("userid"))
                    && Store.same(p.get("projectId"), r.get("projectId")) && Store.same(p.get("receiptId"), r.get("receiptId")));
            return gone ? new TaxServer.Reply("200", "已移出项目") : TaxServer.fail("发票不在该项目中");
        });
    }

    /** The invoice kinds as the tax office names them. */
    private static final Map<String, Object> TYPE_NAMES = Store.row("01", "增值税专用发票", "02", "货运运输业增值税专用发票",
            "03", "机动车销售统一发票", "04", "增值税普通发票", "10", "增值税普通发票(电子)", "11", "增值税普通发票(卷式)");

    /** A failed check, in the shape the old screens read: error and msg. */
    private static TaxServer.Reply error(String message) {
        return TaxServer.fail(message).put("error", "1").put("msg", message);
    }

    private static Map<String, Object> company(Store st, String uid, String name) {
        for (Map<String, Object> c : st.where("company", "userid", uid)) if (name.equals(c.get("name"))) return c;
        return null;
    }

    private static void setMain(Store st, Map<String, Object> company) {
        for (Map<String, Object> c : st.where("company", "userid", company.get("userid"))) c.put("main", "0");
        company.put("main", "1");
    }

    private static boolean inProject(Store st, String projectId, Object receiptId) {
        for (Map<String, Object> p : st.where("projectReceipt", "projectId", projectId))
            if (Store.same(p.get("receiptId"), receiptId)) return true;
        return false;
    }

    /** The user's invoices of the company that pass the filters (the name is the buyer's or the seller's). */
    private static List<Map<String, Object>> companyReceipts(Store st, TaxServer.Req r) {
        String name = r.get("name", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : TicketHandlers.filter(st, r))
            if (Store.same(row.get("companyId"), r.get("companyId"))
                    && (TicketHandlers.str(row.get("receiptGfmc")).contains(name) || TicketHandlers.str(row.get("receiptXfmc")).contains(name)))
                out.add(row);
        return out;
    }

    /** One page ({@code pageNo} counts from 1) in the asked order, with the count beside data. */
    private static TaxServer.Reply list(Store st, TaxServer.Req r, List<Map<String, Object>> rows) {
        if (TicketHandlers.user(st, r.get("userid")) == null) return TaxServer.fail("用户不存在");
        TicketHandlers.sort(rows, r.get("sort", ""), r.get("order", ""));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : Store.page(rows, r.getInt("pageNo", 1), PAGE_SIZE))
            out.add(TicketHandlers.pick(row, "id", "companyId", "receiptCode", "receiptNumber", "receiptType", "receiptDate", "receiptMoney",
                    "receiptCheck", "receiptOpen", "receiptCheckStatus", "receiptXfmc", "receiptGfmc", "area"));
        return TaxServer.ok(out).put("page", Store.row("pageNo", r.getInt("pageNo", 1), "pageSize", PAGE_SIZE, "totalCount", rows.size(),
                "totalPage", Store.totalPage(rows, PAGE_SIZE)));
    }
}
