/*
 * Keeps a local history of read news and video items and answers date-based queries over it. The
 * two save methods map an item onto a NewsHistory row keyed by its id, stamped with the current
 * time for ordering and the current day for grouping; insertOrReplaceObject means reading the same
 * id again overwrites the earlier row. The query methods select by that day value: one page of a
 * day's items, the day's total, and the days of a month that have any record.
 */
package com.pelvolin.lighthouse.reader.biz;

import android.database.Cursor;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.LogUtil;
import com.pelvolin.lighthouse.common.db.DaoManager;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.entity.NewsHistory;
import com.pelvolin.lighthouse.master.entity.NewsHistoryDao;
import com.pelvolin.lighthouse.master.http.entity.VideoDetailReply;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class HistoryReaderMgr {
    private static final int PAGE_COUNT = 20;

    /**
     * @param bean 保存新闻
     * @brief 保存新闻到历史新闻
     */
    public static boolean saveNewsHistory(NewsBean bean) {

        NewsHistory history = new NewsHistory();
        history.setId(bean.id);
        history.setTime(bean.date_time);
        history.setTitle(bean.title);
        history.setChannel_name(bean.channel);
        history.setChannel_id(bean.channel_id);
        history.setMedia_type(bean.media_type);
        history.setShare_url(bean.share_url);
        history.setImage_url(bean.img_url);
        history.setCurrent_timemillis(System.currentTimeMillis());
        // Queries match on this value, so the readTime passed to them must use the same format as
        // CalendarUtil.getDate.
        history.setRead_time(CalendarUtil.getDate());
        history.setCity(bean.city);
        return DaoManager.getDaoHelper().insertOrReplaceObject(history);
    }

    /**
     * Video entries are always stored with media type "1", an empty channel id (the column is NOT
     * NULL) and no city.
     */
    public static boolean saveNewsHistory(VideoDetailReply bean) {
        NewsHistory history = new NewsHistory();
        history.setId(bean.id);
        history.setTime(bean.date_time);
        history.setTitle(bean.title);
        history.setMedia_type("1");
        history.setChannel_id("");
        history.setShare_url(bean.share_url);
        history.setImage_url(bean.img_url);
        history.setCurrent_timemillis(System.currentTimeMillis());
        history.setRead_time(CalendarUtil.getDate());
        return DaoManager.getDaoHelper().insertOrReplaceObject(history);
    }

    /**
     * @brief 获取历史新闻列表
     */
    public static List<NewsHistory> getHistoryNewsList(int currentPage, String readTime) {
        // Pages are zero-based: page 2 skips 40 rows and returns rows 41 to 60, newest first.
        int from = currentPage * PAGE_COUNT;
        try {
            QueryBuilder queryBuilder = DaoManager.getDaoHelper().getQueryBuilder(NewsHistory.class);
            queryBuilder.where(NewsHistoryDao.Properties.Read_time.eq(readTime));
            queryBuilder.offset(from);
            queryBuilder.limit(PAGE_COUNT);
            queryBuilder.orderDesc(NewsHistoryDao.Properties.Current_timemillis);

            return DaoManager.getDaoHelper().queryObjects(queryBuilder);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<NewsHistory>();
        }
    }

    /**
     * 某一天的总条数
     */
    public static int getHistoryNewsCountPerDay(String readTime) {

        QueryBuilder queryBuilder = DaoManager.getDaoHelper().getQueryBuilder(NewsHistory.class);
        queryBuilder.where(NewsHistoryDao.Properties.Read_time.eq(readTime));
        queryBuilder.orderDesc(NewsHistoryDao.Properties.Current_timemillis);
        // Unlike the paged query, errors here are not caught and reach the caller.
        return (int) queryBuilder.count();
    }

    /**
     * 获取某月中有阅读记录的日期
     */
    public static ArrayList<Calendar> getMonthPerDateReadCount(int year, int month) {
        // month follows Calendar's zero-based numbering because it goes straight into cal.set; the
        // time of day stays the current one.
        ArrayList<Calendar> list = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, 1);
        //查询范围为当月首日前一天到当月末日后一天
        Date firstDayOfCurMonth = CalendarUtil.addDays(cal.getTime(), -1);
        // Both bounds are widened by one day on each side before being formatted for the BETWEEN
        // clause.
        Date lastDayOfCurMonth = CalendarUtil.addDays(CalendarUtil.getMonthLastDay(cal).getTime(), 1);
        Cursor cursor = null;
        try {
            String strSql = "SELECT READ_TIME, COUNT(ID) AS COUNT FROM  NEWS_HISTORY WHERE READ_TIME BETWEEN ? AND ? GROUP BY READ_TIME ORDER BY CURRENT_TIMEMILLIS";
            cursor = DaoManager.getDaoSession().getDatabase().rawQuery(strSql, new String[]{CalendarUtil.getDateTime(firstDayOfCurMonth), CalendarUtil.getDateTime(lastDayOfCurMonth)});
            while (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex("COUNT");
                int count = cursor.getInt(columnIndex);
                columnIndex = cursor.getColumnIndex("READ_TIME");
                String time = cursor.getString(columnIndex);
                // A group is kept only if its count is positive and its READ_TIME parses as
                // yyyy-MM-dd; other rows are skipped without notice.
                if (count > 0) {
                    //有阅读记录加到集合中
                    Date parse = CalendarUtil.parse(time, "yyyy-MM-dd");
                    if (parse != null) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(parse);
                        list.add(c);
                    }
                }


            }

        } catch (Exception e) {
            // A failure is logged and the days collected so far are returned; the finally block
            // closes the cursor either way.
            LogUtil.w("strSql", LogUtil.ExceptionToString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
