/*
 * Try statement wrapper that picks its parts from the node's inner nodes by operator code.
 * getTryBlock takes the first inner node only when its code is 19, catchBlocks lazily yields every
 * inner node whose code is 20, and getFinallyBlock takes the last inner node only when its code is
 * 21. Each match is wrapped through Factory.createStatement, and a node that lacks the expected
 * code gives null.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.SciTryStatement;
import com.cyrenia.openapi.sci.enum_.SciStatementEnumeration;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitor;
import com.cyrenia.together.impl.sci.Factory;
import com.cyrenia.together.impl.sci.enum_.SciStatementEnumerationAdapter;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import unnamed.ExpressionNode;

public class SciTryStatementImpl extends SciStatementImpl
        implements SciTryStatement {
    public SciTryStatementImpl(ExpressionNode askStatement) {
        super(askStatement);
    }

    public Object accept(SciStatementVisitor visitor) {
        return visitor.visitTryStatement(this);
    }

    public SciStatementEnumeration catchBlocks() {
        // The inner-node enumeration is taken once, when catchBlocks is called, so the returned
        // enumeration can be walked only once.
        final Enumeration enumeration = super.myAskStatement.getInnerNodes();
        return new SciStatementEnumerationAdapter() {
            public boolean hasMoreElements() {
                // advance does nothing while a matching node is pending, so repeated
                // hasMoreElements calls do not skip any catch blocks.
                advance();
                return myAskStm != null;
            }

            public SciStatement nextSciStatement() {
                if (myAskStm == null)
                    advance();

                if (myAskStm == null)
                    throw new NoSuchElementException();

                SciStatementBase result = Factory.createStatement(myAskStm);
                // Clearing the pending node makes the next hasMoreElements or nextSciStatement
                // call advance to the following match.
                myAskStm = null;
                return result;
            }

            // Skips inner nodes up to the next catch block (kind 20).
            private void advance() {
                if (myAskStm != null)
                    return;
                while (enumeration.hasMoreElements()) {
                    myAskStm = (ExpressionNode) enumeration.nextElement();
                    if (myAskStm.getOperatorCode() == 20)
                        break;
                    myAskStm = null;
                }
            }

            private ExpressionNode myAskStm;

            {
                myAskStm = null;
            }
        };
    }

    public SciStatement getFinallyBlock() {
        Enumeration enumeration = super.myAskStatement.getInnerNodes();
        ExpressionNode askStm = null;
        // The loop has an empty body, so when it ends askStm holds the last inner node.
        for (; enumeration.hasMoreElements();
             askStm = (ExpressionNode) enumeration.nextElement())
            ;
        if (askStm.getOperatorCode() == 21)
            return Factory.createStatement(askStm);
        else
            return null;
    }

    public SciStatement getTryBlock() {
        Enumeration enumeration = super.myAskStatement.getInnerNodes();
        if (enumeration.hasMoreElements()) {
            // Only the first inner node is checked. A node with code 19 in any later position is
            // not returned.
            ExpressionNode askStm = (ExpressionNode) enumeration.nextElement();
            if (askStm.getOperatorCode() == 19)
                return Factory.createStatement(askStm);
        }
        return null;
    }
}
