/*
 * Wraps an AskFunction declaration as a function element of the model. Properties are integer
 * codes: hasProperty reads them from the declaration's modifier bits, isPropertyReadable and
 * isPropertyWritable gate them by language, canSetProperty adds interface and C++ rules, and
 * setProperty rewrites the bits and copies them to a separate C++ definition when one exists.
 * Return type, body, parameter list and throw list are built on first use and cached in fields.
 * Multi-step edits are bracketed by startComplexChange and finishComplexChange, and isStateCorrect
 * may be called between them.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciMemberDefinition;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciThrowList;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.openapi.sci.enum_.SciThrowSpecifierEnumeration;
import com.cyrenia.openapi.sci.visitor.SciElementVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.openapi.util.Comparing;
import com.cyrenia.together.impl.sci.deep.SciCodeBlockBase;
import com.cyrenia.together.service.sci.SciElementEx;
import com.cyrenia.together.service.sci.SciFunctionEx;

import java.util.Enumeration;

import unnamed.TypeSymbol;
import unnamed.ClassSymbol;
import unnamed.AskLocalMethod;
import unnamed.AskTag;
import unnamed.AskFunction;
import unnamed.CppLanguageSupport;
import unnamed.InstanceHolder;
import unnamed.Modifiers;

/**
 * Function element backed by a AskFunction; properties are read from and written to the
 * declaration's modifier bits, and a C++ function may also have a separate out-of-class
 * definition.
 */
public abstract class SciFunctionImpl extends SciMemberTypeImpl implements SciFunctionEx
{
	/**
	 * Built by getReturnType on first use and reused; it stays null for constructors and
	 * destructors, which have no return type.
	 */
	public SciType myType;

	/**
	 * Cached body wrapper. getBody resets it to null whenever the function has no body, and
	 * setBody clears it so that the next getBody builds a fresh one.
	 */
	public SciCodeBlock myBody;

	/**
	 * Created on the first getParameterList call and reused afterwards.
	 */
	public SciParameterList myParameterList;

	/**
	 * Created on the first getThrowList call and reused afterwards.
	 */
	public SciThrowList myThrowList;

	/**
	 * True only between startComplexChange and finishComplexChange. Both assert on it, so the two
	 * calls must alternate, and isStateCorrect asserts that it is set.
	 */
	public boolean myComplexChangeStarted;

	/**
	 * Holds what the rename manager's prepareToRename returned at the start of a complex change.
	 * It is handed back to renameReferences when the change finishes and is then dropped.
	 */
	public Object mySavedRenameData;

	public SciFunctionImpl(AskFunction member)
	{
		super(member);

		myType = null;
		myBody = null;

		myParameterList = null;
		myThrowList = null;

		myComplexChangeStarted = false;

		mySavedRenameData = null;
	}

	public Object accept(SciElementVisitor visitor)
	{
		return visitor.visitFunction(this);
	}

	/**
	 * A body must be in this function's language. A function with neither property 7 (isAbstract)
	 * nor property 14 (isNative) must keep a body, so only a non-null body is accepted for it. An
	 * abstract or native function accepts only null. Example: a native function given a code block
	 * gets false.
	 */
	public final boolean canSetBody(SciCodeBlock body)
	{
		if(isReadOnly())
			return false;

		if(body != null && ((SciObject)body).getLanguage() != getLanguage())
			return false;

		if((!hasProperty(7)) && !hasProperty(14))
			return (body != null);

		else
			return body == null;
	}

