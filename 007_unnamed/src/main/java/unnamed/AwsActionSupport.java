/*
 * Base for handlers that expose shared editor actions in the "%AwsClient%" action context.
 * Construction marks that context active in the ActionManager, and getAction fetches actions from
 * it by id. The four AwsListener callbacks do nothing here, so a subclass overrides only the site
 * events it needs.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.event.ActionSelectionAdapter;
import com.cyrenia.together.component.aws.AwsEvent;
import com.cyrenia.together.component.aws.AwsListener;

import java.awt.event.ActionListener;

public abstract class AwsActionSupport extends ActionSelectionAdapter implements AwsListener {
    /**
     * Every method below repeats this literal instead of using the constant, so renaming the
     * context means changing each of them.
     */
    public static final String awsClientContext = "%AwsClient%";

    public AwsActionSupport() {
        setContextActive("%AwsClient%", true);
    }

    public void listenToAction(ActionBase actionbase, ActionListener actionlistener) {
        ActionSupport.getActionWithListener("%AwsClient%", actionbase.getId(), actionlistener);
    }

    public void awsSiteActivated(AwsEvent awsevent) {
    }

    public void awsSiteActivating(AwsEvent awsevent) {
    }

    public void awsSiteDeactivated(AwsEvent awsevent) {
    }

    public void awsSiteDeactivating(AwsEvent awsevent) {
    }

    /**
     * Asks the context to supply the action with this id, passing "genericAction" as the second
     * argument. The handlers call this once per action in their constructors and then disable the
     * action.
     */
    public ActionBase getAction(String s) {
        return ActionManager.getInstance().getActionContext("%AwsClient%").supplyAction(s, "genericAction");
    }
    
    private void setContextActive(String context, boolean active) {
        ActionManager.getInstance().setActive(context, active);
    }
}
