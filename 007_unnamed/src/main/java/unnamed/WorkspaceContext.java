/*
 * Query context type whose static class name is the one PaneQuery and SplitPaneQuery register
 * their macros against. The field is not final, so changing it alters the name used by later
 * registrations.
 */
package unnamed;

import com.cyrenia.component.query.DefaultContext;

public class WorkspaceContext extends DefaultContext{
  public static String workspaceContextClassName = "com.cyrenia.together.impl.uiSystem.query.WorkspaceContext";
}
