package unnamed;

import com.cyrenia.together.service.io.VirtualFileEvent;
import com.cyrenia.together.service.rwi.update.ViewMap;

/**
 * VfsModelListener.
 */
public interface VfsModelListener {

    /**
     * @param node 
     */
    void nodeRemoved(UINode node);

    /**
     * @param model 
     * @param node 
     * @param event 
     * @param viewMap 
     */
    void fileChanged(VfsModel model, VirtualFileView node, VirtualFileEvent event, ViewMap viewMap);

}
