/*
 * Shows the table of contents of one newspaper issue and, when a leaf entry is tapped, returns
 * that entry's page number to the caller. Each refresh first reads a catalogue cached in the local
 * database under a key built from type, resource id and issue id. Only if there is no cached copy,
 * or the copy has no data, does it request the catalogue from the network. A successful network
 * reply is stored as raw JSON under that key before it is shown. The nested reply is flattened
 * into one list of levels 1 and 2 before it reaches the adapter.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZStringResponse;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.db.DaoManager;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.adapter.NewspaperCatalogueAdapter;
import com.pelvolin.lighthouse.reader.biz.ReaderApiMgr;
import com.pelvolin.lighthouse.reader.entity.ReaderCatalogue;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanCatalogueReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecycleViewDivider;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 报纸目录
 */
public class NewsPaperCatalogueActivity extends BaseActivity {
    private ReaderResourceInfo resourceInfo;

    private ZRecyclerView zRecyclerView;
    private NewspaperCatalogueAdapter recyclerAdapter;
    /**
     * Database key for the cached catalogue, built in onCreate from the resource's type, id and
     * issue id.
     */
    private String readerPageId;

    private String requestTag;
    /**
     * Ids of the issue's pages in page order, passed by the caller; a tapped entry's position in
     * this list gives the page number returned.
     */
    private ArrayList<Integer> listId;
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_catalogue);

        resourceInfo = mBundle.getParcelable("resourceInfo");
        listId = mBundle.getIntegerArrayList("listId");
        count = mBundle.getInt("count");

        if (resourceInfo == null) {
            ToastUtil.toastShort("数据传递错误！");
            finish();
            return;
        }

        //资源类别+资源id+当期id作为数据库id
        readerPageId = resourceInfo.resourceType + "_" + resourceInfo.resourceId + "_" + resourceInfo.issueId;

        setToolbarTitle(resourceInfo.resourceName);
        initRes();
    }


    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initRes() {
        zRecyclerView = getView(R.id.pullRecyclerView);
        zRecyclerView.addItemDecoration(new ZRecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.bg_color)));
        // The catalogue comes back in one response, so only pull-refresh is used.
        zRecyclerView.setIsLoadMoreEnabled(false);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                requestData();
            }

            @Override
            public void onLoadMore() {
            }
        });

        zRecyclerView.refreshWithPull();
    }


    /**
     * 从本地数据库加载数据，如果本地数据库没有数据则从网络请求
     */
    public void requestData() {
        // Looks up the cached row by readerPageId. A hit with data is shown at once and the
        // refresh indicator is stopped here, because no network callback will do it.
        ReaderCatalogue catalogue = DaoManager.getDaoHelper().queryObject(ReaderCatalogue.class, readerPageId);
        if (catalogue != null) {
            BookanCatalogueReply bookanCatalogueReply = GsonUtil.stringToBean(catalogue.getCatalogue(), BookanCatalogueReply.class);
            if (bookanCatalogueReply.data != null) {
                setDataToRecyclerView(bookanCatalogueReply.data);
                zRecyclerView.setPullLoadMoreCompleted();
            } else {
                requestNetData();
            }
        } else {
            requestNetData();
        }
    }

    /**
     * 从网络请求数据，并存入数据库
     */
    private void requestNetData() {
        // The raw string reply is kept so the exact JSON can be cached and parsed again on the
        // next visit.
        requestTag = ReaderApiMgr.requestCatalogueData(resourceInfo.resourceType, resourceInfo.issueId, new ZStringResponse() {
            @Override
            public void onSuccess(Response response, String s) {
                BookanCatalogueReply bookanCatalogueReply = GsonUtil.stringToBean(s, BookanCatalogueReply.class);
                // Only replies with data are cached and shown, so an empty reply never replaces a
                // good cached copy.
                if (bookanCatalogueReply.data != null) {
                    ReaderCatalogue cacheEntity = new ReaderCatalogue();
                    cacheEntity.setId(readerPageId);
                    cacheEntity.setCatalogue(s);
                    DaoManager.getDaoHelper().insertOrReplaceObject(cacheEntity);
                    setDataToRecyclerView(bookanCatalogueReply.data);
                }
            }

            @Override
            public void onFinished() {
                zRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int code, Call call, Exception e) {
                super.onError(code, call, e);
            }
        });
    }

    //设置数据
    public void setDataToRecyclerView(ArrayList<BookanCatalogueReply.Data> data) {

        // Flattens the tree: each top entry is followed by its sub-entries. E.g. A with a1 and a2,
        // then B with none, gives A(1), a1(2), a2(2), B(2).
        ArrayList<BookanCatalogueReply.Data> listDatas = new ArrayList();

        for (BookanCatalogueReply.Data d : data) {//目录
            boolean hasChild = false;// 标志有没有子目录

            listDatas.add(d);
            for (BookanCatalogueReply.Data sub : d.sublevels) {//子目录
                sub.level = 2;
                listDatas.add(sub);
                hasChild = true;
            }
            // A top entry with children is a heading at level 1; one without children gets level 2
            // and so can be tapped like a sub-entry.
            d.level = hasChild ? 1 : 2;
        }

        if (recyclerAdapter == null) {
            recyclerAdapter = new NewspaperCatalogueAdapter(resourceInfo);

            zRecyclerView.setAdapter(recyclerAdapter);
            recyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BookanCatalogueReply.Data>() {
                @Override
                public void onItemClick(View view, int position, BookanCatalogueReply.Data catalogue) {
                    // Only level-2 entries respond to a tap. The page sent back is the 1-based
                    // index of the entry's id in listId, so an id not in the list gives indexOf -1
                    // and page 0.
                    if (catalogue.level == 2) {//子目录可点击
                        int page = listId.indexOf(catalogue.id);

                        Intent intent = new Intent();
                        intent.putExtra("page", page + 1);

                        mActivity.setResult(RESULT_OK, intent);
                        mActivity.finish();
                    }
                }
            });
        }
        recyclerAdapter.setDatas(listDatas);
    }

}
