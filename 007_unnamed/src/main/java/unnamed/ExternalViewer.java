package unnamed;

/**
 * Starts external programs for the IDE: a tool with arguments (optionally with a file), the
 * system's default application for a file, or a browser for a link; and names temporary files
 * for tool output.
 */
public interface ExternalViewer {
    Process launch(String args);

    Process launch(String args, String filename);

    Process launchNormal(String filename);

    Process launchNormal(String args, String filename);

    void openExternal(String url);

    void openUrlIgnoringFragment(String url);

    String nextTempFilePath();
}
