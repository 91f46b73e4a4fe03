package com.pelvolin.frame.http.response;

import android.app.Activity;

import com.pelvolin.frame.util.ToastUtil;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 下载文件的回调：回复体写入 destFilePath，过程中以 onProgress(0~1, 总字节数) 报告进度，
 * 完成后 onSuccess(response, 文件)；HTTP 错误及失败 onError(状态码或 0, call, 异常)，
 * 失败时删除写了一半的文件。之后总会调用 onFinished()。
 */
public abstract class ZFileResponse extends ZBaseResponse {

    public String destFilePath;

    public ZFileResponse(String destFilePath) {
        this.destFilePath = destFilePath;
    }

    public ZFileResponse(String destFilePath, Activity barActy, String barMsg) {
        super(barActy, barMsg);
        this.destFilePath = destFilePath;
    }

    public abstract void onSuccess(Response response, File file);

    /**
     * 下载进度
     *
     * @param progress 0~1
     * @param total    总字节数（未知时为 -1）
     */
    public void onProgress(float progress, long total) {
    }

    /**
     * 默认提示错误信息
     */
    public void onError(int code, Call call, Exception e) {
        ToastUtil.toastShort(code == 0 || e == null ? ZHttpMsg.NETWORK_ERROR : e.getMessage());
    }
}
