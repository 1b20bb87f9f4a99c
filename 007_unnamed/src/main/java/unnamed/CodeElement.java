package unnamed;

/**
 * Marks the nodes of a method body that stand for statements or local declarations (branches,
 * blocks, local variables), as opposed to class members.
 */
public interface CodeElement {
}
