/*
 * ItemTouchHelper asks getMovementFlags which directions an item may move. It then reports moves,
 * swipes and the end of each gesture, and these are forwarded to the adapter as positions. When
 * the first item is pinned, it cannot be dragged and nothing may be dropped onto it.
 */
package com.dordavia.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press drag to reorder a list's items, swipe to remove them when enabled; the first item may
 * be kept in place.
 */
public class RecycItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * The adapter whose items are moved.
     */
    public interface ItemTouchAdapter {
        void onMove(int from, int to);

        void onSwiped(int position);

        /** The dragged item was let go. */
        void onDrop();
    }

    private final ItemTouchAdapter mAdapter;
    private final boolean mSwipeEnable;
    /**
     * With this set, position 0 is locked against both dragging and swiping.
     */
    private final boolean mFirstDragUnable;

    public RecycItemTouchHelperCallback(ItemTouchAdapter adapter, boolean swipeEnable, boolean firstDragUnable) {
        mAdapter = adapter;
        mSwipeEnable = swipeEnable;
        mFirstDragUnable = firstDragUnable;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Zero flags mean the pinned first item can neither be dragged nor swiped.
        if (mFirstDragUnable && viewHolder.getAdapterPosition() == 0) {
            return 0;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int drag;
        // A grid drags in all four directions; a horizontal linear list drags sideways; anything
        // else drags vertically.
        if (manager instanceof GridLayoutManager) {
            drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else if (manager instanceof LinearLayoutManager && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            drag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Swiping runs across the drag axis. A horizontal list drags LEFT|RIGHT and so swipes
        // UP|DOWN, while grids and vertical lists swipe LEFT|RIGHT.
        int swipe = mSwipeEnable ? (drag == (ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT)
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) : 0;
        return makeMovementFlags(drag, swipe);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Refusing position 0 as a target stops other items from pushing the pinned one out of
        // first place.
        if (mFirstDragUnable && target.getAdapterPosition() == 0) {
            return false;
        }
        // The adapter must reorder its own data and notify the change; returning true tells the
        // helper the move happened.
        mAdapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs when the item's gesture ends, after a drag or a swipe, so onDrop follows both.
        mAdapter.onDrop();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return mSwipeEnable;
    }
}
