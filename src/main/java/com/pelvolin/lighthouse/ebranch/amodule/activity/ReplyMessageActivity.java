/*
 * Shows one branch mailbox letter and lets the right user reply to it or delete it. onCreate takes
 * the list item passed as the "data" extra, reads its status and requests the letter detail. That
 * success callback stores the reply in tempResObj, fills the question and answer views, and only
 * then calls confirmSecretary. The ownership answer from confirmSecretary, together with mStatus,
 * decides which of the reply bar, answer area, edit and delete controls are shown. Replying goes
 * through a bottom popup editor; a successful reply and a delete both set RESULT_OK and finish.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.ConfirmSecretaryReply;
import com.pelvolin.lighthouse.newebranch.http.entity.DeleteSecretaryReplyMessageReply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailAnswerReply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailDetailReply;
import com.pelvolin.lighthouse.ebranch.http.entity.SecretaryMailListReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;

import okhttp3.Response;

/**
 * Description:回复信件界面
 */
public class ReplyMessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView       tvQuestionTitle;
    private TextView       tvQuestionContent;
    private TextView       tvAskTime;
    private RelativeLayout rlContentLayout;
    private ImageView      ivIcon;
    private TextView       tvAnswerTime;
    private TextView       tvAnswerContent;
    private LinearLayout   llReplyMessage;
    private PopupWindow    popWindow;
    private EditText       popupReplyContent;
    private TextView       tvDeleteQuestion;
    private TextView       tvEdit;
    /**
     * Slots 0 to 3 hold the tags of the detail, ownership, reply and delete requests, in that
     * order, so onDestroy can cancel all of them. A repeated reply or delete overwrites its own
     * slot.
     */
    private String[] requestTag = new String[4];

    /**
     * List item from the launching screen; its mailId and version are sent with the detail, reply
     * and delete requests.
     */
    private SecretaryMailListReply.DataBean  parcelableData;
    /**
     * Detail reply, assigned before confirmSecretary is called. The ownership branches and the
     * popup editor read its answer fields and createBy.
     */
    private SecretaryMailDetailReply tempResObj;
    /**
     * "0" selects the unreplied branches below; it is set to "1" after a successful reply.
     */
    private String                          mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_replymessage);
        setToolbarTitle("支部信箱");

        parcelableData = getIntent().getParcelableExtra("data");
        // The status is copied into its own field so the reply flow can change mStatus without
        // touching the passed item.
        mStatus = parcelableData.status;
        initRes();
        requestDataForDetail();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initRes() {
        tvQuestionTitle = (TextView) getView(R.id.tv_question_title);
        tvQuestionContent = (TextView) getView(R.id.tv_question_content);
        tvAskTime = (TextView) getView(R.id.tv_ask_time);
        tvDeleteQuestion = (TextView) getView(R.id.tv_delete_question);

        rlContentLayout = (RelativeLayout) getView(R.id.rl_content_layout);
        ivIcon = (ImageView) getView(R.id.iv_icon);
        tvAnswerTime = (TextView) getView(R.id.tv_answer_time);
        tvEdit = (TextView) getView(R.id.tv_edit);
        tvAnswerContent = (TextView) getView(R.id.tv_answer_content);
        llReplyMessage = (LinearLayout) getView(R.id.ll_reply_message);

        tvDeleteQuestion.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        llReplyMessage.setOnClickListener(this);
    }

    /**
     * 获取支部信箱详情数据内容(来信)
     */
    private void requestDataForDetail() {
        requestTag[0] = EBranchApiMgr.getSecretaryMailDetail(parcelableData.mailId, new ZResponse<SecretaryMailDetailReply>(SecretaryMailDetailReply.class, mActivity) {
            @Override
            public void onSuccess(Response response, SecretaryMailDetailReply result) {
                // A null result skips both the view filling and confirmSecretary, so control
                // visibility is left as the layout defines it.
                if (result != null) {
                    tempResObj = result;
                    if(result.blogTitle != null){
                        tvQuestionTitle.setText(result.blogTitle.toString().trim());
                    }
                    if(result.blogContent != null){
                        tvQuestionContent.setText(result.blogContent.toString().trim());
                    }
                    // A time of 0 is treated as absent and shows an empty string instead of a
                    // formatted date.
                    tvAskTime.setText(result.createTime == 0 ? "" :CalendarUtil.getDate(result.createTime));
                    tvAnswerTime.setText(tempResObj.answerTime != 0 ? CalendarUtil.getDate(tempResObj.answerTime) :"");
                    if(tempResObj.answerContent != null){
                        tvAnswerContent.setText(tempResObj.answerContent.toString().trim());
                    }
                    ImageLoaderUtils.displayCircleImage(mActivity, result.answerAddr, ivIcon, R.drawable.icon_headview_def);

                    // Called only here, after tempResObj is assigned, because the ownership
                    // branches read its answer fields and createBy.
                    confirmSecretary();
                }
            }
        });
    }

    /**
     * 确定此信箱是否属于当前用户;
     */
    public void confirmSecretary() {
        requestTag[1] = EBranchApiMgr.confirmSecretary(new ZResponse<ConfirmSecretaryReply>(ConfirmSecretaryReply.class) {
            @Override
            public void onSuccess(Response response, ConfirmSecretaryReply result) {
                // For the owner, delete is offered. An unreplied letter shows the reply bar and
                // hides the answer area. A replied letter shows the answer area, with its time and
                // text refreshed from tempResObj.
                if (result.result) {//属于当前用户
                    tvDeleteQuestion.setVisibility(View.VISIBLE);
                    if ("0".equals(mStatus)) {//未回复
                        llReplyMessage.setVisibility(View.VISIBLE);
                        rlContentLayout.setVisibility(View.GONE);
                    } else {//已回复
                        llReplyMessage.setVisibility(View.GONE);
                        rlContentLayout.setVisibility(View.VISIBLE);
                        tvAnswerTime.setText(tempResObj.answerTime == 0 ? "" :CalendarUtil.getDate(tempResObj.answerTime));
                        if(tempResObj.answerContent != null){
                            tvAnswerContent.setText(tempResObj.answerContent.toString().trim());
                        }
                    }
                } else {//属于其他用户
                    // For a non-owner, neither the reply bar nor the edit control is ever shown.
                    llReplyMessage.setVisibility(View.GONE);
                    rlContentLayout.setVisibility(View.VISIBLE);
                    tvEdit.setVisibility(View.GONE);
                    if ("0".equals(mStatus)) {//未回复
                        // On an unreplied letter, only its author, matched by user name against
                        // createBy, may delete it. The answer area is then made INVISIBLE, so it
                        // keeps its space while showing nothing.
                        if (UserMgr.getUserName().equals(tempResObj.createBy)) {
                            tvDeleteQuestion.setVisibility(View.VISIBLE);
                        } else {
                            tvDeleteQuestion.setVisibility(View.GONE);
                        }
                        rlContentLayout.setVisibility(View.INVISIBLE);
                    } else {//已回复
                        tvDeleteQuestion.setVisibility(View.GONE);
                        rlContentLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * 回复信件
     */
    private void replyMessage() {
        // Sends the editor text as typed, since only the emptiness check trims it, together with
        // the letter's mailId and version.
        requestTag[2] = EBranchApiMgr.createSecretaryMailAnswer(popupReplyContent.getText().toString(),
                parcelableData.mailId, parcelableData.version,
                new ZResponse<SecretaryMailAnswerReply>(SecretaryMailAnswerReply.class, mActivity) {
                    @Override
                    public void onSuccess(Response response, SecretaryMailAnswerReply result) {
                        // When code is false, the popup stays open and the server message is
                        // shown, so the user can send again.
                        if (result.code) {
                            ToastUtil.toastShort("回复成功");
                            mStatus = "1";
                            popWindow.dismiss();
                            mActivity.setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.toastShort(result.msg);
                        }
                    }

                    @Override
                    public void onError(int ecode, String emessage) {
                        // Error code 204 is dropped with no message; every other code goes to the
                        // inherited onError handling.
                        if (ecode != 204) {
                            super.onError(ecode, emessage);
                        }
                    }
                });
    }

    /**
     * 删除回复信件
     */
    public void deleteReplyMessage() {
        requestTag[3] = EBranchApiMgr.deleteSecretaryReplyMessage(parcelableData.mailId, parcelableData.version,
                new ZResponse<DeleteSecretaryReplyMessageReply>(DeleteSecretaryReplyMessageReply.class, mActivity) {
                    @Override
                    public void onSuccess(Response response, DeleteSecretaryReplyMessageReply result) {
                        // Any successful response counts as a deletion: the caller gets RESULT_OK
                        // and this screen closes.
                        mActivity.setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(int ecode, String emessage) {
                        if (ecode != 204) {
                            super.onError(ecode, emessage);
                        }
                    }
                });
    }

    /**
     * 编辑弹窗--回复
     */
    public void initPopup() {
        // Each call builds a new PopupWindow and replaces popWindow, which replyMessage later
        // dismisses.
        View contentView = getLayoutInflater().inflate(R.layout.view_input, null);

        popWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        // Focusable so that the EditText can take keyboard input; ADJUST_RESIZE resizes the layout
        // when the soft keyboard appears.
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(llReplyMessage, Gravity.BOTTOM, 0, 0);

        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tvSend = (TextView) contentView.findViewById(R.id.tv_send);
        popupReplyContent = (EditText) contentView.findViewById(R.id.et_reply);

        // An existing answer is preloaded with the cursor after its last character, so editing
        // starts from the current text.
        if (tempResObj.answerContent != null) {
            popupReplyContent.setText(tempResObj.answerContent);
            popupReplyContent.setSelection(tempResObj.answerContent.length());
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text is ignored, and no request is sent.
                if (!TextUtils.isEmpty(popupReplyContent.getText().toString().trim())) {
                    replyMessage();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Edit and the reply bar both open the same editor popup. Delete first asks for
        // confirmation and sends the delete request only when it is submitted.
        switch (v.getId()) {
            case R.id.tv_edit:
                initPopup();
                break;
            case R.id.ll_reply_message:
                initPopup();
                break;
            case R.id.tv_delete_question:
                ZConfirm.instance(mActivity).setMessage("确认删除本条留言吗？").addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                    @Override
                    public boolean submit() {
                        deleteReplyMessage();
                        return true;
                    }
                }).show();
                break;
        }
    }
}
