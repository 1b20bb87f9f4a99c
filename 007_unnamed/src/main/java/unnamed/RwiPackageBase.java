/*
 * Abstract base for package and node wrappers over a code element. Paste and canPaste both ask the
 * registered paste providers in order; the first one whose isApplicable accepts this container and
 * the pasted element decides. The subclass's default methods run only when no provider applies.
 * The typeId is taken once per class from ConstantsUtil when the class loads.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiContainerEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;
import com.cyrenia.together.impl.rwi.extension.RwiExtensionManagerImpl;
import com.cyrenia.together.service.rwi.RwiContainerEx;
import com.cyrenia.together.service.rwi.extension.RwiPasteProvider;

import java.util.Vector;

abstract public class RwiPackageBase extends ElementWrapper implements RwiContainerEx {

    public RwiPackageBase() {
    }

    /** The package or node is over the given code element (getValue()). */
    public RwiPackageBase(Object value) {
        super(value);
    }

    public int getModelKind() {
        return typeId;
    }

    public boolean canPaste(RwiElement element, RwiElement element1, boolean flag) {
        Vector providers = RwiExtensionManagerImpl.getPasteProviders();
        for (int i = 0; i < providers.size(); ++i) {
            RwiPasteProvider provider = (RwiPasteProvider)providers.elementAt(i);
            // Providers that don't apply are skipped; an applicable provider's answer is returned
            // even when false, so later providers and canPasteDefault are never asked.
            if (!provider.isApplicable(this, element)) {
                continue;
            }
            return provider.canPaste(this, element, element1, flag);
        }

        return this.canPasteDefault(element, element1, flag);
    }

    abstract public boolean canPasteDefault(RwiElement element, RwiElement element1, boolean flag);
    abstract public RwiContainerEnumeration getContainedElements();

    abstract public RwiElementEnumeration elements();

    abstract public RwiPackage getContainingPackage();

    public static int getDefaultTypeId() {
        return typeId;
    }

    public RwiElement paste(RwiElement element, RwiElement element1, boolean flag) {
        Vector providers = RwiExtensionManagerImpl.getPasteProviders();
        for (int i = 0; i < providers.size(); ++i) {
            RwiPasteProvider provider = (RwiPasteProvider)providers.elementAt(i);
            if (!provider.isApplicable(this, element)) {
                continue;
            }
            // The first applicable provider's result is returned as is, even null; pasteDefault is
            // not tried as a fallback.
            return provider.paste(this, element, element1, flag);
        }

        return pasteDefault(element, element1, flag);
    }

    abstract public RwiElement pasteDefault(RwiElement element, RwiElement element1, boolean flag);


    /**
     * Static, so getModelKind and getDefaultTypeId both return this single value for every
     * instance.
     */
    public static int typeId = ConstantsUtil.next();

}
