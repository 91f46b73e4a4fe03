/*
 * Shows a two-tab learning screen where one tab pages through articles and the other shows one
 * unpaged list of chapters, and a header link looks up a subject and opens the special subject
 * screen. The radio group switches the shared recycler view between the two adapters and sets the
 * type field. The pull listener reads that field, so refresh and load more only page for articles
 * and just end the pull for chapters. Article pages gather in the article field and chapters in
 * the chapter field, and the item click listeners read those same lists by position to pick the id
 * they pass on.
 */
package com.pelvolin.lighthouse.competition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.competition.adapter.OnlineLearningDataAdapter;
import com.pelvolin.lighthouse.competition.adapter.OnlineLearningTestAdapter;
import com.pelvolin.lighthouse.competition.http.entity.ArticleListReply;
import com.pelvolin.lighthouse.competition.http.entity.ChapterInfoReply;
import com.pelvolin.lighthouse.competition.http.entity.SubjectIdReply;
import com.pelvolin.lighthouse.master.amodule.specialsubject.activity.SpecialSubjectActivity;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 描述：在线学习
 */
public class OnlineLearningActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    private ZRecyclerView recyclerview;
    /**
     * Holds every article page loaded so far: a page-0 success replaces it with the reply's list
     * and later pages are appended. It is therefore the list the data adapter shows and the click
     * listener indexes.
     */
    private List<ArticleListReply.DataBean> article = new ArrayList<>();
    private List<ChapterInfoReply.DataBean> chapter = new ArrayList<>();
    OnlineLearningDataAdapter dataAdapter;
    OnlineLearningTestAdapter testAdapter;
    private TextView tvLearnArea;
    /**
     * Selected tab, "1" for articles and "2" for chapters. It starts at "1" to match the data
     * adapter set in onCreate.
     */
    private String type = "1";
    /**
     * Zero-based page of the last article request. onError in ArticleList rolls it back when a
     * later page fails.
     */
    private int page = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_learning);
        setToolbarTitle("在线学习");
        initView();
        dataAdapter = new OnlineLearningDataAdapter();
        testAdapter =new OnlineLearningTestAdapter();
        recyclerview.setAdapter(dataAdapter);
        recyclerview.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerview.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                recyclerview.setNoMore(false);
                if (type.equals("1")) {
                    page = 0;
                    ArticleList(page);
                }else {
                    recyclerview.setPullLoadMoreCompleted();
                }
            }

            @Override
            public void onLoadMore() {
                if (type.equals("1")) {
                    page++;
                    ArticleList(page);
                }else {
                    recyclerview.setPullLoadMoreCompleted();
                }
            }
        });
        // Starts the first article load through onRefresh, since type is still "1" here.
        recyclerview.refreshWithPull();

        // Built here but only attached to the test adapter when the chapter tab is checked.
        onLineLearningTestClickListener = new BaseRecyclerAdapter.OnItemClickListener<ChapterInfoReply.DataBean>() {
            @Override
            public void onItemClick(View view, int position, ChapterInfoReply.DataBean model) {
                Bundle bundle =new Bundle();
                bundle.putString("title", "章节学习");
                bundle.putString("type", "online");
                // Reads the id from the chapter field by position; that field holds the same list
                // last given to the test adapter.
                bundle.putString("id", chapter.get(position).id);
                ActivityUtil.startActivity(OnlineLearningActivity.this, AnswerActivity.class, "data", bundle);
            }
        };
        onLineLearningDataClickListener = new BaseRecyclerAdapter.OnItemClickListener<ArticleListReply.DataBean>() {
            @Override
            public void onItemClick(View view, int position, ArticleListReply.DataBean model) {
                Intent intent=new Intent(mActivity,CompetitionWebActivity.class);
                intent.putExtra("id",article.get(position).id);
                intent.putExtra("type","1");
                startActivity(intent);

            }
        };
        dataAdapter.setOnItemClickListener(onLineLearningDataClickListener);

    }

    private void initView() {
        radioGroup = getView(R.id.radioGroup);
        recyclerview = getView(R.id.recyclerview);
        radioGroup.setOnCheckedChangeListener(this);

        tvLearnArea=getView(R.id.tv_learnArea);
        tvLearnArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends a new lookup, and the subject screen opens only if the reply
                // carries an id.
                getSubjectId();
            }
        });
    }
    private BaseRecyclerAdapter.OnItemClickListener<ChapterInfoReply.DataBean> onLineLearningTestClickListener;
    private BaseRecyclerAdapter.OnItemClickListener<ArticleListReply.DataBean> onLineLearningDataClickListener;


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.left_bt:
                recyclerview.setNoMore(false);
                tvLearnArea.setVisibility(View.VISIBLE);
                recyclerview.setAdapter(dataAdapter);
                // This reloads from page 0, replacing the list.
                page = 0;
                ArticleList(page);
                // ArticleList does not read type, so setting it after the request is sent does not
                // change what is loaded.
                type = "1";

                dataAdapter.setOnItemClickListener(onLineLearningDataClickListener);

                break;
            case R.id.right_bt:
                recyclerview.setNoMore(false);
                tvLearnArea.setVisibility(View.GONE);
                recyclerview.setAdapter(testAdapter);
                // Chapters come in one request with no paging, and success marks no more so load
                // more stays off for this tab.
                ChapterInfo();
                type = "2";
                testAdapter.setOnItemClickListener(onLineLearningTestClickListener);

                break;
        }
    }


    /**
     * 查询文章列表
     */
    private void ArticleList(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("newsType", "1");
        if(map.isEmpty()){
            dataAdapter.setDatas(null);
            recyclerview.setPullLoadMoreCompleted();
            return;
        }

        ZHttp.get("https://quiz.example/quiz-api/article/list", map, new ZResponse<ArticleListReply>(ArticleListReply.class) {

            @Override
            public void onSuccess(Response response, ArticleListReply data) {
                // An empty page means the end was reached: no more is set and the shown list stays
                // as it was.
                if (data.data.size()>0){
                    if (page>0){
                        article.addAll(data.data);

                    }else {
                        article=data.data;
                    }
                    dataAdapter.setDatas(article);
                }else {
                    recyclerview.setNoMore(true);
                }


            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more indicator once the request finishes.
                recyclerview.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                if (page > 0) {
                    // Steps the field back so the next load more asks for the failed page again.
                    // For example, a failed request for page 3 sets page to 2, so the next load
                    // more asks for 3 once more.
                    OnlineLearningActivity.this.page = page - 1;
                }
                // Hands the adapter the list already held, so a failed page leaves the earlier
                // rows in place.
                dataAdapter.setDatas(article);
            }
        });
    }
    /**
     * 获取章节学习列表
     */
    private void ChapterInfo() {
        ZHttp.get("https://quiz.example/quiz-api/chapter_info/list", new HashMap(),new ZResponse<ChapterInfoReply>(ChapterInfoReply.class) {

            @Override
            public void onSuccess(Response response, ChapterInfoReply data) {
                // The chapter field is replaced by the reply's list, so chapter click positions
                // match what the adapter shows.
                chapter=data.data;
                testAdapter.setDatas(chapter);
                recyclerview.setNoMore(true);
            }

        });
    }

    private void getSubjectId() {
        ZHttp.get("https://quiz.example/quiz-api/dictionary/getByCode", new HashMap(),new ZResponse<SubjectIdReply>(SubjectIdReply.class) {

            @Override
            public void onSuccess(Response response, SubjectIdReply data) {
                // The id field only gates the launch; the value field is what is passed on as the
                // "id" extra.
                if (!TextUtils.isEmpty(data.data.id)) {
                    Intent intent = new Intent(mActivity, SpecialSubjectActivity.class);
                    intent.putExtra("id", data.data.value);
                    startActivity(intent);
                }

            }

        });
    }


}
