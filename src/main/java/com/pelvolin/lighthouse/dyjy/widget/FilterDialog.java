/*
 * A right-aligned dialog, three quarters of the screen wide and full height, lets the user pick
 * one course classification and one of three required/elective choices. Call init once before
 * show: it adds a "不限" entry to each group and builds the views. Each group becomes a collapsible
 * header over a three-column grid of items, and every item joins one shared selection list. The
 * commit button reads the selected item, the group tagged on its parent grid and the chosen
 * required index. It hands them to the submit listener as a map keyed "0", "1" and "2", then
 * cancels the dialog.
 */
package com.pelvolin.lighthouse.dyjy.widget;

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

public class FilterDialog extends ZDialog implements View.OnClickListener
{
	private Context                                     context;
	private ArrayList<CourseResourceTypeReply.Type>     listType;
	/**
	 * Item views from every group in one list, so selection is exclusive across the whole dialog
	 * and onClick can find the single selected item.
	 */
	private ArrayList<TextView>                         listTvItem             = new ArrayList<>();
	/**
	 * The three required/elective views in display order, so a view's index is the value reported
	 * under key "2".
	 */
	private ArrayList<TextView>                         listIsRequiredTvItem   = new ArrayList<>();
	private ZDialog.ZDialogParamSubmitInterface<HashMap> submitInterface;
	/**
	 * Compared with both group ids and item ids, so it can preselect a whole group (its "不限" item)
	 * or one specific item.
	 */
	private String                                      selectedTypeId;
	private int                                         isRequiredPosition;

	private int itemWidth;
	private int itemMargin;
	private GridLayout glIsrequired;
	private TextView   tvCommit;

	public FilterDialog(Context context)
	{
		super(context, R.layout.dialog_dyjy_filter);
		this.context = context;
		// Integer division comes first: for a 1080 px screen, 1080 / 4 * 3 = 810.
		int screenWidth = ScreenUtil.getScreenWidth(context) / 4 * 3;
		setLayout(screenWidth, ScreenUtil.getScreenHeight(context));
		itemMargin = DisplayUtil.dip2px(context, 5);
		// For example, with itemMargin of 15 px, (810 - 8 * 15) / 3 = 230 px per cell across the
		// three columns.
		itemWidth = (screenWidth - itemMargin * 8) / 3;
		setGravity(Gravity.RIGHT);
		setAnim(R.style.style_anim_dialog_zcfgk_filter);
	}

	public static FilterDialog instance(Context context)
	{
		return new FilterDialog(context);
	}

	public FilterDialog init(ArrayList<CourseResourceTypeReply.Type> listType, String selectedTypeId, int isRequiredPosition)
	{
		this.listType = listType;
		this.selectedTypeId = selectedTypeId;
		this.isRequiredPosition = isRequiredPosition;
		initData();
		initRes();
		return this;
	}

	private void initData()
	{
		if (listType == null)
		{
			return;
		}
		for (int i = 0; i < listType.size(); i++)
		{
			// The "-1" check stops a second "不限" entry being inserted when the same list is passed
			// again; the caller's list is changed in place.
			if (listType.get(i).listType.size() == 0 || !"-1".equals(listType.get(i).listType.get(0).classificationId))
			{
				CourseResourceTypeReply.Type type = new CourseResourceTypeReply.Type();
				type.classificationName = "不限";
				type.classificationId = "-1";
				listType.get(i).listType.add(0, type);
			}
		}
	}

	private void initRes()
	{
		// Cleared so the shared selection list holds only views built in this pass.
		listTvItem.clear();
		LinearLayout llContainer = (LinearLayout) findViewById(R.id.ll_container);
		for (int i = 0; i < listType.size(); i++)
		{
			View group = createGroup(listType.get(i));
			llContainer.addView(group);
		}
		glIsrequired = (GridLayout) findViewById(R.id.gl_isrequired);
		createIsRequiredGroup();
		tvCommit = (TextView) findViewById(R.id.tv_commit);
		tvCommit.setOnClickListener(this);
	}

	private void createIsRequiredGroup()
	{
		// 是否类型
		for (int j = 0; j < 3; j++)
		{
			// Cells fill row by row: j = 4 goes to row 1, column 1. Row 0 gets double top margin
			// to separate it from the header above.
			GridLayout.Spec row = GridLayout.spec(j / 3);
			GridLayout.Spec col = GridLayout.spec(j % 3);
			GridLayout.LayoutParams logoLp = new GridLayout.LayoutParams(row, col);
			logoLp.width = itemWidth;
			if (j / 3 == 0)
			{
				logoLp.setMargins(itemMargin, 2 * itemMargin, itemMargin, itemMargin);
			}
			else
			{
				logoLp.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
			}
			String name = null;
			if (j == 0)
			{
				name = "不限";
			}
			else if (j == 1)
			{
				name = "选修";
			}
			else if (j == 2)
			{
				name = "必修";
			}
			// Positions 0, 1 and 2 mean 不限, 选修 and 必修; any other value leaves all three
			// unselected.
			boolean selected = (j == isRequiredPosition);
			TextView tvItem = createIsRequiredItem(name, selected);
			glIsrequired.addView(tvItem, logoLp);
			listIsRequiredTvItem.add(tvItem);
		}
	}

