package unnamed;

import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicatorAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.project.ProjectAccess;

import java.io.IOException;

public final class OpenProjectCommand extends UndoNormalCommand {

    public final IdeProject project;

    public OpenProjectCommand(IdeProject ideproject) {
        project = ideproject;
    }

    /**
     * A veto or I/O failure is only printed to stdout; the result is always null.
     */
    public Object execute() {
        try {
            // A progress indicator is started with a count of one step before the project is
            // opened.
            IdeProgress ideprogress = IdeProgressIndicatorAccess.getProgressIndicator().
                    start(ProjectAccess.getProject(),
                            false, 20, null, 0);
            ideprogress.setStep("Opening project");
            ideprogress.setCount(1);
            project.open();
        } catch (VetoException vetoexception) {
            System.out.println((new StringBuffer("Cannot open project: ")).
                    append(vetoexception).toString());
        } catch (IOException ioexception) {
            System.out.println((new StringBuffer("Cannot open project: ")).
                    append(ioexception).toString());
        }
        return null;
    }

    public String getName() {
        return "open project";
    }


}
