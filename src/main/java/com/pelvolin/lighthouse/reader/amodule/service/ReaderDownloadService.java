/*
 * Downloads the page images of one reader item into the cache, one page at a time, through a bound
 * binder. A client binds, receives the DownloadBinder and calls startDownload; each successful
 * page chains the request for the next, and each failure retries the same page. After every
 * attempt the binder posts the pages saved so far on the default EventBus. cancleDownload stops
 * the chain by cancelling the current request and clearing canDownload.
 */
package com.pelvolin.lighthouse.reader.amodule.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZFileResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.common.consts.PathConst;
import com.pelvolin.lighthouse.reader.entity.DownloadBookProgressEvent;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanReaderPageReply;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载图书共同功能类
 */
public class ReaderDownloadService extends Service {

    /** 同一页连续失败后再试的次数，用完即停止下载 */
    private static final int MAX_RETRY = 3;

    /**
     * One binder per service instance, so every client that binds shares the same download state.
     */
    private DownloadBinder mBinder = new DownloadBinder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class DownloadBinder extends Binder {
        /**
         * Index of the page being fetched, which is also the count of pages saved; it is public
         * and startDownload does not reset it.
         */
        public  int          index    = 0;
        private boolean      canDownload = false;
        private int          retryCount;
        private String       coverSmallImg;
        private String       readerPageId;
        private String       downloadTag;
        private ArrayList<BookanReaderPageReply.PaperUrl> listPaperUrls;

        public void startDownload(String readerPageId, ArrayList<BookanReaderPageReply.PaperUrl> listPaperUrls,String coverSmallImg) {
            this.readerPageId = readerPageId;
            this.listPaperUrls = listPaperUrls;
            this.coverSmallImg = coverSmallImg;
            canDownload = true;
            retryCount = 0;
            // Starts at the current index, so a call after an earlier run continues from where
            // index stands; listPaperUrls must have an entry at that index.
            downloadReaderFile(listPaperUrls.get(index).paperBigUrl);
        }

        public void cancleDownload(){
            ZHttp.cancelRequest(downloadTag);
            // Any later downloadReaderFile call then returns without requesting, which ends the
            // success and retry chain.
            canDownload = false;
        }

        private void downloadReaderFile(String url) {
            // The name is only checked for null; the file is saved under the item id and page
            // index instead, so page 0 of item "abc" goes to reader/abc/0 under the cache path.
            String fileName = getFileNameByUrl(url);
            if (fileName == null) {
                ToastUtil.toastShort("下载URL不合法");
                return;
            }
            if (canDownload) {
                // The returned tag is kept so cancleDownload can cancel this request.
                downloadTag = ZHttp.downLoadFile(url, new ZFileResponse(PathConst.CACHE + "reader/" + readerPageId + "/" + index) {
                    @Override
                    public void onProgress(float progress, long total) {
                        super.onProgress(progress, total);
                    }

                    @Override
                    public void onSuccess(Response response, File file) {
                        // index then counts the pages saved. After the last page, nothing further
                        // is requested.
                        index++;
                        if (index < listPaperUrls.size()) {
                            retryCount = 0;
                            downloadReaderFile(listPaperUrls.get(index).paperBigUrl);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Call call, Exception exception) {
                        // A failed page is requested again at the same index, up to MAX_RETRY
                        // times in a row; then the run stops there. index does not advance.
                        if (retryCount++ < MAX_RETRY) {
                            downloadReaderFile(listPaperUrls.get(index).paperBigUrl);
                        } else {
                            ToastUtil.toastShort("下载失败");
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        DownloadBookProgressEvent ob = new DownloadBookProgressEvent();
                        ob.name = readerPageId;
                        // Posted after success and after error alike: the pages saved so far, so
                        // 3 saved of 10 pages gives "3/10".
                        ob.progress = String.valueOf(index)+"/"+listPaperUrls.size();
                        EventBus.getDefault().post(ob);
                    }
                });
            }
        }

        /**
         * 取URL最后一个"/"之后的部分作为文件名，URL为空时返回null
         */
        private String getFileNameByUrl(String url) {
            String substring = null;
            if (!TextUtils.isEmpty(url)) {
                try {
                    // With no "/" lastIndexOf gives -1, so the whole URL is returned; a URL ending
                    // in "/" gives an empty name, not null.
                    int index = url.lastIndexOf("/");
                    substring = url.substring(index + 1, url.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return substring;
        }


    }

}
