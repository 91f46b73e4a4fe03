/*
 * Binds special-subject entries into a RecyclerView list. Each row gets its title and an image
 * whose height is computed once in the constructor from the screen width, which keeps a 670:400
 * box. Three specific ids show bundled drawables, and every other entry loads its image from the
 * remote host by appending img_url, with a placeholder.
 */
package com.pelvolin.lighthouse.master.amodule.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.master.entity.SpecialSubjectBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class SpecialSubjectListAdapter extends BaseRecyclerAdapter<SpecialSubjectBean> {
	private BaseFrameFrag context;
	private int           height;

	public SpecialSubjectListAdapter(BaseFrameFrag context) {
		this.context = context;

		// Integer arithmetic multiplies before dividing: on a 1080 px screen where 10 dp is 30 px
		// this gives (1080 - 30) * 400 / 670 = 626 px.
		height = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10)) * 400 / 670;
	}

	@Override
	public void setUpData(CommonHolder holder, int position, int itemType, final SpecialSubjectBean data) {
		ImageView imageView = get(holder, R.id.imageView);
		imageView.getLayoutParams().height = height;

		TextView textView = get(holder, R.id.textView);
		textView.setText(data.title);
		// Exact id matches take precedence over the network image, and a null id falls through to
		// the loader because the literal is on the left.
		if ("1000063".equals(data.id)) {
			imageView.setImageResource(R.drawable.specialsubject_2);
		} else if ("32042".equals(data.id)) {
			imageView.setImageResource(R.drawable.specialsubject_1);
		} else if ("1000070".equals(data.id)) {
			imageView.setImageResource(R.drawable.specialsubject_3);
		} else {
			ImageLoaderUtils.displayImage(context, "http://www.news-portal.example" + data.img_url, imageView, R.drawable.list_specialsubject_placeholder);
		}
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.recycler_item_specialsubjectlist;
	}
}
