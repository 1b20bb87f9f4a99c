/*
 * Shows the debugged program's threads in thread-group order, either all of them or only the
 * suspended thread, inside a DebugTreeTableView. The mode is stored in the project's
 * show-current-thread-only setting. The toggle actions flip that setting, loadShowAllFlag copies
 * it into showAll, and refresh rebuilds the root as a ThreadGroupChildren, limited to the
 * suspended thread when showAll is true. selectThread then walks the same group layout to find,
 * expand and select a thread's node.
 */
package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ThreadTreeView extends DebugTreeTableView
{
  public ActionPopupMenu actionBar;

  /**
   * If <code>true</code> then only the current thread is displayed, otherwise - all threads.
   */
  public boolean showAll = false;

  /**
   * The manager is set before loadShowAllFlag, which reads the project through it; the actions are
   * built last.
   */
  public ThreadTreeView(DebuggerManager breakpoint)
  {
    super();
    setDebuggerManager(breakpoint);
    loadShowAllFlag();
    initActions();
  }

  public static void refreshFromProject(ThreadTreeView view)
  {
    view.loadShowAllFlag();
  }

  /**
   * An anonymous subclass with no overrides, so NodeTableModel's three columns are used unchanged.
   */
  public NodeTableModel createModel(LazyTreeNode node)
  {
    return new NodeTableModel(node)
    {
    };
  }

  public CommandActionGroup createActions()
  {
    CommandActionGroup actions = new CommandActionGroup();

    // The label, icon and enabled state are chosen once, in the instance initializer, from the
    // setting and suspension state at creation time.
    actions.addAction(new AbstractAction()
    {
      {
        if (getDebuggerManager().getProject().isShowCurrentThreadOnly())
        {
          putValue(SHORT_DESCRIPTION, "Show All Threads");
          putValue(SMALL_ICON, DbgIcons.icon94); // show all threads
        }
        else
        {
          putValue(SHORT_DESCRIPTION, "Show Current Thread Only");
          putValue(SMALL_ICON, DbgIcons.icon93); // show current thread only
        }

        setEnabled(getDebuggerManager().isSuspendedWithFrame());
      }

      // Flips the setting, copies it into showAll and then rebuilds the tree; the copy must come
      // first because refresh reads showAll.
      public void actionPerformed(ActionEvent e)
      {
        getDebuggerManager().getProject().setShowCurrentThreadOnly(!getDebuggerManager().getProject().isShowCurrentThreadOnly());
        refreshFromProject(ThreadTreeView.this);
        ThreadTreeView.this.refresh();
      }
    });

    return actions;
  }

  /**
   * Returns <code>true</code> if only the current thread should be displayed.
   *
   * @return <code>true</code> if only the current thread should be shown.
   */
  public boolean isShowAll()
  {
    return showAll;
  }

  public ActionPopupMenu getActionBar()
  {
    return actionBar;
  }

  private void initActions()
  {
    CommandActionGroup actions = new CommandActionGroup();

    actions.addAction(new DescribedAction("Show current thread/frame",
      '\0', "Show current thread's call stack", DbgIcons.currentFrameIcon)
    {
      public void actionPerformed(ActionEvent e)
      {
        getDebuggerManager().showSelectedFrame();
      }

      public void onValueChanged(Object target)
      {
        setEnabled(getDebuggerManager().isSuspendedWithFrame());
      }
    });

    actions.addAction(new DescribedAction("Show current thread only",
      '\0', "", DbgIcons.icon93) // show current thread only
    {
      public void actionPerformed(ActionEvent e)
      {
        // Does nothing unless the program is suspended with a frame, the same condition that
        // enables the action.
        if (!getDebuggerManager().isSuspendedWithFrame())
        {
          return;
        }

        getDebuggerManager().getProject().setShowCurrentThreadOnly(!getDebuggerManager().getProject().isShowCurrentThreadOnly());
        refreshFromProject(ThreadTreeView.this);
        ThreadTreeView.this.refresh();
      }

      // The label names the mode a click switches to, so it reads "Show All Threads" while only
      // the current thread is shown.
      public void onValueChanged(Object target)
      {
        if (getDebuggerManager().getProject().isShowCurrentThreadOnly())
        {
          putValue(SHORT_DESCRIPTION, "Show All Threads");
          setSmallIcon(DbgIcons.icon94); // show all threads
        }
        else
        {
          putValue(SHORT_DESCRIPTION, "Show Current Thread Only");
          setSmallIcon(DbgIcons.icon93); // show current thread only
        }

        setEnabled(getDebuggerManager().isSuspendedWithFrame());
      }
    });

    actionBar = new ActionPopupMenu(DebuggerEnvironment.getInstance());
    actionBar.setActions(actions);
  }

  private void loadShowAllFlag()
  {
    // showAll takes the show-current-thread-only setting as it is, so true means only the current
    // thread is shown.
    setShowAll(debuggerManager.getProject().isShowCurrentThreadOnly());
  }

  public static String describeLocation(Location location)
  {
    if (location == null)
    {
      return "";
    }

    String sourceName;

    try
    {
      sourceName = location.sourceName();
    }
    catch (AbsentInformationException e)
    {
      sourceName = "<no source info>";
    }

    StringBuffer result = new StringBuffer();
    result.append(location.method().name());
    result.append("() : ");
    result.append(location.declaringType().name());
    result.append(", ");
    result.append(sourceName);
    result.append(", ");
    result.append(location.lineNumber());

    return result.toString();
  }

  public void refresh()
  {
    // Needs a root already in place, such as the one initialize sets; the old root is cleared
    // before it is replaced.
    rootNode.clear();

    // With showAll true the root is limited to the suspended thread; otherwise null makes it list
    // every top-level group.
    ThreadReference showThread = showAll ? debuggerManager.getDebugProcess().getSuspendedThread() : null;
    setRoot(new ThreadGroupChildren(debuggerManager.getVirtualMachine(), showThread));

    super.refresh();
  }

  public void setShowAll(boolean showAll)
  {
    this.showAll = showAll;
  }

  /**
   * Selects the specified thread.
   *
   * @param thread the thread to select.
   */
  public void selectThread(ThreadReference thread)
  {
    if (thread == null)
    {
      return;
    }

    TreePath threadPath = findThreadPath(thread);

    if (threadPath != null)
    {
      TreeNode threadNode = (TreeNode) threadPath.getLastPathComponent();

      // If the thread node has children, the path goes one step further to the first child, which
      // is what gets expanded and selected.
      if (threadNode.getChildCount() > 0)
      {
        threadPath = threadPath.pathByAddingChild(threadNode.getChildAt(0));
      }

      expandPath(threadPath);
      setSelectionPath(threadPath);

      // Keeps the table's selection in step with the tree's.
      if (table != null)
      {
        table.updateSelection();
      }
    }
  }

  /**
   * Returns selection path to the specified thread group.
   *
   * @param group the thread group
   * @return path to the specified thread group.
   */
  private TreePath findGroupPath(ThreadGroupReference group)
  {
    TreePath parent;

    // In current-thread-only mode the root's only child is the thread's own group, so the group is
    // looked for directly under the root instead of through its ancestors.
    if (showAll)
    {
      parent = new TreePath(rootNode);
    }
    else
    {
      ThreadGroupReference parentGroup = group.parent();
      // Otherwise the path is built from the top down. For group main with parent system, system
      // is found under the root and main under system; a miss at any level returns null.
      parent = parentGroup == null ? new TreePath(rootNode) : findGroupPath(parentGroup);
    }

    if (parent == null)
    {
      return null;
    }

    TreeNode parentNode = (TreeNode) parent.getLastPathComponent();

    for (int i = 0; i < parentNode.getChildCount(); i++)
    {
      TreeNode node = parentNode.getChildAt(i);

      if (node instanceof ThreadGroupTreeNode &&
        ((ThreadGroupTreeNode) node).getGroup().equals(group))
      {
        return parent.pathByAddingChild(node);
      }
    }

    return null;
  }

  /**
   * Returns selection path to the specified thread.
   *
   * @param thread the thread
   * @return path to the specified thread.
   */
  private TreePath findThreadPath(ThreadReference thread)
  {
    ThreadGroupReference group = thread.threadGroup();
    // A thread without a group is looked for directly under the root, where ThreadGroupChildren
    // puts its ThreadTreeNode in current-thread-only mode.
    TreePath parent = (group == null) ? new TreePath(rootNode) : findGroupPath(group);

    if (parent == null)
    {
      return null;
    }

    TreeNode parentNode = (TreeNode) parent.getLastPathComponent();

    for (int i = 0; i < parentNode.getChildCount(); i++)
    {
      TreeNode node = parentNode.getChildAt(i);

      if (node instanceof ThreadTreeNode &&
        ((ThreadTreeNode) node).getThread().equals(thread))
      {
        return parent.pathByAddingChild(node);
      }
    }

    return null;
  }
}
