/*
 * Builds the reader module's HTTP requests and returns the tag from HttpHeaderUtil, which callers
 * keep to cancel a request later, as WellChooseListFragment does with ZHttp.cancelRequest. Two
 * back ends are used: the bookan index.php endpoint, where BookanHttpParamUtil.instance takes a
 * numeric operation code and the fields are added with put, and the portal .jspx endpoints, which
 * take an apply object holding the query fields. The catalogue, book and single-news calls take a
 * ZStringResponse, leaving the raw body to the caller, while the others take a ZResponse. Only the
 * search uses POST.
 */
package com.pelvolin.lighthouse.reader.biz;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.http.response.ZStringResponse;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.http.bookan.BookanHttpParamUtil;
import com.pelvolin.lighthouse.reader.http.entity.MagazineOrBookListApply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectListApply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateApply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderOperateCollectStateApply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderRecommendListApply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderResourceListApply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderSearchApply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderSubjectDetailApply;

public class ReaderApiMgr {

    //===========================================书籍相关数据请求=====================================

    /**
     * 请求阅读书籍所需要的目录数据。
     *
     * @param resource_type 资源类型
     * @param category_id   分类id
     */
    public static String requestCatalogueData(int resource_type, int category_id,
                                              ZStringResponse callback) {
        // Operation 20003 with resource type and category id; the same endpoint serves 20004,
        // 20005, 40002 and 20009 below, told apart only by the code.
        return HttpHeaderUtil.get("https://user.bookan.com.cn/index.php",
                                  BookanHttpParamUtil.instance(20003)
                                                     .put("resourceType", resource_type)
                                                     .put("categoryId", category_id)
                                                     .build(), callback);
    }

    /**
     * 获取历史数据对应的年份
     *
     * @param resource_type 资源类型
     * @param resource_id   资源id
     */
    public static String requestHistoryYearData(int resource_type, String resource_id,
                                                ZResponse callback) {
        // Operation 20004 keyed by resource type and id; the resource id is a String here, as in
        // requestHistoryData.
        return HttpHeaderUtil.get("https://user.bookan.com.cn/index.php",
                                  BookanHttpParamUtil.instance(20004)
                                                     .put("resourceType", resource_type)
                                                     .put("resourceId", resource_id)
                                                     .build(), callback);
    }

    /**
     * 获取历史数据。
     *
     * @param resource_type 资源类型
     * @param resource_id   资源id
     * @param year          年份
     */
    public static String requestHistoryData(int resource_type, String resource_id, int year,
                                            ZResponse callback) {
        // month is always sent as 0, so only year varies between calls for one resource.
        return HttpHeaderUtil.get("https://user.bookan.com.cn/index.php",
                                  BookanHttpParamUtil.instance(20005)
                                                     .put("resourceType", resource_type)
                                                     .put("resourceId", resource_id)
                                                     .put("year", year)
                                                     .put("month", 0)
                                                     .build(), callback);
    }

    /**
     * 获取书籍列表数据
     *
     * @param info     书籍/杂志信息
     * @param callback callback
     */
    public static String requestBookData(ReaderResourceInfo info,
                                         ZStringResponse callback) {
        // Asks for the range from 1 to info.count in one request, so count must be set on info
        // before the call.
        return HttpHeaderUtil.get("https://user.bookan.com.cn/index.php",
                                  BookanHttpParamUtil.instance(40002)
                                                     .put("resourceType", info.resourceType)
                                                     .put("resourceId", info.resourceId)
                                                     .put("issueId", info.issueId)
                                                     .put("start", 1)
                                                     .put("end", info.count)
                                                     .build(), callback);
    }


    //===========================================历史收藏相关数据请求=====================================

    /**
     * 获取历史收藏数据
     */
    public static String requestCollectStateList(String page, ZResponse callback) {
        ReaderCollectListApply apply = new ReaderCollectListApply();
        apply.page = page;
        // page is sent as a String, as in the search and recommend calls.
        return HttpHeaderUtil.get("http://www.reader-portal.example/app/listcolbook.jspx", apply, callback);
    }

    /**
     * 操作收藏状态
     */
    public static String operateCollectStateList(String id, ZResponse callback) {
        // Unlike operateCollectState, the id and a fixed operate value of 0 are written into the
        // URL itself, with no apply object.
        return HttpHeaderUtil.get("http://www.reader-portal.example/app/addcolbook.jspx?id=" + id
                + "&operate=" + 0, callback);
    }

