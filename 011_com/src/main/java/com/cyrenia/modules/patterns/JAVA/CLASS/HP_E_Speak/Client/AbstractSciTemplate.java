/*
 * Base for the templates: holds the property map each template reads and writes, and gives
 * subclasses static access to the global SCI model and its factories for the Java language. The
 * child operations (add, remove, list) and the prepare, canGenerate, generate cycle are left to
 * subclasses.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.util.Enumeration;

public abstract class AbstractSciTemplate implements SciTemplate {

//  parameters
    private PropertyMap properties;
    
//  constructor
    protected AbstractSciTemplate(PropertyMap properties) {
        this.properties=properties;
    }
        
// operations
    public abstract Object addTemplate(SciTemplate template);

    public abstract boolean canGenerate();
    
    public abstract SciObject generate(SciObject proposedOwner);
    
    protected static String getLanguage() {
        return "java";
    }
    
    public PropertyMap getProperties() {
        return properties;
    }
    
    protected Object getPropertyValue(String propertyName) {
        return getProperties().getPropertyValue(propertyName);
    }
    
    /**
     * Both factory getters fetch the model again on each call and ask it for the factory
     * registered under getLanguage(), so the templates build Java elements.
     */
    protected static SciFactory getSciFactory() {
        return getSciModel().getFactory(getLanguage());
    }
    
    protected static SciGenericFactory getSciGenericFactory() {
        return getSciModel().getGenericFactory(getLanguage());
    }
    
    protected static SciModel getSciModel() {
        return SciModelAccess.getModel();
    }
    
    protected String getStringPropertyValue(String propertyName) {
        Object value=getPropertyValue(propertyName);
        // Yields null when the property is absent or holds a non-String value, such as a Boolean
        // flag, so callers treat both cases alike.
        return (value instanceof String)?(String)value:null;
    }
    
    public abstract boolean prepare(SciObject proposedOwner);
    
    public abstract SciTemplate removeTemplate(Object id);

    protected static void setErrorMessage(String message) {
        IdeAccess.setErrorMessageInfo(message);
    }

    protected void setPropertyValue(String propertyName,Object value) {
        getProperties().setPropertyValue(propertyName,value);
    }

    public abstract Enumeration templates();

}
