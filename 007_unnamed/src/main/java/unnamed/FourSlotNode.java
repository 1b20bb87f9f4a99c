/*
 * Expression node with left, right and tail expressions plus a head tree node.
 */
package unnamed;

public interface FourSlotNode extends ExpressionNode {

    ExpressionNode getLeft();

    ExpressionNode getRight();

    ExpressionNode getTail();

    CodeTreeNode getHead();

}
