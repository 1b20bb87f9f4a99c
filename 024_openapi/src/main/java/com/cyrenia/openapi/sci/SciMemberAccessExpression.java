package com.cyrenia.openapi.sci;

/**
 * A member access expression, like a.member
 * CORE INTERFACE.
 */
public interface SciMemberAccessExpression extends SciExpression {

	/**
	 * Returns read-only object access expression
	 * @return object access expression
	 */
	SciExpression getObjectExpression();

	/**
	 * Returns access operation string that specifies
	 * what kind of operation is used to access the member
	 * @return access operation
	 */
	String getAccessOperation();

	/**
	 * Sets the access operation
	 * @param accessOperation access operation
	 */
	void setAccessOperation(String accessOperation);

	/**
	 * Returns member access expression
	 * @return member access expression
	 */
	SciExpression getMemberExpression();
}
