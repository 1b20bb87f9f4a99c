/*
 * Supplies edit and delete behaviour for relationship links whose shape type is erRelationship.
 * Moving either end must pass both the link's default check and the ER consistency rules, and the
 * move itself is the default one. Deleting is refused for read-only elements and also unpicks a
 * many-to-many pairing. The companion link named in manyToManyLink is detached and deleted, and
 * the reference is cleared on the source entity and its outgoing links. registerSelf installs one
 * shared instance as both the edit-link provider and the delete provider.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.relationship;

import com.cyrenia.modules.dbmodeling.erdiagram.impl.ErConsistency;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.RwiLinkEx;
import com.cyrenia.together.service.rwi.extension.RwiDeleteProvider;
import com.cyrenia.together.service.rwi.extension.RwiEditLinkProvider;
import com.cyrenia.together.service.rwi.extension.RwiExtensionManagerEx;

public class RelationshipEdit implements RwiEditLinkProvider, RwiDeleteProvider {

    public RelationshipEdit() {
    }

    /**
     * Any element on which the $readOnly property is present, whatever its value, cannot be
     * deleted.
     */
    public boolean canDelete(RwiElement element) {
        return !((RwiPropertyMap)element).hasProperty("$readOnly");
    }

    public boolean canSetDestination(RwiLink rwiLink, RwiElement newDestination) {
		return ((RwiLinkEx)rwiLink).canSetDestinationDefault(newDestination) &&
        	ErConsistency.canSetDestination(rwiLink, newDestination);
    }

	public boolean canSetSource(RwiLink rwiLink, RwiElement newSource) {
		return ((RwiLinkEx)rwiLink).canSetSourceDefault(newSource) &&
			ErConsistency.canSetSource(rwiLink, newSource);
	}

    /**
     * A read-only element is left as it is, with no error raised.
     */
    public void delete(RwiElement element) {
        if (canDelete(element)) {
            // manyToManyLink holds the unique name of a companion link, which is looked up through
            // the model. Null means there is no pairing, and the method goes straight to the
            // default delete.
            String linkName = ((RwiPropertyMap)element).getProperty("manyToManyLink");
            if (linkName != null) {
                RwiElement cLink = RwiModelAccess.getModel().findElement(linkName);
                // The companion's crossReferencedEntity is cleared before the companion itself is
                // deleted.
                if (cLink != null) {
                    ((RwiPropertyMap)cLink).setProperty("crossReferencedEntity", null);
                    cLink.delete();
                }
                // The source entity and all its outgoing links are cleared even when the companion
                // was not found, so no stale name is left behind.
                RwiNode source = (RwiNode)((RwiLink)element).getSource();
                ((RwiPropertyMap)source).setProperty("manyToManyLink", null);
                for (RwiLinkEnumeration e = ((RwiElement)source).outgoingLinks(); e.hasMoreElements();) {
                    RwiLink oLink = e.nextRwiLink();
                    // clear the many-to-many reference from every outgoing link of the source entity
                    ((RwiPropertyMap)oLink).setProperty("manyToManyLink", null);
                }
            }
            ((RwiElementEx)element).deleteDefault();
        }
    }

    public boolean isApplicable(RwiElement element) {
        return element instanceof RwiLink
            && isApplicable((RwiLink)element);
    }

    /**
     * Matches on the $shapeType property alone; isApplicable(RwiElement) first checks that the
     * element is a link.
     */
    public boolean isApplicable(RwiLink rwiLink) {
        return "erRelationship".equals
			(((RwiPropertyMap)rwiLink).getProperty("$shapeType"));
    }
    
    public static void registerSelf(RwiExtensionManagerEx mgr) {
    	RelationshipEdit provider = new RelationshipEdit();
    	mgr.registerEditLinkProvider(provider);
    	mgr.registerDeleteProvider(provider);
    }

    public void setDestination(RwiLink rwiLink, RwiElement newDestination) {
		((RwiLinkEx)rwiLink).setDestinationDefault(newDestination);
    }

    public void setSource(RwiLink rwiLink, RwiElement newSource) {
		((RwiLinkEx)rwiLink).setSourceDefault(newSource);
    }
}
