/*
 * Draws a wheel of adapter rows centred on currentItem, with the centre row boxed by two lines.
 * Rows are placed by their distance from the current item plus scrollOffset. A drag adds finger
 * movement to scrollOffset and turns every half row of movement into a step of the current item. A
 * tap moves the current item by the number of rows it lies from the centre. Each real change of
 * the current item is reported to every listener.
 */
package com.zalmevex.zwb.model.utils.citywheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: shows visible items of its adapter around the current one, which sits between
 * two lines in the middle. Dragging moves the current item; a tap selects the tapped row.
 */
public class WheelView extends View {
	private WheelViewAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	/**
	 * Fixed at 40dp in pixels; at density 1.5 this is 60.
	 */
	private final int itemHeight;
	private final int touchSlop;
	private final Paint linePaint = new Paint();
	/**
	 * Row views are cached by index and dropped when the adapter changes.
	 */
	private final SparseArray<View> itemViews = new SparseArray<View>();
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	/**
	 * This is the drag not yet turned into item steps, held between minus and plus half a row
	 * while dragging and reset to 0 on release.
	 */
	private float scrollOffset;
	private float lastY;
	/**
	 * Used to tell a tap from a drag on release.
	 */
	private float downY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		linePaint.setColor(0xFF1565C0);
		linePaint.setStrokeWidth(2);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		itemViews.clear();
		scrollOffset = 0;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// With no adapter or no items, the call is ignored and currentItem keeps its old value.
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// Clamps the index to the valid range; with 10 items, 12 becomes 9 and -3 becomes 0.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		// Listeners hear only real changes, with both the old and new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The preferred height is one row per visible item, for example 5 × 60 = 300 pixels.
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Top of the centre row; with height 300 and rows of 60 this is 120.
		int top = (getHeight() - itemHeight) / 2;
		if (viewAdapter != null) {
			// One extra row is drawn on each side so rows sliding in during a drag are already
			// visible; with 5 visible items, half is 3.
			int half = visibleItems / 2 + 1;
			for (int i = currentItem - half; i <= currentItem + half; i++) {
				if (i < 0 || i >= viewAdapter.getItemsCount()) {
					continue;
				}
				View view = itemViews.get(i);
				if (view == null) {
					view = viewAdapter.getItem(i, null, null);
					itemViews.put(i, view);
				}
				view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				view.layout(0, 0, getWidth(), itemHeight);
				canvas.save();
				// Each row sits at its distance in rows from the current item, shifted by the
				// pending drag.
				canvas.translate(0, top + (i - currentItem) * itemHeight + scrollOffset);
				view.draw(canvas);
				canvas.restore();
			}
		}
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			// Touches are consumed even when there is nothing to scroll.
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = downY = event.getY();
			if (getParent() != null) {
				// This keeps an enclosing scroll container from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// A downward drag past half a row moves to the previous item and takes one row off the
			// offset, so the rows stay under the finger; with rows of 60, an offset of 35 becomes
			// -25.
			while (scrollOffset > itemHeight / 2f && currentItem > 0) {
				scrollOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (scrollOffset < -itemHeight / 2f
					&& currentItem < viewAdapter.getItemsCount() - 1) {
				scrollOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			// At the first or last item no step is possible, so the offset is held at half a row.
			scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing drops any partial drag, so the wheel snaps to the current item.
			scrollOffset = 0;
			if (event.getAction() == MotionEvent.ACTION_UP
					&& Math.abs(event.getY() - downY) < touchSlop) {
				// The tap's distance from the middle is counted in whole rows, rounded; with
				// height 300, rows of 60 and y 250, this gives round(1.67) = 2, so the current
				// item moves two rows down.
				int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
				setCurrentItem(currentItem + rows);
			}
			invalidate();
			break;
		}
		return true;
	}
}
