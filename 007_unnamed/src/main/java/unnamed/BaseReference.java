package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProvider;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTagList;

/**
 * Every property call first asks a property provider for the name. Otherwise the element's tag
 * list is used, and names starting with '$' are refused.
 */
public abstract class BaseReference implements RwiPropertyMap {
    /**
     * Adds a property with the specified string value.
     * @param name the property name.
     * @param value the property value.
     * @return an RwiProperty instance for the new property,
     *         or null if the property cannot be added - e.g.
     *         because corresponding property is not supported.
     * @see #canAddProperty
     */
    public RwiProperty addProperty(String name, String value) {
        RwiPropertyProvider provider = getPropertyProvider(name);
        if (provider != null) {
            return provider.addProperty(this, value);
        } else {
            if (!isTagProperty(name)) {
                // all other properties are ignored
                return null;
            }
            SciContainer list = getTags();
            if (null == list) {
                // SCI can't do this
                return null;
            }
            // The tag factory is chosen by the element's property domain. When the model has none,
            // nothing is added.
            SciFactory factory = SciModelAccess.getModel().getFactory(getPropertyDomain());
            if (null == factory) {
                // SCI can't do this
                return null;
            }
            SciTag tag = factory.newTag();
            tag.setName(name);
            tag.setValue(value);
            // The pasted tag is the one wrapped and returned; it may be a different object from
            // the one just created.
            tag = (SciTag)list.paste(tag, /*anchor*/ null, /*make_anchor_successor*/ false);
            return new TagProperty(tag);
        }
    }

    /**
     * Tests for possibility to add a property.
     * @param name the property name.
     * @param value the property value.
     * @return true if such property can be added, false if it can not.
     * @see #addProperty
     */
    public boolean canAddProperty(String name, String value) {
        RwiPropertyProvider provider = getPropertyProvider(name);
        if (provider != null) {
            return provider.canAddProperty(this, value);
        } else {
            if (!isTagProperty(name)) {
                // all other properties are ignored
                return false;
            }
            SciTagList list = getTags();
            // isReadOnly() is true in this class, so tag properties can only be added where a
            // subclass overrides it.
            return (null != list) && !isReadOnly();
        }
    }

    /**
     * Checks if a property with the specified string value can be set.
     * @param name the property name.
     * @param value the new property value.
     * @return true if property with the specified value can be set,
     *         false if it can not.
     * @see #setProperty(String, String)
     */
    public boolean canSetProperty(String name, String value) {
        RwiPropertyProvider provider = getPropertyProvider(name);
        if (provider != null) {
            return provider.canSetProperty(this, value);
        } else {
            if (!isTagProperty(name)) {
                // all other properties are ignored
                return false;
            }
            SciTagList list = getTags();
            return (null != list) && !isReadOnly();
        }
    }

    /**
     * Checks if a property with the specified boolean value can be set.
     * @param name the property name.
     * @param value the new property value.
     * @return true if property with the specified value can be set,
     *         false if it can not.
     * @see #setProperty(String, boolean)
     */
    public boolean canSetProperty(String name, boolean value) {
        RwiPropertyProvider provider = getPropertyProvider(name);
        if (provider != null) {
            return provider.canSetProperty(this, value);
        } else {
            if (!isTagProperty(name)) {
                // all other properties are ignored
                return false;
            }
            SciTagList list = getTags();
            return (null != list) && !isReadOnly();
        }
    }

    public RwiPropertyProvider getPropertyProvider(String name) {
        return DiagramModel.findPropertyProviderFor(this, name);
    }

    public String getPropertyDomain() {
        // Default domain; in "design" the flag passed to TagPropertyEnumeration is true.
        return "design";
    }

    public String getProperty(String name) {
        RwiPropertyProvider provider = getPropertyProvider(name);
        if (provider != null) {
            return provider.getProperty(this);
        } else {
            if (!isTagProperty(name)) {
                // all other properties are ignored
                return null;
            }
            SciTagList list = getTags();
            // Null both when there is no tag list and when the tag is absent.
            return (null != list) ? list.getTagValue(name) : null;
        }
    }

