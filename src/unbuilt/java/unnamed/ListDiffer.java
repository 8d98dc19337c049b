/*
 * Keeps the current list for an adapter and applies new lists through submitList. The simple cases
 * are the same list, clearing to null, or the first non-null list. These are reported to
 * updateCallback at once as a range removal or insertion. Otherwise the old and new lists go to an
 * f4 that runs on the ExecutorService held in workerConfig. readOnlyList is set to an unmodifiable
 * view of the new list, or to the empty list.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public final class ListDiffer {
	
	public ListDiffer(ResultHolder2 updateCallback, ResultHolder2 workerConfig) {
		super();
		
		this.updateCallback = updateCallback;
		this.workerConfig = workerConfig;
		this.listeners = new CopyOnWriteArrayList();
		this.readOnlyList = Collections.EMPTY_LIST;
		this.differ = ListDiffer.DEFAULT_DIFFER;
	}
	
	public static final DiffDispatcher DEFAULT_DIFFER = new DiffDispatcher();
	
	public final ResultHolder2 updateCallback;
	public final ResultHolder2 workerConfig;
	public final DiffDispatcher differ;
	public final CopyOnWriteArrayList listeners;
	
	public List list;
	public List readOnlyList;
	public int maxScheduledGeneration;
	
	public final void dispatchCallbacks(ScrollToTopRunnable commitCallback) {
		// Listeners are visited but not notified
		for (d10 listener: (Iterable<d10>) this.listeners) {
			ChatsAdapter listAdapter = listener.a;
		}
		if (commitCallback != null) {
			commitCallback.run();
		}
	}
	
	public final void submitList(List newList, ScrollToTopRunnable commitCallback) {
		// Each call bumps maxScheduledGeneration, and in the background case the new value is
		// handed to f4.
		int runGeneration = ++this.maxScheduledGeneration;
		if (newList == this.list) {
			if (commitCallback != null) {
				commitCallback.run();
			}
		} else {
			ResultHolder2 updateCallback = this.updateCallback;
			// list is non-null here, because a null list would have matched the null newList in
			// the identity check above.
			if (newList == null) {
				int countRemoved = this.list.size();
				this.list = null;
				this.readOnlyList = Collections.EMPTY_LIST;
				updateCallback.removeRange(0, countRemoved);
				dispatchCallbacks(commitCallback);
			} else if (this.list == null) {
				this.list = newList;
				this.readOnlyList = Collections.unmodifiableList(newList);
				updateCallback.insertRange(0, newList.size());
				dispatchCallbacks(commitCallback);
			} else {
				ResultHolder2 backgroundThreadExecutor = this.workerConfig;
				List oldList = this.list;
				Runnable runnable = new f4(this, oldList, newList, runGeneration, commitCallback);
				((ExecutorService) backgroundThreadExecutor.payload).execute(runnable);
			}			
		}
	}
	
}
