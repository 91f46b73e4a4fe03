/*
 * Classification tree reply: list holds the top-level Type nodes, and each node nests its children
 * in listType and its courses in outCourceRe.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程分类（接口返回数组，由ApiMgr放入list）
 */
public class CourseResourceTypeReply extends BaseReplyBean85 {
    public List<Type> list;

    public static class Type {
        public String         classificationId;
        public String         classificationName;
        public String         parentId;
        /**
         * Starts as an empty list, so children can be added without a null check; outCourceRe has
         * no such default.
         */
        public List<Type>     listType = new ArrayList<>();
        public List<DataBean> outCourceRe;
    }

    public static class DataBean {
        public String courseId;
        public String courseName;
        public String screenShotPath;
    }
}
