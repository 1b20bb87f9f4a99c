/*
 * Reads and writes an operation's whole parameter list as one text through the list's getText,
 * canSetText and setText, as the "$parametersText" property. Each method first requires an
 * OperationWrapper and otherwise returns null, false or nothing.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciObject;

public class ParametersTextProvider extends RwiPropertyProviderAdapter
{
    /**
     * Whether the text can be set is left to the parameter list's own check.
     */
    public boolean canSetProperty(RwiPropertyMap element, String value) {
        if (!isApplicable(element)) {
            return false;
        }
        final OperationWrapper p = (OperationWrapper)element;
        return ((SciFunction)p.getOperation()).getParameterList().canSetText(value);
    }
    
    public String getProperty(RwiPropertyMap element) {
        if (!isApplicable(element)) {
            return null;
        }
        final OperationWrapper p = (OperationWrapper)element;
        return ((SciFunction)p.getOperation()).getParameterList().getText();
    }
    
    public String getPropertyName() {
        return "$parametersText";
    }
    
    public boolean isApplicable(RwiPropertyMap element) {
        return element instanceof OperationWrapper;
    }
    
    public boolean isPropertyReadable(RwiPropertyMap element) {
        return element instanceof OperationWrapper;
    }
    
    /**
     * Only the operation's read-only flag governs writability; the text itself is judged by
     * canSetProperty.
     */
    public boolean isPropertyWritable(RwiPropertyMap element) {
        if (!isApplicable(element)) {
            return false;
        }
        final OperationWrapper p = (OperationWrapper)element;
        return !((SciObject)p.getOperation()).isReadOnly();
    }
    
    public static void register() {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ParametersTextProvider());
    }
    
    /**
     * The text is applied directly, without calling canSetText or consulting the read-only state;
     * those checks are separate calls.
     */
    public void setProperty(RwiPropertyMap element, String value) {
        if (!isApplicable(element)) {
            return;
        }
        final OperationWrapper p = (OperationWrapper)element;
        ((SciFunction)p.getOperation()).getParameterList().setText(value);
    }
}
