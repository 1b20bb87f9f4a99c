package unnamed;

/**
 * A type given by its name as written (for example "java.lang.String[]"), read from a compiled
 * class in the given file; the class name is the name without array brackets.
 */
public class NamedType implements TypeRef {
    public String text;
    public SourceFileSymbol unit;

    public NamedType(String text, SourceFileSymbol unit) {
        this.text = text;
        this.unit = unit;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTypeName() {
        return text;
    }

    public void setTypeName(String typeName) {
        text = typeName;
    }

    public void setTypeText(String typeText) {
        text = typeText;
    }

    public void setName(String name) {
        text = name;
    }

    /** The file the type was read in. */
    public SourceFileSymbol getSymbol() {
        return unit;
    }

    public String getClassName() {
        int bracket = text.indexOf('[');
        return bracket >= 0 ? text.substring(0, bracket).trim() : text;
    }

    /** Replaces the class name, keeping any array brackets. */
    public void setClassName(String className) {
        int bracket = text.indexOf('[');
        text = bracket >= 0 ? className + text.substring(bracket) : className;
    }

    public String toString() {
        return text;
    }
}
