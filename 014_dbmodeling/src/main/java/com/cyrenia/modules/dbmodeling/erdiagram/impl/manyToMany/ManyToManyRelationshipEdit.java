package com.cyrenia.modules.dbmodeling.erdiagram.impl.manyToMany;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.extension.RwiDeleteProvider;
import com.cyrenia.together.service.rwi.extension.RwiExtensionManagerEx;

/**
 * Delete provider for N:N relationship associations and their cross referenced entity.</br>
 * The cross referenced entity and its outgoing links carry the property "manyToManyLink".</br>
 */
public class ManyToManyRelationshipEdit implements RwiDeleteProvider {
    public ManyToManyRelationshipEdit() {
    }

    /**
     * Can delete only elements which are not read only. The read only property is defined by $readOnly in RwiElement.</br>
     * @param element which should be checked.
     * @return true if element is possible to delete.
     */
    public boolean canDelete(RwiElement element) {
        // The element is cast to RwiPropertyMap, so a non-map element throws ClassCastException.
        RwiPropertyMap map = (RwiPropertyMap) element;
        // Only the presence of "$readOnly" counts; its value is not read.
        if (map.hasProperty("$readOnly")) {
            return false;
        }
        return true;
    }

    /**
     * Delete "Cross referenced entity", remove property "manyToManyLink" from it and its outgoing links,
     * delete element itself.
     *
     * @param element which should be deleted.
     */
    public void delete(RwiElement element) {

        // A read-only element is left untouched, with no exception.
        if (canDelete(element)) {
            String crossReferenceName = ((RwiPropertyMap) element).getProperty("crossReferencedEntity");
            // With no cross reference name, or none found by that name, only the link itself is
            // deleted.
            if (crossReferenceName != null) {
                // find the cross referenced entity by name
                RwiElement crossReferencedElement = RwiModelAccess.getModel().findElement(crossReferenceName);
                if (crossReferencedElement != null) {
                    RwiPropertyMap crossReferencedEntity = (RwiPropertyMap) crossReferencedElement;
                    // clear "manyToManyLink" on the entity and on every outgoing link
                    crossReferencedEntity.setProperty("manyToManyLink", null);
                    // The marker is cleared on the entity and on each outgoing link before the
                    // entity is deleted.
                    RwiLinkEnumeration ine = crossReferencedElement.outgoingLinks();
                    while (ine.hasMoreElements()) {
                        RwiLink link = ine.nextRwiLink();

                        RwiPropertyMap property = (RwiPropertyMap) link;
                        property.setProperty("manyToManyLink", null);
                    }
                    crossReferencedElement.delete();
                }
            }
            ((RwiElementEx) element).deleteDefault();
        }
    }

    public boolean isApplicable(RwiElement element) {
        // Only links whose $shapeType is "erManyToManyRelationship" are handled; other elements
        // keep their usual delete behaviour.
        if ((element instanceof RwiLink)
            && "erManyToManyRelationship".equals(((RwiPropertyMap) element).getProperty("$shapeType"))) {
            return true;
        }
        return false;
    }

    /**
     * Registers a new instance; calling this twice registers two providers.
     */
    public static void registerSelf(RwiExtensionManagerEx em) {
        ManyToManyRelationshipEdit se = new ManyToManyRelationshipEdit();
        em.registerDeleteProvider(se);
    }
}
