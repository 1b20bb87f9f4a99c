package unnamed;

import com.cyrenia.together.service.application.ApplicationAccess;

/**
 * Ends the application when the task scheduler runs it: queued after a script run without a GUI
 * (-script:<module>), so the process ends when the script has finished.
 */
public class ShutdownCommand extends Task {

    public Object execute() {
        ApplicationAccess.getApplication().stop();
        return null;
    }

    public String getName() {
        return "shutdown";
    }
}
