package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;

import java.awt.event.MouseEvent;

/**
 * What the nodes of an action view ask of their view: its properties (placeholder icon, screen
 * insets...), the child node shown for an action of a group, and the mouse events of the peers.
 */
public interface ActionViewController {
    Object getProperty(String name);

    /** The node of the child action under the parent node, made on first use. */
    ActionGroupNodeBase getOrCreateChildNode(ActionGroupNodeBase parent, ActionBase action);

    void handleMouseEvent(MouseEvent event);
}
