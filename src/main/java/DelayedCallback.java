import java.util.Timer;
import java.util.TimerTask;

/**
 * One-shot timer task that calls back a listener after a short delay.
 */
public final class DelayedCallback extends TimerTask {

	/**
	 * Reuse the timer.
	 */
	private static Timer timer = new Timer();

	/**
	 * Result listener.
	 */
	private ResultListener listener;

	/**
	 * Callback tag id.
	 */
	private int tag;

	/**
	 *  Creates a task for the given listener and tag.
	 ******************************************************************
	 */
	public DelayedCallback(ResultListener observer, int tag) {
		this.listener = observer;
		this.tag = tag;
	}

	/**
	 * Schedules the listener callback as a one-shot timer task that runs after 500 ms.
	 * @param timeout Not used.
	 * @param observer Callback interface.
	 * @param tag Not used; the task gets tag 0.
	 * @return Reference to the packaged callback for unscheduling.
	 ******************************************************************
	 */
	public static DelayedCallback scheduleTask(long timeout, ResultListener observer, int tag) {
		DelayedCallback task = new DelayedCallback(observer, 0);

		/*** Ensure timer is created. */
		try {
			if (timer == null) {
				timer = new Timer();
			}
			timer.schedule(task, 500);
		}
		catch (Exception e) {
			// A cancelled Timer throws on schedule, so it is replaced and the task is scheduled
			// again; a second failure reaches the caller.
			timer = null;
			timer = new Timer();
			timer.schedule(task, 500);
		}

		return task;
	}

	/** Executes the task. */
	public final void run() {
		// Runs on the timer's single background thread, which all tasks share, so a slow
		// onResult delays the others.
		this.listener.onResult();
	}
}
