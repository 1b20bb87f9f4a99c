package com.cyrenia.openapi.sci;

/**
 * Definition of a member of a class.
 * CORE INTERFACE.
 */
public interface SciMemberDefinition extends SciObject {

	/**
	 * Returns the member introduced by this definition
	 * @return the member introduced by this definition
	 */
	SciMember getMember();

	/**
	 * Returns a list of tags belonging to this definition.
	 * @return a list of tags belonging to this definition
	 */
	SciTagList getTagList();
}
