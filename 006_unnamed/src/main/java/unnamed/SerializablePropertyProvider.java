/*
 * Reports and edits whether a class node inherits java.io.Serializable. isApplicable reloads the
 * shared static serializableClass from the model, and hasProperty, canSetProperty and setProperty
 * all call it first. Setting with create true adds a direct inheritance to Serializable; setting
 * with create false deletes the direct one, which canSetProperty refuses when another supertype
 * would keep the class serializable or when the inheritance cannot be deleted.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;

public class SerializablePropertyProvider extends RwiPropertyProviderAdapter {

    public static final String serializableName = "$serializable";
    /**
     * Shared by all instances; null when the model has no java.io.Serializable, in which case
     * hasProperty reports false.
     */
    public static SciClass serializableClass;

    public boolean canSetProperty(RwiPropertyMap map, boolean create) {
        if (isApplicable(map) == false) {
            return false;
        }

        SciClass cls = (SciClass)((RwiNode)map).getCodeElement();

        if (create == true) {
            return SciPatternUtil.canPhysicallyCreateInheritance(cls, serializableClass);
        }
        else {
            // Set when some supertype other than Serializable itself already inherits it, since
            // deleting the direct link would then leave the class serializable; for Foo extends
            // Bar where isInheritor reports Bar as inheriting Serializable, the loop finds Bar and
            // the method returns false.
            boolean result = false;

            // determine whether subclass relationship already exists
            for (SciInheritanceEnumeration inh = cls.getExtendsList().inheritances(); 
               inh.hasMoreElements();) {
                SciReference ex = inh.nextSciInheritance();
                // Unresolved references are skipped, and a direct Serializable entry is skipped
                // too because it is the link that removal would delete.
                if (ex.getReferencedElement() == null) {
                    continue;
                }
                if (ex.getReferencedElement().equals(serializableClass) == true) {
                    continue;
                }
                if (SciUtil.isInheritor((SciClass)ex.getReferencedElement(), serializableClass, true)) {
                    result = true;
                    break;
                }
            }
            // property 8: the element is an interface
            if (((SciElement)cls).hasProperty(8) == false) {
                for (SciInheritanceEnumeration inh = cls.getImplementsList().inheritances(); inh.hasMoreElements();) {
                    SciReference ex = inh.nextSciInheritance();
                    if (ex.getReferencedElement() == null) {
                        continue;
                    }
                    if (ex.getReferencedElement().equals(serializableClass) == true) {
                        continue;
                    }
                    if (SciUtil.isInheritor((SciClass)ex.getReferencedElement(), serializableClass, true)) {
                        result = true;
                        break;
                    }
                }
            }

            if (result == true) {
                return false;
            }

            // check if subclass relationship can be deleted by user
            if (findSerializableInheritance(cls) != null) {
                if (((SciObject)findSerializableInheritance(cls)).canDelete() == false) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void loadSerializableClass() {
        // get the java.io.Serializable class
        serializableClass = SciModelAccess.getModel().findClass("java", "java.io.Serializable");
    }

    /**
     * Returns the first direct inheritance that refers to serializableClass, taken from the
     * extends list for interfaces and the implements list for classes, or null if none; a class
     * serializable only through a superclass gives null.
     */
    private SciInheritance findSerializableInheritance(SciClass cls) {
        SciInheritance result = null;

        // check the inheritance list
        SciInheritanceList list = null;
        if (((SciElement)cls).hasProperty(8)) {
            list = cls.getExtendsList();
        }
        else {
            list = cls.getImplementsList();
        }

        // find the java.io.Serializable inheritance
        for (SciInheritanceEnumeration inh = list.inheritances(); inh.hasMoreElements();) {
            SciInheritance ex = inh.nextSciInheritance();
            if (((SciReference)ex).getReferencedElement() != null) {
                if (((SciReference)ex).getReferencedElement().equals(serializableClass) == true) {
                    return ex;
                }
            }
        }

        return result;
    }

    public String getProperty(RwiPropertyMap map) {
        // check if map has this provider's property
        if (hasProperty(map) == true) {
            // return property value if true
            return "";
        }

        // return null if map does not have this provider's property
        return null;
    }

    public String getPropertyName() {
        return serializableName;
    }

    public boolean hasProperty(RwiPropertyMap map) {
        if (isApplicable(map) == false) {
            return false;
        }

        SciClass cls = (SciClass)((RwiNode)map).getCodeElement();

        if (serializableClass == null) {
            return false;
        }

        // Any exception from the inheritance check is treated as not serializable.
        try {
            return SciUtil.isInheritor(cls, serializableClass, true);
        } catch(Exception e) {
            return false;
        }
    }

    public boolean isApplicable(RwiPropertyMap map) {
        // Reloading here makes serializableClass reflect the current model before hasProperty,
        // canSetProperty and setProperty use it.
        loadSerializableClass();
        return (map instanceof RwiNode && ((RwiNode)map).getCodeElement() instanceof SciClass);
    }

    public boolean isPropertyReadable(RwiPropertyMap map) {
        return true;
    }

    public boolean isPropertyWritable(RwiPropertyMap map) {
        // Writable unless the map carries a $readOnly property.
        return !map.hasProperty("$readOnly");
    }

    public void setProperty(RwiPropertyMap map, boolean create) {
        if (canSetProperty(map, create) == false) {
            return;
        }

        SciClass cls = (SciClass)((RwiNode)map).getCodeElement();

        if (create == true) {
            // Already serializable, directly or through a supertype, so no second inheritance is
            // added.
            if (hasProperty(map) == true) {
                return;
            }

            // create the inheritance from the class to java.io.Serializable interface
            SciPatternUtil.createInheritance(cls, serializableClass);
        }
        else {
            // Deletes only the direct link; canSetProperty has already refused the removal when a
            // supertype would still supply Serializable.
            if (findSerializableInheritance(cls) != null) {
                ((SciObject)findSerializableInheritance(cls)).delete();
            }
        }
    }
}
