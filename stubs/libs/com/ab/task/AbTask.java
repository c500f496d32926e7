/* Stand-in for the AndBase library's AbTask (com.ab.task): runs an item's listener on a daemon thread (get or getList)
 * and hands the result to update on the main thread. */
package com.ab.task;

import java.util.List;

import android.os.Handler;
import android.os.Looper;

public class AbTask {
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	public void execute(AbTaskItem item) {
		final AbTaskListener listener = item.listener;
		Thread worker = new Thread(() -> {
			if (listener instanceof AbTaskListListener) {
				final AbTaskListListener lister = (AbTaskListListener) listener;
				final List<?> list = lister.getList();
				sHandler.post(() -> lister.update(list));
			} else {
				listener.get();
				sHandler.post(listener::update);
			}
		}, "AbTask");
		worker.setDaemon(true);
		worker.start();
	}
}
