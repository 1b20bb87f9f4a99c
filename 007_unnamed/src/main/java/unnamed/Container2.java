package unnamed;

import java.util.Enumeration;

/**
 * Expression node that owns child elements under a single root.
 */
public interface Container2 extends ExpressionNode {
   ParseNode getRoot();
   Enumeration getDeclarations();
}
