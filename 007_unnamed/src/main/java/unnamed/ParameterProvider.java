/*
 * Exposes an operation's parameters as the enumerated "$parameter" property. Existing parameters
 * are listed through ParameterPropertyEnumeration. A new parameter is built for the operation's
 * language and pasted into the operation's parameter list. canAddProperty runs the same
 * construction but only asks whether the paste would be accepted. Individual values cannot be set;
 * changes go through adding.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;

public class ParameterProvider extends EnumeratedPropertyProvider
{
    /**
     * A null parameterType gives a default parameter from the language's plain factory; otherwise
     * the generic factory builds one of the named type, and a factory exception yields null. The
     * pasted result is wrapped together with its operation.
     */
    public RwiProperty addProperty(RwiPropertyMap element, String parameterType) {
        if (!(element instanceof OperationWrapper)) {
            return null;
        }
        final SciOperation op = ((OperationWrapper)element).getOperation();
        final SciContainer parameterList = ((SciFunction)op).getParameterList();
        SciParameter param = null;
        if (parameterType == null) {
            final SciFactory factory = SciModelAccess.getModel().getFactory(((SciObject)op).getLanguage());
            param = factory.newParameter();
        }
        else {
            try {
                final SciGenericFactory factory2 = SciModelAccess.getModel().getGenericFactory(((SciObject)op).getLanguage());
                param = factory2.newParameter(parameterType);
            }
            catch (SciGenericFactoryException e) {
                return null;
            }
        }
        // The value returned by paste replaces the built parameter; null means the list refused
        // it.
        param = (SciParameter)parameterList.paste((SciObject)param, null, false);
        if (param == null) {
            return null;
        }
        return new ParameterProperty(param, op);
    }
    
    /**
     * Builds a throwaway parameter exactly as addProperty does and asks canPaste, so the answer
     * matches what addProperty would attempt. The parameter is never pasted.
     */
    public boolean canAddProperty(RwiPropertyMap element, String parameterType) {
        if (!(element instanceof OperationWrapper)) {
            return false;
        }
        final SciOperation op = ((OperationWrapper)element).getOperation();
        final SciContainer parameterList = ((SciFunction)op).getParameterList();
        SciParameter param = null;
        if (parameterType == null) {
            final SciFactory factory = SciModelAccess.getModel().getFactory(((SciObject)op).getLanguage());
            param = factory.newParameter();
        }
        else {
            try {
                final SciGenericFactory factory2 = SciModelAccess.getModel().getGenericFactory(((SciObject)op).getLanguage());
                param = factory2.newParameter(parameterType);
            }
            catch (SciGenericFactoryException e) {
                return false;
            }
        }
        return parameterList.canPaste((SciObject)param, null, false);
    }
    
    /**
     * Both setter checks return false and both setProperty overloads do nothing, so parameters
     * change only through addProperty.
     */
    public boolean canSetProperty(RwiPropertyMap element, String value) {
        return false;
    }
    
    public boolean canSetProperty(RwiPropertyMap element, boolean value) {
        return false;
    }
    
    public String getPropertyName() {
        return "$parameter";
    }
    
    public boolean isApplicable(RwiPropertyMap element) {
        return element instanceof OperationWrapper;
    }
    
    /**
     * Readable for every element. For elements other than operations, properties yields an empty
     * enumeration, so the property simply has no values.
     */
    public boolean isPropertyReadable(RwiPropertyMap element) {
        return true;
    }
    
    /**
     * Writable means parameters can be added, which requires that the operation is not read-only.
     */
    public boolean isPropertyWritable(RwiPropertyMap element) {
        if (!(element instanceof OperationWrapper)) {
            return false;
        }
        final OperationWrapper operationWrapper = (OperationWrapper)element;
        return !operationWrapper.getOperation().isReadOnly();
    }
    
    /**
     * Returning the shared empty enumeration rather than null keeps hasProperty false while still
     * giving callers something to iterate.
     */
    public RwiPropertyEnumeration properties(RwiPropertyMap element) {
        if (!(element instanceof OperationWrapper)) {
            return EmptyPropertyEnumeration.getInstance();
        }
        final OperationWrapper operationWrapper = (OperationWrapper)element;
        return new ParameterPropertyEnumeration(operationWrapper.getOperation());
    }
    
    public static void register() {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ParameterProvider());
    }
    
    public void setProperty(RwiPropertyMap element, String value) {
    }
    
    public void setProperty(RwiPropertyMap element, boolean value) {
    }
}
