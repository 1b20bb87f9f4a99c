/*
 * Enum property built on BasicProperty; its text form shows the type name and the label quoted.
 */
package unnamed;

public class EnumPropertyImpl extends BasicProperty
        implements EnumProperty {

    public EnumPropertyImpl(String name) {
        super(name);
    }

    public EnumPropertyImpl(String name, String value) {
        super(name, value);
    }

    public String toString() {
        // A null label prints unquoted, so it can be told apart from a label that holds the text
        // "null".
        if (getLabel() == null) {
            return new StringBuffer("EnumProperty ")
                    .append(getTypeName()).append(" value: null")
                    .toString();
        }
        // The value text is enclosed in quotes.
        return new StringBuffer("EnumProperty ")
                .append(getTypeName()).append(" value: '")
                .append(getLabel()).append("'")
                .toString();
    }

}
