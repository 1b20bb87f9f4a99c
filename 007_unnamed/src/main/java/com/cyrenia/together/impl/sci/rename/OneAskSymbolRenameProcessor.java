/*
 * Runs a rename over one symbol: its language, once internalized, picks the renamer from the
 * factory. Nothing happens when either the language or the renamer is missing.
 */
package com.cyrenia.together.impl.sci.rename;

import com.cyrenia.together.impl.sci.Util;

import unnamed.SourceSymbol;
import unnamed.ClassSymbol;

public class OneAskSymbolRenameProcessor implements RenameProcessor
{
	public SourceSymbol myAskSymbol;

	public OneAskSymbolRenameProcessor(SourceSymbol symbol)
	{
		myAskSymbol = symbol;
	}

	public void processRename(RenamerFactory renameFactory, boolean dryRun)
	{
		String language = myAskSymbol.getShortName2();
		if (language == null)
			return;
		language = Util.internalizeLanguage(language);
		Renamer renamer = renameFactory.getRenamer(language);
		if (renamer == null)
			return;

		renamer.doRename(myAskSymbol);
	}
}
