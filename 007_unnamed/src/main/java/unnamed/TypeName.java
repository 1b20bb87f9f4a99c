package unnamed;

/**
 * A type written in a declaration the editors generate (e.g. the type of a new field): a TypeRefNode
 * whose text is given as a string; it reports changes to the file of the scope it is made in.
 */
public class TypeName extends TypeRefNode {

    public TypeName() {
    }

    public TypeName(Scope scope) {
        if (scope != null)
            setOuterScope(scope);
    }

    /** Takes the type text as written ("int", "java.util.List", ...). */
    public void parse(String typeText) {
        setText(typeText == null ? "" : typeText.trim());
    }

    public Object clone() {
        return copyInto(new TypeName());
    }
}
