package com.evrorex.tp005.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A page with a pull header above its content: pulling down while the content is at its top
 * refreshes, pulling up while it is at its bottom loads more, each until the owner calls
 * refreshFinish or loadmoreFinish.
 */
public class PullToRefreshLayout extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/**
	 * The state refreshFinish treats as success. Any other value shows the failure text.
	 */
	public static final int SUCCEED = 0;
	/** How far, in pixels, a pull must go before it refreshes or loads. */
	private static final int PULL_DISTANCE = 60;
	private final TextView header;
	private OnRefreshListener listener;
	private boolean refreshing;
	private boolean loading;
	private float downY;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 10, 0, 10);
		header.setVisibility(GONE);
		// The header is child 0, so the content the pull checks is child 1, added after it by
		// inflation.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Ends a refresh: SUCCEED hides the header, any other state shows it failed. Does nothing when no refresh runs. */
	public void refreshFinish(int state) {
		if (refreshing) {
			refreshing = false;
			// The failure text is set even on success because the header is hidden then.
			header.setText("刷新失败");
			header.setVisibility(state == SUCCEED ? GONE : VISIBLE);
		}
	}

	/** Ends a load-more, whatever its state. */
	public void loadmoreFinish(int state) {
		// state is ignored, and nothing is shown for a load-more.
		loading = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Without a content child, pulls do nothing.
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float pulled = ev.getY() - downY;
			// Only one of refresh or load runs at a time. A pull during either is ignored.
			if (listener != null && content != null && !refreshing && !loading) {
				// canScrollVertically(-1) being false means the content is at its top. (1) means
				// its bottom.
				if (pulled > PULL_DISTANCE && !content.canScrollVertically(-1)) {
					refreshing = true;
					header.setText("正在刷新...");
					header.setVisibility(VISIBLE);
					listener.onRefresh(this);
				} else if (-pulled > PULL_DISTANCE && !content.canScrollVertically(1)) {
					loading = true;
					listener.onLoadMore(this);
				}
			}
			break;
		}
		// The pull is judged only on the up event. All events still reach the children, so the
		// content scrolls normally.
		return super.dispatchTouchEvent(ev);
	}
}
