package com.pelvolin.lighthouse.common.http.entity;

/**
 * dyjy 后台操作结果，回复形式 {success: bool, tranFlag: bool, message: String}。
 * success 为 true 表示成功；否则 tranFlag 为 true 时 message 是要提示给用户的文字。
 * 由调用者在 onSuccess 中判断 success/tranFlag，所以 isSuccess() 总为 true；
 * getErrorMessage() 返回 message。
 */
public class RebuiltCommonReplyState85 extends BaseReplyBean85 {

    public boolean success;
    public boolean tranFlag;
    public String  message;

    @Override
    public String getErrorMessage() {
        return message;
    }
}