    /**
     * 获取收藏状态
     */
    public static String requestCollectStateData(long id, ZResponse callback) {
        ReaderCollectStateApply apply = new ReaderCollectStateApply();
        apply.id = id;
        return HttpHeaderUtil.get("http://www.reader-portal.example/app/colbook_exist.jspx", apply, callback);
    }

    /**
     * 操作收藏状态
     */
    public static String operateCollectState(long id, int operate, ZResponse callback) {
        ReaderOperateCollectStateApply apply = new ReaderOperateCollectStateApply();
        apply.id = id;
        apply.operate = operate;
        // operate is passed through as given; the values the server accepts are not fixed here.
        return HttpHeaderUtil.get("http://www.reader-portal.example/app/addcolbook.jspx", apply, callback);
    }

    //===========================================其他数据请求=====================================

    /**
     * 获取图书搜索结果
     */
    public static String requestSearch(int resourceType, String keyword, String page, ZResponse callback) {
        ReaderSearchApply apply = new ReaderSearchApply();
        apply.keyword = keyword;
        // A resourceType of 0 leaves the apply field at whatever the object holds by default, so
        // only non-zero types are set explicitly.
        if (resourceType != 0) {
            apply.resourceType = resourceType;
        }
        apply.page = page;
        return HttpHeaderUtil.post("http://www.reader-portal.example/app/searchbooks.jspx", apply, callback);
    }

    /**
     * 获取书籍分类
     */
    public static String requestCategory(ZResponse callback) {

        // Sent with no parameters.
        return HttpHeaderUtil.get("http://www.reader-portal.example/app/typelist.jspx", callback);
    }

    /**
     * 读书学习页面推荐列表数据
     */
    public static String requestRakingData(String page, ZResponse callback) {
        ReaderRecommendListApply apply = new ReaderRecommendListApply();
        // The recommendation list is always requested for resource type 1.
        apply.resourceType = 1;
        apply.page = page;
        return HttpHeaderUtil.get("http://www.reader-portal.example/app/topbooks.jspx", apply, callback);
    }

    /**
     * 根据书籍类别获取书籍列表
     */
    public static String requestBookList(int resourceType, int categoryId, int page, ZResponse callback) {
        ReaderResourceListApply apply = new ReaderResourceListApply();
        apply.resourceType = resourceType;
        apply.categoryId = categoryId;
        // page is an int here, unlike the String pages of the collect, search and recommend calls.
        apply.page = page;
        return HttpHeaderUtil.get("http://www.reader-portal.example/app/booklist.jspx", apply, callback);
    }

    /**
     * 获取读书学习第二个一级页面的数据
     */
    public static String requestMagazineOrBookList(int number,
                                                   ZResponse callback) {
        MagazineOrBookListApply apply = new MagazineOrBookListApply();
        apply.number = number;
        return HttpHeaderUtil.get("http://www.reader-portal.example/app/pageBooklist.jspx", apply, callback);
    }

    /**
     * 获取精选好书列表数据
     */
    public static String requestWellChooseList(ZResponse callback) {
        // Sent with no parameters; WellChooseListFragment parses the reply as WellChooseListReply.
        return HttpHeaderUtil.get("http://www.reader-portal.example/app/featured.jspx", null, callback);
    }

    /**
     * 获取精选好书详情
     */
    public static String requestReaderSubjectDetail(int imageId,
                                                    ZResponse callback) {
        ReaderSubjectDetailApply apply = new ReaderSubjectDetailApply();
        apply.imageId = imageId;
        return HttpHeaderUtil.get("http://www.reader-portal.example/app/bookListByImageId.jspx", apply, callback);
    }


    /**
     * 获取单独一条新闻的数据
     */
    public static String requestSingleNews(int resourceType, int articleId,
                                           ZStringResponse callback) {
        // Operation 20009 with resource type and article id; the raw reply body goes to the string
        // callback.
        return HttpHeaderUtil.get("https://user.bookan.com.cn/index.php",
                                  BookanHttpParamUtil.instance(20009)
                                                     .put("resourceType", resourceType)
                                                     .put("articleId", articleId)
                                                     .build(), callback);
    }


}
