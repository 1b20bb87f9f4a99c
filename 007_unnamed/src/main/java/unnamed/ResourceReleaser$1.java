package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;

/**
 * Status of a running external tool, shown in the IDE status bar: 1 while the tool runs, 0 when
 * it has finished.
 */
public final class ResourceReleaser$1 {
    public final String toolName;
    public int status = 0;

    public ResourceReleaser$1(String toolName) {
        this.toolName = toolName;
    }

    public void setStatus(int status) {
        this.status = status;
        IdeAccess.getIdeManager().printStatus(status != 0 ? "Running " + toolName + "..." : "");
    }
}
