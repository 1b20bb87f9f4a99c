package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

import java.util.Vector;

/**
* The <code>RwiPropertyProvider</code> provides a list of the names of firable events.
*
* The property is not writable. The list of firable events is determined by the listener
* class of an event set.
*
* For enumeration (that provided by this provider) all methods of the listener
* class are examined. A method that meets one of these rules will not be included in the enumeration:
* <ul>
* <li>the method does not have the Sci property 1
* <li>the return type of this method is not void
* <li>the method does not have a single parameter as input
* <li>the parameter type name of the method does not end with "Event"
* </ul>
*/
public class EventNamesProvider extends RwiPropertyProviderAdapter {

    public final static String EVENT_NAMES_PROPERTY= "$eventNames";
    /**
     * Shared immutable result returned when the listener class is unknown, so callers never get
     * null.
     */
    public final static EmptyPropertyEnumeration EMPTY_ENUMERATION = new EmptyPropertyEnumeration();

    /**
    * The property name.
    *
    * @return The "$eventNames" String literal.
    */
    public String getPropertyName() {
        return EVENT_NAMES_PROPERTY;
    }

    /**
    * Returns true if the member is an AbstractEventSetMember.
    *
    * @param member The member that could have the property.
    *
    * @returns True if the member is AbstractEventSetMember.
    */
    public boolean isApplicable(RwiPropertyMap member) {
        return member instanceof AbstractEventSetMember;
    }

    /**
    * Returns true if the operation has the Sci property 1, a return type void and a single
    * parameter whose type name ends with "Event".
    *
    * @param member The operation to examine.
    * @return true if the operation meets the rules above.
    */
    private boolean isEventMethod(SciOperation member ) {
        if (! member.hasProperty(1) ) return false;
        // The return type is compared by its source text, so only the literal "void" matches.
        if ( !"void".equals(((SciObject)member.getReturnType()).getText()) ) return false;
        SciVariable param = BeanUtil.singleParameterOf(member);
        // Methods with zero or several parameters yield null here and are skipped.
        if ( param == null ) return false;
        // the type of the single input parameter has not the suffix 'Event'
        if ( !((SciObject)param.getType()).getText().endsWith("Event") ) return false;
        return true;
    }

    /**
    * Always false! The property is not writable.
    *
    * @param member The member that exposes this property.
    * @return false
    */
    public boolean isPropertyWritable(RwiPropertyMap member) {
        return false;
    }

    /**
    * @return true
    */
    public boolean isPropertyReadable(RwiPropertyMap member) {
        return true;
    }

    /**
    * Returns an enumeration of property names. Method may return an empty enumeration if property name
    * cannot be determined for given member.
    *
    * @param member Rwi property map for witch should be returned members of the enumeration. Member
    * cannot be null.
    *
    * @return An enumeration of property names. Returned enumeration cannot be null.
    */

    public RwiPropertyEnumeration properties(RwiPropertyMap member) {
        AbstractEventSetMember model = ((AbstractEventSetMember) member);
        // Without a listener class there is nothing to examine and the empty enumeration is
        // returned.
        SciClass listenerClass = model.getEventClass();

        if (listenerClass != null) {
            SciOperation next;
            // the owner of all methods of the EventListener interface
            SciOperationEnumeration search = listenerClass.operations();
            Vector list = new Vector();
            while (search.hasMoreElements()) {
                next = search.nextSciOperation();
                // Only the simple method name is collected; overloads with the same name appear
                // once per matching operation.
                if (isEventMethod(next)) list.addElement(((SciElement)next).getName());
            }
            return new PropertyNameEnumeration(getPropertyName(), list.elements() );
        }
        else return EMPTY_ENUMERATION;
    }

}
