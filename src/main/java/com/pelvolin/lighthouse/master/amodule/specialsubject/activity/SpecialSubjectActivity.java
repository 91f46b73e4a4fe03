/*
 * Shows one topic screen, keyed by the "id" intent extra, with a header image and one tab page per
 * channel the server returns for that topic. onCreate picks a bundled header image for three known
 * ids and then sends a single request. On success it logs a browse event and, when no bundled
 * image matched, loads the header from the reply or from the "image_url" extra. It then fills
 * listChannel, hands it to SpecialSubjectPagerAdapter and links the tabs. An empty id or a failed
 * request closes the screen.
 */
package com.pelvolin.lighthouse.master.amodule.specialsubject.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.biz.UmengAnalyzeMrg;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.specialsubject.adapter.SpecialSubjectPagerAdapter;
import com.pelvolin.lighthouse.master.entity.SpecialSubjectTypeBean;
import com.pelvolin.lighthouse.master.http.entity.SpecialSubjectTypeListReply;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

import okhttp3.Response;

/*
* 专题
* */
@ActivityParam(isShowToolBar = false)
public class SpecialSubjectActivity extends BaseActivity {

    /**
     * These three ids are the only ones with a bundled detail header; any other id takes its
     * header from the server reply.
     */
    private static String                        specialSubject2Id  = "1000063";
    private static String                        specialSubject1Id  = "32042";
    private static String                        specialSubject3Id  = "1000070";
    private        ArrayList<SpecialSubjectTypeBean> listChannel        = new ArrayList<>();
    private        ImageView                     ivBack;
    private        ImageView                     ivTitle;
    /**
     * Cleared in onCreate before the request is sent, so the success callback always sees the
     * final value.
     */
    private        boolean                       isHaveHeaderPic    = true;//标识是否使用本地头图
    private        String                        specialSubjectId   = "";
    private        TabLayout                     tabLayout;
    private        ZViewPager                    viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialsubject);
        // Without this extra the screen shows a toast and closes before any view lookup or network
        // request.
        specialSubjectId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(specialSubjectId)) {
            ToastUtil.toastShort("数据传递错误");
            finish();
            return;
        }
        tabLayout = getView(R.id.tabs);
        viewPager = getView(R.id.viewpager);
        ivBack = getView(R.id.iv_back);
        ivTitle = getView(R.id.iv_title);
        ViewGroup.LayoutParams layoutParams = ivTitle.getLayoutParams();
        // The header height follows the screen width at a 1.97 ratio; for example 1080 px wide
        // gives 1080 / 1.97 = 548.2, truncated to 548 px.
        layoutParams.height = (int) (ScreenUtil.getScreenWidth(mActivity) / 1.97);

        if (specialSubject2Id.equals(specialSubjectId)) {
            ivTitle.setImageResource(R.drawable.specialsubject_2_detail);
        } else if (specialSubject1Id.equals(specialSubjectId)) {
            ivTitle.setImageResource(R.drawable.specialsubject_1_detail);
        } else if (specialSubject3Id.equals(specialSubjectId)) {
            ivTitle.setImageResource(R.drawable.specialsubject_3_detail);
        } else {
            //没有本地头图，使用后台返回的图片
            isHaveHeaderPic = false;
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sent last so isHaveHeaderPic is already decided when the reply arrives.
        getTitleFromServer();
    }

    public void getTitleFromServer() {
        HttpHeaderUtil.get("http://www.portal.example/app/channelbytopic.jspx?topicId=" + specialSubjectId, new ZResponse<SpecialSubjectTypeListReply>(SpecialSubjectTypeListReply.class, mActivity, "正在获取标题数据……") {
            @Override
            public void onSuccess(Response response, SpecialSubjectTypeListReply listReply) {
                // The browse event is logged only when the reply carries a title.
                if (!TextUtils.isEmpty(listReply.title)) {
                    //专题浏览
                    UmengAnalyzeMrg.analyzeSubjectBrowse(mActivity, listReply.title, specialSubjectId);
                }

                //获取到后台请求到的图片
                if (!isHaveHeaderPic) {
                    // Prefers the reply's img_url and otherwise uses the "image_url" intent extra;
                    // both are relative paths joined to the portal host.
                    if (!TextUtils.isEmpty(listReply.img_url)) {
                        ImageLoaderUtils.displayImage(mActivity, "http://www.portal.example" + listReply.img_url, ivTitle, R.drawable.list_specialsubject_placeholder);
                    } else {
                        ImageLoaderUtils.displayImage(mActivity, "http://www.portal.example" + getIntent().getStringExtra("image_url"), ivTitle, R.drawable.list_specialsubject_placeholder);
                    }
                }

                // A missing or empty channel list leaves the pager and tabs untouched.
                if (listReply.list_data != null && listReply.list_data.size() > 0) {
                    // The adapter keeps this same list object, so its contents drive the page
                    // count and titles.
                    listChannel.clear();
                    listChannel.addAll(listReply.list_data);
                    SpecialSubjectPagerAdapter adapter = new SpecialSubjectPagerAdapter(listChannel, specialSubjectId, getSupportFragmentManager());
                    viewPager.setAdapter(adapter);
                    // Runs after the adapter is set so the tabs can read the page titles.
                    setUpTab();
                }
            }

            @Override
            public void onError(int errorCode, String exceptionMsg) {
                super.onError(errorCode, exceptionMsg);
                // Any request error closes the screen after the base class has handled it.
                finish();
            }
        });
    }

    /**
     * Chooses the tab mode by channel count: more than three scroll, one to three share the full
     * width, none hides the strip. For example 4 channels give scrollable tabs and 2 give fixed,
     * filling tabs.
     */
    private void setUpTab() {
        for (int i = 0; i < listChannel.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }

        if (listChannel.size() < 1) {
            tabLayout.setVisibility(View.GONE);
        } else if (listChannel.size() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }

        // setupWithViewPager rebuilds the tabs from the adapter, one per page, each titled by
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
