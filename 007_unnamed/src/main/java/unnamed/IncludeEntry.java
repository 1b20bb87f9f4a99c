package unnamed;

/**
 * An include of a C/C++ file: the path of the included file as written in the directive, which
 * renaming the file or its package rewrites.
 */
public interface IncludeEntry {
    String getPath();

    void setPath(String path);
}
