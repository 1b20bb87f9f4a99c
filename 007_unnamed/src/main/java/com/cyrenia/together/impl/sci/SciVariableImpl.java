/*
 * Models a variable or field on top of its AskField symbol, which _getAskMember returns, and, for
 * "cpp", a separate definition symbol reached through getAskDefinition. Properties are integer
 * codes that hasProperty maps onto modifier bits of the member. setProperty rewrites those bits,
 * copies them onto the definition and, for "cpp", creates or deletes the definition when the
 * initializable bit changes. The type and the initial value are lazily built model objects cached
 * in myType and myInitialValue. Every setter runs its can-set check first and returns after a
 * trace when it fails.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciMemberDefinition;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.visitor.SciElementVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.openapi.util.Comparing;
import com.cyrenia.together.impl.sci.deep.SciExpressionBase;
import com.cyrenia.together.service.ask.AskField;
import com.cyrenia.together.service.sci.SciVariableEx;

import java.util.Enumeration;

import unnamed.FieldDeclaration2;
import unnamed.Modifiers;
import unnamed.CodeNode;
import unnamed.CodeTreeNode;
import unnamed.ClassSymbol;
import unnamed.TypeSymbol;
import unnamed.Initializer;
import unnamed.AskTag;
import unnamed.AskLocalMethod;

public abstract class SciVariableImpl extends SciMemberTypeImpl
        implements SciVariableEx
{
	/*
	 * This field serves to ensure sci model is consistent
	 */
	public SciType myType = null;
	/*
	 * This field serves to ensure sci model is consistent
	 * This field is to be maintained in consistent state:
	 *   null - if no initializer exists
	 *   non-null - implies an initializer exists
	 */
	public SciExpression myInitialValue = null;

	public SciVariableImpl(AskField sciVariable)
	{
		super(sciVariable);
	}

	public Object accept(SciElementVisitor visitor)
	{
		return visitor.visitVariable(this);
	}

	/**
	 * For "cpp" the initializer lives on the definition. A non-null value is therefore refused
	 * unless property 5 (initializable in hasProperty) holds and a definition exists. A null
	 * value, which clears the initializer, is allowed whenever the element is writable.
	 */
	public final boolean canSetInitialValue(SciExpression initialValue)
	{
		if (isReadOnly()) {
			return false;
		}
		if (initialValue == null) {
			return true;
		}
		if (initialValue.getLanguage() != getLanguage()) {
			return false;
		}

		if (getLanguage() == "cpp" &&
			(!hasProperty(5) ||
			getAskDefinition() == null)) {
			return false;
		}

		return true;
	}

	/**
	 * When the owning class is external, properties 1, 5 and 6 may only be switched on, and 2, 3,
	 * 4, 15 and 16 only off, which matches what hasProperty reports for such members. For other
	 * owners these properties pass. Properties 13 and 19 always pass once writable, and any other
	 * code is refused.
	 */
	public final boolean canSetProperty(int property, boolean value)
	{
		if (!isPropertyWritable(property)) {
			return false;
		}
		if (isReadOnly()) {
			return false;
		}
		switch (property) {
			case 1:
			case 5:
			case 6:
				if (_getAskMember().getOwnerClass() != null &&
					Modifiers
					.isExternal(_getAskMember()
					.getOwnerClass()
					.getModifiers())) {
					return value;
				}
				break;
			case 2:
			case 3:
			case 4:
			case 15:
			case 16:
				if (_getAskMember().getOwnerClass() != null &&
					Modifiers
					.isExternal(_getAskMember()
					.getOwnerClass()
					.getModifiers())) {
					return !value;
				}
				break;
			case 13:
			case 19:
				return true;
			default:
				return false;
		}
		return true;
	}

	/**
	 * A null type is accepted only when there is no type to clear. A non-null one must share this
	 * element's language and needs an existing type object to copy its text into.
	 */
	public final boolean canSetType(SciType type)
	{
		if (isReadOnly()) {
			return false;
		}
		if (type == null) {
			return getType() == null;
		}
		if (type.getLanguage() != getLanguage()) {
			return false;
		}

		return (getType() != null);
	}

	/**
	 * A definition is reported only while the member's initializable modifier is set, even if the
	 * parent class holds one.
	 */
	public final SciMemberDefinition getDefinition()
	{
		if (Modifiers.isInitializable(_getAskMember().getModifiers())) {
			return super.getDefinition();
		}

		return null;
	}

	/**
	 * For "cpp" the initializer is taken from the definition symbol; elsewhere it comes from the
	 * member itself. The built expression is cached. When the initializer's expression is not a
	 * CodeTreeNode, null is returned without caching, so the next call tries again.
	 */
	public final SciExpression getInitialValue()
	{
		Initializer ask = null;
		if (getLanguage() == "cpp") {
			AskField askDefinition = (AskField) getAskDefinition();
			if (askDefinition == null) {
				return null;
			}
			ask = askDefinition.getInitializer();
		} else {
			ask = ((AskField) _getAskMember()).getInitializer();
		}
		if (ask == null) {
			myInitialValue = null;
			return null;
		}
		if (myInitialValue == null) {
			CodeNode n = ask.getExpression();
			if (n instanceof CodeTreeNode) {
				myInitialValue = SciExpressionBase.create(this,
					(CodeTreeNode) n);
			} else {
				return null;
			}
		}
		return myInitialValue;
	}

	/**
	 * Reads the initializer's source text from the same symbol getInitialValue uses, without
	 * building or touching the cached expression.
	 */
	public final String getInitialValueText()
	{
		Initializer ask = null;
		if (getLanguage() == "cpp") {
			AskField askDefinition = (AskField) getAskDefinition();
			if (askDefinition == null) {
				return null;
			}
			ask = askDefinition.getInitializer();
		} else {
			ask = ((AskField) _getAskMember()).getInitializer();
		}

		if (ask == null) {
			return null;
		} else {
			return ask.getSource();
		}
	}

	public final SciType getType()
	{
		if (myType == null) {
			myType = Factory.createType(this);
		}
		return myType;
	}

	/**
	 * For a member of an external class, properties 1, 5 and 6 always read true and 2, 3 and 4
	 * always read false, regardless of the member's own bits. Property 18 asks whether the
	 * member's source file is a compiled class file.
	 */
	public final boolean hasProperty(int property)
	{
		int modifiers = _getAskMember().getModifiers();
		switch (property) {
			case 1:
				if (_getAskMember().getOwnerClass() != null &&
					Modifiers
					.isExternal(_getAskMember()
					.getOwnerClass()
					.getModifiers())) {
					return true;
				}
				return Modifiers.isPublic(modifiers);
			case 2:
				if (_getAskMember().getOwnerClass() != null &&
					Modifiers
					.isExternal(_getAskMember()
					.getOwnerClass()
					.getModifiers())) {
					return false;
				}
				return Modifiers.isPrivate(modifiers);
			case 3:
				if (_getAskMember().getOwnerClass() != null &&
					Modifiers
					.isExternal(_getAskMember()
					.getOwnerClass()
					.getModifiers())) {
					return false;
				}
				return Modifiers.isProtected(modifiers);
			case 4:
				if (_getAskMember().getOwnerClass() != null &&
					Modifiers
					.isExternal(_getAskMember()
					.getOwnerClass()
					.getModifiers())) {
					return false;
				}
				return Modifiers.isPackageLocal(modifiers);
			case 5:
				if (_getAskMember().getOwnerClass() != null &&
					Modifiers
					.isExternal(_getAskMember()
					.getOwnerClass()
					.getModifiers())) {
					return true;
				}
				return Modifiers.isInitializable(modifiers);
			case 6:
				if (_getAskMember().getOwnerClass() != null &&
					_getAskMember().getOwnerClass() != null &&
					Modifiers
					.isExternal(_getAskMember()
					.getOwnerClass()
					.getModifiers())) {
					return true;
				}
				return Modifiers.isFinal(modifiers);
			case 15:
				return Modifiers.isTransient(modifiers);
			case 16:
				return Modifiers.isVolatile(modifiers);
			case 13:
				return Modifiers.isSynthetic(modifiers);
			// In IDL languages property 19 means const, elsewhere deprecated (bit 0x20000 as
			// setProperty writes it, the bit an operation's explicit takes).
			case 19:
				if (getLanguage() == "idl" ||
					getLanguage() == "comidl") {
					return Modifiers.isConst(modifiers);
				}
				return Modifiers.isExplicit(modifiers);
			case 18:
				return Util
					.isCompiledClassFile(_getAskMember().getSourceFile().getFile2());
			default:
				return false;
		}
	}

	/**
	 * Same as isPropertyWritable, except that property 18 is readable for "java" but never
	 * writable, and read-only status does not matter here.
	 */
	public final boolean isPropertyReadable(int property)
	{
		switch (property) {
			case 1:
			case 2:
			case 3:
			case 5:
			case 13:
				return true;
			case 19:
				return getLanguage() == "cpp" ||
				getLanguage() == "idl" ||
				getLanguage() == "comidl";
			case 6:
			case 4:
			case 15:
			case 18:
				return getLanguage() == "java";
			case 16:
				return getLanguage() == "java" ||
				getLanguage() == "cpp";
			default:
				return false;
		}
	}

	public final boolean isPropertyWritable(int property)
	{
		if (isReadOnly()) {
			return false;
		}
		switch (property) {
			case 1:
			case 2:
			case 3:
			case 5:
			case 13:
				return true;
			case 19:
				return getLanguage() == "cpp" ||
				getLanguage() == "idl" ||
				getLanguage() == "comidl";
			case 6:
			case 4:
			case 15:
				return getLanguage() == "java";
			case 16:
				return getLanguage() == "java" ||
				getLanguage() == "cpp";
			default:
				return false;
		}
	}

	/**
	 * Drops the cached initial value first, because it was built from the previous symbol's
	 * initializer.
	 */
	public final void setAskMember(TypeSymbol symbol)
	{
		//ensure consistency
		myInitialValue = null;
		super.setAskMember(symbol);
	}

	public final void setInitialValue(SciExpression initialValue)
	{
		if (!canSetInitialValue(initialValue)) {
			Diagnostic.trace("can not setInitialValue!");
			return;
		}

		AskField symbol = (AskField) _getAskMember();
		// For "cpp" the initializer is written to the definition. If there is none, nothing
		// changes and markModified is not called.
		if (getLanguage() == "cpp") {
			symbol = (AskField) getAskDefinition();
		}
		if (symbol == null) {
			return;
		}
		if (initialValue == null) {
			symbol.setInitializer(null);
		} else {
			symbol.setInitializer(initialValue.getText());
		}

		// The definition may sit in another file, so that file is marked modified as well.
		if (getLanguage() == "cpp") {
			SciObjectBase file = (SciObjectBase) Factory
			.createFile(symbol.getSourceFile());
			file.markModified();
		}

		//ensure consistency
		myInitialValue = null;
		markModified();
	}

	public final void setProperty(int property, boolean value)
	{
		if (!canSetProperty(property, value)) {
			Diagnostic.trace("can not setProperty!");
			return;
		}

		int modif = _getAskMember().getModifiers();
		// oldModif keeps the bits as read. The final comparison uses it to tell whether anything
		// changed, and only then are the member, the definition and the files written.
		int oldModif = modif;

		switch (property) {
			case 1:
				// The mask clears, among others, the three low bits that cases 1 to 3 set, so at
				// most one of them stays on. For example, 0x6 becomes 0x0, and then 0x1 when value
				// is true.
				modif &= 0xcffffff8;
				if (value) {
					modif |= 1;
				}
				break;
			case 2:
				modif &= 0xcffffff8;
				if (value) {
					modif |= 2;
				}
				break;
			case 3:
				modif &= 0xcffffff8;
				if (value) {
					modif |= 4;
				}
				break;
			case 4:
				// Case 4 only clears those access bits, whatever value is.
				modif &= 0xcffffff8;
				break;
			case 5:
				if (value) {
					modif |= 8;
					//create the missing C++ definition
					if (getLanguage() == "cpp" &&
						this instanceof SciMember &&
						modif != oldModif &&
						getAskDefinition() == null) {
						SciMemberDefinition def = SciModelBase
						.getInstance()
						.getFactory("cpp")
						.newMemberDefinition((SciMember) this);

						SciContainer package_ = getContainingFile()
						.getContainingPackage();
						if (package_ != null) {
							package_.paste(def, null, false);
						} else {
							setAskDefinition(
								(AskLocalMethod) ((SciMemberDefinitionBase) def)
								.getAskSymbol());
						}
						if ((modif & 0x20000) != 0) {
							AskLocalMethod askDef = getAskDefinition();
							if (askDef != null &&
								askDef instanceof FieldDeclaration2) {
								((FieldDeclaration2) askDef)
								.setInitializer("0");
							}
						}
					}
				} else {
					modif &= ~8;
					//delete definition
					if (getLanguage() == "cpp" &&
						this instanceof SciMember &&
						modif != oldModif &&
						getAskDefinition() != null) {
						(getDefinition()).delete();
					}
				}
				break;
			case 13:
				if (value) {
					modif |= 0x8000000;
					break;
				}
				modif &= 0xf7ffffff;
				break;
			case 6:
				if (value) {
					modif |= 0x10;
					break;
				}
				modif &= ~0x10;
				break;
			case 15:
				if (value) {
					modif |= 0x80;
					break;
				}
				modif &= ~0x80;
				break;
			case 16:
				if (value) {
					modif |= 0x40;
					break;
				}
				modif &= ~0x40;
				break;
			case 19:
				if (value) {
					modif |= 0x20000;
					break;
				}
				//remove the definition's initializer
				if ((modif & 8) != 0) {
					AskLocalMethod askDef = getAskDefinition();
					if (askDef != null &&
						askDef instanceof FieldDeclaration2) {
						((FieldDeclaration2) askDef).setInitializer(null);
					}
				}
				modif &= ~0x20000;
				break;
			default:
				break;
		}

		//Check external
		if (_getAskMember().getOwnerClass() != null &&
			Modifiers.isExternal(_getAskMember()
			.getOwnerClass()
			.getModifiers())) {
			modif &= 0xcffffff8;
			modif &= ~8;
			modif &= ~0x10; //do not write 'final'
		}

		//set modifiers if necesary
		if (oldModif != modif) {
			_getAskMember().setModifiers(modif);
			/*
			 * If a definition exists, update its modifiers and mark
			 * its file as modified; then mark this member as modified.
			 */
			AskLocalMethod askDefinition = getAskDefinition();
			// The definition gets the member's new bits. For "cpp", bit 8 is left off it, and an
			// initializer "0" is added when bit 8 has just turned on.
			if (askDefinition != null) {
				if (getLanguage() == "cpp") {
					//if 'initializable' switched to 'true' 
					if ((oldModif & 8) ==
						0 &&
						(modif & 8) != 0 &&
						askDefinition instanceof FieldDeclaration2) {
						((FieldDeclaration2)
						askDefinition).setInitializer("0");
					}
					//clear the 'initializable' bit for the definition
					modif &= ~8;
				}

				askDefinition.setModifiers(modif);
				((SciObjectBase) Factory.createFile(
					askDefinition.getSourceFile())).markModified();
			}

			markModified();
		}
	}

	public final void setType(SciType type)
	{
		if (!canSetType(type)) {
			Diagnostic.trace("can not setType!");
			return;
		}

		if (type == null) {
			return; //ignore this
		}

		// Only the text is copied into the existing type object; the passed object itself is not
		// kept.
		getType().setText(type.getText());
	}

	public final void visitReferences(SciReferenceVisitor visitor)
	{
		// Passing false means the initial value's references are visited too.
		visitReferences(visitor, false);
	}

	public final void visitReferences(SciReferenceVisitor visitor,
		SciElement inside)
	{
		// Visits only the tag references whose referenced element equals inside; the type and the
		// initial value are given the same filter.
		for (Enumeration e = (_getAskMember().getEntries());
			 e.hasMoreElements(); ) {
			SciReference ref = ((SciTag)
				SciTagBase.create(this, (AskTag) e.nextElement()))
			.getValueAsReference();
			SciElement element = ref.getReferencedElement();
			if (Comparing.equal(element, inside)) {
				visitor.visitReference(ref);
			}
		}
		if (getType() != null) {
			((SciTypeBase) getType()).visitReferences(visitor, inside);
		}
		if (getInitialValue() != null) {
			getInitialValue().visitReferences(visitor, inside);
		}
	}

	public final void visitReferences(SciReferenceVisitor visitor,
		boolean visitInitialValue)
	{
		// Each tag entry of the member is wrapped as a SciTag, and its value is visited as a
		// reference.
		for (Enumeration e = (_getAskMember().getEntries());
			 e.hasMoreElements(); ) {
			SciReference ref = ((SciTag)
				SciTagBase.create(this, (AskTag) e.nextElement()))
			.getValueAsReference();
			visitor.visitReference(ref);
		}
		if (getType() != null) {
			((SciTypeBase) getType()).visitReferences(visitor);
		}
		if (!visitInitialValue && getInitialValue() != null) {
			getInitialValue().visitReferences(visitor);
		}
	}
}
