package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;
import com.cyrenia.together.impl.rwi.property.FullName;

public class PluginRegistry {

    /**
     * Registers FullName first, then the property providers in order; each register call should
     * run only once.
     */
    public static void registerAll() {

        FullName.registerSelf();

        ViewTypeProperty.register();
        ImportProperty.register();
        DirectoriesProvider.register();

        DirectoryPackageProperty.register();

        LanguageProvider.register();
        LinkProperty.register();
        DocProperty.register();
        TagProperty.register();
        ReadOnlyProperty.register();
        ImportedProperty.register();
        ModelPartProperty.register();
        ModelProperty.register();
        PhysicalPackageProvider.register();
        ComponentProperty.register();
        VisibleProperty.register();

        // the in-place label editors of diagram elements
        RwiExtensionManager em = RwiModelAccess.getModel().getExtensionManager();
        em.registerCustomProperty(new OperationInplaceEditor());
        em.registerCustomProperty(new minpe());
        em.registerCustomProperty(new PropertyInplaceEditor());
        em.registerCustomProperty(new minpk());
        em.registerCustomProperty(new minpl());
        em.registerCustomProperty(new minpm());
        em.registerCustomProperty(new InternalTransitionInplaceEditor());
        em.registerCustomProperty(new TransitionInplaceEditor());
        em.registerCustomProperty(new DeferredEventInplaceEditor());
    }
}
