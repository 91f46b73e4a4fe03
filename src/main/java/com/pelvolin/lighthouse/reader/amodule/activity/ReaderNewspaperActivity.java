/*
 * Shows a newspaper or magazine issue as a swipeable run of pages, with a top and a bottom
 * operation bar that show and hide together. onCreate checks the passed resource and sends
 * resources without a usable id to a web page screen instead. Otherwise initRes binds the views
 * and starts two requests. The catalogue reply is flattened into page ids that drive the progress
 * view, the seek bar and the pager adapter. The collect-state reply sets the collect button's
 * selected flag. requestTag keeps the request handles so onDestroy can cancel them together, and
 * the pager index is saved on stop and restored once the adapter is set.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.pelvolin.lighthouse.reader.amodule.adapter.ReaderNewspaperAdapter;
import com.pelvolin.lighthouse.reader.biz.ReaderApiMgr;
import com.pelvolin.lighthouse.reader.entity.ReaderHistory;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanCatalogueReply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateReply;
import com.zcolin.gui.ZHorProgressView;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能:报纸阅读
 */
public class ReaderNewspaperActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Slot 0 holds the catalogue request tag, slot 1 the collect-state query and slot 2 the
     * collect toggle; a slot stays null until its request is made.
     */
    private String[]              requestTag = new String[3];
    private ReaderResourceInfo    resourceInfo;
    private ZViewPager            viewPager;
    private LinearLayout          llBottom;
    private TextView              tvHistory, tvCatalogue, tvCollect, tvShare;
    /**
     * Page ids in catalogue order; null until the catalogue reply is parsed, and handed as is to
     * the catalogue screen.
     */
    private ArrayList<Integer>    listId;
    private int                   count;
    private ZHorProgressView      progressView;
    /**
     * Pages are one-based in the progress view and the seek text but zero-based in the pager and
     * the seek bar, so page index 0 shows as 1.
     */
    private int                   initProgress = 1;
    private TextView              tvSeekBar;
    private SeekBar               seekBar;
    private ReaderNewspaperAdapter adapter;
    private String                readerPageId; //报刊页面的唯一标识(resourceType+resourceId+issueId)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_newspaper);
        resourceInfo = mBundle.getParcelable("resourceInfo");
        if (resourceInfo == null) {
            ToastUtil.toastShort("数据传递错误！");
            finish();
            return;
        }
        // A null id or the literal "无" means there is no paged content, so the resource's linkUrl
        // opens in the web page screen and this screen closes before any view is bound.
        if (resourceInfo.resourceId == null || "无".equals(resourceInfo.resourceId)) {
            Intent intent = new Intent(mActivity, ReaderPageWebActivity.class);
            intent.putExtra("data", resourceInfo.linkUrl);
            startActivity(intent);
            finish();
            return;
        }
        // For example, type 2, resourceId "A" and issueId "7" give "2_A_7".
        readerPageId = resourceInfo.resourceType + "_" + resourceInfo.resourceId + "_" + resourceInfo.issueId;
        setToolbarTitle(resourceInfo.resourceName);
        initRes();
        // Both bars start hidden; a later toggleOperationBar call shows them again.
        setOperationBarVisible(false);
        UmengAnalyzeMrg.analyzeReaderBrowse(this, resourceInfo.resourceName, resourceInfo.resourceId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stores the zero-based pager index under this resource each time the screen stops once
        // pages are loaded, so that reopening resumes at the same page.
        if (adapter != null) {
            saveReaderHistory(viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling every stored tag keeps late replies from touching views of a destroyed
        // screen.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    public void initRes() {
        viewPager = getView(R.id.viewPager);
        llBottom = getView(R.id.ll_bottom);
        tvHistory = getView(R.id.tv_op_history);
        tvCatalogue = getView(R.id.tv_op_catalogue);
        tvCollect = getView(R.id.tv_op_collect);
        tvShare = getView(R.id.tv_op_share);
        progressView = getView(R.id.progressView);
        tvSeekBar = getView(R.id.tv_seekbar);
        seekBar = getView(R.id.seekBar);

        tvCatalogue.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvHistory.setOnClickListener(this);

        // Resources of type 3 get no history button.
        if (resourceInfo.resourceType == 3) {
            tvHistory.setVisibility(View.GONE);
        }
        viewPager.setCatchTouchException(true);
        requestNetData();
        requestCollectStateData();
    }

    //切换顶部和底部操作栏显示与隐藏
    public void toggleOperationBar() {
        // The action bar's current showing state is flipped and applied to both bars, so the
        // bottom bar always follows it; with no action bar nothing changes.
        ActionBar actionBar = ((AppCompatActivity) mActivity).getSupportActionBar();
        if (actionBar != null) {
            setOperationBarVisible(!actionBar.isShowing());
        }
    }

    private void setOperationBarVisible(boolean visible) {
        //显示或隐藏actionbar
        ActionBar actionBar = ((AppCompatActivity) mActivity).getSupportActionBar();
        if (actionBar != null) {
            if (visible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
        // The bottom bar is set even when there is no action bar.
        llBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void requestNetData() {
        requestTag[0] = ReaderApiMgr.requestCatalogueData(resourceInfo.resourceType, resourceInfo.issueId, new ZStringResponse(this, "正在加载……") {
            @Override
            public void onSuccess(Response response, String t) {
                try {
                    BookanCatalogueReply data = GsonUtil.stringToBean(t, BookanCatalogueReply.class);
                    if (data.data != null) {
                        listId = new ArrayList<>();
                        // Each top-level entry adds its sublevel ids in order; entries with 2 and
                        // 3 sublevels give 5 ids, so count becomes 5.
                        for (int i = 0; i < data.data.size(); i++) {
                            for (int j = 0; j < data.data.get(i).sublevels.size(); j++) {
                                listId.add(data.data.get(i).sublevels.get(j).id);
                            }
                        }
                        count = listId.size();

                        // initSeekBar runs before setUpAdapter so the page listener is already
                        // installed when the saved page is restored, and the restored page then
                        // also moves the seek bar and the progress view.
                        progressView.setProgressTextStyle(2).setMaxProgress(count).setProgress(initProgress);
                        initSeekBar(count);
                        setUpAdapter(listId);
                    }
                } catch (Exception e) {
                    AnalyzeUtil.reportError(App.APP_CONTEXT, "ReaderApiMgr.requestBookData()数据解析出错:" + t);
                    ToastUtil.toastShort("数据解析出错");
                }
            }

            @Override
            public void onError(int what, Call call, Exception e) {
                // Only defers to the base response's error handling.
                super.onError(what, call, e);
            }
        });
    }

    private void setUpAdapter(ArrayList<Integer> listId) {
        adapter = new ReaderNewspaperAdapter(getSupportFragmentManager(), listId);
        viewPager.setAdapter(adapter);

        setCurentPageByHistory();
    }

    private void setCurentPageByHistory() {
        // The history row is looked up by resourceInfo.id, and its stored zero-based index goes
        // straight to the pager.
        ReaderHistory queryObject = DaoManager.getDaoHelper().queryObject(ReaderHistory.class, resourceInfo.id);
        if (queryObject != null) {
            viewPager.setCurrentItem(queryObject.currentPage);
        }
    }

    private void initSeekBar(final int count) {
        tvSeekBar.setText(("1/" + count));
        // A maximum of count - 1 makes seek positions 0 to count - 1 match pager indexes; with
        // count 12 the maximum is 11, and position 11 reads "12/12".
        seekBar.setMax(count - 1);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvSeekBar.setText((progress + 1) + "/" + count);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // The pager jumps only when the drag ends; while dragging, only the text changes.
                if (progress >= 0) {
                    viewPager.setCurrentItem(progress);
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps all three indicators in step whether the page changed by swipe, seek bar,
                // catalogue or restored history.
                progressView.setProgress(position + 1);
                seekBar.setProgress(position);
                tvSeekBar.setText((position + 1) + "/" + count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //查询是否已经收藏报纸杂志
    public void requestCollectStateData() {
        requestTag[1] = ReaderApiMgr.requestCollectStateData(
                resourceInfo.id, new ZResponse<ReaderCollectStateReply>(ReaderCollectStateReply.class) {
                    @Override
                    public void onSuccess(Response response, ReaderCollectStateReply t) {
                        // Any nonzero state counts as collected.
                        tvCollect.setSelected(t.collect_state != 0);
                    }

                    @Override
                    public void onError(int what, String errorInfo) {
                    }
                }
        );
    }

    /**
     * 接口-操作收藏报纸杂志的状态
     */
    public void operateCollectState() {
        // Asks for the opposite of the current state: a selected (collected) button sends 0 and an
        // unselected one sends 1.
        int collectState = tvCollect.isSelected() ? 0 : 1;
        requestTag[2] = ReaderApiMgr.operateCollectState(resourceInfo.id, collectState,
                new ZResponse<ReaderCollectStateReply>(ReaderCollectStateReply.class, mActivity) {
                    @Override
                    public void onSuccess(Response response, ReaderCollectStateReply t) {
                        // The button flips only after the server succeeds, so a failed call leaves
                        // it unchanged.
                        tvCollect.setSelected(!tvCollect.isSelected());
                        // The caller gets RESULT_OK when the item is no longer collected and
                        // RESULT_CANCELED when it now is.
                        setResult(tvCollect.isSelected() ? RESULT_CANCELED : RESULT_OK);
                    }
                });
    }

    //保存已经阅读的页码
    private void saveReaderHistory(int currentPage) {
        // insertOrReplaceObject overwrites any earlier row with the same key, so only the latest
        // page is kept.
        ReaderHistory history = new ReaderHistory(resourceInfo, currentPage);
        DaoManager.getDaoHelper().insertOrReplaceObject(history);
    }

    @Override
    public void onClick(View v) {
        if (v == tvCatalogue) {
            //跳转目录
            Intent intent = new Intent(mActivity, NewsPaperCatalogueActivity.class);
            intent.putExtra("resourceInfo", resourceInfo);
            // listId is still null if the catalogue reply has not arrived yet or failed to parse.
            intent.putIntegerArrayListExtra("listId", listId);
            intent.putExtra("count", count);
            startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    if (resultCode == RESULT_OK) {//切换页码
                        // The catalogue screen returns a one-based "page"; page 3 gives index 2. A
                        // missing extra gives -1 - 1 = -2, which the check below ignores.
                        int currentIndex = data.getIntExtra("page", -1) - 1;
                        if (currentIndex >= 0) {
                            viewPager.setCurrentItem(currentIndex);
                            // Hides the bars after a jump so the chosen page is shown
                            // unobstructed.
                            setOperationBarVisible(false);
                        }
                    }
                }
            });
        } else if (v == tvCollect) {
            //收藏
            operateCollectState();
        } else if (v == tvShare) {
            //分享
            ShareSocialMgr.showShare(mActivity, resourceInfo.resourceName, null, resourceInfo.linkUrl + "?issueId=" + resourceInfo.issueId, resourceInfo.originalCover);
        } else if (v == tvHistory) {
            //历史记录
            Intent intent = new Intent(mActivity, MagazineHistoryActivity.class);
            // Only the resource info is passed; this history button is hidden for type 3
            // resources.
            intent.putExtra("resourceInfo", resourceInfo);
            startActivity(intent);
        }
    }
}
