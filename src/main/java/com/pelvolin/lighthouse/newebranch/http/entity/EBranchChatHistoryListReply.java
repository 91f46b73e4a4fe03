/*
 * Chat home data: the latest assistant and forum messages with their times, and a list of private
 * conversations. Unlike most replies it has no base class; EBranchChatHistoryListReplyBean wraps
 * it.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import java.util.List;

/**
 * 互动交流首页：助手、论坛的最新一条及私聊会话列表
 */
public class EBranchChatHistoryListReply {

    public String            assistant;
    public String            assistantTime;
    public String            group;
    public String            groupTime;
    public List<ChatHistory> historyList;

    /**
     * 一个私聊会话：对方及最后一条消息
     */
    public static class ChatHistory {
        public String userId;
        public String userName;
        public String userLogo;
        public String msg;
        public String createTime;
    }
}
