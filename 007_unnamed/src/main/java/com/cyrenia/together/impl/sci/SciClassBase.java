package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.together.service.sci.SciClassEx;

import unnamed.ClassSymbol;
import unnamed.InstanceHolder;
import unnamed.SourceSymbol;

/**
 * Base of the classes of the source code model: a class backed by its parsed class symbol.
 */
public abstract class SciClassBase extends SciSymbol implements SciClassEx, SciScopeBase {
	/**
	 * The parsed class this model class stands for.
	 */
	public abstract ClassSymbol getAskClass();

	public abstract SourceSymbol getAskSymbol();

	public abstract void setAskClass(ClassSymbol askClass);

	/**
	 * The member that is pasted into this class in place of the given one.
	 */
	public abstract SciMemberType prepareTempMemberForPaste(SciMemberType member);

	/**
	 * The model class of the given qualified name in the language, or null when the language
	 * knows no such class.
	 */
	public static SciClass findClass(String language, String qualifiedName) {
		ClassSymbol askClass = InstanceHolder.getInstance().getLanguageByName(language).lookupClass(qualifiedName);
		return (askClass == null) ? null : Factory.createClass(askClass);
	}
}
