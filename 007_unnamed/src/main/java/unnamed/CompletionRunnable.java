/*
 * Runs a BackgroundTask2's compute on the worker thread, stores its result and clears the task's
 * thread holder. It then queues the completion callback on the Swing event thread.
 */
package unnamed;

import javax.swing.SwingUtilities;

public final class CompletionRunnable implements Runnable {
    public final Runnable callback;
    public final BackgroundTask2 task;

    public CompletionRunnable(Runnable callback, BackgroundTask2 task) {
        this.callback = callback;
        this.task = task;
    }

    public void run() {
        try {
            BackgroundTask2.setValue(task, task.compute());
        } finally {
            // The holder is cleared even if compute throws, so waiters stop. The callback below is
            // queued only when compute returns normally.
            BackgroundTask2.getHolder(task).clear();
        }

        SwingUtilities.invokeLater(callback);
    }
}
