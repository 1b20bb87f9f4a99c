package unnamed;

import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.io.VirtualFileAccess;

import java.awt.Toolkit;

/**
 * Completion command for a tool run without an output filter. It resets the status, reports
 * completion, rescans the file structure and may beep.
 */
public final class ResourceReleaser$2 extends UndoNormalCommand {

    public ResourceReleaser$2(ResourceReleaser$1 listener, boolean flag, ResourceReleaser externalToolLauncher) {
        this.listener = listener;
        this.beepOnFinish = flag;
        this.owner = externalToolLauncher;
    }

    public Object execute() {
        this.listener.setStatus(0);
        ResourceReleaser.showMessage(this.owner, 1, "Tool completed");

        VirtualFileAccess.getVirtualFileManager().checkPhysicalStructure();
        // Any exception from beep is ignored. The status and the message have already been set by
        // then.
        try {
            if (this.beepOnFinish)
            {
                Toolkit.getDefaultToolkit().beep();
            }
        } catch (Exception e) {}

        return null;
    }

    public String getName() {
        return "Tool Completion";
    }

    public final ResourceReleaser$1 listener;
    public final boolean beepOnFinish;
    public final ResourceReleaser owner;
}
