package com.cyrenia.together.impl.sci.rename;

import unnamed.SourceSymbol;
import unnamed.ClassSymbol;
import unnamed.ClassNamed;

/**
 * Iterates the references held by a symbol and passes each of them to a {@link Function}.
 */
public interface RefIterator
{
	/**
	 * Passes whole elements to the one-argument execute, and typed references with a refType code
	 * to the three-argument execute.
	 */
	void iterate(SourceSymbol element, Function function);

	interface Function
	{
		public void execute(ClassNamed classNamed, SourceSymbol refElementOwner, int refType);
		public void execute(SourceSymbol refElementOwner);
	}
}
