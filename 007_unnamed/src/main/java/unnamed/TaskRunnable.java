/*
 * Worker body for a BackgroundTask: stores compute()'s result, clears the task's thread holder
 * even if compute throws, then posts the callback to the Swing event thread.
 */
package unnamed;

import javax.swing.SwingUtilities;

public final class TaskRunnable implements Runnable
{
	public final Runnable callback;
    public final BackgroundTask owner;

    public void run()
    {
        try
        {
            BackgroundTask.storeResult(owner, owner.compute());
        }
        finally
        {
            BackgroundTask.getThreadHolder(owner).clear();
        }
        SwingUtilities.invokeLater(callback);
    }

    
    public TaskRunnable(Runnable callback, BackgroundTask task)
    {
        this.callback = callback;
        this.owner = task;
    }
}
