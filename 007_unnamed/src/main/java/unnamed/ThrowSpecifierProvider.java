/*
 * Exposes an operation's throw specifiers as the enumerated "$throw" property. Existing specifiers
 * are listed through ThrowPropertyEnumeration. A new one is built by the language factory, given
 * the throw text as its reference text, and pasted into the operation's throw list. canAddProperty
 * repeats the construction but stops at canPaste. Single values cannot be set, only added.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciThrowSpecifier;

public class ThrowSpecifierProvider extends EnumeratedPropertyProvider
{
    /**
     * A null text, or one the specifier rejects, gives null before anything touches the throw
     * list. The object returned by paste, not the built one, is wrapped in a ThrowProperty.
     */
    public RwiProperty addProperty(final RwiPropertyMap element, final String throwText) {
        if (!(element instanceof OperationWrapper)) {
            return null;
        }
        if (throwText == null) {
            return null;
        }
        final SciOperation operation = ((OperationWrapper)element).getOperation();
        final SciContainer throwList = ((SciFunction)operation).getThrowList();
        final SciFactory factory = SciModelAccess.getModel().getFactory(((SciObject)operation).getLanguage());
        // The specifier is created detached. It is treated as a SciReference to set its text and
        // as a SciObject to paste it.
        final SciReference throwSpecifier = (SciReference)factory.newThrowSpecifier();
        if (!throwSpecifier.canSetReferenceText(throwText)) {
            return null;
        }
        throwSpecifier.setReferenceText(throwText);
        final SciThrowSpecifier throwSpecifier2 = (SciThrowSpecifier)throwList.paste((SciObject)throwSpecifier, null, false);
        if (throwSpecifier2 == null) {
            return null;
        }
        return new ThrowProperty(throwSpecifier2, operation);
    }
    
    /**
     * Mirrors addProperty up to the paste. The reference text is set on a throwaway specifier
     * first, so canPaste judges the specifier as it would actually be added.
     */
    public boolean canAddProperty(final RwiPropertyMap element, final String throwText) {
        if (!(element instanceof OperationWrapper)) {
            return false;
        }
        if (throwText == null) {
            return false;
        }
        final SciOperation operation = ((OperationWrapper)element).getOperation();
        final SciContainer throwList = ((SciFunction)operation).getThrowList();
        final SciFactory factory = SciModelAccess.getModel().getFactory(((SciObject)operation).getLanguage());
        final SciReference throwSpecifier = (SciReference)factory.newThrowSpecifier();
        if (!throwSpecifier.canSetReferenceText(throwText)) {
            return false;
        }
        throwSpecifier.setReferenceText(throwText);
        return throwList.canPaste((SciObject)throwSpecifier, null, false);
    }
    
    /**
     * Setting is refused in both forms and both setProperty overloads are empty; throw specifiers
     * are only added.
     */
    public boolean canSetProperty(RwiPropertyMap element, String value) {
        return false;
    }
    
    public boolean canSetProperty(RwiPropertyMap element, boolean value) {
        return false;
    }
    
    public String getPropertyName() {
        return "$throw";
    }
    
    public boolean isApplicable(RwiPropertyMap element) {
        return element instanceof OperationWrapper;
    }
    
    /**
     * Readable on any element; elements other than operations simply enumerate nothing.
     */
    public boolean isPropertyReadable(RwiPropertyMap element) {
        return true;
    }
    
    /**
     * Adding is allowed only on operations that are not read-only.
     */
    public boolean isPropertyWritable(RwiPropertyMap element) {
        if (!(element instanceof OperationWrapper)) {
            return false;
        }
        final OperationWrapper operationWrapper = (OperationWrapper)element;
        return !operationWrapper.getOperation().isReadOnly();
    }
    
    /**
     * The shared empty enumeration keeps hasProperty false for other elements instead of returning
     * null.
     */
    public RwiPropertyEnumeration properties(final RwiPropertyMap element) {
        if (!(element instanceof OperationWrapper)) {
            return EmptyPropertyEnumeration.getInstance();
        }
        final OperationWrapper operationWrapper = (OperationWrapper)element;
        return new ThrowPropertyEnumeration(operationWrapper.getOperation());
    }
    
    public static void register() {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ThrowSpecifierProvider());
    }
    
    public void setProperty(RwiPropertyMap element, String value) {
    }
    
    public void setProperty(RwiPropertyMap element, boolean value) {
    }
}
