/*
 * Handles paste and delete for ER entity nodes; registerSelf registers one instance as both the
 * paste provider and the delete provider. Paste delegates to the container's default behaviour.
 * Delete first tears down the entity's many-to-many connections and then performs the default
 * deletion.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.entity;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.together.service.rwi.RwiContainerEx;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.extension.RwiDeleteProvider;
import com.cyrenia.together.service.rwi.extension.RwiExtensionManagerEx;
import com.cyrenia.together.service.rwi.extension.RwiPasteProvider;

public class EntityEdit implements RwiPasteProvider, RwiDeleteProvider {

    public EntityEdit() {
    }

    public boolean canDelete(RwiElement rwiElement) {
        return !((RwiPropertyMap) rwiElement).hasProperty("$readOnly");
    }

    public boolean canPaste(RwiContainer rwiContainer, RwiElement rwiElement, RwiElement anchor, boolean before) {
        RwiContainerEx container = (RwiContainerEx)rwiContainer;
        return container.canPasteDefault(rwiElement, anchor, before);
    }

    public void delete(RwiElement rwiElement) {
        // Rechecking canDelete here means a direct call on a $readOnly entity silently does
        // nothing.
        if (canDelete(rwiElement)) {
            // When the entity stores a manyToManyLink reference, the element it names has its
            // crossReferencedEntity cleared and is deleted; a reference that no longer resolves is
            // skipped.
            String reference = ((RwiPropertyMap) rwiElement).getProperty("manyToManyLink");
            if (reference != null) {
                RwiElement relationship = RwiModelAccess.getModel().findElement(reference);
                if (relationship != null) {
                    ((RwiPropertyMap) relationship).setProperty("crossReferencedEntity", null);
                    relationship.delete();
                }
            }
            // Runs after the referenced relationship is gone, clearing manyToManyLink on every
            // outgoing link before deleteDefault removes the entity.
            for (RwiLinkEnumeration enm = rwiElement.outgoingLinks(); enm.hasMoreElements(); ) {
                RwiLink link = enm.nextRwiLink();
                ((RwiPropertyMap) link).setProperty("manyToManyLink", null);
            }
            ((RwiElementEx)rwiElement).deleteDefault();
        }
    }

    public boolean isApplicable(RwiContainer rwiContainer, RwiElement rwiElement) {
        return isApplicable(rwiElement);
    }

    public boolean isApplicable(RwiElement rwiElement) {
        return (rwiElement instanceof RwiNode)
                && "erEntity".equals(((RwiPropertyMap) rwiElement).getProperty("$shapeType"));
    }

    public RwiElement paste(RwiContainer rwiContainer, RwiElement rwiElement, RwiElement anchor, boolean before) {
        RwiContainerEx container = (RwiContainerEx)rwiContainer;
        // The result is cast to RwiNode, so a default paste that yields a non-node element fails
        // with ClassCastException.
        return (RwiNode)container.pasteDefault(rwiElement, anchor, before);
    }

    public static void registerSelf(RwiExtensionManagerEx manager) {
        EntityEdit editor = new EntityEdit();
        manager.registerPasteProvider(editor);
        manager.registerDeleteProvider(editor);
    }
}
