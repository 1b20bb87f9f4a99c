/*
 * Presents the parameters of one function as an editable list, reading and writing them through
 * the function's underlying member and its fields. paste and setText run their can- checks first.
 * For an operation outside a complex change, those checks replay the edit on a copy of the
 * operation. They reject it when two parameters share a name or another member of the owning class
 * already has the resulting signature, and post an error message for such a clash. Each edit
 * updates the separate definition, if any, by releasing it from the model cache, changing it,
 * marking its file modified and caching it again, then updates the declaration and renames
 * references.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciLanguageHelper;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.together.impl.sci.enum_.SciParameterEnumerationAdapter;
import com.cyrenia.together.service.sci.SciFunctionEx;

import java.util.Enumeration;

import unnamed.AskLocalMethod;
import unnamed.AskParameter;
import unnamed.AskType;
import unnamed.TypeRef;
import unnamed.AskFunction;
import unnamed.TypeSymbol;

final public class SciParameterListImpl
    implements SciParameterList
{
	public SciParameterListImpl(SciFunction sciFunction)
	{
		mySciFunction = sciFunction;
	}

	
	/**
	 * Returns true only when sciObject is a parameter in the function's language, the function is
	 * writable, and the anchor sciObject1, if given, is a parameter owned by this function. Inside
	 * a complex change the checks stop there. Otherwise only operations qualify, and the paste is
	 * trialled on a copy.
	 */
	public boolean canPaste(SciObject sciObject, SciObject sciObject1, boolean after) 
	{
		if (!(sciObject instanceof SciParameter))
			return false;
			
		if (sciObject.getLanguage() != ((SciObject) mySciFunction).getLanguage())
			return false;
		
		if (((SciObject) mySciFunction).isReadOnly())
			return false;
		
		if (sciObject1 != null)
		{
			if (!(sciObject1 instanceof SciParameter))
				return false;
			
    		// The anchor's owner class must be this function's own member, so a parameter of
    		// another function cannot serve as the anchor.
    		if (!((SciMemberType) mySciFunction).getAskMember().equals(((SciParameterBase) sciObject1).getAskParameter().getOwnerClass()))
				return false;
		}

		if (((SciFunctionEx) mySciFunction).isComplexChangeStarted())
			return true;
			
		if (!(mySciFunction instanceof SciOperation))
			return false;
			
		// The paste is tried on a copy of the operation to detect a signature clash.
		AskFunction askOperation = (AskFunction) ((SciMemberType) mySciFunction).getAskMember();
		// The copy's parameter list is cast to this class so that pasteInternal, which does no
		// checks of its own, can be applied to the copy.
		SciFunction operationCopy = (SciOperation) ((SciObject) mySciFunction).copy();
		AskFunction askOperationCopy = (AskFunction) ((SciMemberType) operationCopy).getAskMember();
		
		AskParameter parameter = ((SciParameterBase) ((SciParameterListImpl) operationCopy.getParameterList()).pasteInternal(sciObject, sciObject1, after)).getAskParameter();
		TypeRef type = parameter.getTypeRef();
		// The pasted type is rewritten in canonical form relative to the real operation's parent
		// container, so the signature lookup below compares canonical type text.
		type.setText(Util.getCanonicalText(type, askOperation.getParentContainer()));

		if (Util.hasEquallyNamedParameters(askOperationCopy))
			return false;

		// Any member of the owner class found with the copy's signature rejects the paste; the
		// message shows that signature in the language's presentable form relative to the
		// containing class.
		if (Util.findMemberBySignature(askOperation.getOwnerClass(), askOperationCopy) != null)
		{
			String presentableMemberSignature = 
				SciModelBase.getInstance()
					.getLanguageHelper(((SciObject) mySciFunction).getLanguage())
						.convertMemberSignatureToPresentableForm(Util.getSignature(askOperationCopy), ((SciOperation) mySciFunction).getContainingClass());
			IdeAccess.setErrorMessageInfo("Operation \"" + presentableMemberSignature + "\" already exists");
			return false;
		}
		
		return true;
	}

	
	/**
	 * Accepts unchanged text at once, even for a read-only function. Other text needs a writable
	 * function and must pass the language's parameter-list syntax check. For an operation outside
	 * a complex change it must also pass a trial on a copy: every parsed parameter's default
	 * value, when present, must be a valid identifier in the language, no two parameters may share
	 * a name, and no other member may have the new signature.
	 */
	public boolean canSetText(String sciObject)
	{
		if (getText().equals(sciObject))
			return true;
			
		if (((SciObject) mySciFunction).isReadOnly())
			return false;
			
		String language = ((SciObject) mySciFunction).getLanguage();
		if (!SyntaxChecker.isValidParameterListText(language, sciObject))
			return false;

		if (((SciFunctionEx) mySciFunction).isComplexChangeStarted())
			return true;
			
		if (!(mySciFunction instanceof SciOperation))
			return false;
			
		AskFunction askOperation = (AskFunction) ((SciMemberType) mySciFunction).getAskMember();
		AskFunction askOperationCopy = (AskFunction) ((SciMemberType) (SciOperation) ((SciObject) mySciFunction).copy()).getAskMember();
		
		// The candidate text is applied to the copy, whose parsed fields are then inspected below.
		askOperationCopy.implementsInterface(sciObject);

		Enumeration fields = askOperationCopy.getFields();
		SciLanguageHelper languageHelper = SciModelBase.getInstance().getLanguageHelper(language);
		while (fields.hasMoreElements())
		{
			AskParameter field = (AskParameter) fields.nextElement();

			String initializerValue = field.getDefaultValue(); 
			if (initializerValue != null && !languageHelper.isValidIdentifier(initializerValue))
				return false;

			TypeRef type = field.getTypeRef();
			type.setText(Util.getCanonicalText(type, askOperation.getParentContainer()));
		}

		if (Util.hasEquallyNamedParameters(askOperationCopy))
			return false;

		TypeSymbol symbol = Util.findMemberBySignature(askOperation.getOwnerClass(), askOperationCopy);
		// The operation matching itself is not a clash, since the new text may keep its signature.
		if (symbol != null && symbol != askOperation)
		{
			String presentableMemberSignature = 
				languageHelper
					.convertMemberSignatureToPresentableForm(Util.getSignature(askOperationCopy), ((SciOperation) mySciFunction).getContainingClass());
			IdeAccess.setErrorMessageInfo("Operation \"" + presentableMemberSignature + "\" already exists");
			return false;
		}

		return true;
	}

    	
	/**
	 * Returns the text given by the operation member's getPackageName; setText compares new text
	 * with this same value to decide whether anything changes.
	 */
	public String getText()
	{
		return ((AskFunction) ((SciMemberType) mySciFunction).getAskMember()).getPackageName();
	}
	

	public SciObjectEnumeration objects()
	{
		return parameters();
	}

	
	/**
	 * Wraps the member's field enumeration; each nextSciParameter call builds a parameter through
	 * Factory from the next field, so wrappers are made only as the caller draws them.
	 */
	public SciParameterEnumeration parameters()
	{
		final Enumeration enumeration = ((AskFunction) ((SciMemberType) mySciFunction).getAskMember()).getFields();

		return new SciParameterEnumerationAdapter()
			{
				public boolean hasMoreElements()
				{
					return enumeration.hasMoreElements();
				}


				public SciParameter nextSciParameter()
				{
					return Factory.createParameter((AskParameter) enumeration.nextElement());
				}

			};
	}
	

	/**
	 * Returns null, after a trace message, when canPaste rejects the paste, and otherwise the new
	 * parameter.
	 */
	public SciObject paste(SciObject element, SciObject anchor, boolean after)
	{
		if (!canPaste(element, anchor, after))
		{
			Diagnostic.trace("can not paste!");
			return null;
		}
		
		return pasteInternal(element, anchor, after);
	}

	
	/**
	 * Performs the paste with no checks, so callers must validate first, as paste does, or apply
	 * it to a copy, as canPaste does. The anchor and after are passed on to addField to place the
	 * new field. The rename context is prepared only outside a complex change and is passed to
	 * renameReferences even when null.
	 */
	private SciObject pasteInternal(SciObject element, SciObject anchor, boolean after) 
	{
		AskParameter element_ = ((SciParameterBase) element).getAskParameter();
		AskParameter anchor_ = (anchor != null) ? ((SciParameterBase) anchor).getAskParameter() : null;
		AskFunction askOperation = (AskFunction) ((SciMemberType) mySciFunction).getAskMember();

		Object renameContext = null;
		if (!((SciFunctionEx) mySciFunction).isComplexChangeStarted())
			renameContext = SciModelBase.getInstance().getRenameManager().prepareToRename(mySciFunction);

		AskFunction definition = (AskFunction) ((SciMemberType) mySciFunction).getAskDefinition();
		if (definition != null)
		{
			SciModelBase.getInstance().releaseMemberDefinition((AskLocalMethod) definition);
			// The definition's new field is placed against the anchor's own definition parameter,
			// so definition and declaration receive the field at matching places.
			AskParameter definitionParameter = (AskParameter) definition.addField((anchor != null) ? ((SciParameterBase) anchor).getAskParameterDefinition() : null, after);
			definitionParameter.setAccess(element_.getDefaultValue());
			definitionParameter.setInitializerText(element_.getTypeRef().getTypeName());
			((SciObjectBase) Factory.createFile(definition.getSourceFile())).markModified();
			SciModelBase.getInstance().cacheMemberDefinition((AskLocalMethod) definition);
		}

		AskParameter parameter = (AskParameter) askOperation.addField(anchor_, after);
		parameter.setAccess(element_.getDefaultValue());
		parameter.setInitializerText(element_.getTypeRef().getTypeName());
		SciParameterBase parameterBase = Factory.createParameter(parameter);
		// The element's type must be a SciReference; when it resolves to a class, the new
		// parameter's type reference is bound to that class within the operation.
		SciClassBase type = (SciClassBase) ((SciReference) ((SciParameter) element).getType()).getReferencedElement();
		if (type != null)
			ReferenceUtil.setReferencedClass(parameter.getTypeRef(), askOperation, type.getAskClass());
		((SciMemberType) mySciFunction).markModified();
		
		SciModelBase.getInstance().getRenameManager().renameReferences(mySciFunction, renameContext);

		return parameterBase;
	}
	
	
	/**
	 * Does nothing but trace when canSetText rejects the text. Unchanged text skips the edit of
	 * both definition and declaration, yet renameReferences still runs with the context prepared
	 * above.
	 */
	public void setText(String parameterListText)
	{
		if (!canSetText(parameterListText))
		{
			Diagnostic.trace("can not setText!");
			return;
		}

		Object renameContext = null;
		if (!((SciFunctionEx) mySciFunction).isComplexChangeStarted())
			renameContext = SciModelBase.getInstance().getRenameManager().prepareToRename(mySciFunction);
		
		AskFunction askOperation = (AskFunction) ((SciMemberType) mySciFunction).getAskMember();
		if (!askOperation.getPackageName().equals(parameterListText))
		{
			AskFunction definition = (AskFunction) ((SciMemberType) mySciFunction).getAskDefinition();
			if (definition != null)
			{
				SciModelBase.getInstance().releaseMemberDefinition((AskLocalMethod) definition);
				definition.implementsInterface(parameterListText);
				// its file takes in the signature's classes, as a pasted definition's does once it has a body
				ReferenceUtil.includeSignatureClasses((AskLocalMethod) definition, (SciClassBase) ((SciMember) mySciFunction).getContainingClass());
				((SciObjectBase) Factory.createFile(definition.getSourceFile())).markModified();
				SciModelBase.getInstance().cacheMemberDefinition((AskLocalMethod) definition);
			}
	
			askOperation.implementsInterface(parameterListText);
			// each new parameter's class referenced, as pasteInternal references a pasted one's
			for (Enumeration fields = askOperation.getFields(); fields.hasMoreElements(); )
				ReferenceUtil.processReference(((AskParameter) fields.nextElement()).getTypeRef(), askOperation);
			((SciMemberType) mySciFunction).markModified();
		}

		SciModelBase.getInstance().getRenameManager().renameReferences(mySciFunction, renameContext);
	}
	
	
	/**
	 * Must also be a SciObject, SciMemberType and SciFunctionEx, and a SciOperation for the
	 * checked paths outside a complex change, because the methods above cast it to these types.
	 */
	public SciFunction mySciFunction;
}
