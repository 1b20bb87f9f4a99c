package com.cyrenia.openapi.sci;

/**
 * A member of class.
 * CORE INTERFACE.
 */
public interface SciMember extends SciElement {

	/**
	 * Returns the class that contains this member.
	 * @return the class that contains this member
	 */
	SciClass getContainingClass();

	/**
	 * Returns the member definition of which this member is part.
	 * @return the member definition
	 */
	SciMemberDefinition getDefinition();

	/**
	 * Returns unique name of the member.
	 * Unlike getUniqueName(), this signature does not contain fully qualified name of the class.
	 * For C++ however it contains type of the class.
	 * @return the signature
	 */
	String getSignature();
}
