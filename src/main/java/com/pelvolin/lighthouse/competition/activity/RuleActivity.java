/*
 * Shows the activity rules by requesting page 0 of the article list with newsType 3 and rendering
 * the first article's content as rich text. The request runs once on create, and an empty list or
 * null content leaves the view unfilled.
 */
package com.pelvolin.lighthouse.competition.activity;

import android.os.Bundle;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.widget.richtext.RichTextView;
import com.pelvolin.lighthouse.competition.http.entity.ArticleListReply;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class RuleActivity extends BaseActivity {
    private RichTextView tvDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        // initView must run before ArticleList so tvDetails is set when the reply arrives.
        initView();
        setToolbarTitle("活动规则");
        ArticleList();
    }
    /**
     * 查询文章列表
     */
    private void ArticleList() {
        Map<String, String> map = new HashMap<>();
        map.put("page", 0 + "");
        map.put("newsType", "3");
        ZHttp.get("https://quiz.example/quiz-api/article/list", map, new ZResponse<ArticleListReply>(ArticleListReply.class) {

            @Override
            public void onSuccess(Response response, ArticleListReply data) {
                // Checking for an empty list before get(0) keeps an empty reply from throwing.
                if(!data.data.isEmpty() && data.data.get(0).content!=null)
                    tvDetails.setRichText(data.data.get(0).content);

            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    private void initView() {
        tvDetails=getView(R.id.tv_details);

    }
}
