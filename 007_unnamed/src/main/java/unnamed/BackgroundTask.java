/*
 * Runs compute() on one worker thread made in the constructor and hands back its result; after
 * compute returns, onDone runs on the Swing event thread. The worker sits in a TaskThreadHolder
 * whose synchronized methods let callers and the worker share it, and TaskRunnable stores the
 * result and clears the holder when compute ends, so a null thread means finished or cancelled.
 * Callers construct the task, call start(), then poll isRunning() or block in getResult().
 */
package unnamed;

public abstract class BackgroundTask
{

    public Object result;
    public Thread thread;
    public TaskThreadHolder threadHolder;
    
    public BackgroundTask() {
        final Runnable onDone = new Runnable() {

            public void run()
            {
                onDone();
            }
        };
        TaskRunnable runner =
        new TaskRunnable(onDone, this);
        final Thread worker = new Thread(runner);
        
        threadHolder = new TaskThreadHolder() {

            public Thread thread;

            public synchronized void clear()
            {
                thread = null;
            }

            public synchronized Thread getThread()
            {
                return thread;
            }

            
            {
                thread = worker;
            }
        };
    }

    public static void storeResult(BackgroundTask task, Object obj)
    {
        task.setResult(obj);
    }

    public static TaskThreadHolder getThreadHolder(BackgroundTask task)
    {
        return task.threadHolder;
    }

    public abstract Object compute();

    public void onDone()
    {
    }

    // Waits for the worker thread to finish; null if interrupted while waiting
    public Object getResult()
    {
        // After each join the holder is read again; the worker clears it in a finally block before
        // it exits, so the next pass returns the stored result.
        do
        {
            Thread thread1 = threadHolder.getThread();
            if(thread1 == null)
                return result();
            try
            {
                thread1.join();
            }
            catch(InterruptedException ignored)
            {
                Thread.currentThread().interrupt();
                return null;
            }
        } while(true);
    }
    public synchronized Object result()
    {
        return result;
    }
    /**
     * Once cleared, isRunning is false and getResult returns at once, though an interrupted worker
     * may still store a result later.
     */
    public void cancel()
    {
        Thread thread1 = threadHolder.getThread();
        if(thread1 != null)
            thread1.interrupt();
        threadHolder.clear();
    }

    public boolean isRunning()
    {
        return threadHolder.getThread() != null;
    }
    private synchronized void setResult(Object obj)
    {
        result = obj;
    }

    public void start()
    {
        Thread thread1 = threadHolder.getThread();
        if(thread1 != null)
            thread1.start();
    }
}
