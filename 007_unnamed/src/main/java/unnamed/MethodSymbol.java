package unnamed;

/**
 * A method symbol with a settable return type name.
 */
public interface MethodSymbol extends SourceSymbol {
    String getReturnTypeName();

    ClassSymbol getOwnerClass();

    void setReturnTypeName(String name);

    /** The Sci wrapper made for this method, or null. */
    Object getWrapper();
}
