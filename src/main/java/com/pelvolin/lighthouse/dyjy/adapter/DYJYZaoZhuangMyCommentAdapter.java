/*
 * Binds one comment record per list row: each bind looks up the row's five text views, picks the
 * status label, text colour and left icon from the status code, then fills the like count,
 * comment, course name and creation time. The view fields are overwritten on every bind, so
 * setTextType only works after those lookups.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.MyCommentReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class DYJYZaoZhuangMyCommentAdapter extends BaseRecyclerAdapter<MyCommentReply.DataListBean> {
	private TextView tvType;
	private TextView tvPraise;
	private TextView tvContent;
	private TextView tvTitle;
	private TextView tvTime;

	@Override
	public void setUpData(CommonHolder holder, int position, int viewType, MyCommentReply.DataListBean myCommentData) {
		tvType = getView (holder, R.id.tv_type);
		tvPraise = getView (holder, R.id.tv_praise);
		tvContent = getView (holder, R.id.tv_content);
		tvTitle = getView (holder, R.id.tv_title);
		tvTime = getView (holder, R.id.tv_time);
		// Status codes "0", "1" and "2" each select a label, colour and icon; any other value sets
		// no type label.
		if (myCommentData.status.equals ("0")) {
			setTextType ("审核中", "#FFBD2D", R.drawable.icon_shape_yellow, holder);
		} else if (myCommentData.status.equals ("1")) {
			setTextType ("已发布", "#5FC556", R.drawable.icon_shape_green, holder);
		} else if (myCommentData.status.equals ("2")) {
			setTextType ("未通过", "#DD0000", R.drawable.icon_shape_red, holder);
		}
		// A likeNum of 12 shows the fixed label followed by "( 12 ) ".
		tvPraise.setText ("获赞数( " + myCommentData.likeNum + " ) ");
		// A null or empty comment, course name or time shows as an empty string.
		tvContent.setText (TextUtils.isEmpty (myCommentData.comment) ? "" : myCommentData.comment);
		tvTitle.setText (TextUtils.isEmpty (myCommentData.courseName) ? "" : myCommentData.courseName);
		tvTime.setText (!TextUtils.isEmpty (myCommentData.createTime) ? myCommentData.createTime : "");
	}

	private void setTextType(String text, String color, int drawable, CommonHolder holder) {
		tvType.setText (text);
		tvType.setTextColor (Color.parseColor (color));
		tvType.setCompoundDrawablesWithIntrinsicBounds (holder.itemView.getResources ().getDrawable (drawable), null, null, null);
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.recycler_item_my_comment;
	}
}