	/**
	 * Starts from isPropertyWritable. When the owner class is an interface, property 1 may only be
	 * set true, and properties 2, 3, 4, 6, 9, 14 and 17 may only be set false. Properties 10, 11,
	 * 13 and 19 pass whenever they are writable. Properties 12 and 16 are allowed only for C++,
	 * and 12 also needs the function not to be abstract. Any other code returns false.
	 */
	public final boolean canSetProperty(int property, boolean value)
	{
		if(!isPropertyWritable(property))
			return false;

		switch(property)
		{
			case 1:

				// in interface all methods have public visibility

				if(Modifiers.isInterface(_getAskMember().getOwnerClass().getModifiers()))
					return value;

				return true;

			case 2:
			case 3:
			case 4:
			case 6:
			case 9:
			case 14:
			case 17:

				if(Modifiers.isInterface(_getAskMember().getOwnerClass().getModifiers()))
					return !value;

				return true;

			// Property 5 (isStatic) is refused for C++ constructors and destructors before the
			// interface rule is applied.
			case 5:

				// constructors and destructors in C++ could not be static

				if(getLanguage() == "cpp" &&
						(Modifiers.isConstructor(_getAskMember().getModifiers()) ||
								Modifiers.isDestructor(_getAskMember().getModifiers())))
					return false;

				if(Modifiers.isInterface(_getAskMember().getOwnerClass().getModifiers()))
					return !value;

				return true;

			// Property 7 (isAbstract) is refused for C++ constructors; in an interface it may only
			// be set true.
			case 7:

				// constructors in C++ could not be abstract

				if(getLanguage() == "cpp" &&
						Modifiers.isConstructor(_getAskMember().getModifiers()))
					return false;

				// in interface all methods are abstract

				if(Modifiers.isInterface(_getAskMember().getOwnerClass().getModifiers()))
					return value;

				return true;

			case 10:
			case 11:
			case 13:
			case 19:

				return true;

			case 12:

				return getLanguage() == "cpp" && !hasProperty(7);

			case 16:

				return getLanguage() == "cpp";

			default:
				return false;
		}
	}

	/**
	 * A new return type is accepted only when the function already has one, and only in the same
	 * language. Null is accepted only when there is no return type (constructors and destructors),
	 * and setReturnType then does nothing.
	 */
	public final boolean canSetReturnType(SciType type)
	{
		if(isReadOnly())
			return false;

		if(type == null)
			return getReturnType() == null;

		if	(((SciObject)type).getLanguage() != getLanguage())
			return false;

		return getReturnType() != null;
	}

	/**
	 * Must follow startComplexChange. It resets the definition recorded at the start to null, then
	 * has the rename manager update references using the data saved by prepareToRename.
	 */
	public void finishComplexChange()
	{
		Diagnostic.assertCondition(myComplexChangeStarted);

		myComplexChangeStarted = false;

		setAskDefinition(null);

		SciModelBase.getInstance().getRenameManager().renameReferences(this, mySavedRenameData);

		mySavedRenameData = null;
	}

	/**
	 * @return body of this function or null if it has no body
	 **/
	public final SciCodeBlock getBody()
	{
		// A body exists when the body is written inside the class (isInner), or for C++ when a
		// separate definition exists. Otherwise the cache is dropped and null is returned.
		// Example: a non-inner Java declaration returns null, while a C++ declaration with an
		// out-of-class definition gets a code block wrapper.
		if(!((AskFunction)_getAskMember()).isInner() &&
				((getLanguage() != "cpp") ||
						(getAskDefinition() == null)))
		{
			myBody = null;

			return null;
		}

		if(myBody == null)
			myBody = SciCodeBlockBase.create(this);

		return myBody;
	}

	public final SciParameterList getParameterList()
	{
		if(myParameterList == null)
			myParameterList = new SciParameterListImpl(this);

		return myParameterList;
	}

	public final SciType getReturnType()
	{
		// Constructors (property 9) and destructors (property 10) get no return type wrapper.
		if(hasProperty(9) || hasProperty(10))
		{
			return null;
		}
		else
		{
			if(myType == null)
				myType = Factory.createType(this);

			return myType;
		}
	}

	public final SciThrowList getThrowList()
	{
		if(myThrowList == null)
			myThrowList = new SciThrowListImpl(this);

		return myThrowList;
	}

