/*
 * Three-level region tree read from JSON: provinces hold cities, and cities hold districts. Each
 * city also carries sortLetters, which has a getter.
 */
package com.pelvolin.lighthouse.competition.entity;

import java.util.List;

/**
 * 地区列表（assets/json/zsjs_area.txt）：省 → 市（带拼音首字母）→ 县区
 */
public class AreaReply {
    public List<AreaBean> data;

    public static class AreaBean {
        public String                  name;
        public List<ChildrenBeanX>     children;

        public static class ChildrenBeanX {
            public String             name;
            public String             sortLetters;
            public List<ChildrenBean> children;

            /**
             * Only the city level has a getter; the other levels are read through public fields.
             */
            public String getSortLetters() {
                return sortLetters;
            }

            public static class ChildrenBean {
                public String name;
            }
        }
    }
}
