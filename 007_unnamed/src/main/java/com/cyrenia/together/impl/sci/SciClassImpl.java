/*
 * Wraps one engine class symbol as a model class, answering questions about its name, scope,
 * modifiers and members and carrying out edits on it. Every read goes through _getAskClass, which
 * gives null once a weakly held symbol has been dropped. Most edits follow a check-then-change
 * pattern: a can method (canPaste, canSetName, canSetProperty and the like) gates its mutator, and
 * the mutator returns early with a trace when refused. A change edits the engine symbol directly,
 * then calls markModified, which takes a new timestamp and passes the mark up to the parent scope,
 * and hands rename data to the rename manager so references follow. Copy, paste, replace, delete
 * and setName also handle C++ or Delphi member definitions and rename or delete source files where
 * needed.
 */
package com.cyrenia.together.impl.sci;

import COM.objectspace.jgl.Array;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciElementEnumeration;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.enum_.SciMemberEnumeration;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.policy.SciPasteOrderPolicy;
import com.cyrenia.openapi.sci.visitor.SciElementVisitor;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitor;
import com.cyrenia.openapi.util.Comparing;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.SequenceEnumeration;
import com.cyrenia.patches.Environment;
import com.cyrenia.together.impl.sci.enum_.SciAttributeEnumerationAdapter;
import com.cyrenia.together.impl.sci.enum_.SciClassEnumerationAdapter;
import com.cyrenia.together.impl.sci.enum_.SciElementEnumerationAdapter;
import com.cyrenia.together.impl.sci.enum_.SciMemberEnumerationAdapter;
import com.cyrenia.together.impl.sci.enum_.SciOperationEnumerationAdapter;
import com.cyrenia.together.service.ask.AskField;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.sci.SciElementEx;
import com.cyrenia.together.service.sci.SciFileEx;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.ClassMember;
import unnamed.NamespaceScope;
import unnamed.AskScope;
import unnamed.AskScopeTable;
import unnamed.Modifiers;
import unnamed.Flaggable;
import unnamed.InstanceHolder;
import unnamed.Language;
import unnamed.SourceSymbol;
import unnamed.MemberContainer;
import unnamed.ContainerSymbol;
import unnamed.SourceFileSymbol;
import unnamed.TypeSymbol;
import unnamed.Declaration;
import unnamed.AskFunction;
import unnamed.AskTag;
import unnamed.AskLocalMethod;
import unnamed.ClassSymbol;
import unnamed.CppClassDeclaration;
import unnamed.AskJavaClass;

/**
 * Each instance wraps one engine ClassSymbol and is attached to it with attachWrapper when bound;
 * of its own it keeps only a timestamp, caller data and lazily built tag and inheritance lists.
 */
final
public class SciClassImpl extends SciClassBase
{
	/**
	 * Either the ClassSymbol itself or a WeakReference to it, as setAskClass chooses; the methods
	 * of this class read it only through _getAskClass.
	 */
	public Object myAskClassRef;
	/**
	 * Given a fresh value from Util.nextTimeStamp by setAskClass and by markModified, and returned
	 * by getTimeStamp.
	 */
	public long myTimeStamp;
	/**
	 * Opaque caller data, stored by setUserData and returned unchanged by getUserData.
	 */
	public Object myUserData = null;

    //-- lazy fields
	public SciTagList myTagList = null;
	/**
	 * These lists are built on first request by their getters and then kept, so each getter
	 * returns the same object on later calls.
	 */
	public SciInheritanceList myExtendsList = null;
	public SciInheritanceList myImplementsList = null;
	//-- end lazy fields

	private final 
	ClassSymbol _getAskClass()
	{
		// After the engine drops a weakly held symbol this returns null; getName, getLanguage,
		// getQualifiedName, isDeleted and the member enumerations turn that into placeholder or
		// empty answers, while other methods dereference the result directly and need a live
		// class.
		return (ClassSymbol)(myAskClassRef instanceof ClassSymbol ? 
			myAskClassRef : ((WeakReference)myAskClassRef).get());
	}

	public SciClassImpl(ClassSymbol askClass)
	{
		// Binding through setAskClass picks strong or weak holding, attaches this wrapper to the
		// symbol and sets the first timestamp.
		setAskClass(askClass);
	}

	@Override
	public Object accept(SciElementVisitor visitor)
	{
		return visitor.visitClass(this);
	}

	@Override
	public SciAttributeEnumeration attributes()
	{
		return new SciAttributeEnumerationAdapter()
		{
			// The engine enumeration is taken once, when the adapter is built, so the caller sees
			// the fields present at that moment; a class whose symbol is gone yields an empty
			// enumeration instead of failing.
			public Enumeration myEnum = _getAskClass() == null ? 
				EmptyEnumeration.getInstance() : 
				_getAskClass().getFields();

			public boolean hasMoreElements()
			{
				return myEnum.hasMoreElements();
			}

			public SciAttribute nextSciAttribute()
			{
				return 
					(SciAttribute)Factory.createMemberType((AskField)myEnum.nextElement());
			}
		};
	}

	@Override
	public boolean canChangeName()
	{
		// Renaming is allowed whenever the class is not read-only; canSetName adds the identifier,
		// length and name-clash checks on top of this.
		return !isReadOnly();
	}

	@Override
	public boolean canChangeNamespace()
	{
		//-- only C++, IDL and COM IDL classes can change their namespace
		if( getLanguage() != "cpp"  && 
			getLanguage() != "idl"  &&
			getLanguage() != "comidl"
		)
		{
			return false;
		}

		//-- internal classes can not change namespace
		if( getContainingClass() != null )
		{
			return false;
		}

		//-- "read only" classes can not change namespace
		if( isReadOnly() )
		{
			return false;
		}

		//-- all is ok
		return true;
	}

	/**
	 * Checks run from general to specific: element type, matching language, read-only, constructor
	 * and destructor rules, IDL kind rules, and last the anchor; the first failing check answers
	 * false.
	 */
	@Override
	public boolean canPaste(SciObject element, SciObject anchorElement, boolean isBefore)
	{
		//-- type check
		if( !(element instanceof SciMember) && !(element instanceof SciClass) )
		{
			return false;
		}

		//-- substitutability check
		String language = element.getLanguage();
		// A member or class may be pasted only into a class of its own language, so after this
		// point the element's language and this class's language are the same value.
		if( language != getLanguage() )
		{
			return false ;
		}

		//-- read-only check
		if( isReadOnly() )
		{
			return false ;
		}
        
		//-- constructor/destructor check
		if( element instanceof SciOperation )
		{
			//-- no constructors in interfaces
			if( ((SciOperation)element).hasProperty( 9 )  && hasProperty( 8 ) )
			{
				// An element with property 9, a constructor, cannot go into a class with property
				// 8, an interface.
				return false;
			}
            
			//-- only one destructor per C++ class
			if( language == "cpp" )
			{
				// C++ allows one destructor (property 10) per class, so a second one is refused
				// when hasDestructor finds one among this class's operations.
				if( ((SciOperation)element).hasProperty( 10 ) && hasDestructor() )
				{
					return false;
				}
			}
		}

		//-- idl/comidl classes
		if( language == "idl" || language == "comidl" )
		{
			//-- only interfaces and idlonly classes accept members other than attributes
			if( !Modifiers.isInterface(getAskClass().getModifiers()) )
			{
				// In IDL and COM IDL only an interface or an IDL-only class (property 22) accepts
				// operations or nested classes; any other class accepts attributes alone.
				if( !Modifiers.isIdlOnly(getAskClass().getModifiers()) )
				{
					if( !(element instanceof SciAttribute) )
					{
						return false;
					}
				}
			}

			// A member keeps its kind: its source class is checked as interface (8), then IDL-only
			// (22), then enum flag (21), and the target must carry the same flag; a member of a
			// class with none of the three goes only into a class with none of them. For example
			// an attribute of an IDL interface cannot be pasted into an IDL-only class.
			if( element instanceof SciMember )
			{
				//-- source and target class must be of the same kind
				if( ((SciMember)element).getContainingClass().hasProperty( 8 ) )
				{
					if( !hasProperty( 8 ) )
					{
						return false;
					}
				}
				else if( ((SciMember)element).getContainingClass().hasProperty( 22 ) )
				{
					if( !hasProperty( 22 ) )
					{
						return false;
					}
				}
				else if( ((SciMember)element).getContainingClass().hasProperty( 21 ) )
				{
					if( !hasProperty( 21 ) )
					{
						return false;
					}
				}
				else
				{
					if( hasProperty( 8 ) )
					{
						return false;
					}
					if( hasProperty( 22 ) )
					{
						return false;
					}
					if( hasProperty( 21 ) )
					{
						return false;
					}
				}
			}

			// A nested class can be pasted only into an interface or IDL-only class, and never
			// when it is itself an interface or IDL-only class.
			if( element instanceof SciClass )
			{
				if( ! Modifiers.isInterface(getAskClass().getModifiers()) &&
					! Modifiers.isIdlOnly(getAskClass().getModifiers())
				)
				{
					return false;
				}

				if( ((SciClass)element).hasProperty( 8 ) ||
					((SciClass)element).hasProperty( 22 ) )
				{
					return false;  //-- can not paste interface or idlonly class here
				}
			}
		}

		//-- anchor position check
		if( anchorElement == null  )
		{
			//-- empty pasting : can always paste the element
			return true;
		}

		//-- anchor must belong to the current class
		if(anchorElement instanceof SciMember)
		{
			// An anchor must be a direct child of this class, compared by wrapper identity; an
			// anchor of any other kind, such as a file, falls through to the final false.
			return ((SciMember)anchorElement).getContainingClass() == this;
		}

		if(anchorElement instanceof SciClass)
		{
			return ((SciClass)anchorElement).getContainingClass() == this;
		}

		return false;
	}

