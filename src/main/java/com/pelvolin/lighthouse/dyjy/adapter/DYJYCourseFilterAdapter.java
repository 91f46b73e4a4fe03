/*
 * Binds course resources to rows with a screenshot, name, classification, date and an add or
 * remove control. When isSelf is false, the control adds an unselected course (studyStatus -1) and
 * marks it selected. When isSelf is true, the control removes the course from the user's own list
 * and deletes the row. The bean's studyStatus and the adapter's data list are the state shared
 * between binding and the network callbacks.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.biz.DYJYUrlMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

public class DYJYCourseFilterAdapter extends BaseRecyclerAdapter<CourseResourceListReply.DataBean> {
    /**
     * Fixed at construction; it picks the remove behaviour for the user's own course list or the
     * select behaviour for the general list.
     */
    private boolean isSelf;

    public DYJYCourseFilterAdapter(boolean isSelf) {
        this.isSelf = isSelf;
    }

    @Override
    public void setUpData(final CommonHolder holder, int position, int viewType, final CourseResourceListReply.DataBean data) {
        ImageView ivImage = getView(holder, R.id.imageView);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvLabel = getView(holder, R.id.tv_label);
        TextView tvTime = getView(holder, R.id.tv_time);
        ImageView ivAdd = getView(holder, R.id.iv_add);

        // Icon and text follow the same rule: isSelf gives the delete icon and "移除"; otherwise
        // studyStatus -1 gives "选课", and any other value gives the selected icon and "已选".
        if (isSelf) {
            ivAdd.setImageResource(R.drawable.icon_dyjy_course_del);
        } else {
            if (data.studyStatus == -1) {
                ivAdd.setImageResource(R.drawable.icon_dyjy_course_add);
            } else {
                ivAdd.setImageResource(R.drawable.icon_dyjy_course_add_s);
            }
        }
        ((TextView) getView(holder, R.id.tv_add)).setText(isSelf ? "移除" : data.studyStatus == -1 ? "选课" : "已选");

        ImageLoaderUtils.displayImage(holder.itemView.getContext(), DYJYUrlMgr.getFullImageUrl(data.screenShotPath),
                ivImage, R.drawable.listnews_placeholder);

        tvTitle.setText(data.courseName);
        tvTime.setText(data.classificationName);
        // A createTime of 0 sets null text, which clears the date instead of formatting the epoch.
        tvLabel.setText(data.createTime == 0 ? null : CalendarUtil.getDate(data.createTime));

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With isSelf false, a studyStatus other than -1 leads to neither branch, so an
                // already selected course does nothing when tapped.
                if (data.studyStatus == -1 && !isSelf) {
                    // The item view's context is cast to Activity for the ZResponse, so the
                    // adapter must be used inside an Activity or the cast throws.
                    DYJYApiMgr.addCustCourse(data.courseId, new ZResponse<CommonReplyState85>(CommonReplyState85.class, (Activity) holder.itemView.getContext(), "正在添加……") {
                        @Override
                        public void onSuccess(Response response, CommonReplyState85 netEntity) {
                            // Setting studyStatus to 0 switches the row to the "已选" state on
                            // rebind and keeps later taps from adding it again.
                            data.studyStatus = 0;
                            int pos = getDatas().indexOf(data);
                            if (pos >= 0) {
                                notifyItemChanged(pos);
                            }
                        }
                    });
                } else if (isSelf) {
                    // The delete request sends versionStudyRecord together with the course id.
                    DYJYApiMgr.delCustCourse(data.courseId, data.versionStudyRecord, new ZResponse<CommonReplyState85>(CommonReplyState85.class, (Activity) holder.itemView.getContext(), "正在移除……") {
                        @Override
                        public void onSuccess(Response response, CommonReplyState85 netEntity) {
                            // The row is found by the bean's index in the data list at the time
                            // of the response.
                            int pos = getDatas().indexOf(data);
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

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_main_filter_list;
    }

}
