package unnamed;

/**
 * A link that stands for a relation written in the source code (an inheritance, the type of a
 * member) rather than one stored in a diagram file.
 */
public interface SourceCodeLink {
}
