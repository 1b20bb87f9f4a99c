package unnamed;

/**
 * A scope nested in other scopes (a code block in a block or method); the nesting level is
 * counted by walking the outer containers.
 */
public interface NestedContainer {
    /** The scope this one is nested in, or null at the outermost level. */
    NestedContainer getOuterContainer();
}
