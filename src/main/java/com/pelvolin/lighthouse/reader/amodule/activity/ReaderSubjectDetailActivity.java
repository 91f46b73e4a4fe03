/*
 * Shows a subject's detail page: a header with a banner image and description text above a
 * three-column grid of books, all loaded by one request keyed by the imgId extra. Pull-to-refresh
 * and load-more both call getDataFromServer, which fetches the whole subject again. A successful
 * reply stores the description fields and replaces the grid contents; a failure or an empty list
 * sets the grid data to null. setDataToRecyclerView builds the header once and creates the adapter
 * once, then swaps in the data. When a book's reader returns with either standard result code, the
 * grid reloads.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.adapter.ReaderSubjectDetailAdapter;
import com.pelvolin.lighthouse.reader.biz.ReaderApiMgr;
import com.pelvolin.lighthouse.reader.http.entity.ReaderSubjectDetailReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 专题详情页
 */
public class ReaderSubjectDetailActivity extends BaseActivity {

    private ZRecyclerView zRecyclerView;
    private ReaderSubjectDetailAdapter recyclerAdapter;

    private View headerView;
    private ImageView ivPic;
    private TextView tvDescription;

    private String descriptionText;
    private String descriptionUrl;
    private String background;
    /**
     * Subject id sent to the server. It is 0 when the launching intent has no imgId extra.
     */
    private int imgId;

    /**
     * One-element array holding the latest request tag. getDataFromServer overwrites it, and
     * onDestroy passes it to cancelRequest.
     */
    private String[] requestTag = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_subject_detail);

        Intent intent = getIntent();
        imgId = intent.getIntExtra("imgId", 0);

        initRes();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Stops any pull or load-more spinner when the screen leaves view, since a reply may still
        // be pending.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }


    private void initRes() {
        zRecyclerView = (ZRecyclerView) getView(R.id.pullRecyclerView);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null);
        zRecyclerView.setEmptyView(view);
        zRecyclerView.setIsProceeConflict(true);
        // Lays the books out three to a row.
        zRecyclerView.setGridLayout(true, 3);

        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Clears the no-more flag before each request so load-more stays available. Both
                // callbacks request the same full book list.
                zRecyclerView.setNoMore(false);
                getDataFromServer();
            }

            @Override
            public void onLoadMore() {
                zRecyclerView.setNoMore(false);
                getDataFromServer();
            }
        });

        // Starts the first load as a visible pull refresh. Nothing is requested before this call.
        zRecyclerView.refreshWithPull();
    }

    private void getDataFromServer() {
        requestTag[0] = ReaderApiMgr.requestReaderSubjectDetail(imgId, new ZResponse<ReaderSubjectDetailReply>(ReaderSubjectDetailReply.class) {
            @Override
            public void onSuccess(Response response, ReaderSubjectDetailReply readerSubjectDetailReply) {
                // These fields are kept for initHeaderView, which reads them only the first time
                // it builds the header.
                descriptionText = readerSubjectDetailReply.content_text;
                descriptionUrl = readerSubjectDetailReply.content_url;
                background = readerSubjectDetailReply.background;

                // A null or empty book list is handled the same way as a failed request: the grid
                // gets null data.
                if (readerSubjectDetailReply.bookList == null || readerSubjectDetailReply.bookList.size() <= 0) {
                    setDataToRecyclerView(null);
                } else {
                    setDataToRecyclerView(readerSubjectDetailReply.bookList);
                }
            }

            @Override
            public void onError(int stateCode, String msg) {
                super.onError(stateCode, msg);
                setDataToRecyclerView(null);
            }

            @Override
            public void onFinished() {
                // Ends the pull or load-more state whether the request succeeded or failed.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }


    public void setDataToRecyclerView(List<ReaderResourceInfo> list) {

        initHeaderView();
        // The header is attached only while the list has no header layout yet, so repeated replies
        // don't stack headers.
        if (zRecyclerView.getHeaderLayout() == null) {
            zRecyclerView.addHeaderView(headerView);
        }

        if (recyclerAdapter == null) {
            recyclerAdapter = new ReaderSubjectDetailAdapter();
            zRecyclerView.setAdapter(recyclerAdapter);

            recyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ReaderResourceInfo>() {
                @Override
                public void onItemClick(View view, int position, ReaderResourceInfo contentBean) {
                    Intent intent = new Intent(mActivity, ReaderPageActivity.class);
                    intent.putExtra("resourceInfo", contentBean);
                    startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED, so the grid
                            // reloads after the reader returns with either result.
                            if (resultCode == -1 || resultCode == 0) {
                                zRecyclerView.refresh();
                            }
                        }
                    });
                }
            });
        }
        // setDatas replaces the previous list rather than appending, which matches the full reload
        // each request performs.
        recyclerAdapter.setDatas(list);
    }

    private void initHeaderView() {
        // The body runs only once. Later replies with a different background or description do not
        // update the header.
        if (headerView == null) {
            headerView = LayoutInflater.from(mActivity).inflate(R.layout.view_reader_subject_detail_header, null);
            ivPic = (ImageView) headerView.findViewById(R.id.iv_pic);
            tvDescription = (TextView) headerView.findViewById(R.id.tv_description);

            // background is parsed with Color.parseColor, for example a "#RRGGBB" string. An empty
            // or missing value leaves the default backgrounds in place.
            if (!TextUtils.isEmpty(background)) {
                headerView.setBackgroundColor(Color.parseColor(background));
                zRecyclerView.setBackgroundColor(Color.parseColor(background));
            }

            // Keeps a 750:275 aspect ratio against the screen width; for example, a
            // 1080-pixel-wide screen gives 1080 * 275 / 750 = 396 pixels tall. Multiplying before
            // dividing keeps integer division from truncating the ratio to zero.
            ivPic.getLayoutParams().height = ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) * 275 / 750;
            // descriptionUrl is appended to a fixed host, so it is used as a path. bg_placeholder
            // shows until the image loads.
            ImageLoaderUtils.displayImage(mActivity, "http://www.reader.example" + descriptionUrl, ivPic, R.drawable.bg_placeholder);
            tvDescription.setText(descriptionText);
        }
    }

}
