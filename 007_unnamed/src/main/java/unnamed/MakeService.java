package unnamed;

/**
 * Compiles Java sources for the IDE (scripts and modules that come as source): the class path
 * and the output directory are set first, then compile runs on the given source files. reset
 * forgets the class path and output directory of the previous compilation.
 */
public interface MakeService {

    /** Forgets the settings of the previous compilation. */
    void reset();

    /** Replaces the class path (entries separated by File.pathSeparator). */
    void setClassPath(String classPath);

    /** Appends entries to the class path. */
    void addClassPath(String classPath);

    /** The directory the class files are written to. */
    void setOutputDirectory(String directory);

    /** Compiles the given source files; true when the compiler reported no error. */
    boolean compile(String[] sourceFiles);
}
