/*
 * Language-specific helper for the SCI model, bound at construction to one language key that
 * drives separators, name lookups and C++-only type building. Most queries fetch the matching
 * Language from InstanceHolder on each call and delegate to it. Member signatures of the form
 * name#(#param#param#)# are turned into readable text. C++ classes and members are mapped to the
 * files holding their declarations and out-of-line definitions. Pointer and reference types are
 * built by editing a copy of a type's text and reparsing it inside a throwaway class from the
 * generic factory, and the presentable-name table is a static map shared by all instances.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciLanguageHelper;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciFileEnumeration;
import com.cyrenia.openapi.sci.enum_.SciMemberEnumeration;
import com.cyrenia.openapi.util.enum_.ArrayEnumeration;
import com.cyrenia.together.impl.sci.enum_.SciFileEnumerationAdapter;

import java.util.Hashtable;
import java.util.Vector;

import unnamed.InstanceHolder;
import unnamed.Language;
import unnamed.ReadOnlyTokenException;
import unnamed.TypeRef;

public class SciLanguageHelperImpl implements SciLanguageHelper
{
	/**
	 * Language key as returned by Util.internalizeLanguage; the == comparisons with literals in
	 * this class test reference identity, so they match only when this is the same string instance
	 * as the literal.
	 */
	public String myLanguage;


	public SciLanguageHelperImpl(String language)
	{
		myLanguage = Util.internalizeLanguage(language);
	}


	/**
	 *    Return the set of all Files where the class is declared and where
	 *    the definitions of its members (and of its inner classes' members) are.
	 */
	public SciFileEnumeration allFiles(SciClass sc)
	{
		// Only C++ can spread a class over several files; every other language, and a C++ class
		// with no member defined elsewhere, yields just the declaring file.
		if (((SciObject)sc).getLanguage() == "cpp")
		{
			SciFile fileCls = ((SciObject)sc).getContainingFile();
			Vector v = new Vector(5);
			
			collectMemberDefFiles(sc, v, fileCls);
			if (v.size() > 0)
			{
				// The declaring file goes first, ahead of the definition files in the order their
				// members were met: a class in a.h with methods defined in a.cpp and b.cpp gives
				// a.h, a.cpp, b.cpp.
				v.add(0, fileCls);
				return SciFileEnumerationAdapter.getEnumerationAdapter(v.elements());
			}
		}
		return SciFileEnumerationAdapter.getSingle(((SciObject)sc).getContainingFile());
	}
	
	/**
	 *    Return the set of all Files where the definition or declaration
	 *    of a type member is
	 */
	public SciFileEnumeration allFiles(SciMember mt)
	{
		if (((SciObject)mt).getLanguage() == "cpp")
		{
			SciFile fileCls = ((SciObject)mt).getContainingFile();
			// Null when the member has no separate definition, in which case only the declaring
			// file is returned below.
			SciObject defn = mt.getDefinition();

			if (defn != null)
			{
				SciFile fileMt = defn.getContainingFile();
				// Identity comparison: a definition in the declaring file yields one entry rather
				// than the same file twice.
				if (fileCls == fileMt)
					return SciFileEnumerationAdapter.getSingle(fileCls);

				SciFile []arr = new SciFile[2];
				arr[0] = fileCls;
				arr[1] = fileMt;
                
				return SciFileEnumerationAdapter.getEnumerationAdapter(new ArrayEnumeration(arr));
			}
		}
		return SciFileEnumerationAdapter.getSingle(((SciObject)mt).getContainingFile());
	}
	
	
	/**
	 * Depth-first walk that adds, without duplicates, the file of each member definition other
	 * than fileCls, then recurses into inner classes with the same vector and the outer class's
	 * file.
	 */
	private void collectMemberDefFiles(SciClass sc, Vector v, SciFile fileCls)
	{
		SciMemberEnumeration membersEn = sc.members();
		while (membersEn.hasMoreElements())
		{
			SciMember mt = membersEn.nextSciMember();
			SciObject defn = mt.getDefinition();
			
			if (defn != null)
			{
				SciFile fileMt = defn.getContainingFile();
				if (fileCls != fileMt && !v.contains(fileMt))
					v.addElement(fileMt);
			}
		}
		
		SciClassEnumeration classesEn = sc.innerClasses();
		while (classesEn.hasMoreElements())
		{
			SciClass inner = classesEn.nextSciClass();
			collectMemberDefFiles(inner, v, fileCls);
		}
	}


	/**
	 *    Convert the member qualified name in form : "classname#membersignature"
	 *    into a presentable form.
	 */
	public String convertMemberQualifiedNameToPresentableForm(String memberQualifiedName)
	{
		// The first '#' splits class name from signature, so a class name must hold no '#'; with
		// no '#' at all the input isn't qualified and null is returned.
		int delim = memberQualifiedName.indexOf('#');
		if (delim < 0) return null;
		
		// For example "ns::Point#move#(#int#int#)#" in C++ gives "ns::Point::move(int,int)"; the
		// short class name is passed on for constructor and destructor names.
		String namespaceDelim = (myLanguage == "cpp" || myLanguage == "idl" || myLanguage == "comidl") ? "::" : ".";
		String className = memberQualifiedName.substring(0, delim);
		return className + namespaceDelim +
			convertMemberSignatureToPresentableForm(memberQualifiedName.substring(delim + 1), getShortClassName(className));
	}

	/**
	 *    Convert the member signature into a presentable form.
	 */
	public String convertMemberSignatureToPresentableForm(String memSignature, SciClass clazz)
	{
		return convertMemberSignatureToPresentableForm(memSignature, clazz.getName());
	}
	
	private String convertMemberSignatureToPresentableForm(String memSignature, String shrtClassName)
	{
		// A name without "#(#" is returned unchanged, and a parameter list not closed by "#)#"
		// gives null.
		int lp = memSignature.indexOf("#(#");
		if (lp < 0) return memSignature;
		if (!memSignature.endsWith("#)#")) return null;
		
		StringBuffer result = new StringBuffer(memSignature.length());
		
		String name = memSignature.substring(0, lp);
		// Placeholders become the short class name, so "$$destructor$$#(#)#" with class Point
		// gives "~Point()".
		if (name.equals("$$constructor$$")) 
			name = shrtClassName;
		else if (name.equals("$$destructor$$")) 
			name = "~" + shrtClassName;

		result.append(name).append("(");
		// Skips past "#(#"; each parameter runs to the next '#' until the trailing "#)#" is
		// reached. Tracing "foo#(#int#char#)#" (length 17, limit 14): lp=6 takes "int" up to 9,
		// lp=10 adds a comma and takes "char" up to 14, lp=15 ends the loop, giving
		// "foo(int,char)"; "foo#(#)#" starts at 6, past its limit 5, giving "foo()".
		lp += 3;
		while (lp < memSignature.length() - 3)
		{
			int dlm = memSignature.indexOf('#', lp);
			result.append(memSignature.substring(lp, dlm));
			lp = dlm + 1;
			if (lp < memSignature.length() - 3)
				result.append(",");
		}
		result.append(")");
		
		return result.toString();
	}


	/**
	 *    Returns the default constant value of the given type for the language.
	 */
	public String getDefaultConstantOfType(String typeName)
	{
		// Returns the Language's normalizeName result for the type name; a key with no registered
		// Language gives null.
		Language language = InstanceHolder.getInstance().getLanguageByName( myLanguage );
		if( language != null )  return language.normalizeName( typeName );

		return null;
	}


	/**
	 *    Not implemented; always returns an empty string.
	 */
	public String getDefaultObjectText(String typeName)
	{
		Diagnostic.methodNotImplemented();
		
		return "";
	}


	public static Hashtable	myLang2NameMap;
	/**
	 *    Returns the Presentable form of caller of the language.
	 *    ie.  C++ for C++, Java for Java, CORBA IDL for IDL.
	 */
	public String getPresentableLanguageName()
	{
		// The static map is filled on the first call from any instance and reused by all later
		// ones.
		if (myLang2NameMap == null)
		{
			myLang2NameMap = new Hashtable(20);
			
			myLang2NameMap.put("cpp", "C++");
			myLang2NameMap.put("java", "Java");
			myLang2NameMap.put("idl", "CORBA IDL");
			myLang2NameMap.put("comidl", "COM IDL");
			myLang2NameMap.put("delphi", "Delphi");
			myLang2NameMap.put("design", "Design");
			myLang2NameMap.put("ocobol", "Object COBOL");
			myLang2NameMap.put("vbasic", "Visual Basic");
		}
		
		String name = (myLanguage == null) ? null : (String)myLang2NameMap.get(myLanguage);
		
		// Keys missing from the table, and a null language key, both give "Unknown".
		if (name == null || name.length() == 0)
			name = "Unknown";
		
		return name;
	}


	public String getProperty(SciElement element, String propName)
	{
		return null;
	}


	/**
	 *	Returns the short name for a class, that is, the name without
	 *	packages or namespace qualifiers.
	 */
	public String getShortClassName(String className)
	{
		Language language = InstanceHolder.getInstance().getLanguageByName( myLanguage );

		// The separator is whatever string the Language's getOutputExtension returns; the text
		// after its last occurrence is the short name, and a name without it comes back whole.
		String sep = language.getOutputExtension();
		int lp = className.lastIndexOf(sep);
		return (lp >= 0) ?  className.substring(lp + sep.length()) : className;
	}
	
	/**
	 *    This method will determine the name that an object would become when
	 *    pasting object to a class, taking in account possible member name
	 *    dependencies. It will usually be the same with the name of member.
	 */
	public String inquirePasteName(SciClass containingClass, SciMember memberToPaste)
	{
		// Only the implementation classes can work out the paste name by preparing a temporary
		// member in the target class; any other pairing falls back to the member's current name.
		if(memberToPaste instanceof SciMemberType && containingClass instanceof SciClassBase)
		{
			return ((SciClassBase)containingClass).prepareTempMemberForPaste((SciMemberType)memberToPaste).getName();
		}
		
		return ((SciElement)memberToPaste).getName();
	}

	
	/**
	 * Check if a type is a primitive type (not a class defined in the model)
	 *
	 */
	public boolean isPrimitiveType(SciType scitype)
	{
		// A resolved type reference from a SciTypeImpl decides the answer; otherwise the type's
		// text is checked, and null or empty text, or an unknown language, gives false.
		Language language = InstanceHolder.getInstance().getLanguageByName(myLanguage);
		if (language != null)
		{
			if (scitype instanceof SciTypeImpl)
			{
				TypeRef tref = ((SciTypeImpl)scitype).getAskType();
				if (tref != null)
					return language.isReferenceType(tref);
			}
			
			String typeText = ((SciObject)scitype).getText();
			if( typeText != null && typeText.length() > 0 )
				return language.isValidIdentifier( typeText );
		}
		
		return false;
	}
	
	/**
	 *    Check whether a name or type is a valid or primitive (language type) identifier.
	 */
	public boolean isPrimitiveType(String name)
	{
		Language language = InstanceHolder.getInstance().getLanguageByName(myLanguage);
		return (language != null) ? language.isValidIdentifier(name) : false;
	}


	/**
	 *	Check whether a name is a valid identifier.
	 */
	public boolean isValidIdentifier(String name)
	{
		String message;
		
		// Checks run in order: missing name, keyword of this language, first character, remaining
		// characters; the first failure records a message through IdeAccess and returns false, so
		// at most one message is set per call.
		if( name == null || name.length() == 0 )
		{
			message = "Name should be specified";
			IdeAccess.setErrorMessageInfo ( message );
			return false;

		}

		Language language = InstanceHolder.getInstance().getLanguageByName( myLanguage );
		
		if( language.isKeyword( name ) )
		{
			message = "Could not use keyword \"" + name + "\" as name";
			IdeAccess.setErrorMessageInfo ( message );
			return false;

		}

		// Characters are judged by Java identifier rules whatever the helper's language: "2x"
		// fails here on '2', and "a-b" fails in the loop below on '-'.
		char ch = name.charAt( 0 );
			
		if( !Character.isJavaIdentifierStart( ch ) ) 
		{

			message = "Invalid character \"" + ch + "\" in name \"" + name + "\"";
			IdeAccess.setErrorMessageInfo ( message );
			return false;

		}
		
		for( int i = 1; i < name.length(); i++ )
		{
			ch = name.charAt( i );
			if( !Character.isJavaIdentifierPart( ch ) ) 
			{
				
				message = "Invalid character \"" + ch + "\" in name \"" + name + "\"";
				IdeAccess.setErrorMessageInfo ( message );
				 
				return false;
			}
		}

		return true;
	}
	
	
	
	
	
	/**
	 * Appends suffix to the type's text and returns a newly parsed type for it, or the original
	 * type when the text is empty, contains '[' or '(', can't be set, is unchanged after setting,
	 * or parsing fails.
	 */
	private final SciType makeCppType(SciType scitype, String suffix)
	{
		String text = ((SciObject)scitype).getText();
		if (text != null && text.length() != 0 && 
			text.indexOf("[") == -1 && text.indexOf("(") == -1)
		{
			String newText = text + suffix;
			
			try
			{
				// The text change is made on a copy, so the original type object is not edited.
				SciTypeBase typecopy = (SciTypeBase)((SciObject)scitype).copy();
				if (!typecopy.canSetText(newText))
					return scitype;
				
				typecopy.setText(newText);
				String res = ((SciObject)typecopy).getText();
				if (res != null && res.length() != 0 && !res.equals(text))
				{
					SciGenericFactory genericFactory = SciModelBase.getInstance().getGenericFactory(myLanguage);
					// A throwaway class gives newMember a context to parse the reworked
					// declaration in.
					SciClass dummyClass = genericFactory.newClass("class __dummy_at_SCI_makeType__ {\n};\n", null);
					
					SciType typecopy2 = null;
					// Reparses the copy's owning declaration, whether parameter, function or
					// variable, so the new type comes out of a complete declaration of the same
					// kind.
					if (typecopy instanceof SciTypeImpl)
					{
						SciObjectBase so = ((SciTypeImpl)typecopy).mySciObject;
						if (so instanceof SciParameter)
						{
							String paramText = so.getText();
							SciParameter param = genericFactory.newParameter(paramText, null);
							
							typecopy2 = ((SciVariable)param).getType();
						}
						else if (so instanceof SciFunction)
						{
							// The trailing ';' turns the declaration text into a complete member
							// declaration for newMember.
							String funcText = ((SciFunction)so).getDeclarationText() + ";";
							SciMember smem = genericFactory.newMember(funcText, dummyClass, null);
							if (smem instanceof SciFunction)
								typecopy2 = ((SciFunction)smem).getReturnType();
						}
						else if (so instanceof SciVariable)
						{
							String varText = ((SciVariable)so).getDeclarationText() + ";";
							SciMember smem = genericFactory.newMember(varText, dummyClass, null);
							if(smem instanceof SciVariable) 
								typecopy2 = ((SciVariable)smem).getType();
						}
					}
						
					if (typecopy2 == null)
					{
						// Fallback: declares an attribute of the new type text, such as "int*
						// name;", and takes its type.
						String text2 = res + " name;";
						SciMember smem = genericFactory.newMember(text2, dummyClass, null);
						if (smem instanceof SciAttribute)
							typecopy2 = ((SciAttribute)smem).getType();
					}
					
					if (typecopy2 != null)
						return typecopy2;
				}
			}
			catch(SciGenericFactoryException e) 
			{
			}
			catch(ReadOnlyTokenException e)
			{
			}
		}
		
		return scitype;
	}


	public SciType makePointerType(SciType scitype)
	{
		// Only C++ gets pointer types here; other languages get the type back unchanged.
		if (myLanguage != "cpp")
			return scitype;
		
		return makeCppType(scitype, "*");
	}


	public SciType makeReferenceType(SciType scitype)
	{
		if (myLanguage != "cpp")
			return scitype;
	
		String text = ((SciObject)scitype).getText();
		// A reference to void is not formed; a void type is returned as is.
		if ("void".equals(text)) return scitype;
	
		return makeCppType(scitype, "&");
	}
	
	
	public String setProperty(SciElement scitype, String property, String value)
	{
		return null;
	}


}
