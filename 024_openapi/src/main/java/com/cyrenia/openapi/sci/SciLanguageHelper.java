package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.enum_.SciFileEnumeration;

/**
 * Language helper.
 * CORE INTERFACE.
 */
public interface SciLanguageHelper {

	/**
	 * Returns the name of the language.
	 * @return the name of the language
	 */
	String getPresentableLanguageName();

	/**
	 * Returns whether the specified string defines a valid identifier for the language.
	 * @param name A string to be checked
	 * @return whether the string is a valid identifier
	 */
	boolean isValidIdentifier(String name);

	/**
	 * Returns whether the specified type is a primitive type for the language.
	 * The following built-in types are not represented as primitive types in SciType interface:
	 *    (C++) void, wchar_t, bool
	 *    (Java) null
	 *    (General) error, any
	 * Those types will be reported as primitive
	 * @param  type the type to check
	 * @return whether the type is primitive
	 */
	boolean isPrimitiveType(SciType type);

	/**
	 * Returns whether the specified type name is a primitive type for the language.
	 * The following built-in types are not represented as primitive types in SciType interface:
	 *    (C++) void, wchar_t, bool
	 *    (Java) null
	 *    (General) error, any
	 * Those types will be reported as primitive
	 * @param  typeName the name of a type to check
	 * @return whether the type is primitive
	 */
	boolean isPrimitiveType(String typeName);

	/**
	 * Converts return type and parameters types
	 * list of member's signature to be presented in the language
	 * @param signature signature to be converted
	 * @param containingClass class containing signature to access required resources
	 * @return converted signature
	 */
	String convertMemberSignatureToPresentableForm(String signature, SciClass containingClass);

	/**
	 * Converts qualified name of the member to the presentable form
	 * if it changes in that language
	 * @param qualifiedName qualified name of the member to be converted
	 * @return converted qualified name
	 */
	String convertMemberQualifiedNameToPresentableForm(String qualifiedName);

	/**
	 * Returns short name of class, that is a class name without qualification
	 * @param qualifiedName qualified name of a class
	 * @return short name of a class
	 */
	String getShortClassName(String qualifiedName);

	/**
	 * Returns default value of a type represented by string
	 * @param typeName name of a type with objects of which we work
	 * @return default value (or null if not exists)
	 */
	String getDefaultObjectText(String typeName);

	/**
	 * Returns default constant of a type represented by string
	 * @param typeName name of a type with constants of which we work
	 * @return default constant (or null if not exists)
	 */
	String getDefaultConstantOfType(String typeName);

	/**
	 * Makes pointer from type
	 * @param type source type
	 * @return pointerized type
	 */
	SciType makePointerType(SciType type);

	/**
	 * Makes reference type from type
	 * @param type source type
	 * @return referenced type
	 */
	SciType makeReferenceType(SciType type);

	/**
	 * Propose other name of the pasted member
	 *
	 * @param toClass - class where pasted
	 * @param member - member to be pasted
	 * @return - new name that is convenient for pasting or null if it is not needed
	 */
	String inquirePasteName(SciClass toClass, SciMember member);

	/**
	 * Retrieve all source files for a class.
	 * Application must ensure that all files are relevant to model in this case
	 *
	 * @param containingClass class to retrieve information for
	 * @return all source files (as logical names) for the class. Never null (at least empty set is returned).
	 */
	SciFileEnumeration allFiles(SciClass containingClass);

	/**
	 * Retrieve all source files for a member.
	 * Application must ensure that all files are relevant to model in this case
	 *
	 * @param member member to retrieve information for
	 * @return all source files (as logical names) for the member. Never null (at least empty set is returned).
	 */
	SciFileEnumeration allFiles(SciMember member);

	/**
	 * Gets language specific property for element. Application must ensure that element is relevant to model in this case.
	 * @param element to get property for
	 * @param name name of the property
	 * @return value of the property.  Empty string if property is not set. null here means
	 * that this property's check failed on that language and action cannot be performed.
	 */
	String getProperty(SciElement element, String name);

	/**
	 * Sets language specific property for element. Application must ensure that element is relevant to model in this case.
	 * @param name name of the property
	 * @param element to set property for
	 * @param value value of the property
	 * @return warning (possibly empty string) if property is set and null on error
	 */
	String setProperty(SciElement element, String name, String value);
}
