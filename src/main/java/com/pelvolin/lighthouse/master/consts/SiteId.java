/*
 * Fixed site id strings with two helpers: one joins some of the ids into a comma-separated string,
 * and the other picks one site's channel list out of a list of channel groups.
 */
package com.pelvolin.lighthouse.master.consts;

import com.pelvolin.lighthouse.master.http.entity.ChannelListReply;

import java.util.ArrayList;

public class SiteId {
    public static final String mainpage = "1000432";//首页栏目siteid
    public static final String xinxifabu = "1000435";//信息发布栏目siteid
    public static final String dangyuan = "1000444";//党员风采栏目siteid
    public static final String ganbugongzuo = "1000449";//干部工作栏目siteid
    public static final String rencaizhichuang = "1000454";//人才风采栏目siteid
    public static final String dangjianyaowen = "1000433";//党建要闻栏目siteid
    public static final String jicengdangjian = "1000438";//基层党建栏目siteid
    public static final String dangjian = "7";//党建栏目siteid
    public static final String jiceng = "8";//基层栏目siteid
    public static final String diyishuji = "20";//第一书记栏目siteid
    public static final String jigoubianzhi = "1000458";//机构编制栏目siteid
    public static final String zaixianjiaoyu = "1000459";//在线教育栏目siteid
    public static final String gongwuyuan = "1000457";//公务员栏目siteid


    /**
     * 返回所有栏目的siteid
     */
    public static String getAllSiteJointString() {
        // Joins only five ids, in this order and with no spaces, which gives
        // "7,8,1000444,1000449,20".
        return dangjian + "," +
                jiceng + "," +
                dangyuan + "," +
                ganbugongzuo + "," +
                diyishuji;
    }

    /**
     * 通过siteid获取该栏目的channels
     */
    public static ArrayList<ChannelListReply.Channel> getChannelListBySiteId(String siteid, ArrayList<ChannelListReply.ChannleList> all) {
        // Linear scan that returns the first group whose site_id equals siteid. It returns that
        // group's own channel_list object, not a copy, and returns a new empty list when nothing
        // matches. siteid must be non-null because equals is called on it.
        for (ChannelListReply.ChannleList channel : all) {
            if (siteid.equals(channel.site_id)) {
                return channel.channel_list;
            }
        }
        return new ArrayList<>();
    }
}
