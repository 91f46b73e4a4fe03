/*
 * Shows one piece of rich-text content, chosen by the "type" int in the incoming bundle: type 1
 * loads an article by id, and type 2 loads a winner list by round. For type 2, a toolbar button
 * fetches the past rounds and lists them in a popup. Picking a round stores its id in winId,
 * reloads the list and dismisses the popup. Both loaders follow the same display rule: empty
 * content or a failed request shows the empty view and hides the text.
 */
package com.pelvolin.lighthouse.competition.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.widget.richtext.RichTextView;
import com.pelvolin.lighthouse.competition.adapter.PastAdapter;
import com.pelvolin.lighthouse.competition.http.entity.DetailReply;
import com.pelvolin.lighthouse.competition.http.entity.RankingPastReply;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

@SuppressWarnings("ALL")
public class ListDetailActivity extends BaseActivity implements PastAdapter.callBack {
    private RichTextView tvDetails;
    private RelativeLayout activityListDetail;
    private String id;
    private FrameLayout flGone;
    /**
     * 1 means article details and 2 means the winner list. Any other value sets no title and loads
     * nothing.
     */
    private int type;

    private RecyclerView zRecyclerView;
    private PastAdapter   pastAdapter;
    private PopupWindow popWindow;

    /**
     * Round id sent by getWinName. It stays empty until a round is picked in the popup, and then
     * onItemClick replaces it.
     */
    private String winId = "";
    private ImageView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_detail);
        Bundle bundleExtra = getIntent().getBundleExtra("data");
        id = bundleExtra.getString("id");
        type = bundleExtra.getInt("type");
        initView();
        // The text size is set before any content arrives, so both types render at 16.
        tvDetails.setTextSize(16);
        if (type == 1) {
            setToolbarTitle("资料详情");
            getContent();
        } else if (type == 2) {
            getWinName();
            setToolbarTitle("获奖名单");
            setToolbarRightBtnText("往期");
            getToolBarRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZHttp.get("https://quiz" +
                            ".example/quiz-api/game_round_info/listAll",
                            new ZResponse<RankingPastReply>(RankingPastReply.class) {
                                @Override
                                public void onSuccess(Response response,
                                                      RankingPastReply rankingPastReply) {
                                    // Each press fetches the round list again and builds a fresh
                                    // popup and adapter. An empty list only shows a toast.
                                    if (rankingPastReply.data.size() != 0) {
                                        initPopup();
                                        setPastRecyclerView(true, rankingPastReply.data);
                                    } else {
                                        ToastUtil.toastShort("暂无往期");
                                    }
                                }
                            });
                }
            });
        }
    }


    private void initView() {
        tvDetails = getView(R.id.tv_details);
        activityListDetail = getView(R.id.activity_list_detail);
        flGone = (FrameLayout) getView(R.id.fl_gone);
        empty = getView(R.id.emptyView);

    }

    private void getContent() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        ZHttp.get("https://quiz.example/quiz-api/article/get", map, new ZResponse<DetailReply>
                (DetailReply.class) {
            @Override
            public void onSuccess(Response response, DetailReply detailReply) {
                // Null or empty content shows the empty view instead of the text. A request error
                // does the same in onError.
                if (TextUtils.isEmpty(detailReply.data.content)) {
                    empty.setVisibility(View.VISIBLE);
                    tvDetails.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.GONE);
                    tvDetails.setVisibility(View.VISIBLE);
                    tvDetails.setRichText(detailReply.data.content);
                }
            }

            @Override
            public void onError(int errorNo, String desc) {
                super.onError(errorNo, desc);
                empty.setVisibility(View.VISIBLE);
                tvDetails.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 弹出popupwindow
     */
    public void initPopup() {
        // flGone stays visible while the popup is open; the dismiss listener below hides it again.
        flGone.setVisibility(View.VISIBLE);
        View view = ListDetailActivity.this.getLayoutInflater().inflate(R.layout.pop_past,
                null);
        // The popup has a fixed width of 420 px, so xPos right-aligns it. On a 1080 px wide
        // screen, xPos is 660.
        popWindow = new PopupWindow(view, 420, LinearLayout.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) this.mActivity.getSystemService(Context
                .WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int xPos = width - popWindow.getWidth();
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        zRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        zRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                flGone.setVisibility(View.GONE);
            }
        });
        //华为、小米手机按窗口位置显示
        if (getDeviceBrand().equals("HUAWEI") || getDeviceBrand().equals("Xiaomi")) {
            popWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, xPos,
                    getToolBarRightBtn().getHeight() + 90);
        } else {
            popWindow.showAsDropDown(getToolBarTitleView(), xPos, 35);
        }
    }

    private String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public void setPastRecyclerView(boolean isFirst, List<RankingPastReply.DataBean> data) {
        // Each call builds a new adapter with this activity as the callback, so item clicks arrive
        // in onItemClick.
        pastAdapter = new PastAdapter(data, this);
        zRecyclerView.setAdapter(pastAdapter);
    }

    private void getWinName() {
        Map<String, String> map = new HashMap<>();
        map.put("roundId", winId);
        map.put("newsType", "2");
        ZHttp.get("https://quiz.example/quiz-api/article/getByRound", map, new ZResponse<DetailReply>
                (DetailReply.class) {
            @Override
            public void onSuccess(Response response, DetailReply detailReply) {
                // Null or empty content and request errors are handled the same way as in
                // getContent.
                if (TextUtils.isEmpty(detailReply.data.content)) {
                    empty.setVisibility(View.VISIBLE);
                    tvDetails.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.GONE);
                    tvDetails.setVisibility(View.VISIBLE);
                    tvDetails.setRichText(detailReply.data.content + "");
                }
            }

            @Override
            public void onError(int errorNo, String desc) {
                super.onError(errorNo, desc);
                empty.setVisibility(View.VISIBLE);
                tvDetails.setVisibility(View.GONE);
            }
        });
    }

    //点击往期item
    @Override
    public void onItemClick(String itemId) {
        // The new id must be stored before getWinName runs, because that method reads winId.
        // Dismissing the popup then hides flGone through its listener.
        winId = itemId;
        getWinName();
        //取消popwindow
        popWindow.dismiss();
    }
}
