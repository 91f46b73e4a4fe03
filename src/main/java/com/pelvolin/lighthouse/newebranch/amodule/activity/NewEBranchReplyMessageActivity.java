/*
 * Shows one branch mailbox message and lets the viewer reply to it, edit the reply or delete the
 * message, depending on role and reply status. onCreate takes the list item from the "data" extra,
 * binds the views and calls requestDataForDetail; its success stores tempResObj and then calls
 * confirmSecretary, which reads tempResObj to decide which controls are visible. The reply and
 * edit controls open initPopup, whose send button calls replyMessage; delete asks for confirmation
 * and then calls deleteReplyMessage. Each request's tag goes in its own slot of requestTag so that
 * onDestroy can cancel whatever is still pending.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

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
import com.pelvolin.frame.util.HtmlUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.ConfirmSecretaryReply;
import com.pelvolin.lighthouse.newebranch.http.entity.DeleteSecretaryReplyMessageReply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailAnswerReply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailDetailReply;
import com.pelvolin.lighthouse.ebranch.http.entity.SecretaryMailListReply;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;

import okhttp3.Response;

public class NewEBranchReplyMessageActivity extends BaseActivity implements View.OnClickListener {
    private EditText            popupReplyContent; // 回复留言的输入框
    /**
     * Detail reply kept for confirmSecretary and initPopup; it stays null until
     * requestDataForDetail succeeds.
     */
    private SecretaryMailDetailReply tempResObj;
    private TextView            tvQuestionTitle;
    private TextView            tvQuestionContent;
    private TextView            tvAskTime;
    private TextView            tvDeleteQuestion;
    private RelativeLayout      rlContentLayout;
    private ImageView           ivIcon;
    private TextView            tvAnswerTime;
    private TextView            tvEdit;
    private TextView            tvAnswerContent;
    private LinearLayout        llReplyMessage;

    /**
     * One slot per request: 0 detail, 1 role check, 2 reply, 3 delete; repeating a request
     * overwrites its slot.
     */
    private String[]            requestTag = new String[4];
    private SecretaryMailListReply.DataBean parcelableData;
    /**
     * "0" means not yet replied; replyMessage sets it to "1" on success.
     */
    private String              mStatus;   // 回复状态
    private PopupWindow         popWindow;  // popWindow对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_replymessage);
        setToolbarTitle("支部信箱");
        // The extra is dereferenced at once for status here and for mailId and version later, so
        // the caller must supply it.
        parcelableData = getIntent().getParcelableExtra("data");
        mStatus = parcelableData.status;
        initRes();
        requestDataForDetail();
    }

    @Override
    public void onDestroy() {
        // Cancels the requests started here, by their stored tags, before the activity goes away.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initRes() {
        tvQuestionTitle = getView(R.id.tv_question_title); // 问题标题
        tvQuestionContent = getView(R.id.tv_question_content); // 问题内容
        tvAskTime = getView(R.id.tv_ask_time); // 提问时间
        tvDeleteQuestion = getView(R.id.tv_delete_question); // 删除本条留言
        rlContentLayout = getView(R.id.rl_content_layout); // 整体回复内容布局
        ivIcon = getView(R.id.iv_icon); // 回复人头像
        tvAnswerTime = getView(R.id.tv_answer_time); //回复时间
        tvEdit = getView(R.id.tv_edit); // 编辑回复
        tvAnswerContent = getView(R.id.tv_answer_content); // 回复内容
        llReplyMessage = getView(R.id.ll_reply_message); // 回复按钮

        tvDeleteQuestion.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        llReplyMessage.setOnClickListener(this);
    }

    private void requestDataForDetail() {
        //查看信箱详情接口
        requestTag[0] = NewEBranchApiMgr.getSecretaryMailDetail(parcelableData.mailId,new ZResponse<SecretaryMailDetailReply>(SecretaryMailDetailReply.class, mActivity) {
            @Override
            public void onSuccess(Response response, SecretaryMailDetailReply res) {
                // A null body leaves the screen unfilled and skips the role check.
                if (res != null) {
                    // Stored before confirmSecretary is called below, because that callback and
                    // initPopup both read tempResObj.
                    tempResObj = res;
                    if (res.blogTitle != null)
                        tvQuestionTitle.setText(res.blogTitle.toString().trim());

                    if (res.blogContent != null)
                        tvQuestionContent.setText(HtmlUtil.fromHtml(res.blogContent.toString().trim()));

                    // A time of 0 is shown as empty text instead of being formatted as a date.
                    tvAskTime.setText(res.createTime == 0 ? "" : CalendarUtil.getDate(res.createTime)
                    );

                    tvAnswerTime.setText(tempResObj.answerTime == 0 ? "" : CalendarUtil.getDate(tempResObj.answerTime)
                    );

                    if (tempResObj.answerContent != null)
                        tvAnswerContent.setText(tempResObj.answerContent.toString().trim());

                    //设置圆形图片
                    ImageLoaderUtils.displayCircleImage(mActivity, res.answerAddr, ivIcon, R
                            .drawable.icon_headview_def);

                    // 是否回复留言
                    confirmSecretary();
                }
            }
        });
    }

    // 判断书记能不能回复留言
    public void confirmSecretary() {
        requestTag[1] = NewEBranchApiMgr.confirmSecretary(new ZResponse<ConfirmSecretaryReply>
                (ConfirmSecretaryReply.class) {

            @Override
            public void onSuccess(Response response, ConfirmSecretaryReply confirmSecretaryReply) {
                // Secretaries always see delete; a pending message shows the reply button and
                // hides the answer area, and a replied one shows the answer.
                if (confirmSecretaryReply.result) { // 支书
                    tvDeleteQuestion.setVisibility(View.VISIBLE);
                    if ("0".equals(mStatus)) { //根据回复状态更新UI，如果当前是待回复状态，则显示回复按钮
                        llReplyMessage.setVisibility(View.VISIBLE);
                        rlContentLayout.setVisibility(View.GONE);
                    } else {
                        llReplyMessage.setVisibility(View.GONE);
                        rlContentLayout.setVisibility(View.VISIBLE);
                        // Refills the answer fields from tempResObj the same way the detail
                        // callback does.
                        tvAnswerTime.setText(tempResObj.answerTime == 0 ? "" : CalendarUtil.getDate(tempResObj.answerTime));
                        if (tempResObj.answerContent != null)
                            tvAnswerContent.setText(tempResObj.answerContent.toString().trim());
                    }
                } else { // 非支书
                    // Non-secretaries never get the reply button, and the edit control is hidden.
                    llReplyMessage.setVisibility(View.GONE);
                    rlContentLayout.setVisibility(View.VISIBLE);
                    tvEdit.setVisibility(View.GONE);
                    // On a pending message only the user whose name equals createBy can delete it,
                    // and the empty answer area is made invisible while keeping its space.
                    if ("0".equals(mStatus)) {// 尚未回复时，判断用户是否是留言用户
                        if (UserMgr.getUserName().equals(tempResObj.createBy)) { // 留言用户
                            tvDeleteQuestion.setVisibility(View.VISIBLE);
                        } else { //其他用户
                            tvDeleteQuestion.setVisibility(View.GONE);
                        }
                        rlContentLayout.setVisibility(View.INVISIBLE);
                    } else { // 后台已经回复了
                        tvDeleteQuestion.setVisibility(View.GONE);
                        rlContentLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    ///回复留言
    private void replyMessage() {
        // Sends the popup text as typed, untrimmed, with the mailId and version from the launching
        // list item.
        requestTag[2] = NewEBranchApiMgr.createSecretaryMailAnswer((popupReplyContent.getText()
                        .toString()),
                parcelableData.mailId,parcelableData.version,
                new ZResponse<SecretaryMailAnswerReply>(SecretaryMailAnswerReply.class, mActivity) {
                    @Override
                    public void onSuccess(Response response, SecretaryMailAnswerReply res) {
                        // code is a boolean success flag; when it is false the server's msg is
                        // shown and the popup stays open.
                        if (res.code) {
                            ToastUtil.toastShort("回复成功");
                            mStatus = "1"; // 设置为已回复
                            popWindow.dismiss();
                            // Reports RESULT_OK to the caller before closing.
                            mActivity.setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.toastShort(res.msg);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Code 204 skips the default error handling; every other code falls
                        // through to it.
                        if (code != 204) {
                            super.onError(code, message);
                        }
                    }
                });
    }

    //删除留言
    public void deleteReplyMessage() {
        // Deletion is keyed by mailId and version from the launching list item; on success it
        // returns RESULT_OK and closes.
        requestTag[3] = NewEBranchApiMgr.deleteSecretaryReplyMessage(parcelableData.mailId,parcelableData.version,new
                ZResponse<DeleteSecretaryReplyMessageReply>(DeleteSecretaryReplyMessageReply.class, mActivity) {
            @Override
            public void onSuccess(Response response, DeleteSecretaryReplyMessageReply deleteSecretaryReplyMessageReply) {
                mActivity.setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int code, String message) {
                if (code != 204) {
                    super.onError(code, message);
                }
            }
        });
    }

    /**
     * 弹窗界面
     */
    public void initPopup() {
        // Each call inflates a new popup and replaces popWindow and popupReplyContent, which
        // replyMessage later reads.
        View popView = getLayoutInflater().inflate(R.layout.view_input, null);

        // 将view添加到PopupWindow中,并设置对应的宽高
        popWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);

        // Focusable lets the EditText inside the popup receive keyboard input.
        popWindow.setFocusable(true);

        popWindow.setBackgroundDrawable(new BitmapDrawable());

        // Resize mode moves the popup up above the soft keyboard.
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 底部区域上移

        popWindow.showAtLocation(llReplyMessage, Gravity.BOTTOM, 0, 0);  // 显示的位置

        TextView cancel = (TextView) popView.findViewById(R.id.tv_cancel);
        TextView reply = (TextView) popView.findViewById(R.id.tv_send);
        popupReplyContent = (EditText) popView.findViewById(R.id.et_reply);
        // When an answer already exists, the field is pre-filled with it and the cursor is placed
        // at its end.
        if(tempResObj.answerContent != null){
            popupReplyContent.setText(tempResObj.answerContent);
            popupReplyContent.setSelection(tempResObj.answerContent.length());
        }


        // 取消评论
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        //发布评论
        reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String editstr = popupReplyContent.getText().toString().trim();
                // Blank or whitespace-only text does nothing; the trimmed value is used only for
                // this check.
                if (!TextUtils.isEmpty(editstr)) {
                    replyMessage();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Reply and edit open the same popup, and replyMessage always calls
        // createSecretaryMailAnswer whichever one was tapped.
        switch (v.getId()) {
            case R.id.ll_reply_message:  // 回复
                initPopup();
                break;
            case R.id.tv_delete_question: //删除留言
                // Deletion runs only after the user confirms.
                ZConfirm.instance(mActivity).setMessage("确认删除本条留言吗？").addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                    @Override
                    public boolean submit() {
                        deleteReplyMessage();
                        return true;
                    }
                }).show();

                break;
            case R.id.tv_edit: // 编辑
                initPopup();
                break;
        }
    }

}
