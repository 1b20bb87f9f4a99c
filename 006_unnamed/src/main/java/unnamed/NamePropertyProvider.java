package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciVariable;

/**
* Provider for the Name property. Setting it implies structural changes: the field of the property,
* and the getter and the setter methods of this property.
*/
public class NamePropertyProvider extends RwiPropertyProviderAdapter {

    /**
    * Determines whether the given <code>name</code> is acceptable for this bean property.
    * A name equal to the current name is always acceptable. Otherwise the field and all
    * existing accessor methods must accept their new names.
    *
    * @param member The member for which the property value is set.
    * @param name The desired property name.
    * @return True if the property can be set to the given value, False if not.
    */
    public boolean canSetProperty(RwiPropertyMap member, String name) {
        // Nothing is acceptable while the container is read only or the name is null.
        if (!isPropertyWritable(member)) return false;
        if (name == null) return false;
        // Keeping the current name needs no renaming checks.
        if (name.equals(((AbstractPropertyMember)member).getPropertyName()) ) return true;
        AbstractPropertyMember value = ((AbstractPropertyMember)member);
        // The new name is normalized once; the field and accessor names below are all derived from
        // _propertyName so they stay consistent.
        String _identity = BeanUtil.decapitalizeTwoChars(name);
        String _propertyName = BeanUtil.capitalize(_identity);

        if (value.getAttribute() != null) {
            // field name with "my" prefix
            if (((SciElement)value.getAttribute()).getName().startsWith("my")) {
                if (!((SciElement)value.getAttribute()).canSetName("my" + _propertyName))
                return false;
            }
            else {
                String _propvalueIdentity = BeanUtil.identity(_identity);
                if (!((SciElement)value.getAttribute()).canSetName(_propvalueIdentity))
                return false;
            }
        }

        if (value.getGetter() != null) {
            // A bound property's read method is checked under an "is" name, otherwise under "get";
            // setProperty applies the same rule.
            if (value.isBoundProperty()) {
                if (!((SciElement)value.getGetter()).canSetName("is" + _propertyName))
                return false;
            }
            else {
                if (!((SciElement)value.getGetter()).canSetName("get" + _propertyName))
                return false;
            }
        }

        // setter property, but not indexed
        if (value.getSetter() != null) {
            if (!((SciElement)value.getSetter()).canSetName("set" + _propertyName))
            return false;
        }

        if (value.getIndexedGetter() != null) {
            if (!((SciElement)value.getIndexedGetter()).canSetName("get" + _propertyName))
            return false;
        }

        if (value.getIndexedSetter() != null) {
            if (!((SciElement)value.getIndexedSetter()).canSetName("set" + _propertyName))
            return false;
        }

        // Every existing field and accessor must accept its new name before any renaming happens.
        return true;
    }

    /**
    * Returns the name of AbstractPropertyMember.
    *
    * @param member The member that exposes the property.
    * @return The name of AbstractPropertyMember.
    */
    public String getProperty(RwiPropertyMap member) {
        return ((AbstractPropertyMember)member).getPropertyName();
    }

    /**
    * Returns the name of this property: $name.
    *
    * @return the name of this property.
    */
    public String getPropertyName() {
        return "$name";
    }

    /**
    * Returns true if the member is an instance of AbstractPropertyMember.
    *
    * @param member The member that could have the property.
    *
    * @returns True if the member is an AbstractPropertyMember.
    */
    public boolean isApplicable(RwiPropertyMap member) {
        return member instanceof AbstractPropertyMember;
    }

    /**
    * Returns true always.
    * @param member The member that exposes this property.
    * @retun true always
    */
    public boolean isPropertyReadable(RwiPropertyMap member) {
        return true;
    }

    /**
    * Returns true if the member has a containing node that is not read only.
    */
    public boolean isPropertyWritable(RwiPropertyMap member) {
        // A member with no containing node is treated as not writable.
        if (member == null) return false;
        if (((RwiMember) member).getContainingNode() == null) return false;
        return !((RwiPropertyMap) ((RwiMember) member).getContainingNode()).hasProperty("$readOnly");
    }

    /**
    * Sets the name of the given property. This implies consequently the renaming
    * of the field and of the getter and setter methods of this bean property.
    *
    * @param member The member for which the property value is set.
    * @param value The desired property name.
    */
    public void setProperty(RwiPropertyMap member, String value) {
        // equivalent property names
        if (getProperty(member).equals(value)) return;
        // the given property name isn't acceptable (e.g. name already exits)
        if (!canSetProperty(member, value)) return;

        AbstractPropertyMember prop = ((AbstractPropertyMember)member);
        // Must derive names exactly as canSetProperty does, or a checked name could differ from
        // the one applied.
        String _identity = BeanUtil.decapitalizeTwoChars(value);
        String _propertyName = BeanUtil.capitalize(_identity);
        String _propvalueIdentity = BeanUtil.identity(_identity);

        if (prop.getAttribute() != null) {
            // The prefix test here uses BeanUtil.hasMyPrefix, while canSetProperty checks
            // startsWith("my").
            if (BeanUtil.hasMyPrefix(((SciElement)prop.getAttribute()).getName()))
            ((SciElement)prop.getAttribute()).setName("my" +_propertyName);
            else ((SciElement)prop.getAttribute()).setName(_propvalueIdentity);
        }

        if (prop.getIndexedGetter() != null) {
            ((SciElement)prop.getIndexedGetter()).setName("get" +_propertyName);
        }

        if (prop.getIndexedSetter() != null) {
            ((SciElement)prop.getIndexedSetter()).setName("set" +_propertyName);
        }

        if (prop.getGetter() != null) {
            if (prop.isBoundProperty()) ((SciElement)prop.getGetter()).setName("is" +_propertyName);
            else ((SciElement)prop.getGetter()).setName("get" +_propertyName);
            // The getter body is rewritten after renaming so it refers to the renamed field.
            prop.generateGetter();
        }

        if (prop.getSetter() != null) {
            ((SciElement)prop.getSetter()).setName("set" +_propertyName);
            // adapts parameter to fit to the changed attribute name (private field)
            String propertyType = ((SciVariable)BeanUtil.singleParameterOf(prop.getSetter())).getType().getCanonicalText();
            // renames parameter.
            ((SciFunction)prop.getSetter()).getParameterList().setText(propertyType +" "+_propvalueIdentity);
            prop.generateSetter();
        }
    }

}
