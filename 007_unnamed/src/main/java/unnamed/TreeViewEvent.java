package unnamed;

import java.util.EventObject;

/**
 * An event of a tree view told to its TreeViewListeners; the source is the view.
 */
public class TreeViewEvent extends EventObject {

    public TreeViewEvent(Object view) {
        super(view);
    }
}
