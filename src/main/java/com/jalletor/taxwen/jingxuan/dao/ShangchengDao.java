/*
 * Caches per-city lists of GzhMsgItem in three local tables, products, master and recommend,
 * through the query, insert, execute and rollback calls of AbstractDao. Each save method walks the
 * given list and inserts one row per item tagged with the city. Each get method selects by city
 * and rebuilds items in column order. Each del method removes every row of one city from one
 * table. Saving never removes earlier rows, so replacing a city's cache takes the del method
 * first, then the save method.
 */
package com.jalletor.taxwen.jingxuan.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 商城本地缓存表（products、master、recommend）操作类
 */
public class ShangchengDao extends AbstractDao {

    /**
     * Passes the context on to AbstractDao; every query, insert and execute call below goes
     * through that base class.
     */
    public ShangchengDao(Context ctx) {
        super(ctx);
    }


    /**
     * 保存某城市的商品列表
     *
     * @param list
     * @param city
     */
    public void saveproducts(List<GzhMsgItem> list, String city) {
        // One cursor variable is reused per item: each url lookup opens a cursor, and the finally
        // block closes it before the next item, so at most one is open at a time.
        Cursor cursor = null;
        for (int i = 0; i < list.size(); i++) {
            String sql = "select url from products where url = ?";
            cursor = query(sql, new String[]{list.get(i).getUrl()});
            // An item is inserted only when the url query returns a cursor; with a null cursor the
            // item is skipped and no row is written.
            if (null != cursor) {
                try {
                    // Column names here must match the ones getproducts reads back, or those
                    // fields come back empty.
                    ContentValues values = new ContentValues();
                    values.put("city", city);
                    values.put("title", list.get(i).getTitle());
                    values.put("img", list.get(i).getImgUrl());
                    values.put("url", list.get(i).getUrl());
                    values.put("originalprice", list.get(i).getOriginalprice());
                    values.put("baseprice", list.get(i).getBaseprice());
                    values.put("buycount", list.get(i).getBuycount());
                    values.put("color", list.get(i).getColor());
                    // A failure in insert is printed and the loop goes on with the next item, so
                    // one bad item does not stop the rest of the list.
                    insert("products", null, values);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != cursor) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }
        }

        if (null != cursor) {
            cursor.close();
            cursor = null;
        }
    }

