/*
 * Builds a right-side filter dialog that is three quarters of the screen wide and full height,
 * with one collapsible group per site and a three-column grid of channel options under each. The
 * constructor calls initData and then initRes, so an "unlimited" option already sits first in each
 * group when the views are built from the list. Every option view in every group goes into one
 * shared list, so only one option can be selected across the whole dialog. The commit button reads
 * that single selection and passes it to the submit listener.
 */
package com.pelvolin.lighthouse.master.amodule.zcfgk.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.http.entity.ChannelListReply;
import com.pelvolin.lighthouse.master.http.entity.ChannelListReply.Channel;
import com.pelvolin.lighthouse.master.http.entity.ChannelListReply.ChannleList;
import com.zcolin.gui.ZDialog;

import java.util.ArrayList;

/**
 * -----------------------------------------------------------------------<br>
 * 功    能：政策法规库-筛选主题
 */
public class ZCFGKFilterDialog extends ZDialog implements View.OnClickListener {
    private Context                          context;
    private ArrayList<ChannelListReply.ChannleList> listChannel;
    /**
     * Holds the option views of all groups together, so item clicks and the commit handler can
     * scan one list.
     */
    private ArrayList<TextView>              listTvItem = new ArrayList<>();
    private int                              itemWidth;
    private int                              itemMargin;
    private ZDialogParamSubmitInterface<ArrayList> submitInterface;

    private TextView tvCommit;

    public ZCFGKFilterDialog(Context context, ArrayList<ChannelListReply.ChannleList> listChannel) {
        super(context, R.layout.dialog_zcfgk_filter);
        this.context = context;
        int dialogW = ScreenUtil.getScreenWidth(context) / 4 * 3;
        this.listChannel = listChannel;
        setLayout(dialogW, ScreenUtil.getScreenHeight(context));
        itemMargin = DisplayUtil.dip2px(context, 5);
        // Three columns take six side margins, and two more are subtracted. For example, with a
        // 1080px screen and 5dip = 15px, dialogW = 810 and itemWidth = (810 - 120) / 3 = 230.
        itemWidth = (dialogW - itemMargin * 8) / 3;
        setGravity(Gravity.RIGHT);
        setAnim(R.style.style_anim_dialog_zcfgk_filter);
        initData();
        initRes();
    }

    private void initData() {
        // Changes the caller's list in place: a channel with id "-1" is put at index 0 of each
        // group.
        if (listChannel == null || listChannel.isEmpty()) return;
        for (int i = 0; i < listChannel.size(); i++) {
            if (listChannel.get(i).channel_list == null || listChannel.get(i).channel_list.isEmpty()) continue;
            // Skips a group whose first channel already has id "-1", so building a second dialog
            // from the same list adds no duplicate.
            if ("-1".equals(listChannel.get(i).channel_list.get(0).channel_id)) continue;

            Channel channel = new Channel();
            channel.channel = "不限";
            channel.channel_id = "-1";
            listChannel.get(i).channel_list.add(0, channel);
        }
    }

    /**
     * 根据传入的频道列表情况添加控件
     */
    private void initRes() {
        listTvItem.clear();
        LinearLayout llContainer = (LinearLayout) findViewById(R.id.ll_container);
        for (int i = 0; i < listChannel.size(); i++) {
            llContainer.addView(createGroup(listChannel.get(i), i));
        }
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(this);
    }

