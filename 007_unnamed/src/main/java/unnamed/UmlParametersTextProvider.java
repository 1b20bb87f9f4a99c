/*
 * Renders an operation's parameter list in UML notation as the read-only "$umlParametersText"
 * property, walking the list's parameters and joining each name, type text and any initial value.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.together.service.sci.SciVariableEx;

public class UmlParametersTextProvider extends RwiPropertyProviderAdapter
{
    /**
     * Builds "name:type" for each parameter, adding "=value" when an initial value text exists,
     * and separates entries with commas and no spaces. For example, a of type int and b of type
     * double defaulting to 1.0 give "a:int,b:double=1.0", and an empty list gives "". The element
     * must be an OperationWrapper and each parameter a SciVariableEx, or the casts throw.
     */
    public String getProperty(RwiPropertyMap element) {
        final OperationWrapper p = (OperationWrapper)element;
        final SciParameterList list = ((SciFunction)p.getOperation()).getParameterList();
        final StringBuffer stringBuffer = new StringBuffer();
        boolean isFirst = true;
        final SciParameterEnumeration e = list.parameters();
        while (e.hasMoreElements()) {
            final SciParameter parameter = e.nextSciParameter();
            // The first parameter gets no leading comma, and isFirst is cleared after it.
            if (!isFirst) {
                stringBuffer.append(',');
            }
            else {
                isFirst = false;
            }
            stringBuffer.append(parameter.getName());
            stringBuffer.append(':');
            stringBuffer.append(parameter.getType().getText());
            final SciVariableEx varEx = (SciVariableEx)parameter;
            final String initText = varEx.getInitialValueText();
            if (initText != null) {
                stringBuffer.append('=');
                stringBuffer.append(initText);
            }
        }
        return stringBuffer.toString();
    }
    
    public String getPropertyName() {
        return "$umlParametersText";
    }
    
    public boolean isApplicable(RwiPropertyMap element) {
        return element instanceof OperationWrapper;
    }
    
    public boolean isPropertyReadable(RwiPropertyMap element) {
        return element instanceof OperationWrapper;
    }
    
    public static void register() {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new UmlParametersTextProvider());
    }
}
