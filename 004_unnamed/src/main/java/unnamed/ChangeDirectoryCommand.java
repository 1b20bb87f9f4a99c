/*
 * A command object for a "cd" step: toString gives "cd " plus the stored path, and both output
 * getters always return empty strings.
 */
package unnamed;

/**
 * This class provides a fixed "cd" command
 */
public class ChangeDirectoryCommand extends CvsCommand {
    public String path = "";

    public ChangeDirectoryCommand(String path) {
        super("");
        this.path = path;
    }

    public String getOutput() {
        return "";
    }

    public String getErrorOutput() {
        return "";
    }

    public String toString() {
        return "cd " + path;
    }
}
