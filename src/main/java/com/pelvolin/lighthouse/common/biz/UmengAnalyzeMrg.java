/*
 * Builds a Name/Id attribute map for each kind of content view and sends it to AnalyzeUtil under a
 * fixed event ID, so every browse counter uses the same two keys. Module timing is split in two:
 * analyzeModuleBrowseStart stores a start time under a key built from a class name, and
 * analyzeModuleBrowseEnd reports the elapsed seconds under the module_visit event. onTraffic
 * reports the app's sent and received traffic as two numeric events.
 */
package com.pelvolin.lighthouse.common.biz;

import android.content.Context;

import com.pelvolin.lighthouse.common.util.AnalyzeUtil;
import com.pelvolin.lighthouse.common.util.TrafficUtil;

import java.util.HashMap;

public class UmengAnalyzeMrg {
    /**
     * 新闻浏览量
     */
    public static void analyzeNewsBrowse(Context context,String name,String id){
        HashMap<String, String> mapAtr = new HashMap<>();
        mapAtr.put("Name",name);
        mapAtr.put("Id", id);
        AnalyzeUtil.onEvent(context,"cms_news_browse", mapAtr);
    }

    /**
     * 视频浏览量
     */
    public static void analyzeVideoBrowse(Context context,String name,String id){
        HashMap<String, String> mapAtr = new HashMap<>();
        mapAtr.put("Name",name);
        mapAtr.put("Id", id);
        AnalyzeUtil.onEvent(context,"cms_video_browse", mapAtr);
    }


    /**
     * 电子阅读浏览量
     */
    public static void analyzeReaderBrowse(Context context,String name,String id){
        HashMap<String, String> mapAtr = new HashMap<>();
        mapAtr.put("Name",name);
        mapAtr.put("Id", id);
        AnalyzeUtil.onEvent(context,"cms_reader_browse", mapAtr);
    }

    /**
     * 新闻专题栏目访问
     */
    public static void analyzeSubjectBrowse(Context context,String name,String id){
        HashMap<String, String> mapAtr = new HashMap<>();
        mapAtr.put("Name",name);
        mapAtr.put("Id", id);
        AnalyzeUtil.onEvent(context,"cms_specialsubject_browse", mapAtr);
    }

    /**
     * 视频专题栏目访问
     */
    public static void analyzeVideoSubjectBrowse(Context context,String name,String id){
        HashMap<String, String> mapAtr = new HashMap<>();
        mapAtr.put("Name",name);
        mapAtr.put("Id", id);
        AnalyzeUtil.onEvent(context,"cms_video_specialsubject_browse", mapAtr);
    }

    /**
     * 本地资讯:各个站点访问量
     */
    public static void analyzeNewsSiteBrowse(Context context,String name,String id){
        HashMap<String, String> mapAtr = new HashMap<>();
        mapAtr.put("Name",name);
        mapAtr.put("Id", id);
        AnalyzeUtil.onEvent(context,"cms_site_browse", mapAtr);
    }

    /**
     * 功能模块：页面加载时长
     * 关键字：moduleName，模块名称
     * pageName和moduleName为同一个：module_visit
     */
    public static void analyzeModuleBrowseStart(String localClassName){
        AnalyzeUtil.onEventStart("module_visit_" + localClassName);
    }

    /**
     * Looks up the start time under "module_visit_" plus id, so a value is sent only when id
     * matches the name given to analyzeModuleBrowseStart; otherwise AnalyzeUtil.onEventEnd does
     * nothing. The start entry is removed after reporting, so a second end call reports nothing.
     */
    public static void analyzeModuleBrowseEnd(Context context,String name,String id){
        HashMap<String, String> mapAtr = new HashMap<>();
        mapAtr.put("Name",name);
        mapAtr.put("Id", id);
        AnalyzeUtil.onEventEnd(context,"module_visit_" + id, "module_visit", mapAtr);
    }

    public static void onTraffic(Context context){
        double[] appLifCycleTraffic = TrafficUtil.getAppLifCycleTraffic();
        // The map stays empty; both events carry only a numeric value.
        HashMap<String, String> mapAtr = new HashMap<>();
        // Index 0 is sent as tx and index 1 as rx; the int cast drops any fraction, so 12.9
        // becomes 12.
        AnalyzeUtil.onEventValue(context, "traffic_usage_tx", mapAtr, (int) appLifCycleTraffic[0]);
        AnalyzeUtil.onEventValue(context, "traffic_usage_rx", mapAtr, (int) appLifCycleTraffic[1]);
    }

}
