/*
 * Search entry screen for reader resources. A typed keyword, a hot tag and a history tag all go
 * through search, which opens ReaderSearchResultActivity with the keyword and currentType. Hot
 * tags are a fixed list built once in initRes. History tags are read from the ReaderSearchHistory
 * table, newest first, on every onResume, so entries added while another screen was open appear on
 * return. The clear button deletes every history row and hides itself.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.db.DaoManager;
import com.pelvolin.lighthouse.reader.entity.ReaderSearchHistory;
import com.pelvolin.lighthouse.reader.entity.ReaderSearchHistoryDao;
import com.zcolin.gui.ZEditTextWithClear;
import com.zcolin.gui.ZTagLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ReaderSearchActivity extends BaseActivity {
    private ZTagLayout tagLayoutHot, tagLayoutHis;
    private ZEditTextWithClear etSearch;
    private TextView tvClearHis;
    /**
     * Passed as "type" with each search and written to instance state under "data".
     */
    private int currentType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_search);
        setToolbarTitle("搜索");
        initRes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestHistoryData();
    }

    private void initRes() {
        tagLayoutHot = (ZTagLayout) getView(R.id.tagview_hot);
        tagLayoutHis = (ZTagLayout) getView(R.id.tagview_his);
        tvClearHis = (TextView) getView(R.id.tv_clear_his);
        etSearch = (ZEditTextWithClear) getView(R.id.et_search);

        requestHotSearch();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles only the keyboard's search action; empty or all-space input is consumed
                // without searching, and other actions return false to keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString().trim();
                    if (keyword.length() > 0) {
                        search(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
        tvClearHis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The table and the tag views are cleared directly instead of reloading, so the
                // screen matches the empty table at once.
                DaoManager.getDaoHelper().deleteAll(ReaderSearchHistory.class);
                tagLayoutHis.removeAllViews();
                tvClearHis.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = etSearch.getText().toString().trim();
                if (keyword.length() > 0) {
                    search(keyword);
                }
            }
        });
    }

    /**
     * 跳到搜索结果页
     * --------
     */
    private void search(String searchText) {
        Intent intent = new Intent(mActivity, ReaderSearchResultActivity.class);
        intent.putExtra("type", currentType);
        intent.putExtra("data", searchText);
        startActivity(intent);
    }


    /**********************************
     *
     * 以下是搜索标签布局操作
     * ----------------------
     */
    private void requestHotSearch() {
        //热门搜索
        ArrayList<String> strings = new ArrayList<>();
        strings.add("党建");
        strings.add("社会主义");
        strings.add("新闻");
        strings.add("战争");
        strings.add("军事");
        setUpTagView(strings);
    }

    private void setUpTagView(ArrayList<String> strings) {
        ArrayList<ZTagLayout.Tag> tag = new ArrayList<>();
        for (String title : strings) {
            // Each tag carries its title as data, which the click listener reads back to run the
            // search.
            tag.add(tagLayoutHot.createTag(title).setData(title).setLayoutDrawable(R.drawable.btn_reader_search_tabgview).setTextColor(getResources().getColor(R.color.black_light_light)).setSelectTextColor(getResources().getColor(R.color.black_light_light)).setPressTextColor(getResources().getColor(R.color.black_light_light)));
        }
        tagLayoutHot.setOnTagClickListener(new ZTagLayout.OnTagClickListener() {
            @Override
            public void onTagClick(int index, ZTagLayout.Tag t) {
                if (t.getData() != null) {
                    search(t.getData().toString());
                }
            }
        });
        tagLayoutHot.addTags(tag);
    }

    //刷新搜索记录
    private void requestHistoryData() {
        List<ReaderSearchHistory> hisList = null;
        try {
            QueryBuilder<ReaderSearchHistory> qb = DaoManager.getDaoHelper().getQueryBuilder(ReaderSearchHistory.class);
            // Newest entries come first, by Timestamp.
            qb.orderDesc(ReaderSearchHistoryDao.Properties.Timestamp);
            hisList = qb.list();
        } catch (Exception e) {
            e.printStackTrace();
            hisList = new ArrayList<>();
        }
        setUpSearchHistoryView(hisList);
    }

    /**
     * 搜索记录
     * --------
     */
    public void setUpSearchHistoryView(List<ReaderSearchHistory> historys) {
        // Old tags are removed first because this runs on every resume and would otherwise append
        // the same entries again.
        tagLayoutHis.removeAllTags();
        ArrayList<ZTagLayout.Tag> tag = new ArrayList<>();
        for (ReaderSearchHistory val : historys) {
            tag.add(tagLayoutHis.createTag(val.getKey()).setData(val.getKey()).setLayoutDrawable(R.drawable.btn_reader_search_tabgview).setTextColor(getResources().getColor(R.color.black_light_light)).setSelectTextColor(getResources().getColor(R.color.black_light_light)).setPressTextColor(getResources().getColor(R.color.black_light_light)));
        }

        tagLayoutHis.setOnTagClickListener(new ZTagLayout.OnTagClickListener() {
            @Override
            public void onTagClick(int i, ZTagLayout.Tag tag) {
                // Only String data triggers a search; tags with other data are ignored.
                if (tag.getData() != null && tag.getData() instanceof String) {
                    search((String) tag.getData());
                }
            }
        });
        tagLayoutHis.addTags(tag);

        // The clear button is shown only when there is history to clear.
        if (historys.size() > 0) {
            tvClearHis.setVisibility(View.VISIBLE);
        } else {
            tvClearHis.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("data", currentType);
        super.onSaveInstanceState(outState);
    }
}
