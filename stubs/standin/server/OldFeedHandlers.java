/*
 * Part of the stand-in for the app's backend: the old generation's official-account feeds (utils.HttpInterface, under /v3/):
 * account categories, following, message feeds and banners, search with hot words, saved articles and products,
 * comments, likes and the user's follow-ups, the user's messages, documents and their attachments.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Registers the /v3 feed routes on the server after loading seed rows into its shared Store, and
 * each handler reads or changes Store tables such as feedDoc, feedComment, feedFollow and
 * feedPraise. Most list routes pass their rows through newest, which sorts the list in place by a
 * numeric indate, largest first. They then pass through page, which shapes one page of PAGE_SIZE
 * rows and reports totalPage beside the data. Writes stamp indate with the current epoch
 * milliseconds as a string, so new rows sort ahead of older ones. Following inserts a row only
 * when none exists, while a like is removed if present and added otherwise. Saving an article
 * drops any earlier row and adds one again only when status is "1".
 */
final class OldFeedHandlers {
    private OldFeedHandlers() { }

    static final int PAGE_SIZE = 10;

    static void register(TaxServer s) {
        Store st = s.store;
        st.load("seed-oldfeeds.json");

        // 公众号：分类，分类下的公众号（或其中用户未关注的），关注与取消关注
        s.on("/v3/gzh/kindlist", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> k : st.table("feedKind"))
                out.add(Store.row("ncid", k.get("ncid"), "name", k.get("name"), "imgurl", k.get("imgurl")));
            return out;
        });
        s.on("/v3/gzh/bykind", r -> accounts(st, r, false));
        s.on("/v3/gzh/unselect", r -> accounts(st, r, true));
        s.on("/v3/gzh/addcustom", r -> {
            String userid = r.get("userid", ""), cid = r.get("openid", "");
            if (userid.isEmpty() || st.find("feedAccount", "cid", cid) == null) return TaxServer.fail("公众号不存在或未登录");
            if (follow(st, userid, cid) == null) st.insert("feedFollow", Store.row("userid", userid, "cid", cid));
            return Store.row("retcode", 0);
        });
        s.on("/v3/gzh/delcustom", r -> {
            Map<String, Object> f = follow(st, r.get("userid", ""), r.get("openid", ""));
            if (f == null) return TaxServer.fail("未关注该公众号");
            st.table("feedFollow").remove(f);
            return Store.row("retcode", 0);
        });

        // 消息：公众号的消息（最新的在前）；横幅
        s.on("/v3/gzh/msglist", r -> page(newest(st.where("feedDoc", "cid", r.get("openid", "")), "indate"), r, d -> doc(st, d)));
        s.on("/v3/gzh/banner", r -> ShopHandlers.clean(st.table("feedBanner")));

        // 搜索：热门词；标题含关键字的消息
        s.on("/v3/search/hotwords", r -> ShopHandlers.clean(st.table("feedHotword")));
        s.on("/v3/search/list", r -> {
            String key = r.get("keyword", "").trim();
            if (key.isEmpty()) return TaxServer.fail("搜索关键字不能为空");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> d : st.table("feedDoc"))
                if (ShopHandlers.str(d.get("title")).toLowerCase().contains(key.toLowerCase())) rows.add(d);
            return page(newest(rows, "indate"), r, d -> doc(st, d));
        });

        // 收藏：文章（status 1 收藏、0 取消）与商品
        s.on("/v3/collect/doclist", r -> page(newest(st.where("feedCollect", "userid", r.get("userid", "")), "indate"), r,
                c -> doc(st, st.find("feedDoc", "docid", c.get("docid")))));
        s.on("/v3/collect/doc", r -> {
            String userid = r.get("userid", ""), docid = r.get("docid", "");
            if (userid.isEmpty() || st.find("feedDoc", "docid", docid) == null) return TaxServer.fail("文章不存在或未登录");
            st.table("feedCollect").removeIf(c -> Store.same(c.get("userid"), userid) && Store.same(c.get("docid"), docid));
            if ("1".equals(r.get("status")))
                st.insert("feedCollect", Store.row("userid", userid, "docid", docid, "indate", String.valueOf(System.currentTimeMillis())));
            return Store.row("retcode", 0);
        });
        s.on("/v3/collect/productlist", r -> page(newest(st.where("feedProduct", "userid", r.get("userid", "")), "indate"), r,
                ShopHandlers::clean));
        s.on("/v3/collect/delproduct", r -> {
            String userid = r.get("userid", ""), productid = r.get("productid", "");
            boolean removed = st.table("feedProduct").removeIf(p -> Store.same(p.get("userid"), userid) && Store.same(p.get("productid"), productid));
            return removed ? Store.row("retcode", 0) : TaxServer.fail("未收藏该商品");
        });

        // 评论：消息的评论（最新的在前）、发表、回复、点赞，用户的跟帖
        s.on("/v3/comment/list", r -> page(newest(st.where("feedComment", "docid", r.get("docid", "")), "indate"), r,
                c -> Store.row("context", c.get("context"), "nickname", c.get("nickname"), "indate", c.get("indate"),
                        "userid", c.get("userid"), "city", c.get("city"), "headimg", c.get("headimg"))));
        s.on("/v3/comment/commit", r -> {
            String content = r.get("content", "").trim();
            if (content.isEmpty() || r.get("userid", "").isEmpty()) return TaxServer.fail("评论内容不能为空");
            if (st.find("feedDoc", "docid", r.get("docid")) == null) return TaxServer.fail("文章不存在");
            st.insert("feedComment", Store.row("docid", r.get("docid"), "userid", r.get("userid"), "nickname", r.get("nickname", ""),
                    "context", content, "city", r.get("city", ""), "headimg", "", "indate", String.valueOf(System.currentTimeMillis())));
            return new TaxServer.Reply("200", "成功").put("result", 1);
        });
        s.on("/v3/comment/sublist", r -> {
            List<Map<String, Object>> dat = new ArrayList<>();
            for (Map<String, Object> c : Store.page(st.where("feedReply", "commentid", r.get("commentid", "")), r.getInt("page", 1), PAGE_SIZE))
                dat.add(ShopHandlers.clean(c));
            return new TaxServer.Reply("200", "成功").put("result", 0).put("dat", dat);
        });
        s.on("/v3/comment/commitsub", r -> {
            String content = r.get("content", "").trim();
            if (content.isEmpty() || r.get("userid", "").isEmpty() || r.get("commentid", "").isEmpty())
                return new TaxServer.Reply("200", "参数有误").put("result", -1);
            st.insert("feedReply", Store.row("commentid", r.get("commentid"), "userid", r.get("userid"), "context", content,
                    "city", r.get("city", ""), "indate", String.valueOf(System.currentTimeMillis())));
            return new TaxServer.Reply("200", "成功").put("result", 1);
        });
        s.on("/v3/comment/praise", r -> {
            String userid = r.get("userid", ""), docid = r.get("docid", "");
            if (userid.isEmpty() || st.find("feedDoc", "docid", docid) == null) return TaxServer.fail("文章不存在或未登录");
            boolean undone = st.table("feedPraise").removeIf(p -> Store.same(p.get("userid"), userid) && Store.same(p.get("docid"), docid));
            if (!undone) st.insert("feedPraise", Store.row("userid", userid, "docid", docid));
            return Store.row("retcode", undone ? 0 : 1);
        });
        s.on("/v3/comment/gentie", r -> {
            String userid = r.get("userid", "");
            return page(newest(st.where("feedComment", "userid", userid), "indate"), r, c -> {
                Map<String, Object> d = st.find("feedDoc", "docid", c.get("docid"));
                List<Map<String, Object>> likes = st.where("feedPraise", "docid", c.get("docid"));
                boolean liked = false;
                for (Map<String, Object> p : likes) liked |= Store.same(p.get("userid"), userid);
                return Store.row("userComment", c.get("context"), "indate", c.get("indate"), "city", c.get("city"), "docid", c.get("docid"),
                        "imgurl", d.get("imgurl"), "type", ShopHandlers.num(d.get("type")), "title", d.get("title"),
                        "comment", st.where("feedComment", "docid", c.get("docid")).size(),
                        "like", Store.row("custom", liked, "count", likes.size()), "headimg", c.get("headimg"));
            });
        });

        // 我的消息；我的书籍（可按书名关键字）与书籍的附件
        s.on("/v3/user/messages", r -> page(newest(st.where("feedMessage", "userid", r.get("userid", "")), "indate"), r,
                ShopHandlers::clean));
        s.on("/v3/doc/list", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> b : st.where("feedBook", "userid", r.get("userid", "")))
                if (ShopHandlers.str(b.get("title")).contains(r.get("keyword", ""))) rows.add(b);
            return page(rows, r, b -> Store.row("bookid", b.get("bookid"), "title", b.get("title"), "imgurl", b.get("imgurl")));
        });
        s.on("/v3/doc/attachments", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : st.where("feedAttachment", "bookid", r.get("bookid", "")))
                out.add(Store.row("attid", a.get("attid"), "title", a.get("title"), "imgurl", a.get("imgurl"), "type", ShopHandlers.num(a.get("type"))));
            return out;
        });
    }

    /** The accounts of a category; with {@code unfollowed}, only those the user does not follow. */
    private static List<Map<String, Object>> accounts(Store st, TaxServer.Req r, boolean unfollowed) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : st.where("feedAccount", "kind", r.get("kindid", "")))
            if (!unfollowed || follow(st, r.get("userid", ""), a.get("cid")) == null)
                out.add(Store.row("cid", a.get("cid"), "name", a.get("name")));
        return out;
    }

    private static Map<String, Object> follow(Store st, String userid, Object cid) {
        for (Map<String, Object> f : st.where("feedFollow", "userid", userid))
            if (Store.same(f.get("cid"), cid)) return f;
        return null;
    }

    /** A message row as the lists read it, with its comment count. */
    private static Map<String, Object> doc(Store st, Map<String, Object> d) {
        return Store.row("docid", d.get("docid"), "title", d.get("title"), "type", ShopHandlers.num(d.get("type")), "imgurl", d.get("imgurl"),
                "indate", d.get("indate"), "comment", st.where("feedComment", "docid", d.get("docid")).size());
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> rows, String key) {
        rows.sort(Comparator.comparingLong((Map<String, Object> a) -> ShopHandlers.num(a.get(key))).reversed());
        return rows;
    }

    /** One page ({@code page} counts from 1) of the rows as {@code shape} writes them, with the page count beside data. */
    private static TaxServer.Reply page(List<Map<String, Object>> rows, TaxServer.Req r, Function<Map<String, Object>, Map<String, Object>> shape) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : Store.page(rows, r.getInt("page", 1), PAGE_SIZE)) out.add(shape.apply(row));
        return TaxServer.ok(out).put("page", Store.row("totalPage", Store.totalPage(rows, PAGE_SIZE)));
    }
}
