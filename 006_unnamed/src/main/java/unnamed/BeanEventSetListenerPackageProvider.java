package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciVariable;

/**
* The <code>RwiPropertyProvider</code> provides the quailified class name without the
* class name. The type is the package name of an EventSet listener class.
*/
public class BeanEventSetListenerPackageProvider extends RwiPropertyProviderAdapter {

    public final static String BEAN_EVENT_SET_LISTENER_PACKAGE_PROPERTY= "$beanEventSetListenerPackage";

    /**
    * Specifies two things: (1) whether the listener package can be set on this target, and
    *  (2) whether a given value would be acceptable. The value can be set only if the
    * package.classname string, where the class name is the listener class name, can be set
    * as the reference text of the parameter type of both the add and the remove method.
    * Empty or null String isn't acceptable
    *
    * @param member The member that exposes the propety.
    * @param value The desired property value to accept.
    * @return True if the property can be set to the specified value, as specified above.
    */
    public boolean canSetProperty(RwiPropertyMap member, String value) {
        // A blank or whitespace only value is rejected before any model lookup.
        if (value == null || value.trim().equals("")) return false;

        AbstractEventSetMember eventSet = (AbstractEventSetMember) member;

        // read event set name property
        String membName = member.getProperty("$name");
        // determine listener name
        String firstChar = String.valueOf(Character.toUpperCase(membName.charAt(0)));
        String nameBody = membName.substring(1, membName.length());
        String listenerName= firstChar+ nameBody+ "Listener";

        // add operation
        SciOperation add = eventSet.getAddOperation();
        // parameter of type SciVariable
        SciVariable param = BeanUtil.singleParameterOf(add);
        // referencing type of the parameter of the add operation
        SciReference refType = (SciReference)param.getType();
        // can parameter type be set to value?
        if ( !refType.canSetReferenceText(value+ "."+ listenerName)) return false;

        // remove operation
        SciOperation removeOp = eventSet.getRemoveOperation();
        // parameter of type SciVariable
        SciVariable removeParam = BeanUtil.singleParameterOf(removeOp);
        // referencing type of the parameter of the remove operation
        SciReference removeRefType = (SciReference)removeParam.getType();
        // can parameter type be set to value?
        if ( !removeRefType.canSetReferenceText(value+ "."+ listenerName)) return false;

        return true;
    }

    /**
    * Returns the package name of the add operation's parameter.
    *
    * @param member The member that returns the property.
    * @return A package name without the class name as String value.
    */
    public String getProperty(RwiPropertyMap member) {
        AbstractEventSetMember eventSet = (AbstractEventSetMember) member;
        SciOperation add = eventSet.getAddOperation();
        SciVariable param = BeanUtil.singleParameterOf(add);
        // Only the add operation is consulted; the remove parameter is assumed to carry the same
        // type.
        SciReference refType = (SciReference)param.getType();
        SciElement type = refType.getReferencedElement();
        String qualifiedName= null;
        // An unresolved type has no referenced element, so its raw reference text is used instead
        // of a qualified name.
        if (type == null) // unresolved type
            qualifiedName = ((SciObject)param.getType()).getText();
        else qualifiedName = type.getQualifiedName();

        // A name with no dot is in the default package, giving "". For
        // "java.awt.event.ActionListener" the result is "java.awt.event".
        if (qualifiedName.lastIndexOf(".") == -1) return "";
        int index = qualifiedName.lastIndexOf(".");
        return qualifiedName.substring(0, index);
    }

    /**
    * Returns the name of this property.
    *
    * @return The name of this property.
    */
    public String getPropertyName() {
        return BEAN_EVENT_SET_LISTENER_PACKAGE_PROPERTY;
    }

    /**
    * Returns true if the member is an event set; false otherwise.
    *
    * @param member The member that could have this property.
    * @return True if the member is an AbstractEventSetMember; false otherwise.
    */
    public boolean isApplicable(RwiPropertyMap member) {
        return member instanceof AbstractEventSetMember;
    }

    /**
    * Returns always true. The property is readable by this provider.
    *
    * @param member The member that exposes the propety.
    * @return true
    */
    public boolean isPropertyReadable(RwiPropertyMap member) {
        return true;
    }

    /**
    * Returns true if the container of this member is not read only.
    *
    * @param member The member that exposes this property.
    * @return true if the container of this member is not read only.
    */
    public boolean isPropertyWritable(RwiPropertyMap member) {
        RwiPropertyMap container = (RwiPropertyMap) ((RwiMember) member).getContainingNode();
        // Writable only while the container has no $readOnly property at all, whatever its value.
        return ! container.hasProperty("$readOnly");
    }

    /**
    * Sets the package name. The package name must be valid (@see canSetProperty(RwiPropertyMap, String)
    * otherwise property remains unchanged.
    *
    * @param member The member that exposes the property.
    * @param value The value of the property (a valid pakage name)
    */
    public void setProperty(RwiPropertyMap member, String value) {
        // Validation runs first so both parameter types are changed together or not at all.
        if (!canSetProperty(member, value)) return;

        AbstractEventSetMember eventSet = (AbstractEventSetMember) member;

        // read event set name property
        String membName = member.getProperty("$name");
        // determine listener name
        String firstChar = String.valueOf(Character.toUpperCase(membName.charAt(0)));
        String nameBody = membName.substring(1, membName.length());
        String listenerName= firstChar+ nameBody+ "Listener";

        // add operation
        SciOperation add = eventSet.getAddOperation();
        // parameter of type SciVariable
        SciVariable param = BeanUtil.singleParameterOf(add);
        // referencing type of the parameter of the add operation
        SciReference refType = (SciReference)param.getType();
        // change type of the parameter of the add operation
        refType.setReferenceText(value+ "."+ listenerName);

        // remove operation
        SciOperation removeOp = eventSet.getRemoveOperation();
        // parameter of type SciVariable
        SciVariable removeParam = BeanUtil.singleParameterOf(removeOp);
        // referencing type of the parameter of the remove operation
        SciReference removeRefType = (SciReference)removeParam.getType();
        // change type of the paramater of the remove method
        removeRefType.setReferenceText(value+ "."+ listenerName);

    }

}
