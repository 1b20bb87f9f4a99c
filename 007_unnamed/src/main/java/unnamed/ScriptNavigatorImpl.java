package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * The script (module) navigator installed at start-up: the explorer's "Modules" tab shows the
 * script registry's tree of modules by their folders; a module's popup menu runs it ("Run", for
 * the modules a user starts) or switches it on and off ("Activate", for the on-demand ones), as
 * the module menu items do.
 */
public class ScriptNavigatorImpl implements ExplorerView {
    public JTree tree;

    /** The navigator is a tab of the explorer from the start. */
    public ScriptNavigatorImpl() {
        ExplorerPanel.addView(this);
    }

    public String getTitle() {
        return "Modules";
    }

    public Component open() {
        tree = new JTree(ScriptRegistry.getInstance().getModuleTree());
        tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        });
        return new JScrollPane(tree);
    }

    /** The popup menu of the module under the mouse, on the platform's popup gesture. */
    public void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path == null || ((ModuleTreeNode) path.getLastPathComponent()).isFolder()) {
            return;
        }
        tree.setSelectionPath(path);
        createPopupMenu(((ModuleTreeNode) path.getLastPathComponent()).getModule()).show(tree, e.getX(), e.getY());
    }

    /**
     * "Activate" (checked while the module is on) for an on-demand module, "Run" for the others.
     */
    public JPopupMenu createPopupMenu(final ScriptModule module) {
        JPopupMenu menu = new JPopupMenu();
        if ("OnDemand".equals(module.getResult().getProperty("Time"))) {
            final JCheckBoxMenuItem activate = new JCheckBoxMenuItem("Activate", module.isChanged());
            activate.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (activate.isSelected() != module.isChanged()) {
                        module.setChanged(activate.isSelected());
                        ActionGroupRegistry.scheduleModuleAction(module, null);
                    }
                }
            });
            menu.add(activate);
        } else {
            JMenuItem run = new JMenuItem("Run");
            run.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ActionGroupRegistry.scheduleModuleAction(module, null);
                }
            });
            menu.add(run);
        }
        return menu;
    }

    public void refresh() {
    }

    public void close() {
        tree = null;
    }
}
