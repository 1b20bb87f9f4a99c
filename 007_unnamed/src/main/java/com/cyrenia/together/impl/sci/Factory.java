/*
 * Maps parser-side symbols to sci wrapper objects. Most create methods first ask the symbol for a
 * wrapper it already holds through getWrapper, and build a new Impl only when that returns null.
 * createElement and createScope look at the runtime type of their argument and pass it to the
 * matching create method. createExpressionType, createROType, createJavaImport and createType
 * always build a fresh object. createCodeBlock and createStatement hand off to the static create
 * methods of their base classes.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciMemberDefinition;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.together.impl.sci.deep.SciCatchParameterImpl;
import com.cyrenia.together.impl.sci.deep.SciCodeBlockBase;
import com.cyrenia.together.impl.sci.deep.SciStatementBase;
import com.cyrenia.together.service.ask.AskField;
import com.cyrenia.together.service.io.VirtualFile;

import unnamed.AskBody;
import unnamed.AskImport;
import unnamed.Modifiers;
import unnamed.AskLocalMethod;
import unnamed.AskParameter;
import unnamed.AskType;
import unnamed.Block;
import unnamed.ClassSymbol;
import unnamed.AskFunction;
import unnamed.TypeRef;
import unnamed.Declaration;
import unnamed.ExpressionNode;
import unnamed.SourceFileSymbol;
import unnamed.MethodSymbol;
import unnamed.ClassMember;
import unnamed.CodeNode;
import unnamed.MemberContainer;
import unnamed.TypeSymbol;

public class Factory
{
	public static SciClassBase createClass(ClassSymbol m)
	{
		// The cast assumes that a wrapper already stored on a ClassSymbol is a SciClassBase; any
		// other type makes it throw ClassCastException.
		SciClassBase result= (SciClassBase)m.getWrapper();
		if (result == null)
			result= new SciClassImpl(m);

		return result;
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static SciInitializerBase createClassInitializer(MethodSymbol m)
	{
		// This != compares references, so the check passes only when getShortName2 returns the
		// very same String object as the literal. Any other symbol yields null, which
		// createElement passes back to its caller.
		if (m.getShortName2() != "java")
			return null;

		SciInitializerBase result= (SciInitializerBase)m.getWrapper();
		if (result == null)
			result= new SciInitializerImpl(m);

		return result;
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static SciCodeBlockBase createCodeBlock(Block block)
	{
		if (block == null) {
			// A null block is reported through the assert category, and null is returned instead
			// of delegating to SciCodeBlockBase.
			Diagnostic.assertWithMessage("attempt to create SCI wrapper for <null> code block.", false);
			return null;
		}

		return SciCodeBlockBase.create(block);
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static SciElement createElement(Object m)
	{
		// The checks run in this order and the first match wins, so an object that matches several
		// types goes to the earliest branch. An unmatched object is reported with its toString and
		// gives null; a null argument matches nothing and throws NullPointerException at toString.
		if (m instanceof ClassSymbol)
			return createClass((ClassSymbol) m);

		if (m instanceof TypeSymbol)
			return createMemberType((TypeSymbol) m);

		if (m instanceof AskParameter)
			return createParameter((AskParameter)m);

		if (m instanceof ClassMember)
			return createInheritance((ClassMember)m);
		
		if (m instanceof AskBody)
			return createThrowSpecifier((AskBody)m);
		
		if (m instanceof MethodSymbol)
			return createClassInitializer((MethodSymbol)m);
		
		Diagnostic.assertWithMessage(m.toString(), false);
		return null;
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static SciTypeBase createExpressionType(TypeRef askType, String text)
	{
		return new SciTypeExpressionImpl(askType, text);
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static SciFileBase createFile(SourceFileSymbol fileSymbol)
	{
		SciFileBase result= (SciFileBase)fileSymbol.getWrapper();
		if (result == null)
			result= new SciFileImpl(fileSymbol);

		return result;
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static SciFileBase createFile(VirtualFile virtualFile)
	{
		String language= Util.getLanguage(virtualFile);
		// A file whose language Util can't determine yields null.
		if (language == null)
			return null;
	
		// A symbol already cached by the model is preferred, so its existing wrapper can be
		// reused; otherwise a new file wrapper is built from the language and the file.
		SourceFileSymbol fileSymbol= SciModelBase.getInstance().getCachedFile(language, virtualFile);
		if (fileSymbol != null)
			return createFile(fileSymbol);
		
		return new SciFileImpl(language, virtualFile);
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static SciInheritanceBase createInheritance(ClassMember ciAskType)
	{
		SciInheritanceBase result= (SciInheritanceBase)ciAskType.getWrapper();
		if (result == null) {
			// an implements entry carries 0x8000, an extends entry 0x4000 (ClassDeclaration)
			boolean interfaze= (ciAskType.getModifiers() & Modifiers.FLAG_20) != 0;
			result= new SciInheritanceImpl(ciAskType, interfaze);
		}

		return result;
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static SciJavaImportBase createJavaImport(SciFileBase file, AskImport importDecl)
	{
		return new SciJavaImportImpl(file, importDecl);
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static SciMemberType createMemberType(TypeSymbol msSymbol)
	{
		SciMemberType result= (SciMemberType)msSymbol.getWrapper();

		if (result == null) {
			// Local methods are wrapped through SciMemberDefinitionBase and their member is
			// returned at once, skipping the owner-class test below.
			if (msSymbol instanceof AskLocalMethod)
				return (SciMemberType)((SciMemberDefinition)SciMemberDefinitionBase.create((AskLocalMethod)msSymbol)).getMember();
	
			// Symbols with an owner class become attributes or operations; symbols without one
			// become non-member variables or functions.
			// (a C++ method is an AskField through its base too: it is an operation)
			if (msSymbol.getOwnerClass() != null) {
				// Because of the AskFunction exclusion, a symbol that is both an AskField and an
				// AskFunction becomes an operation. A symbol that is neither is cast to
				// AskFunction in the else branch and throws ClassCastException.
				if (msSymbol instanceof AskField && !(msSymbol instanceof AskFunction))
					result= new SciAttributeImpl((AskField) msSymbol);
				else
					result= new SciOperationImpl((AskFunction)msSymbol);
			}
			else {
				if (msSymbol instanceof AskField && !(msSymbol instanceof AskFunction))
					result= new SciVariableNonMemberImpl((AskField)msSymbol);
				else
					result= new SciFunctionNonMemberImpl((AskFunction)msSymbol);
			}
		}

		return result;
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static SciParameterBase createParameter(AskParameter parameter)
	{
		SciParameterBase result= (SciParameterBase)parameter.getWrapper();
		// A parameter whose initializer is a CodeNode becomes a catch parameter; a null or other
		// initializer gives an ordinary parameter.
		if (result == null)
			result= 
				parameter.getInitializer() instanceof CodeNode?
					new SciCatchParameterImpl(parameter):
				    new SciParameterImpl(parameter);

		return result;
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static SciTypeBase createROType(TypeRef askType)
	{
		return new SciTypeROImpl(askType);
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static SciScopeBase createScope(MemberContainer scope)
	{
		if (scope instanceof SourceFileSymbol)
			return createFile((SourceFileSymbol) scope);

		if (scope instanceof ClassSymbol)
			return createClass((ClassSymbol) scope);

		if (scope instanceof Block)
			return createCodeBlock((Block) scope);

		// Climbs the parent containers recursively until it reaches a file, class or block. If the
		// chain ends in null first, the next call throws NullPointerException at
		// getParentContainer.
		return createScope(scope.getParentContainer());
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static SciStatementBase createStatement(ExpressionNode statement)
	{
		return SciStatementBase.create(statement);
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static SciThrowSpecifierBase createThrowSpecifier(AskBody askBody)
	{
		SciThrowSpecifierBase result= (SciThrowSpecifierBase)askBody.getWrapper();
		if (result == null)
			result= new SciThrowSpecifierImpl(askBody);
	
		return result;
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static SciTypeBase createType(SciObject sciObj)
	{
		// The language is compared by reference with the literal, and design objects are cast to
		// SciAttribute; an object that fits no branch is reported and gives null.
		if (sciObj.getLanguage() == "design")
			return new SciTypeDesignImpl((SciAttribute)sciObj);

		if (sciObj instanceof SciParameter)
			return new SciTypeParameterImpl((SciParameter)sciObj);

		if (sciObj instanceof SciVariable)
			return new SciTypeVariableImpl((SciVariable)sciObj);

		if (sciObj instanceof SciFunction)
			return new SciTypeFunctionImpl((SciFunction)sciObj);

		Diagnostic.assertCondition(false);
		return null;
	}
}
