package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciJavaImport;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciMemberDefinition;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciProperty;
import com.cyrenia.openapi.sci.SciThrowSpecifier;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.sci.SciFactoryEx;

import unnamed.AskLocalMethod;
import unnamed.ClassSymbol;
import unnamed.SourceFileSymbol;

/**
 * The SCI factory of one language: makes new, detached source elements. Files, classes and
 * member definitions live in fresh in-memory files (MyVirtualFile) of the language; operations,
 * attributes, parameters and code blocks are parsed from the language's default text inside a
 * new class; tags, imports, inheritances and throw specifiers are light (file-less) objects.
 * Callers paste the results where they belong.
 */
public class SciFactoryImpl implements SciFactoryEx
{
	public String myLanguage;
	/** Parses the default texts; also made for "design", which the model gives no generic factory. */
	public SciGenericFactoryImpl myGenericFactory;

	public SciFactoryImpl(String language)
	{
		myLanguage = language;
		myGenericFactory = new SciGenericFactoryImpl(language);
	}

	public SciFile newFile()
	{
		VirtualFile file = new MyVirtualFile("");
		file.create(false, SciModelBase.getInstance());
		SourceFileSymbol fileSymbol = SciModelBase.getInstance().getFile(myLanguage, file);
		Util.setDefaultFileName(fileSymbol);
		SciModelBase.getInstance().addFileToCommit(fileSymbol);
		return Factory.createFile(fileSymbol);
	}

	/** A new class "Class1" alone in a new file named after it. */
	public SciClass newClass()
	{
		SciFileBase file = (SciFileBase)newFile();
		ClassSymbol askClass = file.getAskFile().addClass(null, false, "Class1", false);
		Util.setDefaultFileName(file.getAskFile());
		file.markModified();
		return Factory.createClass(askClass);
	}

	public SciOperation newOperation()
	{
		String text = (myLanguage == "cpp" || myLanguage == "idl") ? "void operation1();"
			: (myLanguage == "delphi") ? "procedure operation1;"
			: (myLanguage == "java") ? "public void operation1() {\n}"
			: "void operation1() {\n}";
		SciOperation operation = (SciOperation)newMember(text);
		// public as Java's: the new class's head, where a C++ member is parsed, is private
		if (myLanguage == "cpp")
			operation.setProperty(SciProperty.PUBLIC, true);
		return operation;
	}

	public SciAttribute newAttribute()
	{
		String text = (myLanguage == "delphi") ? "attribute1: Integer;"
			: (myLanguage == "idl") ? "attribute long attribute1;" : "int attribute1;";
		return (SciAttribute)newMember(text);
	}

	/** Parses the member text as the only member of a new class (unformatted). */
	private SciMember newMember(String text)
	{
		try {
			return myGenericFactory.newMember(text, newClass(), null);
		}
		catch (SciGenericFactoryException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public SciParameter newParameter()
	{
		String text = (myLanguage == "delphi") ? "param1: Integer"
			: (myLanguage == "idl") ? "in long param1" : "int param1";
		try {
			return myGenericFactory.newParameter(text, null);
		}
		catch (SciGenericFactoryException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/** An empty body. */
	public SciCodeBlock newCodeBlock()
	{
		try {
			return myGenericFactory.newCodeBlock("", null);
		}
		catch (SciGenericFactoryException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * A definition of the member made outside its class, in a new file of the language. The
	 * member is not linked to it: callers paste it into a package or link it themselves.
	 */
	public SciMemberDefinition newMemberDefinition(SciMember member)
	{
		SciFileBase file = (SciFileBase)newFile();
		AskLocalMethod definition = ((SciMemberType)member).getAskMember().getRef(file.getAskFile());
		file.markModified();
		return SciMemberDefinitionBase.create(definition);
	}

	public SciPackage newPackage()
	{
		return newPackage("directory");
	}

	/** A package of the given kind: "file" is held in a file, any other kind in a directory. */
	public SciPackage newPackage(String type)
	{
		VirtualFile root = new MyVirtualFile("package1");
		root.create(!"file".equals(type), SciModelBase.getInstance());
		return SciPackageManager.getInstance().findPackage(root);
	}

	public SciTag newTag()
	{
		return new SciTagLightImpl();
	}

	public SciJavaImport newJavaImport()
	{
		return new SciJavaImportLightImpl("");
	}

	public SciInheritance newInheritance()
	{
		return new SciInheritanceLightImpl(myLanguage, "");
	}

	public SciThrowSpecifier newThrowSpecifier()
	{
		return new SciThrowSpecifierLightImpl(myLanguage, "");
	}
}
