/*
 * Shows a thread group in the debugger tree. Its children are its subgroups followed by its
 * threads, or a single given thread when the node was built with a non-null thread. The label and
 * toString both come from the group's name.
 */
package unnamed;

import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.util.List;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * An implementation of DebugTreeNode for displaying a ThreadGroup.
 */
public class ThreadGroupTreeNode extends DebugTreeNode
{
    public ThreadGroupReference group = null;
    /**
     * When set, createChildNodes ignores the group's contents and returns a single node for this
     * thread.
     */
    public ThreadReference thread = null;  // Set if the only node should be a single thread

    /**
     * Creates a ThreadGroupTreeNode from a ThreadGroupReference.
     */
    public ThreadGroupTreeNode(ThreadGroupReference group, ThreadReference tr)
    {
        this.group = group;
        this.thread = tr;
    }

    /*
     * Implementation of DebugTreeNode
     */

    public Icon icon()
    {
        return DbgIcons.threadGroupIcon;
    }

    public ThreadGroupReference getGroup()
    {
        return group;
    }

    public String description()
    {
        return "";
    }

    public String displayName()
    {
        return groupName(true);
    }

    public TreeNode[] createChildNodes()
    {
        List             groups = null;
        List             threads = null;
        TreeNode[]       result;

        if (thread == null) {
            try {
                // Create nodes from child threads and threadGroups
                groups = group.threadGroups();
                threads = group.threads();
                // Subgroups fill the first slots and threads follow: with 2 groups and 3 threads
                // the array has 5 entries, with the threads at indexes 2 to 4.
                result = new TreeNode[groups.size() + threads.size()];
                for (int i = 0; i < groups.size(); i++) {
                    // Subgroup nodes get a null thread, so they list their full contents.
                    result[i] = new ThreadGroupTreeNode((ThreadGroupReference)groups.get(i), null);
                }
                for (int i = 0; i < threads.size(); i++) {
                    result[i + groups.size()] = new ThreadTreeNode((ThreadReference)threads.get(i));
                }
            }
            catch (ObjectCollectedException ee) {
                // A group already collected in the target VM gets a single error child instead of
                // an exception.
                result = new TreeNode[1];
                result[0] = new ErrorTreeNode("Invalid thread group");
            }
        }
        else {
            result = new TreeNode[1];
            result[0] = new ThreadTreeNode(thread);
        }

        return result;
    }

    /*
     * Public methods
     */

    /**
     * Returns the name of the ThreadGroup.
     */
    public String groupName(boolean formatted)
    {
        // The formatted flag is not used; the group's name is returned as is.
        return group.name();
    }

    public String toString()
    {
        return groupName(true);
    }
}
