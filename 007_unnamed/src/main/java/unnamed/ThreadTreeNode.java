/*
 * Shows a thread in the debugger tree, with its stack frames as children, an icon chosen from its
 * status, and a popup action for making it the stepping thread. The status is read once in the
 * constructor, so the icon reflects the thread's state when the node was created. Frames are
 * fetched from the thread each time createChildNodes runs.
 */
package unnamed;

import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * An implementation of DebugTreeNode for threads.
 */
public class ThreadTreeNode extends DebugTreeNode
{
    public ThreadReference thread;
    /**
     * Stays 0 when the node is built with a null thread.
     */
    public int status;

    /**
     * Creates a ThreadTreeNode from a ThreadReference.
     */
    public ThreadTreeNode(ThreadReference tr)
    {
        thread = tr;
        if (thread != null) {
            status = tr.status();
        }
    }

    public Icon icon()
    {
        DebugProcess debugProcess = DebuggerManager.getManagerFor(thread.virtualMachine()).getDebugProcess();

        // The order sets precedence: the process's suspended thread gets the current-thread icon
        // whatever its status, then come running, zombie, and monitor or wait, and any other
        // status gets the plain icon.
        if (thread.equals(debugProcess.getSuspendedThread()))
            return DbgIcons.currentThreadIcon;
        else if (status == ThreadReference.THREAD_STATUS_RUNNING)
            return DbgIcons.runningThreadIcon;
        else if (status == ThreadReference.THREAD_STATUS_ZOMBIE)
            return DbgIcons.zombieThreadIcon;
        else if (status == ThreadReference.THREAD_STATUS_MONITOR || status == ThreadReference.THREAD_STATUS_WAIT)
            return DbgIcons.waitingThreadIcon;
        else
            return DbgIcons.threadIcon;
    }


    public CommandActionGroup buildPopupActions(DebuggerManager dbgManager, BaseTree tree)
    {
	DebugProcess debugProcess = dbgManager.getDebugProcess();
	CommandActionGroup actions = new CommandActionGroup();
        ThreadReference suspendedThread = debugProcess.getSuspendedThread();

        // The action is offered only while the process is paused and this thread is not the
        // suspended one; otherwise the group stays empty, which DebugTreeTable treats as no row
        // actions.
        if (debugProcess.isPaused())
	    if ( !thread.equals(suspendedThread) ) {
		actions.addAction(new AbstractAction()
		    {
			public DebugProcess process = debugProcess;
			{
			    putValue(SHORT_DESCRIPTION, "Set Stepping Thread");
			    putValue(SMALL_ICON, DbgIcons.steppingThreadIcon);
			}

			public void actionPerformed(ActionEvent ee)
			{
			    // Passes this node's thread to the process captured when the menu was built.
			    process.suspendThread(thread);
			}
		    });
	    }
	   
	return actions;
    }

    /*
     * Implementation of DebugTreeNode
     */

    public String description()
    {
        return "";
    }

    public ThreadReference getThread()
    {
        return thread;
    }

    public String displayName()
    {
        return threadName(true);
    }

    public TreeNode[] createChildNodes()
    {
        List       frames;
        TreeNode[] result;

        // A node without a thread has no children.
        if (thread == null)
            return new TreeNode[0];
        try {
            frames = thread.frames();
            result = new TreeNode[frames.size()];

            for (int i = 0; i < result.length; i++) {
                // One StackFrameNode per frame, in the order that frames returns them.
                result[i] = new StackFrameNode((StackFrame)frames.get(i));
            }

        }
        catch (IncompatibleThreadStateException ee) {
            // JDI throws this when the thread is not suspended, so such a thread shows no frames.
            result = new TreeNode[0];
        }
        catch (ObjectCollectedException ee) {
            // A thread already collected in the target VM gets a single error child.
            result = new TreeNode[1];
            result[0] = new ErrorTreeNode("Invalid thread");
        }
        
        return result;
    }

    /*
     * Public methods
     */

    /**
     * Returns the name of the thread.
     */
    public String threadName(boolean formatted)
    {
        // The formatted flag is ignored.
        return thread.name();
    }

    public String toString()
    {
        return threadName(true);
    }
}
