/*
 * Renders one row per category, each holding a title, a more link and a strip of resource cards
 * that is rebuilt on every bind. The more link and each cover open other activities with extras
 * drawn from the category or the resource, and cover taps go through the host fragment so it can
 * refresh its list when the reader returns. A card's collect button calls ReaderApiMgr and, on
 * success, marks the resource as collected in the model and restyles the button. The number given
 * at construction picks which reader activity a cover opens and is passed on as the resource type.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.reader.amodule.activity.MagazineOrBookMoreActivity;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderNewspaperActivity;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.pelvolin.lighthouse.reader.amodule.fragment.MagazineOrBookListFragment;
import com.pelvolin.lighthouse.reader.biz.ReaderApiMgr;
import com.pelvolin.lighthouse.reader.http.entity.MagazineOrBookListReply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

/**
 * 杂志期刊书籍列表
 */
public class MagazineOrBookListAdapter extends BaseRecyclerAdapter<MagazineOrBookListReply.ListDataBean> {
    private Activity context;
    /**
     * Resource type; a value of 2 sends cover taps to the newspaper reader, and the value is also
     * forwarded to the more screen.
     */
    private int number;
    /**
     * Host fragment that launches reader activities with a result callback and reloads the list
     * afterwards.
     */
    private MagazineOrBookListFragment fragment;

    public MagazineOrBookListAdapter(MagazineOrBookListFragment fragment, Activity context, int number) {
        this.context = context;
        this.number = number;
        this.fragment = fragment;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int itemViewType, MagazineOrBookListReply.ListDataBean data) {

        TextView tv_type = getView(holder, R.id.tv_type);//栏目名称
        LinearLayout ll_magazine_layout = getView(holder, R.id.ll_magazine_layout);//期刊列表
        TextView tv_more = getView(holder, R.id.tv_more);//更多

        tv_type.setText(data.name);
        // One params object with a 5dp left margin is reused for every card added below.
        LinearLayout.LayoutParams Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);//创建布局，设置布局的参数
        Param.leftMargin = DisplayUtil.dip2px(App.APP_CONTEXT, 5);//布局参数设置左边边距

        // Holders are recycled, so the cards left by whichever category last used this row are
        // removed before the new ones are added.
        ll_magazine_layout.removeAllViews();
        //更多按钮
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The more screen gets the resource type, category id and category name as extras.
                Intent intent = new Intent(context, MagazineOrBookMoreActivity.class);
                intent.putExtra("resource_type", number);
                intent.putExtra("category_id", data.id);
                intent.putExtra("type", data.name);
                context.startActivity(intent);
            }
        });
        for (int j = 0; j < data.data.size(); j++) {
            // Inflating with a null parent ignores the card root's XML layout params; addView
            // below gives it Param instead.
            LinearLayout LL=(LinearLayout)LayoutInflater.from(holder.viewParent.getContext()).inflate(R.layout.view_magazine_or_book_item, null);//获取期刊书籍布局
            ImageView iv_cover = (ImageView) LL.findViewById(R.id.iv_bookcover);//图书封面
            // Card width is a third of the screen after six 10dp gaps; e.g. a 1080px screen with
            // 10dp as 30px gives (1080-180)/3 = 300px, and the height line scales that by 155/120
            // to 387px with integer division.
            iv_cover.getLayoutParams().width =( ScreenUtil.getScreenWidth(App.APP_CONTEXT)-DisplayUtil.dip2px(App.APP_CONTEXT,10)*6)/3;//根据屏幕宽度动态获取宽度
            iv_cover.getLayoutParams().height =( ScreenUtil.getScreenWidth(App.APP_CONTEXT)-DisplayUtil.dip2px(App.APP_CONTEXT,10)*6)/3*155/120;//根据屏幕宽度动态获取高度
            TextView tv_name = (TextView) LL.findViewById(R.id.tv_name);//图书名称
            tv_name.getLayoutParams().width =( ScreenUtil.getScreenWidth(App.APP_CONTEXT)-DisplayUtil.dip2px(App.APP_CONTEXT,10)*6)/3;//根据屏幕宽度动态获取宽度
            TextView tv_issue_name = (TextView) LL.findViewById(R.id.tv_issue_name);//第几期
            TextView tv_collect = (TextView) LL.findViewById(R.id.tv_collect);//收藏

            ImageLoaderUtils.displayImage(holder.viewParent.getContext(), data.data.get(j).originalCover, iv_cover,R.drawable.bg_reader_list_loading);
            tv_name.setText(data.data.get(j).resourceName);
            tv_issue_name.setText(data.data.get(j).issueName);
            // Only isCollection equal to 1 counts as collected; any other value shows the add
            // button.
            if(data.data.get(j).isCollection==1){
                tv_collect.setText("已收藏");
                tv_collect.setTextColor(Color.WHITE);
                tv_collect.setBackgroundResource(R.drawable.bg_magazine_collect_shape);
            }else{
                tv_collect.setText("+  收藏");
                tv_collect.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                tv_collect.setBackgroundResource(R.drawable.bg_magazine_uncollect_shape);
            }
            ll_magazine_layout.addView(LL, Param);//把动态获取到的书籍布局添加到主布局中

            // Copy of the loop index that the anonymous listeners can capture, since j itself
            // keeps changing.
            int finalJ = j;
            //查看期刊书籍详情页
            iv_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (number == 2) {//报纸
                        Intent intent = new Intent(context, ReaderNewspaperActivity.class);
                        intent.putExtra("resourceInfo", data.data.get(finalJ));//传递图书信息
                        fragment.startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                // Inside onResult, data is the result Intent and hides the
                                // category; both OK and CANCELED returns reload the list, and any
                                // other code leaves it as is.
                                if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                                    fragment.refreshList();
                                }
                            }
                        });
                    } else {//杂志期刊与图书
                        Intent intent = new Intent(context, ReaderPageActivity.class);
                        intent.putExtra("resourceInfo", data.data.get(finalJ));//传递图书信息
                        fragment.startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                                    fragment.refreshList();
                                }
                            }
                        });
                    }
                }
            });
            //收藏
            if(data.data.get(j).isCollection!=1){
                int finalJ1 = j;
                tv_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReaderApiMgr.operateCollectState(data.data.get(finalJ1).id,1, new ZResponse<ReaderCollectStateReply>(ReaderCollectStateReply.class) {
                            @Override
                            public void onSuccess(Response response, ReaderCollectStateReply apiData) {
                                // Marking the model keeps the collected look when the row is bound
                                // again.
                                data.data.get(finalJ1).isCollection = 1;
                                tv_collect.setText("已收藏");
                                tv_collect.setTextColor(Color.WHITE);
                                tv_collect.setBackgroundResource(R.drawable.bg_magazine_collect_shape);
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_magazine_list;
    }
}
