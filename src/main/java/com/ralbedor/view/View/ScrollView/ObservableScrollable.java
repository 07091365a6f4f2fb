package com.ralbedor.view.View.ScrollView;

/**
 * Implemented by views whose scrolling can be listened to.
 */
public interface ObservableScrollable {
	
	/**
	 * Sets the callback notified when the view scrolls.
	 * 
	 * @param callBack
	 */
	void setOnScrollChangedCallback(final OnScrollChangedCallback callBack);

}
