/*
 * Pages through the images of a downloaded book in a view pager, using the image list from the
 * "data" extra. The action bar and the operation bar are shown and hidden together, and both start
 * hidden. The catalogue button opens DownloadCatalogueActivity with the book's readerPageId and
 * name. When it returns a page of 1 or more, this jumps to that page and hides both bars again.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.reader.amodule.adapter.DownloadBookReadAdapter;
import com.pelvolin.lighthouse.reader.entity.DownloadBookEntity;
import com.zcolin.gui.ZViewPager;

import java.util.List;

public class DownloadBookReadActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llOpriation;
    private TextView tvOpCatalogue;

    private ZViewPager viewPager;
    private List<String> listBookImgs;
    private DownloadBookReadAdapter adapter;

    private String readerPageId;
    private String bookName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_book_read);

        DownloadBookEntity data = mBundle.getParcelable("data");
        if (data == null) {
            ToastUtil.toastShort("数据传递错误！");
            finish();
            return;
        }
        // All three fields come from the parcelable extra. readerPageId is passed on only to the
        // catalogue screen.
        listBookImgs = data.bookImgs;
        bookName = data.name;
        readerPageId = data.readerPageId;

        setToolbarTitle(bookName);

        initRes();
        // Must run after initRes, because setOperationBarVisible uses llOpriation, which initRes
        // assigns.
        setOperationBarVisible(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initRes() {
        viewPager = (ZViewPager) getView(R.id.viewPager);
        llOpriation = (LinearLayout) getView(R.id.ll_opriation);
        tvOpCatalogue = (TextView) getView(R.id.tv_op_catalogue);

        viewPager.setCatchTouchException(true);
        tvOpCatalogue.setOnClickListener(this);

        setUpAdapter();
    }


    /**
     * 切换操作按钮栏
     */
    public void toggleOperationBar() {
        // The toggle takes its current state from the action bar. Without an action bar, nothing
        // changes, including the operation bar.
        ActionBar actionBar = ((AppCompatActivity) mActivity).getSupportActionBar();
        if (actionBar != null) {
            setOperationBarVisible(!actionBar.isShowing());//显示或关闭
        }
    }

    /**
     * true shows both the action bar and the operation bar, and false hides both. The operation
     * bar is set even when there is no action bar.
     */
    private void setOperationBarVisible(boolean tag) {
        ActionBar supportActionBar = ((AppCompatActivity) mActivity).getSupportActionBar();
        if (supportActionBar != null) {
            if (tag) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }

        // 全屏隐藏 操作项
        llOpriation.setVisibility(tag ? View.VISIBLE : View.GONE);
    }

    private void setUpAdapter() {
        // The pager's pages come from listBookImgs, which is given to the adapter once here.
        adapter = new DownloadBookReadAdapter(getSupportFragmentManager(), listBookImgs);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_op_catalogue) {
            Intent intent = new Intent(mActivity, DownloadCatalogueActivity.class);
            intent.putExtra("readerPageId",readerPageId);
            intent.putExtra("bookName",bookName);
            startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        // The catalogue's pages are 1-based, while pager items are 0-based, so
                        // page 1 shows item 0. Values below 1, including the -1 default when no
                        // page extra is present, are ignored.
                        int page = data.getIntExtra("page", -1);
                        if (page >= 1) {
                            viewPager.setCurrentItem(page - 1);//页面从1开始
                            setOperationBarVisible(false);
                        }
                    }
                }
            });
        }
    }
}
