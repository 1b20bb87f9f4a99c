package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManager;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.service.rwi.RwiModelEx;

/**
 * Connects the sequence diagram listeners to the IDE and to the model.
 */
public class SequenceDiagramInitializer {

    /**
     * Registers the diagram reshape listener in the IDE and the diagram update
     * listener in the model
     * 
     * @see SequenceDiagramReshapeListener
     * @see SequenceDiagramUpdateListener
     */
    public static void registerListeners() {

        // Fails immediately with an exception when the IDE manager or the diagram manager is
        // unavailable, so no listener is left half registered.
        if (IdeAccess.getIdeManager() == null) {
            throw new RuntimeException("Can't access IdeManager!");
        }

        IdeDiagramManager manager = IdeAccess.getDiagramManager();

        if (manager == null) {
            throw new RuntimeException("Can't access IdeDiagramManager!");
        }

        manager.addIdeDiagramListener(new SequenceDiagramReshapeListener());

        ((RwiModelEx) RwiModelAccess.getModel()).addRwiDiagramUpdatedListener(new SequenceDiagramUpdateListener());

    }

}