    public SciTagList getTags() {
        // No tags by default, so tag-backed properties are unavailable unless a subclass supplies
        // a list.
        return null;
    }

    /**
     * Tests for property existence.
     * @param name the property name.
     * @return true if property with the specified name exists, false if it does not.
     * @see com.cyrenia.openapi.rwi.RwiProperty#getName
     */
    public boolean hasProperty(String name) {
        RwiPropertyProvider provider = getPropertyProvider(name);
        if (provider != null) {
            return provider.hasProperty(this);
        } else {
            if (!isTagProperty(name)) {
                // all other properties are ignored
                return false;
            }
            SciTagList list = getTags();
            // A tag counts as present when its value is non-null, so an empty-string value still
            // exists.
            return (null != list) ? (list.getTagValue(name) != null) : false;
        }
    }

    /**
     * Tests for property readability.
     * @param name the property name.
     * @return true if the property can be read, false if it can not.
     */
    public boolean isPropertyReadable(String name) {
        RwiPropertyProvider provider = getPropertyProvider(name);
        if (provider != null) {
            return provider.isPropertyReadable(this);
        } else {
            if (!isTagProperty(name)) {
                // all other properties are ignored
                return false;
            }
            SciTagList list = getTags();
            // Readability needs only a tag list; read-only state is not checked here.
            return (null != list);
        }
    }

    /**
     * Checks whether the property can be updated.
     * @param name property name.
     * @see #setProperty(String, String)
     * @see #setProperty(String, boolean)
     * @return true if property value can be set, false if it can not.
     */
    public boolean isPropertyWritable(String name) {
        RwiPropertyProvider provider = getPropertyProvider(name);
        if (provider != null) {
            return provider.isPropertyWritable(this);
        } else {
            if (!isTagProperty(name)) {
                // all other properties are ignored
                return false;
            }
            SciTagList list = getTags();
            return (null != list) && !isReadOnly();
        }
    }

    public boolean isReadOnly() {
        return true;
    }

    final public boolean isTagProperty(String name) {
        // A null name is never a tag property; an empty name is.
        if (null == name) {
            return false;
        }
        if (name.length() > 0) {
            // names starting with '$' are internal and need a property provider
            if (name.charAt(0) == '$') {
                RwiDiagnostics.traceImpl(
                    "RwiElementImpl.isTagProperty - can not find propertyProvider for "
                    + name);
                return false;
            }
        }
        return true;
    }

    public RwiPropertyEnumeration properties() {
        String domain = getPropertyDomain();
        return
            new TagPropertyEnumeration(
                getTags(),
                "design".equals(domain)
            );
    }

    /**
     * Returns an enumeration of the property set specified by its name.
     * @param name property set name
     * @return properties enumeration
     * @see #properties()
     */
    public RwiPropertyEnumeration properties(String name) {
        RwiPropertyProvider provider = getPropertyProvider(name);
        if (provider != null) {
            return provider.properties(this);
        } else {
            String domain = getPropertyDomain();
            // Unlike properties(), this path gives a provider registered for the set name the
            // first chance.
            return
                new TagPropertyEnumeration(
                    getTags(),
                    name,
                    "design".equals(domain)
            );
        }
    }

    public void setProperty(String name, String value) {
        RwiPropertyProvider provider = getPropertyProvider(name);
        if (provider != null) {
            provider.setProperty(this, value);
        } else {
            if (!isTagProperty(name)) {
                // all other properties are ignored
                return;
            }
            SciTagList tags = getTags();
            // Without a tag list the call is silently ignored. isReadOnly() is not consulted here.
            if (tags != null) {
                tags.setTagValue(name, value);
            }
        }
    }

    public void setProperty(String name, boolean value) {
        RwiPropertyProvider provider = getPropertyProvider(name);
        if (provider != null) {
            provider.setProperty(this, value);
        } else {
            if (!isTagProperty(name)) {
                // all other properties are ignored
                return;
            }
            SciTagList tags = getTags();
            if (tags != null) {
                // true is stored as an empty string, so hasProperty then reports it as present;
                // false passes null.
                tags.setTagValue(name, value ? "" : null);
            }
        }
    }

}
