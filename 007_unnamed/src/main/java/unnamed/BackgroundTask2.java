/*
 * Runs compute() on a dedicated worker thread, stores its result, and then calls onComplete on the
 * Swing event thread. The constructor wraps the work in a CompletionRunnable. That runnable stores
 * the value and clears the ThreadHolder when compute ends. awaitResult and isRunning treat a
 * cleared holder as finished.
 */
package unnamed;

public abstract class BackgroundTask2  {
    public ThreadHolder holder;
    public Object value;
    public Thread worker;

    public abstract Object compute();

    public BackgroundTask2() {
        // The thread is created here but not started. start must be called once to launch it.
        CompletionRunnable target = new CompletionRunnable(new Runnable() {
            public void run() {
                onComplete();
            }
        }, this);

        Thread thread = new Thread(target);
        this.holder = new ThreadHolder(thread);
    }

    public static void setValue(BackgroundTask2 task, Object result) {
        task.storeValue(result);
    }

    public static ThreadHolder getHolder(BackgroundTask2 task) {
        return task.holder;
    }

    public void onComplete() {
    }

    /**
     * Joins the worker, then re-reads the holder until it is cleared, and only then returns the
     * stored value. If interrupted, it restores the interrupt flag and returns null.
     */
    public Object awaitResult() {
        while (true) {
            Thread thread = this.holder.getThread();
            if (thread == null) {
                return getValue();
            }

            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    public synchronized Object getValue() {
        return this.value;
    }

    private synchronized void storeValue(Object result) {
        this.value = result;
    }

    /**
     * Does nothing once the holder has been cleared by completion or cancel.
     */
    public void start() {
        Thread thread = this.holder.getThread();
        if (thread != null) {
            thread.start();
        }
    }

    /**
     * Clears the holder at once, so awaitResult and isRunning report the task as finished even
     * while compute may still be running.
     */
    public void cancel() {
        Thread thread = this.holder.getThread();
        if (thread != null) {
            thread.interrupt();
        }
        this.holder.clear();
    }

    public boolean isRunning() {
        if (this.holder.getThread() != null) {
            return true;
        }
        return false;
    }

    /**
     * Guards the worker reference with its own lock. null means finished or cancelled.
     */
    static class ThreadHolder {
        public Thread thread;

        public ThreadHolder(Thread thread) {
            this.thread = thread;
        }

        public synchronized Thread getThread() {
            return this.thread;
        }

        public synchronized void clear() {
            this.thread = null;
        }
    }
}
