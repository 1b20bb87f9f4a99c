package unnamed;

import com.cyrenia.component.actionSystem.ActionGroup;

/**
 * A "genericGroup": its actions shown in place, one after another, in the container the group is
 * put into.
 */
public class MenuGroupNode extends InlineActionGroupNode {
    public MenuGroupNode(ActionGroup action, ActionViewController controller) {
        super(action, controller);
    }
}
