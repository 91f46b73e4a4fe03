/*
 * Lists courses with a thumbnail, name, category and start date, plus one button that adds or
 * removes a course depending on whose list is shown. In another person's list the button adds a
 * course that is not yet chosen (studyStatus -1) and sets its status to 0 on success. In the
 * user's own list it removes the course and drops the row. Both server calls report back through
 * ZResponse callbacks, which change the shared data list and mark the activity's result as OK so
 * the screen that opened it can tell that something changed.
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
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

public class DYJYPersonalArchivesAdapter extends BaseRecyclerAdapter<PersonalArchivesListReply.DataBean> {

    /**
     * True when the list shows the user's own courses, which turns the button into a remove
     * action.
     */
    private boolean isSelf;
    /**
     * In the user's own list a value of "1" hides the remove button for every row.
     */
    private String studyStatusFlag;

    public DYJYPersonalArchivesAdapter(boolean isSelf, String studyStatusFlag) {
        this.isSelf = isSelf;
        this.studyStatusFlag = studyStatusFlag;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_main_filter_list;
    }

    @Override
    public void setUpData(final CommonHolder holder, final int position, int viewType, final PersonalArchivesListReply.DataBean data) {
        ImageView ivContent = getView(holder, R.id.imageView);
        TextView tvContent = getView(holder, R.id.tv_title);
        TextView tv_label = getView(holder, R.id.tv_label);
        TextView tvType = getView(holder, R.id.tv_time);
        final ImageView ivAdd = getView(holder, R.id.iv_add);
        if (isSelf) {
            if ("1".equals(studyStatusFlag)) {
                ivAdd.setVisibility(View.INVISIBLE);
            } else {
                ivAdd.setVisibility(View.VISIBLE);
                ivAdd.setImageResource(R.drawable.icon_dyjy_course_del);
            }
        } else {
            // In another person's list a studyStatus of -1 means not chosen and shows the add
            // icon; any other value shows the chosen icon.
            if (data.studyStatus == -1) {
                ivAdd.setImageResource(R.drawable.icon_dyjy_course_add);
            } else {
                ivAdd.setImageResource(R.drawable.icon_dyjy_course_add_s);
            }
        }
        ((TextView) getView(holder, R.id.tv_add)).setText(ivAdd.getVisibility() != View.VISIBLE ? null : isSelf ? "移除" : data.studyStatus == -1 ? "选课" : "已选");
        String url = DYJYUrlMgr.getFullImageUrl(data.screenshotPath);
        ImageLoaderUtils.displayImage(holder.itemView.getContext(), url, ivContent, R.drawable.listnews_placeholder);
        tvContent.setText(data.courseName);
        tvType.setText(data.classificationName);
        // A start time of 0 shows no date.
        tv_label.setText(data.startTime == 0 ? null : CalendarUtil.getDate(data.startTime));

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Activity activity = (Activity) holder.itemView.getContext();
                // Adding happens only in another person's list for an unchosen course; every other
                // tap falls to the branch below.
                if (data.studyStatus == -1 && !isSelf) {//添加
                    DYJYApiMgr.addCustCourse(data.courseId, new ZResponse<CommonReplyState85>(CommonReplyState85.class, activity, "正在添加……") {
                        @Override
                        public void onSuccess(Response response, CommonReplyState85 reply) {
                            // Setting the status to 0 makes the rebind show the chosen icon and
                            // the "已选" label.
                            data.studyStatus = 0;
                            // The bean's current index is used because removals may have
                            // shifted the row since binding.
                            int pos = getDatas().indexOf(data);
                            if (pos >= 0) {
                                notifyItemChanged(pos);
                            }
                            if (activity != null) {
                                activity.setResult(Activity.RESULT_OK);
                            }
                        }
                    });
                } else {//删除
                    // In another person's list a course that is already chosen reaches this branch
                    // and no request is sent.
                    if (isSelf) {
                        DYJYApiMgr.delCustCourse(data.courseId, data.versionStudyRecord, new ZResponse<CommonReplyState85>(CommonReplyState85.class, activity, "正在移除……") {
                            @Override
                            public void onSuccess(Response response, CommonReplyState85 reply) {
                                // The row is looked up by the bean rather than the bound position,
                                // so an earlier removal does not make this remove the wrong row.
                                int pos = getDatas().indexOf(data);
                                if (pos >= 0) {
                                    getDatas().remove(pos);
                                    notifyItemRemoved(pos);
                                }
                                if (activity != null) {
                                    activity.setResult(Activity.RESULT_OK);
                                }
                            }

                            @Override
                            public void onError(int type, String errorMessage) {
                                super.onError(type, errorMessage);
                            }
                        });
                    }
                }
            }
        });
    }

}
