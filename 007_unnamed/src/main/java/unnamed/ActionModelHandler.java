package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionModelEvent;
import com.cyrenia.component.actionSystem.event.ActionModelListener;

/**
 * Keeps an action view in step with its model: a group whose actions were inserted, removed or
 * moved is built again, and the nodes of released actions are forgotten.
 */
public class ActionModelHandler implements ActionModelListener {
    public ActionViewBase view;

    public ActionModelHandler(ActionViewBase view) {
        this.view = view;
    }

    private void groupChanged(ActionModelEvent evt) {
        if (view.isReleased() || view.getActionTree() == null || evt.group() == null)
            return;
        view.getActionTree().invalidate(evt.group().getId());
    }

    public void actionsInserted(ActionModelEvent evt) {
        groupChanged(evt);
    }

    public void actionsRemoved(ActionModelEvent evt) {
        groupChanged(evt);
    }

    public void actionsLocationChanged(ActionModelEvent evt) {
        groupChanged(evt);
    }

    public void actionsReleased(ActionModelEvent evt) {
        if (view.isReleased())
            return;
        ActionBase[] actions = evt.actions();
        for (int i = 0; actions != null && i < actions.length; i++)
            view.refreshNode(actions[i]);
        groupChanged(evt);
    }
}
