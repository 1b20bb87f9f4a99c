package com.cyrenia.openapi.sci;

/**
 * Factory of SCI elements.
 * CORE INTERFACE.
 */
public interface SciFactory {

	/**
	 * Creates new class
	 * @return created class
	 */
	SciClass newClass();

	/**
	 * Creates new operation
	 * @return created operation
	 */
	SciOperation newOperation();

	/**
	 * Creates element of SCI model that represents an inheritance
	 * @return created inheritance
	 */
	SciInheritance newInheritance();

	/**
	 * Creates member definition for given member
	 * @param member member introduced by the definition
	 * @return created member definition
	 */
	SciMemberDefinition newMemberDefinition(SciMember member);

	/**
	 * Creates new parameter
	 * @return created parameter
	 */
	SciParameter newParameter();

	/**
	 * Creates new package
	 * @return created package
	 */
	SciPackage newPackage();

	/**
	 * Creates new file
	 * @return created file
	 */
	SciFile newFile();

	/**
	 * Creates new code block
	 * @return created code block
	 */
	SciCodeBlock newCodeBlock();

	/**
	 * Creates new tag
	 * @return created tag
	 */
	SciTag newTag();

	/**
	 * Creates new attribute
	 * @return created attribute
	 */
	SciAttribute newAttribute();

	/**
	 * Creates new Java import
	 * @return created Java import
	 */
	SciJavaImport newJavaImport();

	/**
	 * Creates new throw specifier
	 * @return created throw specifier
	 */
	SciThrowSpecifier newThrowSpecifier();
}
