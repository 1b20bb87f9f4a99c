package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;

/**
* The <code>RwiPropertyProvider</code> provides a property that represents whether the add
* operation of an EventListener throws a <code>java.util.TooManyListenersException</code>.
* The property belongs to RwiMembers that correspond to an event set: AbstractEventSetMember.
*/
public class EventSetUnicastProvider extends RwiPropertyProviderAdapter {

    public final static String EVENT_SET_UNICAST_PROPERTY= "$eventSetUnicast";
    public final static String TOO_MANY_LISTENERS_EXCEPTION = "java.util.TooManyListenersException";

    /**
    * Specifies two things: (1) whether the unicast property can be set on this target, and
    * (2) whether a given value would be acceptable. For true the exception must be addable to
    * the throws clause of the add operation; for false the existing throw specifier must be
    * deletable.
    *
    * @param member The member that exposes the propety.
    * @param value The desired property value to accept.
    * @return True if the property can be set to the specified value, as specified above.
    *
    */
    public boolean canSetProperty(RwiPropertyMap member, boolean value) {
        // Asking for the current state is always acceptable, since setProperty then does nothing.
        if (hasProperty(member) == value) return true;

        AbstractEventSetMember eventSet = (AbstractEventSetMember) member;
        // the add operation (container)
        SciOperation add = eventSet.getAddOperation();
        // adding the exception to the add operation
        if (value) {
            // Turning unicast on needs the exception to be addable to the add operation's throws
            // clause.
            if (!JavaBeanHelper.canAddThrows(add, TOO_MANY_LISTENERS_EXCEPTION))
                    return false;
        }

        //removing the corresponding exception of the add operation
        else {
            // Turning it off needs an existing throw specifier that can be deleted.
            if (JavaBeanHelper.findThrowSpecifier(add, TOO_MANY_LISTENERS_EXCEPTION) == null)
                    return false;
            if ( !((SciObject)JavaBeanHelper.findThrowSpecifier(add, TOO_MANY_LISTENERS_EXCEPTION)).canDelete() )
                    return false;
        }
        return true;
    }

    /**
    * Property name.
    *
    * @return "$eventSetUnicast" String literal.
    */
    public String getPropertyName() {
        return EVENT_SET_UNICAST_PROPERTY;
    }

    /*
    * Tells whether the RwiPropertyMap has the property with getPropertyName().
    *
    * @param member The member that could have the property.
    * @return True is there is a TooManyListenersException associated with the add
    * operation; false otherwise.
    */
    public boolean hasProperty(RwiPropertyMap member) {
        AbstractEventSetMember model = (AbstractEventSetMember) member;
        SciOperation addOp = model.getAddOperation();
        // Unicast is inferred purely from whether the add operation declares the exception.
        return JavaBeanHelper.findThrowSpecifier(addOp, TOO_MANY_LISTENERS_EXCEPTION) != null;
    }

    /**
    * Returns true if the member corresponds to an event set as property source target.
    *
    * @param member The member that could have the property.
    *
    * @returns True if the member is AbstractEventSetMember.
    */
    public boolean isApplicable(RwiPropertyMap member) {
        return member instanceof AbstractEventSetMember;
    }

    /**
    * Returns always true; the property is readable.
    *
    * @param member The member that exposes this property.
    *
    * @return True
    */
    public boolean isPropertyReadable(RwiPropertyMap member) {
        return true;
    }

    /**
    * Returns true if the container of this method is not read only.
    *
    * @param member The member that exposes this property.
    * @return true if the container of this member is not read only.
    */
    public boolean isPropertyWritable(RwiPropertyMap member) {
        RwiPropertyMap container = (RwiPropertyMap) ((RwiMember) member).getContainingNode();
        return ! container.hasProperty("$readOnly");
    }

    /**
    * Adds or removes this ThrowSpecifier depending on the value of the Boolean property.
    *
    * @param member The member that exposes this property.
    * @param value The property value, true or false for the Boolean property.
    */
    public void setProperty(RwiPropertyMap member, boolean value) {
        if (!canSetProperty(member, value )) return;

        // the value is equal
        if (hasProperty(member) == value ) return;

        AbstractEventSetMember eventSet = (AbstractEventSetMember) member;

        // the add operation (container)
        SciOperation add = eventSet.getAddOperation();
        // The listener field is looked up before the change so that it can be deleted afterwards
        // if it is no longer used.
        SciAttribute old = eventSet.findListenerField();

        if (value) JavaBeanHelper.addThrows(add, TOO_MANY_LISTENERS_EXCEPTION);
        else ((SciObject)JavaBeanHelper.findThrowSpecifier(add, TOO_MANY_LISTENERS_EXCEPTION)).delete();

        // Looked up again because the throws change may make a different field the listener field;
        // if none exists one is created for the new mode.
        SciAttribute field = eventSet.findListenerField();

        // The add and remove bodies are rewritten to use the field chosen for the new mode.
        if (field == null) field = eventSet.createListenerField(value);
        // changing the implementation of the add and remove methods
        eventSet.setListenerBodies(field);

        // deletes the old field if there exist no more references
        if (old == null || BeanUtil.hasReferencesIn(((SciMember) add).getContainingClass(), old)) return;
        ((SciObject)old).delete();
    }

}
