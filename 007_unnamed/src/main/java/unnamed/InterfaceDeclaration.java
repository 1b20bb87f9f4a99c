package unnamed;

/**
 * A C++ declaration whose modifiers mark it as an interface (a COM/IDL interface); node type 211.
 */
public class InterfaceDeclaration extends LocalScope {

    public InterfaceDeclaration() {
        setType(211);
    }

    public InterfaceDeclaration(LocalScope parent) {
        super(parent);
        setType(211);
    }

    public Object clone() {
        return copyInto(new InterfaceDeclaration());
    }
}