    /**
     * 获取某城市的商品列表
     *
     * @param city
     * @return list
     */
    public List<GzhMsgItem> getproducts(String city) {
        List<GzhMsgItem> gzhmsgs = new ArrayList<GzhMsgItem>();
        Cursor cursor = null;
        // The select order fixes the indices read below: 0 title, 1 img, 2 url, 3 originalprice, 4
        // baseprice, 5 buycount, 6 color.
        String sql = "select title, img, url, originalprice, baseprice, buycount, color from products where city = ?";
        cursor = query(sql, new String[]{city});
        if (null != cursor) {
            try {
                // moveToFirst is false when the city has no rows, so an unknown city gives an
                // empty list, not null.
                if (cursor.moveToFirst()) {
                    do {
                        GzhMsgItem msgItem = new GzhMsgItem();
                        msgItem.setTitle(cursor.getString(0));
                        msgItem.setImgUrl(cursor.getString(1));
                        msgItem.setUrl(cursor.getString(2));
                        msgItem.setOriginalprice(cursor.getString(3));
                        msgItem.setBaseprice(cursor.getString(4));
                        msgItem.setBuycount(cursor.getString(5));
                        msgItem.setColor(cursor.getString(6));
                        gzhmsgs.add(msgItem);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // On an error partway through, the items already read stay in the list and are
                // returned.
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
        return gzhmsgs;
    }

    /**
     * 保存某城市的 master 列表
     *
     * @param list
     * @param city
     */
    public void savemaster(List<GzhMsgItem> list, String city) {
        // Same lookup, insert and close cycle per item as saveproducts, but master keeps only
        // title, img, url and color.
        Cursor cursor = null;
        for (int i = 0; i < list.size(); i++) {
            String sql = "select url from master where url = ?";
            cursor = query(sql, new String[]{list.get(i).getUrl()});
            if (null != cursor) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("city", city);
                    values.put("title", list.get(i).getTitle());
                    values.put("img", list.get(i).getImgUrl());
                    values.put("url", list.get(i).getUrl());
                    values.put("color", list.get(i).getColor());
                    insert("master", null, values);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != cursor) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }
        }

        if (null != cursor) {
            cursor.close();
            cursor = null;
        }
    }

    /**
     * 获取某城市的 master 列表
     *
     * @param city
     * @return list
     */
    public List<GzhMsgItem> getmaster(String city) {
        List<GzhMsgItem> gzhmsgs = new ArrayList<GzhMsgItem>();
        Cursor cursor = null;
        // Indices 0 to 3 below follow this select order: title, img, url, color. The price and
        // buycount fields of the returned items are left unset.
        String sql = "select title, img, url, color from master where city = ?";
        cursor = query(sql, new String[]{city});
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        GzhMsgItem msgItem = new GzhMsgItem();
                        msgItem.setTitle(cursor.getString(0));
                        msgItem.setImgUrl(cursor.getString(1));
                        msgItem.setUrl(cursor.getString(2));
                        msgItem.setColor(cursor.getString(3));
                        gzhmsgs.add(msgItem);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
        return gzhmsgs;
    }


    /**
     * 保存某城市的推荐列表
     *
     * @param list
     * @param city
     */
    public void saverecommend(List<GzhMsgItem> list, String city) {
        // Like savemaster, but it writes to recommend; getrecommend reads back the same four
        // columns.
        Cursor cursor = null;
        for (int i = 0; i < list.size(); i++) {
            String sql = "select url from recommend where url = ?";
            cursor = query(sql, new String[]{list.get(i).getUrl()});
            if (null != cursor) {
                try {

                    ContentValues values = new ContentValues();
                    values.put("city", city);
                    values.put("title", list.get(i).getTitle());
                    values.put("img", list.get(i).getImgUrl());
                    values.put("url", list.get(i).getUrl());
                    values.put("color", list.get(i).getColor());
                    insert("recommend", null, values);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != cursor) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }
        }

        if (null != cursor) {
            cursor.close();
            cursor = null;
        }
    }

    /**
     * 获取某城市的推荐列表
     *
     * @param city
     * @return list
     */
    public List<GzhMsgItem> getrecommend(String city) {
        List<GzhMsgItem> gzhmsgs = new ArrayList<GzhMsgItem>();
        Cursor cursor = null;
        String sql = "select title, img, url, color from recommend where city = ?";
        // Returns an empty list when query gives null or no row matches the city.
        cursor = query(sql, new String[]{city});
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        GzhMsgItem msgItem = new GzhMsgItem();
                        msgItem.setTitle(cursor.getString(0));
                        msgItem.setImgUrl(cursor.getString(1));
                        msgItem.setUrl(cursor.getString(2));
                        msgItem.setColor(cursor.getString(3));
                        gzhmsgs.add(msgItem);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
        return gzhmsgs;
    }

    /**
     * 删除某城市的 master 记录
     */
    public void delmaster(String city) {
        try {
            // The city is written into the SQL as a double-quoted literal with each inner double
            // quote doubled, so a name containing quotes stays one value; String.valueOf turns a
            // null city into the text null.
            String sql = "delete from master where city =\"" + String.valueOf(city).replace("\"", "\"\"") + "\"";
            execute(sql);
        } catch (Exception e) {
            e.printStackTrace();
            // When execute throws, the error is printed and the base class rollback is called;
            // nothing is rethrown to the caller.
            rollback();
        }
    }


    /**
     * 删除某城市的推荐记录
     */
    public void delrecommend(String city) {
        try {
            // Same quoting as delmaster, applied to the recommend table.
            String sql = "delete from recommend where city =\"" + String.valueOf(city).replace("\"", "\"\"") + "\"";
            execute(sql);
        } catch (Exception e) {
            e.printStackTrace();
            rollback();
        }
    }

    /**
     * 删除某城市的商品记录
     */
    public void delproducts(String city) {
        try {
            // Same quoting as delmaster; removes all products rows of the city, which getproducts
            // would otherwise still return alongside newly saved ones.
            String sql = "delete from products where city =\"" + String.valueOf(city).replace("\"", "\"\"") + "\"";
            execute(sql);
        } catch (Exception e) {
            e.printStackTrace();
            rollback();
        }
    }
}
