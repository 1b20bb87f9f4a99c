package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciMemberEnumeration;

/**
 * Generic SCI elements factory.
 * Use Factory extension of a particular language to create such elements
 * if you manipulate elements of this language since such elements provide
 * more opportunities to work with them.
 * CORE INTERFACE.
 */
public interface SciGenericFactory {

	/**
	 * Creates a class SciClass from provided text.
	 * Uses no context.
	 * @param text string to build class from
	 * @exception SciGenericFactoryException
	 */
	SciClass newClass (String text) throws SciGenericFactoryException;

	/**
	 * Creates a class SciClass from provided text.
	 * @param text string to build class from
	 * @param context context (package name, for example) to compile in
	 * @exception SciGenericFactoryException
	 */
	SciClass newClass (String text, String context) throws SciGenericFactoryException;

	/**
	 * Creates an enumeration of classes.
	 * Uses no context.
	 * @param text string to build classes from
	 * @exception SciGenericFactoryException
	 */
	SciClassEnumeration newClasses (String text) throws SciGenericFactoryException;

	/**
	 * Creates an enumeration of classes.
	 * @param text string to build classes from
	 * @param context context (package name, for example) to compile in
	 * @exception SciGenericFactoryException
	 */
	SciClassEnumeration newClasses (String text, String context) throws SciGenericFactoryException;

	/**
	 * Creates a code block from provided text.
	 * Uses no context.
	 * @param text string to build code block from
	 * @exception SciGenericFactoryException
	 */
	SciCodeBlock newCodeBlock (String text) throws SciGenericFactoryException;

	/**
	 * Creates a code block from provided text.
	 * @param text string to build code block from
	 * @param context resolution context
	 * @exception SciGenericFactoryException
	 */
	SciCodeBlock newCodeBlock (String text, String context) throws SciGenericFactoryException;

	/**
	 * Creates an expression from provided text.
	 * Uses no context.
	 * @param text string to build expression from
	 * @exception SciGenericFactoryException
	 */
	SciExpression newExpression (String text) throws SciGenericFactoryException;

	/**
	 * Creates an expression from provided text.
	 * @param text string to build expression from
	 * @param context context (package name, for example) to compile in
	 * @exception SciGenericFactoryException
	 */
	SciExpression newExpression (String text, String context) throws SciGenericFactoryException;

	/**
	 * Creates an SciMember from provided text.
	 * Uses no context.
	 * @param text string to build member from
	 * @param enclosingClass enclosing class for the member
	 * @exception SciGenericFactoryException
	 */
	SciMember newMember (String text, SciClass enclosingClass) throws SciGenericFactoryException;

	/**
	 * Creates an SciMember from provided text.
	 * @param text string to build member from
	 * @param enclosingClass enclosing class for the member
	 * @param context resolution context
	 * @exception SciGenericFactoryException
	 */
	SciMember newMember (String text, SciClass enclosingClass, String context) throws SciGenericFactoryException;

	/**
	 * Creates an SciMemberDefinition from provided text.
	 * Uses no context.
	 * @param text string to build member definition from
	 */
	SciMemberDefinition newMemberDefinition (String text);

	/**
	 * Creates an SciMemberDefinition from provided text.
	 * @param text string to build member definition from
	 * @param context resolution context
	 */
	SciMemberDefinition newMemberDefinition (String text, String context);

	/**
	 * Creates an enumeration of members from provided text.
	 * Uses no context.
	 * @param text string to build members from
	 * @param enclosingClass enclosing class for the members
	 * @exception SciGenericFactoryException
	 */
	SciMemberEnumeration newMembers (String text, SciClass enclosingClass) throws SciGenericFactoryException;

	/**
	 * Creates an enumeration of members from provided text.
	 * @param text string to build members from
	 * @param enclosingClass enclosing class for the members
	 * @param context resolution context
	 * @exception SciGenericFactoryException
	 */
	SciMemberEnumeration newMembers (String text, SciClass enclosingClass, String context) throws SciGenericFactoryException;

	/**
	 * Creates an SciParameter from provided text.
	 * Uses no context.
	 * @param text string to build parameter from
	 * @exception SciGenericFactoryException
	 */
	SciParameter newParameter (String text) throws SciGenericFactoryException;

	/**
	 * Creates an SciParameter from provided text.
	 * @param text string to build parameter from
	 * @param context resolution context
	 * @exception SciGenericFactoryException
	 */
	SciParameter newParameter (String text, String context) throws SciGenericFactoryException;

	/**
	 * Creates a statement from provided text.
	 * Uses no context.
	 * @param text string to build statement from
	 * @exception SciGenericFactoryException
	 */
	SciStatement newStatement (String text) throws SciGenericFactoryException;

	/**
	 * Creates a statement from provided text.
	 * @param text string to build statement from
	 * @param context resolution context
	 * @exception SciGenericFactoryException
	 */
	SciStatement newStatement (String text, String context) throws SciGenericFactoryException;

	/**
	 * Creates an SciFile from provided text.
	 * Uses no context.
	 * @param text string to build file from
	 * @exception SciGenericFactoryException
	 */
	SciFile newFile (String text) throws SciGenericFactoryException;

	/**
	 * Creates an SciFile from provided text.
	 * @param text string to build file from
	 * @param context resolution context
	 * @exception SciGenericFactoryException
	 */
	SciFile newFile (String text, String context) throws SciGenericFactoryException;

}
