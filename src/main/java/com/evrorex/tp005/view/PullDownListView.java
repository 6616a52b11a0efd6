package com.evrorex.tp005.view;

/** Only its OnRefreshListener is used (TeaCultureActivity2 implements it); no layout holds the list. */
public class PullDownListView {

	/**
	 * This is a separate type from the other pull views' OnRefreshListener interfaces. Their
	 * implementers are not interchangeable.
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}
}
