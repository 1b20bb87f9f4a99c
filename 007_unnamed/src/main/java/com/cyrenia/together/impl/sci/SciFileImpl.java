/*
 * Wraps one source file in the sci model, identified by a language name and a VirtualFile; the
 * parser-side SourceFileSymbol is not stored but fetched from SciModelBase on each getAskFile
 * call. Mutating operations (paste, replace, setName, delete) first run their can* check, most of
 * which begin with isReadOnly, then change the symbol or file and call the rename manager so that
 * references follow the change. Pasted classes get a name that clashes with no existing class and
 * are registered with the model, and markModified bumps the timestamp and queues the file for
 * commit. Two cached fields remember whether the file's project root excludes it, recomputed after
 * the model's roots change.
 */
package com.cyrenia.together.impl.sci;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciJavaImportList;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciMemberDefinition;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciElementEnumeration;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitor;
import com.cyrenia.together.impl.sci.enum_.SciClassEnumerationAdapter;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectRoot;
import com.cyrenia.together.service.sci.SciElementEx;
import com.cyrenia.together.service.sci.SciPackageEx;

import java.io.IOException;
import java.util.Enumeration;

import unnamed.AskScopeReference;
import unnamed.MemberContainer;
import unnamed.SourceSymbol;
import unnamed.AskFile;
import unnamed.AskLocalMethod;
import unnamed.ClassSymbol;
import unnamed.SourceFileSymbol;
import unnamed.Scope;

public final class SciFileImpl extends SciFileBase
{
	/**
	 * Properties.
	 */
	public String myLanguage;
	/**
	 * Backing file that getName, getQualifiedName and the package lookup all read; a MyVirtualFile
	 * here, as made by copy(), skips the disk and root checks in isDeleted, isReadOnly and
	 * canSetName.
	 */
	public VirtualFile myFile;
	/**
	 * Set from Util.nextTimeStamp in setAskFile and markModified, and reported by getTimeStamp.
	 */
	public long myTimeStamp;

	/**
	 * Cache.
	 */
	public long myCheckRootExcludedTime = 0;
	/**
	 * Holds isDeleted's answer for files with no project root or under a root whose access is
	 * "skip"; it is valid only while myCheckRootExcludedTime is nonzero and not older than the
	 * model's last roots update, so setAskFile, setName and markModified reset that time to zero
	 * to force a recompute.
	 */
	public boolean myFlagRootExcluded = false;

	/**
	 * Constructs a SciFileImpl object.
	 * @param file an existing file association; may be null
	 */
	public SciFileImpl(SourceFileSymbol file)
	{
		// Takes language and file from the symbol and registers this wrapper on it; with null both
		// stay unset and only the cache time and timestamp are reset.
		setAskFile(file);
	}
	
	/**
	 * Constructs a SciFileImpl object.
	 * @param language the language to which the new file belongs
	 * @param vf VirtualFile for the new file
	 */
	public SciFileImpl(String language, VirtualFile vf)
	{
		// This constructor leaves myTimeStamp at 0 until markModified or setAskFile runs.
		myLanguage = language;
		myFile = vf;
	}

	/**
	 * @see SciObject
	 */
	public boolean canPaste(SciObject object, SciObject inclusive, boolean includingDocComment)
	{
		// Accepted objects are any SciClass, or a cpp member definition whose containing scope is
		// not a class, and the object must share this file's language; a given inclusive anchor
		// must be a class of this very file, so an anchor class from another file gives false.
		if (isReadOnly()) return false;
		boolean allow;
		allow = (object instanceof SciClass);
		if (!allow)
		{
			allow = (object instanceof SciMemberDefinition) && object.getLanguage() == "cpp";
			if (allow && ((SciMemberDefinition)object).getContainingScope() instanceof SciClass) allow = false;
		}
		if (!allow) return false;
		if (object.getLanguage() != getLanguage()) return false;
		if (inclusive == null) return true;
		if (!(inclusive instanceof SciClass)) return false;
		return (((SciClass)inclusive).getContainingFile() == this);
	}

	/**
	 * @see SciObject
	 */
	public boolean canReplace(SciObject object)
	{
		if (isReadOnly()) return false;
		// A package of type "file" is skipped in favour of its parent, because the replacement is
		// pasted into the enclosing package; replace takes the same step.
		SciPackage pack = getContainingPackage();
		if (pack == null) return false;
		if (((SciPackageEx)pack).getType() == "file") 
		{
			pack = pack.getParentPackage();
			if (pack == null) return false;
		}
		if (!(object instanceof SciFile)) return false;
		// Replacement is allowed only if that package would accept the new file as a paste.
		return ((SciContainer)pack).canPaste(object, null, false);
	}

