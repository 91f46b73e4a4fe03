/*
 * Binds course rows for the personal archive list in the same row layout as the course filter
 * list, and lets the user select or remove a course from a row. The icon, label and visibility
 * come from the constructor's isSelf and studyStatusFlag plus each row's studyStatus. A click
 * sends an add or delete request through GBXXApiMgr. On success the callback updates the bean or
 * removes it from the list, notifies that position, and sets RESULT_OK on the hosting Activity so
 * the screen that opened it learns the course list changed.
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
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

/**
 * 描述：课程列表页面的数据适配器
 */
public class GBXXPersonalArchivesAdapter extends BaseRecyclerAdapter<PersonalArchivesListReply.DataBean> {

    private boolean isSelf;

    /**
     * With isSelf true, the value "1" hides the action button on every row; any other value shows
     * the remove icon.
     */
    private String studyStatusFlag;//课程状态标记

    public GBXXPersonalArchivesAdapter(boolean isSelf, String studyStatusFlag) {
        this.isSelf = isSelf;
        this.studyStatusFlag = studyStatusFlag;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_main_filter_list;
    }

    @Override
    public void setUpData(final CommonHolder holder, int position, final int viewType, final PersonalArchivesListReply.DataBean data) {
        ImageView imageView = getView(holder, R.id.imageView);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvLabel = getView(holder, R.id.tv_label);
        TextView tvTime = getView(holder, R.id.tv_time);
        ImageView ivAdd = getView(holder, R.id.iv_add);

        if (isSelf) {//如果是我的课
            if ("1".equals(studyStatusFlag)) {
                ivAdd.setVisibility(View.INVISIBLE);
            } else {
                ivAdd.setVisibility(View.VISIBLE);
                ivAdd.setImageResource(R.drawable.icon_dyjy_course_del);
            }
        } else {//不是我的课
            if (data.studyStatus == -1) {
                ivAdd.setImageResource(R.drawable.icon_dyjy_course_add);
            } else {
                ivAdd.setImageResource(R.drawable.icon_dyjy_course_add_s);
            }
        }
        ((TextView) getView(holder, R.id.tv_add)).setText(ivAdd.getVisibility() != View.VISIBLE ? null : isSelf ? "移除" : data.studyStatus == -1 ? "选课" : "已选");

        ImageLoaderUtils.displayImage(holder.itemView.getContext(), GBXXUrlMgr.getFullImageUrl(data.screenshotPath), imageView, R.drawable.listnews_placeholder);
        tvTitle.setText(data.courseName);
        tvTime.setText(data.classificationName);
        // This list dates its rows by startTime, and a startTime of 0 clears the label.
        tvLabel.setText(data.startTime == 0 ? null : CalendarUtil.getDate(data.startTime));

        //处理 课程执行 添加 移除
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the row's context to be an Activity, which both requests and
                // setResult use.
                final Activity activity = (Activity) holder.itemView.getContext();
                if (data.studyStatus == -1 && !isSelf) {//未添加，添加，不是我的课 添加操作
                    GBXXApiMgr.addCustCourse(data.courseId, new ZResponse<CommonReplyState85>(CommonReplyState85.class, activity, "正在添加……") {
                        @Override
                        public void onSuccess(Response response, CommonReplyState85 result) {
                            // Setting studyStatus to 0 makes the rebind show the selected icon and
                            // label, and a second click on this row then does nothing.
                            data.studyStatus = 0;
                            int pos = getDatas().indexOf(data);
                            if (pos >= 0) {
                                notifyItemChanged(pos);
                            }
                            if (activity != null) {
                                // RESULT_OK is delivered to the caller when this activity
                                // finishes, telling it that a course was added.
                                activity.setResult(Activity.RESULT_OK);
                            }
                        }
                    });
                } else if (isSelf) {//移除操作
                    GBXXApiMgr.delCustCourse(data.courseId, data.versionStudyRecord, new ZResponse<CommonReplyState85>(CommonReplyState85.class, activity, "正在移除……") {
                        @Override
                        public void onSuccess(Response response, CommonReplyState85 result) {
                            // The position is looked up from the data when the reply arrives, not at click time.
                            int pos = getDatas().indexOf(data);
                            // A negative index means the bean has already left the list, so
                            // nothing is removed or notified.
                            if (pos >= 0) {
                                getDatas().remove(pos);
                                notifyItemRemoved(pos);
                            }
                            if (activity != null) {
                                activity.setResult(Activity.RESULT_OK);
                            }
                        }
                    });
                }
            }
        });
    }
}
