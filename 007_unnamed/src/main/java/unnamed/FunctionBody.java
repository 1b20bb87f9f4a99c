package unnamed;

/**
 * Marks a scope that is the body of a function (method), where a name followed by "(" starts a
 * statement rather than a declaration.
 */
public interface FunctionBody {
}
