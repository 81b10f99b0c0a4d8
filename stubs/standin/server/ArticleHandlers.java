/*
 * Part of the stand-in for the app's backend: articles of each channel, tags, comments, likes, history, notes and folders, collections, books, rankings.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static standin.server.AccountHandlers.format;
import static standin.server.AccountHandlers.millis;
import static standin.server.AccountHandlers.num;
import static standin.server.AccountHandlers.str;
import static standin.server.AccountHandlers.uid;

final class ArticleHandlers {
    private ArticleHandlers() { }

    static final long DAY = 86400000L;
    static final int SHARE_EXP = 10;

    static void register(TaxServer s) {
        Store st = s.store;
        st.load("seed-article.json");
        prepareSeed(st, s);

        // 频道与文章列表
        s.on("/article/getChannelList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.table("channel")) out.add(Store.row("id", num(c.get("id")), "name", c.get("name")));
            return out;
        });
        s.on("/article/getArticleList", r -> {
            String name = r.get("articleName", "").trim();
            String content = r.get("content", "").trim();
            String refNo = r.get("referenceNumber", "").trim();
            String org = r.get("referenceOrganizationName", "").trim();
            long from = day(r.get("startPublishTime", ""), 0);
            long to = day(r.get("endPublishTime", ""), DAY);
            String channel = r.get("channelId", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : st.table("article")) {
                if (str(a.get("channelIds")).isEmpty() || unliked(st, uid(r), a)) continue;
                if (!channel.isEmpty() && !has(a.get("channelIds"), channel)) continue;
                if (!name.isEmpty()) {
                    boolean hit = contains(a.get("name"), name) || contains(a.get("referenceNumber"), name);
                    if (name.equals(content)) hit = hit || contains(a.get("content"), name);
                    if (!hit) continue;
                }
                if (!content.isEmpty() && !content.equals(name) && !contains(a.get("content"), content)) continue;
                if (!refNo.isEmpty() && !contains(a.get("referenceNumber"), refNo)) continue;
                if (!org.isEmpty() && !contains(a.get("referenceOrganizationName"), org)) continue;
                long t = num(a.get("publishTime"));
                if (from > 0 && t < from || to > 0 && t >= to) continue;
                rows.add(a);
            }
            Comparator<Map<String, Object>> byTime = Comparator.comparingLong(a -> num(a.get("publishTime")));
            rows.sort("2".equals(r.get("solrType")) ? byTime : byTime.reversed());
            if ("0".equals(r.get("type")) && !name.isEmpty() && r.getInt("pageNo", 1) == 1) countSearch(st, name);
            return paged(rows, r.getInt("pageNo", 1), r.getInt("pageSize", 10), a -> listItem(st, a));
        });
        s.on("/article/get_article_by_tagId", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : st.table("article")) if (has(a.get("tagIds"), r.get("tagId", ""))) rows.add(a);
            rows.sort(Comparator.comparingLong((Map<String, Object> a) -> num(a.get("publishTime"))).reversed());
            return paged(rows, r.getInt("pageNo", 1), 10, a -> listItem(st, a));
        });
        s.on("/search_word/get_article_search_word", r -> {
            List<Map<String, Object>> words = new ArrayList<>(st.table("searchWord"));
            words.sort(Comparator.comparingLong((Map<String, Object> w) -> num(w.get("count"))).reversed());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> w : Store.page(words, 1, r.getInt("pageSize", 10))) out.add(Store.row("term", w.get("term")));
            return out;
        });
        s.on("/article/get_article_by_purpose", r -> {
            for (Map<String, Object> a : st.table("article"))
                if (Store.same(a.get("purpose"), r.get("purpose", ""))) return Store.row("id", a.get("id"));
            return TaxServer.fail("暂无相关文章");
        });

        // 文章详情与互动
        s.on("/article/getArticleDetail", r -> {
            Map<String, Object> a = st.find("article", "id", r.get("id", ""));
            if (a == null) return TaxServer.fail("文章不存在");
            a.put("readNum", num(a.get("readNum")) + 1);
            return detail(st, a, uid(r));
        });
        s.on("/article/addNewReadLog", r -> {
            if (st.find("article", "id", r.get("itemId", "")) == null) return TaxServer.fail("文章不存在");
            return st.insert("readLog", Store.row("itemId", r.get("itemId"), "userId", r.get("userId", ""), "type", r.get("type", "2"),
                    "source", r.get("source", ""), "imei", r.get("imei", ""), "startTime", System.currentTimeMillis())).get("id");
        });
        s.on("/article/endReadLog", r -> {
            Map<String, Object> log = st.find("readLog", "id", r.get("id", ""));
            if (log == null) return TaxServer.fail("阅读记录不存在");
            log.put("endTime", System.currentTimeMillis());
            return null;
        });
        s.on("/article/addLike", r -> {
            TaxServer.Reply bad = check(st, r);
            if (bad != null) return bad;
            if (mine(st, "articleLike", r) != null) return TaxServer.fail("已经点过赞了");
            st.insert("articleLike", Store.row("userId", uid(r), "articleId", r.get("articleId")));
            return String.valueOf(st.where("articleLike", "articleId", r.get("articleId")).size());
        });
        s.on("/article/delLike", r -> {
            Map<String, Object> like = mine(st, "articleLike", r);
            if (like == null) return TaxServer.fail("尚未点赞");
            st.delete("articleLike", str(like.get("id")));
            return null;
        });
        s.on("/article/addCollection", r -> {
            TaxServer.Reply bad = check(st, r);
            if (bad != null) return bad;
            if (mine(st, "userCollect", r) != null) return TaxServer.fail("已经收藏过了");
            st.insert("userCollect", Store.row("userId", uid(r), "articleId", r.get("articleId"), "folderId", "",
                    "createTime", System.currentTimeMillis()));
            return null;
        });
        s.on("/article/delCollection", r -> {
            boolean any = false;
            for (Map<String, Object> c : st.where("userCollect", "userId", uid(r)))
                if (Store.same(c.get("articleId"), r.get("articleId"))) any |= st.delete("userCollect", str(c.get("id")));
            return any ? null : TaxServer.fail("尚未收藏该文章");
        });
        s.on("/article/addUnlike", r -> {
            TaxServer.Reply bad = check(st, r);
            if (bad != null) return bad;
            if (mine(st, "articleUnlike", r) == null)
                st.insert("articleUnlike", Store.row("userId", uid(r), "articleId", r.get("articleId"), "type", r.get("type", ""),
                        "createTime", System.currentTimeMillis()));
            return null;
        });
        s.on("/article/getCommentList", r -> {
            List<Map<String, Object>> rows = newest(st.where("comment", "articleId", r.get("articleId", "")), "createTime");
            return paged(rows, r.getInt("pageNo", 1), r.getInt("pageSize", 10), c -> {
                Map<String, Object> u = st.find("user", "id", c.get("userId"));
                return Store.row("nickname", u == null ? "" : u.get("nickname"), "headImg", u == null ? "" : str(u.get("headimg")),
                        "content", c.get("content"), "createTime", num(c.get("createTime")));
            });
        });
        s.on("/article/addComment", r -> {
            TaxServer.Reply bad = check(st, r);
            if (bad != null) return bad;
            if (r.get("content", "").trim().isEmpty()) return TaxServer.fail("请输入评论内容");
            st.insert("comment", Store.row("userId", uid(r), "articleId", r.get("articleId"), "content", r.get("content").trim(),
                    "createTime", System.currentTimeMillis()));
            return null;
        });
        s.on("/article/addDebug", r -> {
            if (st.find("article", "id", r.get("articleId", "")) == null) return TaxServer.fail("文章不存在");
            if (r.get("content", "").trim().isEmpty()) return TaxServer.fail("请输入纠错内容");
            st.insert("articleDebug", Store.row("userId", uid(r), "articleId", r.get("articleId"), "content", r.get("content").trim(),
                    "createTime", System.currentTimeMillis()));
            return null;
        });
        s.on("/article/addShare", r -> {
            if (st.find("article", "id", r.get("articleId", "")) == null) return TaxServer.fail("文章不存在");
            long now = System.currentTimeMillis();
            Map<String, Object> u = AccountHandlers.user(st, r);
            boolean first = true;
            for (Map<String, Object> sh : st.where("share", "articleId", r.get("articleId")))
                if (u != null && Store.same(sh.get("userId"), u.get("id")) && num(sh.get("createTime")) >= millis(LocalDate.now())) first = false;
            st.insert("share", Store.row("userId", uid(r), "articleId", r.get("articleId"), "type", r.get("type", ""), "createTime", now));
            if (u != null && first) st.insert("expLog", Store.row("userId", u.get("id"), "exp", SHARE_EXP, "way", "分享文章", "createTime", now));
            return null;
        });

        // 收藏夹
        s.on("/collect/get_my_collect", r -> {
            if (AccountHandlers.user(st, r) == null) return TaxServer.fail("用户不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : st.where("collectFolder", "userId", uid(r)))
                out.add(Store.row("folderId", num(f.get("id")), "folderName", f.get("name"),
                        "contentCount", st.where("userCollect", "folderId", f.get("id")).size()));
            return out;
        });
        s.on("/collect/add", r -> {
            if (AccountHandlers.user(st, r) == null) return TaxServer.fail("用户不存在");
            String name = r.get("name", "").trim();
            if (name.isEmpty()) return TaxServer.fail("收藏夹名称不能为空");
            for (Map<String, Object> f : st.where("collectFolder", "userId", uid(r)))
                if (name.equals(f.get("name"))) return TaxServer.fail("收藏夹已存在");
            st.insert("collectFolder", Store.row("userId", uid(r), "name", name, "createTime", System.currentTimeMillis()));
            return null;
        });
        s.on("/collect/edit_save", r -> {
            Map<String, Object> f = st.find("collectFolder", "id", r.get("id", ""));
            if (f == null) return TaxServer.fail("收藏夹不存在");
            if (r.get("name", "").trim().isEmpty()) return TaxServer.fail("收藏夹名称不能为空");
            f.put("name", r.get("name").trim());
            return null;
        });
        s.on("/collect/delete_my_collect", r -> {
            String id = r.get("id", "");
            if (!st.delete("collectFolder", id)) return TaxServer.fail("收藏夹不存在");
            st.table("userCollect").removeIf(c -> Store.same(c.get("folderId"), id));
            return null;
        });
        s.on("/collect/add_user_collect", r -> {
            TaxServer.Reply bad = check(st, r);
            if (bad != null) return bad;
            Map<String, Object> f = st.find("collectFolder", "id", r.get("collectFolderId", ""));
            if (f == null || !Store.same(f.get("userId"), uid(r))) return TaxServer.fail("收藏夹不存在");
            for (Map<String, Object> c : st.where("userCollect", "folderId", f.get("id")))
                if (Store.same(c.get("articleId"), r.get("articleId"))) return TaxServer.fail("已收藏到该收藏夹");
            st.insert("userCollect", Store.row("userId", uid(r), "articleId", r.get("articleId"), "folderId", f.get("id"),
                    "createTime", System.currentTimeMillis()));
            return null;
        });
        s.on("/collect/get_my_collect_article", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : st.where("userCollect", "folderId", r.get("folderId", "")))
                if (Store.same(c.get("userId"), uid(r))) rows.add(c);
            return paged(newest(rows, "createTime"), r.getInt("pageNo", 1), 10, c -> {
                Map<String, Object> item = collectItem(st, c);
                Map<String, Object> a = st.find("article", "id", c.get("articleId"));
                item.put("purpose", a == null ? 0 : num(a.get("purpose")));
                item.put("referenceNumber", a == null ? "" : str(a.get("referenceNumber")));
                return item;
            });
        });
        s.on("/collect/delete_collect_article", r -> deleteIds(st, "userCollect", r.get("ids", "")));

        // 阅读历史、收藏历史、我的评论
        s.on("/history/getArticleHistory", r -> {
            if (AccountHandlers.user(st, r) == null) return TaxServer.fail("用户不存在");
            Map<String, Map<String, Object>> latest = new LinkedHashMap<>();
            for (Map<String, Object> l : newest(st.where("readLog", "userId", uid(r)), "startTime")) {
                if (!"2".equals(str(l.get("type")))) continue;
                latest.putIfAbsent(dayOf(num(l.get("startTime"))) + "/" + str(l.get("itemId")), l);
            }
            Map<Long, List<Map<String, Object>>> days = new LinkedHashMap<>();
            for (Map<String, Object> l : Store.page(new ArrayList<>(latest.values()), r.getInt("pageNo", 1), r.getInt("pageSize", 10))) {
                Map<String, Object> a = st.find("article", "id", l.get("itemId"));
                days.computeIfAbsent(dayOf(num(l.get("startTime"))), k -> new ArrayList<>()).add(Store.row("id", num(l.get("id")),
                        "itemId", num(l.get("itemId")), "articleName", a == null ? "" : a.get("name"), "articleImg", a == null ? "" : firstImg(a),
                        "purpose", a == null ? 0 : num(a.get("purpose")), "startTime", num(l.get("startTime"))));
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<Long, List<Map<String, Object>>> e : days.entrySet()) out.add(Store.row("date", e.getKey(), "list", e.getValue()));
            return out;
        });
        s.on("/history/delArticleHistory", r -> {
            int n = 0;
            for (String id : ids(r.get("ids", ""))) {
                Map<String, Object> l = st.find("readLog", "id", id);
                if (l == null) continue;
                long d = dayOf(num(l.get("startTime")));
                n += st.table("readLog").removeIf(x -> Store.same(x.get("userId"), l.get("userId")) && Store.same(x.get("itemId"), l.get("itemId"))
                        && "2".equals(str(x.get("type"))) && dayOf(num(x.get("startTime"))) == d) ? 1 : 0;
            }
            return n == 0 ? TaxServer.fail("请选择要删除的记录") : null;
        });
        s.on("/history/getCollectHistory", r -> {
            if (AccountHandlers.user(st, r) == null) return TaxServer.fail("用户不存在");
            return paged(newest(st.where("userCollect", "userId", uid(r)), "createTime"), r.getInt("pageNo", 1), r.getInt("pageSize", 10),
                    c -> collectItem(st, c));
        });
        s.on("/history/delCollectHistory", r -> deleteIds(st, "userCollect", r.get("ids", "")));
        s.on("/history/getCommentHistory", r -> {
            Map<String, Object> u = AccountHandlers.user(st, r);
            if (u == null) return TaxServer.fail("用户不存在");
            return paged(newest(st.where("comment", "userId", uid(r)), "createTime"), r.getInt("pageNo", 1), r.getInt("pageSize", 10), c -> {
                Map<String, Object> a = st.find("article", "id", c.get("articleId"));
                return Store.row("articleId", num(c.get("articleId")), "articleTitle", a == null ? "" : a.get("name"),
                        "articleImg", a == null ? "" : firstImg(a), "content", c.get("content"), "createTime", num(c.get("createTime")),
                        "nickname", u.get("nickname"), "headImg", str(u.get("headimg")));
            });
        });

        // 笔记与笔记文件夹
        s.on("/userNote/findMyArticleNote", r -> {
            if (AccountHandlers.user(st, r) == null) return TaxServer.fail("用户不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : st.where("noteFolder", "userid", uid(r)))
                out.add(Store.row("noteFolderId", num(f.get("id")), "name", f.get("name"), "count", notedArticles(st, uid(r), f.get("id")).size()));
            return out;
        });
        s.on("/userNote/updateNoteFolder", r -> {
            if (AccountHandlers.user(st, r) == null) return TaxServer.fail("用户不存在");
            String name = r.get("name", "").trim();
            String type = r.get("changeType", "");
            if ("1".equals(type)) {
                if (name.isEmpty()) return TaxServer.fail("文件夹名称不能为空");
                for (Map<String, Object> f : st.where("noteFolder", "userid", uid(r)))
                    if (name.equals(f.get("name"))) return TaxServer.fail("文件夹已存在");
                st.insert("noteFolder", Store.row("userid", uid(r), "name", name));
                return null;
            }
            Map<String, Object> f = st.find("noteFolder", "id", r.get("id", ""));
            if (f == null || !Store.same(f.get("userid"), uid(r))) return TaxServer.fail("文件夹不存在");
            if ("2".equals(type)) {
                if (name.isEmpty()) return TaxServer.fail("文件夹名称不能为空");
                f.put("name", name);
                return null;
            }
            if ("3".equals(type)) {
                st.delete("noteFolder", str(f.get("id")));
                st.table("userNote").removeIf(n -> Store.same(n.get("noteFolderId"), f.get("id")));
                return null;
            }
            return TaxServer.fail("未知的操作类型");
        });
        s.on("/userNote/addUserArticleNote", r -> {
            Map<String, Object> a = st.find("article", "id", r.get("articleId", ""));
            String bad = noteProblem(st, r, a);
            if (bad != null) return TaxServer.fail(bad);
            st.insert("userNote", Store.row("userid", uid(r), "articleId", a.get("id"), "type", r.getInt("type", 0),
                    "content", r.get("content", "").trim(), "startNumber", r.getInt("startNumber", -1), "endNumber", r.getInt("endNumber", -1),
                    "noteFolderId", r.get("noteFolderId"), "isPublic", "1".equals(r.get("isPublic")) ? 1 : 0,
                    "createTime", System.currentTimeMillis()));
            return null;
        });
        s.on("/userNote/updateUserArticleNote", r -> {
            Map<String, Object> n = st.find("userNote", "id", r.get("id", ""));
            if (n == null || !Store.same(n.get("userid"), uid(r))) return new TaxServer.Reply("400", "笔记不存在");
            if (num(n.get("isPublic")) == 1) return new TaxServer.Reply("500", "公共笔记不支持修改");
            String bad = noteProblem(st, r, st.find("article", "id", n.get("articleId")));
            if (bad != null) return new TaxServer.Reply("400", bad);
            n.put("type", r.getInt("type", 0));
            n.put("content", r.get("content", "").trim());
            n.put("startNumber", r.getInt("startNumber", -1));
            n.put("endNumber", r.getInt("endNumber", -1));
            n.put("noteFolderId", r.get("noteFolderId"));
            return null;
        });
        s.on("/userNote/deleteUserArticleNote", r -> {
            Map<String, Object> n = st.find("userNote", "id", r.get("id", ""));
            if (n == null) return TaxServer.fail("笔记不存在");
            if (!uid(r).isEmpty() && !Store.same(n.get("userid"), uid(r))) return TaxServer.fail("无权删除此笔记");
            st.delete("userNote", str(n.get("id")));
            return null;
        });
        s.on("/userNote/findUserArticleNoteByFolder", r -> {
            if (AccountHandlers.user(st, r) == null) return TaxServer.fail("用户不存在");
            return paged(notedArticles(st, uid(r), r.get("noteFolderId", "")), r.getInt("pageNo", 1), r.getInt("pageSize", 10),
                    a -> Store.row("id", num(a.get("id")), "name", a.get("name"), "referenceNumber", str(a.get("referenceNumber")),
                            "publishTime", num(a.get("publishTime")), "validType", num(a.get("validType"))));
        });
        s.on("/userNote/findUserArticleNote", r -> {
            Map<String, Object> a = st.find("article", "id", r.get("articleId", ""));
            if (a == null) return TaxServer.fail("文章不存在");
            List<Map<String, Object>> notes = new ArrayList<>();
            for (Map<String, Object> n : st.where("userNote", "articleId", a.get("id"))) if (Store.same(n.get("userid"), uid(r))) notes.add(n);
            notes.sort(Comparator.comparingLong(n -> num(n.get("startNumber"))));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : notes)
                out.add(Store.row("id", num(n.get("id")), "type", num(n.get("type")), "content", n.get("content"), "articleContent", marked(a, n)));
            return out;
        });
        s.on("/userNote/deleteUserNoteByArticleId", r -> {
            List<String> articles = ids(r.get("articleId", ""));
            if (articles.isEmpty()) return TaxServer.fail("请选择要删除的文章");
            st.table("userNote").removeIf(n -> Store.same(n.get("userid"), uid(r)) && articles.contains(str(n.get("articleId"))));
            return new ArrayList<>();
        });
        s.on("/userNote/findUserArticleNoteDetail", r -> {
            Map<String, Object> n = st.find("userNote", "id", r.get("id", ""));
            if (n == null) return TaxServer.fail("笔记不存在");
            return Store.row("articleId", num(n.get("articleId")), "type", num(n.get("type")), "content", n.get("content"),
                    "createTime", num(n.get("createTime")));
        });
        s.on("/userNote/findPublicArticleNote", r -> {
            Map<String, List<Map<String, Object>>> byArticle = new LinkedHashMap<>();
            for (Map<String, Object> n : newest(st.where("userNote", "userid", uid(r)), "createTime"))
                if (num(n.get("type")) == 1 && num(n.get("isPublic")) == 1)
                    byArticle.computeIfAbsent(str(n.get("articleId")), k -> new ArrayList<>())
                            .add(Store.row("content", n.get("content"), "createTime", num(n.get("createTime"))));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : byArticle.entrySet()) {
                Map<String, Object> a = st.find("article", "id", e.getKey());
                out.add(Store.row("id", num(e.getKey()), "name", a == null ? "" : a.get("name"), "userArticleNoteList", e.getValue()));
            }
            return Store.page(out, r.getInt("pageNo", 1), r.getInt("pageSize", 10));
        });

        // 我的书籍与附件
        s.on("/userBook/getBookList", r -> {
            if (AccountHandlers.user(st, r) == null) return TaxServer.fail("用户不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> ub : st.where("userBook", "userId", uid(r))) {
                Map<String, Object> b = st.find("book", "id", ub.get("bookId"));
                if (b != null) out.add(Store.row("bookid", num(b.get("id")), "title", b.get("title"), "imgurl", b.get("imgurl")));
            }
            return out;
        });
        s.on("/userBook/getAttachList", r -> {
            if (st.find("book", "id", r.get("bookid", "")) == null) return TaxServer.fail("书籍不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> at : st.where("bookAttach", "bookId", r.get("bookid")))
                out.add(Store.row("attid", num(at.get("id")), "title", at.get("title")));
            return out;
        });
        s.on("/userBook/attach", r -> {
            Map<String, Object> at = st.find("bookAttach", "id", r.get("attid", ""));
            if (at == null) return TaxServer.fail("附件不存在");
            boolean owns = false;
            for (Map<String, Object> ub : st.where("userBook", "userId", uid(r))) owns |= Store.same(ub.get("bookId"), at.get("bookId"));
            if (!owns) return TaxServer.fail("您尚未拥有该书籍");
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + at.get("title") + "</title></head><body>"
                    + at.get("content") + "</body></html>").getBytes(StandardCharsets.UTF_8);
        });

        // 影响力排行与奖励
        s.on("/userExp/expIndex", r -> {
            Map<String, Object> u = AccountHandlers.user(st, r);
            if (u == null) return TaxServer.fail("用户不存在");
            Map<String, Long> total = exps(st, 0);
            long mine = total.getOrDefault(str(u.get("id")), 0L);
            int above = 0, below = 0, users = st.table("user").size();
            for (Map<String, Object> x : st.table("user")) {
                long e = total.getOrDefault(str(x.get("id")), 0L);
                if (e > mine) above++;
                if (e < mine) below++;
            }
            return Store.row("headImg", str(u.get("headimg")), "rankNum", above + 1,
                    "todayExp", exps(st, periodStart(1)).getOrDefault(str(u.get("id")), 0L),
                    "countryPercent", (users == 0 ? 0 : below * 100 / users) + "%");
        });
        s.on("/userExp/get_new_user_all_rank", r -> {
            Map<String, Object> u = AccountHandlers.user(st, r);
            if (u == null) return TaxServer.fail("用户不存在");
            Map<String, Object> out = new LinkedHashMap<>();
            String[] keys = {"userDayRank", "userWeekRank", "userMonthRank"};
            for (int type = 1; type <= 3; type++) {
                Map<String, Object> mine = null;
                for (Map<String, Object> e : ranking(st, type)) if (Store.same(e.get("userId"), u.get("id"))) mine = e;
                out.put(keys[type - 1], mine);
            }
            return out;
        });
        s.on("/userExp/get_new_rank_list", r ->
                Store.row("rankList", Store.page(ranking(st, r.getInt("type", 1)), r.getInt("pageNo", 1), r.getInt("pageSize", 10))));
        s.on("/userExp/getRankList", r -> Store.page(ranking(st, r.getInt("type", 1)), r.getInt("pageNo", 1), r.getInt("pageSize", 10)));
        // isReceived 1 marks an award that can still be claimed (RankingActivity shows the claim button for 1), 0 one already claimed
        s.on("/user_award/is_award", r -> {
            if (AccountHandlers.user(st, r) == null) return TaxServer.fail("用户不存在");
            int n = 0;
            for (Map<String, Object> a : st.where("userAward", "userid", uid(r)))
                if (num(a.get("isReceived")) == 1 && num(a.get("validTime")) > System.currentTimeMillis()) n++;
            return Store.row("count", n);
        });
        s.on("/user_award/find_user_award_list", r -> {
            if (AccountHandlers.user(st, r) == null) return TaxServer.fail("用户不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : newest(st.where("userAward", "userid", uid(r)), "createTime"))
                out.add(Store.row("id", num(a.get("id")), "type", num(a.get("type")), "rankNum", num(a.get("rankNum")),
                        "score", num(a.get("score")), "userid", a.get("userid"), "createTime", num(a.get("createTime")),
                        "validTime", num(a.get("validTime")), "scoreTime", a.get("scoreTime"), "isReceived", num(a.get("isReceived")),
                        "rankNumName", a.get("rankNumName"), "validTimeStr", "有效期至" + format(num(a.get("validTime")), "yyyy-MM-dd")));
            return Store.row("userAwardList", out);
        });
        s.on("/user_award/get_user_award_score", r -> {
            Map<String, Object> u = AccountHandlers.user(st, r);
            if (u == null) return TaxServer.fail("用户不存在");
            Map<String, Object> a = st.find("userAward", "id", r.get("id", ""));
            if (a == null || !Store.same(a.get("userid"), u.get("id"))) return TaxServer.fail("奖励不存在");
            if (num(a.get("isReceived")) != 1) return TaxServer.fail("该奖励已领取");
            if (num(a.get("validTime")) <= System.currentTimeMillis()) return TaxServer.fail("该奖励已过期");
            a.put("isReceived", 0);
            a.put("scoreTime", System.currentTimeMillis());
            AccountHandlers.addScore(st, u, num(a.get("score")), "排行榜奖励");
            return new TaxServer.Reply("200", "领取成功，获得" + num(a.get("score")) + "积分");
        });
    }

    /** Seed rows given relative to today get real times; note ranges given by their text get offsets; attachments get a download. */
    static void prepareSeed(Store st, TaxServer s) {
        long now = System.currentTimeMillis();
        String[][] rel = {{"readLog", "startTime"}, {"expLog", "createTime"}, {"userAward", "createTime"}};
        for (String[] t : rel)
            for (Map<String, Object> row : st.table(t[0]))
                if (row.containsKey("daysAgo")) {
                    row.put(t[1], now - num(row.remove("daysAgo")) * DAY);
                    if (row.containsKey("validDays")) row.put("validTime", num(row.get(t[1])) + num(row.remove("validDays")) * DAY);
                }
        for (Map<String, Object> n : st.table("userNote")) {
            Map<String, Object> a = st.find("article", "id", n.get("articleId"));
            String text = str(n.remove("text"));
            int at = a == null || text.isEmpty() ? -1 : str(a.get("content")).indexOf(text);
            if (at >= 0) {
                n.put("startNumber", at);
                n.put("endNumber", at + text.length() - 1);
            }
        }
        for (Map<String, Object> a : st.table("article"))
            if (a.get("enclosures") instanceof List)
                for (Object e : (List<?>) a.get("enclosures")) {
                    String url = str(((Map<?, ?>) e).get("fileUrl"));
                    String title = str(((Map<?, ?>) e).get("fileName"));
                    s.on("/newswjx/" + url, r -> (title + "\n" + a.get("name")).getBytes(StandardCharsets.UTF_8));
                }
    }

    static Object paged(List<Map<String, Object>> rows, int pageNo, int pageSize, Function<Map<String, Object>, Map<String, Object>> item) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : Store.page(rows, pageNo, pageSize)) out.add(item.apply(row));
        return TaxServer.ok(out).put("page", Store.row("pageNo", pageNo, "pageSize", pageSize, "totalCount", rows.size(),
                "totalPage", Store.totalPage(rows, pageSize)));
    }

    static Map<String, Object> listItem(Store st, Map<String, Object> a) {
        List<Map<String, Object>> tags = new ArrayList<>();
        for (String t : ids(str(a.get("tagIds")))) {
            Map<String, Object> tag = st.find("tag", "id", t);
            if (tag != null) tags.add(Store.row("tagId", num(tag.get("id")), "tagName", tag.get("name")));
        }
        return Store.row("id", num(a.get("id")), "name", a.get("name"), "content", num(a.get("type")) == 0 ? "" : a.get("content"),
                "imgUrl", str(a.get("imgUrl")), "publishTime", num(a.get("publishTime")), "type", num(a.get("type")),
                "imgStyle", num(a.get("imgStyle")), "purpose", num(a.get("purpose")), "fileSource", num(a.get("fileSource")),
                "fileLength", num(a.get("fileLength")), "referenceNumber", str(a.get("referenceNumber")),
                "validType", num(a.get("validType")), "tagList", tags);
    }

    static Map<String, Object> detail(Store st, Map<String, Object> a, String userId) {
        String id = str(a.get("id"));
        boolean collected = false, liked = false;
        for (Map<String, Object> c : st.where("userCollect", "articleId", id)) collected |= Store.same(c.get("userId"), userId);
        for (Map<String, Object> l : st.where("articleLike", "articleId", id)) liked |= Store.same(l.get("userId"), userId);
        List<Map<String, Object>> related = new ArrayList<>();
        for (Map<String, Object> o : st.table("article"))
            if (related.size() < 3 && o != a && Store.same(o.get("purpose"), a.get("purpose")) && sharesChannel(a, o))
                related.add(Store.row("id", num(o.get("id")), "name", o.get("name"), "content", num(o.get("type")) == 0 ? "" : o.get("content"),
                        "imgUrl", str(o.get("imgUrl")), "publishTime", num(o.get("publishTime")), "readNum", num(o.get("readNum")),
                        "type", num(o.get("type")), "fileLength", num(o.get("fileLength"))));
        List<Map<String, Object>> ads = new ArrayList<>();
        for (Map<String, Object> ad : st.table("advertisement"))
            ads.add(Store.row("imgUrl", ad.get("imgUrl"), "type", num(ad.get("type")), "content", ad.get("content")));
        List<Map<String, Object>> notes = new ArrayList<>();
        for (Map<String, Object> n : st.where("userNote", "articleId", id)) {
            boolean own = !userId.isEmpty() && Store.same(n.get("userid"), userId);
            if (!own && !(num(n.get("type")) == 1 && num(n.get("isPublic")) == 1)) continue;
            Map<String, Object> u = st.find("user", "id", n.get("userid"));
            notes.add(Store.row("id", num(n.get("id")), "userid", str(n.get("userid")), "articleId", num(id), "type", num(n.get("type")),
                    "content", n.get("content"), "startNumber", num(n.get("startNumber")), "endNumber", num(n.get("endNumber")),
                    "isPublic", num(n.get("isPublic")), "manageId", null, "noteFolderId", own ? num(n.get("noteFolderId")) : 0,
                    "createTime", num(n.get("createTime")), "nickname", u == null ? "" : u.get("nickname"),
                    "headimg", u == null ? "" : str(u.get("headimg"))));
        }
        String content = str(a.get("content"));
        String[] lines = content.split("\n", -1);
        int second = lines.length > 1 ? lines[0].length() : 0;
        int third = lines.length > 2 ? second + 1 + lines[1].length() : second;
        Map<String, Object> out = Store.row("id", num(id), "name", a.get("name"), "content", content, "imgUrl", str(a.get("imgUrl")),
                "source", str(a.get("source")), "publishTime", num(a.get("publishTime")), "type", num(a.get("type")),
                "fileSource", num(a.get("fileSource")), "contactInformationImg", a.get("contactInformationImg"),
                "commentNumber", st.where("comment", "articleId", id).size(), "collected", collected ? 1 : 0, "liked", liked ? 1 : 0,
                "likeNum", String.valueOf(st.where("articleLike", "articleId", id).size()), "readNum", num(a.get("readNum")),
                "relationList", related, "newAdvertisements", ads,
                "referenceNumber", str(a.get("referenceNumber")), "referenceOrganizationName", str(a.get("referenceOrganizationName")),
                "courtCaseType", str(a.get("courtCaseType")), "validType", num(a.get("validType")), "invalidTime", num(a.get("invalidTime")),
                "invalidRelativeId", a.get("invalidRelativeId"), "urlList", links(content, a.get("links")), "userArticleNoteList", notes,
                "articleEnclosureList", a.get("enclosures") == null ? new ArrayList<>() : a.get("enclosures"));
        if (a.get("compilation") instanceof Map) {
            Map<?, ?> c = (Map<?, ?>) a.get("compilation");
            out.put("compilation", Store.row("content", str(c.get("content")), "urlList", links(str(c.get("content")), c.get("links"))));
        }
        if (num(a.get("purpose")) == 4) {
            out.put("firstIndex", 0);
            out.put("secondIndex", second);
            out.put("thirdIndex", third);
            out.put("fourthIndex", third);
        }
        return out;
    }

    /** Link marks from seed entries {text, relativeId, urlType}: offsets where the text stands in the content, end inclusive. */
    static List<Map<String, Object>> links(String content, Object seed) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (!(seed instanceof List)) return out;
        for (Object o : (List<?>) seed) {
            Map<?, ?> l = (Map<?, ?>) o;
            String text = str(l.get("text"));
            int at = text.isEmpty() ? -1 : content.indexOf(text);
            if (at < 0) continue;
            out.add(Store.row("content", l.get("content") == null ? text : l.get("content"), "relativeId", num(l.get("relativeId")),
                    "startNum", at, "endNum", at + text.length() - 1, "urlType", num(l.get("urlType"))));
        }
        out.sort(Comparator.comparingLong(m -> num(m.get("startNum"))));
        return out;
    }

    static Map<String, Object> collectItem(Store st, Map<String, Object> c) {
        Map<String, Object> a = st.find("article", "id", c.get("articleId"));
        return Store.row("id", num(c.get("id")), "articleId", num(c.get("articleId")), "articleName", a == null ? "" : a.get("name"),
                "articleImg", a == null ? "" : firstImg(a), "createTime", num(c.get("createTime")));
    }

    static String noteProblem(Store st, TaxServer.Req r, Map<String, Object> a) {
        if (AccountHandlers.user(st, r) == null) return "用户不存在";
        if (a == null) return "文章不存在";
        int type = r.getInt("type", 0);
        if (type != 1 && type != 2) return "笔记类型不正确";
        if (type == 1 && r.get("content", "").trim().isEmpty()) return "请输入笔记内容";
        int start = r.getInt("startNumber", -1), end = r.getInt("endNumber", -1);
        if (start < 0 || end < start || end >= str(a.get("content")).length()) return "请选择要标注的文字";
        Map<String, Object> f = st.find("noteFolder", "id", r.get("noteFolderId", ""));
        if (f == null || !Store.same(f.get("userid"), uid(r))) return "请选择笔记文件夹";
        return null;
    }

    /** Articles the user has notes on in the folder, latest note first. */
    static List<Map<String, Object>> notedArticles(Store st, String userId, Object folderId) {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (Map<String, Object> n : newest(st.where("userNote", "noteFolderId", folderId), "createTime"))
            if (Store.same(n.get("userid"), userId)) {
                Map<String, Object> a = st.find("article", "id", n.get("articleId"));
                if (a != null) out.putIfAbsent(str(a.get("id")), a);
            }
        return new ArrayList<>(out.values());
    }

    static String marked(Map<String, Object> a, Map<String, Object> n) {
        String c = str(a.get("content"));
        int start = (int) num(n.get("startNumber")), end = (int) num(n.get("endNumber")) + 1;
        return start >= 0 && start < end && end <= c.length() ? c.substring(start, end) : "";
    }

    /** Sums of experience per user since the given time. */
    static Map<String, Long> exps(Store st, long since) {
        Map<String, Long> out = new LinkedHashMap<>();
        for (Map<String, Object> e : st.table("expLog"))
            if (num(e.get("createTime")) >= since) out.merge(str(e.get("userId")), num(e.get("exp")), Long::sum);
        return out;
    }

    /** Type 1 today, 2 this week, otherwise this month. */
    static long periodStart(int type) {
        LocalDate d = LocalDate.now();
        return millis(type == 1 ? d : type == 2 ? d.with(DayOfWeek.MONDAY) : d.withDayOfMonth(1));
    }

    static List<Map<String, Object>> ranking(Store st, int type) {
        List<Map.Entry<String, Long>> sums = new ArrayList<>(exps(st, periodStart(type)).entrySet());
        sums.removeIf(e -> e.getValue() <= 0);
        sums.sort((x, y) -> y.getValue().equals(x.getValue()) ? Long.compare(num(x.getKey()), num(y.getKey()))
                : Long.compare(y.getValue(), x.getValue()));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : sums) {
            Map<String, Object> u = st.find("user", "id", e.getKey());
            out.add(Store.row("userId", num(e.getKey()), "nickname", u == null ? "" : u.get("nickname"), "username", u == null ? "" : u.get("phone"),
                    "headImg", u == null || str(u.get("headimg")).isEmpty() ? null : u.get("headimg"), "exp", e.getValue(),
                    "rankNum", out.size() + 1));
        }
        return out;
    }

    static TaxServer.Reply check(Store st, TaxServer.Req r) {
        if (AccountHandlers.user(st, r) == null) return TaxServer.fail("请先登录");
        if (st.find("article", "id", r.get("articleId", "")) == null) return TaxServer.fail("文章不存在");
        return null;
    }

    static Map<String, Object> mine(Store st, String table, TaxServer.Req r) {
        for (Map<String, Object> x : st.where(table, "articleId", r.get("articleId", "")))
            if (Store.same(x.get("userId"), uid(r))) return x;
        return null;
    }

    static boolean unliked(Store st, String userId, Map<String, Object> a) {
        if (userId.isEmpty()) return false;
        for (Map<String, Object> x : st.where("articleUnlike", "articleId", a.get("id"))) if (Store.same(x.get("userId"), userId)) return true;
        return false;
    }

    static Object deleteIds(Store st, String table, String csv) {
        int n = 0;
        for (String id : ids(csv)) if (st.delete(table, id)) n++;
        return n == 0 ? TaxServer.fail("请选择要删除的内容") : null;
    }

    static void countSearch(Store st, String term) {
        Map<String, Object> w = st.find("searchWord", "term", term);
        if (w == null) st.insert("searchWord", Store.row("term", term, "count", 1));
        else w.put("count", num(w.get("count")) + 1);
    }

    static List<Map<String, Object>> newest(List<Map<String, Object>> rows, String timeKey) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingLong((Map<String, Object> x) -> num(x.get(timeKey))).reversed());
        return out;
    }

    static List<String> ids(String csv) {
        List<String> out = new ArrayList<>(Arrays.asList(csv.split(",")));
        out.replaceAll(String::trim);
        out.removeIf(String::isEmpty);
        return out;
    }

    static boolean has(Object csv, String id) {
        return !id.isEmpty() && ids(str(csv)).contains(id);
    }

    static boolean contains(Object text, String part) {
        return str(text).contains(part);
    }

    static boolean sharesChannel(Map<String, Object> a, Map<String, Object> b) {
        for (String c : ids(str(a.get("channelIds")))) if (has(b.get("channelIds"), c)) return true;
        return false;
    }

    static String firstImg(Map<String, Object> a) {
        return str(a.get("imgUrl")).split(",")[0];
    }

    static long dayOf(long t) {
        return millis(java.time.Instant.ofEpochMilli(t).atZone(java.time.ZoneId.systemDefault()).toLocalDate());
    }

    /** Start of a day given as yyyyMMdd or yyyy-MM-dd (as the app's date screen gives it), plus the offset; 0 when the text is no such date. */
    static long day(String yyyymmdd, long plus) {
        yyyymmdd = yyyymmdd.replaceAll("^(\\d{4})-(\\d{2})-(\\d{2})$", "$1$2$3");
        if (!yyyymmdd.matches("\\d{8}")) return 0;
        return millis(LocalDate.parse(yyyymmdd, DateTimeFormatter.BASIC_ISO_DATE)) + plus;
    }
}