	private TextView createIsRequiredItem(String name, boolean selected)
	{
		final TextView tvItem = new TextView(context);
		tvItem.setText(name);
		tvItem.setBackgroundResource(R.drawable.btn_zcfgk_fillter_item);
		tvItem.setGravity(Gravity.CENTER);
		tvItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		tvItem.setTextColor(getContext().getResources().getColorStateList(R.color.zcfgk_text_selector));
		tvItem.setSelected(selected);
		tvItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only this view stays selected among the three required/elective choices.
				for (TextView item : listIsRequiredTvItem)
				{
					if (item == tvItem)
					{
						item.setSelected(true);
					}
					else
					{
						item.setSelected(false);
					}
				}
			}
		});
		return tvItem;
	}

	private View createGroup(CourseResourceTypeReply.Type type)
	{
		View inflate = View.inflate(context, R.layout.dialog_zcfgk_filter_group, null);
		final TextView tvGroupName = (TextView) inflate.findViewById(R.id.tv_group);
		final GridLayout gridLayout = (GridLayout) inflate.findViewById(R.id.gl_group);
		// Both views carry the group Type; onClick reads it back from the selected item's parent,
		// so items must be added directly to this grid.
		tvGroupName.setTag(type);
		gridLayout.setTag(type);
		tvGroupName.setText(type.classificationName);

		boolean isDefault = false, isThisSelected = false;
		// A match on the group's own id means "whole group": its first item, the "不限" inserted by
		// initData, is shown selected.
		if (selectedTypeId != null && selectedTypeId.equals(type.classificationId))
		{
			isDefault = true;
		}
		for (int j = 0; j < type.listType.size(); j++)
		{
			GridLayout.Spec row = GridLayout.spec(j / 3);
			GridLayout.Spec col = GridLayout.spec(j % 3);
			GridLayout.LayoutParams logoLp = new GridLayout.LayoutParams(row, col);
			logoLp.width = itemWidth;
			if (j / 3 == 0)
			{
				logoLp.setMargins(itemMargin, 2 * itemMargin, itemMargin, itemMargin);
			}
			else
			{
				logoLp.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
			}

			boolean selected = false;
			if (selectedTypeId != null && selectedTypeId.equals(type.listType.get(j).classificationId))
			{
				// Also records that this group holds the selection, so it starts expanded.
				selected = isThisSelected = true;
			}
			boolean defaultOrSelected = (isDefault && j == 0) || selected;
			TextView tvItem = createItem(type.listType.get(j), defaultOrSelected);
			gridLayout.addView(tvItem, logoLp);
			listTvItem.add(tvItem);
		}

		tvGroupName.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Header clicks toggle expand/collapse without changing which item is selected.
				setGroupSelected(!tvGroupName.isSelected(), tvGroupName, gridLayout);
			}
		});

		setGroupSelected(isDefault || isThisSelected, tvGroupName, gridLayout);
		return inflate;
	}

	private TextView createItem(CourseResourceTypeReply.Type type, boolean selected)
	{
		final TextView tvItem = new TextView(context);
		tvItem.setText(type.classificationName);
		tvItem.setBackgroundResource(R.drawable.btn_zcfgk_fillter_item);
		tvItem.setGravity(Gravity.CENTER);
		tvItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		tvItem.setTextColor(getContext().getResources().getColorStateList(R.color.zcfgk_text_selector));
		tvItem.setTag(type);
		tvItem.setSelected(selected);
		tvItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// listTvItem spans all groups, so picking an item here deselects items in every
				// other group.
				for (TextView item : listTvItem)
				{
					if (item == tvItem)
					{
						item.setSelected(true);
					}
					else
					{
						item.setSelected(false);
					}
				}
			}
		});
		return tvItem;
	}

	/**
	 * For a group header, "selected" means expanded: grey background, up arrow and a visible grid.
	 * Otherwise it gets white, a down arrow and a hidden grid.
	 */
	private void setGroupSelected(boolean selected, TextView textView, GridLayout gridLayout)
	{
		textView.setSelected(selected);
		if (selected)
		{
			textView.setBackgroundColor(Color.parseColor("#f2f2f2"));
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
		}
		else
		{
			textView.setBackgroundColor(Color.parseColor("#ffffff"));
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
		}
		gridLayout.setVisibility(selected ? View.VISIBLE : View.GONE);
	}

	public FilterDialog addSubmitListener(ZDialogParamSubmitInterface<HashMap> listener)
	{
		submitInterface = listener;
		return this;
	}

	@Override
	public void show()
	{
		super.show();
	}

	@Override
	public void onClick(View v)
	{
		CourseResourceTypeReply.Type firstType = null;
		CourseResourceTypeReply.Type secondType = null;
		// If nothing is selected, both types stay null; the group comes from the parent grid's tag
		// and the item from the item's own tag.
		for (TextView tvItem : listTvItem)
		{
			if (tvItem.isSelected())
			{
				firstType = (CourseResourceTypeReply.Type) ((ViewGroup) tvItem.getParent()).getTag();
				secondType = (CourseResourceTypeReply.Type) tvItem.getTag();
			}
		}

		// If no required view is selected, the value passed to init is reported unchanged.
		for (int i = 0; i < listIsRequiredTvItem.size(); i++)
		{
			if (listIsRequiredTvItem.get(i).isSelected())
			{
				isRequiredPosition = i;
				break;
			}
		}

		// Without a listener, the commit click neither delivers a result nor closes the dialog.
		if (submitInterface != null)
		{
			HashMap<String, Object> map = new HashMap<>();
			map.put("0", firstType);
			map.put("1", secondType);
			map.put("2", isRequiredPosition);
			submitInterface.submit(map);
			cancel();
		}
	}
}