	public final boolean hasProperty(int property)
	{
		// The modifier bits are read fresh on every call, so answers follow setModifiers at once.
		// For a member of an interface, properties 1 and 7 always answer true and properties 2 to
		// 6 always answer false, whatever the bits say.
		int modifiers = _getAskMember().getModifiers();
		switch(property)
		{
			case 1:

				//
				// all methods of interface are public

				if(Modifiers.isInterface(_getAskMember().getOwnerClass().getModifiers()))
					return true;

				return Modifiers.isPublic(modifiers);

			case 2:

				if(Modifiers.isInterface(_getAskMember().getOwnerClass().getModifiers()))
					return false;

				return Modifiers.isPrivate(modifiers);

			case 3:

				if(Modifiers.isInterface(_getAskMember().getOwnerClass().getModifiers()))
					return false;

				return Modifiers.isProtected(modifiers);

			case 4:

				if(Modifiers.isInterface(_getAskMember().getOwnerClass().getModifiers()))
					return false;

				return Modifiers.isPackageLocal(modifiers);

			case 5:

				if(Modifiers.isInterface(_getAskMember().getOwnerClass().getModifiers()))
					return false;

				return Modifiers.isStatic(modifiers);

			case 6:

				if(Modifiers.isInterface(_getAskMember().getOwnerClass().getModifiers()))
					return false;

				return Modifiers.isFinal(modifiers);

			case 7:

				//
				// all methods of interface are abstract

				if(Modifiers.isInterface(_getAskMember().getOwnerClass().getModifiers()))
					return true;

				return Modifiers.isAbstract(modifiers);

			case 9:

				return Modifiers.isConstructor(modifiers);

			case 10:

				return Modifiers.isDestructor(modifiers);

			case 11:

				return Modifiers.isVirtual(modifiers);

			// True when the inline modifier is set, or for any C++ function whose body sits in the
			// class.
			case 12:

				//
				// in C++ a function with its body inside the class is inline

				if(Modifiers.isInline(modifiers))
					return true;

				return (getLanguage() == "cpp") &&
						((AskFunction)_getAskMember()).isInner();

			case 13:

				return Modifiers.isDeprecated(modifiers);

			case 14:

				return Modifiers.isNative(modifiers);

			case 16:

				return Modifiers.isConst(modifiers);

			case 17:

				return Modifiers.isSynchronized(modifiers);

			// This property is not a modifier bit: it asks whether the member's source file is a
			// compiled class file.
			case 18:

				return Util.isCompiledClassFile(_getAskMember().getSourceFile().getFile2());

			case 19:

				return Modifiers.isExplicit(modifiers);

			default:
				return false;
		}
	}

	public boolean isComplexChangeStarted()
	{
		return myComplexChangeStarted;
	}

	public final boolean isPropertyReadable(int property)
	{
		// Properties 1, 2, 3, 5, 7, 9 and 13 are readable in every language; 4, 6, 14, 17 and 18
		// only for Java; 10, 11, 12, 16 and 19 only for C++. This gate is separate from
		// hasProperty, which answers for any code.
		switch(property)
		{
			case 1:
			case 2:
			case 3:
			case 5:
			case 7:
			case 9:
			case 13:

				return true;

			case 4:
			case 6:
			case 14:
			case 17:
			case 18:

				return (getLanguage() == "java");


			case 10:
			case 11:
			case 12:
			case 16:
			case 19:

				return (getLanguage() == "cpp");

			default:
				return false;
		}
	}

	public final boolean isPropertyWritable(int property)
	{
		// Follows the readable split, except that 18 is never writable and 5 and 7 have extra
		// rules. Static (5) is barred for constructors and destructors, and abstract (7) for
		// constructors, in every language. Inline (12) is allowed only for non-abstract C++
		// functions, and a read-only element allows nothing.
		if(isReadOnly())
			return false;

		switch(property)
		{

			case 1:
			case 2:
			case 3:
			case 9:
			case 13:

				return true;

			case 4:
			case 6:
			case 14:
			case 17:

				return (getLanguage() == "java");

			case 5:

				return (!hasProperty(9)) &&
						(!hasProperty(10));

			case 7:

				return !hasProperty(9);

			case 10:
			case 11:
			case 16:
			case 19:

				return (getLanguage() == "cpp");

			case 12:

				return (getLanguage() == "cpp") && !hasProperty(7);

			default:
				return false;
		}
	}

