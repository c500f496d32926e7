/* Stand-in for the AndBase library's AbTaskListener (com.ab.task): AbTask runs get() on a background thread, then
 * update() on the main thread. */
package com.ab.task;

public abstract class AbTaskListener {
	public void get() {
	}

	public void update() {
	}
}
