/*
 * Reply whose only payload is a single boolean flag.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

public class AppsListReply extends BaseReplyBeanMaster {

    public boolean data;
}
