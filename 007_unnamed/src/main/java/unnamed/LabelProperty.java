package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;

/**
 * The label properties of diagram elements: the "$...InplaceEditing" providers through which a
 * shape's label text is edited in place.
 */
public class LabelProperty
{
    /** Registers one in-place label editor per kind of shape with the model. */
    public static void register()
    {
        RwiExtensionManager em = RwiModelAccess.getModel().getExtensionManager();
        em.registerCustomProperty(new OperationInplaceEditor());
        em.registerCustomProperty(new AttributeInplaceEditor());
        em.registerCustomProperty(new PropertyInplaceEditor());
        em.registerCustomProperty(new ObjectInplaceEditor());
        em.registerCustomProperty(new ComponentInplaceEditor());
        em.registerCustomProperty(new NodeInplaceEditor());
        em.registerCustomProperty(new InternalTransitionInplaceEditor());
        em.registerCustomProperty(new TransitionInplaceEditor());
        em.registerCustomProperty(new DeferredEventInplaceEditor());
    }
}
