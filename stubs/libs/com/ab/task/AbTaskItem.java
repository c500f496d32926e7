/* Stand-in for the AndBase library's AbTaskItem (com.ab.task): the unit of work an AbTask runs, i.e. its listener. */
package com.ab.task;

public class AbTaskItem {
	AbTaskListener listener;

	public void setListener(AbTaskListener listener) {
		this.listener = listener;
	}
}