	@Override
	public boolean canReplace(SciObject replacement)
	{
		//-- no editing read-only class
		if( isReadOnly() )
		{
			return false;
		}

		if(!(replacement instanceof SciClass))
		{
			return false;  //-- can replace class by another class ONLY
		}

		//-- check is this class container can accept replacement class
		SciScopeBase containingScope = (SciScopeBase)this.getContainingScope();
		if( containingScope == null )
		{
			return false;
		}

		// replace deletes this class and pastes the replacement into the same scope, so the
		// replacement is acceptable when that scope would accept it with no anchor.
		return containingScope.canPaste(replacement, null, false);

	}

	/**
	 * Checks stop at the first failure; an IDL member clash and a duplicate class name also leave
	 * an error message for the IDE.
	 */
	@Override
	public boolean canSetName(String name)
	{
		String oldName = getName();
		// An unchanged name passes before any other check, even on a read-only class; setName then
		// returns without touching the model.
		if( oldName.equals(name) )
		{
			return true;
		}

		if( !canChangeName() )
		{
			return false;
		}

		if( !SciModelAccess.getModel().getLanguageHelper(this.getLanguage()).isValidIdentifier(name) )
		{
			return false;
		}

		//-- class name length limit on Macintosh
		if(Environment.isMac || Diagnostic.MAC)
		{
			// On the Mac a name longer than 25 characters is refused, with a trace written when
			// the gen.mac channel is enabled.
			if( name != null && name.length() > 25)
			{
				if( com.cyrenia.component.diagnostic.Diagnostic.isTraceEnabled("gen.mac") )
				{
					com.cyrenia.component.diagnostic.Diagnostic.trace("gen.mac", "can not set name with length more that 25 chars");
				}
				return false;
			}
		}

		if( getLanguage() == "idl" )
		{
			//-- IDL class name must differ from its member names
			SciMemberEnumeration members = this.members();
			// The comparison ignores case, so renaming an IDL class to Point is refused when it
			// has a member named point.
			while(members.hasMoreElements())
			{
				SciMember member = members.nextSciMember();
				if( member.getName().equalsIgnoreCase(name) )
				{
					IdeAccess.setErrorMessageInfo("Cannot set name \"" + name + "\". Member with this name is already exists.");
					return false;
				}
			}
		}
		//-- physical class: check for name conflicts
		if( Util.isPhysical(this) )
		{
			//-- check for duplicate class name
			String qname = getQualifiedName();
			// The qualified name is expected to end with the simple name, and only that suffix is
			// swapped, so pkg.Shape renamed to Circle is looked up as pkg.Circle.
			Diagnostic.assertCondition( qname.endsWith( oldName ) );
			String newQName = qname.substring(0, qname.length() - oldName.length()) + name;

			if( SciModelBase.getInstance().findClass(getLanguage(), newQName) != null )
			{
				IdeAccess.setErrorMessageInfo("Cannot rename \"" + qname + "\". Class \"" + newQName + "\" already exists.");
				return false;
			}
			//-- recursively check parent classes for duplicate inner class name
			SciObject scope = getContainingScope();
			// Each enclosing class up to the file is checked, because a nested class may not share
			// its name with any class that contains it; for Outer.Mid.Inner, Inner cannot become
			// Mid or Outer.
			while (scope instanceof SciClass)
			{
				if( ((SciClass)scope).getName().equals( name ))
				{
					return false;
				}
				scope = scope.getContainingScope();
			}
		}

		return true;
	}

	@Override
	public boolean canSetNamespace(String namespace)
	{
		if( !canChangeNamespace() )
		{
			return false;
		}

		// With a null or empty namespace the class is looked up by its plain name; with namespace
		// geo and class Point the lookup is for geo::Point, and any existing symbol of that name
		// blocks the change.
		String qualifiedName = getName();
		if( namespace != null && namespace.length() != 0 )
		{
			qualifiedName = namespace + "::" + getName();
		}

		if( InstanceHolder.getInstance().getLanguageByName(getLanguage()).getSymbolManager().lookupSymbol(qualifiedName) != null )
		{
			return false;
		}

		// The syntax check is applied to the namespace text alone, not to the combined name.
		return SyntaxChecker.isValidClassName( getLanguage(), namespace );
	}

	/**
	 * isPropertyWritable decides which properties are editable at all for this class; the switch
	 * below further limits the value each may be set to.
	 */
	@Override
	public boolean canSetProperty( int theProperty, boolean value)
	{
		//-- check is this property readonly
		if( !isPropertyWritable(theProperty) )
		{
			return false;
		}

		//-- "read only" class can not edit any properties
		if( isReadOnly() )
		{
			return false;
		}

		// Where only one direction is allowed a case returns value or its negation: returning
		// value lets the flag be set but not cleared, returning !value lets it be cleared but not
		// set.
		switch(theProperty)
		{
			//-- public
			case 1:
				// A top-level interface, or any class nested in an interface, must stay public, so
				// only true is accepted; other classes may set or clear it.
				if( getContainingClass() == null )
				{
					if( hasProperty(8) )
					{
						return value;
					}
				}
				else if( ((SciElement)getContainingClass()).hasProperty(8) )
				{
					return value;
				}
				return true;

			//-- private/protected: not for top-level classes and interface members
			case 2:
			case 3:
				// Private and protected may be set only on a class nested in a non-interface
				// class; on a top-level class or a class nested in an interface they may only be
				// cleared.
				if( getContainingClass() != null )
				{
					if( ((SciElement)getContainingClass()).hasProperty(8) )
					{
						return !value;
					}
					return true;
				}
				return !value;

			//-- package (default) access
			case 4:
				// Package access may not be set on a top-level interface or on a class nested in
				// an interface, since both must stay public.
				if( getContainingClass() == null )
				{
					if( hasProperty(8) )
					{
						return !value;
					}
				}
				else if( ((SciElement)getContainingClass()).hasProperty(8) )
				{
					return !value;
				}
				return true;

			//-- static: nested classes only
			case 5:
				return getContainingClass() != null;

			//-- final: not for interfaces
			case 6:
				if( hasProperty(8) )
				{
					return !value;
				}
				return true;

			//-- abstract: interfaces are always abstract
			case 7:
				if( hasProperty(8) )
				{
					return value;
				}
				return true;

			case 8:
				return true;

			case 22:
				return true;

			case 23:
				return true;
		}
		return false;
	}

