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

        NameProperty.register();
        TypeProperty.register();
        KindProperty.register();
        OwnerProperty.register();
        PathProperty.register();

        LocationProperty.register();

        LanguageProvider.register();
        TextProperty.register();
        LinkProperty.register();
        DocProperty.register();
        TagProperty.register();
        StateProperty.register();
        ReferenceProperty.register();
        ModelPartProperty.register();
        ModelProperty.register();
        DiagramProperty.register();
        ComponentProperty.register();
        VisibleProperty.register();
        LabelProperty.register();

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
