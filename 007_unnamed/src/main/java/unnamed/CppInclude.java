package unnamed;

/**
 * An #include directive of a C++ or IDL file: the text between the quotes or brackets and the
 * file it names.
 */
public interface CppInclude extends IncludeEntry {

    /** The included name as written, such as "stack.h". */
    String getName();

    /** The path of the file the include was resolved to. */
    String getFileName();

    /** The whole directive text. */
    String getIncludeText();

    /** Called when the parser has read the directive. */
    void finish();

    /** Resolves the included file again. */
    void refresh();
}