	/**
	 * @see SciFileEx
	 */
	public boolean canSetName(String newName)
	{
		// Keeping the current name always succeeds; otherwise Util.getLanguage must give this
		// file's language for the new name, and no path, wildcard, quote or colon characters may
		// appear.
		if (newName.equals(getName())) return true;
		if (Util.getLanguage(newName) != myLanguage) return false;
		// Reject characters that are not allowed in file names
		if (newName.indexOf('/') >= 0) return false;
		if (newName.indexOf('\\') >= 0) return false;
		if (newName.indexOf('*') >= 0) return false;
		if (newName.indexOf('?') >= 0) return false;
		if (newName.indexOf('\'') >= 0) return false;
		if (newName.indexOf('"') >= 0) return false;
		if (newName.indexOf(':') >= 0) return false;
		if (myFile instanceof MyVirtualFile) return true;
		// The rename is allowed when the sibling carrying the new name is this very file or does
		// not exist yet.
		VirtualFile file_to = myFile.getParent().getChild(newName);
		if (myFile.equals(file_to) || !file_to.exists()) return true; 
		return false;
	}
	
	/**
	 * @see SciContainer
	 */
	public SciClassEnumeration classes()
	{
		// Adapts the symbol's class enumeration lazily, wrapping each ClassSymbol through Factory
		// as it is requested; declaredElements and objects return this same enumeration.
		return new SciClassEnumerationAdapter() {
			public Enumeration myEnum = getAskFile().getClasses();
			public boolean hasMoreElements() { return myEnum.hasMoreElements(); }
			public SciClass nextSciClass() { return Factory.createClass((ClassSymbol) myEnum.nextElement()); }
		};
	}

	/**
	 * @see SciObject
	 */
	public SciObject copy()
	{
		// The copy gets a MyVirtualFile with the same short name, and the model duplicates the
		// symbol onto it.
		MyVirtualFile newVF = new MyVirtualFile(getName());
		return Factory.createFile(SciModelBase.getInstance().createCopy(getAskFile(), newVF));
	}

	/**
	 * @see SciScope
	 */
	public SciElementEnumeration declaredElements()
	{
		return classes();
	}

	/**
	 * @see SciObject
	 */
	public void delete(boolean reference)
	{
		if (!canDelete()) { Diagnostic.trace("can not delete!"); return; }
		Object renameData = null;
		// Rename data is captured before deletion only when reference is true, so references to
		// this file can be updated afterwards.
		if (reference) {
			renameData = SciModelBase.getInstance().getRenameManager().prepareToRename(this);
		}
		SourceFileSymbol file = getAskFile();
		try {
			VirtualFile vf = file.getFile2();
			// The symbol is released from the model while its file still exists; on an IOException
			// the method returns before references are renamed.
			SciModelBase.getInstance().releaseFile(file); // Before deletion!
			vf.delete(SciModelBase.getInstance());
		}
		catch (IOException e) { Diagnostic.trace(e); return; }
		SciModelBase.getInstance().getRenameManager().renameReferences(null, renameData);
	}

	public SourceFileSymbol getAskFile()
	{
		// Not cached: each call asks the model for the symbol matching this language and file.
		return SciModelBase.getInstance().getFile(myLanguage, myFile);
	}

	public MemberContainer getAskScope()
	{
		return getAskFile();
	}

	public SourceSymbol getAskSymbol()
	{
		return getAskFile();
	}

	/**
	 * @see SciObject
	 */
	public SciFile getContainingFile()
	{
		// A file is top level, so it has no containing file or scope and no text positions.
		return null;
	}
	
	/**
	 * @see SciContained
	 */
	public SciPackage getContainingPackage()
	{
		// For design files whose extension begins with "df" or "vf" the file itself is looked up
		// as a package; other files use their parent directory, and a file without a parent has no
		// package.
		if (getLanguage() == "design")
		{
			String extName = getVirtualFile().getExtension();
			if (extName != null &&
					(extName.startsWith("df") || extName.startsWith("vf")))
			{
				return SciPackageManager.getInstance().findPackage(myFile);				
			}
		}
		if (myFile.getParent() == null) return null;
		return SciPackageManager.getInstance().findPackage(myFile.getParent());
	}

	/**
	 * @see SciObject
	 */
	public SciScope getContainingScope()
	{
		return null;
	}

