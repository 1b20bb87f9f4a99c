package unnamed;

/**
 * A type given by its (qualified) name only, e.g. the type of a literal or of "this".
 */
public class TypeNameSpec implements TypeSpec {
    public final String name;

    public TypeNameSpec(String name) {
        this.name = name;
    }

    public String getText() {
        return name;
    }

    public String getClassName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
