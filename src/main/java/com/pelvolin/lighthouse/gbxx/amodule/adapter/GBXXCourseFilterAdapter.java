/*
 * Binds course rows for a RecyclerView list and lets the user select or remove a course from each
 * row. setUpData picks the action icon and label from the isSelf flag fixed at construction and
 * from the row's studyStatus, then fills in the image, title, classification and date. A click on
 * the action icon sends an add or delete request through GBXXApiMgr. The success callback then
 * changes the same DataBean or the adapter's list and notifies only the affected position.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.gbxx.biz.GBXXUrlMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

/**
 * 描述：课程列表页面的数据适配器
 */
public class GBXXCourseFilterAdapter extends BaseRecyclerAdapter<CourseResourceListReply.DataBean> {

    /**
     * Fixed for the whole adapter: true shows every row as removable, false shows each row's
     * select state from studyStatus.
     */
    private boolean isSelf;//是否为我的课

    public GBXXCourseFilterAdapter(boolean isSelf) {
        this.isSelf = isSelf;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_main_filter_list;
    }

    @Override
    public void setUpData(final CommonHolder holder, int position, final int viewType, final CourseResourceListReply.DataBean data) {
        ImageView imageView = getView(holder, R.id.imageView);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvLabel = getView(holder, R.id.tv_label);
        TextView tvTime = getView(holder, R.id.tv_time);
        ImageView ivAdd = getView(holder, R.id.iv_add);

        if (isSelf) {//如果是我的课
            ivAdd.setImageResource(R.drawable.icon_dyjy_course_del);
        } else {//不是我的课
            // A studyStatus of -1 means not yet selected; any other value, including the 0 set
            // after a successful add, shows the selected icon.
            if (data.studyStatus == -1) {
                ivAdd.setImageResource(R.drawable.icon_dyjy_course_add);
            } else {
                ivAdd.setImageResource(R.drawable.icon_dyjy_course_add_s);
            }
        }
        ((TextView) getView(holder, R.id.tv_add)).setText(isSelf ? "移除" : data.studyStatus == -1 ? "选课" : "已选");

        ImageLoaderUtils.displayImage(holder.itemView.getContext(), GBXXUrlMgr.getFullImageUrl(data.screenShotPath), imageView, R.drawable.listnews_placeholder);
        tvTitle.setText(data.courseName);
        tvTime.setText(data.classificationName);
        // A createTime of 0 clears the label instead of formatting a zero timestamp.
        tvLabel.setText(data.createTime == 0 ? null : CalendarUtil.getDate(data.createTime));

        //处理 课程执行 添加 移除
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds only for unselected rows outside the my-course list, so clicking an already
                // selected row when isSelf is false does nothing. The context cast requires the
                // list to be hosted directly by an Activity.
                if (data.studyStatus == -1 && !isSelf) {//未添加，添加，不是我的课 添加操作
                    GBXXApiMgr.addCustCourse(data.courseId, new ZResponse<CommonReplyState85>(CommonReplyState85.class, (Activity) holder.itemView.getContext(), "正在添加……") {
                        @Override
                        public void onSuccess(Response response, CommonReplyState85 result) {
                            // Marking the bean as selected lets the rebind triggered below switch
                            // the icon and label to the selected state.
                            data.studyStatus = 0;
                            int pos = getDatas().indexOf(data);
                            if (pos >= 0) {
                                notifyItemChanged(pos);
                            }
                        }
                    });
                } else if (isSelf) {//移除操作
                    // Removal applies to every row in the my-course list, whatever its studyStatus
                    // holds.
                    GBXXApiMgr.delCustCourse(data.courseId, data.versionStudyRecord, new ZResponse<CommonReplyState85>(CommonReplyState85.class, (Activity) holder.itemView.getContext(), "正在移除……") {
                        @Override
                        public void onSuccess(Response response, CommonReplyState85 result) {
                            // The position is looked up from the data when the reply arrives, not at click time.
                            int pos = getDatas().indexOf(data);
                            // A negative index means the bean is no longer in the list, for
                            // example after a refresh, so nothing is removed or notified.
                            if (pos >= 0) {
                                getDatas().remove(pos);
                                notifyItemRemoved(pos);
                            }
                        }
                    });
                }
            }
        });
    }
}
