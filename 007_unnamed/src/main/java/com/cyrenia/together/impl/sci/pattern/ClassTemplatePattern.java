/*
 * Builds classes from one or more template texts and places them in the model, either replacing an
 * existing class or pasting new ones into a container. prepare checks the target element and
 * container. When replacing, it also requires exactly one template whose first class matches the
 * old class in being or not being an interface. canApply and apply each call getResult, which
 * parses every text into a file and gathers all of its classes; when replacing, the first class
 * also receives the old class's imports, members, inheritance and selected properties. apply puts
 * the first class in place, adds the rest, and stores the placed class under "resultElement".
 */
package com.cyrenia.together.impl.sci.pattern;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciJavaImport;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.enum_.SciJavaImportEnumeration;
import com.cyrenia.together.impl.sci.Factory;
import com.cyrenia.together.impl.sci.FileBlueprintUtil;
import com.cyrenia.together.impl.sci.SciFileBase;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.SourceFileSymbol;

/**
 * Implements the <code>SciPattern</code> interface using 
 * a class template file to create classes and methods.
 *
 */
public class ClassTemplatePattern extends TemplatePattern {
	
	public ClassTemplatePattern(){
	}
	
	/**
	 * Applies this pattern to the model.
	 * Should be called only if canApply() returns true 
	 * for this pattern.
	 * The created element is stored in the "resultElement"
	 * property. 
	 */
	public void apply() {
		// canApply builds a whole result of its own, so the result applied below comes from a
		// second getResult call: the texts are parsed again and old-class information is copied
		// again into fresh objects.
		if (!canApply()) return;
		Enumeration result = getResult();
		// canApply has just confirmed that parsing the same texts yields at least one class; the
		// first one is the main class that replaces the old element or is pasted into the
		// container.
		SciClass modelClass = (SciClass)result.nextElement();
		
		SciContainer container = getContainer();
		SciElement oldClass = (SciClass)getElement();
		
		// Copy the class to the model
		if (oldClass!=null) 
			modelClass = (SciClass)oldClass.replace(modelClass);
		else
			modelClass = (SciClass)container.paste(modelClass,null,false);

		// Every further class is added next to the main one and is never a replacement.
		while (result.hasMoreElements()) {
			SciClass newClass = (SciClass)result.nextElement();
			// Only the exact string "true" selects the main class's file as target; null or any
			// other value pastes into the container.
			if("true".equals(getStringPropertyValue("pasteClassesToOneFile"))){
				((SciContainer)modelClass.getContainingFile()).paste(newClass, null, false);
			}
			else{
				container.paste(newClass,null,false);
			}
		}

		// The stored value is what replace or paste returned, not the parsed object.
		getProperties().setPropertyValue("resultElement",modelClass);
	}
	
	/**
	 * Tests, if this pattern can be applied to the model. 
	 * @return true, if this pattern can be applied.
	 */
	public boolean canApply() {
		if(!super.canApply()) return false;
		updatePreviewText();
		Enumeration result = getResult();
		// getResult gives null when the factory throws, and an empty enumeration when no text
		// produced a class.
		if (result == null || !result.hasMoreElements()) return false;
		SciClass resultClass = (SciClass)result.nextElement();
		SciContainer container = getContainer();
		SciClass element = (SciClass)getElement();
		// The first class must be pasteable into the container, or replaceable when an old element
		// exists.
		if (element == null) {
			if (!container.canPaste(resultClass, null, false)) return false;
		} else {
			if (!element.canReplace(resultClass)) return false;
		}
		SciClass clazz;
		// Further classes are checked against the container even if apply will paste them into the
		// main class's file.
		while (result.hasMoreElements()) {
			clazz = (SciClass)result.nextElement();
			if (!container.canPaste(clazz,null,false)) return false;
		} 
		return true;
	}
	
	/**
	 * Returns the result of this pattern as a enumeration of SciElements, e.g. SciClasses or SciPackages.
	 * @return a enumeration of SciElements.
	 */	
	public Enumeration getResult() {
		SciContainer container = getContainer();
		// texts and fileNames are parallel: fileNames[i] names the file parsed from text[i], so
		// fileNames must hold at least as many entries as there are texts.
		String [] text = getTexts();
		String [] fileNames = (String[])super.getProperties().getPropertyValue("__fileName");
		Vector v = new Vector();
		try {
			for(int i=0;i<text.length;i++){
				SciFile file = getGenericFactory().newFile(text[i]);
				file.setName(replaceMacros(fileNames[i]));
				// With this property equal to "true", the parsed file is swapped for one rebuilt
				// from it, and the classes are read from the rebuilt file.
				if("true".equals(getProperties().getPropertyValue("generatePrologueEpilogue"))){
					file = Factory.createFile(FileBlueprintUtil.makePrologueAndEpilogue(((SciFileBase)file).getAskFile(),null));
				}
				// Classes from all files are appended in order, so element 0 is the first class of
				// the first text.
				for(Enumeration classes = file.classes(); classes.hasMoreElements();){
					v.add(classes.nextElement());
				}
			}
		} catch (SciGenericFactoryException e) {
			// One failing text discards the whole result instead of returning the classes already
			// parsed.
			return null;
		}
		
		SciClass element = (SciClass)getElement();
		// Old information goes only into the first class, and only when a class is being replaced.
		if (element != null && v.size() > 0) {
			SciClass firstClass = (SciClass)v.elementAt(0);
			SciObject file = ((SciObject)firstClass).getContainingFile();
			if (file != null) file.setUserProperty(SourceFileSymbol.DECORATE_KEY, SourceFileSymbol.DECORATE_KEY);
			restoreImportStatements(firstClass, element);
			restoreOldInformation(firstClass,element);
		}
		return v.elements();
	}
	
