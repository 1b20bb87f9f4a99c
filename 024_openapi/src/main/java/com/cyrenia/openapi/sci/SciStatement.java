package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.visitor.SciExpressionVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitor;

/**
 * A statement of a code block.
 */
public interface SciStatement extends SciObject {

    /**
     * Returns the kind of the statement, see {@link SciStatementKind}.
     * @return the kind
     */
    int getKind();

    /**
     * Returns the block the statement is in.
     * @return the block
     */
    SciCodeBlock getContainingBlock();

    Object accept(SciStatementVisitor visitor);

    void visitExpressions(SciExpressionVisitor visitor);

    void visitExpressions(SciExpressionVisitor visitor, int depth);

    void visitReferences(SciReferenceVisitor visitor);

    void visitReferences(SciReferenceVisitor visitor, SciElement notationFilter);
}
