/*
 * Base class for build tasks that hold a build context, a target and the running process, and that
 * stop a still-running process before a new build starts. setup stores the context and target, and
 * subclasses supply the panel and the begin, execute and end steps. When beforeBuild runs,
 * ensureStopped asks the user to confirm terminating an active process. A refusal throws
 * CloseAbortException; consent terminates the process and clears the field.
 */
package unnamed;

import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;

import javax.swing.JComponent;

public abstract class AbstractBuildTask extends BuildListenerAdapter
{
    public BuildContext        context;
    public BuildProcess       process;
    public BuildTarget        target;

    public boolean confirmTermination()
    {
        IdeWindowManager wm = IdeWindowManagerAccess.getWindowManager();
        String ret = wm.showConfirmDialog( BuildContext.getInstance().getFrame(), "Process is still active",
                "Terminate building '" + target.getName() + "'?",
                IdeButtonType.OK_CANCEL_BUTTONS );
        // The dialog's reply is compared with "ok", and any other reply counts as declining to
        // terminate.
        return ret == "ok";
    }

    public abstract JComponent createPanel();

    public BuildContext getContext()
    {
        return context;
    }

    public BuildProcess getProcess()
    {
        return process;
    }

    public BuildTarget getTarget()
    {
        return target;
    }

    public void beforeBuild( BuildContext context ) throws CloseAbortException
    {
        ensureStopped();
    }

    public void beforeTarget( BuildContext context, BuildTarget target ) throws CloseAbortException
    {
    }

    public abstract void begin();

    public abstract void execute();

    public abstract void end();

    public void reportMessage( String msg )
    {
    }

    public void setup( BuildContext context, BuildTarget target )
    {
        this.context = context;
        this.target = target;
    }

    public void terminateProcess()
    {
        if ( process != null )
        {
            try
            {
                process.terminate();
                // The field is cleared only after terminate returns normally, so a later
                // ensureStopped sees no process and does not ask again.
                process = null;
            }
            catch ( NullPointerException ex )
            {
            }
        }
    }

    public void ensureStopped() throws CloseAbortException
    {
        if ( getProcess() == null )
        {
            return;
        }
        else if ( !confirmTermination() )
        {
            // Declining leaves the process running and throws CloseAbortException to the caller
            // instead of terminating it.
            throw new CloseAbortException();
        }
        terminateProcess();
    }

}
