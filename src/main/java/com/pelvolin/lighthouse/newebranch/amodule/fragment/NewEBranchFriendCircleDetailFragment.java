/*
 * Shows one friend-circle post. The factory stores an announcement id in the arguments and
 * onCreate reads it back. createView binds the title, date, author and web-content views and then
 * posts the id as JSON to the detail endpoint. A reply with code 200 and a data block fills the
 * views; any other reply shows the server's error message in a toast.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.newebranch.http.entity.NewEBranchFriendCircleDetailBean;
import com.zcolin.gui.webview.ZWebView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class NewEBranchFriendCircleDetailFragment extends BaseFragment {
    private TextView   tv_title;
    private TextView   tv_date;
    private TextView   tv_auhtor;
    private ZWebView   wv_content;
    /**
     * Empty string when the argument was absent, in which case the request is still sent with an
     * empty id.
     */
    private String     announcementId;


    public static NewEBranchFriendCircleDetailFragment newInstance(String announcementId) {
        Bundle args = new Bundle();
        NewEBranchFriendCircleDetailFragment fragment         = new NewEBranchFriendCircleDetailFragment();
        args.putString("announcementId", announcementId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built by newInstance; without arguments getArguments returns
        // null and this line throws.
        this.announcementId = getArguments().getString("announcementId", "");
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        tv_title = getView(R.id.tv_title);
        tv_date = getView(R.id.tv_date);
        tv_auhtor = getView(R.id.tv_auhtor);
        wv_content = getView(R.id.wv_content);

        super.createView(savedInstanceState);
        // The fetch starts here rather than in lazyLoad, which stays empty, so the views above
        // must already be bound.
        getData(this.announcementId);
    }

    private void getData(String announcementId) {
        Map<String, String> map = new HashMap<>();
        map.put("announcementId", announcementId);
        HttpHeaderUtil.postJson("http://api.portal.example/native/app/circle/detail", map, new ZResponse<NewEBranchFriendCircleDetailBean>(NewEBranchFriendCircleDetailBean.class, getActivity()) {
            @Override
            public void onSuccess(Response response, NewEBranchFriendCircleDetailBean  entity) {

                // Both checks must pass; a 200 reply without data also falls through to the toast.
                if (entity.getReplyCode()==200&&entity.getData() != null) {
                    NewEBranchFriendCircleDetailBean.DataBean data = entity.getData();
                    tv_title.setText(data.getAnnouncementTitle());
                    // Concatenating with an empty string makes a null branch name show as the text
                    // "null" rather than an empty field.
                    tv_auhtor.setText("" + data.getBranchName());
                    // Pattern gives a four-digit year, month and day separated by slashes, then
                    // the hour (24-hour) and minute, using the device's default locale and time
                    // zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    // DateFormat.format accepts a Date or a Number of milliseconds; any other type
                    // throws IllegalArgumentException.
                    tv_date.setText(sdf.format(data.getPublishTime()));
                    // The empty-string concatenation turns null content into the literal "null"
                    // instead of passing null to loadData.
                    wv_content.loadData(data.getAnnouncementContent()+"", "text/html; charset=UTF-8", null);
                }else{
                    // A null error message is shown as the text "null".
                    Toast.makeText(getContext(),""+entity.getErrorMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_firend_circle_detail;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {

    }
}
