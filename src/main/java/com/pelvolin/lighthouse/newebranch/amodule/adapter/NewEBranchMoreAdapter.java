/*
 * Lists a fixed set of eight app entries, each an icon resource and a title. The constructor
 * builds the list once and hands it to the base adapter, and setUpData only copies the icon and
 * title into the row.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/** 我的应用----更多
 */

public class NewEBranchMoreAdapter extends BaseRecyclerAdapter<NewEBranchMoreAdapter.Item>{

    /**
     * Holds the entries built in the constructor. The base adapter receives them through addDatas
     * at the end of construction.
     */
    List<Item> datas = new ArrayList<>();

    public NewEBranchMoreAdapter(){
        datas.add(new Item(R.drawable.img_neb_more_0,"组织生活"));
        datas.add(new Item(R.drawable.img_neb_more_1,"服务活动"));
        datas.add(new Item(R.drawable.img_neb_more_2,"党务公开"));
        datas.add(new Item(R.drawable.img_neb_more_3,"敬请期待"));
        datas.add(new Item(R.drawable.img_neb_more_5,"支部指南"));
        datas.add(new Item(R.drawable.img_neb_more_6,"支部日志"));
        datas.add(new Item(R.drawable.img_neb_more_7,"支部信箱"));
        datas.add(new Item(R.drawable.img_neb_more_8,"学习测试"));

        // Adding the entries here means the adapter has all eight rows before it is attached to
        // any list.
        addDatas(datas);
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, Item data) {
        ImageView iv_img = getView(holder, R.id.iv_img);
        TextView tv_title = getView(holder, R.id.tv_title);

        iv_img.setImageResource(data.resID);
        tv_title.setText(data.title);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recycler_item_new_ebranch_more;
    }

    /**
     * Declared as a non-static inner class, so each Item holds a reference to the adapter that
     * created it.
     */
    public class Item{
        int resID;//图片
        String title;//名称

        public Item(int resID, String title) {
            this.resID = resID;
            this.title = title;
        }
    }
}
