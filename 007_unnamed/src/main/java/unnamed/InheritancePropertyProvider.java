/*
 * Serves a class's extends or implements list, chosen by the constructor flag, as one enumerated
 * property. Reading wraps each inheritance of the list in an InheritanceProperty. Adding builds an
 * inheritance reference from the text with the factory of the class's language, then pastes it
 * into the list. canAddProperty runs the same build and a canPaste check first, so addProperty
 * only pastes what passed that check.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;

/**
 * Exposes a class's extends or implements list as the enumerated "$extends" or "$implements"
 * property, one entry per inheritance; adding an entry adds the inheritance to the list.
 */
public class InheritancePropertyProvider extends EnumeratedPropertyProvider
{
    /**
     * True selects the extends list and the "$extends" name, false the implements list and
     * "$implements"; every list lookup and the property name read it.
     */
    public boolean extendsMode;

    public InheritancePropertyProvider(boolean extendsMode) {
        this.extendsMode = extendsMode;
    }

    private SciInheritanceList getList(RwiPropertyMap element) {
        // The cast is unchecked: isApplicable tests instanceof before it calls this method, and
        // the other callers are expected to check isApplicable first.
        SciClass sciClass = ((ClassWrapper)element).getSciClass();
        return extendsMode ? sciClass.getExtendsList() : sciClass.getImplementsList();
    }

    /** A new inheritance of the given text, or null when the list does not take it. */
    private SciReference newInheritance(RwiPropertyMap element, String text) {
        SciReference inheritance = (SciReference)SciModelAccess.getModel()
            .getFactory(((SciObject)((ClassWrapper)element).getSciClass()).getLanguage()).newInheritance();
        // A factory that makes no inheritance and text the reference refuses both give null, which
        // canAddProperty reports as not addable.
        if (inheritance == null || !inheritance.canSetReferenceText(text))
            return null;
        inheritance.setReferenceText(text);
        return inheritance;
    }

    public RwiProperty addProperty(RwiPropertyMap element, String text) {
        // The check builds a throwaway inheritance, and a second one is built for the paste below,
        // so the text is set twice.
        if (!canAddProperty(element, text))
            return null;
        // This passes the same null anchor and false flag as the canPaste call in canAddProperty,
        // so the check and the paste agree; a null paste result gives null.
        SciInheritance pasted = (SciInheritance)getList(element).paste((SciObject)newInheritance(element, text), null, false);
        return pasted == null ? null : new InheritanceProperty(pasted, extendsMode);
    }

    public boolean canAddProperty(RwiPropertyMap element, String text) {
        if (!isApplicable(element) || text == null)
            return false;
        SciReference inheritance = newInheritance(element, text);
        return inheritance != null && getList(element).canPaste((SciObject)inheritance, null, false);
    }

    /** Entries are added or changed one by one, never set as a whole. */
    public boolean canSetProperty(RwiPropertyMap element, String value) {
        return false;
    }

    public boolean canSetProperty(RwiPropertyMap element, boolean value) {
        return false;
    }

    public String getPropertyName() {
        return extendsMode ? "$extends" : "$implements";
    }

    /** Classes with such a list (a Java interface has no implements list). */
    public boolean isApplicable(RwiPropertyMap element) {
        // The instanceof test comes first so that getList never casts a foreign element.
        return element instanceof ClassWrapper && getList(element) != null;
    }

    public boolean isPropertyReadable(RwiPropertyMap element) {
        return true;
    }

    public boolean isPropertyWritable(RwiPropertyMap element) {
        return isApplicable(element) && !((SciObject)((ClassWrapper)element).getSciClass()).isReadOnly();
    }

    public RwiPropertyEnumeration properties(RwiPropertyMap element) {
        // An element that does not apply gets the shared empty enumeration rather than null.
        if (!isApplicable(element))
            return EmptyPropertyEnumeration.getInstance();
        return new InheritancePropertyEnumeration(getList(element).inheritances(), extendsMode);
    }

    public static void register() {
        // Two instances are registered, one for the extends list and one for the implements list.
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new InheritancePropertyProvider(true));
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new InheritancePropertyProvider(false));
    }

    /**
     * This does nothing, because canSetProperty always refuses.
     */
    public void setProperty(RwiPropertyMap element, String value) {
    }

    public void setProperty(RwiPropertyMap element, boolean value) {
    }
}
