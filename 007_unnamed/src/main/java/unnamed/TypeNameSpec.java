package unnamed;

/**
 * A type given by its (qualified) name only, e.g. the type of a literal or of "this"; brackets
 * in the name ("int[]", the element type of an indexed "int[][]") are its array dimensions.
 */
public class TypeNameSpec implements JavaTypeSpec {
    public final String name;

    public TypeNameSpec(String name) {
        this.name = name;
    }

    public String getText() {
        return name;
    }

    public String getClassName() {
        int bracket = name.indexOf('[');
        return bracket < 0 ? name : name.substring(0, bracket).trim();
    }

    public int getDimensions() {
        int dimensions = 0;
        for (int i = name.indexOf('['); i >= 0; i = name.indexOf('[', i + 1))
            dimensions++;
        return dimensions;
    }

    public String toString() {
        return name;
    }
}
