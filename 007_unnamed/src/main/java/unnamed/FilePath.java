package unnamed;

/**
 * A source file found on the debugger's source path: its path, and paths resolved against and
 * made relative to it.
 */
public interface FilePath {
    String getPath();

    /** The file at the given path, resolved against this file's directory. */
    FilePath resolve(String path);

    /** The path of the given file relative to this file's directory. */
    String relativize(FilePath file);
}