	@Override
	public SciObject copy()
	{
		// Copy takes one of three paths: a design class goes into a fresh design file, a source
		// class into a temporary copy of its whole file, and a compiled class (property 18) into a
		// new Java file.
		if( getLanguage() == "design" )
		{
			//-- design view class copy
			SciFile newFile = SciModelBase.getInstance().getFactory(getLanguage()).newFile();
			// The new file takes the class name plus the extension of the original's file, so
			// class Shape from a file with extension java is copied to Shape.java.
			newFile.setName( _getAskClass().getName() + "." + _getAskClass().getSourceFile().getFile2().getExtension() );

			ClassSymbol newClass = (ClassSymbol)((SciFileBase)newFile).getAskFile().addSymbolCopy(null, false, _getAskClass());
			SciClassBase newSciClass = Factory.createClass(newClass);

			// Each copy path ends by passing the original and the new wrapper to the rename
			// manager's changeContext.
			SciModelBase.getInstance().getRenameManager().changeContext(this, newSciClass);
			return newSciClass;
		}

		if( !hasProperty(18) )
		{
			//-- regular class copy

			//-- create containing file for copying
			SciFileBase containingFile = (SciFileBase)getContainingFile();
			// The whole containing file is copied into a MyVirtualFile, and setAskClass holds
			// symbols from such files strongly rather than weakly.
			VirtualFile file = new MyVirtualFile(containingFile.getName());
			file.create(false, SciModelBase.getInstance());

			SourceFileSymbol sourceFile = SciModelBase.getInstance().createCopy(containingFile.getAskFile(), file);
			//-- redirect to new class symbol
			ClassSymbol newAskClass = Util.findClassByQualifiedName(sourceFile, _getAskClass().getFQName());
			// A nested class is copied again as a top-level symbol of the new file; its enclosing
			// copy, with the nested original inside, is removed below with the other classes.
			if(getAskScope().getParentContainer() instanceof ClassSymbol)
			{
				newAskClass = (ClassSymbol)sourceFile.addSymbolCopy(null, false, newAskClass);
			}
			//-- delete all other classes and definitions from the copied file
			Array evils = new Array();

			Enumeration enums = sourceFile.getSymbols();
			if( Diagnostic.DEBUG && enums.hasMoreElements() )
			{
				Diagnostic.out("\nCC del rest from file: " + sourceFile.getName() + " : " + sourceFile.hashCode());
			}

			// Symbols are only collected while the file's enumeration is walked and removed
			// afterwards, so the list is not changed under the enumeration; top-level classes and
			// AskLocalMethod symbols other than the kept class are removed.
			while( enums.hasMoreElements() )
			{
				SourceSymbol symbol = (SourceSymbol)enums.nextElement();
				if( (symbol instanceof ClassSymbol) || (symbol instanceof AskLocalMethod) )
				{
					if( Diagnostic.DEBUG )
					{
						Diagnostic.out("   - symbol: " + symbol.getFQName() + " : " + symbol.getClass().getName());
					}
					//
					if( symbol != newAskClass )
					{
						evils.add(symbol);
					}
				}
			}
			SciClassBase newSciClass = Factory.createClass(newAskClass);

			//-- remove all collected symbols from the copy
			for(int i = 0; i < evils.size(); i++)
			{
				SourceSymbol deleteme = (SourceSymbol)evils.at(i);
				sourceFile.removeSymbol(deleteme);
				if( Diagnostic.DEBUG )
				{
					SourceSymbol deletemeDeleted = (SourceSymbol)evils.at(i);
					Diagnostic.out("   - remove: " + deletemeDeleted.getFQName() + " : " + deletemeDeleted.getClass().getName());
				}
				SciModelBase.getInstance().addFileToCommit(sourceFile);
			}

			((SciFileBase)((SciObject)newSciClass).getContainingFile()).markModified();

			if( getLanguage() == "cpp" )
			{
				// C++ member definitions live apart from the class, so Util.doCopyDefinitions
				// copies them for the new class before changeContext runs.
				Util.doCopyDefinitions(this, newSciClass);
			}

			SciModelBase.getInstance().getRenameManager().changeContext(this, newSciClass);  //-- must see "doCopyDefinitions()"
			return newSciClass;
		}

		//-- compiled class : copy within new java file
		SciFileBase f = (SciFileBase)getContainingFile();
		//
		SciFileBase newFile = (SciFileBase)SciModelBase.getInstance().getFactory("java").newFile();
		// The old short name loses its old extension and gets the Java file's extension in its
		// place: if Shape.class has extension class and the new file's extension is java, the
		// result is Shape.java.
		String fext = f.getVirtualFile().getExtension();
		String fname = f.getVirtualFile().getShortName();
		newFile.setName( fname.substring(0, fname.length() - fext.length()) + newFile.getVirtualFile().getExtension() );
		// copy class
		ClassSymbol newAskClass = (ClassSymbol)newFile.getAskFile().addSymbolCopy(null, false, _getAskClass());
		SciClassBase newSciClass = Factory.createClass(newAskClass);
		// newSciClass serves only for marking and changeContext; the caller receives a wrapper for
		// the class found by its fully qualified name in the reformatted file.
		newSciClass.markModified();
		// process references
		SciModelBase.getInstance().getRenameManager().changeContext(this, newSciClass);
		// recreate from the reformatted file
		return Factory.createClass(Util.findClassByQualifiedName(Util.reformat(newFile.getAskFile()), newAskClass.getFQName()));
	}

	@Override
	public SciElementEnumeration declaredElements()
	{
		// Inner classes come first, then members, joined into one SequenceEnumeration; objects
		// returns this same sequence.
		return SciElementEnumerationAdapter.getEnumerationAdapter( new SequenceEnumeration( 
			innerClasses(), members()));
	}

	public void delete(boolean isMove)
	{
		// A refused delete only writes a trace and changes nothing.
		if (!canDelete())
		{
			Diagnostic.trace("can not delete!");
			return;
		}
		Object renameData = null;
		if( isMove )
		{
			// For a move, rename data is captured while the class still exists and handed to
			// renameReferences at the end; for a plain delete null is handed over.
			renameData = SciModelBase.getInstance().getRenameManager().prepareToRename(this);
		}

		//-- delete member definitions
		if( getLanguage() == "cpp" || getLanguage() == "delphi" )
		{
			// C++ and Delphi member definitions are deleted first, while members() can still reach
			// them through the live class symbol.
			SciMemberEnumeration members = this.members();
			while(members.hasMoreElements())
			{
				SciMember member = members.nextSciMember();
				SciObject definition = member.getDefinition();
				if( definition != null )
				{
					definition.delete();
				}
			}
		}

		//-- mark as changed
		markModified();

		//-- remove class symbol from parent container with direct engine call
		SciFileBase containingFile = (SciFileBase)this.getContainingFile();
		// markModified has already run, before the symbol leaves its source file, because it
		// reaches the parent scope through the symbol's parent container; the containing file was
		// also read beforehand.
		SciModelBase.getInstance().addDeletedClass(this);
		getAskScope().getSourceFile().removeClass(_getAskClass());
		Refreshing.refreshClass(_getAskClass(), null);

		//-- check for any reference to this class
		SciModelBase.getInstance().getRenameManager().renameReferences(null, renameData);

		//-- check for "empty" file
		if( containingFile.getAskFile().isEmpty() )
		{
			// A file the engine reports as empty after the removal is deleted too, with the same
			// move flag.
			containingFile.delete(isMove);
		}
	}

	/**
	 * This and the next two accessors return the same symbol, typed as class, member container and
	 * source symbol.
	 */
	public ClassSymbol getAskClass()
	{
		return _getAskClass();
	}

	public MemberContainer getAskScope()
	{
		return _getAskClass();
	}

	public SourceSymbol getAskSymbol()
	{
		return _getAskClass();
	}

	@Override
	public SciClass getContainingClass()
	{
		MemberContainer askScope = getAskScope();
		// A null symbol, or any parent that is not a ClassSymbol, gives null; only a class parent
		// yields a containing class.
		MemberContainer parentContainer = (askScope == null) ? null: askScope.getParentContainer();

		return (parentContainer instanceof ClassSymbol) ? 
			Factory.createClass((ClassSymbol)parentContainer) : null;
	}

	@Override
	public SciFile getContainingFile()
	{
		MemberContainer askScope = getAskScope();
		return (askScope == null) ? null  : Factory.createFile(askScope.getSourceFile());
	}

	@Override
	public SciPackage getContainingPackage()
	{
		SciFile containingFile = getContainingFile();
		return (containingFile == null) ? null : containingFile.getContainingPackage();
	}

	@Override
	public SciScope getContainingScope()
	{
		SciClass containingClass = getContainingClass();
		// A nested class is scoped by its enclosing class, a top-level one by its file.
		return (containingClass != null) ? containingClass : getContainingFile();
	}

