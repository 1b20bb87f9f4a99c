package com.cyrenia.together.impl.sci.pattern;

import COM.objectspace.jgl.Array;

import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.enum_.SciTagEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;
import com.cyrenia.openapi.util.propertyMap.DefaultPropertyMap;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.util.Enumeration;

/**
 * Abstract class for 'Plain text'(blueprint type) pattern
 *
 */
public abstract class BlueprintPattern implements SciPattern, Constants {

	public PropertyMap myProperties;
	public static final String BLUEPRINT_TEXT = "blueprintText";

	public BlueprintPattern() {
        myProperties = new DefaultPropertyMap();
		// Starts the preview empty so the property exists before any result is computed;
		// updatePreviewText overwrites it later.
		myProperties.setPropertyValue("Preview", "");
	}
	
	/**
	 * Applies this pattern to the model.
	 * Should be called only if canApply() returns true 
	 * for this pattern.
	 * The created element is stored in the "resultElement"
	 * property. 
	 */
    public abstract void apply();
    
    /**
     * Tests, if this pattern can be applied to the model. 
     * @return true, if this pattern can be applied.
     */
    public abstract boolean canApply();
    
    /**
     * Returns the current container for the resulting element, 
     * e.g. the package to which the pattern shall be applied.
     */
    public SciContainer getContainer() {
        return (SciContainer)myProperties.getPropertyValue("container");
    }
    

    /**
     * Returns the replaced or updated element. 
     * Will return null if this pattern applies to the container.
     */
    public SciElement getElement() {
        return (SciElement)myProperties.getPropertyValue("element");
    }

    public SciGenericFactory getGenericFactory(){
        return SciModelAccess.getModel().getGenericFactory(getLanguage());
    }
    
    public String getLanguage(){
        return (String)myProperties.getPropertyValue("patternLanguage");
    }

    /** 
     * Returns the properties of the current pattern application. 
     */
    public final PropertyMap getProperties() {
        return myProperties;
    } 

    /**
     * Returns the result of this pattern as a enumeration of SciElements, e.g. SciClasses or SciPackages.
     * @return a enumeration of SciElements.
     */    
    public abstract java.util.Enumeration getResult();

    /**
     * Returns the template for this pattern with the name macros replaced.
     * Used for the "Preview" property when there is no result.
     */
    public String getText() {
		// The template text may be null; the macro replacement then receives null, and no check
		// guards against that here.
		String text = (String)myProperties.getPropertyValue(BLUEPRINT_TEXT);
		String name = (String)myProperties.getPropertyValue(NAME_MACRO);
		if(name != null){
			text = SciPatternUtil.replaceMacro(text, NAME_MACRO, name);
		}
		
		// The class name macro is replaced after the name macro, so text that a name value brings
		// in can itself be rewritten by this second pass.
		name = (String)myProperties.getPropertyValue(CLASS_NAME_MACRO);
		if(name != null){
			text = SciPatternUtil.replaceMacro(text, CLASS_NAME_MACRO, name);
		}
		return text;
    }

    /**
     * Initializes the user interface for this pattern.
     */
    private void initUI(){
        if(getProperties().getPropertyValue("patternUI") == null){
            // Builds the UI only once per property map, so calling prepare again keeps the UI
            // object that already exists.
            getProperties().setPropertyValue("patternUI", new TemplatePatternUI(getProperties()));
        }
    }

    /**
     * Checks whether we should restore the tag with the tag-name.
     * Reads the DO_NOT_KEEP_TAG property to find the information.
     * @return true if we should restore this tag.
     */
    public boolean isTagToRestore(SciTag tag){
        String name = tag.getName();
        // Several DO_NOT_KEEP_TAG properties can exist side by side. A tag is left out when its
        // name matches any one of them.
        for(java.util.Enumeration enu = myProperties.properties(DO_NOT_KEEP_TAG); enu.hasMoreElements(); ){
            Property prop = (Property)enu.nextElement();
            if(prop.getValue().equals(name)) return false;
        }
        return true;
    }

    /**
     * Prepare the pattern for execution: initializes the UI and the default macros.
     * @return false, if something went wrong.
     */    
    public boolean prepare() {
        initUI();
        setDefaultMacros();
        return true;
    }


    /**
     * Copy old tags from the element that will be
     * replaced by this pattern, unless the new element already has them.
     * @param newElement The new element which receives the data.
     * @param oldElement The old element which contains the data.
     */
    public void restoreOldInformation(SciElement newElement, SciElement oldElement){
		SciTagList oldEnu = oldElement.getTagList();
		SciTagList enu = newElement.getTagList();
        // The tags are gathered before any pasting, so the new element's tag list is not changed
        // while the old list is still being walked.
        Array a = new Array();
        SciTagEnumeration tagEnu = oldEnu.tags();
        // collect the tags first, then paste them
        while(tagEnu.hasMoreElements()){
            SciTag tag = tagEnu.nextSciTag();
            // A tag that the new element already has is not copied, so template values take
            // priority over old ones.
            if(isTagToRestore(tag) && enu.getTagValue(tag.getName()) == null){
                a.add(tag);
            }
        }
        // finally copy the tags to the new element
        java.util.Enumeration tagEnu1 = a.elements();
        while(tagEnu1.hasMoreElements()){
            SciTag tag = (SciTag)tagEnu1.nextElement();
            ((SciContainer)enu).paste(tag, null, false);
        }
    }

    /**
     * Sets the default macros (%Name% and so on) for this template at startup.
     */
    public void setDefaultMacros(){
    }

    /**
     * Writes a preview text into the "Preview"
     * property to show the user the result of this pattern as text.
     */
    public void updatePreviewText(){
		String text;
        java.util.Enumeration enu = getResult();
        // A null or empty result falls back to the raw template text with the macros replaced.
        if (enu != null && enu.hasMoreElements()) {
            text = "";
			while(enu.hasMoreElements()) {
                SciElement el = (SciElement)enu.nextElement();
                // The results are joined with no separator between them.
                text += ((SciObject)el).getText();
			}
        } else {
			text = getText();
        }
		myProperties.setPropertyValue("Preview", text);
    }
}
