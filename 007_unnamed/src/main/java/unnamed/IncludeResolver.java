package unnamed;

/**
 * A language whose files include other files (C and C++): it tells whether an include directive
 * of a file names the file at the given path, so references to classes of that file need no new
 * include.
 */
public interface IncludeResolver {
    boolean includesFile(IncludeEntry include, String path);
}