	/**
	 * @see SciObject
	 */
	public SciJavaImportList getJavaImportList()
	{
		return new SciJavaImportListImpl(this);
	}

	/**
	 * @see SciObject
	 */
	public String getLanguage()
	{
		return myLanguage;
	}

	/**
	 * @see SciFileEx
	 */
	public String getName()
	{
		return myFile.getShortName();
	}

	/**
	 * @see SciObject
	 */
	public SciTextPositions getPositions()
	{
		return null;
	}

	/**
	 * @see SciFileEx
	 */
	public String getQualifiedName()
	{
		// The canonical URL serves as the qualified name, so files with equal short names in
		// different directories stay distinct.
		return myFile.getCanonicalURL();
	}

	public String getText()
	{
		return Util.readFile(myFile);
	}

	/**
	 * @see SciFileEx
	 */
	public long getTimeStamp()
	{
		return myTimeStamp;
	}

	/**
	 * @see SciFileEx
	 */
	public VirtualFile getVirtualFile()
	{
		return myFile;
	}

	/**
	 * @see SciFileEx
	 */
	public boolean isDeleted()
	{
		// A file counts as deleted when it is gone from disk or excluded by project roots;
		// MyVirtualFile copies only need to exist.
		if (!myFile.exists()) return true;
		if (myFile instanceof MyVirtualFile) return false;
		// Cache hit, because the stored answer is no older than the last roots update; debug
		// builds recompute it and print any mismatch without changing the cached value.
		if (myCheckRootExcludedTime != 0 && myCheckRootExcludedTime >= SciModelBase.getInstance().lastRootsUpdateTime()) {
			//Compute and check:
			if (Diagnostic.DEBUG) {
				boolean chkFlagRootExcluded = false;
				ProjectRoot root = ProjectAccess.getProject().findRoot(myFile);
				if (root == null) chkFlagRootExcluded = true;
				if (!chkFlagRootExcluded && "skip".equals(root.getAccess())) chkFlagRootExcluded = true;
				if (chkFlagRootExcluded != myFlagRootExcluded) {
					Diagnostic.out("\n*** ERROR in SciFile.isDeleted(): "+myFile.getURL()+" should = "+chkFlagRootExcluded);
				}
			}
		}
		else {
			// Cache miss: the time is stamped first, then the flag is recomputed, and no root or a
			// root with access "skip" marks the file excluded.
			myCheckRootExcludedTime = SciModelBase.getInstance().lastRootsUpdateTime();
			myFlagRootExcluded = false;
			ProjectRoot root = ProjectAccess.getProject().findRoot(myFile);
			if (root == null) myFlagRootExcluded = true;
			if (!myFlagRootExcluded && "skip".equals(root.getAccess())) myFlagRootExcluded = true;
		}
		return myFlagRootExcluded;
	}

	/**
	 * @see SciObjectBase
	 */
	public boolean isReadOnly()
	{
		// Checks run in order, and each refusal except the design-file restriction leaves a
		// message through setErrorMessageInfo.
		if (myFile == null) return true;
		if (Util.isCompiledClassFile(myFile)) 
		{
			String  sourceFileName  = myFile.getShortName();
			// Strips the extension and its dot, e.g. short name "Foo.class" with extension "class"
			// keeps 9 - 5 - 1 = 3 characters, "Foo".
			String  sourceFileBase  = sourceFileName.substring(0,(sourceFileName.length() - myFile.getExtension().length() - 1));
			IdeAccess.setErrorMessageInfo("Could not modify compiled class "+ sourceFileBase);
			return true;
		}
		// MyVirtualFile copies are editable, so the disk and project-root checks after this are
		// skipped.
		if (myFile instanceof MyVirtualFile) return false;
		if (!myFile.isWritable()) 
		{
			IdeAccess.setErrorMessageInfo("Could not modify read only file " + myFile.getCanonicalURL());
			return true;
		}
		ProjectRoot root = ProjectAccess.getProject().findRoot(myFile);
		if (root == null)
		{
			 IdeAccess.setErrorMessageInfo("Project root for " + myFile.getCanonicalURL() + " not found");
			 return true;
		}
		// A root that is not "writable" still allows editing cpp files when
		// Util.CppEditingImported permits it.
		if (!(root.getAccess().equals("writable")) &&
			!(getLanguage() == "cpp" && Util.CppEditingImported.isAllowed())) 
		{
			 IdeAccess.setErrorMessageInfo("Project root " + root.getVirtualFile().getCanonicalURL() + " is not writable");
			 return true;
		}
		if (myLanguage == "design") 
		{
			// Design files can also be blocked by a model-wide predicate applied to this file; a
			// null predicate means no restriction.
			UnaryPredicate fileWriteRestriction = SciModelBase.getInstance().getFileWriteRestriction();
			if (fileWriteRestriction != null) 
			{
				boolean restricted = fileWriteRestriction.execute(this);
				if (restricted) 
				{
					return true;
				}
		    }
		}
		return false;
	}

