package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciInitializer;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.visitor.SciElementVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.together.service.sci.SciElementEx;

import unnamed.MethodSymbol;

/**
 * Abstract skeleton for an initializer element; every operation is left to the subclass, so this
 * type only fixes the contract shared by the element, symbol and initializer interfaces.
 */
public abstract
class SciInitializerBase extends SciSymbol implements SciElementEx, SciInitializer{
	//////////////////// begin section: interface SciElement /////////////////////

	/**
	 * Visitor pattern support:
	 */
	public abstract Object accept(SciElementVisitor visitor);

	//////////////////////////////////////////////////////////////////////////////////////////////

	////////////////// begin section: interface SciDerivedElement ////////////////////

	/** Indicates if this element is deleted. */
	public abstract boolean isDeleted();

	//////////////////////////////////////////////////////////////////////////////////////////////

	////////////////////////// begin section: interface SciSymbol ////////////////////////////

	/**
	 * Returns the containing class of this initializer.
	 */
	public abstract SciClass getContainingClass();

	/**
	 * Returns the underlying symbol this element wraps; other accessors in the implementation
	 * derive their answers from it.
	 */
	public abstract MethodSymbol getAskClassInitializer();

	//////////////////////////////////////////////////////////////////////////////////////////////

	//////////////////////////////////////////////////////////////////////////
	//   interface SciElementEx
	//////////////////////////////////////////////////////////////////////////

	/** For debugging / logging purposes. */
	public abstract String getUniqueName();

	/** For debugging / logging purposes. */
	public abstract String getDeclarationText();

	/**
	 * Gets the qualified name (including container elements' names).
	 */
	public abstract String getQualifiedName();

	/**
	 * Gets this objects (or it's container) timestamp.
	 */
	public abstract long getTimeStamp();

	//////////////////////////////////////////////////////////////////////////////////////////////

	////////////////////////// begin section: interface SciObject ////////////////////////////

	/**
	 * Checks if it would be ok to set a new body for this initializer.
	 */
	public abstract boolean canSetBody(SciCodeBlock body);

	/**
	 * Gets the body of this initializer.
	 */
	public abstract SciCodeBlock getBody();

	/** Sets a new body for this initializer. */
	public abstract void setBody(SciCodeBlock body);

	/** */
	public abstract void visitReferences(SciReferenceVisitor visitor, SciElement element);

	/**
	 */
	public abstract void visitReferences(SciReferenceVisitor visitor);

	/** Visits the references of this initializer, optionally without its body. */
	public abstract void visitReferences(SciReferenceVisitor visitor, boolean ignoreBody);

	//////////////////////////////////////////////////////////////////////////////////////////////

	//////////////////// begin section: interface SciElementReference ///////////////////
	//
	// these methods are for xref support
	//
	//////////////////////////////////////////////////////////////////////////////////////////////

	public abstract SciTagList getTagList();

	//////////////////////////////////////////////////////////////////////////////////////////////

	//////////////////////////// begin section: interface SciInitializer ////////////////////////////

	public abstract boolean canChangeName();

	/**
	 * Reports whether the given name could be assigned; the concrete implementation always
	 * refuses.
	 */
	public abstract boolean canSetName(String name);

	/**
	 * Reports whether the given property could be set to the given value.
	 */
	public abstract boolean canSetProperty(int property, boolean value);

	/**
	 * Returns the name as read from the wrapped symbol.
	 */
	public abstract String getName();

	/**
	 * Returns the object stored by setUserData, or null if none was set.
	 */
	public abstract Object getUserData();

	/** */
	public abstract boolean hasProperty(int property);

	/** */
	public abstract boolean isPropertyReadable(int property);

	/** */
	public abstract boolean isPropertyWritable(int property);

	/**
	 * Assigns a new name; callers should check canSetName first.
	 */
	public abstract void setName(String name);

	/**
	 * Sets a boolean property; callers should check canSetProperty first.
	 */
	public abstract void setProperty(int property, boolean value);

	/**
	 * Stores an arbitrary object with this element; it is not interpreted here.
	 */
	public abstract void setUserData(Object userData);

	//////////////////////////////////////////////////////////////////////////////////////////////

}
