/*
 * Fills a horizontal scroll view with one text tab per page title of a ViewPager and paints an
 * underline under the current tab. The strip installs itself as the pager's page-change listener.
 * Page scrolling moves the underline between tabs in proportion to the scroll. Selecting a page
 * recolours the tabs and scrolls the chosen one toward the centre. Tapping a tab asks the pager
 * for that page, which in turn drives the same listener.
 */
package com.zalmevex.zwb.tab.demo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page title of a ViewPager, with a line under the selected one. Tapping a
 * tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private static final int SELECTED_COLOR = 0xFF1565C0;
	private static final int TEXT_COLOR = 0xFF616161;
	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	/**
	 * The underline height is 3dp in pixels.
	 */
	private final int indicatorHeight;
	private final int tabPadding;
	private ViewPager pager;
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stretches the tab row to the full width when the tabs together are narrower than the
		// strip.
		setFillViewport(true);
		// Without this, the scroll view skips onDraw and the underline is never painted.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		float density = context.getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (3 * density);
		tabPadding = (int) (16 * density);
		indicatorPaint.setColor(SELECTED_COLOR);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// setOnPageChangeListener replaces any listener already set on the pager, so this strip
		// becomes its only one.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the page on the left and positionOffset is how far, from 0 to 1, the
				// pager has moved toward the next one.
				currentPosition = position;
				currentPositionOffset = positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				currentPositionOffset = 0f;
				updateTabs();
				View tab = tabsContainer.getChildAt(position);
				// Centres the tab; a tab at left 400 and width 100 in a 360-wide strip scrolls to
				// 400 - 130 = 270, and smoothScrollTo keeps the result inside the scroll range.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Tabs are rebuilt from scratch, so calling this again after the adapter's page count
		// changes brings the strip up to date.
		tabsContainer.removeAllViews();
		// The pager must already have its adapter here.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the pager is told; the tab colours change when its onPageSelected
					// callback runs.
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// Starts the colours and underline at the pager's current page.
		currentPosition = pager.getCurrentItem();
		updateTabs();
	}

	private void updateTabs() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == currentPosition
					? SELECTED_COLOR : TEXT_COLOR);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// No tab exists at this position before setViewPager or when the adapter has no pages.
		View current = tabsContainer.getChildAt(currentPosition);
		if (current == null) {
			return;
		}
		float left = current.getLeft();
		float right = current.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		if (next != null && currentPositionOffset > 0f) {
			// The underline slides toward the next tab; with an offset of 0.25, a left edge moving
			// from 0 to 100 is drawn at 25.
			left += (next.getLeft() - left) * currentPositionOffset;
			right += (next.getRight() - right) * currentPositionOffset;
		}
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}
}