	public void markModified()
	{
		// Resetting the root-exclusion time makes isDeleted recompute, and the symbol is queued
		// with the model for committing.
		myTimeStamp = Util.nextTimeStamp();
		myCheckRootExcludedTime = 0;
		SciModelBase.getInstance().addFileToCommit(getAskFile());
	}

	/**
	 * @see SciContainer
	 */
	public SciObjectEnumeration objects()
	{
		return classes();
	}

	/**
	 * @see SciContainer
	 */
	public SciObject paste(SciObject object, SciObject inclusive, boolean includingDocComment)
	{
		if (!canPaste(object, inclusive, includingDocComment)) {
			Diagnostic.trace("can not paste!");
			return null;
		}
		// Rename data stored with the pasted object is read before copying; when present, the
		// clone is not registered as newly created.
		Object renameData = Util.restoreRenameData(object);
		if (object instanceof SciClass)
		{
			// The object is copied, so the file receives a duplicate of the class rather than the
			// original instance.
			SciClass c = (SciClass) object.copy();
			ClassSymbol copy = ((SciClassBase) c).getAskClass();
			String name = copy.getName();
			
			// For an AskFile symbol the package name prefixes the lookup, e.g. package "a.b" and
			// class "X" check "a.b.X"; other symbols or a null package use no prefix.
			String prefix = (getAskFile() instanceof AskFile) ? ((AskFile) getAskFile()).getPackageName() : "";
			if (prefix == null) prefix = "";
			if (prefix.length() > 0) prefix += ".";
			
			while (true) {
				// Physical files test for a clash model-wide by qualified name, others only within
				// this file; Util.nextName yields candidates until one is free, with a flag that
				// is false for design files.
				boolean hasClashed = Util.isPhysical(this) ?
						(SciModelBase.getInstance().findClass(c.getLanguage(), prefix + name) != null) :
						(Util.findClassByName(getAskFile(), name) != null);				
				if (!hasClashed) break;
				name = Util.nextName(name, (getLanguage() != "design"));
			}

			// Give the copy the free name before adding it to the file
			String oldName = copy.getName();
			copy.setName(name);
			SourceFileSymbol file = getAskFile();
			// The renamed copy is added to this file's symbol, and the added symbol is then
			// wrapped and registered with the model.
			ClassSymbol symbol = (ClassSymbol) file.addSymbolCopy(null, false, copy);
			// the pasted class belongs to this file now
			if (symbol instanceof AskScopeReference && file instanceof AskScopeReference)
				((AskScopeReference) symbol).setOuterScope((AskScopeReference) file);
			SciClassBase clone = Factory.createClass(symbol);
			SciModelBase.getInstance().addNewClass(clone);
			if (renameData == null) SciModelBase.getInstance().addNewlyCreatedObject(clone);
			markModified();
			// Restore the copy's old name and move its references to the new class
			c.setName(oldName);
			// The copy gets its old name back and its rename context moves to the clone;
			// references are renamed to the clone only when the object recorded in renameData no
			// longer exists.
			SciModelBase.getInstance().getRenameManager().changeContext(c, clone);
			if (!SciModelBase.getInstance().getRenameManager().existsObject(renameData)) SciModelBase.getInstance().getRenameManager().renameReferences(clone, renameData);
			return clone;
		}
		if (getLanguage() == "cpp" && (object instanceof SciMemberDefinition))
		{
			// Definitions inside a class are refused as in canPaste; otherwise the definition is
			// pasted with the class of its declaring member, or with null when that member is
			// absent or deleted.
			if (((SciMemberDefinition)object).getContainingScope() instanceof SciClass) return null;
			AskLocalMethod def = (AskLocalMethod) ((SciMemberDefinitionBase) object).getAskSymbol();
			SciMember member = ((SciMemberDefinition) object).getMember();
			SciClassBase sciClass = (member == null || ((SciElement) member).isDeleted()) ? null : (SciClassBase) member.getContainingClass();
			return Util.doPasteDefToAskFile(getAskFile(), def, sciClass);
		}
		// Reached only if canPaste passed for something other than a class or a cpp definition,
		// which canPaste does not accept.
		Diagnostic.assertCondition(false);
		return null;
	}

