/*
 * Installs entity-relationship diagram support into the current model: it registers the custom
 * properties for diagrams, relationships, entities and attributes, then the edit handlers and the
 * properties query, all with the model's extension manager. Last, it attaches a model listener
 * that keeps foreign keys consistent after each change. On every change event the listener first
 * prunes cross-diagram links and foreign keys of newly added nodes, then rebuilds foreign keys for
 * the packages of changed entities.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl;

import com.cyrenia.modules.dbmodeling.classdiagram.properties.attribute.RdbPhysicalTypeProperty;
import com.cyrenia.modules.dbmodeling.ejbdiagram.properties.NameForDDLProperty;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute.AttributeBaseNameProperty;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute.AttributeDigitsProperty;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute.AttributeEdit;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute.AttributeFullNameProperty;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute.AttributeFullPhysicalDeclarationProperty;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute.AttributeFullPhysicalTypeProperty;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute.AttributeLogicalTypeChoices;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute.AttributeLogicalTypeProperty;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute.AttributeNameProperty;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute.AttributeNotNullProperty;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute.AttributePhysicalTypeChoices;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute.AttributePhysicalTypeProperty;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute.AttributePrimaryKeyProperty;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute.AttributeSizeProperty;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.diagram.DiagramServerTypeChoices;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.diagram.DiagramServerTypeNames;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.diagram.ErViewTypeProperty;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.entity.EntityDependentProperty;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.entity.EntityEdit;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.manyToMany.ManyToManyRelationshipEdit;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.relationship.RelationshipEdit;
import com.cyrenia.modules.dbmodeling.erdiagram.impl.relationship.RelationshipIdentifyingProperty;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;
import com.cyrenia.together.service.rwi.RwiModelAdapter;
import com.cyrenia.together.service.rwi.RwiModelChange;
import com.cyrenia.together.service.rwi.RwiModelEvent;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.rwi.extension.RwiExtensionManagerEx;

public class ErDiagramSetup {

    public static void execute() {
        // Every registration below goes to this one manager, taken from the current model.
        RwiExtensionManager extManager = RwiModelAccess.getModel().getExtensionManager();

        // diagram

        extManager.registerCustomProperty(new ErViewTypeProperty());

        // relationship
        
        extManager.registerCustomProperty(new RelationshipIdentifyingProperty());

        //  entity
        
        extManager.registerCustomProperty(new EntityDependentProperty());

        // attribute 
        
        extManager.registerCustomProperty(new AttributePrimaryKeyProperty());
        extManager.registerCustomProperty(new AttributeNotNullProperty());

        extManager.registerCustomProperty(new AttributeNameProperty());
        extManager.registerCustomProperty(new AttributeFullNameProperty());

        extManager.registerCustomProperty(new AttributeBaseNameProperty());
        // CommonPhysicalNameProperty and UniqueNameProperty come from this package rather than
        // from the attribute package.
        extManager.registerCustomProperty(new CommonPhysicalNameProperty());

        extManager.registerCustomProperty(new AttributeLogicalTypeChoices());
        extManager.registerCustomProperty(new AttributeLogicalTypeProperty());

        extManager.registerCustomProperty(new AttributePhysicalTypeProperty());

        extManager.registerCustomProperty(new AttributeSizeProperty());
        extManager.registerCustomProperty(new AttributeDigitsProperty());

        extManager.registerCustomProperty(new AttributePhysicalTypeChoices());
        
        extManager.registerCustomProperty(new DiagramServerTypeChoices());
        extManager.registerCustomProperty(new DiagramServerTypeNames());
        
        extManager.registerCustomProperty(new UniqueNameProperty());
        
        extManager.registerCustomProperty(new AttributeFullPhysicalTypeProperty());
        extManager.registerCustomProperty(new AttributeFullPhysicalDeclarationProperty());
        extManager.registerCustomProperty(new RdbPhysicalTypeProperty());
        extManager.registerCustomProperty(new NameForDDLProperty());

        // edit

        ManyToManyRelationshipEdit.registerSelf((RwiExtensionManagerEx) extManager);
        // The edit handlers take the extended manager interface, so this cast throws
        // ClassCastException if the model's manager does not implement RwiExtensionManagerEx.
        RelationshipEdit.registerSelf((RwiExtensionManagerEx) extManager);
        AttributeEdit.registerSelf((RwiExtensionManagerEx) extManager);
        EntityEdit.registerSelf((RwiExtensionManagerEx) extManager);

        // query
        PropertiesQuery.registerSelf();

        // Listening needs the extended model interface; the same cast rule applies.
        RwiModelEx modelEx = (RwiModelEx) RwiModelAccess.getModel();
        // Each call of execute attaches one more listener.
        modelEx.addRwiModelListener(new RwiModelAdapter(){
            public void modelChanged(RwiModelEvent event){
                // The event is cast to RwiModelChange to reach its node lists; pruning runs first
                // and already rebuilds foreign keys in the packages of new entities.
                ErConsistency.removeLinksToAnotherPackages(((RwiModelChange)event).newNodes());
                // Then every package holding a changed entity has its foreign keys rebuilt.
                ErConsistency.update(((RwiModelChange)event).changedNodes());
            }
        });
    }
}
