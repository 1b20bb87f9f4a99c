package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Runs progress display updates on the event thread, at most one per interval: an update asked
 * for sooner waits, and only the newest waiting update runs.
 */
public class ProgressTimer implements ActionListener {
    public final long interval;
    /** When an update last ran (or the earliest time minus the interval the next one may run). */
    public long lastRunTime = 0;
    public Runnable pending = null;
    public Timer timer = null;

    public ProgressTimer(long interval) {
        this.interval = interval;
    }

    public synchronized void setLastRunTime(long time) {
        lastRunTime = time;
    }

    public synchronized void schedule(Runnable update) {
        boolean waiting = pending != null;
        pending = update;
        if (waiting)
            return;
        long wait = lastRunTime + interval - System.currentTimeMillis();
        if (wait <= 0) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    actionPerformed(null);
                }
            });
        } else {
            timer = new Timer((int) wait, this);
            timer.setRepeats(false);
            timer.start();
        }
    }

    public void actionPerformed(ActionEvent e) {
        Runnable update;
        synchronized (this) {
            update = pending;
            pending = null;
            timer = null;
            lastRunTime = System.currentTimeMillis();
        }
        if (update != null)
            update.run();
    }
}
