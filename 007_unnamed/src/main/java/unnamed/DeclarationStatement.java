package unnamed;

import java.util.Enumeration;

/**
 * Expression node that owns child elements under a single root.
 */
public interface DeclarationStatement extends ExpressionNode {
   ParseNode getRoot();
   Enumeration getDeclarations();
}
