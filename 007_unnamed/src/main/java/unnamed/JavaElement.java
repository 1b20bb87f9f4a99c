package unnamed;

/**
 * An element read from a compiled Java class rather than from source; it must be turned into a
 * source element before it can be copied into a source file.
 */
public interface JavaElement {
    /** The language the element belongs to ("java"). */
    String getShortName2();
}
