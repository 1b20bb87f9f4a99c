package com.cyrenia.impl.actionSystem;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionContext;
import com.cyrenia.impl.actionSystem.model.ActionModelImpl;

/**
 * The action model merges one action of several clients: the configured entry of the default
 * client starts disabled, and an active client that handles the action makes it enabled until
 * the client goes inactive or disables its own action.
 */
public class ActionModelTest {

    /** The configured entry in the default client, disabled as the action configuration does. */
    static ActionBase configured(ActionManagerImpl manager, String id) {
        ActionBase action = manager.getDefaultActionContext().supplyAction(id, "genericAction");
        action.setEnabled(false);
        return action;
    }

    @Test
    public void activeClientEnablesItsAction() {
        ActionManagerImpl manager = new ActionManagerImpl();
        manager.getActionModel("_testMenu1");
        configured(manager, "_testOptions");
        manager.getActionContext("testGlobalClient").supplyAction("_testOptions", "genericAction");

        ActionBase shown = ActionModelImpl.getAction("_testOptions");
        assertFalse("disabled while its client is inactive", shown.isEnabled());
        manager.setActive("testGlobalClient", true);
        assertTrue("enabled once its client is active", shown.isEnabled());
        manager.setActive("testGlobalClient", false);
        assertFalse("disabled again when its client goes inactive", shown.isEnabled());
    }

    @Test
    public void clientOutweighsEntryConfiguredAfterIt() {
        ActionManagerImpl manager = new ActionManagerImpl();
        manager.getActionModel("_testMenu2");
        manager.setActive("testSiteClient", true);
        ActionContext site = manager.getActionContext("testSiteClient");
        ActionBase own = site.supplyAction("_testCopy", "genericAction");
        own.setEnabled(false);
        configured(manager, "_testCopy");

        ActionBase shown = ActionModelImpl.getAction("_testCopy");
        assertFalse(shown.isEnabled());
        own.setEnabled(true);
        assertTrue("the client's own value wins over the configured entry", shown.isEnabled());
    }
}