	public boolean isStateCorrect()
	{
		// Returns true at once when there is no owner class. Otherwise it returns false in three
		// cases: another member has the same signature (which also sets an IDE error message
		// naming the operation), a C++ destructor has initializers, or two parameters share a
		// name.
		Diagnostic.assertCondition(myComplexChangeStarted);

		ClassSymbol __class = _getAskMember().getOwnerClass();
		if(__class == null)
			return true;

		// check: signature is unique

		String thisSignature = getSignature();

		Enumeration member = __class.getMembers();
		while(member.hasMoreElements())
		{
			TypeSymbol otherMember = (TypeSymbol)member.nextElement();
			// The member itself is skipped so that it is not counted as its own duplicate.
			if(otherMember.equals(_getAskMember()))
				continue;

			if(Util.getSignature(otherMember).equals(thisSignature))
			{
				String errMsg = SciModelBase.getInstance().getLanguageHelper(getLanguage())
						.convertMemberSignatureToPresentableForm(thisSignature, Factory.createClass(__class));

				IdeAccess.setErrorMessageInfo(new StringBuffer("Operation \"").append(errMsg).append("\" already exists").toString());
				return false;
			}
		}

		// check: C++ destructor has no initializers

		if(getLanguage() == "cpp" &&
				hasProperty(10) &&
				((AskFunction)_getAskMember()).getInitializers().hasMoreElements())
			return false;

		// check: no function parameters has the same name

		if(Util.hasEquallyNamedParameters(((AskFunction)_getAskMember())))
			return false;

		return true;
	}

	public final void setBody(SciCodeBlock body)
	{
		// A refused change is traced and ignored. Null removes the body: validate is called on the
		// declaration and the definition element is deleted. A non-null body's text is stored with
		// setSuperClassName, either on the declaration or, for a C++ member without an in-class
		// body, on its out-of-class definition, which is created first when it is missing.
		if(!canSetBody(body))
		{
			Diagnostic.trace("can not setBody!");
			return;
		}

		if(body == null)
		{
			((AskFunction)_getAskMember()).validate();
			((SciObject)getDefinition()).delete();
		}
		else
		{	// C++ body outside of the class: create the definition if it doesn't exist

			if(getLanguage() == "cpp" &&
					(!((AskFunction)_getAskMember()).isInner()) &&
					(this instanceof SciMember))
			{
				// The new definition is pasted when the file has a containing package; a member in
				// none (a new one) is linked to it, as SciGenericFactoryImpl.createDefinitions links one.
				if (getAskDefinition() == null)
				{
					SciMemberDefinition def = SciModelBase.getInstance().
							getFactory(getLanguage()).
							newMemberDefinition((SciMember)this);

					final SciContainer container = getContainingFile().getContainingPackage();

					if(container != null)
					{
						container.paste(def, null, false);
					}
					else
						setAskDefinition((AskLocalMethod)((SciMemberDefinitionBase)def).getAskSymbol());
				}
				((AskFunction)getAskDefinition()).setSuperClassName(((SciObject)body).getText());
				// Classes used in the definition are included relative to the containing class.
				// The definition's own file is then marked modified, because that file was edited,
				// not this one.
				ReferenceUtil.includeClassesUsedIn(getAskDefinition(), (SciClassBase)((SciMember)this).getContainingClass());

				((SciObjectBase)Factory.createFile(getAskDefinition().getSourceFile())).markModified();
			}
			else
				((AskFunction)_getAskMember()).setSuperClassName(((SciObject)body).getText());
		}

		// Dropping the cached wrapper makes the next getBody rebuild it from the new state,
		// including returning null after a removal.
		myBody = null;

		markModified();
	}

