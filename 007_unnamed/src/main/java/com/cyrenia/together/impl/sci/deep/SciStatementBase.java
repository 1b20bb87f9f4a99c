/*
 * Roots the statement wrappers and hosts the recursive walks over trees of ExpressionNode
 * statements. create picks the concrete wrapper class by operator code, and the walks use
 * Factory.createStatement to wrap each node they reach. The expression and reference walks descend
 * into inner statements first, then pass each operand to the matching SciExpressionBase helper
 * with the statement as parent, and finally visit the elements of declaration statements.
 * visitStatements dispatches a node before its inner statements. A SelectorNode's children come
 * from its block's statements rather than from its inner nodes.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciCatchBlockStatement;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciDeclarationStatement;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciElementEnumeration;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitor;
import com.cyrenia.together.impl.sci.Factory;
import com.cyrenia.together.impl.sci.SciObjectBase;

import java.util.Enumeration;

import unnamed.ExpressionNode;
import unnamed.SelectorNode;
import unnamed.CodeTreeNode;

public abstract class SciStatementBase extends SciObjectBase implements SciStatement {
    public abstract Object accept(SciStatementVisitor visitor);

    // Chooses the statement implementation by the node's operator code.
    public static SciStatementBase create(ExpressionNode st_node) {
        SciStatementBase stmt;

        // Several codes share one class: 2, 3, 4 and 6 all become SciLoopStatementImpl, and 15, 19
        // and 21 all become SciCompoundStatementImpl. Unlisted codes fall back to the plain
        // SciStatementImpl, so every branch returns a new object and the result is never null.
        switch (st_node.getOperatorCode()) {
            case 13:
                stmt = new SciDeclarationStatementImpl(st_node);
                break;

            case 2:
            case 3:
            case 4:
            case 6:
                stmt = new SciLoopStatementImpl(st_node);
                break;

            case 7:
                stmt = new SciSwitchStatementImpl(st_node);
                break;

            case 8:
                stmt = new SciCaseStatementImpl(st_node);
                break;

            case 1:
                stmt = new SciIfStatementImpl(st_node);
                break;

            case 14:
                stmt = new SciExpressionStatementImpl(st_node);
                break;

            case 15:
            case 19:
            case 21:
                stmt = new SciCompoundStatementImpl(st_node);
                break;

            case 12:
                stmt = new SciReturnStatementImpl(st_node);
                break;

            case 18:
                stmt = new SciTryStatementImpl(st_node);
                break;

            case 20:
                stmt = new SciCatchBlockStatementImpl(st_node);
                break;

            case 22:
                stmt = new SciThrowStatementImpl(st_node);
                break;

            default:
                stmt = new SciStatementImpl(st_node);
        }

        return stmt;
    }

    public abstract ExpressionNode getAskStatement();

    public abstract void visitExpressions(SciExpressionVisitor visitor);

    public abstract void visitExpressions(SciExpressionVisitor visitor, int depth);

    /**
     * Post-order walk: a node's inner statements are walked completely before its own operands.
     * For an if statement, the expressions in its then block therefore reach the visitor before
     * its condition. Declared variables' initial values come last, with the variable rather than
     * the statement as their parent.
     */
    public static void visitExpressions(SciExpressionVisitor visitor, ExpressionNode expressionNode) {
        Enumeration innerNodes;

        // A SelectorNode keeps its children inside a block, so that block's statements take the
        // place of getInnerNodes here and in each walk below.
        if (expressionNode instanceof SelectorNode)
            innerNodes = ((SelectorNode) expressionNode).getBlock().getStatements();
        else
            innerNodes = expressionNode.getInnerNodes();

        while (innerNodes.hasMoreElements())
            visitExpressions(visitor, (ExpressionNode) innerNodes.nextElement());

        // The wrapper is built only after the children have been walked, and it serves as the
        // parent of this node's operand expressions.
        SciStatementBase stmt = Factory.createStatement(expressionNode);
        Enumeration operands = expressionNode.getOperands();

        while (operands.hasMoreElements())
            SciExpressionBase.visitExpressions(visitor, (CodeTreeNode) operands.nextElement(), stmt);

        // Each SciVariable with a non-null initial value has that value walked; elements that are
        // not variables, or have no initial value, are passed over.
        if (stmt instanceof SciDeclarationStatement) {
            SciElementEnumeration elements = ((SciDeclarationStatement) stmt).elements();

            while (((Enumeration) elements).hasMoreElements()) {
                SciElement element = elements.nextSciElement();

                if (element instanceof SciVariable) {
                    SciVariable variable = (SciVariable) element;
                    SciExpression expression = variable.getInitialValue();

                    if (expression != null)
                        SciExpressionBase.visitExpressions(visitor, ((SciExpressionBase) expression).getAskExpression(), (SciObjectBase) variable);
                }
            }
        }
    }

    /**
     * Same traversal as the two-argument form; depth is never changed here and is passed unchanged
     * to each recursive call and each SciExpressionBase call.
     */
    public static void visitExpressions(SciExpressionVisitor visitor, ExpressionNode expressionNode, int depth) {
        Enumeration innerNodes;

        if (expressionNode instanceof SelectorNode)
            innerNodes = ((SelectorNode) expressionNode).getBlock().getStatements();
        else
            innerNodes = expressionNode.getInnerNodes();

        while (innerNodes.hasMoreElements())
            visitExpressions(visitor, (ExpressionNode) innerNodes.nextElement(), depth);

        SciStatementBase stmt = Factory.createStatement(expressionNode);
        Enumeration operands = expressionNode.getOperands();

        while (operands.hasMoreElements())
            SciExpressionBase.visitExpressions(visitor, (CodeTreeNode) operands.nextElement(), stmt, depth);

        if (stmt instanceof SciDeclarationStatement) {
            SciElementEnumeration elements = ((SciDeclarationStatement) stmt).elements();

            while (((Enumeration) elements).hasMoreElements()) {
                SciElement el = elements.nextSciElement();
                if (el instanceof SciVariable) {
                    SciVariable var = (SciVariable) el;
                    SciExpression expr = var.getInitialValue();

                    if (expr != null)
                        SciExpressionBase.visitExpressions(visitor, ((SciExpressionBase) expr).getAskExpression(), (SciObjectBase) var, depth);
                }
            }
        }
    }

    public abstract void visitReferences(SciReferenceVisitor visitor);

    public abstract void visitReferences(SciReferenceVisitor visitor, SciElement element);

    /**
     * Walks in the same post-order as visitExpressions, but declared elements visit their own
     * references, with nulls skipped. For a statement of kind 20 the catch parameter is visited
     * instead.
     */
    public static void visitReferences(SciReferenceVisitor visitor, ExpressionNode expressionNode) {
        Enumeration innerNodes;

        if (expressionNode instanceof SelectorNode)
            innerNodes = ((SelectorNode) expressionNode).getBlock().getStatements();
        else
            innerNodes = expressionNode.getInnerNodes();

        while (innerNodes.hasMoreElements()) {
            ExpressionNode child = (ExpressionNode) innerNodes.nextElement();

            // Skipping a child that is the node itself prevents a self-listed node from recursing
            // into itself without end.
            if (child != expressionNode)
                visitReferences(visitor, child);
        }

        SciStatementBase stmt = Factory.createStatement(expressionNode);
        Enumeration operands = expressionNode.getOperands();

        while (operands.hasMoreElements())
            SciExpressionBase.visitReferences(visitor, (CodeTreeNode) operands.nextElement(), stmt);

        if (stmt instanceof SciDeclarationStatement) {
            SciElementEnumeration elements = ((SciDeclarationStatement) stmt).elements();

            while (((Enumeration) elements).hasMoreElements()) {
                SciElement element = elements.nextSciElement();

                if (element != null)
                    element.visitReferences(visitor);
            }
        } else if (stmt.getKind() == 20) {
            SciElement parameter = ((SciCatchBlockStatement) stmt).getParameter();

            if (parameter != null)
                parameter.visitReferences(visitor);
        }
    }

    /**
     * Same traversal as the two-argument form, passing injectedParameter down; it does not skip a
     * child equal to the node, but null declared elements are skipped.
     */
    public static void visitReferences(SciReferenceVisitor visitor, ExpressionNode expressionNode, SciElement injectedParameter) {
        Enumeration innerNodes;

        if (expressionNode instanceof SelectorNode)
            innerNodes = ((SelectorNode) expressionNode).getBlock().getStatements();
        else
            innerNodes = expressionNode.getInnerNodes();

        // injectedParameter is passed unchanged to every nested call, operand walk, element visit
        // and catch parameter visit.
        while (innerNodes.hasMoreElements())
            visitReferences(visitor, (ExpressionNode) innerNodes.nextElement(), injectedParameter);

        SciStatementBase stmt = Factory.createStatement(expressionNode);
        Enumeration operands = expressionNode.getOperands();

        while (operands.hasMoreElements())
            SciExpressionBase.visitReferences(visitor, (CodeTreeNode) operands.nextElement(), stmt, injectedParameter);

        if (stmt instanceof SciDeclarationStatement) {
            SciElementEnumeration elements = ((SciDeclarationStatement) stmt).elements();

            while (((Enumeration) elements).hasMoreElements()) {
                SciElement element = elements.nextSciElement();

                if (element != null)
                    element.visitReferences(visitor, injectedParameter);
            }
        } else if (stmt.getKind() == 20) {
            SciElement parameter = ((SciCatchBlockStatement) stmt).getParameter();

            if (parameter != null)
                parameter.visitReferences(visitor, injectedParameter);
        }
    }

    /**
     * Pre-order walk, unlike the expression and reference walks: an if statement reaches the
     * visitor before its then and else blocks do. The value that accept returns is discarded.
     */
    public static void visitStatements(SciStatementVisitor visitor, ExpressionNode node) {
        Factory.createStatement(node).accept(visitor);

        Enumeration innerNodes;

        if (node instanceof SelectorNode)
            innerNodes = ((SelectorNode) node).getBlock().getStatements();
        else
            innerNodes = node.getInnerNodes();

        while (innerNodes.hasMoreElements())
            visitStatements(visitor, (ExpressionNode) innerNodes.nextElement());
    }

    /**
     * Filtered pre-order walk: only nodes whose operator code equals parser_code are dispatched,
     * but the recursion still descends through every node. With parser_code 12, for example, a
     * return statement nested inside a loop is still reached and dispatched.
     */
    public static void visitStatements(SciStatementVisitor visitor, ExpressionNode node, int parser_code) {
        if (node.getOperatorCode() == parser_code)
            Factory.createStatement(node).accept(visitor);

        Enumeration innerNodes;
        if (node instanceof SelectorNode)
            innerNodes = ((SelectorNode) node).getBlock().getStatements();
        else
            innerNodes = node.getInnerNodes();

        while (innerNodes.hasMoreElements())
            visitStatements(visitor, (ExpressionNode) innerNodes.nextElement(), parser_code);
    }

    public abstract SciCodeBlock getContainingBlock();

    public abstract int getKind();
}
