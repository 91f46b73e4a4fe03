/*
 * Builds two 4-column grids from AppsItemMgr: the user's apps, and every remaining app not marked
 * added. The toolbar button and a first long press turn edit mode on for both adapters; operate
 * buttons move an entity between the grids and flip its isAdded flag, and drags reorder the user's
 * grid. Any such change sets isChanged, and leaving edit mode saves the user's list and sets
 * RESULT_OK.
 */
package com.pelvolin.lighthouse.master.amodule.appsquare.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.master.amodule.appsquare.adapter.AppsGridAdapter;
import com.pelvolin.lighthouse.master.amodule.appsquare.helper.ItemDragHelperCallback;
import com.pelvolin.lighthouse.master.biz.AppsItemMgr;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;

import java.util.ArrayList;

/**
 * 应用中心("更多"): 我的应用和其他可添加的应用; 编辑时可添加、移除和拖动排序, 完成后保存,
 * 返回 RESULT_OK 使首页应用区刷新
 */
public class AppsActivity extends BaseActivity implements AppsGridAdapter.OnAppsListener {
    private AppsGridAdapter myAdapter;
    private AppsGridAdapter otherAdapter;
    private ItemTouchHelper itemTouchHelper;
    private boolean         isEditMode;
    private boolean         isChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        setToolbarTitle("应用中心");
        setToolbarRightBtnText("编辑");

        // Without a bundle, or with the flag false, only getAllItems is used; the getOtherItems
        // apps are appended only when the flag is true.
        boolean isShowOtherApps = mBundle != null && mBundle.getBoolean("isShowOtherApps");
        ArrayList<AppsItemEntity> allApps = AppsItemMgr.getAllItems();
        if (isShowOtherApps) {
            allApps.addAll(AppsItemMgr.getOtherItems());
        }
        //getMyItems 同时标记每个应用是否已添加
        ArrayList<AppsItemEntity> myApps = AppsItemMgr.getMyItems(allApps);
        // This loop relies on the isAdded marks from getMyItems, so it must stay after that call.
        ArrayList<AppsItemEntity> otherApps = new ArrayList<>();
        for (AppsItemEntity entity : allApps) {
            if (!entity.isAdded) {
                otherApps.add(entity);
            }
        }

        RecyclerView rvMy = getView(R.id.rv_my_apps);
        RecyclerView rvOther = getView(R.id.rv_other_apps);
        rvMy.setLayoutManager(new GridLayoutManager(this, 4));
        rvOther.setLayoutManager(new GridLayoutManager(this, 4));
        rvMy.setNestedScrollingEnabled(false);
        rvOther.setNestedScrollingEnabled(false);
        myAdapter = new AppsGridAdapter(true, this);
        otherAdapter = new AppsGridAdapter(false, this);
        myAdapter.setDatas(myApps);
        otherAdapter.setDatas(otherApps);
        rvMy.setAdapter(myAdapter);
        rvOther.setAdapter(otherAdapter);

        itemTouchHelper = new ItemTouchHelper(new ItemDragHelperCallback());
        // Only the user's grid gets the drag helper, so the other grid cannot be reordered.
        itemTouchHelper.attachToRecyclerView(rvMy);
    }

    @Override
    protected void onToolBarRightBtnClick() {
        setEditMode(!isEditMode);
    }

    @Override
    public void onBackPressed() {
        // Leaving edit mode first saves any pending change and sets RESULT_OK before super handles
        // back.
        if (isEditMode) {
            setEditMode(false);
        }
        super.onBackPressed();
    }

    private void setEditMode(boolean isEdit) {
        isEditMode = isEdit;
        setToolbarRightBtnText(isEdit ? "完成" : "编辑");
        myAdapter.setEditMode(isEdit);
        otherAdapter.setEditMode(isEdit);
        if (!isEdit && isChanged) {
            //完成编辑时保存
            isChanged = false;
            AppsItemMgr.saveMyItems(myAdapter.getDatas());
            // Set only when something changed, so an untouched visit returns the default result
            // and the caller's app area is not refreshed.
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onItemClick(AppsItemEntity entity) {
        // Clicks in edit mode are ignored, so tapping an app while arranging does not open it.
        if (!isEditMode) {
            AppsItemMgr.onItemClick(mActivity, entity);
        }
    }

    @Override
    public void onOperate(AppsGridAdapter adapter, int position, AppsItemEntity entity) {
        // Example: the minus button on position 2 of my apps removes that entity there, sets
        // isAdded false and appends it as the last cell of the other grid; the plus button runs
        // the same steps in reverse.
        AppsGridAdapter target = adapter == myAdapter ? otherAdapter : myAdapter;
        adapter.getDatas().remove(position);
        adapter.notifyItemRemoved(position);
        entity.isAdded = target == myAdapter;
        target.getDatas().add(entity);
        target.notifyItemInserted(target.getDatas().size() - 1);
        isChanged = true;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        //非编辑状态下长按先进入编辑状态
        if (isEditMode) {
            // A drag starts only in edit mode, so after the mode switch the user must long-press
            // again to drag.
            itemTouchHelper.startDrag(holder);
        } else {
            setEditMode(true);
        }
    }

    @Override
    public void onMoved() {
        isChanged = true;
    }
}
