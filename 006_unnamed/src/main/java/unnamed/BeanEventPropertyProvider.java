/*
 * Supplies the $beanEvent property for event-set members: the names of operations that look like
 * event handlers on the type taken by the member's add operation. isApplicable limits it to
 * AbstractEventSetMember elements, which properties then casts to without a check.
 * isListenerSetter filters each operation of the resolved type, and the matches are wrapped in a
 * PropertyNameEnumeration under this property's name.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

import java.util.Enumeration;
import java.util.Vector;

/*
 * This class provides the $beanEvent extended property to AbstractEventSetMember
 * elements in the OpenTool API.
 */
public class BeanEventPropertyProvider extends RwiPropertyProviderAdapter {

    // property key
    public final static String BEAN_EVENT_KEY = "$beanEvent";

    public String getPropertyName() {
        return BEAN_EVENT_KEY;
    }
    public boolean isApplicable(RwiPropertyMap elem) {
        return  (elem instanceof AbstractEventSetMember);
    }
    /**
     * An operation qualifies only if it has property 1, its return type's text is exactly void,
     * BeanUtil.singleParameterOf gives a parameter, and that parameter's type text ends with
     * Event; e.g. void fired(ChangeEvent e) passes, int fired(ChangeEvent e) fails.
     */
    private boolean isListenerSetter(SciOperation op) {

	if (op.hasProperty(1)==false)
		return false;
	if (! "void".equals(
		((SciObject) ((SciFunction)op).getReturnType()).getText())
	   )
		return false;
	SciVariable var = BeanUtil.singleParameterOf(op);
	if (var == null)
		return false;
	String dummy = ((SciObject) var.getType()).getText();
	if (! dummy.endsWith("Event"))
		return false;
	return true;
    }
    public boolean isPropertyReadable(RwiPropertyMap elem) {
        return true;
    }
    
    public RwiPropertyEnumeration properties(RwiPropertyMap elem) {
	AbstractEventSetMember eventSetElem = (AbstractEventSetMember) elem;

        Vector goodMethodNames = new Vector();
        // Assumes the add operation has a single parameter whose type is a reference; that
        // reference is resolved to find the type to scan.
        SciReference ty = (SciReference)
	     ((SciVariable) BeanUtil.singleParameterOf(eventSetElem.getAddOperation()))
                                .getType();
        SciElement beanIface = ty.getReferencedElement();
	// An unresolved type yields an empty enumeration rather than an error.
	if (beanIface == null) {
            return new PropertyNameEnumeration(getPropertyName(),goodMethodNames.elements());
        }
        SciOperationEnumeration e = ((SciClass) beanIface).operations();
        
        while (e.hasMoreElements()) {
            SciOperation op = e.nextSciOperation();
            if ( isListenerSetter(op))
                goodMethodNames.addElement(op.getName());            
        }
        Enumeration specifiedNames = goodMethodNames.elements();
        return new PropertyNameEnumeration(getPropertyName(),specifiedNames);
    }
}
// end of BeanEventPropertyProvider.java
