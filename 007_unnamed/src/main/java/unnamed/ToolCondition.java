/*
 * Predicate on the IDE context and menu-bar flag that decides whether a tool appears.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;

public abstract class ToolCondition
{
    public abstract boolean matches(IdeContext ideContext, boolean calledFromMenu);
}
