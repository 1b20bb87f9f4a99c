package unnamed;

/**
 * Marks a scope that holds a sequence of statements (a code block inside a function), where a
 * name followed by "(" after a declarator starts a constructor-style initializer of a local
 * variable, not a parameter list.
 */
public interface ParseNodeSequence {
}
