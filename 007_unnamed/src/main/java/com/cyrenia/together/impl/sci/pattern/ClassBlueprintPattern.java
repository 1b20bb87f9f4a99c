package com.cyrenia.together.impl.sci.pattern;

import COM.objectspace.jgl.Array;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;

import java.util.Enumeration;

import unnamed.SourceFileSymbol;

/**
 * Implements the <code>SciPattern</code> class for class pattern with blueprint (plain text) source.
 *
 */
public class ClassBlueprintPattern extends BlueprintPattern {

	/**
	 * Applies this pattern to the model.
	 * Should be called only if canApply() returns true 
	 * for this pattern.
	 * The created element is stored in the "resultElement"
	 * property. 
	 */
	public void apply() {
		// canApply also rebuilds the preview text. getResult is called again below, so every call
		// creates a new set of classes.
		if(!canApply()) return;
		Enumeration result = getResult();
        // Only the first generated class replaces the element or is pasted as the result. Any
        // further classes are only pasted into the container.
        SciClass resultElement = (SciClass)result.nextElement(); 
		SciContainer container = getContainer();
		SciElement element = (SciClass)getElement();
        SciClass addedClass = null;
		if (element!=null) 
			addedClass = (SciClass)element.replace(resultElement);
        else
			addedClass = (SciClass)container.paste(resultElement,null,false);
        while (result.hasMoreElements())
            container.paste((SciClass)result.nextElement(),null,false);
        // The stored value is the element returned by replace or paste, not the generated
        // instance.
        super.getProperties().setPropertyValue("resultElement",addedClass);
	}
	
	/**
	 * Tests, if this pattern can be applied to the model. 
	 * @return true, if this pattern can be applied.
	 */
	public boolean canApply() {
		// The preview is updated even when the method goes on to return false, so the user still
		// sees the generated text.
		updatePreviewText();
		Enumeration enu = getResult();
		// The check fails if no class can be generated, including when the factory throws an
		// exception and getResult returns null.
		if (enu==null || !enu.hasMoreElements())
            return false;
		SciClass resultClass = (SciClass)enu.nextElement();
		SciContainer container = getContainer();
		SciClass element = (SciClass)getElement();
		if (element == null) {
			if (!container.canPaste(resultClass, null, false))
                return false;
		} else {
			if (!element.canReplace(resultClass))
                return false;            
        }		
		SciClass clazz;
		// Every extra class must also be pasteable into the container. One refusal rejects the
		// whole pattern.
		while (enu.hasMoreElements()) {
            clazz = (SciClass)enu.nextElement();
            if (!container.canPaste(clazz,null,false)) 
				return false;
		} 
        return true;
	}

	/**
	 * Returns the result of this pattern as a enumeration of SciElements, e.g. SciClasses or SciPackages.
	 * @return a enumeration of SciElements.
	 */	
	public Enumeration getResult() {
		SciContainer container = getContainer();
		String text = getText();
		try {
			Enumeration newClasses = getGenericFactory().newClasses(text);
			// The enumeration is copied into an array because the first class is needed by index
			// and the elements are then enumerated again.
			if (newClasses != null && newClasses.hasMoreElements()) {
				Array a = new Array();
				while (newClasses.hasMoreElements()) {
					a.add(newClasses.nextElement());
				}
				SciClass oldClass = (SciClass)getElement();
				if (oldClass != null) {
					SciClass newClass = (SciClass)a.at(0);
					SciObject file = ((SciObject)newClass).getContainingFile();
					// The containing file is marked with the decoration key, which is used as both
					// key and value.
					if (file != null) file.setUserProperty(SourceFileSymbol.DECORATE_KEY, SourceFileSymbol.DECORATE_KEY);
					// Old members, tags and inheritance go only into the first generated class,
					// which is the one that replaces the element.
					restoreOldInformation(newClass, oldClass);
				}
				return a.elements();
			}
			return newClasses;
		} catch (SciGenericFactoryException e) {
		}
		// A factory failure is reported as a null result, which callers treat as "cannot apply".
		return null;
	}
	
	/**
	 * Returns the template for this pattern.
	 */
	public String getText() {
		return super.getText();
	}

