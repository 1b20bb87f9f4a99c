package com.cyrenia.together.impl.sci;

import unnamed.AskLocalMethod;
import unnamed.Symbol2;
import unnamed.ClassSymbol;
import unnamed.SourceFile2;
import unnamed.Flaggable;
import unnamed.TypeSymbol;

/**
 * Base for model objects backed by a Symbol2 symbol.
 */
public abstract class SciSymbol
	extends SciObjectBase
{

	public abstract Symbol2 getAskSymbol();

	
	public boolean isReadOnly()
	{
		Flaggable symbol_ = getAskSymbol();
		// With no symbol the object is always read-only; otherwise the symbol's isModified flag
		// decides, and the superclass check is used only when that is false.
		boolean readOnly = (symbol_ != null) ? symbol_.isModified() : true;
		if(!readOnly)
			readOnly = super.isReadOnly();
		return readOnly;
	}


	/**
	 * Returns null for a symbol kind not covered. AskLocalMethod is tested first, ahead of the
	 * broader type checks.
	 */
	public static SciSymbol create(Symbol2 askSymbol)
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

		if (askSymbol instanceof SourceFile2)
			return Factory.createFile((SourceFile2) askSymbol);
			
		return null;
	}
}
