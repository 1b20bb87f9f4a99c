/*
 * A detached reference that holds either a referenced element or a plain reference text, never
 * both, since each setter clears the other field. Its checks accept every value, and copy rebuilds
 * it through the constructor that takes another reference.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;

public class SciReferenceLightImpl
	extends SciLight
	implements SciReference
{
	
	/**
	 * Copies another reference's language along with its resolved element when there is one, and
	 * falls back to its reference text otherwise.
	 */
	public SciReferenceLightImpl(SciReference element)
	{
		myLanguage = ((SciObject) element).getLanguage();
		SciElement referencedElement = element.getReferencedElement();
		if (referencedElement != null)
			setReferencedElement(referencedElement);
		else
			setReferenceText(element.getReferenceText());
	}
	
	
	public SciReferenceLightImpl(String language, SciElement element)
	{
		myLanguage = language;
		setReferencedElement(element);
	}
	
	
	public SciReferenceLightImpl(String language, String referenceText)
	{
		myLanguage = language;
		setReferenceText(referenceText);
	}
	
	
	public boolean canSetReferenceText(String text)
	{
		return true;
	}


	public boolean canSetReferencedElement(SciElement referencedElement)
	{
		return true;
	}


	public SciObject copy() 
	{
		return new SciReferenceLightImpl(this);
	}

	
	public String getLanguage()
	{
		return myLanguage;
	}
	
	
	public String getReferenceText()
	{
		return myText;
	}


	public SciElement getReferencedElement()
	{
		return myElement;
	}


	/**
	 * Text and reference text share one field, so both return null while an element is set.
	 */
	public String getText()
	{
		return myText;
	}


	public void setReferenceText(String referenceText)
	{
		if (!canSetReferenceText(referenceText))
		{
			Diagnostic.trace("can not setReferenceText!");
			return;
		}

		myText = referenceText;
		myElement = null;
	}


	public void setReferencedElement(SciElement element)
	{
		if (!canSetReferencedElement(element))
		{
			Diagnostic.trace("can not setReferencedElement!");
			return;
		}

		myElement = element;
		myText = null;
	}


	public String myLanguage;
	public SciElement myElement;
	public String myText;
	
}
