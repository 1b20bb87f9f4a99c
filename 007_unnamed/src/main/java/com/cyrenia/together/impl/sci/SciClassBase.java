package com.cyrenia.together.impl.sci;

import com.cyrenia.together.service.sci.SciClassEx;

import unnamed.ClassSymbol;
import unnamed.Symbol2;

/**
 * Base of the classes of the source code model: a class backed by its parsed class symbol.
 */
public abstract class SciClassBase extends SciObjectBase implements SciClassEx {
	/**
	 * The parsed class this model class stands for.
	 */
	public abstract ClassSymbol getAskClass();

	public abstract Symbol2 getAskSymbol();
}
