package unnamed;

import java.util.Enumeration;

/**
 * Shared base of the languages' code helpers (the Java AskCodeHelper and the C++
 * SymbolResolver): what they answer alike about nesting and catch blocks.
 */
public abstract class AskCodeHelperBase implements CodeHelper {

    /** How deep the container is nested: 0 for one without an outer container. */
    public static int computeLevel(NestedContainer container) {
        int level = 0;
        for (NestedContainer c = container == null ? null : container.getOuterContainer(); c != null; c = c.getOuterContainer())
            level++;
        return level;
    }

    /** The parameter declared by a catch statement, or null. */
    public Declaration getCatchParameter(Statement catchStatement) {
        for (Enumeration e = catchStatement.getTokens().nodesOfType(8); e.hasMoreElements();) {
            Object operand = e.nextElement();
            if (operand instanceof Declaration)
                return (Declaration) operand;
        }
        return null;
    }
}
