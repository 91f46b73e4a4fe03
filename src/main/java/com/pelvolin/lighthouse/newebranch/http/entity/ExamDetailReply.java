/*
 * Exam question reply. Each question carries its type, score, options, and an answer field that
 * the client fills in. The class reads its own code and msg and returns msg as the error message.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * 试题详情
 */
public class ExamDetailReply extends BaseReplyBean85 {

    public int            code;
    public String         msg;
    public List<DataBean> data;

    /**
     * Overrides the base getter so that callers asking for the error get this reply's msg; this is
     * null when msg was never set.
     */
    @Override
    public String getErrorMessage() {
        return msg;
    }

    public static class DataBean {
        public String                    itemId;
        public String                    itemName;
        public int                       type;       // 1: 单选, 2: 多选, 3: 判断
        public int                       score;
        public String                    optionId;   // 作答，逗号分隔的选项 ID，由客户端填写
        public List<ExamItemOptionsBean> examItemOptions;

        public static class ExamItemOptionsBean {
            public String optionId;
            public String optionName;
            public String optionContent;
            public String chosen;
        }
    }
}
