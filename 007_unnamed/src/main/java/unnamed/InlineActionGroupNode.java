package unnamed;

import com.cyrenia.component.actionSystem.ActionGroup;

import java.awt.Component;
import java.awt.Container;

/**
 * A group shown inline: it has no peer of its own, its actions' peers go straight into the
 * container it is put into (the root of a menu bar view, or a group inside a menu). When its
 * actions change its peers are taken out and put in again at the same place.
 */
public class InlineActionGroupNode extends ActionGroupNodeBase {
    public Container container;
    public Component[] peers = new Component[0];
    public int index = -1;

    public InlineActionGroupNode(ActionGroup action, ActionViewController controller) {
        super(action, controller);
    }

    public boolean isGroup() {
        return true;
    }

    public void insertInto(Container container, boolean visible, int index) {
        this.container = container;
        this.index = index;
        for (int i = getChildCount() - 1; i >= 0; i--)
            remove(i);
        if (!visible)
            return;
        Component[] before = container.getComponents();
        attachToIndex(container, true, index);
        peers = added(before, container.getComponents());
        setSelected(false);
    }

    /** The components of after that were not in before. */
    private static Component[] added(Component[] before, Component[] after) {
        java.util.Vector list = new java.util.Vector();
        for (int i = 0; i < after.length; i++) {
            boolean old = false;
            for (int j = 0; j < before.length && !old; j++)
                old = before[j] == after[i];
            if (!old)
                list.addElement(after[i]);
        }
        Component[] result = new Component[list.size()];
        list.copyInto(result);
        return result;
    }

    public void forgetContainer() {
        container = null;
        peers = new Component[0];
    }

    public void removeFromContainer() {
        if (container == null)
            return;
        for (int i = 0; i < peers.length; i++)
            container.remove(peers[i]);
        peers = new Component[0];
    }

    /** Puts the group's current actions in place of its old peers. */
    public void rebuild() {
        super.rebuild();
        if (container == null || !isSelected())
            return;
        Container target = container;
        int placed = index;
        int at = index;
        if (at == -1 && peers.length > 0) {
            Component[] all = target.getComponents();
            for (int i = 0; i < all.length; i++)
                if (all[i] == peers[0])
                    at = i;
        }
        removeAllChildren();
        removeFromContainer();
        insertInto(target, true, at);
        index = placed;
        target.validate();
        target.repaint();
    }
}
