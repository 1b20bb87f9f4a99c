/*
 * Builds the children of the thread-tree root on demand from a JDI virtual machine: one group node
 * per top-level thread group when no thread is given, otherwise a single node leading to that
 * thread.
 */
package unnamed;

import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;

import java.util.List;

import javax.swing.tree.TreeNode;

public class ThreadGroupChildren extends LazyTreeNode
{
  public VirtualMachine vm;
  /**
   * Null means every top-level group is listed.
   */
  public ThreadReference thread = null;

  public ThreadGroupChildren(VirtualMachine vm, ThreadReference thread)
  {
    this.vm = vm;
    this.thread = thread;
  }

  public TreeNode[] getChildren()
  {
    TreeNode[] threads = null;

    if (thread == null)
    {
      // show all threads
      List groups = vm.topLevelThreadGroups();
      // With no top-level groups the result is an empty array.
      threads = new TreeNode[groups.size()];

      for (int i = 0; i < threads.length; i++)
      {
        threads[i] = new ThreadGroupTreeNode((ThreadGroupReference)groups.get(i), null);
      }
    }
    else
    {
      try
      {
        threads = new TreeNode[1];

        if (thread.threadGroup() != null)
        {
          threads[0] = new ThreadGroupTreeNode(thread.threadGroup(), thread);
        }
        else
        {
          threads[0] = new ThreadTreeNode(thread);
        }
      }
      catch (ObjectCollectedException e)
      {
        // If the thread's object was collected, a single error node takes the child's place.
        threads = new TreeNode[]{new ErrorTreeNode("Invalid thread")};
      }
    }

    return threads;
  }

  public String toString()
  {
    return "<Thread Groups>";
  }
}
