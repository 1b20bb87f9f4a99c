package unnamed;

/**
 * A function symbol of a parsed C/C++ file (a free function or a method defined outside its
 * class); copies of it go to the start of the enclosing namespace.
 */
public interface FunctionNode extends MethodSymbol {
}
