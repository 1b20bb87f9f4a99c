package unnamed;

/**
 * Receives the text a running process writes, from its output or its error stream.
 */
public interface ProcessOutputHandler {
    void fireOutput(String text, boolean isError);
}
