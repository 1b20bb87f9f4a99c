/*
 * Handles cut, delete and paste for ER attributes that carry a "foreignLink" property.
 * isApplicable restricts the provider to members whose "$shapeType" is "erAttribute" and which
 * have that property. canCut and canDelete refuse with an error message. Paste uses the
 * container's default paste and then clears the link on the new element. registerSelf installs a
 * single instance as paste, delete and cut provider.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.RwiContainerEx;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.extension.RwiCutProvider;
import com.cyrenia.together.service.rwi.extension.RwiDeleteProvider;
import com.cyrenia.together.service.rwi.extension.RwiExtensionManagerEx;
import com.cyrenia.together.service.rwi.extension.RwiPasteProvider;

public class AttributeEdit implements RwiCutProvider, RwiDeleteProvider,
        RwiPasteProvider {
    public boolean canCut(RwiElement rwiElement) {
        // Records an IDE error message and then refuses the cut. The text is the same as the one
        // used for delete.
        IdeAccess.setErrorMessageInfo("Cannot delete foreign key element");
        return false;
    }

    public boolean canDelete(RwiElement rwiElement) {
        IdeAccess.setErrorMessageInfo("Cannot delete foreign key element");
        return false;
    }

    public boolean canPaste(RwiContainer rwiContainer,
                            RwiElement sourceContainer, RwiElement sourceRwiElement,
                            boolean before) {
        // Whether a paste is allowed is left to the container's default rule.
        return ((RwiContainerEx) rwiContainer).canPasteDefault(
                sourceContainer, sourceRwiElement, before);
    }

    public RwiElement cut(RwiElement rwiElement) {
        // Delegates to the element's default cut without any handling specific to attributes.
        return ((RwiElementEx) rwiElement).cutDefault();
    }

    public void delete(RwiElement rwiElement) {
        ((RwiElementEx) rwiElement).deleteDefault();
    }

    public boolean isApplicable(RwiContainer container, RwiElement rwiElement) {
        // The container plays no part; only the element decides applicability.
        return isApplicable(rwiElement);
    }

    public boolean isApplicable(RwiElement rwiElement) {
        return rwiElement instanceof RwiMember
                && "erAttribute".equals(((RwiPropertyMap) rwiElement)
                .getProperty("$shapeType"))
                && ((RwiPropertyMap) rwiElement).hasProperty("foreignLink");
    }

    public RwiElement paste(RwiContainer rwiContainer,
                            RwiElement sourceContainer, RwiElement sourceRwiElement, boolean before) {
        // The default paste runs first. Then "foreignLink" and "referencedAttribute" are cleared
        // on the copy. After that its name, logical type, size, digits and physical type are set
        // explicitly, with each value read from sourceContainer rather than from sourceRwiElement.
        RwiElement pasteResult = ((RwiContainerEx) rwiContainer).pasteDefault(
                sourceContainer, sourceRwiElement, before);
        ((RwiPropertyMap) pasteResult).setProperty("foreignLink",
                null);
        ((RwiPropertyMap) pasteResult)
                .setProperty("referencedAttribute", null);
        ((RwiPropertyMap) pasteResult).setProperty("$name",
                ((RwiPropertyMap) sourceContainer).getProperty("$name"));
        ((RwiPropertyMap) pasteResult).setProperty("rdbLogicalType",
                ((RwiPropertyMap) sourceContainer)
                        .getProperty("rdbLogicalType"));
        ((RwiPropertyMap) pasteResult).setProperty("rdbSize",
                ((RwiPropertyMap) sourceContainer).getProperty("rdbSize"));
        ((RwiPropertyMap) pasteResult).setProperty("rdbDigits",
                ((RwiPropertyMap) sourceContainer).getProperty("rdbDigits"));
        ((RwiPropertyMap) pasteResult).setProperty(
                "rdbPhysicalType",
                ((RwiPropertyMap) sourceContainer)
                        .getProperty("rdbPhysicalType"));
        // The element returned is the one produced by the default paste, after the edits above.
        return pasteResult;
    }

    public static void registerSelf(RwiExtensionManagerEx extManager) {
        // The same instance serves all three roles, so it must stay stateless.
        AttributeEdit provider = new AttributeEdit();
        extManager.registerPasteProvider(provider);
        extManager.registerDeleteProvider(provider);
        extManager.registerCutProvider(provider);
    }

}
