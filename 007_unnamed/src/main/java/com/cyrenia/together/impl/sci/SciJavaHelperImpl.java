/*
 * Registers the helper under the language name "java" and lists a class's initializer blocks. It
 * wraps the underlying class's own initializer enumeration, so each element is turned into a
 * SciInitializer through Factory only when it is requested.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciInitializer;
import com.cyrenia.openapi.sci.SciJavaHelper;
import com.cyrenia.openapi.sci.enum_.SciInitializerEnumeration;
import com.cyrenia.together.impl.sci.enum_.SciInitializerEnumerationAdapter;

import java.util.Enumeration;

import unnamed.AskJavaClass;
import unnamed.MethodSymbol;

public class SciJavaHelperImpl extends SciLanguageHelperImpl implements SciJavaHelper{

	/**
	 * Creates a new JavaHelper for the Java language ("java").
	 */
	public SciJavaHelperImpl(){
		super("java");
	}

	// SciJavaHelper interface

	/**
	 * Returns an enumeration of all initializer blocks within the specified class.
	 */
	public SciInitializerEnumeration initializers(SciClass clazz){
		// Only a SciClassBase whose underlying class is an AskJavaClass has initializers to list;
		// anything else, including null, falls through to the empty enumeration.
		if (clazz instanceof SciClassBase){
			SciClassBase base=(SciClassBase)clazz;
			if (base.getAskClass() instanceof AskJavaClass){
				final Enumeration enum_=((AskJavaClass)base.getAskClass()).initializers();
				return new SciInitializerEnumerationAdapter(){
					public boolean hasMoreElements(){
						return enum_.hasMoreElements();
					}
					public SciInitializer nextSciInitializer(){
						return Factory.createClassInitializer((MethodSymbol)enum_.nextElement());
					}
				};
			}
		}
		// else:
		return SciInitializerEnumerationAdapter.getEmpty();
	}

}