	public final void setProperty(int property, boolean value)
	{
		// Each case edits a local copy of the modifier bits. The bits are written once at the end,
		// and only if they changed; that write also updates the definition and marks this element
		// modified. Turning on 5, 6, 9 or 17 for an abstract function first clears 7 through a
		// recursive call, retries only if that worked, and then returns, so the retry performs the
		// write.
		if(!canSetProperty(property, value))
		{
			Diagnostic.trace("can not setProperty!");
			return;
		}

		final int oldModifiers = _getAskMember().getModifiers();
		int modifiers = oldModifiers;

		switch(property)
		{
			case 1:
				// 0xcffffff8 clears bits 0 to 2 and bits 28 and 29, so at most one of the values
				// 1, 2 or 4 (properties 1, 2, 3) is left. Property 4 sets none of them.
				modifiers &= 0xcffffff8;
				if(value)
					modifiers |= 1;
				break;

			case 2:
				modifiers &= 0xcffffff8;
				if(value)
					modifiers |= 2;
				break;

			case 3:
				modifiers &= 0xcffffff8;
				if(value)
					modifiers |= 4;
				break;

			case 4:
				modifiers &= 0xcffffff8;
				break;

			case 5:
				if(value)
				{
					// an abstract function is made non-abstract first
					if(hasProperty(7))
					{
						setProperty(7, false);

						if(!hasProperty(7))
							setProperty(5, true);

						return;
					}
					modifiers |= 8;

					// Static in C++ clears 0x400 and 0x800 (the bits set by property 7), 0x20000
					// (property 19) and 0x40 (property 16). Those properties in turn clear bit 8
					// when set.
					if(getLanguage() == "cpp")
						modifiers = modifiers & ~0x400 & ~0x800 & ~0x20000 & ~0x40;

					break;
				}
				modifiers &= ~8;
				break;

			case 6:
				if(value)
				{
					if(hasProperty(7))
					{
						setProperty(7, false);

						if(!hasProperty(7))
							setProperty(6, true);

						return;
					}
					modifiers |= 0x10;
					break;
				}
				modifiers &= ~0x10;
				break;

			case 7:
				if(value)
				{
					// Abstract adds 0x400, and for C++ also 0x800, the bit that property 11 sets.
					int abstractModifiers = modifiers | 0x400;

					if(getLanguage() == "cpp")
						abstractModifiers |= 0x800;

					// a C++ declaration's body written in its class goes too (its isInner answers false)
					if(((AskFunction)_getAskMember()).isInner() || getLanguage() == "cpp")
						((AskFunction)_getAskMember()).validate();

					if(getAskDefinition() != null)
					{
						((SciObject)getDefinition()).delete();
						// a new member's link to its definition (SciGenericFactoryImpl.createDefinitions) goes with it
						setAskDefinition(null);
					}

					// Drops the bits of properties 5, 6 and 17 and 0x100 (property 14). Any
					// definition was deleted and unlinked just above.
					modifiers = abstractModifiers & ~8 & ~0x10 & ~0x20 & ~0x100;

					// in C++ the containing class becomes abstract too
					if(getLanguage() == "cpp" &&
							!Modifiers.isAbstract(_getAskMember().getOwnerClass().getModifiers()))
					{
						_getAskMember().getOwnerClass().addModifiers(1024);
					}
					break;
				}
				modifiers &= ~0x400;

				// The bits are written before setBody because canSetBody refuses a body to an
				// abstract function; writing them first lets it accept the new empty code block.
				if(!((AskFunction)_getAskMember()).isInner())
				{
					_getAskMember().setModifiers(modifiers);
					setBody(SciModelBase.getInstance().getFactory(getLanguage()).newCodeBlock());
				}
				break;

			case 9:
				if(value)
				{
					if(hasProperty(7))
					{
						setProperty(7, false);

						if(!hasProperty(7))
							setProperty(9, true);

						return;
					}
					modifiers |= 0x4000;
					break;
				}
				modifiers &= ~0x4000;
				break;

			case 10:
				if(value)
				{
					modifiers |= 0x8000;
					break;
				}
				modifiers &= ~0x8000;
				break;

			case 11:
				if(value)
				{
					modifiers |= 0x800;

					if(getLanguage() == "cpp")
						modifiers &= ~8;

					break;
				}
				modifiers &= ~0x800;
				break;

			case 12:
				// Runs only when inline actually changes. Turning it on copies the definition's
				// body text into the declaration, and for a C++ constructor its initializers too,
				// then deletes the definition. Turning it off moves the definition out of the
				// class.
				if(hasProperty(12) != value)
				{
					if(value)
					{
						// move the body of the definition into the class
						AskLocalMethod askDefinition = getAskDefinition();
						if(askDefinition != null)
						{
							((AskFunction)_getAskMember()).setSuperClassName(((AskFunction)askDefinition).getSuperClassName());

							if(hasProperty(9) && getLanguage() == "cpp")
							{
								((CppLanguageSupport)InstanceHolder.getInstance().getLanguageByName("cpp"))
										.moveInitializers((AskFunction)_getAskMember(), (AskFunction)askDefinition);
							}

							markModified();

							((SciObjectBase)SciMemberDefinitionBase.create(askDefinition)).delete();
						}
						break;
					}

					// move the definition out of the class
					SciMemberDefinitionBase definition = (SciMemberDefinitionBase)getDefinition();
					if(definition != null)
					{
						// The definition is cut and pasted into the file's containing package when
						// there is one. 6152 is 0x1808, so bits 8, 0x800 and 0x1000 are cleared on
						// the moved definition. A non-physical element is then linked to it
						// directly.
						SciMemberDefinitionBase base = (SciMemberDefinitionBase)definition.cut();
						if(base != null)
						{
							SciContainer containingPackage = getContainingFile().getContainingPackage();

							if(containingPackage != null)
								base = (SciMemberDefinitionBase)containingPackage.paste(base, null, false);

							if(base != null)
							{
								base.getAskSymbol().setModifiers(base.getAskSymbol().getModifiers() & ~6152);
								base.markModified();

								if(!Util.isPhysical(this))
									setAskDefinition((AskLocalMethod)base.getAskSymbol());
							}
						}
					}
					modifiers &= ~0x1000;
				}
				break;

			case 13:
				if(value)
				{
					modifiers |= 0x8000000;
					break;
				}
				// 0xf7ffffff is the complement of 0x8000000, the bit set for property 13.
				modifiers &= 0xf7ffffff;
				break;

			case 14:

				if(value)
				{
					// Native drops the abstract bit 0x400. When native is cleared on a
					// non-abstract, non-inner function, an empty text is stored through
					// setSuperClassName, the same call setBody uses for body text.
					modifiers = (modifiers | 0x100) & ~0x400;

					if(((AskFunction)_getAskMember()).isInner())
						((AskFunction)_getAskMember()).validate();

					break;
				}
				modifiers &= ~0x100;

				if(!hasProperty(7) && !((AskFunction)_getAskMember()).isInner())
					((AskFunction)_getAskMember()).setSuperClassName("");

				break;

			case 16:

				if(value)
				{
					modifiers |= 0x40;

					if(getLanguage() == "cpp")
						modifiers &= ~8;

					break;
				}
				modifiers &= ~0x40;
				break;

			case 17:
				if(value)
				{
					if(hasProperty(7))
					{
						setProperty(7, false);

						if(!hasProperty(7))
							setProperty(17, true);

						return;
					}
					modifiers |= 0x20;
					break;
				}
				modifiers &= ~0x20;
				break;

			case 19:

				if(value)
				{
					modifiers |= 0x20000;

					if(getLanguage() == "cpp")
						modifiers &= ~8;

					break;
				}
				modifiers &= ~0x20000;
				break;

			default:
				break;
		}

		// interface methods: no access modifiers and no abstract flag
		if(Modifiers.isInterface(_getAskMember().getOwnerClass().getModifiers()))
			modifiers = modifiers & 0xcffffff8 & ~0x400;

		if(oldModifiers != modifiers)
		{
			// looked up before the change: a constructor or destructor takes a new name, and the definition is found by its signature
			AskLocalMethod definition = getAskDefinition();
			_getAskMember().setModifiers(modifiers);

			if(definition != null)
			{
				// A C++ definition takes the new bits minus 8, 0x800 and 0x1000, and also takes
				// the declaration's name, which may have changed.
				if(getLanguage() == "cpp")
					modifiers = modifiers & ~8 & ~0x800 & ~0x1000;

				definition.setModifiers(modifiers);
				definition.setName(_getAskMember().getName());

				((SciObjectBase)Factory.createFile(definition.getSourceFile())).markModified();
			}

			markModified();
		}
	}

