/*
 * A statement node whose four slots come from the statements of the first type-92 Block in its
 * tokens: left is statement 1, head comes from statement 2, tail is statement 3 and right is
 * statement 4. getChild does the counted walk that the slot getters share. getOperands is always
 * empty, while getInnerNodes exposes every block statement.
 */
package unnamed;

import java.util.Enumeration;

public class SlotNode extends Statement implements FourSlotNode {

    public SlotNode() {
    }

    public SlotNode(CodeBlock block) {
        super(block, 2);
    }

    public Object clone() {
        // Copies state from this node into a fresh instance through the Statement copy.
        return copyInto(new SlotNode());
    }

    public Object copyInto(SlotNode node) {
        super.copyTo(node);
        return node;
    }

    public Enumeration getOperands() {
        return EmptyEnumeration2.empty();
    }

    // Returns the i-th (1-based) statement of the block, or null if there is none.
    public ExpressionNode getChild(int i) {
        ExpressionNode expressionNode = null;
        // Without such a block, every slot getter returns null.
        Block block = (Block) getTokens().findFirstOfType(92);
        int j = 0;
        if (block == null) {
            return expressionNode;
        }
        Enumeration enumeration = block.getStatements();
            do {
                if (!enumeration.hasMoreElements()) {
                    break;
                }
                Object obj = enumeration.nextElement();

                // The pre-increment makes counting 1-based: with i = 3 the third statement
                // matches, while i of 0 or past the end leaves null.
                if (++j != i) {
                    continue;
                }

                expressionNode = (ExpressionNode) obj;
                break;
            }

        while (true);

        return expressionNode;
    }

    public ExpressionNode getLeft() {
        return getChild(1);
    }

    public ExpressionNode getRight() {
        // The slot numbers do not follow the getter order: right is the fourth statement and tail
        // the third.
        return getChild(4);
    }

    public ExpressionNode getTail() {
        return getChild(3);
    }

    public CodeTreeNode getHead() {
        Block block = (Block) getTokens().findFirstOfType(92);
        CodeTreeNode expressionNode = null;
        // The head is not statement 2 itself but its first operand, so it is null if that
        // statement is missing or has no operands.
        ExpressionNode expressionNode2 = getChild(2);
        if (expressionNode2 != null) {
            Enumeration enumeration = expressionNode2.getOperands();
            if (enumeration.hasMoreElements()) {
                // Only the first operand is used, and it must be a CodeTreeNode.
                expressionNode = (CodeTreeNode) enumeration.nextElement();
            }
        }
        return expressionNode;
    }

    public Enumeration getInnerNodes() {
            Block block = (Block) getTokens().findFirstOfType(92);
            // A missing block gives an empty enumeration rather than null.
            return block != null ? block.getStatements() : EmptyEnumeration2.empty();
        }

}
