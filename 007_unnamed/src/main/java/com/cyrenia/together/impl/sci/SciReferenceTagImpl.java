/*
 * Views a tag's value as a reference to another element and delegates deletion, file, scope,
 * read-only state and modification marks to the tag. Reference text is stored in the tag wrapped
 * as "<oiref:...:oiref>" for the design language and "<{...}>" otherwise, and it is read back with
 * the wrapper removed. Resolving the reference first looks up the raw value in the model, then
 * resolves the unwrapped text relative to the tag's symbol. copy yields a detached
 * SciReferenceLightImpl.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTextPositions;

import unnamed.SourceSymbol;
import unnamed.ClassSymbol;

public class SciReferenceTagImpl
	extends SciObjectBase
	implements SciReference
{
	public SciReferenceTagImpl(SciTag tag)
	{
		mySciTag = tag;
	}
	
	
	public boolean canDelete()
	{
		return ((SciObject)mySciTag).canDelete();
	}


	public boolean canReplace(SciObject element)
	{
		if (isReadOnly())
			return false;
		
		if (!(element instanceof SciReference))
			return false;
			
		return true;
	}


	public boolean canSetReferenceText(String referenceText) 
	{
		return mySciTag.canSetValue(referenceText);
	}


	public boolean canSetReferencedElement(SciElement referencedElement) 
	{
		if (isReadOnly())
			return false;

		if (getLanguage() == "design")
			return true;			

		return (referencedElement instanceof SciClass) 
									&& (((SciObject)referencedElement).getLanguage() == getLanguage());			
	}


	public SciObject copy()
	{
		return new SciReferenceLightImpl(this);
	}


	public void delete(boolean removeEmptyLine)
	{
		((SciObjectBase)mySciTag).delete(removeEmptyLine);
	}


	public SciFile getContainingFile() 
	{
		return ((SciObject)mySciTag).getContainingFile();
	}


	public SciScope getContainingScope() 
	{
		return ((SciObject)mySciTag).getContainingScope();
	}


	public SciTextPositions getPositions() 
	{
		Diagnostic.methodNotImplemented();
		return null;
	}


	/**
	 * Trims the tag value and strips the first matching wrapper of the three. For example, "
	 * <{Foo}> " gives "Foo" and "<b>Bar</b>" gives "Bar"; text with no wrapper comes back trimmed
	 * but otherwise as is.
	 */
	public String getReferenceText()
	{
		String text = getText();
		if (text == null)
			return null;
			
		text = text.trim();
		
		if (text.startsWith("<{") && text.endsWith("}>"))
			return text.substring("<{".length(), text.length() - "}>".length());
		
		if (text.startsWith("<oiref:") && text.endsWith(":oiref>"))
			return text.substring("<oiref:".length(), text.length() - ":oiref>".length());
			
		if (text.startsWith("<b>") && text.endsWith("</b>"))
			return text.substring("<b>".length(), text.length() - "</b>".length());
    	
		return text;
	}


	public SciElement getReferencedElement()
	{
		String text = getText();
		if (text == null)
			return null;
			
		// The raw, still wrapped value is tried first as a model lookup key. Only when that fails
		// is the unwrapped text resolved from the tag's symbol, which requires the tag to be a
		// SciTagBase.
		SciElement element = SciModelBase.getInstance().findElement(text);
		if (element != null)
			return element;

            
		return ReferenceUtil.getReferencedElement(
			(SciElement)((SciTagBase)mySciTag).getSciSymbol(), getReferenceText());
	}


	public String getText()
	{
		return mySciTag.getValue();
	}


	public boolean isReadOnly()
	{
		return ((SciObject)mySciTag).isReadOnly();
	}


	public void markModified() 
	{
		((SciObjectBase)mySciTag).markModified();
	}


	/**
	 * Takes the other reference's resolved element when it has one and its text otherwise. Returns
	 * this same view, or null after a trace when rejected.
	 */
	public SciObject replace(SciObject element)
	{
		if (!canReplace(element))
		{
			Diagnostic.trace("can not replace!");
			return null;
		}
		
		SciElement referencedElement = ((SciReference)element).getReferencedElement();
		if (referencedElement != null)
			setReferencedElement(referencedElement);
		else
			setReferenceText(((SciReference)element).getReferenceText());
		
		return this;
	}


	public void setReferenceText(String referenceText)
	{
		if (!canSetReferenceText(referenceText))
		{
			Diagnostic.trace("can not setReferenceText!");
			return;
		}

		// Text already in either wrapper is stored unchanged; anything else is wrapped according
		// to the language, so "Foo" becomes "<{Foo}>" outside the design language.
		if (referenceText.startsWith("<oiref:") && referenceText.endsWith(":oiref>"))
			mySciTag.setValue(referenceText);
		else if (referenceText.startsWith("<{") && referenceText.endsWith("}>"))
			mySciTag.setValue(referenceText);
		else 
		{
			if (getLanguage() == "design")
			{
				mySciTag.setValue("<oiref:" + referenceText + ":oiref>");
			}
			else
			{
				mySciTag.setValue("<{" + referenceText + "}>");
			}
		}
	}


	public void setReferencedElement(SciElement element)
	{
		if (!canSetReferencedElement(element))
		{
			Diagnostic.trace("can not setReferencedElement!");
			return;
		}

		// The design language stores the element's unique name with no wrapper. Other languages
		// name a class through a reference made from the tag's symbol and any other element by its
		// qualified name, then wrap that name.
		if (getLanguage() == "design")
		{
			mySciTag.setValue(element.getUniqueName());
		}
		else
		{
			String elementName;
			if (element instanceof SciClass)
			{
				SourceSymbol containingClass =
					((SciTagBase) mySciTag).getSciSymbol().getAskSymbol();
				elementName =	
					ReferenceUtil.makeReferenceTo(containingClass, ((SciClassBase) element).getAskClass(), 1);
			}
			else
			{
				elementName = element.getQualifiedName();
			}

			if (getLanguage() == "design")
			{
				mySciTag.setValue("<oiref:" + elementName + ":oiref>");
			}
			else
			{
				mySciTag.setValue("<{" + elementName + "}>");
			}
		}
	}
	
	
	public SciTag mySciTag;
}