	public SciObject replace(SciObject object)
	{
		if (!canReplace(object)) {
			Diagnostic.trace("can not replace!");
			return null;
		}
		// Rename data is taken before deletion so references can be moved to the pasted
		// replacement.
		Object renameData = SciModelBase.getInstance().getRenameManager().prepareToRename(this);
		SciPackage pack = getContainingPackage();
		if (((SciPackageEx)pack).getType() == "file") pack = pack.getParentPackage();
		delete(false);
		// If the file survived deletion, the replacement is abandoned and null is returned.
		if (myFile.exists()) return null;
		SciObject clone = ((SciContainer)pack).paste(object, null, false);
		SciModelBase.getInstance().getRenameManager().renameReferences(clone, renameData);
		return clone;
	}

	/**
	 * @see SciFileBase
	 */
	public void setAskFile(SourceFileSymbol file)
	{
		// Adopts the symbol's language and file and registers this wrapper with it; the cache time
		// and timestamp reset even when file is null.
		if (file != null)
		{
			myLanguage = file.getLanguageName();
			myFile = file.getFile2();
			file.setSciObject(this);
		}
		myCheckRootExcludedTime = 0;
		myTimeStamp = Util.nextTimeStamp();
	}

	/**
	 * @see SciObject
	 */
	public void setName(String newName)
	{
		if (!canSetName(newName)) {
			Diagnostic.trace("can not setName!");
			return;
		}
		try {
			String oldName = myFile.getShortName();
			// An unchanged name returns before rename data is taken or the file is touched.
			if (oldName.equals(newName)) return;
			Object renameData = SciModelBase.getInstance().getRenameManager().prepareToRename(this);
			myCheckRootExcludedTime = 0;
			// The file is renamed first, then FileBlueprintUtil is given the old name, and for
			// design files the containing package is marked modified; an IOException is traced and
			// skips the remaining steps, reference renaming included.
			myFile.setShortName(newName, SciModelBase.getInstance());
			FileBlueprintUtil.processFileRename(getAskFile(), oldName);
			if (getLanguage() == "design")
			{
				SciPackageBase pack = (SciPackageBase)getContainingPackage();
				if (pack != null) pack.markModified();
			}
			SciModelBase.getInstance().getRenameManager().renameReferences(this, renameData);
		}
		catch (IOException e) { Diagnostic.trace(e); }
	}

	/**
	 * @see SciFile
	 */
	public String toString()
	{
		return "SciFile: " + getQualifiedName();
	}

	/**
	 * @see SciExpressionVisitable
	 */
	public void visitExpressions(SciExpressionVisitor visitor)
	{
		Util.visitExpressions(getAskFile(), visitor);
	}

	/**
	 * @see SciExpressionVisitable
	 */
	public void visitExpressions(SciExpressionVisitor visitor, int bodiesAndOrInits)
	{
		// Expression and statement visits hand the freshly fetched symbol to Util; the int selects
		// bodies and/or initializers as Util reads it.
		Util.visitExpressions(getAskFile(), visitor, bodiesAndOrInits);
	}

	/**
	 * @see SciReferenceVisitable
	 */
	public void visitReferences(SciReferenceVisitor visitor, SciElement from)
	{
		// Builds a sci element for each symbol of the file and has each visit its references
		// relative to from.
		Enumeration e = getAskFile().symbols();
		while (e.hasMoreElements())
		    Factory.createElement(e.nextElement()).visitReferences(visitor, from);
	}

	/**
	 * @see SciReferenceVisitable
	 */
	public void visitReferences(SciReferenceVisitor visitor)
	{
		// The form without from visits with defsOnly false.
		visitReferences(visitor, false);
	}

	public void visitReferences(SciReferenceVisitor visitor, boolean defsOnly)
	{
		Enumeration e = getAskFile().symbols();
		while (e.hasMoreElements())
			((SciElementEx)Factory.createElement(e.nextElement())).visitReferences(visitor, defsOnly);
	}

	/**
	 * @see SciStatementVisitable
	 */
	public void visitStatements(SciStatementVisitor visitor)
	{
		Util.visitStatements(getAskFile(), visitor);
	}

	/**
	 * @see SciStatementVisitable
	 */
	public void visitStatements(SciStatementVisitor visitor, int bodiesAndOrInits)
	{
		Util.visitStatements(getAskFile(), visitor, bodiesAndOrInits);
	}
}
