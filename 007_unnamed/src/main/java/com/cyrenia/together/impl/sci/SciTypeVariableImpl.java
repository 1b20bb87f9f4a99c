/*
 * Presents the type of a variable or field as an editable type element, sitting on the variable's
 * model object held in mySciObject. Queries and edits go to two underlying symbols. One is the
 * member itself, whose type reference is read through its AskField view. The other is an optional
 * separate definition, which may be null. Each setter first consults its matching can-set check,
 * then writes the new type name to the member, repeats the change on the definition when one
 * exists, and finally calls markModified.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.together.service.ask.AskField;

import unnamed.SourceSymbol;
import unnamed.ClassSymbol;
import unnamed.ClassNamed;
import unnamed.AskLocalMethod;
import unnamed.AskType;
import unnamed.TypeRef;
import unnamed.ProgramField;

public final class SciTypeVariableImpl extends SciTypeImpl
{
	public SciTypeVariableImpl(SciVariable sciVariable)
	{
		super((SciObjectBase) sciVariable);
	}

	/**
	 * Text equal to the current reference text is accepted even on a read-only element, because
	 * the equality test comes before isReadOnly. Otherwise the text must pass SyntaxChecker's
	 * class-name check for this element's language. Null is always refused.
	 */
	public boolean canSetReferenceText(String typeReferenceText)
	{
		if (typeReferenceText == null) {
			return false;
		}

		//OPTIMIZATION
		if (typeReferenceText.equals(getReferenceText())) {
			return true;
		}

		if (isReadOnly()) {
			return false;
		}
		return SyntaxChecker.isValidClassName(getLanguage(), typeReferenceText);
	}

	/**
	 * Same order of checks as canSetReferenceText, but the text is validated as a whole type
	 * rather than only a class name.
	 */
	public boolean canSetText(String typeText)
	{
		if (typeText == null) {
			return false;
		}

		//OPTIMIZATION
		if (typeText.equals(getText())) {
			return true;
		}

		if (isReadOnly()) {
			return false;
		}
		return SyntaxChecker.isValidType(getLanguage(), typeText);
	}

	public SourceSymbol getAskDefinition()
	{
		return ((SciMemberType) mySciObject).getAskDefinition();
	}

	public SourceSymbol getAskSymbol()
	{
		return ((SciMemberType) mySciObject).getAskMember();
	}

	public TypeRef getAskType()
	{
		// Assumes the member symbol is an AskField; any other member kind fails here with a
		// ClassCastException.
		return ((AskField) ((SciMemberType) mySciObject).getAskMember()).getTypeRef();
	}

	public TypeRef getDefinitionAskType()
	{
		AskLocalMethod definition = ((SciMemberType) mySciObject).getAskDefinition();
		if (definition == null) {
			return null;
		}
		return ((AskField) definition).getTypeRef();
	}

	public void setReferenceText(String typeReferenceText)
	{
		if (!canSetReferenceText(typeReferenceText)) {
			Diagnostic.trace("can not setReferenceText!");
			return;
		}

		// The can-set check compares against getReferenceText. This second test, against the
		// member's own class name, still stops a call that would change nothing before anything is
		// rewritten.
		if (getAskType().getClassName().equals(typeReferenceText)) {
			return;  //no changes
		}

		// The TypeRef is edited in place only to compute the resulting text. It is then put back
		// to its old text, and the new text reaches the member through setTypeName on the
		// following statement.
		String oldTypeText = getAskType().getText();
		getAskType().setClassName(typeReferenceText);
		ReferenceUtil.processReference(getAskType(), getAskSymbol());
		String newTypeText = getAskType().getText();
		getAskType().setText(oldTypeText);
		((ProgramField) ((SciMemberType) mySciObject).getAskMember()).setTypeName(newTypeText);

		//-----------------------------------------------------------------------
		//process definition
		ClassNamed definitionType = getDefinitionAskType();
		if (definitionType != null) {
			definitionType.setClassName(typeReferenceText);
			ReferenceUtil.processReference(definitionType, getAskDefinition());
		}

		markModified();
	}

	public void setReferencedElement(SciElement referencedElement)
	{
		if (!canSetReferencedElement(referencedElement)) {
			Diagnostic.trace("can not setReferencedElement!");
			return;
		}

		// Assumes referencedElement is a class element (SciClassBase). Its class symbol is bound
		// to both the member's type and the definition's type.
		String oldTypeText = getAskType().getText();
		ClassSymbol referencedClass = ((SciClassBase) referencedElement).getAskClass();
		// a keyword type (IDL's new attribute's "long") has no class name to replace: the class's goes in first
		if (getAskType().getClassName().length() == 0) {
			getAskType().setText(referencedClass.getName());
		}
		ReferenceUtil.setReferencedClass(getAskType(), getAskSymbol(), referencedClass);
		String newTypeText = getAskType().getText();
		getAskType().setText(oldTypeText);
		((ProgramField) ((SciMemberType) mySciObject).getAskMember()).setTypeName(newTypeText);

		//-----------------------------------------------------------------------
		//process definition
		TypeRef definitionType = getDefinitionAskType();
		if (definitionType != null) {
			ReferenceUtil.setReferencedClass(definitionType, getAskDefinition(), referencedClass);
		}

		markModified();
	}

	public void setText(String typeText)
	{
		if (!canSetText(typeText)) {
			Diagnostic.trace("can not setText!");
			return;
		}

		// Unlike the two reference setters, this writes the member's type name first and resolves
		// the reference afterwards on the refreshed TypeRef.
		if (getAskType().getText().equals(typeText)) {
			return; //no changes
		}

		((ProgramField) ((SciMemberType) mySciObject).getAskMember()).setTypeName(typeText);
		ReferenceUtil.processReference(getAskType(), getAskSymbol());

		//-----------------------------------------------------------------------
		//process definition
		TypeRef definitionType = getDefinitionAskType();
		if (definitionType != null) {
			definitionType.setText(typeText);
			ReferenceUtil.processReference(definitionType, getAskDefinition());
		}

		markModified();
	}
}
