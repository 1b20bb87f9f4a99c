package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

import java.util.HashSet;
import java.util.Vector;

public class ExistingFireMethodsProvider extends RwiPropertyProviderAdapter {

    /**
     * The misspelled property name is the lookup key used by other providers and must stay as
     * written.
     */
    public final static String EXISTING_FIRE_METHODS_PROPERTY = "$exisitingFireMethods";
    public final static EmptyPropertyEnumeration EMPTY_ENUMERATION = new EmptyPropertyEnumeration();

    /**
    * The property name.
    *
    * @return the "$exisitingFireMethods" String literal.
    */

    public String getPropertyName() {
        return EXISTING_FIRE_METHODS_PROPERTY;
    }

    /**
    * Tells whether the RwiPropertyMap has the property with getPropertyName().
    *
    * @param member The member that could have the property.
    *
    * @returns True if there exists at least one fire method for this event set.
    */
    public boolean hasProperty(RwiPropertyMap member) {
        // Computes the whole enumeration just to test for emptiness, so a set with no matching
        // fire method reports no property.
        return properties(member).hasMoreElements();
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
    * Always true! The property is readable!
    *
    * @param member The member that exposes the propety.
    *
    * @return true
    */
    public boolean isPropertyReadable(RwiPropertyMap member) {
        return true;
    }

    /**
    * Always false! The property is not writable!
    *
    * @param member The member that exposes this property.
    *
    * @return false
    */
    public boolean isPropertyWritable(RwiPropertyMap member) {
        return false;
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

        AbstractEventSetMember model = (AbstractEventSetMember) member;
        SciClass boundingClass = ((SciMember) model.getAddOperation()).getContainingClass();

        if (boundingClass != null) {
            SciOperation next;
            // the event names of this event set
            RwiPropertyEnumeration whichEvents = model.properties(EventNamesProvider.EVENT_NAMES_PROPERTY);
            // names of the fire method corresponding to the event names
            HashSet fireMethodNames = new HashSet();
            while (whichEvents.hasMoreElements()) {
                fireMethodNames.add("fire"+ BeanUtil.capitalize(whichEvents.nextRwiProperty().getValue()));
            }

            SciOperationEnumeration operations = boundingClass.operations();
            Vector list = new Vector();
            while (operations.hasMoreElements()) {
                next = operations.nextSciOperation();
                // corresponds the operation name with the name of a fire method
                if (fireMethodNames.contains(((SciElement)next).getName()) &&
                !next.hasProperty(5) &&
                "void".equals(((SciObject)(((SciFunction)next).getReturnType())).getText()) &&
                BeanUtil.singleParameterOf(next) != null &&
                ((SciReference)(BeanUtil.singleParameterOf(next).getType())).getReferencedElement() != null &&
                ((SciReference)(BeanUtil.singleParameterOf(next).getType())).getReferencedElement().equals(model.getListenerClass())
                ) {
                    // Unique names are stored so callers can find each method again through the
                    // model.
                    list.add(((SciElement)next).getUniqueName());
                }
            }

            return new PropertyNameEnumeration(getPropertyName(), list.elements() );
        }
        else return EMPTY_ENUMERATION;

    }

}
