/*
 * Binds branch log rows with a coloured type label looked up from data.type, a fixed avatar, the
 * date, the title, and the content reduced to plain text. It also lays out up to nine pictures in
 * a three-column GridLayout whose cell sizes are computed once in the constructor from the screen
 * width. Each picture is a new ImageView from createImageView. Tapping it opens
 * PhotoDetailActivity with the row's full list of picture addresses and the tapped index.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.PhotoDetailActivity;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;
import com.pelvolin.lighthouse.newebranch.http.NewEBranchHttpUrl;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLogListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class NewEBranchOrgLogAdapter extends BaseRecyclerAdapter<OrgLogListReply.ListBean> {

    /**
     * Maps each type code to a label colour and a label text. A code missing from the map hides
     * the label.
     */
    private HashMap<String,Pair<Integer,String>> statusColors = new HashMap<String,Pair<Integer,String>>(){{
        put("0",Pair.create(Color.parseColor("#009cff"),"通知公告"));
        put("5",Pair.create(Color.parseColor("#45d7ac"),"党务公开"));
        put("3",Pair.create(Color.parseColor("#ffcd80"),"组织生活"));
        put("4",Pair.create(Color.parseColor("#f26653"),"支部日志"));
        put("6",Pair.create(Color.parseColor("#ff903e"),"服务活动"));
        put("7",Pair.create(Color.parseColor("#83c4e5"),"心得体会"));
    }};

    /**
     * Used to create the picture views and to start the photo viewer, so the adapter must not
     * outlive this activity.
     */
    private Activity mActivity;
    //每个子Item的宽：屏幕宽减去边距后三等分
    private int itemWidth;
    //每个子Item的高
    private int itemHeight;
    private int itemMargin;

    public NewEBranchOrgLogAdapter(Activity activity) {
        this.mActivity = activity;
        int screenWidth = ScreenUtil.getScreenWidth(App.APP_CONTEXT);
        itemMargin = DisplayUtil.dip2px(App.APP_CONTEXT,5);
        // Three cells with 5dp on each side make six margins, and the outer edges count for the
        // other two. On a 1080px screen at 3x density the margin is 15px, so the width is (1080 -
        // 120) / 3 = 320px and the height 320 * 4 / 5 = 256px.
        itemWidth = (screenWidth - itemMargin * 8) / 3;//8份指的是左右的也算上
        itemHeight = itemWidth * 4 / 5;
    }

    @Override
    public void setUpData(CommonHolder holder, final int position, int viewType, OrgLogListReply.ListBean data) {
        GridLayout gl_group = getView(holder, R.id.gl_group);
        TextView tv_text = getView(holder, R.id.tv_text);
        ImageView iv_headerIcon = getView(holder, R.id.iv_headerIcon);//头像
        TextView tv_time = getView(holder, R.id.tv_time);//时间
        TextView tv_title = getView(holder, R.id.tv_title);//标题
        TextView tv_status = getView(holder, R.id.tv_status);//类型

        Pair<Integer,String> pair = statusColors.get(data.type);
        if(pair!=null){
            tv_status.setVisibility(View.VISIBLE);
            tv_status.setText(pair.second);
            tv_status.setBackgroundColor(pair.first);
        }else {
            tv_status.setVisibility(View.GONE);
        }

        ImageLoaderUtils.displayCircleImage(holder.viewParent.getContext(), "http://ebranch.example//img/ebg-index-user.jpg", iv_headerIcon);
        tv_time.setText(CalendarUtil.getDate(data.time));
        tv_title.setText(data.title);
        // Html.fromHtml strips the markup, then the regex removes all whitespace, including spaces
        // and line breaks inside the text. Null content clears the view.
        tv_text.setText(data.content==null?null:Html.fromHtml(data.content).toString().replaceAll("\\s*", ""));

        if(data.addrList!=null && data.addrList.size()>0) {
            gl_group.setVisibility(View.VISIBLE);
            // Row views are reused, so the old pictures are removed before the new ones are added.
            gl_group.removeAllViews();
            int imageSize = data.addrList.size();
            // Pictures beyond the ninth are left out of the grid. The list passed to the viewer
            // still holds every address.
            if (imageSize > 9) {
                imageSize = 9;
            }

            for (int i = 0; i < imageSize; i++) {
                // Index i fills row i / 3 and column i % 3, so picture 4 lands in row 1, column 1.
                int row = i / 3;
                GridLayout.Spec rowSpec = GridLayout.spec(row);
                GridLayout.Spec columnSpec = GridLayout.spec(i % 3);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);

                params.width = itemWidth;
                params.height = itemHeight;
                // The first row gets a double top margin, which separates the grid from the text
                // above it.
                if (row == 0) {
                    params.setMargins(itemMargin, itemMargin * 2, itemMargin, itemMargin);
                } else {
                    params.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
                }
                gl_group.addView(createImageView(data, i), params);
            }
        }else {
            gl_group.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one grid cell for the picture at index. It is called once for each shown picture and
     * rebuilds the full address list each time.
     */
    private ImageView createImageView(final OrgLogListReply.ListBean data, final int index) {
        final ImageView imageView = new ImageView(mActivity);
        // The cell loads from one base address while the viewer list below uses another. Both are
        // joined to the same file name through getNewURL.
        ImageLoaderUtils.displayImage(mActivity, NewEBranchHttpUrl.getNewURL("http://static.ebranch.example/images-ezb/",data.addrList.get(index)), imageView, R.drawable.bg_placeholder);
        final ArrayList<String> listUrl = new ArrayList<String>();
        for (String img : data.addrList) {
            listUrl.add(NewEBranchHttpUrl.getNewURL("http://ebranch.example/img1024/images/",img));
        }
        // The listener captures index and listUrl, so the viewer opens at the tapped picture
        // within the whole row.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while starting the viewer is caught and printed, so a failed tap
                // does not stop the list.
                try {
                    NewsPhotoBean newsPhotoBean = new NewsPhotoBean();
                    newsPhotoBean.index = index;
                    newsPhotoBean.imgarray = listUrl;
                    ActivityUtil.startActivity(mActivity, PhotoDetailActivity.class, "data", newsPhotoBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return imageView;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_ebranch_org_log;
    }
}
