package unnamed;

import com.cyrenia.together.service.ask.AskField;

/**
 * The code helper of a language: builds, positions, resolves and edits the nodes of method
 * bodies and expressions; editing operations throw ReadOnlyTokenException when the affected text
 * cannot change.
 */
public interface CodeHelper {

    /**
     * Puts the catch clause into the try statement, after the given catch (first without one).
     */
    ExpressionNode insertCatch(ExpressionNode tryNode, ExpressionNode catchNode, ExpressionNode after) throws ReadOnlyTokenException;

    /** Where the body of the method or initializer starts in its file. */
    int getBodyOffset(SourceSymbol symbol);

    /** The parameter a catch clause declares. */
    Declaration getCatchParameter(Statement catchStatement);

    /** The start offset of the node, relative to the scope. */
    int getStartOffset(Flaggable node, Flaggable scope);

    /** The end offset of the node, relative to the scope. */
    int getEndOffset(Flaggable node, Flaggable scope);

    int getStartPosition(ExpressionNode statement, Flaggable scope);

    int getEndPosition(ExpressionNode statement, Flaggable scope);

    TypeSpec getExpressionType(CodeTreeNode expression, MemberContainer context);

    /** The label a break or continue statement jumps to. */
    String getJumpTarget(ExpressionNode node);

    String printNode(CodeTreeNode node);

    /** The element (class, member, variable) the expression refers to. */
    Tagged getReferencedElement(CodeTreeNode expression, MemberContainer context);

    Block createBlock();

    ExpressionNode createLocationNode(SourceSymbol symbol);

    /**
     * The type code selects the expression form; operands are given in order.
     */
    CodeTreeNode newExpression(int type, CodeTreeNode[] operands);

    ExpressionNode createExpressionStatement(CodeTreeNode expression);

    ExpressionNode createSequence(CodeTreeNode[] operands);

    CodeTreeNode createFromMarker(Tagged marker);

    CodeTreeNode createLiteral(String text);

    /** A new statement of the given kind, with placeholders for its parts. */
    ExpressionNode createCodeTemplate(int expressionType);

    CodeTreeNode createNamed(String label);

    CodeTreeNode newUnaryExpression(int type, CodeTreeNode operand);

    Block createMethodBlock(MethodSymbol method);

    CodeTreeNode createFieldNode(AskField field);

    /**
     * Takes the catch clause out of the try statement; it changes the text in place, so it can
     * fail on read-only text.
     */
    void removeCatch(ExpressionNode tryNode, ExpressionNode catchNode) throws ReadOnlyTokenException;

    CodeTreeNode combine(CodeTreeNode first, CodeTreeNode second) throws ReadOnlyTokenException;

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
    CodeTreeNode setExpression(ExpressionNode expression, CodeTreeNode replacement) throws ReadOnlyTokenException;
}
