/*
 * Keeps the items in itemList and shows them one to one as child rows of a vertical LinearLayout
 * inside a ScrollView, so a list index is also a child index. Every change to the items calls
 * refreshAllItems, which drops all the rows and inflates them again, and subclasses bind rows
 * through the protected hooks. Ad rows are marked by two shared sentinel objects in the same list,
 * so they take up positions like items. With long-press drag on, a long press records
 * dragPosition, and the touch listener then swaps the held row with the neighbouring item row it
 * is moved over until the finger lifts.
 */
package com.evsafen.ui.content;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evsafen.ui.R;
import com.evsafen.ui.view.JieUIDefaultAdViewHolder;
import com.evsafen.ui.view.JieUIListItemViewHolder;
import com.evsafen.ui.view.JieUINativeAdViewHolder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A scrolling list of rows, one per item, bound through setItemViewHolder. Ad rows stand among the
 * items and count in positions. With long-press drag on, a held row swaps with each neighbour it
 * passes.
 */
public class JieUIListContent extends JieUIContent {

    /**
     * These sentinels are compared by identity in createItemView. INSERTED_AD_ITEM marks ads
     * placed among the items and AD_ITEM marks ads appended at the end; the difference reaches
     * setDefaultAdViewHolder as insert.
     */
    private static final Object AD_ITEM = new Object();
    private static final Object INSERTED_AD_ITEM = new Object();
    // insertRepeatAdItem puts an ad row after the first item and then after every this many items.
    private static final int AD_REPEAT_COUNT = 6;

    private final ArrayList<Object> itemList = new ArrayList<>();
    private LinearLayout listLayout = null;
    private boolean longPressDrag = false;
    /**
     * -1 means no drag is running; otherwise it holds the current child index of the held row and
     * is updated after each swap.
     */
    private int dragPosition = -1;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The ScrollView goes in at index 0 of the content's frame, below the default layout that
        // create inflated earlier, so a shown default layout still covers the list.
        ScrollView scrollView = new ScrollView(activity);
        listLayout = new LinearLayout(activity);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        ((ViewGroup) view).addView(scrollView, 0);
    }

    protected int getItemViewSource() {
        return R.layout.jie_ui_layout_list_item;
    }

    protected void setItemViewHolder(JieUIListItemViewHolder holder, int position) {
    }

    protected void clickItemViewHolder(JieUIListItemViewHolder holder, int position) {
    }

    protected void setDefaultAdViewHolder(JieUIDefaultAdViewHolder holder, int position, boolean insert) {
    }

    protected void setNativeAdViewHolder(JieUINativeAdViewHolder holder, int position) {
    }

    // Items

    public Object getItem(int position) {
        return itemList.get(position);
    }

    public int getItemListSize() {
        return itemList.size();
    }

    public void updateAllItems(ArrayList<?> list) {
        itemList.clear();
        addAllItems(list);
    }

    public void addAllItems(ArrayList<?> list) {
        itemList.addAll(list);
        refreshAllItems();
    }

    public void addItem(Object item) {
        itemList.add(item);
        refreshAllItems();
    }

    public void removeItem(int position) {
        itemList.remove(position);
        refreshAllItems();
    }

    public void removeAllItems() {
        itemList.clear();
        refreshAllItems();
    }

    public void addAdItem() {
        itemList.add(AD_ITEM);
        refreshAllItems();
    }

    public void insertAdItem(int position) {
        itemList.add(position, INSERTED_AD_ITEM);
        refreshAllItems();
    }

    public void insertRepeatAdItem() {
        // The bound is read again after each insert. For example, 14 items get ads at 1, 8 and 15,
        // so one item comes before the first ad and six items sit between ads. A single item gets
        // no ad, because 1 < 1 fails.
        for (int position = 1; position < itemList.size(); position += AD_REPEAT_COUNT + 1) {
            itemList.add(position, INSERTED_AD_ITEM);
        }
        refreshAllItems();
    }

    /**
     * Builds every row again from the items.
     */
    public void refreshAllItems() {
        // Each call inflates and binds every row again, so the cost grows with the list, and any
        // view state held in the old rows is lost.
        listLayout.removeAllViews();
        for (int position = 0; position < itemList.size(); position++) {
            listLayout.addView(createItemView(position));
        }
    }

    private View createItemView(int position) {
        Object item = itemList.get(position);
        // attachToRoot is false, so the row takes its layout params from listLayout but is added
        // only by refreshAllItems.
        View itemView = LayoutInflater.from(activity).inflate(getItemViewSource(), listLayout, false);
        if (item == AD_ITEM || item == INSERTED_AD_ITEM) {
            setDefaultAdViewHolder(new JieUIDefaultAdViewHolder(itemView), position, item == INSERTED_AD_ITEM);
            JieUINativeAdViewHolder adViewHolder = new JieUINativeAdViewHolder(activity, itemView);
            setNativeAdViewHolder(adViewHolder, position);
            return adViewHolder.itemView;
        }
        JieUIListItemViewHolder holder = new JieUIListItemViewHolder(itemView);
        setItemViewHolder(holder, position);
        itemView.setTag(holder);
        // The click position is looked up at tap time because drags can move rows after binding.
        // setItemViewHolder only sees the index the row had when it was built.
        itemView.setOnClickListener(view -> clickItemViewHolder(holder, listLayout.indexOfChild(itemView)));
        itemView.setOnLongClickListener(view -> {
            if (longPressDrag) {
                dragPosition = listLayout.indexOfChild(itemView);
                // Stops the ScrollView from taking over the gesture as a scroll while the row is
                // being dragged.
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Returning false when drag is off leaves the long click unconsumed.
            return longPressDrag;
        });
        itemView.setOnTouchListener((view, event) -> dragItemView(view, event));
        return itemView;
    }

    // Long-press drag

    public void enableLongPressDrag(boolean enabled) {
        longPressDrag = enabled;
    }

    private boolean dragItemView(View view, MotionEvent event) {
        // With no drag running, returning false lets the normal click and long-click handling go
        // on.
        if (dragPosition == -1) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // event.getY is relative to the held row, so adding the row's top gives listLayout
            // coordinates. For example, a row top of 300 plus a y of 40 gives 340.
            float y = view.getTop() + event.getY();
            for (int position = 0; position < listLayout.getChildCount(); position++) {
                View target = listLayout.getChildAt(position);
                // Only the row directly above or below the held row qualifies, and only if it
                // carries an item holder tag, so a row without that tag stops the drag at that
                // point.
                if (Math.abs(position - dragPosition) == 1 && target.getTag() instanceof JieUIListItemViewHolder
                        && y >= target.getTop() && y < target.getBottom()) {
                    swapItemViewHolder((JieUIListItemViewHolder) view.getTag(), (JieUIListItemViewHolder) target.getTag(), dragPosition, position);
                    dragPosition = position;
                    break;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            dragPosition = -1;
        }
        // All touches are consumed while a drag runs.
        return true;
    }

    /**
     * Swaps the held row with its neighbour; the held row stays attached so the drag goes on.
     */
    protected void swapItemViewHolder(JieUIListItemViewHolder viewHolder, JieUIListItemViewHolder target, int fromPosition, int toPosition) {
        // The item swap matches the view move. For example, dragging from 2 to 3 swaps items 2 and
        // 3, then moves the target row from index 3 to 2, which leaves the held row at 3 without
        // ever detaching it.
        Collections.swap(itemList, fromPosition, toPosition);
        listLayout.removeView(target.itemView);
        listLayout.addView(target.itemView, fromPosition);
    }
}
