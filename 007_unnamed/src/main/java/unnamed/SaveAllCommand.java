/*
 * Runs the IDE manager's saveAll and returns null.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;

public final class SaveAllCommand extends Task {
    public Object execute() {
        IdeAccess.getIdeManager().saveAll();
        return null;
    }
}
