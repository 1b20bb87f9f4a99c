/*
 * Moves focus to the next or previous visible pane through the PaneManager singleton. One instance
 * per direction is registered as the focusNextVisiblePane and focusPrevVisiblePane macros for
 * CommandContext.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.tools.ClassMap;

public class FocusPaneQuery extends VoidQuery {
    /**
     * The default true is always overwritten by the only constructor.
     */
    public boolean forward = true;

    public FocusPaneQuery(boolean forward) {
        this.forward = forward;
    }

    public Object execute(Context context) {
        if (forward) {
            PaneManager.getInstance().focusNextVisiblePane();
        } else {
            PaneManager.getInstance().focusPrevVisiblePane();
        }
        return null;
    }

    public static void registerMacros() {
        QueryManager.getInstance().registerMacro(
                new FocusPaneQuery(true),
                "focusNextVisiblePane", 
                new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext") });
        QueryManager.getInstance().registerMacro(
                new FocusPaneQuery(false),
                "focusPrevVisiblePane", 
                new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext") });
    }
}
