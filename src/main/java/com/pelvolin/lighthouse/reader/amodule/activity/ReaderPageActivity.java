/*
 * Shows a paged reader for the resource passed in the launch bundle under "resourceInfo", or opens
 * ReaderPageWebActivity when the resource has no id. Page URLs come first from the ReaderPage row
 * cached under a type_resourceId_issueId key, and otherwise from ReaderApiMgr.requestBookData,
 * whose reply is then cached under the same key. Both paths end in setUpAdapter, which fills the
 * pager and jumps to the page saved in history, and onStop writes the current page back. A page
 * listener keeps the progress view, seek bar and label in step. The bottom bar drives catalogue,
 * collect, share, history and download; download saves the catalogue, then hands the page list to
 * the bound ReaderDownloadService, whose binder also takes cancel requests arriving over EventBus.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.util.ShareSocialMgr;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.http.response.ZStringResponse;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.biz.UmengAnalyzeMrg;
import com.pelvolin.lighthouse.common.db.DaoManager;
import com.pelvolin.lighthouse.common.util.AnalyzeUtil;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.adapter.ReaderPageAdapter;
import com.pelvolin.lighthouse.reader.amodule.service.ReaderDownloadService;
import com.pelvolin.lighthouse.reader.biz.ReaderApiMgr;
import com.pelvolin.lighthouse.reader.entity.DeleteDownloadBookEvent;
import com.pelvolin.lighthouse.reader.entity.ReaderCatalogue;
import com.pelvolin.lighthouse.reader.entity.ReaderHistory;
import com.pelvolin.lighthouse.reader.entity.ReaderPage;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanCatalogueReply;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanReaderPageReply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateReply;
import com.google.gson.JsonObject;
import com.zcolin.gui.ZHorProgressView;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 阅读器获取各资源的数据
 */
