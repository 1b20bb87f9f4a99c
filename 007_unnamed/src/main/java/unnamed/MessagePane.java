/*
 * Embeds the message manager's UI in an IDE frame and acts as a pane site for it. The frame's
 * visibility is saved to and restored from the "$workspace" config level. The constructor adds the
 * manager's component only when the manager is a MessagePaneController2. Visibility reads and
 * writes go straight to the window manager. restoreWorkspaceState and saveWorkspaceState pass that
 * flag through the same property key.
 */
package unnamed;

import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.configCore.ConfigLevel;
import com.cyrenia.together.service.windowSystem.IdeFrame;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.awt.BorderLayout;

/**
 * Hosts the message manager's tabbed message pages in the message frame, like EditorPane hosts
 * the editors. Whether the frame was visible is kept in the $workspace config level.
 */
public class MessagePane implements PaneSite {
    /**
     * Key under which saveWorkspaceState stores "true" or "false" and restoreWorkspaceState reads
     * it back.
     */
    public static final String VISIBLE_PROPERTY = "workspace.messages.visible";

    public IdeFrame frame;
    /**
     * One flag for the whole site, since isEnabled and setEnabled ignore the pane name.
     */
    public boolean enabled = true;

    public MessagePane(IdeFrame frame) {
        this.frame = frame;
        frame.setTitle("Message pane");
        IdeMessageManager manager = IdeMessageManagerAccess.getMessageManager();
        // With any other manager the frame stays empty apart from its title.
        if (manager instanceof MessagePaneController2) {
            frame.getContentPane().add(((MessagePaneController2) manager).getUIComponent(), BorderLayout.CENTER);
        }
    }

    public String getSiteName() {
        return "MessagePaneSite";
    }

    public String getSiteId() {
        return "messagePane";
    }

    public boolean isEnabled(String paneName) {
        return enabled;
    }

    public void setEnabled(String paneName, boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The pane name is ignored; the answer comes from the window manager, so it follows the frame
     * even when the frame was shown or hidden elsewhere.
     */
    public boolean isPaneVisible(String paneName) {
        return WindowSystemAccess.getWindowManager().isFrameVisible(frame);
    }

    public void setPaneVisible(String paneName, boolean visible) {
        WindowSystemAccess.getWindowManager().setFrameVisible(frame, visible);
    }

    public void restoreWorkspaceState() {
        ConfigLevel level = ((ConfigCoreRO) ConfigAccess.getConfigCore()).getLevel("$workspace");
        // A missing level or an unset property restores nothing, so the frame keeps its current
        // visibility.
        if (level != null) {
            String visible = ((IPropertiesRO) level).getProperty(VISIBLE_PROPERTY, null);
            if (visible != null) {
                // Only the exact string "true" shows the frame; any other stored value, such as
                // "TRUE", hides it.
                setPaneVisible(getSiteId(), "true".equals(visible));
            }
        }
    }

    public void saveWorkspaceState() {
        ConfigLevel level = ((ConfigCoreRO) ConfigAccess.getConfigCore()).getLevel("$workspace");
        if (level != null) {
            // String.valueOf writes "true" or "false", the form restoreWorkspaceState compares
            // against.
            level.putProperty(VISIBLE_PROPERTY, String.valueOf(isPaneVisible(getSiteId())));
        }
    }
}
