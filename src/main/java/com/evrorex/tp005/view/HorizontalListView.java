/*
 * Lays out every adapter item as a child in one row and scrolls the row with scrollTo. Each layout
 * pass discards all children and asks the adapter for fresh views, so the data observer only needs
 * to request a layout. This view takes every touch: onTouchEvent turns a drag past the touch slop
 * into a clamped scroll, and a release without a drag into performItemClick on the child under the
 * finger. That child's index equals its adapter position.
 */
package com.evrorex.tp005.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A one-row strip of the adapter's views, each as wide as it wants, laid out left to right; a drag
 * scrolls it sideways and a tap clicks the item under the finger. A change of the data lays it out
 * anew.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}
	};
	private final int touchSlop;
	private float downX;
	private int downScroll;
	private boolean dragging;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Returns to the left edge because the new data may be narrower than the old scroll
		// offset.
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Scrolls the strip so that the item at position starts at its left edge, as far as it goes. */
	@Override
	public void setSelection(int position) {
		if (position >= 0 && position < getChildCount()) {
			scrollTo(Math.min(maxScroll(), getChildAt(position).getLeft()), 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		removeAllViewsInLayout();
		if (adapter == null) {
			return;
		}
		int height = bottom - top;
		int x = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			// The width is left unconstrained so each item takes its own width; the height is
			// forced to the strip's height.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			// Items sit edge to edge: widths 100 and 150 give spans 0 to 100 and 100 to 250.
			x += child.getMeasuredWidth();
		}
	}

	private int maxScroll() {
		int width = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
		// The furthest scroll: with those spans in a 200 px wide view, 250 - 200 = 50; a strip
		// narrower than the view gives 0.
		return Math.max(0, width - getWidth());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Always true, so children never receive touches; clicks come only from onTouchEvent.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downScroll = getScrollX();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// The offset follows the finger from the scroll at ACTION_DOWN, clamped to
				// 0..maxScroll: starting at 30, a move 20 px to the right gives 10.
				scrollTo(Math.max(0, Math.min(maxScroll(), downScroll - (int) (ev.getX() - downX))), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				// Adding the scroll turns the view's x into content x, the coordinates the child
				// bounds use.
				float x = ev.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
			}
			return true;
		default:
			return true;
		}
	}
}