	/**
	 * @see com.cyrenia.openapi.sci.pattern.SciPattern#prepare()
	 */
	public boolean prepare() {
		SciElement element = getElement();	// This is the old element from the model
		if (element != null && !(element instanceof SciClass))
			return false;
		SciContainer container = getContainer();
		// The target must be a package, a file or a class; any other container fails preparation.
		if (!(container instanceof SciPackage ) && !(container instanceof SciFile) 
			&& !(container instanceof SciClass)) 
			return false;
		if (!super.prepare()) 
			return false;
		if (element != null) {
			String [] text = getTexts();
			// Replacing needs exactly one template text, so with zero or two texts prepare returns
			// false and the loop below runs once.
			if (text.length != 1) return false;
			for (int i=0; i<text.length; i++) {
				String classBody = text[i];
				try {
					Enumeration classes = getGenericFactory().newClasses(classBody);
					if (classes == null || !classes.hasMoreElements()) {
						return false;
					}
					// Only the first parsed class is compared with the old one.
					Object obj = classes.nextElement();
					if ( obj instanceof SciClass ) {
						// property 8 marks an interface
						if (((SciClass)obj).hasProperty(8) 
							!= ((SciClass)element).hasProperty(8)) {
							if (((SciClass)obj).hasProperty(8))
								IdeAccess.setErrorMessageInfo("Can apply this pattern to interface only");
							else
								IdeAccess.setErrorMessageInfo("Cannot apply this pattern to interface");
							return false;
						} 
					} else {
						return false;
					}
				} catch (SciGenericFactoryException e) {
					return false;
				} 
			}
		}
		return true;
	}
	
	/**
	 * Copy over relevant Import Statements from the containing file of oldClass to the containing file of newClass 
	 */
	private void restoreImportStatements(SciClass newClass, SciClass oldClass) {
		SciFile newContainingFile = ((SciObject)newClass).getContainingFile();
		SciFile oldContainingFile = ((SciObject)oldClass).getContainingFile();
		// Without both containing files, no imports are copied.
		if (newContainingFile == null || oldContainingFile == null) return;
		String language = ((SciObject)oldClass).getLanguage();
		if ("java".equals(language)) {
			SciJavaImport prevImp = null;
			// The first import of the new file, if any, is the anchor for every pasted import;
			// with no imports it stays null.
			SciJavaImportEnumeration importEnu = newContainingFile.getJavaImportList().imports();
			if (importEnu.hasMoreElements()) {
				prevImp = importEnu.nextSciJavaImport();
			}
			importEnu = null;
			importEnu = oldContainingFile.getJavaImportList().imports();
			while (importEnu.hasMoreElements()) {
				SciJavaImport imp = importEnu.nextSciJavaImport();
				String javaImportText = imp.getImportText();
				// A fresh import is built from the old one's text rather than pasting the old
				// object; nothing checks whether the new file already holds that text.
				SciJavaImport newImp = getFactory().newJavaImport();
				newImp.setImportText(javaImportText);
				((SciContainer)newContainingFile.getJavaImportList()).paste(newImp, prevImp, true);	
			}
		} else if ("cpp".equals(language) || "comidl".equals(language)) {
			// TODO Copy over #includes
			
		}
	}
	
	/**
	 * Copy old methods and attributes from the SciClass that will be
	 * replaced by this pattern	 
	 */
	private void restoreOldInformation(SciClass newClass, SciClass oldClass) {
		super.restoreOldInformation(newClass, oldClass);
		
		// Members are matched by signature and inner classes by name; an old one is pasted only
		// when the template lacks it, so the template's version wins.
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
		// Every old superclass is pasted without checking the template's extends list for the same
		// entry.
		SciContainer extendsList = newClass.getExtendsList();
		while (inhEnu.hasMoreElements()) {
			extendsList.paste(inhEnu.nextSciInheritance(), null, false);
		}
		
		// Interfaces are copied only for Java classes that are not interfaces themselves.
		if ("java".equals(((SciObject)oldClass).getLanguage()) && !((SciElement)oldClass).hasProperty(8)) {
			/* Copy over all interfaces */
			inhEnu = oldClass.getImplementsList().inheritances();
			SciContainer implementsList = newClass.getImplementsList();
			while (inhEnu.hasMoreElements()) {
				implementsList.paste(inhEnu.nextSciInheritance(), null, false);
			}
        } 
        //copy over interesting properties
        int[] props = {7, 6, 5, 1, 3, 4, 2};
        // Properties are only switched on, never cleared, so the new class keeps its template
        // properties and gains those of the old class in this list.
        for(int i=0; i<props.length; ++i){
            if(((SciElement)oldClass).hasProperty(props[i])){
                ((SciElement)newClass).setProperty(props[i], true);
            }
        }

	}	

	/**
	 * With no old class and no "defaultName", both %Name% and %Class_Name% become "Class1"; when
	 * replacing, both take the old class's name.
	 */
	public void setDefaultMacros() {
		super.setDefaultMacros();
		if (getElement() instanceof SciClass) {
			SciElement elem = (SciClass)getElement();
			getProperties().setPropertyValue(NAME_MACRO,elem.getName());
			getProperties().setPropertyValue(CLASS_NAME_MACRO,elem.getName());
		} else {
			String defaultName = getStringPropertyValue("defaultName");
			if (defaultName == null) defaultName = "Class1";
			getProperties().setPropertyValue(NAME_MACRO, defaultName);
			getProperties().setPropertyValue(CLASS_NAME_MACRO, defaultName);
		}
	}
	
}