    /**
     * 生成GridLayout布局的R.layout.dialog_zcfgk_filter_group
     *
     * @param channleList
     *            提供的数据
     * @return 分组控件
     */
    private View createGroup(ChannleList channleList, int i) {
        View groupView = View.inflate(context, R.layout.dialog_zcfgk_filter_group, null);
        final TextView tvGroupName = (TextView) groupView.findViewById(R.id.tv_group);
        final GridLayout gridLayout = (GridLayout) groupView.findViewById(R.id.gl_group);

        tvGroupName.setTag(channleList);
        // The grid's tag is read back in onClick through each option's parent to find the group it
        // belongs to.
        gridLayout.setTag(channleList);//将数据放到tag里面，后续取用

        tvGroupName.setText(channleList.site_name);

        for (int j = 0; channleList.channel_list != null && j < channleList.channel_list.size(); j++) {
            // Fills the grid row by row. For example, j = 4 gives row 1, column 1.
            int row = j / 3;
            GridLayout.Spec rowSpec = GridLayout.spec(row);
            GridLayout.Spec columnSpec = GridLayout.spec(j % 3);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            params.width = itemWidth;
            // The first row gets a double top margin, which separates it from the group title.
            if (row == 0) {
                params.setMargins(itemMargin, itemMargin * 2, itemMargin, itemMargin);
            }
            else {
                params.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
            }
            final TextView tvItem = createItem(channleList.channel_list.get(j));
            gridLayout.addView(tvItem, params);
            listTvItem.add(tvItem);
        }

        tvGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGroupSelected(!tvGroupName.isSelected(), tvGroupName, gridLayout);
            }
        });
        //默认展开第一个
        setGroupSelected(i == 0 ? true : false, tvGroupName, gridLayout);

        return groupView;
    }

    /**
     * 生成单个频道的选项控件
     *
     * @param channel
     * @return tvItem
     */
    private TextView createItem(final ChannelListReply.Channel channel) {
        final TextView tvItem = new TextView(context);
        tvItem.setText(channel.channel);
        tvItem.setBackgroundResource(R.drawable.btn_zcfgk_fillter_item);
        tvItem.setGravity(Gravity.CENTER);
        tvItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvItem.setTextColor(getContext().getResources().getColorStateList(R.color.zcfgk_text_selector));
        tvItem.setTag(channel);
        tvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects the clicked option and clears every other one in all groups, so at most
                // one option is selected at a time.
                for (TextView textView : listTvItem) {
                    if (textView == tvItem) {
                        textView.setSelected(true);
                    }
                    else {
                        textView.setSelected(false);
                    }
                }
            }
        });
        return tvItem;
    }

    /**
     * 初始化控件的显示状态
     *
     * @param isOpen      是否打开,true为打开,false为关闭
     * @param tvGroupName 为控件的标题
     * @param gridLayout  为隐藏或显示的内容
     */
    private void setGroupSelected(boolean isOpen, TextView tvGroupName, GridLayout gridLayout) {
        // The selected flag is the state the title click handler reads to decide whether to open
        // or close the group.
        tvGroupName.setSelected(isOpen);
        if (isOpen) {
            tvGroupName.setBackgroundColor(Color.parseColor("#f2f2f2"));
            tvGroupName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        }
        else {
            tvGroupName.setBackgroundColor(Color.WHITE);
            tvGroupName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        }
        gridLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the dialog so the call can be chained after the constructor.
     */
    public ZCFGKFilterDialog addSubmitListener(ZDialogParamSubmitInterface<ArrayList> submitInterface) {
        this.submitInterface = submitInterface;
        return this;
    }

    @Override
	public void show(){
		super.show();
	}

    @Override
    public void onClick(View v) {
        // Stays null when no option is selected, and the listener then receives two nulls.
        ChannleList ChannleList = null;
        Channel channel = null;
        for (TextView tv : listTvItem) {
            if (tv.isSelected()) {
                channel = (Channel) tv.getTag();
                // An option's parent is the GridLayout that holds its group tag.
                ChannleList = (ChannleList) ((ViewGroup) tv.getParent()).getTag();
            }
        }

        // The submitted list is always [group, channel], in that order. The dialog closes only
        // when a listener is set.
        if (submitInterface != null) {
            ArrayList list = new ArrayList();
            list.add(ChannleList);
            list.add(channel);
            submitInterface.submit(list);
            cancel();
        }
    }
}