	public final void setReturnType(SciType type)
	{
		// Copies the given type's text into the existing return type wrapper rather than replacing
		// the wrapper.
		if(!canSetReturnType(type))
		{
			Diagnostic.trace("can not setReturnType!");
			return;
		}

		if (type == null)
			return;

		getReturnType().setText(((SciObject)type).getText());
	}

	public void startComplexChange()
	{
		// Must not nest. The rename manager prepares before any edit is made. The currently found
		// definition is passed to setAskDefinition, and finishComplexChange later resets it to
		// null.
		Diagnostic.assertCondition(!myComplexChangeStarted);

		myComplexChangeStarted = true;

		mySavedRenameData = SciModelBase.getInstance().getRenameManager().prepareToRename(this);

		setAskDefinition(getAskDefinition());
	}

	public final void visitReferences(SciReferenceVisitor visitor)
	{
		// Visits every reference, including those in the body.
		visitReferences(visitor, false);
	}

	/**
	 * Visits only the references to the given element.
	 **/
	public final void visitReferences(SciReferenceVisitor visitor, SciElement element)
	{
		// Tag references are filtered here with Comparing.equal. The return type, parameters,
		// throw specifiers and body receive the element and filter their own references.
		Enumeration tags = _getAskMember().getEntries();
		while(tags.hasMoreElements())
		{
			SciReference ref = ((SciTag)SciTagBase.create(this, (AskTag)tags.nextElement())).getValueAsReference();

			if(Comparing.equal(ref.getReferencedElement(), element))
				visitor.visitReference(ref);
		}

		SciTypeBase type = (SciTypeBase)getReturnType();
		if(type != null)
			type.visitReferences(visitor, element);

		SciParameterEnumeration parameters = getParameterList().parameters();
		while(parameters.hasMoreElements())
			((SciElement)parameters.nextSciParameter()).visitReferences(visitor, element);

		SciThrowSpecifierEnumeration throws_ = getThrowList().throwSpecifiers();
		while(throws_.hasMoreElements())
			((SciElement)throws_.nextSciThrowSpecifier()).visitReferences(visitor, element);

		if(getBody() != null)
			((SciScope)getBody()).visitReferences(visitor, element);
	}

	public final void visitReferences(SciReferenceVisitor visitor, boolean skipBody)
	{
		// The order is tag references, return type, parameters, throw specifiers, then the body
		// unless skipBody is set. Parameters and throw specifiers also get skipBody; constructors
		// and destructors have no return type, so that step is skipped for them.
		Enumeration tags = _getAskMember().getEntries();
		while(tags.hasMoreElements())
		{
			visitor.visitReference(((SciTag)SciTagBase.create(this, (AskTag)tags.nextElement())).getValueAsReference());
		}

		SciTypeBase type = (SciTypeBase)getReturnType();
		if(type != null)
			type.visitReferences(visitor);

		SciParameterEnumeration parameters = getParameterList().parameters();
		while(parameters.hasMoreElements())
			((SciElementEx)parameters.nextSciParameter()).visitReferences(visitor, skipBody);

		SciThrowSpecifierEnumeration throws_ = getThrowList().throwSpecifiers();
		while(throws_.hasMoreElements())
			((SciElementEx)throws_.nextSciThrowSpecifier()).visitReferences(visitor, skipBody);

		if(!skipBody && getBody() != null)
			((SciScope)getBody()).visitReferences(visitor);
	}
}