	/**
	 * Prepare the pattern for execution.
	 * @return false, if something went wrong.
	 */	
	public boolean prepare() {
		// An existing element can only be replaced if it is a class. The container must be a
		// package, file or class.
		SciElement el = getElement();
		if (el != null && !(el instanceof SciClass))
			return false;
		SciContainer container = getContainer();
		if (!(container instanceof SciPackage ) && !(container instanceof SciFile) 
			&& !(container instanceof SciClass)) 
			return false;
		// The base prepare sets the default macros, so the text below is parsed with the name of
		// the element being replaced.
		if (!super.prepare()) 
			return false;
		if (el != null) {
			String text = getText();
			try {
				Enumeration newClasses = getGenericFactory().newClasses(text);
				if (newClasses != null && newClasses.hasMoreElements()) {
					Object newClass = newClasses.nextElement();
					if (newClass instanceof SciClass) {
						// property 8 marks an interface
						if (((SciClass)newClass).hasProperty(8) != ((SciClass)el).hasProperty(8)) {
							if (((SciClass)newClass).hasProperty(8))
								IdeAccess.setErrorMessageInfo("Can apply this pattern to interface only");
							else
								IdeAccess.setErrorMessageInfo("Cannot apply this pattern to interface");
							return false;
						} 
					} else 
						return false;
				} else
					return false;
			} catch (SciGenericFactoryException e) {
				return false;
			} 
		}
		return true;
	}

	/**
	 * Copy old methods and attributes from the SciClass that will be
	 * replaced by this pattern  
	 */
	private void restoreOldInformation(SciClass newClass, SciClass oldClass) {
		super.restoreOldInformation(newClass, oldClass);
		
		// Members are matched by signature and inner classes by name. Only entries that the
		// template lacks are copied, so template versions win.
		Enumeration enu = oldClass.objects();
		while (enu.hasMoreElements()) {
			Object obj =  enu.nextElement();
			if (obj instanceof SciMember) {
				SciMember newMember = SciUtil.findMemberBySignature(newClass, (SciMember)obj);
				if (newMember == null)
					// paste old member unless it's already there 
					newClass.paste((SciMember)obj, null,false);
			} else if (obj instanceof SciClass) {
				SciClass newInnerClass =  SciUtil.findClassByName(newClass, (SciClass)obj);
				if (newInnerClass == null)
					newClass.paste((SciClass)obj, null,false);
			}
			
		}
		/* Copy over all super classes */
		SciInheritanceEnumeration inhEnu = oldClass.getExtendsList().inheritances();
		SciContainer extendsList = newClass.getExtendsList();
		while (inhEnu.hasMoreElements()) {
			// Every old superclass is pasted into the new extends list, even if the template
			// already names some.
			extendsList.paste(inhEnu.nextSciInheritance(), null, false);
		}
		
		// Implemented interfaces are copied only for Java classes that are not interfaces.
		if (((SciObject)oldClass).getLanguage().equals("java") && !((SciElement)oldClass).hasProperty(8)) {
			/* Copy over all interfaces */
			inhEnu = oldClass.getImplementsList().inheritances();
			SciContainer implementsList = newClass.getImplementsList();
			while (inhEnu.hasMoreElements()) {
				implementsList.paste(inhEnu.nextSciInheritance(), null, false);
			}
        } 
        //copy over interesting properties
        int[] props = {7, 6, 5, 1, 3, 4, 2};
        for(int i=0; i<props.length; ++i){
            if(((SciElement)oldClass).hasProperty(props[i])){
                ((SciElement)newClass).setProperty(props[i], true);
            }
        }
	}
	
	public void setDefaultMacros() {
		super.setDefaultMacros();
		// When a class is being replaced, both macros take its name so the output keeps that name.
		// Otherwise "defaultName" is used, with "Class1" as the fallback.
		if (getElement() instanceof SciClass) {
			SciElement elem = (SciClass)getElement();
			super.getProperties().setPropertyValue(NAME_MACRO,elem.getName());
			super.getProperties().setPropertyValue(CLASS_NAME_MACRO,elem.getName());
		} else {
			String defaultName = (String) super.getProperties().getPropertyValue("defaultName");
			if (defaultName == null) defaultName = "Class1";
			super.getProperties().setPropertyValue(NAME_MACRO, defaultName);
			super.getProperties().setPropertyValue(CLASS_NAME_MACRO, defaultName);
		}
	}
}
