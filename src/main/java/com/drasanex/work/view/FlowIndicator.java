package com.drasanex.work.view;

/**
 * An indicator gets the inherited page-switch callbacks as well as the raw scroll offsets passed
 * to onScrolled.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Set the current ViewFlow.
	 * 
	 * @param view
	 *            The ViewFlow this indicator belongs to.
	 */
	public abstract void setViewFlow(ViewFlow view);

	/**
	 * The scroll position has been changed.
	 * 
	 * @param h
	 *            Current horizontal scroll origin.
	 * @param v
	 *            Current vertical scroll origin.
	 * @param oldh
	 *            Previous horizontal scroll origin.
	 * @param oldv
	 *            Previous vertical scroll origin.
	 */
	public abstract void onScrolled(int h, int v, int oldh, int oldv);

}
