/*
 * Shows an error as a leaf tree node, optionally tied to the DebugContext it came from. With a
 * context, the label pairs the context's display name with the error text. The icon then depends
 * on whether the context's value is a TextValue. Without a context, only the error text is shown
 * and the long name and value are empty.
 */
package unnamed;

import com.cyrenia.together.impl.debugger.core.DbgIcons;

import javax.swing.Icon;

public class ErrorTreeNode extends DebugTreeNode {

    public String expression;
    public DebugContext value;

    public ErrorTreeNode(String s) {
        this(null, s);
    }

    public ErrorTreeNode(DebugContext o, String e) {
        value = o;
        expression = e;
        setLeaf();
    }

    /**
     * A TextValue in the context picks a separate icon from every other error.
     */
    public Icon getIcon() {
        if ((value != null) &&
            (value.getValue() instanceof TextValue)
            ) {
            return DbgIcons.icon28;
        }
        return DbgIcons.icon30;
    }

    public String getLabel() { return describe(true); }

    /**
     * Describes the node; without a context only the error text is shown.
     */
    public String describe(boolean showName) {
        try {
            if (value == null) return expression;
            if (showName) {
                return value.getDisplayName() + " = " + expression;
            }
            return value.getDisplayName();
        }
        catch (Exception e) {
            return e.toString();
        }
    }

    public String toString() { return describe(true); }

    public String getLongName() {
        if (value != null) {
            return value.getDisplayName();
        }
        return "";
    }

    /**
     * Without a context the error text is already the label, so the value column stays empty to
     * avoid showing it twice.
     */
    public String getFormattedValue() {
        if (value == null) return "";
        return expression;
    }

}
