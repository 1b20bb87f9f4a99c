package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.enum_.SciElementEnumeration;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitor;

/**
 * A scope.
 * CORE INTERFACE.
 */
public interface SciScope extends SciContainer, SciObject {

	/**
	 * Returns enumeration of elements declared in this scope
	 *
	 * @return an enumeration of declared elements;
	 * never <code>null</code>
	 */
	SciElementEnumeration declaredElements();

	/**
	 * Visits expressions.
	 * @param visitor to an <code>SciExpression</code> instance while traversing
	 */
	void visitExpressions(SciExpressionVisitor visitor);

	/**
	 * Visits expressions.
	 * @param visitor to an <code>SciExpression</code> instance while traversing
	 * @param kind  controls which expressions are visited;
	 * see SciExpressionKind for the possible kinds and categories of expressions,
	 * for example SciExpressionKind.ASSIGN or SciExpressionKind.LOGICAL
	 */
	void visitExpressions(SciExpressionVisitor visitor, int kind);

	/**
	 * Visits references possibly contained in this element.
	 * @param visitor to an <code>SciElement</code> instance when a reference is found
	 */
	void visitReferences(SciReferenceVisitor visitor);

	/**
	 * Visits references possibly contained in this element.
	 * @param notationFilter to filter out references that are not in particular notation
	 * @param visitor to an <code>SciElement</code> instance when a reference is found
	 */
	void visitReferences(final SciReferenceVisitor visitor, final SciElement notationFilter);

	/**
	 * Visits statements.
	 * @param visitor to an <code>SciStatement</code> instance while traversing.
	 * Implementation of this method may not be SMP safe.
	 */
	void visitStatements(SciStatementVisitor visitor);

	/**
	 * Visits statements.
	 * @param visitor to an <code>SciStatement</code> instance while traversing.
	 */
	void visitStatements(final SciStatementVisitor visitor, int kinds);
}
