/*
 * Registers the plugin's custom element properties with the extension manager of the current RWI
 * model by building one provider object per entry. Entries are registered one after another, and
 * nothing here unregisters them or checks for duplicates. registerProperties needs
 * RwiModelAccess.getModel() to return a model when it is called.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;

public class CustomPropertyRegistrar {

        public static void registerProperties()
        {

        RwiExtensionManager modelExtManager = RwiModelAccess.getModel().getExtensionManager();

        // Arguments are property name, storage key and boolean flag; the first three names are
        // computed by ObjectPropertyImpl.getProperty and are read-only, so their key is null, and
        // they give "true" or null, never "false".
        modelExtManager.registerCustomProperty(new ObjectPropertyImpl("$createdObject",null,true));
        modelExtManager.registerCustomProperty(new ObjectPropertyImpl("$destroyedObject",null,true));
        // Computed as the unique name of the instantiated element, or null when there is none.
        modelExtManager.registerCustomProperty(new ObjectPropertyImpl("$instantiatedClass",null,false));
        // The only writable ObjectPropertyImpl entry: values are stored under "$name" and rejected
        // when they contain ':', and it also applies to Component and Node shapes.
        modelExtManager.registerCustomProperty(new ObjectPropertyImpl("$objectName","$name",false));

        modelExtManager.registerCustomProperty(new InstantiatesPropertyProvider());

        modelExtManager.registerCustomProperty(new MessageLinkPropertyProvider("$sequenceNumber","sequenceNumber",false));
        modelExtManager.registerCustomProperty(new MessageLinkPropertyProvider("$creationMessage","creationMessage",true));
        modelExtManager.registerCustomProperty(new MessageLinkPropertyProvider("$destructionMessage","destructionMessage",true));
        modelExtManager.registerCustomProperty(new MessageLinkPropertyProvider("$controlFlowType","controlFlowType",false));
        modelExtManager.registerCustomProperty(new MessageLinkPropertyProvider("$nonAtomicDelivery","transmissionDuration",true));
        // Passes a null key, unlike the other MessageLinkPropertyProvider entries.
        modelExtManager.registerCustomProperty(new MessageLinkPropertyProvider("$previousMessage", null, false));


        modelExtManager.registerCustomProperty(new MessageOperationNameProvider());
        modelExtManager.registerCustomProperty(new MessageImplementationProvider());

        // "$sequenceNumber" is registered a second time here under another provider class, as
        // "$file", "$startPosition" and "$endPosition" are below.
        modelExtManager.registerCustomProperty(new StatementBlockProperty("$sequenceNumber","sequenceNumber",false));
        modelExtManager.registerCustomProperty(new StatementBlockProperty("$statementType","statementType",false));

        modelExtManager.registerCustomProperty(new InstantiatedClassProperty("$file"));
        modelExtManager.registerCustomProperty(new InstantiatedClassProperty("$startPosition"));
        modelExtManager.registerCustomProperty(new InstantiatedClassProperty("$endPosition"));
        
        modelExtManager.registerCustomProperty(new MessageDefinitionProperty("$file"));
        modelExtManager.registerCustomProperty(new MessageDefinitionProperty("$startPosition"));
        modelExtManager.registerCustomProperty(new MessageDefinitionProperty("$endPosition"));
        
        modelExtManager.registerCustomProperty(new ConditionProperty());
        modelExtManager.registerCustomProperty(new OperationDetailedNameProperty());

        }

}
