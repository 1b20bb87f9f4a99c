package unnamed;

/**
 * A source file found on the debugger's source path: its path, and paths resolved against and
 * made relative to it.
 */
public interface FilePath {
    String getPath();

    /** The given path resolved against this file's directory. */
    String resolve(String path);

    /** The given path relative to this file's directory. */
    String relativize(String path);
}
