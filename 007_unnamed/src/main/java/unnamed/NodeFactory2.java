package unnamed;

import com.cyrenia.together.service.ask.AskField;

/**
 * Builds, compares and prints tree nodes; editing operations throw ReadOnlyTokenException when the
 * affected text cannot change.
 */
public interface NodeFactory2 {

    /**
     * Builds a node choosing whenTrue or whenFalse by the condition.
     */
    ExpressionNode createConditional(ExpressionNode condition, ExpressionNode whenTrue, ExpressionNode whenFalse) throws ReadOnlyTokenException;

    int getModifiers(Symbol2 symbol);

    Declaration wrapAsDeclaration(ExpressionNode expression);

    /**
     * Returns an int ordering the two nodes.
     */
    int compareNodes(Flaggable first, Flaggable second);

    TypeRef resolveType(TreeNode3 node, Container3 container);

    String printExpression(ExpressionNode expression);

    String printNode(TreeNode3 node);

    Tagged resolveMember(TreeNode3 node, Container3 container);

    /**
     * Returns an int ordering the two items by their flags.
     */
    int compareFlags(Flaggable first, Flaggable second);

    /**
     * The int operator selects which binary operation the node represents.
     */
    TreeNode3 createBinaryNode(int operator, TreeNode3 left, TreeNode3 right);

    Block createBlock();

    TreeNode3 createIdentifier(String name);

    ExpressionNode createReference(Symbol2 symbol);

    ExpressionNode createArrayReference(Symbol2[] symbols);

    /**
     * The operator code selects the call form; arguments are given in order.
     */
    TreeNode3 createCall(int operator, TreeNode3[] arguments);

    ExpressionNode createUnary(TreeNode3 node);

    ExpressionNode createSequence(TreeNode3[] nodes);

    TreeNode3 createFromMarker(Tagged marker);

    TreeNode3 createLiteral(String text);

    ExpressionNode createConstant(int value);

    TreeNode3 createTypeNode(TypeRef type);

    TreeNode3 createNamed(String name);

    TreeNode3 createUnaryOp(int operator, TreeNode3 operand);

    Block createMethodBlock(MethodSymbol method);

    Block createClassBlock(ClassDeclaration3 classDeclaration);

    TreeNode3 createFieldNode(AskField field);

    TreeNode3 createDeclNode(Declaration declaration);

    /**
     * Changes the target expression in place, so it can fail on read-only text.
     */
    void assign(ExpressionNode target, ExpressionNode value) throws ReadOnlyTokenException;

    TreeNode3 combine(TreeNode3 first, TreeNode3 second) throws ReadOnlyTokenException;

    ExpressionNode add(ExpressionNode left, ExpressionNode right) throws ReadOnlyTokenException;

    ExpressionNode subtract(ExpressionNode left, ExpressionNode right) throws ReadOnlyTokenException;

    ExpressionNode multiply(ExpressionNode left, ExpressionNode right) throws ReadOnlyTokenException;

    ExpressionNode divide(ExpressionNode left, ExpressionNode right) throws ReadOnlyTokenException;

    ExpressionNode modulo(ExpressionNode left, ExpressionNode right) throws ReadOnlyTokenException;

    ExpressionNode concatenate(ExpressionNode left, ExpressionNode right) throws ReadOnlyTokenException;

    /**
     * Renders the expression using the given format string.
     */
    String formatWith(ExpressionNode expression, String format) throws ReadOnlyTokenException;

    /**
     * Replaces the expression with the given node and returns the result.
     */
    TreeNode3 substitute(ExpressionNode expression, TreeNode3 replacement) throws ReadOnlyTokenException;
}
