/*
 * Shows one announcement's detail, picking the endpoint from the type string in the "data" bundle:
 * "0" loads the public detail, and any other value, including null, loads the notice detail.
 * onCreate reads id and type, sets the title, binds the views and starts the request before it
 * creates the attachment adapter. The success callbacks use that adapter. A reply fills in the
 * title, the rich-text body, the formatted publish time and the attachment list. Tapping an
 * attachment opens FileActivity with that attachment's content, and onDestroy cancels requests by
 * their saved tags.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.widget.richtext.RichTextView;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.detailfileAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.AnnouncementDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.AnnouncementPublicDetailReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;

import okhttp3.Response;

public class NewEBranchAnnouncementDetailActivity extends BaseActivity {
    private RichTextView        tv_contents;
    private TextView            tvTitle, tv_timedetai;
    private detailfileAdapter   adapter;
    private RecyclerView        recyclerView;
    private String              id, type;
    /**
     * Slot 0 holds the notice request's tag and slot 1 the public request's. Only the slot
     * matching type is filled; the other stays null.
     */
    private String[]            requestTag = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_announcement_detail);
        Bundle intent = getIntent().getBundleExtra("data");
        id = intent.getString("id");
        type = intent.getString("type");
        // A missing id finishes the screen before any view is bound or request sent. A null type
        // is allowed and falls into the notice branch.
        if (id == null) {
            ToastUtil.toastShort("数据传递错误");
            mActivity.finish();
            return;
        }
        // Calling equals on the constant keeps a null type from throwing.
        if ("0".equals(type)) {
            setToolbarTitle("党务公开详情");
        } else {
            setToolbarTitle("通知公告详情");
        }
        initRes();
        initData();
        adapter = new detailfileAdapter(NewEBranchAnnouncementDetailActivity.this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewEBranchAnnouncementDetailActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;  //禁止滑动
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);//这里用线性显示 类似于listview
        recyclerView.setAdapter(adapter);//设置adapter
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AnnouncementDetailReply.AnnouncementHtmlListBean>() {
            @Override
            public void onItemClick(View view, int position, AnnouncementDetailReply.AnnouncementHtmlListBean courseReply) {
                // The attachment's content travels under the key "url", the same key FileActivity
                // reads, where it is rendered as markup.
                Intent intent = new Intent(NewEBranchAnnouncementDetailActivity.this.mActivity, FileActivity.class);
                intent.putExtra("url", courseReply.content);
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the whole tag array, which covers whichever of the two requests initData started.
        ZHttp.cancelRequest(requestTag);
    }

    private void initRes() {
        tv_contents = (RichTextView) getView(R.id.contents);
        tvTitle = (TextView) getView(R.id.tv_title);
        tv_timedetai = (TextView) getView(R.id.tv_timedetai);
        recyclerView = (RecyclerView) getView(R.id.recyclerView);
    }

    private void initData() {
        if ("0".equals(type)) {
            requestAnnouncementPublic();
        } else {
            requestAnnouncement();
        }
    }

    /**
     * 请求通知公告数据
     */
    private void requestAnnouncement() {
        requestTag[0] = NewEBranchApiMgr.getAnnouncementDetail(id, new ZResponse<AnnouncementDetailReply>(AnnouncementDetailReply.class) {
            @Override
            public void onSuccess(Response response, AnnouncementDetailReply reply) {
                String dataBean = reply.announcementContent;
                // Appending "" turns a null body into the text "null" instead of passing null.
                tv_contents.setRichText(dataBean + "");
                tvTitle.setText(reply.announcementTitle + "");
                if (!TextUtils.isEmpty(reply.publishTime + "")) {
                    long parse = reply.publishTime;
                    // format treats the long as epoch milliseconds in the default time zone, so 0
                    // shows as 1970/01/01 00:00 on a UTC device.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    tv_timedetai.setText(sdf.format(parse) + "");
                }
                // The adapter is filled only when the list has entries, so an empty list leaves it
                // as it was.
                if (reply != null && reply.announcementHtmlList.size() > 0) {
                    adapter.setDatas(reply.announcementHtmlList);
                }
            }
        });
    }

    /**
     * 请求党务公开数据
     */
    private void requestAnnouncementPublic() {
        requestTag[1] = NewEBranchApiMgr.getAnnouncementPublicDetail(id, new ZResponse<AnnouncementPublicDetailReply>(AnnouncementPublicDetailReply.class) {
            @Override
            public void onSuccess(Response response, AnnouncementPublicDetailReply reply) {
                // This reply wraps its fields in a data object, while the notice reply carries
                // them at top level.
                AnnouncementPublicDetailReply.DataBean dataBean = reply.data;
                String  announcementContent       = dataBean.announcementContent;
                // Unlike the notice branch, nothing is appended here, so a null body or title is
                // passed on as null.
                tv_contents.setRichText(announcementContent);
                tvTitle.setText(dataBean.announcementTitle);
                if (!TextUtils.isEmpty(dataBean.publishTime + "")) {
                    long                parse = dataBean.publishTime;
                    SimpleDateFormat sdf   = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    tv_timedetai.setText(sdf.format(parse) + "");
                }
                if (dataBean != null && dataBean.announcementHtmlList.size() > 0) {
                    adapter.setDatas(dataBean.announcementHtmlList);
                }
            }
        });
    }
}
