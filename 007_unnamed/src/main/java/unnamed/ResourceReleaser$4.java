package unnamed;

import com.cyrenia.together.service.command.Command;

/**
 * Waits for the process to exit, then hands the completion command to the scheduler. As a daemon
 * it never keeps the JVM alive.
 */
public final class ResourceReleaser$4 extends Thread {
    public ResourceReleaser$4(Command command, Process process) {
        this.command = command;
        this.process = process;

        setDaemon(true);
    }

    public void run() {
        try {
            this.process.waitFor();

            TaskScheduler.getInstance().execute(this.command);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final Command command;
    public final Process process;
}
