/*
 * Builds a chooser that lets the user pick a project name from a tree, or optionally a module name
 * from a list, and reports the choice through a static string. Both constructors store the dialog
 * and delegate to init. init fills the dialog's content pane with a name field, a tabbed
 * Projects/Modules area and OK, Cancel and Help buttons, then packs it. Tree and list selections
 * write into selectedName and the name field. OK, or Enter in the field, takes the field text,
 * while Cancel and Escape set selectedName to null; each of these disposes the dialog. findPath,
 * collectNodes and appendElement preselect the tree node matching the initial name, and
 * pathToString turns a selected path back into a slash-separated name.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.util.ui.DialogHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ProjectSelectionDialog extends JPanel {
    public JDialog dialog;
    /**
     * Static, so one value is shared by every instance and carries over between dialogs. It holds
     * "" only until the first selection, OK, Cancel or Escape changes it.
     */
    public static String selectedName =  "";
    public JList moduleList;
    public JTree projectTree;
    public static final String OK_COMMAND = "OK";
    public static final String CANCEL_COMMAND = "Cancel";
    public AbstractButton cancelButton;
    public JTextField nameField;

    public ProjectSelectionDialog(JDialog owningDialog,
                                  String selectionName,
                                  Object node) {
        // The field must be set before init, because init adds its content to dialog, passes it to
        // DialogHelper and disposes it from every listener.
        dialog = owningDialog;

        init(owningDialog, selectionName, node, null, false);
    }

    /**
     * Same as the first constructor but adds a Modules tab listing the given modules; a null array
     * gives an empty list.
     */
    public ProjectSelectionDialog(JDialog owningDialog,
                                  String selectionName,
                                  Object node,
                                  String[] modules) {
        dialog = owningDialog;

        init(owningDialog, selectionName, node, modules, true);
    }

    /**
     * Returns the shared static value: the field text after OK or Enter, null after Cancel or
     * Escape, otherwise the last tree or list pick.
     */
    public String getSelection() {
        return selectedName;
    }

    private void init(JDialog owningDialog, String selectionName,
                      Object node, String[] modules, boolean canSelectModules) {
        boolean projectsTabDefault = true;

        // A null node gives an empty tree, built from an empty array, and makes Modules the
        // default tab.
        if (node == null) {
            node = new String[0];

            projectsTabDefault = false;
        }

        if (modules == null) {
            modules = new String[0];
        }

        // Without module selection there is only one tab, and selecting index 1 later would throw,
        // so Projects is forced.
        if (!canSelectModules) {
            projectsTabDefault = true;
        }

        // Create a tree that allows one selection at a time.
        if (node instanceof TreeModel) {
            projectTree = new JTree((TreeModel) node);
        }
        else if (node instanceof TreeNode) {
            projectTree = new JTree((TreeNode) node);
        }
        else {
            // Any node that is neither a TreeModel nor a TreeNode must be an Object[], or this
            // cast throws ClassCastException; each array element becomes a top-level row under a
            // hidden root.
            projectTree = new JTree((Object[]) node);
        }

        // Client property read by the Metal look and feel to draw angled connecting lines; other
        // looks ignore it.
        projectTree.putClientProperty("JTree.lineStyle", "Angled");

        TreeSelectionModel treeSelectionModel = projectTree.getSelectionModel();
        treeSelectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        projectTree.setShowsRootHandles(false);

        // Create a custom renderer with different leaf icons (found through this class's loader,
        // as the bootstrap-loaded Object class sees no class path resources)
        Object o = this;

        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();

        // leaf icon is a contracted folder
        renderer.setLeafIcon(new ImageIcon
                             (o.getClass().getResource("/ContractedFolder.gif")));

        // open and closed icons are expanded and contracted folders
        renderer.setOpenIcon(new ImageIcon
                             (o.getClass().getResource("/ExpandedFolder.gif")));

        renderer.setClosedIcon(new ImageIcon
                               (o.getClass().getResource("/ContractedFolder.gif")));

        projectTree.setCellRenderer(renderer);

        // Preselects the node matching the initial name before the selection listener is attached.
        // Had the listener come first, it would call setProjectName while nameField is still null.
        // A null result from findPath leaves nothing selected.
        projectTree.setSelectionPath(findPath(projectTree.getModel(), selectionName));

        projectTree.addTreeSelectionListener(
            new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent e) {
                    TreePath p = e.getNewLeadSelectionPath();

                    // A null lead path means the selection was cleared; returning keeps the name
                    // field's current text.
                    if (p == null) {
                        return;
                    }

                    String pathText = getPathText(p);

                    setProjectName(pathText);
                }
            });

        projectTree.addKeyListener(escapeListener);

        JScrollPane scrollPane = new JScrollPane(projectTree);

        scrollPane.setPreferredSize(new Dimension(350, 200));
        scrollPane.setMinimumSize (new Dimension(250, 80));
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        // Lay out the scrollpane and label
        JPanel projectsPanel = new JPanel();

        projectsPanel.setLayout(new BoxLayout(projectsPanel, BoxLayout.Y_AXIS));

        JLabel label = new JLabel("Available Projects:");
        label.setLabelFor(projectTree);
        projectsPanel.add(label);

        projectsPanel.add(Box.createRigidArea(new Dimension(0,5)));
        projectsPanel.add(scrollPane); // the tree's in a scrollpane

        projectsPanel.setBorder(BorderFactory.createEmptyBorder(5,10,10,10));

        moduleList = new JList(modules);

        // Selects every entry equal to the initial name; since setSelectedIndex replaces the
        // selection, the last duplicate wins. Like the tree preselection, this runs before the
        // listener exists and before nameField is created.
        for (int i = 0; i < modules.length; i++) {
            if (modules[i].equals(selectionName)) {
                moduleList.setSelectedIndex(i);
            }
        }

        moduleList.addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent p) {
                    // getSelectedValue is null when the selection is cleared; the name field is
                    // then emptied and selectedName becomes null.
                    String moduleName = (String) getModuleList().getSelectedValue();

                    setProjectName(moduleName);
                }
            });

        moduleList.addKeyListener(escapeListener);

        JScrollPane moduleScrollPane = new JScrollPane(moduleList);

        moduleScrollPane.setPreferredSize(new Dimension(350, 200));
        moduleScrollPane.setMinimumSize (new Dimension(250, 80));
        moduleScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel modulesPanel = new JPanel();

        // Without module selection the list and its scroll pane are still built but never placed
        // in a tab, so they are not shown.
        if (canSelectModules) {
            modulesPanel.setLayout(new BoxLayout(modulesPanel, BoxLayout.Y_AXIS));

            JLabel moduleLabel = new JLabel("Available Modules:");
            moduleLabel.setLabelFor(moduleList);
            modulesPanel.add(moduleLabel);

            modulesPanel.add(Box.createRigidArea(new Dimension(0,5)));
            modulesPanel.add(moduleScrollPane);       // the scrollpane implements scrolling the list

            modulesPanel.setBorder(BorderFactory.createEmptyBorder(5,10,10,10));
        }

        JTabbedPane tabs = new JTabbedPane();

        tabs.addTab("Projects", null, projectsPanel, null);

        if (canSelectModules) {
            tabs.addTab("Modules", null, modulesPanel, null);
        }

        tabs.setSelectedIndex(projectsTabDefault ? 0 : 1);

        tabs.addKeyListener(escapeListener); // to listen for escape key

        // create the buttons and attach the listeners.

        JButton okButton = (JButton) IdeAccess.getWindowManager()
            .setupStandardButton(new JButton(), "ok");

        okButton.setActionCommand(OK_COMMAND);
        okButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Takes the text from the name field, not from the tree or list, so a
                    // hand-edited name overrides the last selection.
                    selectedName = getNameField().getText();

                    getDialog().dispose();
                }
            });
        // Uses the dialog field, which is why the constructors assign it before calling init.
        DialogHelper.setDefaultButton(dialog, okButton);
        okButton.addKeyListener(escapeListener);

        cancelButton = IdeAccess.getWindowManager().setupStandardButton(null, "cancel");

        cancelButton.setActionCommand(CANCEL_COMMAND);
        cancelButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // null, rather than an empty string, lets getSelection report that no choice
                    // was made.
                    selectedName = null;
                    getDialog().dispose();
                }
            });
        cancelButton.addKeyListener(escapeListener);

        AbstractButton helpButton = IdeAccess.getWindowManager()
            .setupStandardButton(null, "help");
        // Help gets owningDialog and does not dispose anything, so the chooser stays open.
        helpButton.addActionListener(new HelpButtonListener(owningDialog));
        helpButton.addKeyListener(escapeListener);

        // Put the OK, Cancel and Help buttons in the same group
        IdeDialogButtonGroup buttonGroup = IdeAccess.getWindowManager().createButtonGroup();
        buttonGroup.add(okButton);
        buttonGroup.add(cancelButton);
        buttonGroup.add(helpButton);

        // Lay out the label and text field
        nameField = new JTextField(selectionName);
        nameField.setAlignmentX(Component.LEFT_ALIGNMENT);

        // Pressing Enter in the name field commits exactly like OK.
        nameField.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    selectedName = getNameField().getText();
                    getDialog().dispose();
                }
            });

        nameField.addKeyListener(escapeListener);

        JPanel namePanel = new JPanel();

        namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.Y_AXIS));

        JLabel nameLabel = new JLabel("Project Name:");
        nameLabel.setLabelFor(nameField);
        namePanel.add(nameLabel);
        namePanel.add(Box.createRigidArea(new Dimension(0,5)));
        namePanel.add(nameField);
        namePanel.setBorder
            (BorderFactory.createEmptyBorder(10,10,10,10));

        // Put the buttons in a panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);

        // Name field on top, tabs in the stretching center, buttons along the bottom. pack then
        // sizes the dialog from preferred sizes, largely set by the 350 by 200 scroll panes.
        JPanel dialogContents = new JPanel(new BorderLayout());
        dialogContents.add(namePanel, BorderLayout.NORTH);
        dialogContents.add(tabs, BorderLayout.CENTER);
        dialogContents.add(buttonPanel, BorderLayout.SOUTH);

        // Add the contents to the dialog.
        dialog.getContentPane().add(dialogContents);
        dialog.pack();
    }

    /**
     * Keeps the static selection and the visible text in step. A tree or list pick therefore shows
     * in the field and is what getSelection returns until OK, Cancel or Escape overwrites it.
     */
    private void setProjectName(String projectName) {
        selectedName = projectName;

        getNameField().setText(projectName);
    }

    /**
     * Skips element 0, the root, and joins the rest with '/'. For [root, src, util] it builds
     * "/src/util" and strips the first character to get "src/util"; a root-only path yields "".
     */
    private String pathToString(TreePath path) {
        Object[] pathNodes = path.getPath();

        String s = "";

        for (int i = 1; i < pathNodes.length; i++) {
            s = s + "/" + pathNodes[i].toString();
        }

        if (s.length() > 1) {
            s = s.substring(1, s.length());
        }

        return s;
    }

    // Finds the node whose path below the root matches nodeName;
    // returns null if no such node exists.
    private TreePath findPath(TreeModel model, String nodeName)
    {
        // The path is a string with path component names separated by '/' or '\'

        StringTokenizer stk = new StringTokenizer(nodeName, "/\\");

        String[] tokens = new String[stk.countTokens()];

        for (int i = 0; stk.hasMoreTokens(); i++) {
            tokens[i] = stk.nextToken();
        }

        // find the first node whose path starts with the tokens
        Object root = model.getRoot();     // start at the root and look at children
        Vector paths = new Vector();
        Object[] rootPath = new Object[0];
        // Lists every node below the root as its path starting at a root child, parents before
        // children. The root itself is excluded, so tokens[0] is compared with a top-level node.
        collectNodes(model, rootPath, root, paths);

        for (int i = 0; i < paths.size(); i++) {
            Object[] path = (Object[]) paths.elementAt(i);

            // true if the path starts with the tokens
            boolean match = true;

            // A path matches when its first tokens.length elements equal the tokens by toString.
            // Because parents come first, [src, util] is found before its child [src, util, io],
            // and among equally named siblings the first in child order wins. With no tokens, the
            // root's first child matches.
            for (int j = 0; j < tokens.length; j++) {
                if (j >= path.length || !path[j].toString().equals(tokens[j])) {
                    match = false;
                    break;
                }
            }

            if (match) {
                // TreePath needs the full chain from the root, so the root is put back in front:
                // [src, util] becomes [root, src, util].
                Object[] result = new Object[path.length+1];
                result[0] = root;       // add the root
                for (i = 1; i < result.length; i++) {
                    result[i] = path[i-1];
                }

                return new TreePath(result);
            }
        }

        return null;
    }

    /**
     * Depth-first walk through the TreeModel interface only, so it works for any model; recursion
     * depth equals tree depth.
     */
    private void collectNodes(TreeModel model, Object[] path, Object node, Vector paths) {
        int childCount = model.getChildCount(node);

        for (int i = 0; i < childCount; i++) {
            Object child = model.getChild(node, i);

            Object[] newPath = appendElement(path, child);
            paths.addElement(newPath);

            collectNodes(model, newPath, child, paths);
        }
    }

    /**
     * Always builds a new array one longer instead of changing path. Paths already stored in the
     * Vector therefore stay intact when siblings extend the same prefix.
     */
    private Object[] appendElement(Object[] path, Object newElement) {
        Object[] result = new Object[path.length+1];

        int i = 0;

        for (; i < path.length; i++) {
            result[i] = path[i];
        }

        result[i] = newElement;

        return result;
    }

    private JDialog getDialog() {
        return dialog;
    }

    private JTextField getNameField() {
        return nameField;
    }

    private JList getModuleList() {
        return moduleList;
    }

    private String getPathText(TreePath p) {
        return pathToString(p);
    }

    /**
     * Escape acts like Cancel from any control it is registered on. As an instance field
     * initializer it runs before the constructor body, so init can register it even though it is
     * declared last.
     */
    public KeyListener escapeListener = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                int keyCode = e.getKeyCode();

                if (keyCode == e.VK_ESCAPE) {
                    selectedName = null;
                    getDialog().dispose();
                }
            }
        };
}
