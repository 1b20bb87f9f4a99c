/*
 * Packages one deferred launch for Workspace: it holds the workspace, the breakpoint-debugging
 * flag and either a ready DebuggerManager or ProcParams, and on run passes them to the matching
 * runProcess overload. Workspace.launch enqueues it on the current process thread's queue.
 */
package unnamed;

import com.cyrenia.together.impl.debugger.process.ProcParams;

public class ProcessLauncher
implements Runnable
{
    public DebuggerManager process;
    public ProcParams params;
    public boolean flag;
    public final Workspace outer;

    public ProcessLauncher(Workspace workspace, DebuggerManager debugger, boolean flag)
    {
        outer = workspace;
        process = debugger;
        this.flag = flag;
    }

    public ProcessLauncher(Workspace workspace, ProcParams params, boolean flag)
    {
        outer = workspace;
        this.params = params;
        this.flag = flag;
    }

    public void run()
    {
        if (process != null)
        {
            outer.runProcess(process, flag);
        } else
        {
            outer.runProcess(params, flag);
        }
    }
}
