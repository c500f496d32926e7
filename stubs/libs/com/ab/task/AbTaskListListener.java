/* Stand-in for the AndBase library's AbTaskListListener (com.ab.task): AbTask runs getList() on a background thread,
 * then update(list) on the main thread. */
package com.ab.task;

import java.util.List;

public abstract class AbTaskListListener extends AbTaskListener {
	public abstract List<?> getList();

	public abstract void update(List<?> paramList);
}