	@Override
	public String getDeclarationText()
	{
		// Declaration text, display text and positions read the symbol without a null check, so
		// they need a live class.
		return _getAskClass().getDeclarationString();
	}

	@Override
	public SciInheritanceList getExtendsList()
	{
		// Built on first request and reused; getImplementsList builds its list with true in place
		// of false.
		if( myExtendsList == null )
		{
			myExtendsList = new SciInheritanceListImpl(this, false);
		}
		return myExtendsList;
	}

	@Override
	public SciInheritanceList getImplementsList()
	{
		// Only a Java class that is not an interface has an implements list; interfaces and other
		// languages get null, and inheritances then uses the extends list alone.
		if( getLanguage() == "java" )
		{
			if( !hasProperty(8) )
			{
				if( myImplementsList == null )
				{
					myImplementsList = new SciInheritanceListImpl(this, true);
				}
				return myImplementsList;
			}
		}
		return null;
	}

	@Override
	public String getLanguage()
	{
		if( _getAskClass() == null )
		{
			return null;
		}
		return _getAskClass().getLanguageName();
	}

	@Override
	public String getName()
	{
		// A dropped symbol reads as __deleted__ rather than null.
		SourceSymbol symbol = _getAskClass();
		//
		return (symbol == null) ? "__deleted__" : symbol.getName();
	}

	@Override
	public String getNamespace()
	{
		// Only C++ class declarations carry a namespace or template parameter text; every other
		// class gives null here and in getTemplateParamText.
		if( !(_getAskClass() instanceof CppClassDeclaration) )
		{
			return null;
		}
		return ((CppClassDeclaration)_getAskClass()).getNamespace();
	}

	@Override
	public SciTextPositions getPositions()
	{
		return Util.getPositions(_getAskClass(), _getAskClass().getSourceFile());
	}

	@Override
	public String getQualifiedName()
	{
		// A missing symbol yields a fixed placeholder name instead of null, so callers that work
		// on the string get a value.
		return _getAskClass() == null ? 
			"_null_.symbol_deleted.or.internal_error._null_" : 
			_getAskClass().getFQName();
	}

	@Override
	public SciTagList getTagList()
	{
		if( myTagList == null )
		{
			myTagList = new SciTagListImpl(this);
		}
		return myTagList;
	}

	@Override
	public String getTemplateParamText()
	{
		if( !(_getAskClass() instanceof CppClassDeclaration) )
		{
			return null;
		}
		return ((CppClassDeclaration)_getAskClass()).getParametersText();
	}

	@Override
	public String getText()
	{
		return _getAskClass().getDisplayName();
	}

	@Override
	public long getTimeStamp()
	{
		return myTimeStamp;
	}

	@Override
	public String getUniqueName()
	{
		return Util.getUniqueName("Class", this);
	}

	@Override
	public Object getUserData()
	{
		return myUserData;
	}

