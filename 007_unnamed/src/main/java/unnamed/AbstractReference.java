package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiLinkReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

/**
 * Base of the references a diagram holds to model elements (node, member and link references):
 * the diagram it belongs to, and what follows from the referenced element.
 */
public abstract class AbstractReference implements RwiReference {
    public RwiDiagram diagram;
    public boolean visible = true;

    public AbstractReference(RwiDiagram diagram) {
        this.diagram = diagram;
    }

    public RwiDiagram getContainingDiagram() {
        return diagram;
    }

    public boolean canDelete() {
        return getElement() != null && getElement().canDelete();
    }

    /** Deletes the referenced element. */
    public void delete() {
        if (getElement() != null)
            getElement().delete();
    }

    /**
     * A reference kept in no entry of the diagram's file is not imported; SciElementReference
     * reads its entry's imported flag.
     */
    public boolean isImported() {
        return false;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    // ---- a reference's properties are its element's

    private RwiPropertyMap getElementProperties() {
        return (RwiPropertyMap) getElement();
    }

    public RwiProperty addProperty(String key, String value) {
        return getElementProperties().addProperty(key, value);
    }

    public boolean canAddProperty(String key, String value) {
        return getElementProperties().canAddProperty(key, value);
    }

    public boolean canSetProperty(String key, String value) {
        return getElementProperties().canSetProperty(key, value);
    }

    public boolean canSetProperty(String key, boolean value) {
        return getElementProperties().canSetProperty(key, value);
    }

    public String getProperty(String key) {
        return getElementProperties().getProperty(key);
    }

    public boolean hasProperty(String key) {
        return getElementProperties().hasProperty(key);
    }

    public boolean isPropertyReadable(String key) {
        return getElementProperties().isPropertyReadable(key);
    }

    public boolean isPropertyWritable(String key) {
        return getElementProperties().isPropertyWritable(key);
    }

    public RwiPropertyEnumeration properties() {
        return getElementProperties().properties();
    }

    public RwiPropertyEnumeration properties(String namespace) {
        return getElementProperties().properties(namespace);
    }

    public void setProperty(String key, String value) {
        getElementProperties().setProperty(key, value);
    }

    public void setProperty(String key, boolean value) {
        getElementProperties().setProperty(key, value);
    }

    /** The references of the links that start at this reference's element. */
    public RwiLinkReferenceEnumeration outgoingLinkReferences() {
        return new OutgoingLinkReferenceEnumeration(this);
    }
}
