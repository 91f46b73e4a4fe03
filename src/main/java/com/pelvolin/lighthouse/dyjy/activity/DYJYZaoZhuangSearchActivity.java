/*
 * Builds a search form for one subject, chosen by the subjectId extra, and passes the filled-in
 * form to DYJYZaoZhuangSearchResultActivity. onCreate uses subjectId to pick the toolbar title,
 * the label above the type field, the endpoint that lists types, and the request parameters.
 * Tapping the type field posts to that endpoint and shows the returned names in a menu. Picking a
 * name stores the matching record's id in allId. Two date-wheel dialogs fill the start and end
 * fields with zero-padded month and day. The search button packs all fields into a Bundle and
 * starts the result screen.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.base.ZClick;
import com.pelvolin.lighthouse.dyjy.http.entity.SearchTypeReply;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.ZDialogMenu;
import com.zcolin.gui.ZDialogWheelDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class DYJYZaoZhuangSearchActivity extends BaseActivity {

    private TextView     tvTypeTitle;
    private TextView     tvTypeList;
    private TextView     tvTypeTime;
    private TextView     tvStartTime;
    private TextView     tvEndTime;
    private EditText     etKeyword;
    private RelativeLayout rlBottom;
    private Button       btSearch;
    private String       subjectId;
    private String       title;
    private Map<String, String> map;
    private String httpUrl;
    /**
     * Stays empty until a type is chosen from the menu; afterwards it holds the id of the chosen
     * record.
     */
    private String allId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_zaozhuang_search);
        initView();
        subjectId = mBundle.getString("subjectId");
        // Without a subjectId the screen toasts and closes, returning before map and the endpoint
        // are set.
        if (subjectId == null) {
            ToastUtil.toastShort("数据传递错误");
            mActivity.finish();
            return;
        }
        // Body of the type-list request. Only ct-002 adds columnId; the other subjects post an
        // empty map.
        map = new HashMap<>();

        // Each branch sets the title, the label above the type field and the type-list endpoint;
        // ct-001 and ct-003 share the manufacture list.
        if ("ct-001".equals(subjectId)) {
            title = "党建时空";
            tvTypeTitle.setText("制作单位");
            httpUrl = "http://api.example/zaozhuang-xczx/manufacture/manufactureList";
        } else if ("ct-002".equals(subjectId)) {
            title = "乡村振兴课堂";
            tvTypeTitle.setText("节目分类");
            httpUrl = "http://api.example/zaozhuang-xczx/programType/programTypeList";
            map.put("columnId",subjectId);
        } else if ("ct-003".equals(subjectId)) {
            title = "精品课件";
            tvTypeTitle.setText("制作单位");
            httpUrl = "http://api.example/zaozhuang-xczx/manufacture/manufactureList";
        }
        setToolbarTitle(title);
    }

    private void initView() {
        tvTypeTitle = (TextView) getView(R.id.tv_type_title);
        tvTypeList = (TextView) getView(R.id.tv_type_list);
        tvTypeTime = (TextView) getView(R.id.tv_type_time);
        tvStartTime = (TextView) getView(R.id.tv_start_time);
        tvEndTime = (TextView) getView(R.id.tv_end_time);
        etKeyword = (EditText) getView(R.id.et_keyword);
        btSearch = (Button) getView(R.id.bt_search);
        // Type-field taps go to the same id-dispatching handler as the other controls.
        tvTypeList.setOnClickListener(this::onBtSearchClick);
        rlBottom = (RelativeLayout) getView(R.id.rl_bottom);
    }

    /**
     * One handler for all four controls, chosen by view id.
     */
    @ZClick({R.id.bt_search, R.id.tv_end_time, R.id.tv_start_time, R.id.tv_type_list})
    public void onBtSearchClick(View view) {
        switch (view.getId()) {
            case R.id.bt_search:
                final String typeList  = tvTypeList.getText().toString().trim();
                final String startTime = tvStartTime.getText().toString().trim();
                final String endTime   = tvEndTime.getText().toString().trim();
                final String keyword   = etKeyword.getText().toString().trim();
                final Bundle bundle    = new Bundle();
                bundle.putString("startTime", startTime);
                bundle.putString("endTime", endTime);
                bundle.putString("keyword", keyword);
                // Sends an empty string when no type has been chosen.
                bundle.putString("allId", TextUtils.isEmpty(allId) ? "" : allId);
                bundle.putString("subjectId", subjectId);
                // The result screen reads this bundle under "data" and files allId as
                // manufactureId or programId according to subjectId.
                ActivityUtil.startActivity(mActivity, DYJYZaoZhuangSearchResultActivity.class, "data", bundle);
                break;
            case R.id.tv_end_time:
                new ZDialogWheelDate(mActivity).setTitle("结束时间").setDataSubmitListener(new ZDialogWheelDate.OnDateSubmitListener() {
                    @Override
                    public void onClick(int year, int month, int day) {
                        // Month and day go through getFormat, so month 3 and day 7 become "03" and
                        // "07".
                        tvEndTime.setText(year + "-" + getFormat(month) + "-" + getFormat(day));
                    }
                }).show();
                break;
            case R.id.tv_start_time:
                new ZDialogWheelDate(mActivity).setTitle("开始时间").setDataSubmitListener(new ZDialogWheelDate.OnDateSubmitListener() {
                    @Override
                    public void onClick(int year, int month, int day) {
                        tvStartTime.setText(year + "-" + getFormat(month) + "-" + getFormat(day));
                    }
                }).show();
                break;
            case R.id.tv_type_list:
                // The type list is fetched again on every tap; nothing is cached between taps.
                ZHttp.post(httpUrl, map, new ZResponse<SearchTypeReply>(SearchTypeReply.class) {
                    @Override
                    public void onSuccess(Response response, SearchTypeReply resObj) {
                        // An empty list shows a toast in place of the menu.
                        if (resObj.data.size() != 0) {
                            final List<String> list = new ArrayList<>();
                            for (SearchTypeReply.DataBean dataBean : resObj.data) {
                                // ct-002 records are shown by programName, all others by
                                // manufacture. The list keeps the same order as resObj.data, so a
                                // menu index also indexes the record.
                                if ("ct-002".equals(subjectId)) {
                                    list.add(dataBean.programName);
                                } else {
                                    list.add(dataBean.manufacture);
                                }
                            }
                            new ZDialogMenu(mActivity)
                                    .setTitle("请选择")
                                    .setDatas(list)
                                    .addSubmitListener(new ZDialog.ZDialogParamSubmitInterface<Integer>() {
                                        @Override
                                        public boolean submit(Integer result) {
                                            // result is the menu index, used against both
                                            // resObj.data and list.
                                            allId = resObj.data.get(result).id;
                                            tvTypeList.setText(list.get(result).toString());
                                            return false;
                                        }
                                    }).show();
                        } else {
                            ToastUtil.toastShort("暂无");
                        }
                    }
                });
                break;
        }
    }

    private String getFormat(int date) {
        // Pads to at least two digits, so 7 becomes "07" and 12 stays "12".
        return String.format("%02d", date);
    }
}
