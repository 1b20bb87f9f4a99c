/*
 * Static checks for names and text entered into the model: class names split on the language's
 * scope delimiter, C++ operator names, Java import text, parameter lists and type text. Identifier
 * checks go to the language helper from SciModelBase. Parameter text is judged by a freshly
 * created operation, and type text by a freshly created attribute whose file is committed and
 * parsed again. When parameter or type text is rejected, an error message is set through
 * IdeAccess.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciLanguageHelper;
import com.cyrenia.together.service.ask.AskField;
import com.cyrenia.together.service.io.VirtualFile;

import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.AskFunction;
import unnamed.ClassSymbol;
import unnamed.InstanceHolder;
import unnamed.MemberContainer;
import unnamed.ParseErrorHandler;
import unnamed.SourceFileSymbol;
import unnamed.SourceSymbol;
import unnamed.TypeSymbol;

public class SyntaxChecker
{	
	/**
	 * Parses the file with an error handler that returns false for every reported error, then
	 * caches the result. It returns the member only when the file holds exactly one class and that
	 * class has exactly one child container, which is a TypeSymbol. A failed parse, zero or
	 * several classes, or zero or several children all give null.
	 */
	private static TypeSymbol checkForMember(String language , VirtualFile classFile)
	{
		SourceFileSymbol sourceFile = InstanceHolder.getInstance().getLanguageByName(language).createParsedSourceFile(classFile,
		new ParseErrorHandler()
		{
			public boolean error(
				int code, String description, int severity,
				int line, int foldedStart, SourceFileSymbol sourceFile
			)
			{
				return false;
			}
		}
		);
		if(sourceFile == null) return null;
		SciModelBase.getInstance().cacheFile(sourceFile);
		Enumeration e = sourceFile.getClasses();
		if(!e.hasMoreElements()) return null;
		MemberContainer symbol = (ClassSymbol)e.nextElement();
		if(e.hasMoreElements()) return null;
		e = symbol.getChildContainers();
		if(!e.hasMoreElements()) return null;
		Object member = e.nextElement();
		if((member instanceof TypeSymbol) == false) return null;
		if(e.hasMoreElements()) return null;
		return (TypeSymbol)member;
	}

	public static boolean isValidClassName(String language ,  String className)
	{
		// For "cpp" a null name is accepted at once; for other languages a null name goes to the
		// helper below.
		if(language == "cpp")
			if(className == null)
				return true;
		
		SciLanguageHelper helper = SciModelBase.getInstance().getLanguageHelper(language);
		String delimeter = InstanceHolder.getInstance().getLanguageByName(language).getScopeDelimiter();
		
		// Without a scope delimiter, or without a name, the whole name is checked as one identifier.
		if(delimeter == null || className == null) 
			return helper.isValidIdentifier(className);
		else
		{
			// Each pass checks the text before the first delimiter, then cuts off that text and
			// the delimiter; fromIndex stays 0 because the string itself shrinks. With "::",
			// "a::b" checks "a", leaves "b", checks "b", leaves "" and returns true. A trailing
			// delimiter, as in "a::", leaves "", and the helper's verdict on "" becomes the
			// result.
			int fromIndex = 0;
			do
			{
				int index = className.indexOf(delimeter);
				if(index < 0) index = className.length();
				if(!helper.isValidIdentifier(className.substring(fromIndex , index)))
					return false;
				className = className.substring(index);
				if(className.startsWith(delimeter))
				{
					className = className.substring(delimeter.length());
					if(className.length() == 0) return helper.isValidIdentifier(className);
				}
				fromIndex = 0;
			} while(fromIndex < className.length());
		}
		return true;
	}

	/**
	 * Accepts names longer than "operator" (8 chars) that start with it and whose rest is a known
	 * operator. For example, "operator+=" checks "+=", while null or "operator" alone gives false.
	 */
	public static boolean isValidCppOperatorName(String name)
	{
		if(name == null || name.length() <= "operator".length()) return false;
		if(name.charAt("operator".length() - 1) == 'r' && name.startsWith("operator"))
		{
			return isValidOperator(name.substring("operator".length()));
		}
		return false;
	}
	
	/**
	 * Splits on '.' and requires each segment to be a Java identifier, except that a final "*" is
	 * accepted, so "java.util.*" passes. Because the loop runs while index <= length, a trailing
	 * dot hands an empty segment to the helper. text must not be null.
	 */
	public static boolean isValidJavaImportText(String text)
	{
		int index = 0;
		do
		{
			int i;

			i = text.indexOf('.', index);
			if (i < 0) i = text.length();
		
			String s = text.substring(index , i);
			if (i == text.length() && s.equals("*"))
				return true;
			
			if(!SciModelBase.getInstance().getLanguageHelper("java").isValidIdentifier(s))
				return false;
				
			index = i + 1;
		} while (index <= text.length());
		
		return true;
	}

	
	public static final String NEW = "new";
	public static final String NEW_A = NEW + "[]";
	public static final String DEL = "delete";
	public static final String DEL_A = DEL + "[]";
	/**
	 * Operator spellings accepted after "operator"; the new/delete entries are the NEW/DEL
	 * constants themselves, which lets isValidOperator compare them by identity.
	 */
	public static final String [] CPP_OPERATRS = 
		{
			"+" , "-" , "*" , "/" , "%" , "^" , "&" , "|" , 
			"~" , "!" , "=" , "<" , ">" , "+=" , "-=" , "*=" , 
			"/=" , "%=" , "^=" , "&=" , "|=" , "<<" , ">>" , ">>=" ,
			"<<=" , "==" , "!=" , "<=" , ">=" , "&&" ,"||" , "++" , "--",
			"->*" , "," , "->" , "[]" , "()" , NEW , NEW_A , DEL , DEL_A
		};
	/**
	 * Built on the first isValidOperator call; each operator string maps to itself, so a lookup
	 * returns the array's own instance.
	 */
	public static Hashtable myCppOperators;
	public static final String OPERATOR = "operator";
	
	/**
	 * The suffix is trimmed before lookup, so "operator +" passes. new, new[], delete and delete[]
	 * also need a leading space or tab: "operator new" passes and "operatornew" fails.
	 */
	private static boolean isValidOperator(String oper)
	{
		if(myCppOperators == null)
		{
			myCppOperators = new Hashtable(100);
			int i=0;
			for(;i < CPP_OPERATRS.length;i++)
				myCppOperators.put(CPP_OPERATRS[i] , CPP_OPERATRS[i]);
		}
		String found = (String)myCppOperators.get(oper.trim());
		if(found == null) return false;
		
		if(found == NEW || found == NEW_A || found == DEL || found == DEL_A)
		{
			char ch = oper.charAt(0);
			if(ch != ' ' && ch != '\t') return false;
		}
		return true;
	}

	/**
	 * A throwaway operation is created through the language factory, and its ask member judges the
	 * text through implementsInterface.
	 */
	public static boolean isValidParameterListText(String language , String text)
	{
		SciMemberType type = (SciMemberType)SciModelBase.getInstance().getFactory(language).newOperation();

		AskFunction operation = (AskFunction)type.getAskMember();
		if (! operation.implementsInterface(text))
		{
			IdeAccess.setErrorMessageInfo("Incorrect parameter text \"" + text + "\"");
			return false;
		}
		return true;
	}

	

	/**
	 * Sets the text as the type of a new attribute and commits that attribute's source file, then
	 * parses the file again with checkForMember. The type is valid only if the single member
	 * parsed back is an AskField.
	 */
	public static boolean isValidType(String language , String typeText)
	{
		SciMemberType member = (SciMemberType)SciModelBase.getInstance().getFactory(language).newAttribute();
		AskField askField = (AskField)member.getAskMember();
		
		askField.getTypeRef().setText(typeText);
		SourceFileSymbol sourceFile = askField.getSourceFile();
		
		SciModelBase.getInstance().addFileToCommit(sourceFile);
		SciModelBase.getInstance().commit(sourceFile.getFile2());

		SourceSymbol symbol = checkForMember(language , sourceFile.getFile2());
		if(!(symbol instanceof AskField))
		{
			IdeAccess.setErrorMessageInfo("Incorrect type \"" + typeText + "\"");
			return false;
		}
		
		return true;
	}
}
