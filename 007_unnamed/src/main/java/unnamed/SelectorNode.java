/*
 * An expression node that also exposes a block.
 */
package unnamed;

public interface SelectorNode extends ExpressionNode {
    Block getBlock();
}
