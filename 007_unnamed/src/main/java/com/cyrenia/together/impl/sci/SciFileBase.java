/*
 * Declares the file-level operations that a concrete source-file wrapper in the sci model must
 * supply: naming, pasting, package lookup, timestamps, enumerations over classes and objects, and
 * statement, expression and reference visiting. Each wrapper is tied to an underlying
 * SourceFileSymbol through getAskFile and setAskFile. The one concrete member, findFile, resolves
 * a file name through the shared virtual file manager and hands an existing file to Factory, so
 * callers get a SciFile by name without knowing the concrete class.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciJavaImportList;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciElementEnumeration;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitor;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.sci.SciFileEx;

import java.io.IOException;

import unnamed.MemberContainer;
import unnamed.SourceFileSymbol;
import unnamed.Scope;

public abstract class SciFileBase extends SciSymbol implements SciFileEx, SciScopeBase
{
	public abstract boolean canPaste(SciObject object, SciObject inclusive, boolean includingDocComment);
	public abstract boolean canSetName(String name);
	/**
	 * getAskScope and getAskFile expose the parser-side symbol behind this wrapper, and setAskFile
	 * rebinds the wrapper to another symbol.
	 */
	public abstract MemberContainer getAskScope();
	public abstract SourceFileSymbol getAskFile();
	public abstract SciPackage getContainingPackage();
	public abstract VirtualFile getVirtualFile();
	public abstract long getTimeStamp();
	public abstract SciClassEnumeration classes();
	public abstract SciElementEnumeration declaredElements();
	public abstract SciObject paste(SciObject object, SciObject inclusive, boolean includingDocComment);
	public abstract void setName(String name);
	public abstract void setAskFile(SourceFileSymbol file);
	public abstract boolean isDeleted();
	public abstract String getQualifiedName();
	public abstract String getName();
	public abstract SciJavaImportList getJavaImportList();
	public abstract void visitStatements(SciStatementVisitor visitor);
	/**
	 * The int argument narrows which parts of the file are walked, as the implementing subclass
	 * interprets it.
	 */
	public abstract void visitStatements(SciStatementVisitor visitor, int limits);
	public abstract void visitExpressions(SciExpressionVisitor visitor);
	public abstract void visitExpressions(SciExpressionVisitor visitor, int limits);
	public abstract void visitReferences(SciReferenceVisitor visitor, SciElement from); 
	public abstract void visitReferences(SciReferenceVisitor visitor);
	public abstract SciObjectEnumeration objects();
	
	/**
	 * Finds the file with the specified name.
	 * @param filename the name of the file we are looking for
	 * @return the file with the specified name, or null if it's not found
	 */
	public static SciFile findFile(String filename)
	{
		VirtualFile vf;

		try
		{
			// The lookup and the existence check share one try block, so a file that does not
			// exist and an IOException both end in null; the exception is only traced, never
			// rethrown.
			vf = VirtualFileAccess.getVirtualFileManager().getVirtualFile(filename);
			if (!vf.exists()) return null;
		}
		catch (IOException e)
		{
			Diagnostic.trace(e);
			return null;
		}
		// This is reached only for an existing file, and Factory builds the SciFile wrapper for
		// it.
		return Factory.createFile(vf);
	}
}
