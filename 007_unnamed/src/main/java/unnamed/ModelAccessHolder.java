package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;

/**
 * Grant access to setModel of RwiModelAccess
 */
public class ModelAccessHolder extends RwiModelAccess
{
    /**
     * The subclass exists only to reach the protected static setModel. Caches are cleared after
     * installing the new model.
     */
    public static void initModel(DiagramModel model) {
        RwiModelAccess.setModel(model);
        model.clearCaches();
    }
}
