/*
 * Shows the workspace manager's inspector and, when the inspector offers a UIComponentService,
 * focuses its UI component, returning null. It matches RedoCommand except for the name "undo".
 */
package unnamed;

import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.together.impl.uiSystem.WorkspaceManagerImpl;
import com.cyrenia.together.service.command.UndoNormalCommand;

public final class UndoCommand
extends UndoNormalCommand
{
    public final WorkspaceManagerImpl workspaceManager;

    public UndoCommand(WorkspaceManagerImpl manager) {
        this.workspaceManager = manager;
    }

    public Object execute() {
        this.workspaceManager.showInspector();
        UIComponentService service = (UIComponentService)this.workspaceManager.myInspector.getService(UIComponentService.class);
        // Without that service the inspector is shown but focus is not moved.
        if (service != null) {
            service.getUIComponent().requestFocus();
        }
        return null;
    }

    public String getName() {
        return "undo";
    }
}
