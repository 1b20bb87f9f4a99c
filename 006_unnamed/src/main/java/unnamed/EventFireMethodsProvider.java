package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciMember;

/**
* <code>RwiPropertyProvider</code> which provides the property that represents whether fire methods for
* all the events of a listener class exist. The property is $eventFireMethods.
* This property is applicable for members corresponding to an event set.
* These members are AbstractEventSetMember.
*/

public class EventFireMethodsProvider extends RwiPropertyProviderAdapter {

    public final static String EVENT_FIRE_METHODS_PROPERTY = "$eventFireMethods";

    /**
    * Determines whether all existing fire methods of the event set can be found and deleted.
    *
    * @param member The member that could have the property.
    * @param value The desired value.
    * @return True if the property that this provider is dealing with can be set as determined above.
    */
    public boolean canSetProperty(RwiPropertyMap member, boolean value) {
        AbstractEventSetMember model = (AbstractEventSetMember) member;

        ((SciMember) model.getAddOperation()).getContainingClass();
        if (value) {
            // Setting true first deletes every existing fire method, so it needs the same
            // deletability as setting false.
            if (!canSetProperty(member, false)) return false;
        }
        else {
            RwiPropertyEnumeration fireMethods = model.properties(ExistingFireMethodsProvider.EXISTING_FIRE_METHODS_PROPERTY);
            while (fireMethods.hasMoreElements()) {
                RwiElement fireNext = RwiModelAccess.getModel().findElement(fireMethods.nextRwiProperty().getValue());
                // A fire method that cannot be found or deleted blocks the whole change.
                if (fireNext == null || ! fireNext.canDelete()) return false;
            }
        }
        return true;
    }

    /**
    * Returns $eventFireMethods.
    *
    * @return $eventFireMethods.
    */
    public String getPropertyName() {
        return EVENT_FIRE_METHODS_PROPERTY;
    }

    /**
    * Returns true if this event set has fire methods.
    *
    * @param member The member that could have this property.
    * @returns true If this event set has fire methods.
    */
    public boolean hasProperty(RwiPropertyMap member) {
        // True as soon as at least one matching fire method exists, not only when every event has
        // one.
        return member.hasProperty(ExistingFireMethodsProvider.EXISTING_FIRE_METHODS_PROPERTY);
    }

    /**
    * Tests whether this provider applies to the given member.
    *
    * @param member The member that could have this property.
    * @returns True if the member is AbstractEventSetMember; false otherwise.
    */
    public boolean isApplicable(RwiPropertyMap member) {
        return member instanceof AbstractEventSetMember;
    }

    /**
    * Returns true.
    *
    * @param member The member that could have this property.
    * @returns true.
    */
    public boolean isPropertyReadable(RwiPropertyMap member) {
        return true;
    }

    /**
    * @param member The member that could have this property.
    * @return true if the container of this member is not read only.
    */
    public boolean isPropertyWritable(RwiPropertyMap member) {
        RwiPropertyMap container = (RwiPropertyMap) ((RwiMember) member).getContainingNode();
        return ! container.hasProperty("$readOnly");
    }

    /**
    * Sets the value of this property. If valid value is true generates all event methods;
    * else delete all event methods.
    *
    * @param member The member for which the property value is set.
    * @param value The desired property value.
    */
    public void setProperty(RwiPropertyMap member, boolean value) {
        if (!canSetProperty(member, value)) return;
        AbstractEventSetMember model = (AbstractEventSetMember) member;
        SciContainer boundClass = ((SciMember) model.getAddOperation()).getContainingClass();

        if (value) {
            // deletes the existing fire methods
            setProperty(member, false);
            // names of the events of this event set
            RwiPropertyEnumeration whichEvents = model.properties(EventNamesProvider.EVENT_NAMES_PROPERTY);
            // creates corresponding fire method in the corresponding class
            SciAttribute listener = model.findListenerField();
            while (whichEvents.hasMoreElements()) {
                // One fire method is pasted into the class of the add operation for each event
                // name.
                boundClass.paste(BeanCodeGenerator.createFireOperation(model, whichEvents.nextRwiProperty().getValue(), listener), null, false);
            }
        }
        else {
            RwiPropertyEnumeration existingMethods = model.properties(ExistingFireMethodsProvider.EXISTING_FIRE_METHODS_PROPERTY);
            while (existingMethods.hasMoreElements()) {
                RwiElement fireNext = RwiModelAccess.getModel().findElement(existingMethods.nextRwiProperty().getValue());
                // Methods that can no longer be found are skipped.
                if (fireNext != null) fireNext.delete();
            }
        }
    }

}
