/*
 * Configures drag-only reordering for a RecyclerView, with swipe turned off everywhere. Grid and
 * staggered-grid layouts allow drags in all four directions, and other layouts allow only vertical
 * drags. Each move between holders of the same view type is passed to the adapter as adapter
 * positions, if the adapter implements OnItemMoveListener. View holders that implement
 * OnDragVHListener are told when a drag selects them and when their view is cleared. Long-press
 * drag is disabled, so drags must be started elsewhere, for example through
 * ItemTouchHelper.startDrag.
 */
package com.pelvolin.lighthouse.master.amodule.appsquare.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag and Swipe
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grids can move items sideways as well as up and down, so they get all four directions.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager
                || recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            // A swipe flag of zero means items can never be swiped away.
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            // A linear list only reorders along its axis, so it allows up and down only.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        //不在同一个视图中，不作拖拽处理
        if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
            // Returning false refuses the move, so items of different view types never swap
            // places.
            return false;
        }
        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            OnItemMoveListener moveListener = (OnItemMoveListener) recyclerView.getAdapter();
            // Positions are read at move time, so the adapter gets the current from and to
            // indexes, such as 2 to 3.
            moveListener.onItemMove(srcHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
        }
        // True is returned even when the adapter has no listener, so the helper still treats the
        // move as done.
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Dragging does not start on a long press; it must be started from code.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, whether drag or swipe, counts as selection, so the holder can change
        // its look.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof OnDragVHListener) {
                OnDragVHListener dragVHListener = (OnDragVHListener) viewHolder;
                dragVHListener.onItemSelected();
            }

        }
        // The super call is kept so ItemTouchHelper's default selection handling still runs.
        super.onSelectedChanged(viewHolder, actionState);
    }


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof OnDragVHListener) {
            OnDragVHListener dragVHListener = (OnDragVHListener) viewHolder;
            // Runs when the helper releases the view after the drop, so the holder can undo its
            // selected look.
            dragVHListener.onItemFinish();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