	private  boolean hasDestructor()
	{
		// Scans the operations for property 10, a destructor; canPaste uses it for the
		// one-destructor rule in C++.
		SciOperationEnumeration elements = operations();
		while( elements.hasMoreElements() )
		{
			if( elements.nextSciOperation().hasProperty(10) )
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasProperty(int theProperty)
	{
		// Unlike getName, this reads the modifiers without a null check, so it needs a live class.
		int modifiers = _getAskClass().getModifiers();
		switch( theProperty )
		{
			//-- public: top-level interfaces and interface members are public
			case 1:
				// Top-level interfaces and classes nested in an interface report public even
				// without the public bit, and cases 2 to 4 report false for them; setProperty
				// clears the explicit public bit on classes nested in an interface, so this check
				// is what keeps them public.
				if( Modifiers.isInterface(modifiers) && _getAskClass().getParentContainer() instanceof SourceFileSymbol )
				{
					return true;
				}
				if( _getAskClass().getParentContainer() instanceof ClassSymbol )
				{
					if( Modifiers.isInterface(((ClassSymbol)_getAskClass().getParentContainer()).getModifiers()) )
					{
						return true;
					}
				}
				return Modifiers.isPublic( modifiers );

			//-- private
			case 2:
				if( Modifiers.isInterface(modifiers) && _getAskClass().getParentContainer() instanceof SourceFileSymbol )
				{
					return false;
				}
				if( _getAskClass().getParentContainer() instanceof ClassSymbol )
				{
					if( Modifiers.isInterface(((ClassSymbol)_getAskClass().getParentContainer()).getModifiers()) )
					{
						return false;
					}
				}
				return Modifiers.isPrivate( modifiers );

			//-- protected
			case 3:
				if( Modifiers.isInterface(modifiers) && _getAskClass().getParentContainer() instanceof SourceFileSymbol )
				{
					return false;
				}
				if( _getAskClass().getParentContainer() instanceof ClassSymbol )
				{
					if( Modifiers.isInterface(((ClassSymbol)_getAskClass().getParentContainer()).getModifiers()) )
					{
						return false;
					}
				}
				return Modifiers.isProtected( modifiers );

			//-- package (default) access
			case 4:
				if( Modifiers.isInterface(modifiers) && _getAskClass().getParentContainer() instanceof SourceFileSymbol )
				{
					return false;
				}
				if( _getAskClass().getParentContainer() instanceof ClassSymbol )
				{
					if( Modifiers.isInterface(((ClassSymbol)_getAskClass().getParentContainer()).getModifiers()) )
					{
						return false;
					}
				}
				return Modifiers.isPackagePrivate( modifiers );

			//-- static
			case 5:
				if( Modifiers.isStatic( modifiers ) )
				{
					return true;
				}
				//-- interfaces nested in Java classes are implicitly static
				return hasProperty(8) && 
					getLanguage() == "java" && 
					_getAskClass().getParentContainer() instanceof ClassSymbol;

			//-- final
			case 6:
				return Modifiers.isFinal( modifiers );

			//-- abstract
			case 7:
				// Interfaces count as abstract even though setProperty strips the abstract bit
				// from them.
				return Modifiers.isInterface( modifiers ) || Modifiers.isAbstract( modifiers );

			//-- interface
			case 8:
				return Modifiers.isInterface( modifiers );

			//-- compiled class
			case 18:
				// Compiled status comes from the kind of the source file, not from the modifiers.
				return Util.isCompiledClassFile(_getAskClass().getSourceFile().getFile2());

			case 20:
				return Modifiers.isSpecialFlag(modifiers);

			case 21:
				return Modifiers.isEnumFlag(modifiers);

			case 22:
				return Modifiers.isIdlOnly( modifiers );

			case 23:
				return Modifiers.isIdlLike( modifiers );
		}
		return false;
	}

	@Override
	public SciInheritanceEnumeration inheritances()
	{
		SciInheritanceList extendsList = getExtendsList();
		SciInheritanceList implementsList = getImplementsList();
		if( implementsList == null )
		{
			// Without an implements list the extends list's own enumeration is returned; with one,
			// both are chained, extends first.
			return extendsList.inheritances();
		}
		SequenceEnumeration enume = new SequenceEnumeration(
			extendsList.inheritances(), implementsList.inheritances());

		return new SciClassInheritanceEnumeration(enume);
	}

	@Override
	public SciClassEnumeration innerClasses()
	{
		return new SciClassEnumerationAdapter()
		{
			// Unlike members and operations, this reads the symbol without a null check.
			public Enumeration myEnum = _getAskClass().getInnerClasses();

			public boolean hasMoreElements()
			{
				return myEnum.hasMoreElements();
			}

			public SciClass nextSciClass()
			{
				return Factory.createClass((ClassSymbol)myEnum.nextElement());
			}
		};
	}

	@Override
	public boolean isDeleted()
	{
		//-- check direct engine symbol : 
		//    - it could be deleted without this wrapper notification
		if( _getAskClass() == null )
		{
			return true;
		}

		//-- check if it's inner/nested class in deleted file
		SciFileEx containingFile = (SciFileEx)getContainingFile();
		return containingFile.isDeleted();
	}

	@Override
	public boolean isPropertyReadable( int theProperty)
	{
		// Most properties are readable only for Java; private, protected and static also need an
		// enclosing class, abstract is readable in every language, and 22 and 23 only in IDL.
		switch(theProperty)
		{
			case 1:
			case 4:
			case 6:
			case 8:
			case 18:
				return getLanguage() == "java";

			case 2:
			case 3:
			case 5:
				return getLanguage() == "java" && getContainingClass() != null;

			case 7:
				return true;

			case 22:
				return getLanguage() == "idl";

			case 23:
				return getLanguage() == "idl";
		}
		return false;
	}

	@Override
	public boolean isPropertyWritable(int theProperty)
	{
		// A read-only class has no writable properties, and canSetProperty refuses it for that
		// reason as well.
		if( isReadOnly() )
		{
			return false;
		}
		//
		switch(theProperty)
		{
			case 1:
			case 4:
			case 8:
				return getLanguage() == "java";

			case 2:
			case 3:
				return getLanguage() == "java" && getContainingClass() != null;

			case 5:
				//-- can be set to nested classes only
				return getLanguage() == "java" && getContainingClass() != null && !hasProperty(8);

			//-- final and abstract exclude each other
			case 6:
				// Final may be changed while the class is not abstract, or cleared when it is
				// already final; an abstract, non-final class cannot be made final, and abstract
				// is handled the same way in case 7.
				return getLanguage() == "java"  && ( !hasProperty(7) || hasProperty(6));

			case 7:
				return getLanguage() == "java"  && (!hasProperty(6) || hasProperty(7));

			case 22:
				return getLanguage() == "idl";

			case 23:
				return getLanguage() == "idl";

		}
		return false;
	}

	@Override
	public void markModified()
	{
		// Each change gets a fresh timestamp and registers the class as changed with the model;
		// the parent scope, enclosing class or file, is then marked through its own markModified.
		myTimeStamp = Util.nextTimeStamp();
		//
		SciModelBase.getInstance().addChangedClass(this);
		((SciObjectBase)(Factory.createScope(getAskScope().getParentContainer()))).markModified();
	}

	@Override
	public SciMemberEnumeration members()
	{
		return new SciMemberEnumerationAdapter()
		{
			public Enumeration myEnum = _getAskClass() == null ? 
				EmptyEnumeration.getInstance() : 
				_getAskClass().getMembers();

			public boolean hasMoreElements()
			{
				return myEnum.hasMoreElements();
			}

			public SciMember nextSciMember()
			{
				return (SciMember)Factory.createMemberType((TypeSymbol)myEnum.nextElement());
			}
		};
	}

	@Override
	public SciObjectEnumeration objects()
	{
		return declaredElements();
	}

	@Override
	public SciOperationEnumeration operations()
	{
		return new SciOperationEnumerationAdapter()
		{
			public Enumeration myEnum = _getAskClass() == null ? 
				EmptyEnumeration.getInstance() : 
				_getAskClass().getMethods();

			public boolean hasMoreElements()
			{
				return myEnum.hasMoreElements();
			}

			public SciOperation nextSciOperation()
			{
				SciOperation operation = (SciOperation)Factory.createMemberType((AskFunction)myEnum.nextElement());
				// step past it now, so the caller may delete it before asking for the next one
				myEnum.hasMoreElements();
				return operation;
			}
		};
	}

	/**
	 * Pasting copies the element into this class rather than moving it: a member is added as an
	 * engine copy and adjusted to its new class, a class is copied, given a free name and
	 * inserted.
	 */
	@Override
	public SciObject paste(SciObject element, SciObject anchorElement, boolean isBefore)
	{
		SciElement anchor = (SciElement)anchorElement;
		if (!canPaste(element, anchor, isBefore))
		{
			Diagnostic.trace("can not paste!");
			return null;
		}

		//-- restore member/class renamables
		Object renameData = Util.restoreRenameData(element);

		// Rename data kept with the element is restored first; when there is none the pasted
		// object is registered as newly created instead.
		if( element instanceof SciMember )
		{
			//-- prepare for pasting
			SciMemberType mtype = prepareTempMemberForPaste((SciMemberType)element);
			// The engine copy is made from the prepared member, which may be a renamed temporary
			// copy rather than the element itself.
			TypeSymbol origMember = mtype.getAskMember();

			//-- start pasting
			if( anchor == null )
			{
				// Without an anchor, SciPasteOrderPolicy picks the default position and side for
				// this member in this class.
				SciPasteOrderPolicy.Anchor newAnchor = SciPasteOrderPolicy.getDefaultMemberPasteAnchor(this,
					(SciMember)mtype);
				anchor = newAnchor.anchorElement;
				isBefore = newAnchor.before;
			}

			// canPaste has already limited the anchor to a member or class of this one, or null,
			// so it converts to the matching engine symbol here.
			Flaggable o_anchor = null;
			if( anchor instanceof SciMember )
			{
				o_anchor = ((SciMemberType)anchor).getAskMember();
			}
			else if( anchor instanceof SciClass )
			{
				o_anchor = ((SciClassBase)anchor).getAskClass();
			}

			//-- direct paste to engine
			final SourceSymbol copiedSymbol = _getAskClass().addSymbolCopy(o_anchor, isBefore, origMember);
			// From here on the new engine copy is the pasted member; mtype still refers to the
			// source, whose containing class decides the modifier changes below.
			final SciMemberType pastedMember = Factory.createMemberType((TypeSymbol)copiedSymbol);
			
			markModified();

			//-- handle definition
			final AskLocalMethod d = mtype.getAskDefinition();
			// A member with a definition has the definition named after this class, pasted into
			// the package when there is one, and attached directly to the new member when this
			// class is not physical.
			if( d != null )
			{
				Util.setDefinitionClassName(d, _getAskClass());
				if( getContainingPackage() != null )
				{
					((SciContainer)getContainingPackage()).paste(((SciMember)mtype).getDefinition(), null, false);
				}
				if( !Util.isPhysical(this) )
				{
					pastedMember.setAskDefinition(d);
				}
			}

			//--- rename file & references
			SciModelBase.getInstance().getRenameManager().changeContext(mtype, pastedMember);
			SciModelBase.getInstance().getRenameManager().renameReferences(pastedMember, renameData);

			//-- constructors and destructors take the class name
			String language = getLanguage();
			// Pasting a constructor and a destructor into Circle names them Circle and ~Circle,
			// whatever they were called in their source class.
			if(  language == "java" || language == "cpp" )
			{
				if( mtype.hasProperty(9) )
				{
					pastedMember.setName(getName());
				}
				else if( mtype.hasProperty(10) )
				{
					pastedMember.setName( "~" + getName() );
				}
			}

			//-- adjust modifiers to the target class
			if( !pastedMember.hasProperty(13) )
			{
				//-- case 1: paste into interface from a non-interface class
				if( hasProperty(8) &&
					!(((SciElement)((SciMember)mtype).getContainingClass()).hasProperty(8)) )
				{
					// Operations become public and abstract, neither static nor final; attributes
					// become public static final.
					if( pastedMember instanceof SciOperation )
					{
						pastedMember.setProperty(5, false);
						pastedMember.setProperty(6, false);
						pastedMember.setProperty(7, true);
						pastedMember.setProperty(1, true);
						pastedMember.setProperty(17, false);
						pastedMember.setProperty(14, false);
					}
					else
					{
						pastedMember.setProperty(5, true);
						pastedMember.setProperty(6, true);
						pastedMember.setProperty(1, true);
						pastedMember.setProperty(16, false);

						//-- final variable must have initializer in Java
						if( ((AskField)pastedMember.getAskMember()).getInitializer() == null )
						{
							// A missing initializer is made from the declared type text: the six
							// primitive types listed get 0, boolean gets false and any other type
							// null, so a double field gets 0 and a String field null; the type
							// variable is reused to hold that text.
							String type = ((SciObject)((SciAttribute)pastedMember).getType()).getText();
							if( "int".equals(type) || "char".equals(type) || "long".equals(type) || "short".equals(type) || "float".equals(type) || "double".equals(type) )
							{
								type = "0";
							}
							else
							{
								if( "boolean".equals(type) )
								{
									type = "false";
								}
								else
								{
									type = "null";
								}
							}
							((AskField)pastedMember.getAskMember()).setInitializer(type);
							((SciObjectBase)pastedMember).markModified();
						}
					}
				}

				//-- case 2: paste into "regular" class
				else if( !hasProperty(8) )
				{
					//-- case 2.1: paste from interface member
					if( ((SciElement)((SciMember)mtype).getContainingClass()).hasProperty(8) )
					{
						// An interface member pasted into a class becomes public; an operation is
						// abstract only when this class is abstract, and an attribute becomes
						// static and final.
						if( pastedMember instanceof SciOperation )
						{
							pastedMember.setProperty(7, Util.isAbstract(this));  //-- set abstract if class is abstract
							pastedMember.setProperty(1, true);
						}
						else if( pastedMember instanceof SciAttribute )
						{
							pastedMember.setProperty(5, true);
							pastedMember.setProperty(6, true);
							pastedMember.setProperty(1, true);
						}
					}
					//-- case 2.2: abstract member into a non-abstract Java class
					else if( getLanguage() == "java"  && mtype.hasProperty(7) && !Util.isAbstract(this) )
					{
						pastedMember.setProperty(7, false);
					}
				}
			}
			if( renameData == null )
			{
				// Only a member without restored rename data is registered as newly created.
				SciModelBase.getInstance().addNewlyCreatedObject(pastedMember);
			}
			return pastedMember;
		}

		if(element instanceof SciClass)
		{
			//-- first, copy method always execute
			SciClassBase newClass = (SciClassBase)element.copy();

			//-- restructure after copy
			SourceSymbol candidate = (SourceSymbol)newClass.getAskClass();
			// The candidate is the symbol of a fresh copy, so the renaming below never touches the
			// source class.
			boolean ispl = Util.isPhysical(this);
			Language language = InstanceHolder.getInstance().getLanguageByName(getLanguage());

			//-- find a free name, not used by sibling or enclosing classes
			nameCheck:
			while( true )
			{
				boolean needNextName;
				if( ispl )
				{
					// For a physical class the lookup name joins this class's qualified name and
					// the candidate name with the language's output extension between them, and
					// any symbol found there means the name is taken; otherwise only classes found
					// by name from this class count.
					String qname = _getAskClass().getFQName() + language.getOutputExtension() + candidate.getName();
					needNextName = language.getSymbolManager().lookupQualifiedSymbol( qname ) != null;
				}
				else
				{
					needNextName = Util.findClassByName(_getAskClass(), candidate.getName()) != null;
				}

				//-- use next candidate if name exists
				if( needNextName )
				{
					candidate.setName(Util.nextName(candidate.getName(), getLanguage() != "design" ));
					((SciObjectBase)newClass).markModified();
					continue;
				}

				// The candidate also may not match this class or any enclosing class; after any
				// change of name the whole check restarts at nameCheck, since the new name may
				// clash with a sibling again.
				ClassSymbol scope = _getAskClass();
				while( scope != null )
				{
					if( scope.getName().equals(candidate.getName()) )
					{
						candidate.setName(Util.nextName(candidate.getName(), getLanguage() != "design" ));
						((SciObjectBase)newClass).markModified();
						continue nameCheck;
					}
					scope = scope.getParentContainer() instanceof ClassSymbol ? (ClassSymbol)scope.getParentContainer() : null;
				}
				break;
			}

			//-- empty pasting : use the default position
			if( anchor == null )
			{
				SciPasteOrderPolicy.Anchor newAnchor = SciPasteOrderPolicy.getDefaultClassPasteAnchor(this, newClass);
				anchor = newAnchor.anchorElement;
				isBefore = newAnchor.before;
			}

			Flaggable o_anchor = null;
			if( anchor instanceof SciMember )
			{
				o_anchor = ((SciMemberType)anchor).getAskMember();
			}
			else if( anchor instanceof SciClass )
			{
				o_anchor = ((SciClassBase)anchor).getAskClass();
			}
			//-- paste entry for this containing class ONLY

			final SourceSymbol copiedClass = _getAskClass().addSymbolCopy(o_anchor, isBefore, candidate);
			final SciClassBase pastedClass = Factory.createClass((ClassSymbol)copiedClass);

			markModified();
			// The pasted class is registered as a new class, and as newly created only when no
			// rename data came with it.
			SciModelBase.getInstance().addNewClass(pastedClass);
			if( renameData == null )
			{
				SciModelBase.getInstance().addNewlyCreatedObject(pastedClass);
			}
			SciModelBase.getInstance().getRenameManager().changeContext(newClass, pastedClass);

			//-- classes nested in an interface are public
			if( hasProperty(8) )
			{
				pastedClass.setProperty(1, true);
			}

			//-- check tags
			if( !SciModelBase.getInstance().getRenameManager().existsObject(renameData) )
			{
				// References are renamed only when the object described by the rename data does
				// not exist any more.
				SciModelBase.getInstance().getRenameManager().renameReferences(pastedClass, renameData);
			}

			//-- handle definition
			if( ((SciObjectBase)pastedClass).getLanguage() == "cpp" && getContainingPackage() != null )
			{
				// For C++ the source class's definitions are pasted into this class's package for
				// the pasted class.
				Util.doPasteDefinitions2Package((SciClass)element, pastedClass, getContainingPackage());
			}

			//-- return result
			return pastedClass;
		}
		// canPaste refuses every element that is neither a member nor a class, so any element that
		// passed it has returned before this point.
		Diagnostic.assertCondition( false );
		return null;
	}

	@Override
	public final SciObject replace(SciObject replacement)
	{
		if (!canReplace(replacement))
		{
			Diagnostic.trace("can not replace!");
			return null;
		}

		//-- collect replacement position and original name
		String name = getName();
		// The original name and rename data are taken before the delete, while the class still
		// exists.
		Object renameData = SciModelBase.getInstance().getRenameManager().prepareToRename(this);
		//
		SciScopeBase scope = (SciScopeBase)getContainingScope();
		SciSymbol anchor = null;
		//
		Enumeration enume = ((ContainerSymbol)scope.getAskScope()).getSymbols();
		//
		while(enume.hasMoreElements())
		{
			// The symbol after this class in its scope becomes the anchor and the replacement is
			// pasted before it, taking the original's place; when this class was last, the anchor
			// stays null and the scope's default position is used.
			if( enume.nextElement() == _getAskClass() )
			{
				if( enume.hasMoreElements() )
				{
					anchor = SciSymbol.create((SourceSymbol)enume.nextElement());
				}
				break;
			}
		}

		//-- save package container for later: the file may be deleted together with the class
		SciContainer fileContainer = (SciContainer)getContainingPackage();

		//-- delete original class
		delete(false);

		//-- put class on the place of the original
		//
		SciObject pastedClass = null;
		//
		if( scope instanceof SciFile && ((SciFileEx)scope).isDeleted() )
		{
			//-- put class in package
			pastedClass = fileContainer.paste(replacement, null, false);
		}
		else
		{
			//-- put class in other container
			pastedClass = ((SciContainer)scope).paste(replacement, anchor, true);
		}

		//-- rename refs
		SciModelBase.getInstance().getRenameManager().renameReferences(pastedClass, renameData);
		// The containing file is renamed from the old class name to the replacement's name, which
		// may differ.
		Util.renameFileOnClassRename(pastedClass.getContainingFile(), name, ((SciClass)pastedClass).getName());

		//-- finish
		return pastedClass;
	}

	/**
	 * A compiled member (property 18) has no source text of its own, so a source copy of it is
	 * pasted, and so is a C++ model member with a definition, as paste names the definition after
	 * this class. A member that clashes with one of this class (a field of its name, an operation of
	 * its signature) is pasted as a copy under the next free name with a digit suffix (rate gives
	 * rate1, then rate2); any other member is pasted as it is, and so is a constructor or destructor
	 * (9, 10), whose name no suffix changes (canSetName), as paste gives it this class's name.
	 */
	public SciMemberType prepareTempMemberForPaste(SciMemberType member)
	{
		SciMemberType temp = member.hasProperty(18) || member.getAskDefinition() != null && Util.isPhysical(member) ? (SciMemberType)member.copy() : member;
		if( SciUtil.findMemberBySignature(this, (SciMember)temp) == null || temp.hasProperty(9) || temp.hasProperty(10) )
		{
			return temp;
		}
		// A clashing member that was not copied above is copied now, so the renaming below never
		// changes the caller's member.
		if( temp == member )
		{
			temp = (SciMemberType)member.copy();
		}
		String name = ((SciElement)temp).getName();
		int end = name.length();
		// Trailing digits are stripped to find the base, so a member rate1 clashing with rate1 is
		// first tried as rate1, still clashes, and becomes rate2.
		while( end > 0 && Character.isDigit(name.charAt(end - 1)) )
		{
			end--;
		}
		for( int i = 1; SciUtil.findMemberBySignature(this, (SciMember)temp) != null; i++ )
		{
			((SciElement)temp).setName(name.substring(0, end) + i);
		}
		return temp;
	}

	@Override
	public void setAskClass(ClassSymbol askClass)
	{
		// Clearing the old weak reference keeps the previous symbol from being reached through
		// this wrapper once it is rebound.
		if( this.myAskClassRef instanceof WeakReference )
		{
			((WeakReference)myAskClassRef).clear();
		}
		//
		if( askClass != null )
		{
			if(askClass.getSourceFile().getFile2() instanceof MyVirtualFile)  //-- copies in temporary files are held strongly
			{
				myAskClassRef = askClass;
			}
			else
			{
				myAskClassRef = new WeakReference<ClassSymbol>(askClass);
			}
			askClass.attachWrapper(this);
		}
		else
		{
			// A null class is stored as a WeakReference to null, so _getAskClass returns null and
			// the wrapper reads as deleted.
			myAskClassRef = new WeakReference<ClassSymbol>(askClass);
		}
		//
		myTimeStamp = Util.nextTimeStamp();
	}

	@Override
	public void setName(String name)
	{
		if (!canSetName(name))
		{
			Diagnostic.trace("can not setName!");
			return;
		}

		// canSetName accepts an unchanged name, so this return is what keeps such a rename from
		// touching the model.
		String oldName = getName();
		if( oldName.equals(name) )
		{
			return;
		}

		// Rename data is captured before the symbol's name changes and handed over afterwards;
		// every nested element is marked modified in between.
		Object renameData = SciModelBase.getInstance().getRenameManager().prepareToRename(this);
		//
		_getAskClass().setName(name);
		Util.markModifiedRecursively(this);
		SciModelBase.getInstance().getRenameManager().renameReferences(this, renameData);
		//-- rename file & declaration file
		if ((Util.needRenameDeclFile((SciFileBase)getContainingFile())))
		{
			// The declaring file follows the class name only when Util.needRenameDeclFile agrees.
			Util.renameFileOnClassRename(getContainingFile(), oldName, name);
		}
		//-- rename definition file
		if (getLanguage() == "cpp" || getLanguage() == "delphi")
		{
			SciFile containingFile = getContainingFile();
			// Each distinct definition file other than the declaring one is collected once, then
			// renamed from the old to the new class name when Util.needRenameDefnFile agrees, so a
			// file holding several definitions is renamed once.
			Vector files = new Vector(5);
			//
			SciMemberEnumeration members = members();
			while(members.hasMoreElements())
			{
				SciMember member = members.nextSciMember();
				SciObject definition = member.getDefinition();
				if( definition != null )
				{
					SciFile definitionFile = definition.getContainingFile();
					if( containingFile != definitionFile && !files.contains( definitionFile ) )
					{
						files.addElement(definitionFile);
					}
				}
			}

			for( Enumeration e = files.elements(); e.hasMoreElements(); )
			{
				SciFileBase file = (SciFileBase)e.nextElement();
				if( Util.needRenameDefnFile(file) )
				{
					Util.renameFileOnClassRename(file, oldName, name);
				}
			}
			files.removeAllElements();
		}
	}

	@Override
	public void setNamespace(String namespace)
	{
		if (!canSetNamespace(namespace))
		{
			Diagnostic.trace("can not setNamespace!");
			return;
		}

		// Comparing.equal copes with either namespace being null; an unchanged namespace does
		// nothing further.
		if( Comparing.equal(getNamespace(), namespace) )
		{
			return;
		}

		//-- set new namespace on the class symbol
		Object renameData = null;
		renameData = SciModelBase.getInstance().getRenameManager().prepareToRename(this);
		// the namespace blocks of its definitions named as its own (a .cpp's "namespace geo {") follow it;
		// given no namespace, its definitions leave them
		Vector definitionScopes = new Vector(), definitions = new Vector();
		// Definitions are gathered before setNamespace because the match is against
		// getNamespace(), which gives the new namespace once it is set; definitions in blocks of
		// other names, or in none, are left where they are.
		for (SciMemberEnumeration members = members(); members.hasMoreElements(); )
		{
			SciObject definition = members.nextSciMember().getDefinition();
			MemberContainer scope = definition instanceof SciSymbol ? ((SciSymbol)definition).getAskSymbol().getParentContainer() : null;
			if (scope instanceof NamespaceScope && ((NamespaceScope)scope).getFQName().equals(getNamespace()))
			{
				definitions.addElement(((SciSymbol)definition).getAskSymbol());
				if (!definitionScopes.contains(scope))
				{
					definitionScopes.addElement(scope);
					Util.markModifiedRecursively(definition.getContainingFile());
				}
			}
		}
		((CppClassDeclaration)_getAskClass()).setNamespace(namespace);
		// With a new namespace each matching block is renamed, so namespace geo becomes geo2 when
		// the class moves from geo to geo2; with none, each definition is moved out on its own.
		if (namespace != null)
			for (Enumeration e = definitionScopes.elements(); e.hasMoreElements(); )
				((NamespaceScope)e.nextElement()).setName(namespace);
		else for (Enumeration e = definitions.elements(); e.hasMoreElements(); )
		{
			AskScope definition = (AskScope)e.nextElement();
			((AskScopeTable)definition.getSourceFile()).moveOutOfNamespace(definition);
			// known by its class's name, which now has no namespace (as NamespaceScope.setName caches them)
			SciModelBase.getInstance().cacheMemberDefinition((AskLocalMethod)definition);
		}

		//-- rename references
		Util.markModifiedRecursively(this);
		SciModelBase.getInstance().getRenameManager().renameReferences(this, renameData);
	}

	@Override
	public void setProperty(int theProperty, boolean value)
	{
		//-- check properties
		if (!canSetProperty(theProperty, value))
		{
			Diagnostic.trace("can not setProperty!");
			return;
		}
		//
		final int oldModifiers = _getAskClass().getModifiers();
		//
		int newModifiers = oldModifiers;
		// Each property maps to one modifier bit: public 1, private 2, protected 4, static 8,
		// final 0x10, abstract 0x400, interface 0x200, IDL-only 0x80000, and 0x10000 for property
		// 23.
		switch(theProperty)
		{
			//-- access properties: clear the access bits first
			case 1:
				// The mask drops the current access bits before one is set, so a public class made
				// protected goes from bit 1 to bit 4, and package access leaves them all cleared.
				newModifiers &= 0xcffffff8;
				newModifiers |= (value)? 1 : 0;
				break;

			case 2:
				newModifiers &= 0xcffffff8;
				newModifiers |= (value)? 2 : 0;
				break;

			case 3:
				newModifiers &= 0xcffffff8;
				newModifiers |= (value)? 4 : 0;
				break;

			case 4:
				newModifiers &= 0xcffffff8;
				break;

			case 5:
				if( value )
				{
					newModifiers |= 8;
				}
				else
				{
					newModifiers &= ~8;
				}
				break;

			case 6:
				if( value )
				{
					newModifiers |= 0x10;
				}
				else
				{
					newModifiers &= ~0x10;
				}
				break;

			case 7:
				if( value )
				{
					newModifiers |= 0x400;
				}
				else
				{
					newModifiers &= ~0x400;
				}
				break;

			case 8:
				if( value )
				{
					newModifiers |= 0x200;
				}
				else
				{
					newModifiers &= ~0x200;
				}
				break;

			case 22:
				if( value )
				{
					newModifiers |= 0x80000;
				}
				else
				{
					newModifiers &= ~0x80000;
				}
				break;

			case 23:
				if( value )
				{
					newModifiers |= 0x10000;
				}
				else
				{
					newModifiers &= ~0x10000;
				}
				break;
		}

		//-- interfaces do not keep the abstract bit
		if( Modifiers.isInterface( newModifiers) )
		{
			// This runs after every change, so turning a class into an interface also drops its
			// abstract bit.
			newModifiers &= ~0x400;
		}
		//-- classes nested in an interface keep no explicit public bit
		if( _getAskClass().getParentContainer() instanceof ClassSymbol && 
			Modifiers.isInterface(((ClassSymbol)_getAskClass().getParentContainer()).getModifiers()) )
		{
			// hasProperty reports such a class public through its parent instead of through the
			// bit.
			newModifiers &= ~1;
		}

		_getAskClass().setModifiers(newModifiers);
		// Members and inheritance are rewritten only when the modifiers actually changed, so
		// setting an already set flag does nothing further.
		if( oldModifiers != newModifiers )
		{
			//-- implements "interface" property concrete behavior
			if( theProperty == 8 )
			{
				if( value )
				{
					//-- strip modifiers not allowed for interface members
					Enumeration membersEnume = _getAskClass().getMembers();
					while( membersEnume.hasMoreElements() )
					{
						// Fields lose access, static and final plus two further bits; methods lose
						// access, static, final, abstract and one further bit.
						TypeSymbol member = (TypeSymbol)membersEnume.nextElement();
						if( member instanceof AskField )
						{
							member.setModifiers( member.getModifiers() &
								0xcffffff8 &
								~8 &
								~0x10 &
								~0x80 &
								~0x40);
						}
						else
						{
							member.setModifiers( member.getModifiers() &
								0xcffffff8 &
								~8 &
								~0x10 &
								~0x400 &
								~0x100);

							// Methods for which isInner is true are revalidated after their
							// modifiers change.
							if( ((AskFunction)member).isInner() )
							{
								((AskFunction)member).validate();
							}
						}
					}
					//-- restore modifiers while moving the implemented interfaces
					_getAskClass().setModifiers(oldModifiers);
					//-- implemented interfaces become extended ones
					Enumeration implementsEnume = _getAskClass().implementsClasses();
					// Names are recorded as each implements entry is removed, and only after the
					// interface modifiers are back are they re-added as extends entries, by name
					// and with a null anchor.
					Array implementNames = new Array();
					while(implementsEnume.hasMoreElements())
					{
						ClassMember implemented = (ClassMember)implementsEnume.nextElement();
						implementNames.add(implemented.getClassName());
						_getAskClass().removeImplements(implemented);
					}
					_getAskClass().setModifiers(newModifiers);
					//
					for(int i = 0; i < implementNames.size(); i++)
					{
						String extName = (String)implementNames.at(i);
						_getAskClass().addExtends(null, false, extName);
					}

				}
				else
				{
					//-- make former interface members explicit: public static final fields, public abstract methods
					Enumeration membersEnume = _getAskClass().getMembers();
					while( membersEnume.hasMoreElements() )
					{
						TypeSymbol member = (TypeSymbol)membersEnume.nextElement();
						if( member instanceof AskField )
						{
							// The reverse direction makes the implied modifiers explicit: fields
							// gain public, static and final, methods public and abstract.
							member.setModifiers(
								member.getModifiers() |
								1 |
								8 |
								0x10 );
						}
						else
						{
							member.setModifiers( member.getModifiers() |
								1 |
								0x400 );
						}
					}
					//-- extended interfaces become implemented ones
					Enumeration extendsEnume = _getAskClass().extendsClasses();
					while( extendsEnume.hasMoreElements() )
					{
						ClassMember extended = (ClassMember)extendsEnume.nextElement();
						// Each extended interface is added to the implements list by name before
						// its extends entry is removed.
						_getAskClass().addImplements(null, false, extended.getClassName());
						_getAskClass().removeExtends(extended);
					}
				}
			}

			//-- end concrete "interface" property behavior
			markModified();
		}
	}

	public void setUserData(Object data)
	{
		this.myUserData = data;
	}

	/**
	 * Gives the same text as getUniqueName, built by Util.getUniqueName with the Class prefix.
	 */
	public String toString()
	{
		return getUniqueName();
	}

	@Override
	public void visitExpressions(SciExpressionVisitor visitor)
	{
		// Expression and statement visits are handed to Util with the engine symbol, with or
		// without a depth limit.
		Util.visitExpressions(_getAskClass(), visitor);
	}

	@Override
	public void visitExpressions(SciExpressionVisitor visitor, int maxDepth)
	{
		Util.visitExpressions(_getAskClass(), visitor, maxDepth);
	}

	@Override
	public void visitReferences(SciReferenceVisitor visitor)
	{
		// The one-argument form visits shallowly, which also takes in Java nested references.
		visitReferences(visitor, false);
	}

	/**
	 * Visits references to the given element in tags, inheritance clauses and member/class bodies
	 */
	public void visitReferences(SciReferenceVisitor visitor, SciElement referencedElement )
	{
		//-- check tags
		Enumeration tagsEnume = _getAskClass().getTags();
		// Tags and extends and implements entries are visited only when they refer to
		// referencedElement; member and nested symbols are each searched with the same filter.
		while( tagsEnume.hasMoreElements() )
		{
			SciTag tag = (SciTag)SciTagBase.create(this, (AskTag)tagsEnume.nextElement());
			SciReference reference = tag.getValueAsReference();
			if( Comparing.equal(reference.getReferencedElement(), referencedElement) )
			{
				visitor.visitReference(reference);
			}
		}

		//-- check inheritances clause
		Enumeration inheritancesEnume = _getAskClass().extendsClasses();
		while( inheritancesEnume.hasMoreElements() )
		{
			SciInheritanceBase inheritance = Factory.createInheritance( (ClassMember) inheritancesEnume.nextElement() );
			// A matching inheritance visits its own references rather than being visited as a
			// single reference.
			if( Comparing.equal( ((SciReference)inheritance).getReferencedElement(), referencedElement ) )
			{
				((SciElement)inheritance).visitReferences( visitor );
			}
		}

		//-- check "implements" inheritance for Java
		inheritancesEnume = _getAskClass().implementsClasses();
		while(inheritancesEnume.hasMoreElements())
		{
			SciInheritanceBase inheritance = Factory.createInheritance( (ClassMember) inheritancesEnume.nextElement());
			if( Comparing.equal( ((SciReference)inheritance).getReferencedElement(), referencedElement) )
			{
				((SciElement)inheritance).visitReferences( visitor );
			}
		}

		//-- check members/class
		Enumeration symbolsEnume = _getAskClass().getSymbols();
		while( symbolsEnume.hasMoreElements() )
		{
			Factory.createElement( symbolsEnume.nextElement() ).visitReferences( visitor, referencedElement);
		}
	}

	/**
	 * Visits all references in elements body from tags, inheritance clauses, member/class body
	 */
	@Override
	public void visitReferences(SciReferenceVisitor visitor, boolean deep)
	{
		//-- check tags
		Enumeration tagsEnume = _getAskClass().getTags();
		while( tagsEnume.hasMoreElements() )
		{
			SciTag tag = (SciTag)SciTagBase.create(this, (AskTag)tagsEnume.nextElement());
			SciReference ref = tag.getValueAsReference();
			// Every tag value is visited as a reference, without filtering.
			visitor.visitReference(ref);
		}

		//-- visit "extends" inheritance
		Enumeration inheritanceEnume = _getAskClass().extendsClasses();
		while( inheritanceEnume.hasMoreElements())
		{
			SciInheritanceBase inh = Factory.createInheritance( (ClassMember) inheritanceEnume.nextElement() );
			((SciElementEx)inh).visitReferences(visitor, deep);
		}

		//-- visit "implements" inheritance
		inheritanceEnume = _getAskClass().implementsClasses();
		while( inheritanceEnume.hasMoreElements() )
		{
			SciInheritanceBase inh = Factory.createInheritance( (ClassMember) inheritanceEnume.nextElement() );
			((SciElementEx)inh).visitReferences(visitor, deep);
		}

		//-- select all usual symbols
		Enumeration symbolsEnume = _getAskClass().getSymbols();
		while( symbolsEnume.hasMoreElements() )
		{
			((SciElementEx)Factory.createElement(symbolsEnume.nextElement())).visitReferences(visitor, deep);
		}

		//-- Java nested references are visited separately
		if( !deep )
		{
			// Nested references of a Java class are visited only on the shallow walk.
			if( getLanguage() == "java" && _getAskClass() instanceof AskJavaClass )
			{
				Enumeration importsEnume = ((AskJavaClass)_getAskClass()).getNestedReferences();
				while( importsEnume.hasMoreElements() )
				{
					((SciElementEx)Factory.createElement(importsEnume.nextElement())).visitReferences( visitor, deep );
				}
			}
		}
	}

	@Override
	public void visitStatements(SciStatementVisitor visitor)
	{
		Util.visitStatements(_getAskClass(), visitor);
	}

	@Override
	public void visitStatements(SciStatementVisitor visitor, int maxDepth)
	{
		Util.visitStatements(_getAskClass(), visitor, maxDepth);
	}
}
