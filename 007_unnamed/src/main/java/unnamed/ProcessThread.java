package unnamed;

import java.util.Vector;

/**
 * A worker thread of the IDE that runs queued jobs one after another (the debugger queues its
 * process launches on it; BuildRunContext.getCurrentThread() finds it when code runs on it).
 */
public class ProcessThread extends Thread {

    /** The jobs waiting for the thread, first in first out. */
    public static class WorkQueue {
        public final Vector jobs = new Vector();

        public synchronized void enqueue(Runnable job) {
            jobs.addElement(job);
            notifyAll();
        }

        /** Waits for the next job. */
        public synchronized Runnable dequeue() throws InterruptedException {
            while (jobs.isEmpty())
                wait();
            Runnable job = (Runnable) jobs.elementAt(0);
            jobs.removeElementAt(0);
            return job;
        }

        public synchronized boolean isEmpty() {
            return jobs.isEmpty();
        }
    }

    public final WorkQueue queue = new WorkQueue();
    public volatile boolean stopped = false;

    public ProcessThread(String name) {
        super(name);
        setDaemon(true);
    }

    public ProcessThread() {
        this("ProcessThread");
    }

    public WorkQueue getQueue() {
        return queue;
    }

    /** Runs the queued jobs until stopped; a failing job does not end the thread. */
    public void run() {
        while (!stopped) {
            Runnable job;
            try {
                job = queue.dequeue();
            } catch (InterruptedException e) {
                if (stopped)
                    return;
                continue;
            }
            try {
                job.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void shutdown() {
        stopped = true;
        interrupt();
    }
}
