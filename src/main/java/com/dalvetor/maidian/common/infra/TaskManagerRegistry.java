/*
 * Global list of TaskManagers held by weak reference, so listing one does not keep it alive.
 * waitAll shuts all live managers down, then polls on a shared Handler until none reports a
 * positive count; cleared references are pruned while iterating.
 */
package com.dalvetor.maidian.common.infra;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TaskManagerRegistry {
	private static List<WeakReference<TaskManager>> managers = new ArrayList<WeakReference<TaskManager>>();
	
	public static void register(TaskManager manager) {
		synchronized (managers) {
			managers.add(new WeakReference<TaskManager>(manager));
		}
	}
	
	/**
	 * Shuts every manager down and keeps them listed, so the polls wait for the tasks they still
	 * run; done runs once idle or after max+1 polls.
	 */
	public static void waitAll(final Context context, final Runnable done, final int max, final int interval) {
		cancelAll(false);
		Handlers.sharedHandler(context).postDelayed(new Runnable() {
			// Kept in the reposted Runnable itself, so it counts across polls.
			int count;
			
			@Override
			public void run() {
				// idle() runs first, so count grows only on busy polls; with max 2 a busy registry
				// runs done on the third poll.
				if (idle() || (count++ >= max)) {
					done.run();
				} else {
					Handlers.sharedHandler(context).postDelayed(this, interval);
				}
			}
		}, interval);
	}

	private static void cancelAll(boolean clear) {
		synchronized (managers) {
			for (int i = 0; i < managers.size(); ++i) {
				TaskManager manager = managers.get(i).get();
				if (manager != null) {
					manager.shutdown();
				} else {
					// i-- keeps the index on the element shifted into this slot.
					managers.remove(i--);
				}
			}
			if (clear) {
				managers.clear();
			}
		}
	}
	
	private static boolean idle() {
		synchronized (managers) {
			for (int i = 0; i < managers.size(); ++i) {
				TaskManager manager = managers.get(i).get();
				if (manager != null) {
					if (manager.count() > 0)
						return false;
				} else {
					managers.remove(i--);
				}
			}
			return true;
		}
	}
}
