package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.enum_.SciExpressionEnumeration;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;

/**
 * An expression.
 * CORE INTERFACE.
 */
public interface SciExpression extends SciObject {

	/**
	 * Returns the kind of the expression.
	 * @return the kind
	 */
	int getKind();

	/**
	 * Returns type of the expression.  For constants, it is predefined type;
	 * for functions/variable references it is looked up in the symbol table.
	 * @return the type of the expression
	 */
	SciType getType();

	/**
	 * Returns operands as enumeration.  Normal number of operands is from one to
	 * three but it also can be none or more operands.
	 * @return operands of the expression
	 */
	SciExpressionEnumeration operands();

	/**
	 * Returns parent expression (if any)
	 * @return parent expression (if any)
	 */
	SciExpression getParent();

	/**
	 * Visits references possibly contained in this element.
	 * @param visitor to an <code>SciExpression</code> instance when a reference is found
	 */
	void visitReferences(SciReferenceVisitor visitor);

	/**
	 * Visits references possibly contained in this element.
	 * @param notationFilter to filter out references that are not in particular notation
	 * @param visitor to an <code>SciExpression</code> instance when a reference is found
	 */
	void visitReferences(SciReferenceVisitor visitor, SciElement notationFilter);

	/**
	 * Accepts an expression visitor
	 * @param visitor that will visit the object
	 * @return a value to be returned from visitor
	 */
	Object accept(SciExpressionVisitor visitor);
}
