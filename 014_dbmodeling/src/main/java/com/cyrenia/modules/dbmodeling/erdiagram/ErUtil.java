/*
 * Static helpers that inspect E/R diagram elements by their "$shapeType" value and connect
 * diagrams to the relational model. The key-member queries check the shape type first and then
 * wrap an entity's members in a filtering enumeration. getModelConverter returns a converter whose
 * export methods walk a diagram or package into an RdbModel and whose import methods walk a model
 * back into a diagram or package. getReferencedMember resolves the unique name stored in
 * "referencedAttribute" through the global model.
 */
package com.cyrenia.modules.dbmodeling.erdiagram;

import com.cyrenia.modules.dbmodeling.erdiagram.impl.ForeignKeyFilter;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.PrimaryKeyFilter;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.rdb.ERModelExporter;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.rdb.ERModelImporter;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.modules.dbmodeling.util.ModelConverter;
import com.cyrenia.modules.dbmodeling.util.RdbExportException;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;

import java.util.Enumeration;

public class ErUtil {

    /**
     * Candidate members come from the relationship's source, and only when that source is an
     * entity node. ForeignKeyFilter, built with this relationship, picks the members.
     */
    public static Enumeration foreignKeyMembers(RwiLink relationship) {
        if (!ErConstant.RELATIONSHIP.equals(((RwiPropertyMap) relationship).getProperty("$shapeType"))) {
            return EmptyEnumeration.getInstance();
        }
        RwiElement source = relationship.getSource();
        if (source instanceof RwiNode && ErConstant.ENTITY.equals(((RwiPropertyMap) source).getProperty("$shapeType"))) {
            return new FilterEnumeration(((RwiNode) source).members(), new ForeignKeyFilter(relationship));
        } else {
            return EmptyEnumeration.getInstance();
        }
    }

    public static ModelConverter getModelConverter() {
        return new ModelConverter() {
            public void addDiagramToRdbModel(RwiDiagram diagram, RdbModel model) throws RdbExportException {
                // Each call builds a new exporter bound to the target model, so no traversal state
                // carries over between calls; an RdbExportException propagates to the caller.
                ERModelExporter handler = new ERModelExporter(model);
                handler.recurse(diagram);
            }

            public void addPackageToRdbModel(RwiPackage pckg, RdbModel model) throws RdbExportException {
                ERModelExporter handler = new ERModelExporter(model);
                handler.recurse(pckg);
            }

            public void addRdbModelToDiagram(RdbModel model, RwiDiagram diagram) {
                ERModelImporter handler = new ERModelImporter(diagram);
                handler.recurse(model);
            }

            public void addRdbModelToPackage(RdbModel model, RwiPackage pckg) {
                ERModelImporter handler = new ERModelImporter(pckg);
                handler.recurse(model);
            }
        };
    }

    /**
     * Returns null at any failed step: the member is not an attribute shape, it has no
     * referencedAttribute value, or the name resolves to something other than a member.
     */
    public static RwiMember getReferencedMember(RwiMember foreignKeyMember) {
        if (!ErConstant.ATTRIBUTE.equals(((RwiPropertyMap) foreignKeyMember).getProperty("$shapeType"))) {
            return null;
        }
        String uniqueName = ((RwiPropertyMap) foreignKeyMember).getProperty(ErConstant.REFERENCED_ATTRIBUTE);
        if (uniqueName == null) {
            return null;
        }
        RwiElement element = RwiModelAccess.getModel().findElement(uniqueName);
        if (!(element instanceof RwiMember)) {
            return null;
        }
        return (RwiMember) element;
    }

    /**
     * Stops at the first referenced node whose shape type is an entity; a diagram with no node
     * references gives false.
     */
    public static boolean isEntintysExists(RwiDiagram entity) {
        RwiNodeReferenceEnumeration en = entity.nodeReferences();
        while (((Enumeration) en).hasMoreElements()) {
            RwiNode node = en.nextRwiNodeReference().getNode();
            if (ErConstant.ENTITY.equals(((RwiPropertyMap) node).getProperty("$shapeType"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A non-entity node yields an empty enumeration rather than null, so callers can iterate
     * without a check.
     */
    public static Enumeration primaryKeyMembers(RwiNode entity) {
        if (!ErConstant.ENTITY.equals(((RwiPropertyMap) entity).getProperty("$shapeType"))) {
            return EmptyEnumeration.getInstance();
        }
        return new FilterEnumeration(entity.members(), PrimaryKeyFilter.getInstance());
    }
}
