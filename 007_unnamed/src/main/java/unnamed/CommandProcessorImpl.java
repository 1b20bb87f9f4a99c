package unnamed;

import com.cyrenia.together.service.application.Application;
import com.cyrenia.together.service.application.ApplicationAccess;

import com.cyrenia.component.update.Activatable;
import com.cyrenia.component.update.UpdateManagerAccess;

import com.cyrenia.together.service.command.Command;
import com.cyrenia.component.update.UpdateManager;
import com.cyrenia.util.service.undo.Undoer;

import java.util.Vector;

/**
 * The IDE's command processor: commands and runnables handed to it are queued and run one after
 * another on its own command thread, and its listeners are told as each command is queued, run
 * and done, and when the queue is empty. Made at start-up by CommandProcessorAddin, it becomes the
 * TaskScheduler instance.
 */
public class CommandProcessorImpl extends TaskScheduler implements Runnable {
    /** Queued Command and Runnable objects, oldest first. */
    public Vector queue = new Vector();
    public Vector listeners = new Vector();
    /** While above 0 queued work waits (a batch of commands is being put together). */
    public int batchDepth = 0;
    public boolean updating = false;
    public Thread commandThread;
    public UpdateManager updateManager;
    public Undoer undoer = new CommandUndoer();
    /** The lock the command thread waits on; its text names the wait in thread dumps. */
    public final Object lock = new CommandThreadLock();

    public CommandProcessorImpl() {
        TaskScheduler.setInstance(this);
        commandThread = new Thread(this, "Command thread");
        // Without a GUI nothing else keeps the process alive: the command thread runs the script
        // and the ShutdownCommand queued after it ends the process.
        Application application = ApplicationAccess.getApplication();
        commandThread.setDaemon(application == null || application.isGUIEnabled());
        commandThread.start();
    }

    public static Vector getQueue(CommandProcessorImpl processor) {
        return processor.queue;
    }

    public void execute(Command command) {
        synchronized (lock) {
            queue.addElement(command);
            lock.notifyAll();
        }
        fire(1, command);
    }

    public void invokeLater(Runnable task) {
        synchronized (lock) {
            queue.addElement(task);
            lock.notifyAll();
        }
    }

    /** Commands running now, one inside the other; the outermost one is a transaction. */
    public int running = 0;

    /**
     * Runs the command at once in the calling thread and returns its result; the outermost
     * command is a transaction: its start, completing (the model writes its changed files) and
     * completion are told around it. The event thread runs commands at once too (an action's
     * status, a drawn link's check), beside the command thread's: the count is kept under the
     * lock and falls to 0 only once the completion is told, and the command thread starts no
     * queued command while it is above 0, so no transaction completes while another thread's
     * command still changes the model.
     */
    public Object runCommand(Command command) {
        if (undoer instanceof CommandUndoer)
            ((CommandUndoer) undoer).commandStarting(command);
        boolean first;
        synchronized (lock) {
            first = running++ == 0;
        }
        if (first)
            fire(2, command);
        try {
            fire(3, command);
            Object result = command.execute();
            fire(4, command);
            return result;
        } finally {
            boolean last;
            synchronized (lock) {
                last = running == 1;
                if (!last)
                    running--;
            }
            if (last) {
                try {
                    fire(5, command);
                    fire(6, command);
                } finally {
                    synchronized (lock) {
                        running--;
                        lock.notifyAll();
                    }
                }
            }
        }
    }

    public void run() {
        while (true) {
            Object next;
            synchronized (lock) {
                // waits for work, and while a command run at once on another thread is open (runCommand)
                while (queue.isEmpty() || batchDepth > 0 || running > 0) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                next = queue.elementAt(0);
                queue.removeElementAt(0);
                updating = true;
            }
            try {
                if (next instanceof Command)
                    runCommand((Command) next);
                else
                    ((Runnable) next).run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                boolean empty;
                synchronized (lock) {
                    updating = false;
                    empty = queue.isEmpty();
                }
                if (empty)
                    fire(9, null);
            }
        }
    }

    public boolean isUpdating() {
        return updating;
    }

    public boolean isSuspended() {
        return batchDepth > 0;
    }

    /** Holds queued work back until the matching endBatch. */
    public void beginBatch() {
        synchronized (lock) {
            batchDepth++;
        }
    }

    public void endBatch() {
        synchronized (lock) {
            if (batchDepth > 0)
                batchDepth--;
            lock.notifyAll();
        }
    }

    public void addListener(CommandListener listener) {
        if (!listeners.contains(listener))
            listeners.addElement(listener);
    }

    public void removeListener(CommandListener listener) {
        listeners.removeElement(listener);
    }

    /** Tells every listener about a command; kind is one of CommandEventImpl's kinds 1 to 9. */
    public void fire(int kind, Command command) {
        Vector l = (Vector) listeners.clone();
        for (int i = 0; i < l.size(); i++)
            new CommandEventImpl(this, kind, command).dispatch((CommandListener) l.elementAt(i));
    }

    /**
     * Made on first use from the installed update manager factory; the updates it asks for run
     * on the command thread, after the work already queued.
     */
    public UpdateManager getUpdateManager() {
        if (updateManager == null && UpdateManagerAccess.getUpdateManagerFactory() != null)
            updateManager = UpdateManagerAccess.getUpdateManagerFactory().createUpdateManager(new Activatable() {
                public void activate() {
                    invokeLater(new Runnable() {
                        public void run() {
                            updateManager.performUpdate();
                        }
                    });
                }
            });
        return updateManager;
    }

    public void setUpdateManager(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    public Undoer getUndoer() {
        return undoer;
    }

    public void setUndoer(Undoer undoer) {
        this.undoer = undoer;
    }

    /**
     * Its toString text serves as the label of this object.
     */
    public static final class CommandThreadLock {

        public String toString() {
            return "Waiting for command thread";
        }

    }

    /**
     * Deferred command that only queues the runnable on the processor's queue; running it happens
     * elsewhere.
     */
    public static final class QueueRunnableCommand extends AbstractCommand {

        public final Runnable runnable;
        public final CommandProcessorImpl commandProcessor;

        public QueueRunnableCommand(Runnable runnable, CommandProcessorImpl commandProcessor) {
            this.runnable = runnable;
            this.commandProcessor = commandProcessor;
        }

        public Object execute() {
            CommandProcessorImpl.getQueue(commandProcessor).add(runnable);
            return null;
        }

    }
}
