package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Runs a scheduled Runnable no more often than once per delay interval.
 */
public class DelayedRunner {

/**
 * Shared Runnable posted to the Swing event thread while a task is pending.
 */
public Runnable scheduler = new SchedulerTask();
public long lastRunTime = 0;
public long delayMillis;
public Runnable pendingTask;

public DelayedRunner(long delayMillis) {
  this.delayMillis = delayMillis;
}

// True if the last run lies more than the delay interval in the past.
private boolean isExpired() {
  // Example: with a 500 ms delay at time 10000, expired only if the last run was before 9500.
  return lastRunTime < System.currentTimeMillis() - getWaitMillis();
}

/**
 * Stores l minus the delay, so a run counts as due once l has passed.
 */
public void setLastRunTime(long l) {
  lastRunTime = l - getWaitMillis();
}

// Executes the pending Runnable task.
private synchronized void runPending() {
  Runnable r = pendingTask;
  pendingTask = null;
  // Stamped both before and after the run so a slow task still counts its whole duration.
  lastRunTime = System.currentTimeMillis();
  if (r != null)
    r.run();
  lastRunTime = System.currentTimeMillis();
}

// The delay interval between consecutive executions of the Runnable.
public long getWaitMillis() {
  return delayMillis;
}

// Schedules the given Runnable for the next execution.
public synchronized void schedule(Runnable r) {
  // Only the first pending task starts the scheduler; later calls just replace the task, so only
  // the latest runs.
  boolean start = pendingTask == null;
  pendingTask = r;
  if (isExpired()) {
    runPending();
  } else if (start) {
    SwingUtilities.invokeLater(scheduler);
  }
}

// Inner Classes, Interfaces and Enumerations *******************

class SchedulerTask implements Runnable, ActionListener {

  public ActionListener noOpListener = new NoopActionListener();
  /**
   * Placeholder delay and no-op listener; the real delay is set before each restart.
   */
  public Timer timer = new Timer(Integer.MAX_VALUE, noOpListener);

  // Runs the pending task if the interval has passed; otherwise restarts
  // the timer with the remaining delay.
  public void run() {
    if (isExpired()) {
      runPending();
    } else {
      // Example: last run at 9800 with a 500 ms delay and now 10000 gives a 300 ms wait; a
      // negative wait becomes 0.
      long actionTime = lastRunTime + delayMillis;
      long delay = actionTime - System.currentTimeMillis();
      if (delay < 0)
        delay = 0;
      timer.setInitialDelay((int) delay);
      timer.setRepeats(false);
      timer.addActionListener(this);
      timer.restart();
    }
  }

  // Called by the timer; continues on the Swing event thread.
  public void actionPerformed(ActionEvent e) {
    // Detached so the listener is never added twice on a later restart.
    timer.removeActionListener(this);
    SwingUtilities.invokeLater(this);
  }

}

}
