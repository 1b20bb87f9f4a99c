/*
 * Supplies shared behaviour for Sci objects built on a SourceSymbol: a read-only state taken from
 * that symbol and the base class, and a factory that picks a wrapper by the symbol's kind.
 */
package com.cyrenia.together.impl.sci;

import unnamed.AskLocalMethod;
import unnamed.SourceSymbol;
import unnamed.ClassSymbol;
import unnamed.SourceFileSymbol;
import unnamed.Flaggable;
import unnamed.TypeSymbol;

/**
 * Base for model objects backed by a SourceSymbol symbol.
 */
public abstract class SciSymbol
	extends SciObjectBase
{

	public abstract SourceSymbol getAskSymbol();

	
	/**
	 * A missing symbol counts as read-only; otherwise the symbol's isModified flag is consulted
	 * first, and the base class check runs only when that flag is false.
	 */
	public boolean isReadOnly()
	{
		Flaggable symbol_ = getAskSymbol();
		boolean readOnly = (symbol_ != null) ? symbol_.isModified() : true;
		if(!readOnly)
			readOnly = super.isReadOnly();
		return readOnly;
	}


	/**
	 * Checks the symbol kinds in the order local method, non-class type, class and source file;
	 * the first match picks the factory, and any other symbol gives null.
	 */
	public static SciSymbol create(SourceSymbol askSymbol)
	{
		if (askSymbol instanceof AskLocalMethod)
			return SciMemberDefinitionBase.create((AskLocalMethod) askSymbol);
			
		// a class is a type symbol too, but wrapped as a class below
		if (askSymbol instanceof TypeSymbol && !(askSymbol instanceof ClassSymbol))
		{
			return Factory.createMemberType((TypeSymbol) askSymbol);
		}

		if (askSymbol instanceof ClassSymbol)
		{
			return Factory.createClass((ClassSymbol) askSymbol);
		}

		if (askSymbol instanceof SourceFileSymbol)
			return Factory.createFile((SourceFileSymbol) askSymbol);
			
		return null;
	}
}
