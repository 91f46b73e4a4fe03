/*
 * Builds a right-aligned side dialog for picking one course classification and one of three
 * required-status options. Callers construct it, then must call init, which stores the groups,
 * prepends an "unlimited" entry (id "-1") to each group, and creates one collapsible three-column
 * grid per group plus a fixed three-option grid. Selection is single across all groups through
 * listTvItem, and separately single within the required-status grid. The commit button reads the
 * selected item and its group from view tags and hands them, with the required-status index, to
 * the submit listener.
 */
package com.pelvolin.lighthouse.gbxx.widget;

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
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceTypeReply;
import com.zcolin.gui.ZDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：筛选弹窗
 */
public class FilterDialog extends ZDialog implements View.OnClickListener {

    /**
     * Every classification item from every group. Click handlers clear all items but the clicked
     * one through this list, and commit scans it.
     */
    private ArrayList<TextView>                       listTvItem           = new ArrayList<TextView>();
    /**
     * The three required-status items in creation order, so a list index equals the position
     * reported on commit.
     */
    private ArrayList<TextView>                       listIsRequiredTvItem = new ArrayList<TextView>();
    private ArrayList<CourseResourceTypeReply.Type>   listType;
    private String                                    selectedTypeId;
    private int                                       itemMargin;
    private GridLayout                                glIsrequired;
    private TextView                                  tvCommit;
    /**
     * Index into the "unlimited"/elective/required options. Commit overwrites it with the first
     * selected item, and keeps the init value if none is selected.
     */
    private int                                       isRequiredPosition;
    private ZDialogParamSubmitInterface<HashMap>      submitInterface;
    private int                                       itemWidth;
    private Context                                   context;


    public FilterDialog(Context mContext) {
        super(mContext, R.layout.dialog_dyjy_filter);
        context = mContext;
        int width = ScreenUtil.getScreenWidth(mContext);
        // Dividing before multiplying keeps the result an integer. For example, a 1080px screen
        // gives 270 * 3 = 810px.
        width = width / 4 * 3;

        // The dialog spans the full screen height and three quarters of the width.
        this.setLayout(width, ScreenUtil.getScreenHeight(mContext));
        itemMargin = DisplayUtil.dip2px(mContext, 5);
        // Three items fit per row after eight margins are removed. With 810px and a 5dp margin at
        // density 3 (15px), (810 - 120) / 3 = 230px.
        itemWidth = (width - itemMargin * 8) / 3;

        this.setGravity(Gravity.RIGHT);
        this.setAnim(R.style.style_anim_dialog_zcfgk_filter);

    }

    public static FilterDialog instance(Context mContext) {
        return new FilterDialog(mContext);
    }

    /**
     * Must run before show. listType must be non-null because initRes iterates it, and the list is
     * modified in place by initData.
     */
    public FilterDialog init(ArrayList<CourseResourceTypeReply.Type> listType, String selectedTypeId, int isRequiredPosition) {
        this.listType = listType;
        this.selectedTypeId = selectedTypeId;
        this.isRequiredPosition = isRequiredPosition;
        initData();
        initRes();
        return this;
    }

    /**
     * 在每个type的里面添加“不限”的type
     */
    private void initData() {
        if (listType == null) {
            return;
        }
        for (int i = 0; i < listType.size(); i++) {
            // Inserting only when the first child is not already "-1" avoids a duplicate
            // "unlimited" entry when the same list is passed again. An empty group gets the entry
            // as its only child.
            if (listType.get(i).listType.size() == 0 || !"-1".equals(listType.get(i).listType.get(0).classificationId)) {
                //不存在“不限”类型
                CourseResourceTypeReply.Type allType = new CourseResourceTypeReply.Type();
                allType.classificationName = "不限";
                allType.classificationId = "-1";
                listType.get(i).listType.add(0, allType);
            }
        }
    }

    private void initRes() {
        // Views are added to the existing container, and the shared item list is reset before new
        // items are registered.
        listTvItem.clear();
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_container);
        for (int i = 0; i < listType.size(); i++) {
            container.addView(createGroup(listType.get(i)));
        }

        glIsrequired = (GridLayout) findViewById(R.id.gl_isrequired);
        createIsRequiredGroup();

