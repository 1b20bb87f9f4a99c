package unnamed;

import com.cyrenia.together.service.ask.AskField;

/**
 * The code helper of a language: builds, positions, resolves and edits the nodes of method
 * bodies and expressions; editing operations throw ReadOnlyTokenException when the affected text
 * cannot change.
 */
public interface NodeFactory2 {

    /**
     * Puts the catch clause into the try statement, after the given catch (first without one).
     */
    ExpressionNode insertCatch(ExpressionNode tryNode, ExpressionNode catchNode, ExpressionNode after) throws ReadOnlyTokenException;

    /** Where the body of the method or initializer starts in its file. */
    int getBodyOffset(Symbol2 symbol);

    /** The parameter a catch clause declares. */
    Declaration getCatchParameter(Statement catchStatement);

    /** The start offset of the node, relative to the scope. */
    int getStartOffset(Flaggable node, Flaggable scope);

    /** The end offset of the node, relative to the scope. */
    int getEndOffset(Flaggable node, Flaggable scope);

    int getStartPosition(ExpressionNode statement, Flaggable scope);

    int getEndPosition(ExpressionNode statement, Flaggable scope);

    TypeSpec getExpressionType(TreeNode3 expression, Container3 context);

    /** The label a break or continue statement jumps to. */
    String getJumpTarget(ExpressionNode node);

    String printNode(TreeNode3 node);

    /** The element (class, member, variable) the expression refers to. */
    Tagged getReferencedElement(TreeNode3 expression, Container3 context);

    Block createBlock();

    ExpressionNode createLocationNode(Symbol2 symbol);

    /**
     * The type code selects the expression form; operands are given in order.
     */
    TreeNode3 newExpression(int type, TreeNode3[] operands);

    ExpressionNode createExpressionStatement(TreeNode3 expression);

    ExpressionNode createSequence(TreeNode3[] operands);

    TreeNode3 createFromMarker(Tagged marker);

    TreeNode3 createLiteral(String text);

    /** A new statement of the given kind, with placeholders for its parts. */
    ExpressionNode createCodeTemplate(int expressionType);

    TreeNode3 createNamed(String label);

    TreeNode3 newUnaryExpression(int type, TreeNode3 operand);

    Block createMethodBlock(MethodSymbol method);

    TreeNode3 createFieldNode(AskField field);

    /**
     * Takes the catch clause out of the try statement; it changes the text in place, so it can
     * fail on read-only text.
     */
    void removeCatch(ExpressionNode tryNode, ExpressionNode catchNode) throws ReadOnlyTokenException;

    TreeNode3 combine(TreeNode3 first, TreeNode3 second) throws ReadOnlyTokenException;

    ExpressionNode setFinally(ExpressionNode node, ExpressionNode block) throws ReadOnlyTokenException;

    ExpressionNode setForInit(ExpressionNode node, ExpressionNode init) throws ReadOnlyTokenException;

    ExpressionNode setForUpdate(ExpressionNode node, ExpressionNode update) throws ReadOnlyTokenException;

    ExpressionNode setElse(ExpressionNode node, ExpressionNode statement) throws ReadOnlyTokenException;

    ExpressionNode setThen(ExpressionNode node, ExpressionNode statement) throws ReadOnlyTokenException;

    ExpressionNode setTryBlock(ExpressionNode node, ExpressionNode block) throws ReadOnlyTokenException;

    /** Sets the label a break or continue statement jumps to. */
    String setJumpTarget(ExpressionNode node, String label) throws ReadOnlyTokenException;

    /**
     * Replaces the expression with the given node and returns the result.
     */
    TreeNode3 setExpression(ExpressionNode expression, TreeNode3 replacement) throws ReadOnlyTokenException;
}
