/*
 * Registers the sequence-diagram providers for link creation, link editing, cut, paste and delete
 * with the model's extension manager. Several providers of one kind are registered. Each shown
 * provider's isApplicable picks the elements it handles by their $shapeType, such as MessageLink
 * or CollaborationLink.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.service.rwi.extension.RwiExtensionManagerEx;

public class SequenceExtensionRegistrar {

    /**
     * Registers all extension providers that are to be used in sequence
     * diagram: create/edit/delete/cut/paste providers
     */
    public static void registerExtensionProviders() {
        // The cast needs the model's manager to be an RwiExtensionManagerEx; any other type throws
        // ClassCastException before anything is registered.
        RwiExtensionManagerEx manager = (RwiExtensionManagerEx) RwiModelAccess.getModel().getExtensionManager();

        manager.registerCreateLinkProvider(new MessageCreateLinkProvider());
        manager.registerDeleteProvider(new MessageDeleteProvider());
        manager.registerEditLinkProvider(new MessageEditLinkProvider());
        manager.registerDeleteProvider(new CollaborationLinkDeleteProvider());
        manager.registerEditLinkProvider(new CollaborationLinkEditProvider());
        manager.registerCutProvider(new ObjectCutProvider());
        manager.registerPasteProvider(new ObjectPasteProvider());
        manager.registerDeleteProvider(new ObjectDeleteProvider());
        manager.registerPasteProvider(new ActivationPasteProvider());
        manager.registerCutProvider(new ActivationCutProvider());
        manager.registerDeleteProvider(new ActivationDeleteProvider());
        manager.registerPasteProvider(new StatementBlockPasteProvider());
        manager.registerCutProvider(new StatementBlockCutProvider());
        manager.registerDeleteProvider(new StatementBlockDeleteProvider());
        manager.registerCreateLinkProvider(new DependencyLinkCreateProvider());
    }

}
