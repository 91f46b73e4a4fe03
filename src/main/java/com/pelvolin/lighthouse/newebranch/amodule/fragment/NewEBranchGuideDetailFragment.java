/*
 * Shows one guide entry passed in the arguments as a serializable GuideBean.DataBean under the key
 * "data". The title goes into a TextView and the HTML body into a web view. A back button finishes
 * the hosting container activity. No network request is made.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchContainerActivity;
import com.pelvolin.lighthouse.newebranch.http.entity.GuideBean;
import com.zcolin.gui.webview.ZWebView;

public class NewEBranchGuideDetailFragment extends BaseFragment {


    private GuideBean.DataBean data;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no factory, so the caller must supply "data"; if it is missing, data is null
        // and createView throws when it reads the title.
        this.data = (GuideBean.DataBean) getArguments().getSerializable("data");
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);

        getView(R.id.iv_back).setOnClickListener((v) -> {
            // Only finishes when hosted by NewEBranchContainerActivity; in other hosts the back
            // button does nothing.
            if (getActivity() instanceof NewEBranchContainerActivity) {
                getActivity().finish();
            }
        });
        TextView tvTitle   = getView(R.id.title);
        ZWebView tvContent = getView(R.id.content);

        tvTitle.setText(data.getAnnouncementTitle());
        // Loads the content as HTML, with UTF-8 declared in the MIME type.
        tvContent.loadData(data.getAnnouncementContent(), "text/html; charset=UTF-8", null);
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_guide_detail;
    }


}
