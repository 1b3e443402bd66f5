/*
 * Lets a RecyclerView's items be dragged up and down to reorder a backing list, with swiping off.
 * onMove moves the element through the list step by step and notifies the adapter. isMoved records
 * whether anything moved since the current drag began, and subclasses read or reset it through
 * isMoved() and setMoved(). The list is changed in place, so it must be the same list the adapter
 * shows.
 */
package com.braronor.launcher.view;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class ReorderTouchCallback extends ItemTouchHelper.Callback {

    //数据列表
    private List<? extends Object> dataList;
    //item 的位置是否发生移动
    private boolean isMoved;

    public ReorderTouchCallback(List data) {
        super();
        this.dataList = data;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Only up and down drags are allowed; no swipe directions are given.
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        isMoved = true;
        int fromPosition = viewHolder.getAdapterPosition(); //得到拖动 ViewHolder 的位置
        int toPosition = target.getAdapterPosition();         //得到目标 ViewHolder 的位置
        // A position can be NO_POSITION while a layout is pending. Returning false then leaves the
        // list untouched.
        if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION)
            return false;
        // Swapping neighbours one step at a time shifts the elements in between. For example,
        // moving index 1 to 4 in [a,b,c,d,e] gives [a,c,d,e,b], the same as remove-and-insert,
        // which matches notifyItemMoved.
        if (fromPosition < toPosition)          //向下拖动（即下移列表）
        {
            for (int i = fromPosition; i < toPosition; i++)
                Collections.swap(dataList, i, i + 1);           //交换数据
        } else  //向上拖动
        {
            for (int i = fromPosition; i > toPosition; i--)
                Collections.swap(dataList, i, i - 1);
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null)
            adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder itemViewHolder, int actionState) {
        // A new drag has moved nothing yet.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            isMoved = false;
        }
        View v = itemViewHolder != null ? itemViewHolder.itemView : null;
        if (v != null) {
            // When a drag ends, ItemTouchHelper passes a null holder, so this step is skipped.
            v.setPressed(true);
        }
    }

    protected final boolean isMoved() {
        return isMoved;
    }

    protected final void setMoved(boolean isMoved) {
        this.isMoved = isMoved;
    }
}
