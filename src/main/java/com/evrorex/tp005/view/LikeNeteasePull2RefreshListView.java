/*
 * Adds two text rows to a ListView, a header and a footer, and turns vertical drags into refresh
 * and load-more requests. onTouchEvent measures each drag from ACTION_DOWN and updates the header
 * text while the finger moves. On release it calls refresh when the header row is in view, or
 * loadMore when the footer row is in view, and always passes the event on so the list still
 * scrolls. The refreshing and loadingMore flags block repeats until the owner calls
 * onRefreshComplete or onLoadMoreComplete; a load is also refused while a refresh runs.
 */
package com.evrorex.tp005.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a pull header as its first row and a load-more footer as its last: pulling down at
 * the top refreshes, pulling up at the bottom or tapping the footer loads the next page while
 * load-more is on.
 */
public class LikeNeteasePull2RefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/** How far, in pixels, a pull must go before it refreshes or loads. */
	private static final int PULL_DISTANCE = 60;
	private final TextView header;
	private final TextView footer;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private boolean canLoadMore;
	private boolean refreshing;
	private boolean loadingMore;
	private float downY;

	public LikeNeteasePull2RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = row(context, "下拉刷新");
		footer = row(context, "");
		// Added as not selectable; the header is position 0, which is what
		// getFirstVisiblePosition() == 0 tests.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// Starts with load-more off, so the footer is blank and taps on it do nothing.
		setCanLoadMore(false);
	}

	private static TextView row(Context context, String text) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		row.setPadding(0, 20, 0, 20);
		row.setText(text);
		return row;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		// The footer text has three states: blank when load-more is off, a loading text while a
		// load runs, and a tap-to-load text otherwise.
		footer.setText(canLoadMore ? (loadingMore ? "正在加载..." : "点击加载更多") : "");
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
	}

	public void onLoadMoreComplete() {
		loadingMore = false;
		// Reapplies the current canLoadMore only to update the footer text now that loadingMore is
		// false.
		setCanLoadMore(canLoadMore);
	}

	private void refresh() {
		if (refreshing || refreshListener == null) {
			return;
		}
		refreshing = true;
		header.setText("正在刷新...");
		refreshListener.onRefresh();
	}

	private void loadMore() {
		if (!canLoadMore || loadingMore || refreshing || loadMoreListener == null) {
			return;
		}
		loadingMore = true;
		// Called with true only to switch the footer to its loading text.
		setCanLoadMore(true);
		loadMoreListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (getFirstVisiblePosition() == 0 && !refreshing) {
				// The header text switches once the finger is more than 60 px below the
				// ACTION_DOWN point, and switches back when it returns.
				header.setText(event.getY() - downY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			float pulled = event.getY() - downY;
			// Down at 100 and up at 170 gives pulled 70 > 60, so refresh runs if the header row is
			// visible. Up at 30 gives -70, so loadMore runs if the last row, the footer, is
			// visible; getCount includes both extra rows.
			if (pulled > PULL_DISTANCE && getFirstVisiblePosition() == 0) {
				refresh();
			} else if (-pulled > PULL_DISTANCE && getLastVisiblePosition() == getCount() - 1) {
				loadMore();
			} else if (!refreshing) {
				header.setText("下拉刷新");
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
