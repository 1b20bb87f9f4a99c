/*
 * Keeps the started timers in one shared list that a single daemon thread serves. add and end
 * change the list under this object's lock and wake the thread. run finds a task that is due,
 * reschedules or drops it, and then calls the client's timerEvent outside the lock.
 */
package beltador.util;

import java.util.Vector;

/**
 * The shared daemon thread behind <code>Timer</code>: it keeps the started timers, waits until
 * the earliest is due, tells its client, and starts a repeating timer again.
 */
class TimerTasks extends Thread {

    /** One started timer. */
    private static class Task {
        TimerClient client;
        int eventId;
        long delay;
        boolean repeat;
        long due;
    }

    private Vector myTasks = new Vector();

    TimerTasks() {
        super("beltador.util.Timer");
        setDaemon(true);
    }

    synchronized void add(TimerClient client, int eventId, long delay, boolean repeat) {
        // Starting a timer again with the same client and id replaces the earlier one instead of
        // adding a second.
        end(client, eventId);
        Task task = new Task();
        task.client = client;
        task.eventId = eventId;
        task.delay = delay;
        task.repeat = repeat;
        task.due = System.currentTimeMillis() + delay;
        myTasks.addElement(task);
        notifyAll();
    }

    synchronized void end(TimerClient client, int eventId) {
        // Walking backwards lets removeElementAt drop an entry without skipping the one after it.
        for (int i = myTasks.size() - 1; i >= 0; i--) {
            Task task = (Task)myTasks.elementAt(i);
            if (task.client == client && task.eventId == eventId) {
                myTasks.removeElementAt(i);
            }
        }
        notifyAll();
    }

    public void run() {
        while (true) {
            Task fired = null;
            synchronized (this) {
                long now = System.currentTimeMillis();
                // Zero means no pending task was seen, and wait(0) then sleeps until add or end
                // notifies.
                long wait = 0;
                for (int i = 0; i < myTasks.size(); i++) {
                    Task task = (Task)myTasks.elementAt(i);
                    if (task.due <= now) {
                        fired = task;
                        break;
                    }
                    if (wait == 0 || task.due - now < wait) {
                        wait = task.due - now;
                    }
                }
                if (fired == null) {
                    try {
                        wait(wait);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                if (fired.repeat) {
                    // A repeating zero delay becomes one millisecond, so now 1000 gives a due time
                    // of 1001.
                    fired.due = now + Math.max(fired.delay, 1);
                } else {
                    myTasks.removeElement(fired);
                }
            }
            // This call runs after the lock is released, so other threads can add or end timers
            // while the client runs.
            fired.client.timerEvent(fired.eventId);
        }
    }
}