        tvCommit = (TextView) findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(this);
    }

    private void createIsRequiredGroup() {
        for (int i = 0; i < 3; i++) {
            // With three items, i / 3 is always 0, so all options sit on the first row with the
            // doubled top margin.
            int verticalSpecBegin = i / 3;
            GridLayout.Spec rowSpec = GridLayout.spec(verticalSpecBegin);

            int horizontalSpecBegin = i % 3;
            GridLayout.Spec columnSpec = GridLayout.spec(horizontalSpecBegin);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            params.width = itemWidth;
            if (verticalSpecBegin == 0) {
                params.setMargins(itemMargin, itemMargin * 2, itemMargin, itemMargin);
            } else {
                params.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
            }

            String text = null;
            if (i == 0) {
                text = "不限";
            } else if (i == 1) {
                text = "选修";
            } else if (i == 2) {
                text = "必修";
            }
            // Only the option whose index equals isRequiredPosition starts selected. An
            // out-of-range position leaves all three unselected.
            final TextView tvItem = createIsRequiredItem(text, i == isRequiredPosition);
            glIsrequired.addView(tvItem, params);
            listIsRequiredTvItem.add(tvItem);
        }
    }

    private TextView createIsRequiredItem(String text, boolean isSelected) {
        final TextView tvItem = new TextView(context);
        tvItem.setText(text);
        tvItem.setBackgroundResource(R.drawable.btn_zcfgk_fillter_item);
        tvItem.setGravity(Gravity.CENTER);
        tvItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        tvItem.setTextColor(getContext().getResources().getColorStateList(R.color.zcfgk_text_selector));

        tvItem.setSelected(isSelected);

        tvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击一个item，其它item全部取消选择
                for (TextView item : listIsRequiredTvItem) {
                    if (item == tvItem) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                }

            }
        });
        return tvItem;
    }

    /**
     * 创建一个分类
     *
     * @param type 一个分类类型
     * @return 一个分类的控件
     */
    private View createGroup(CourseResourceTypeReply.Type type) {
        ViewGroup rootView = (ViewGroup) View.inflate(context, R.layout.dialog_zcfgk_filter_group, null);
        final TextView tvGroupName = (TextView) rootView.findViewById(R.id.tv_group);
        final GridLayout gridLayout = (GridLayout) rootView.findViewById(R.id.gl_group);

        // The group's type is tagged on the grid, which commit later reads through the item's
        // parent.
        tvGroupName.setTag(type);
        gridLayout.setTag(type);

        tvGroupName.setText(type.classificationName);

        boolean isGroupContaining = selectedTypeId != null && selectedTypeId.equals(type.classificationId);//分组本身是否为选定的类型
        boolean isItemSelected = false;//分组中的item是否有被选中
        for (int i = 0; i < type.listType.size(); i++) {
            int verticalSpecBegin = i / 3;
            GridLayout.Spec rowSpec = GridLayout.spec(verticalSpecBegin);

            int horizontalSpecBegin = i % 3;
            GridLayout.Spec columnSpec = GridLayout.spec(horizontalSpecBegin);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            params.width = itemWidth;
            if (verticalSpecBegin == 0) {
                params.setMargins(itemMargin, itemMargin * 2, itemMargin, itemMargin);
            } else {
                params.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
            }

            //分组中item是否被选中
            boolean isItemSelected_temp = selectedTypeId != null && selectedTypeId.equals(type.listType.get(i).classificationId);
            if (isItemSelected_temp) {
                isItemSelected = true;
            }

            // && binds tighter than ||. When the selected id is the group's own id, the first
            // child (the "unlimited" entry) is selected; otherwise the child whose id matches is
            // selected.
            final TextView tvItem = createItem(type.listType.get(i), isGroupContaining && i == 0 || isItemSelected_temp);
            gridLayout.addView(tvItem, params);
            listTvItem.add(tvItem);
        }

        tvGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title toggles the grid between expanded and collapsed.
                boolean isSelected = !tvGroupName.isSelected();
                setGroupSelected(isSelected, tvGroupName, gridLayout);
            }
        });
        // A group starts expanded only if it, or one of its items, holds the preselected id.
        setGroupSelected(isGroupContaining || isItemSelected, tvGroupName, gridLayout);
        return rootView;
    }

    private TextView createItem(CourseResourceTypeReply.Type type, boolean isSelected) {
        final TextView tvItem = new TextView(context);
        tvItem.setText(type.classificationName);
        tvItem.setBackgroundResource(R.drawable.btn_zcfgk_fillter_item);
        tvItem.setGravity(Gravity.CENTER);
        tvItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        tvItem.setTextColor(getContext().getResources().getColorStateList(R.color.zcfgk_text_selector));

        // The tag carries the item's type so that commit can report it.
        tvItem.setTag(type);
        tvItem.setSelected(isSelected);
        tvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击一个item，其它item全部取消选择
                for (TextView item : listTvItem) {
                    if (item == tvItem) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                }

            }
        });
        return tvItem;
    }

    /**
     * 设置标题栏的选中状态
     *
     * @param isSelected 是否被选中
     * @param tvGroupName 标题栏
     * @param gridLayout 标题栏内的分组
     */
    private void setGroupSelected(boolean isSelected, TextView tvGroupName, GridLayout gridLayout) {
        tvGroupName.setSelected(isSelected);
        if (tvGroupName.isSelected()) {
            tvGroupName.setBackgroundColor(Color.parseColor("#f2f2f2"));
            tvGroupName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        } else {
            tvGroupName.setBackgroundColor(Color.WHITE);
            tvGroupName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        }
        gridLayout.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    public FilterDialog addSubmitListener(ZDialogParamSubmitInterface<HashMap> submitInterface) {
        this.submitInterface = submitInterface;
        return this;
    }

    @Override public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        CourseResourceTypeReply.Type selectedGroup = null;
        CourseResourceTypeReply.Type selectedItem = null;
        // There is no break, so if several items were selected, the last one in list order wins.
        // If none is selected, both values stay null.
        for (TextView item : listTvItem) {
            if (item.isSelected()) {
                // The item's parent is the GridLayout tagged with its group's type in createGroup.
                selectedGroup = (CourseResourceTypeReply.Type)((ViewGroup)item.getParent()).getTag();
                selectedItem = (CourseResourceTypeReply.Type)item.getTag();
            }
        }

        for (int i = 0; i < listIsRequiredTvItem.size(); i++) {
            if (listIsRequiredTvItem.get(i).isSelected()) {
                isRequiredPosition = i;
                break;
            }
        }
        // Without a listener, commit does nothing and the dialog stays open. Otherwise the map
        // holds the group under "0", the item under "1" and the required-status index under "2",
        // and the dialog is then cancelled.
        if (submitInterface != null) {
            HashMap map = new HashMap();
            map.put("0", selectedGroup);
            map.put("1", selectedItem);
            map.put("2", isRequiredPosition);
            submitInterface.submit(map);
            FilterDialog.this.cancel();
        }
    }

}
