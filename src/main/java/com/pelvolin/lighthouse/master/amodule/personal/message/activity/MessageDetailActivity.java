/*
 * Shows the details of one message, picked by Intent extras. When the clientId extra equals
 * "ksh-meeting", subject, source, time and content all come from the Intent and the result is set
 * to OK at once. Otherwise a GET with infoId and infoType fetches the message, fills the same
 * views, and sets OK only on success. If the fetched message's clientId is "party-branch-back-ui",
 * a "see detail" link opens the app item with appId "WDEZB" through AppsItemMgr. The tag of a
 * pending request is kept, so onDestroy can cancel it.
 */
package com.pelvolin.lighthouse.master.amodule.personal.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.biz.AppsItemMgr;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;
import com.pelvolin.lighthouse.master.http.entity.MessageDetailApply;
import com.pelvolin.lighthouse.master.http.entity.MessageDetailReply;

import okhttp3.Response;

/**
 * 消息详情
 */

public class MessageDetailActivity extends BaseActivity {

    /**
     * One-element holder for the tag returned by HttpHeaderUtil.get; it is filled only on the
     * network path.
     */
    private String[] requestTag = new String[1];
    private TextView tvTitle;
    private TextView tvDatetime;
    private TextView tvSource;
    private TextView tvContent;
    private TextView tvSeeDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        setToolbarTitle("消息");
        initRes();
        initData();
    }


    @Override
    protected void onDestroy() {
        // Cancels before super.onDestroy so a late reply does not fill the views of a finished
        // screen.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initRes() {
        tvTitle = (TextView) getView(R.id.tv_title);
        tvDatetime = (TextView) getView(R.id.tv_datetime);
        tvSource = (TextView) getView(R.id.tv_source);
        tvContent = (TextView) getView(R.id.tv_content);
        tvSeeDetail = (TextView) getView(R.id.tv_see_detail);
    }

    private void initData() {

        Intent intent = getIntent();

        // infoId and infoType are read on both paths but used only for the network request.
        String infoId = intent.getStringExtra("infoId"); //get请求所需参数
        String infoType = intent.getStringExtra("infoType");    //get请求所需参数

        String msgSource = intent.getStringExtra("clientId");   //消息来源
        if ("ksh-meeting".equals(msgSource)) { //消息内容直接从Intent中读取

            // The caller gets RESULT_OK as soon as the message is shown from the Intent; on the
            // network path a failed load leaves Android's default RESULT_CANCELED.
            mActivity.setResult(RESULT_OK);

            String clientName = intent.getStringExtra("clientName");
            String subject = intent.getStringExtra("subject");
            String createTime = intent.getStringExtra("createTime");
            String content = intent.getStringExtra("content");

            tvTitle.setText(subject);
            tvSource.setText(clientName);
            tvDatetime.setText(createTime);

            tvContent.setText(content);  //消息内容

        } else {
            MessageDetailApply info = new MessageDetailApply();
            info.infoId = infoId;
            info.infoType = infoType;


            // The tag is kept in requestTag so onDestroy can cancel the request.
            requestTag[0] = HttpHeaderUtil.get("http://www.party-portal.example/member/dtapp/getMyImsDetail", info,
                    new ZResponse<MessageDetailReply>(MessageDetailReply.class) {

                        @Override
                        public void onSuccess(Response response, MessageDetailReply obj) {
                            // Set only after a successful reply; it reads obj.data.info for every
                            // field.
                            mActivity.setResult(RESULT_OK);

                            tvTitle.setText(obj.data.info.subject);  //消息主题
                            tvSource.setText(obj.data.info.clientName);  //消息来源
                            tvDatetime.setText(obj.data.info.createTime);  //时间
                            tvContent.setText(obj.data.info.content);

                            // Only messages whose clientId is this string get the detail link; any
                            // other value hides it with INVISIBLE, which keeps its space in the
                            // layout, unlike GONE.
                            if ("party-branch-back-ui".equals(obj.data.info.clientId)) {    //显示查看详情按钮
                                tvSeeDetail.setVisibility(View.VISIBLE);
                                tvSeeDetail.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppsItemEntity info = new AppsItemEntity();
                                        info.appId = "WDEZB";
                                        AppsItemMgr.onItemClick(MessageDetailActivity.this, info);
                                    }
                                });
                            } else {
                                tvSeeDetail.setVisibility(View.INVISIBLE);
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }

                        @Override
                        public void onError(int code, String dialog) {
                            super.onError(code, dialog);
                        }
                    });

        }


    }


}
