/*
 * Contract for a detector that takes MotionEvents, reports whether scaling is under way, and
 * notifies a registered OnGestureListener.
 */
package com.drasanex.work.imaglarge;

import android.view.MotionEvent;

public interface GestureDetector {

	public boolean onTouchEvent(MotionEvent ev);

	public boolean isScaling();

	public void setOnGestureListener(OnGestureListener listener);

}
