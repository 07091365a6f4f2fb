package com.ralbedor.view.View.ScrollView;

/**
 * Receives scroll positions from views that implement ObservableScrollable.
 */
public interface OnScrollChangedCallback {
	/**
	 * Notify outer when the scroll view scrolls
	 * 
	 * @param x
	 * @param y
	 */
	void onScroll(int x, int y);
}
