/*
 * A ListView adapter that shows each child area's name in an item_area_headview row and reuses
 * inflated rows through a ViewHolder kept in the view tag. Callers replace the data with setList
 * or grow it with appendToList, and both refresh the list. getCount, getItem and getView all read
 * the same mList.
 */
package com.pelvolin.lighthouse.competition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.entity.AreaReply;

import java.util.List;

public class AreaItemAdapter extends BaseAdapter{
    private List<AreaReply.AreaBean.ChildrenBeanX.ChildrenBean> mList;
    private Context context;


    /**
     * With this constructor mList stays null until setList runs, so getCount, appendToList and
     * cleanList cannot be used before then.
     */
    public AreaItemAdapter(Context context){
        this.context = context;
    }

    public AreaItemAdapter(List<AreaReply.AreaBean.ChildrenBeanX.ChildrenBean> list, Context context){
        this.mList = list;
        this.context = context;
    }

    public void setList(List<AreaReply.AreaBean.ChildrenBeanX.ChildrenBean> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    public void appendToList(List<AreaReply.AreaBean.ChildrenBeanX.ChildrenBean> list){
        // A null list is ignored and triggers no refresh.
        if (list == null){
            return;
        }
        // addAll writes into the list object passed to setList or the constructor, so the caller's
        // list grows as well.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public List<AreaReply.AreaBean.ChildrenBeanX.ChildrenBean> getList(){
        return mList;
    }

    public void cleanList(){
        this.mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaReply.AreaBean.ChildrenBeanX.ChildrenBean bean = mList.get(position);
        ViewHolder viewHolder;
        // A row is inflated only when there is none to recycle, and its holder is stored so later
        // binds skip findViewById.
        if (null == convertView){
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_area_headview, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_headName);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(bean.name);
        return convertView;
    }

    public class ViewHolder{
        TextView name;
    }
}
