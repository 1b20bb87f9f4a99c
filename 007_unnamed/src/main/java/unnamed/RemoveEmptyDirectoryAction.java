/*
 * Action base whose prepare looks at the parent directory of each selected source file and offers
 * to delete it once none of its children exist on disk. The choice can be stored per project under
 * REMOVE_EMPTY_DIR_KEY. A stored true or false decides without asking, and any other stored value
 * brings up the prompt with a Don't ask me again checkbox. Each parent directory is handled once
 * per call, tracked by its full name in a local table.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.io.VirtualFile;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class RemoveEmptyDirectoryAction extends SourceFileAction {

    /**
     * Project config key holding true, false or ASK_AGAIN_KEY for the empty-directory prompt.
     */
    public static String REMOVE_EMPTY_DIR_KEY = "vcs.navigator.removeEmptyDirectory";
    /**
     * Stored value meaning the prompt should be shown again, this time with the checkbox.
     */
    public static String ASK_AGAIN_KEY = "askAgain";

    public RemoveEmptyDirectoryAction(String text, CommandContext componentView,
            String actionName) {
        super(text, componentView, actionName);
    }

    public RemoveEmptyDirectoryAction(String text, Icon icon,
            CommandContext componentView, String actionName) {
        super(text, icon, componentView, actionName);
    }

    public RemoveEmptyDirectoryAction(String text, Icon icon,
            CommandContext componentView, String actionName, String tooltip) {
        super(text, icon, componentView, actionName, tooltip);
    }

    public void prepare() {
        Hashtable directories;
        if (selection != null) {

            directories = new Hashtable();
            for (Enumeration e = selection.nodes(); e
                    .hasMoreElements();) {
                ItemEntry node = (ItemEntry) e.nextElement();
                // Nodes whose copy() returns null are skipped; for the others, the value returned
                // by setAttribute("$source", null) must be a VirtualFile to be considered.
                if (node.copy() != null) {
                    Object obj = node.setAttribute("$source", null);
                    if (obj instanceof VirtualFile) {
                        VirtualFile parent = ((com.cyrenia.together.service.io.VirtualFile) obj)
                                .getParent();
                        if (parent == null) {
                            // A file without a parent ends the whole pass, so later selected nodes
                            // are not processed.
                            return;
                        }
                        // A directory already handled in this pass is not asked about again, e.g.
                        // two files removed from the same folder give one prompt.
                        if (directories.containsKey(parent.getFullName())) {
                            continue;
                        }
                        directories.put(parent.getFullName(), parent
                                .getFullName());
                        // the directory counts as empty when none of its children exists on disk
                        boolean empty = true;
                        for (Enumeration children = parent.filteredChildren(); children
                                .hasMoreElements();) {
                            if ((new File(((VirtualFile) children.nextElement())
                                    .getFullName())).exists()) {
                                empty = false;
                                break;
                            }
                        }
                        if (empty) {
                            IdeConfig projectConfig = IdeConfigManagerAccess
                                    .getConfigManager().getConfig("$project");
                            Object message = "Last file from the\n"
                                    + parent.getFullName()
                                    + "\ndirectory was erased.\n"
                                    + "Do you want to erase empty directory?";
                            // Without a project config there is no stored choice: the prompt is
                            // always shown and nothing is saved.
                            String value = projectConfig != null ? ((IPropertiesRO) projectConfig)
                                    .getProperty(REMOVE_EMPTY_DIR_KEY, null)
                                    : null;
                            boolean erase = false;
                            // Final so that the checkbox listener can write to it; it holds "true"
                            // while the box is ticked and is empty otherwise.
                            final StringBuffer remember = new StringBuffer("");
                            boolean ask = true;
                            // With no stored value, the prompt is the plain message without the
                            // checkbox. A stored true or false skips the prompt, and any other
                            // value, such as askAgain, wraps the message in a panel with the
                            // checkbox.
                            if (value != null) {
                                if (value.equals(new Boolean(true).toString())) {
                                    erase = true;
                                    ask = false;
                                } else if (value.equals(new Boolean(false)
                                        .toString())) {
                                    erase = false;
                                    ask = false;
                                } else {
                                    JPanel panel = new JPanel();
                                    panel.setLayout(new BorderLayout());
                                    JTextArea label = new JTextArea();
                                    label.setEditable(false);
                                    label.setRequestFocusEnabled(false);
                                    label.setText((String) message);
                                    label.setOpaque(false);
                                    panel.add(label, BorderLayout.CENTER);
                                    final JCheckBox check = new JCheckBox(
                                            "Don't ask me again");
                                    check.addActionListener(new ActionListener() {
                                        public void actionPerformed(
                                                final ActionEvent e) {
                                            if (check.isSelected()) {
                                                remember.replace(0, remember
                                                        .length(), "true");
                                            } else {
                                                remember.replace(0, remember
                                                        .length(), "");
                                            }
                                        }
                                    });
                                    panel.add(check, BorderLayout.SOUTH);
                                    message = panel;
                                }
                            }
                            if (ask) {
                                String opt = IdeWindowManagerAccess
                                        .getWindowManager()
                                        .showOptionDialog(
                                                null,
                                                "Erase empty directory",
                                                5,
                                                message,
                                                new String[]{
                                                        "yes",
                                                        "no"},
                                                null);
                                // Any answer other than yes, including a null result, leaves erase
                                // false.
                                if (opt != null && opt.equals("yes")) {
                                    erase = true;
                                }
                                // A choice is saved only when the dialog returned an answer. With
                                // the box ticked, the actual choice is stored, e.g. ticked plus
                                // yes stores true; otherwise askAgain is stored so the checkbox
                                // appears next time.
                                if (projectConfig != null && opt != null) {
                                    ((IProperties) projectConfig).putProperty(
                                            REMOVE_EMPTY_DIR_KEY,
                                            remember.toString().equals("true") ? (new Boolean(
                                                    erase))
                                                    .toString()
                                                    : ASK_AGAIN_KEY);
                                }
                            }
                            if (erase) {
                                try {
                                    // A failed deletion is only traced, and processing continues
                                    // with the next node.
                                    parent.delete(this);
                                } catch (IOException exc) {
                                    Diagnostic
                                            .trace(
                                                    "diff",
                                                    "RemoveEmptyDirectoryAdapter.actionBeforeUpdateModel(): java.io.IOException "
                                                            + exc);
                                }
                            }

                        }
                    }
                }
            }
        }
    }

}