public class ReaderPageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Resource from the launch bundle; every request, the history row, the cache key and the share
     * link are built from it.
     */
    private ReaderResourceInfo resourceInfo;
    /**
     * Key of the cached page and catalogue rows, built in onCreate as
     * resourceType_resourceId_issueId, so type 1, id 88, issue 5 gives 1_88_5.
     */
    private String readerPageId;

    private ZViewPager viewPager;
    private ZHorProgressView progressView;
    private SeekBar seekBar;
    private LinearLayout llBottom;
    private TextView tvHistory, tvCatalogue, tvDownload, tvCollect, tvShare, tvSeekBar;

    private ReaderPageAdapter adapter;

    /**
     * serverResObj holds the parsed network reply and cacheResObj the parsed database row; the
     * download button prefers cacheResObj when it has pages.
     */
    private BookanReaderPageReply serverResObj, cacheResObj;

    /**
     * Slots for in-flight request tags: 0 for book data, 1 for collect state, 2 for the collect
     * operation; onDestroy cancels them together.
     */
    private String[] requestTag = new String[3];

    /**
     * Null until onServiceConnected runs, because bindService connects asynchronously after
     * onCreate returns.
     */
    private ReaderDownloadService.DownloadBinder downloadBinder;

    private int start;  //起始页数
    private String coverSmallImg;
    /**
     * Page list and cover captured when download is pressed and held until the catalogue request
     * finishes, when they are passed to the binder.
     */
    private ArrayList<BookanReaderPageReply.PaperUrl> listPaperUrls;
    /**
     * Page the download starts from; onClick resets it to 0 before each download and onFinished
     * copies it into the binder.
     */
    public int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_readerpage);

        // A missing resource ends the activity before EventBus registration or service binding, so
        // onDestroy finds nothing registered and skips unbinding.
        resourceInfo = mBundle.getParcelable("resourceInfo");
        if (resourceInfo == null) {
            ToastUtil.toastShort("数据传递错误！");
            finish();
            return;
        }
        // The web activity receives linkUrl under "data", the key ReaderPageWebActivity reads;
        // returning here also skips registration and binding.
        if (resourceInfo.resourceId == null || "无".equals(resourceInfo.resourceId)) { //没有资源id时用网页打开
            Intent intent = new Intent(mActivity, ReaderPageWebActivity.class);
            intent.putExtra("data", resourceInfo.linkUrl);
            startActivity(intent);
            finish();
            return;
        }
        readerPageId = resourceInfo.resourceType + "_" + resourceInfo.resourceId + "_" + resourceInfo.issueId;
        start = resourceInfo.start;

        setToolbarTitle(resourceInfo.resourceName);
        initRes();
        // Both the toolbar and the bottom bar start hidden; toggleOperationBar shows them again.
        setOperationBarVisible(false);

        UmengAnalyzeMrg.analyzeReaderBrowse(this, resourceInfo.resourceName, resourceInfo.resourceId);
        // Registers for DeleteDownloadBookEvent and binds the download service; downloadBinder is
        // filled in later by the connection callback.
        EventBus.getDefault().register(this);
        Intent intent = new Intent(this, ReaderDownloadService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Only stores the binder; nothing is cleared on disconnect.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            downloadBinder = (ReaderDownloadService.DownloadBinder) iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Saves only once an adapter exists, that is after setUpAdapter ran, so no history row is
        // written for a book whose pages never loaded.
        if (viewPager != null && viewPager.getAdapter() != null) {
            saveReaderHistory(viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        // 注册与绑定服务在同一分支中完成，这里一并释放
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            unbindService(connection);
        }
        super.onDestroy();
    }

    /**
     * Binds views and listeners, sizes the progress controls to resourceInfo.count, then starts
     * the page and collect-state requests; it must run after readerPageId is set, since
     * requestData looks it up.
     */
    public void initRes() {
        viewPager = (ZViewPager) getView(R.id.viewPager);
        llBottom = (LinearLayout) getView(R.id.ll_bottom);
        tvHistory = (TextView) getView(R.id.tv_op_history);
        tvCatalogue = (TextView) getView(R.id.tv_op_catalogue);
        tvCollect = (TextView) getView(R.id.tv_op_collect);
        tvShare = (TextView) getView(R.id.tv_op_share);
        tvSeekBar = (TextView) getView(R.id.tv_seekbar);
        tvDownload = (TextView) getView(R.id.tv_op_download);

        tvCatalogue.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvHistory.setOnClickListener(this);
        tvDownload.setOnClickListener(this);

        // The label is 1-based while the seek bar is 0-based: with count 20 the bar runs 0 to 19
        // and progress 4 reads "5/20".
        tvSeekBar.setText("1/" + resourceInfo.count);

        seekBar = (SeekBar) getView(R.id.seekBar);
        seekBar.setMax(resourceInfo.count - 1);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvSeekBar.setText((progress + 1) + "/" + resourceInfo.count);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (progress >= 0) {
                    // Moving the pager fires onPageSelected, which then updates the progress view
                    // and label from the new position.
                    viewPager.setCurrentItem(progress);
                }
            }
        });

        progressView = (ZHorProgressView) getView(R.id.progressView);
        // The progress view is 1-based with maximum count, matching the label rather than the seek
        // bar.
        progressView.setProgressTextStyle(2).setMaxProgress(resourceInfo.count).setProgress(1);

        if (resourceInfo.resourceType == 3) {
            tvHistory.setVisibility(View.GONE);
        }
        viewPager.setCatchTouchException(true);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Single place that syncs all three indicators after any page change, whether it
                // came from a swipe, the seek bar, the catalogue or history.
                progressView.setProgress(position + 1);
                seekBar.setProgress(position);
                tvSeekBar.setText((position + 1) + "/" + resourceInfo.count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Both requests start together; page data may come from the cache with no network call,
        // but collect state is always asked from the server.
        requestData();
        requestCollectStateData();
    }

    /**
     * 设置当前页
     * ---------
     */
    private void setCurentPageByHistory() {
        // History is keyed by resourceInfo.id, not readerPageId; when no row exists the pager
        // stays on its first page.
        ReaderHistory readerHistory = DaoManager.getDaoHelper().queryObject(ReaderHistory.class, resourceInfo.id);
        if (readerHistory != null) {
            // currentPage is a 0-based pager index, since saveReaderHistory stores getCurrentItem.
            viewPager.setCurrentItem(readerHistory.currentPage);
        }
    }

    /**
     * 保存当前页到阅读历史数据库
     * --------
     */
    private void saveReaderHistory(int currentPage) {
        ReaderHistory readerHistory = new ReaderHistory(resourceInfo, currentPage);
        // Insert-or-replace means saving again for a key already present overwrites that row
        // instead of failing on a duplicate.
        DaoManager.getDaoHelper().insertOrReplaceObject(readerHistory);
    }

    /**
     * 切换底部操作栏是否显示
     * --------
     */
    public void toggleOperationBar() {
        // The action bar's showing state serves as the toggle state: when it is visible both bars
        // are hidden, otherwise both are shown.
        ActionBar supportActionBar = ((AppCompatActivity) mActivity).getSupportActionBar();
        if (supportActionBar != null) {
            setOperationBarVisible(!supportActionBar.isShowing());
        }
    }

    /**
     * 设置底部操作栏是否显示
     * --------
     */
    private void setOperationBarVisible(boolean isVisible) {
        ActionBar supportActionBar = ((AppCompatActivity) mActivity).getSupportActionBar();
        if (supportActionBar != null) { //顶部toolbar
            if (isVisible) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
        // The bottom bar follows isVisible even when there is no action bar.
        llBottom.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 请求数据，先检查是否存在数据库，没有再请求网络
     * ---------------
     */
    public void requestData() {
        // Cache lookup by readerPageId; a row whose content fails to parse or lists no pages falls
        // through to the network.
        ReaderPage readerPage = DaoManager.getDaoHelper().queryObject(ReaderPage.class, readerPageId);
        if (readerPage != null) {
            String content = readerPage.getContent();
            try {
                // A parse exception is printed and leaves cacheResObj null, which the check below
                // sends to requestNetData.
                cacheResObj = GsonUtil.stringToBean(content, BookanReaderPageReply.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cacheResObj == null || cacheResObj.data.paperUrls == null || cacheResObj.data.paperUrls.size() <= 0) {
                requestNetData();
            } else {
                // Cached pages go straight to the pager with no network request; serverResObj
                // stays null, so download uses cacheResObj.
                setUpAdapter(cacheResObj.data.paperUrls);
                JsonObject jsonObject = new JsonObject();
            }
        } else {
            requestNetData();
        }
    }

    /**
     * 请求网络数据
     * --------
     */
    public void requestNetData() {
        // The returned tag is kept in slot 0 so onDestroy can cancel this request.
        requestTag[0] = ReaderApiMgr.requestBookData(resourceInfo, new ZStringResponse(this, "正在加载……") {
            @Override
            public void onSuccess(Response response, String s) {
                try {
                    serverResObj = GsonUtil.stringToBean(s, BookanReaderPageReply.class);
                    // Only a reply with at least one page is cached and shown; an empty list
                    // leaves the pager without an adapter.
                    if (serverResObj.data.paperUrls != null && serverResObj.data.paperUrls.size() > 0) {
                        ReaderPage page = new ReaderPage();
                        page.setId(readerPageId);
                        // The raw JSON is stored rather than the parsed object, and requestData
                        // parses it again into the same type.
                        page.setContent(s);
                        page.setBookName(resourceInfo.resourceName);
                        page.setIssueName(resourceInfo.issueName);
                        DaoManager.getDaoHelper().insertOrReplaceObject(page);

                        setUpAdapter(serverResObj.data.paperUrls);
                    }
                } catch (Exception e) {
                    // Any exception from parsing, saving or setting up the adapter lands here and
                    // is reported with the raw reply before the toast.
                    AnalyzeUtil.reportError(App.APP_CONTEXT, "ReaderApiMgr.requestBookData()数据解析出错:" + s);
                    ToastUtil.toastShort("数据解析出错");
                }
            }

            @Override
            public void onError(int responseCode, Call call, Exception e) {
            }
        });
    }

    private void setUpAdapter(ArrayList<BookanReaderPageReply.PaperUrl> paperUrls) {
        // A new adapter is built on each call, replacing any earlier one.
        adapter = new ReaderPageAdapter(getSupportFragmentManager(), paperUrls);
        viewPager.setAdapter(adapter);

        // History is applied right after the adapter is set, since setCurrentItem needs the pages
        // to exist; this holds for both the cache and network paths.
        setCurentPageByHistory();
    }

    /**
     * 请求收藏状态
     * ---------------
     */
    public void requestCollectStateData() {
        requestTag[1] = ReaderApiMgr.requestCollectStateData(resourceInfo.id, new ZResponse<ReaderCollectStateReply>(ReaderCollectStateReply.class) {
            @Override
            public void onSuccess(Response response, ReaderCollectStateReply replyObj) {
                // Any non-zero collect_state counts as collected and selects the button.
                tvCollect.setSelected(replyObj.collect_state != 0);
            }

            @Override
            public void onError(int responseCode, String message) {
            }
        });
    }

    /**
     * 操作收藏状态
     * --------
     */
    public void operateCollectState() {
        // Selected means collected, so a selected button sends 0 and an unselected one sends 1.
        int operation = tvCollect.isSelected() ? 0 : 1;
        requestTag[2] = ReaderApiMgr.operateCollectState(resourceInfo.id, operation, new ZResponse<ReaderCollectStateReply>(ReaderCollectStateReply.class, mActivity) {
            @Override
            public void onSuccess(Response response, ReaderCollectStateReply replyObj) {
                // The button flips only after the server replies with success, so a failed request
                // leaves the old state shown.
                tvCollect.setSelected(!tvCollect.isSelected());
                setResult(tvCollect.isSelected() ? RESULT_CANCELED : RESULT_OK);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == tvCatalogue) {
            Intent intent = new Intent(mActivity, CatalogueActivity.class);
            intent.putExtra("resourceInfo", resourceInfo);
            startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                @Override
                public void onResult(int requestCode, Intent data) {
                    // The catalogue returns a 1-based page under "page": page 1 maps to pager
                    // index 0, while a missing value (-1) or 0 is ignored.
                    if (requestCode == RESULT_OK) {
                        int targetPage = data.getIntExtra("page", -1);
                        if (targetPage >= 1) {
                            viewPager.setCurrentItem(targetPage - 1);
                            setOperationBarVisible(false);
                        }
                    }
                }
            });

        } else if (v == tvCollect) {
            operateCollectState();

        } else if (v == tvShare) {
            // The shared link is linkUrl with the issue id appended as a query, so issue 5 gives
            // linkUrl + "?issueId=5".
            ShareSocialMgr.showShare(mActivity, resourceInfo.resourceName, null, resourceInfo.linkUrl + "?issueId=" + resourceInfo.issueId, resourceInfo.originalCover);

        } else if (v == tvHistory) {
            Intent intent = new Intent(mActivity, MagazineHistoryActivity.class);
            intent.putExtra("resourceInfo", resourceInfo);
            startActivity(intent);

        } else if (v == tvDownload) {
            // Cached data is preferred and the network reply is used only when no usable cache was
            // parsed; if neither has pages, the tap does nothing.
            if (cacheResObj != null && cacheResObj.data.paperUrls != null && cacheResObj.data.paperUrls.size() > 0) {
                coverSmallImg = cacheResObj.data.originalCover;
                listPaperUrls = cacheResObj.data.paperUrls;
                index = 0;
                ToastUtil.toastShort("正在下载");
                requestDownloadCatalogueData();
            } else if (serverResObj != null && serverResObj.data.paperUrls != null && serverResObj.data.paperUrls.size() > 0) {
                coverSmallImg = serverResObj.data.originalCover;
                listPaperUrls = serverResObj.data.paperUrls;
                index = 0;
                ToastUtil.toastShort("正在下载");
                requestDownloadCatalogueData();
            }
        }

    }

    /**
     * 请求目录数据并保存到数据库，完成后开始下载
     * <p>
     */
    private void requestDownloadCatalogueData() {
        // The download is started in onFinished rather than onSuccess, so saving the catalogue is
        // not a condition for it; this request's tag is not stored in requestTag.
        ReaderApiMgr.requestCatalogueData(resourceInfo.resourceType, resourceInfo.issueId, new ZStringResponse() {
            @Override
            public void onSuccess(Response response, String s) {
                BookanCatalogueReply catalogueObj = GsonUtil.stringToBean(s, BookanCatalogueReply.class);
                // The catalogue is stored under readerPageId together with the start page, sharing
                // the key of the cached page row.
                if (catalogueObj.data != null) {
                    ReaderCatalogue readerCatalogue = new ReaderCatalogue();
                    readerCatalogue.setId(readerPageId);
                    readerCatalogue.setCatalogue(s);
                    readerCatalogue.setStart(start);
                    DaoManager.getDaoHelper().insertOrReplaceObject(readerCatalogue);
                }
            }

            @Override
            public void onError(int responseCode, Call call, Exception e) {
            }

            @Override
            public void onFinished() {
                downloadBinder.index = index;//从第一页开始下载
                // Passes the key, the page list and the cover captured in onClick.
                downloadBinder.startDownload(readerPageId, listPaperUrls, coverSmallImg);
            }
        });
    }

    @Subscribe
    public void onDeleteDownloadEvent(DeleteDownloadBookEvent event) {
        // Each DeleteDownloadBookEvent posted on EventBus cancels the current download through the
        // binder.
        downloadBinder.cancleDownload();
    }
}
