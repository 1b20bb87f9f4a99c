/*
 * Builds a Swing dialog panel for running version-control commands on a list of files and, for a
 * local CVS repository, for browsing that repository's directory tree. The constructor fills the
 * file list from the given operation, collects one VcsOperation for each menu-visible command in
 * the support's children, lays out the panels and wires every button to runOperation. Whenever the
 * selection changes or a changing command finishes, refresh drops missing files, passes the
 * selection to each collected operation through updateButtons to decide which buttons are enabled,
 * and shows project information for a single selected file. The tree is rebuilt from disk by
 * updateFileInfo each time one file is selected.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.ui.GridBagLayoutHelper;
import com.cyrenia.openapi.vcs.VcsProviderRegistryAccess;
import com.cyrenia.openapi.vcs.VcsProviderType;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.enum_.VirtualFileEnumeration;
import com.cyrenia.together.service.io.enum_.VirtualFileEnumerationAdapter;
import com.cyrenia.together.service.windowSystem.IdeDialog;
import com.cyrenia.together.service.windowSystem.IdeDialogEx;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The panel adds itself to the dialog's content pane and packs it, so constructing it is enough to
 * fill the dialog; showing the dialog is left to the caller.
 */
public class VersionControlPanel extends javax.swing.JPanel {

  /**
   * Dialog that hosts this panel; the Escape handlers, the Close button and the help action all
   * reach it through this field.
   */
  public IdeDialog dialog = null;

  public JPanel buttonPanel = new JPanel();
  public JPanel filePanel = new JPanel();
  public JPanel dialogButtonPanel = new JPanel();
  public AbstractButton helpButton = null;

  /**
   * Shared by the list, the tree and every button, so Escape closes the dialog whichever of them
   * has focus.
   */
  public KeyListener keyListener = new KeyAdapter() {
    public void keyPressed(KeyEvent e) {
      switch (e.getKeyCode()) {
        case KeyEvent.VK_ESCAPE:
          getDialog(VersionControlPanel.this).dispose();
          break;
      }
    }
  };

  // Buttons
  public JButton addButton = new JButton("Add...");
  public JButton checkInButton = new JButton("Check In");
  public JButton getButton = new JButton("Get");
  public JButton checkOutButton = new JButton("Check Out");
  public JButton updateButton = new JButton("Update");
  public JButton closeButton = new JButton("Close");
  public JButton diffButton = new JButton("Diff...");
  public JButton historyButton = new JButton("History...");
  public JButton undoCheckOutButton = new JButton("Undo Check Out");
  public JButton detailsButton = new JButton("Details...");
  public JButton lockButton = new JButton("Lock");
  public JButton unlockButton = new JButton("UnLock");
  public JButton deleteButton = new JButton("Delete");

  // Project, status and revision
  public JTextField projectField = new JTextField();
  public JTextField statusField = new JTextField();
  public JTextField revisionField = new JTextField();

  public JList fileList = new JList();

  // Repository tree
  public JTree repositoryTree = null;
  public DefaultTreeModel treeModel = null;
  /**
   * Stays null unless the provider check in the constructor finds a ":local:" CVS repository;
   * updateFileInfo tests it before touching rootNode and treeModel, which are set in the same
   * branch.
   */
  public File rootDirectory = null;
  public DefaultMutableTreeNode rootNode = null;

  public boolean enabledFlag1 = false;
  public boolean enabledFlag2 = false;
  public boolean enabledFlag3 = false;

  /**
   * True when the operation is a VcsFileResolver that is not replaced by its all-files list; it
   * chooses between getStatus and getHistory when collecting operations, and between the
   * VcsFileResolver and FileListModel casts in updateButtons.
   */
  public boolean isLocalMode = false;

  /**
   * Source of the files shown in the list; in local mode with allFiles it is replaced by the
   * resolver's all-files operation.
   */
  public VcsOperation operation = null;
  /**
   * One operation per menu-visible command, filled once in the constructor; updateButtons and
   * runOperation both look operations up here by command name.
   */
  public Vector operations = new Vector();

  /**
   * Static accessor so the anonymous listeners can reach the dialog through the outer instance.
   */
  public static IdeDialog getDialog(VersionControlPanel panel) {
    return panel.dialog;
  }

  /**
   * Empties the three read-only info fields; used when zero or several files are selected and
   * before each single-file lookup.
   */
  public void clearFields() {
    projectField.setText("");
    statusField.setText("");
    revisionField.setText("");
  }

  /**
   * Order matters: the file list and the operations vector are filled before the first refresh,
   * because refresh needs a list model holding VirtualFile items and updateButtons walks the
   * operations.
   */
  public VersionControlPanel(IdeDialog dialog, VcsOperation operation,
                             boolean allFiles) {
    this.operation = operation;
    this.dialog = dialog;

    dialog.getContentPane().setLayout(new GridLayout(1, 1));

    IdeWindowManager wmgr = IdeAccess.getWindowManager();
    helpButton = wmgr.setupStandardButton(null, "help");

    DefaultListModel model = new DefaultListModel();

    // The instanceof check decides local mode; with allFiles set the resolver is swapped for its
    // all-files operation and the mode is turned off again, so the cast below is done only on a
    // known VcsFileResolver.
    isLocalMode = this.operation instanceof VcsFileResolver;

    if (isLocalMode && allFiles) {
      this.operation = ((VcsFileResolver)this.operation).getAllFiles();
      isLocalMode = false;
    }

    // Each virtual file becomes one list element; refresh and updateButtons later cast elements
    // back to VirtualFile.
    VirtualFileEnumeration vfe = this.operation.getVirtualFiles();

    while (vfe.hasMoreElements()) {
      model.addElement(vfe.nextVirtualFile());
    }

    fileList.setModel(model);
    // Selects every file at start, so the first refresh enables buttons for the whole set.
    fileList.setSelectionInterval(0, fileList.getModel().getSize() - 1);

    VcsSupport support = SourceControlSettings.getSupport();

    // Null children and commands not shown in the menu are skipped, and a null result from
    // getStatus or getHistory is not stored, so every element of operations is a usable operation.
    for (Enumeration e = support.getChildren();e.hasMoreElements(); ) {
      VcsCommand cmd = (VcsCommand)e.nextElement();

      if (cmd != null && cmd.isInMenu()) {
        Object op = isLocalMode
                    ? support.getStatus(cmd)
                    : support.getHistory(cmd);

        if (op != null) {
          operations.addElement(op);
        }
      }
    }

    // First refresh runs before the selection listener is attached, so it is not triggered a
    // second time by the listener.
    refresh();

    // Any change of selection recomputes button states and the info fields.
    fileList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        refresh();
      }
    });
    fileList.addKeyListener(keyListener);
    fileList.setVisibleRowCount(5);
    fileList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        getDialog(VersionControlPanel.this).dispose();
      }
    });
    // Escape is also bound at window level on the Close button, so it closes the dialog even when
    // focus is on a component without keyListener.
    closeButton.registerKeyboardAction(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        getDialog(VersionControlPanel.this).dispose();
      }
    },
      KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
      JComponent.WHEN_IN_FOCUSED_WINDOW);
    closeButton.addKeyListener(keyListener);

    addButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        runOperation("addFiles");
        refresh();
      }
    });
    addButton.addKeyListener(keyListener);

    checkInButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        runOperation("checkInFiles");
        refresh();
      }
    });
    checkInButton.addKeyListener(keyListener);

    getButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        runOperation("getFiles");
        refresh();
      }
    });
    getButton.addKeyListener(keyListener);

    checkOutButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        runOperation("checkOutFiles");
        refresh();
      }
    });
    checkOutButton.addKeyListener(keyListener);

    updateButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        runOperation("updateFiles");
        refresh();
      }
    });
    updateButton.addKeyListener(keyListener);

    // Diff, history, details, lock and unlock do not call refresh afterwards, so the list and
    // button states stay as they were; the commands that change files do refresh.
    diffButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        runOperation("showDifference");
      }
    });
    diffButton.addKeyListener(keyListener);

    historyButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        runOperation("showHistory");
      }
    });
    historyButton.addKeyListener(keyListener);

    undoCheckOutButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        runOperation("unCheckOutFiles");
        refresh();
      }
    });
    undoCheckOutButton.addKeyListener(keyListener);

    detailsButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        runOperation("showProperties");
      }
    });
    detailsButton.addKeyListener(keyListener);

    lockButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        runOperation("lockFiles");
      }
    });
    lockButton.addKeyListener(keyListener);

    unlockButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        runOperation("unLockFiles");
      }
    });
    unlockButton.addKeyListener(keyListener);

    deleteButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        IdeWindowManager wmgr = IdeWindowManagerAccess.getWindowManager();
        String [] btnTitles = {"yes", "no"};
        // The chosen button title comes back as a string, and removal runs only when it is "yes".
        String val =
          wmgr.showOptionDialog(null, "Confirm", JOptionPane.WARNING_MESSAGE,
                                "Permanently delete files from local directory and shared Repository ?",
                                btnTitles, null);

        if (val.equals("yes")) {
          runOperation("removeFiles");
          refresh();
        }
      }
    });
    deleteButton.addKeyListener(keyListener);

    // The help call needs the underlying JDialog, so the IdeDialog is cast to IdeDialogEx.
    ActionListener al = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        IdeAccess.getIdeManager().
          showHelp("VersionControlDialog", true, ((IdeDialogEx)dialog).getJDialog());
      }
    };
    helpButton.addActionListener(al);
    helpButton.addKeyListener(keyListener);

    // ---------------------------------------------------------------
    //
    // File Panel
    //
    // ---------------------------------------------------------------

    GridBagConstraints c = GridBagLayoutHelper.GetDefaultConstraints();
    // The panel is a grid of column 0 for files, column 1 for buttons and column 2 for the
    // optional tree, with the Close and Help row below all three.
    this.setLayout(new GridBagLayout());
    filePanel.setLayout(new GridBagLayout());
    filePanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
    GridBagLayoutHelper.Add(filePanel, new JLabel("Local: "), c);
    c.weighty = 1;
    c.weightx = 1;
    GridBagLayoutHelper.Add(filePanel, new JScrollPane(fileList), c);
    c.weighty = 0;
    c.weightx = 0;
    GridBagLayoutHelper.Add(filePanel, new JLabel("Project:"), c);
    GridBagLayoutHelper.Add(filePanel, projectField, c);
    projectField.setEditable(false);
    GridBagLayoutHelper.Add(filePanel, new JLabel("Status:"), c);
    GridBagLayoutHelper.Add(filePanel, statusField, c);
    statusField.setEditable(false);
    GridBagLayoutHelper.Add(filePanel, revisionField, c);
    revisionField.setEditable(false);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.5;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.fill = GridBagConstraints.BOTH;
    // The same gbc object is reused for the later cells, so fields not reset there, such as
    // weighty = 1, carry over.
    GridBagLayoutHelper.Add(this, filePanel, gbc);

    //
    // Button Panel
    //
    buttonPanel.setLayout(new GridBagLayout());
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
    c = GridBagLayoutHelper.GetDefaultConstraints();
    c.weighty = 0;
    c.weightx = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTH;
    // Each button ends its row and the buttons stack vertically.
    c.gridwidth = GridBagConstraints.REMAINDER;
    // A command's button is added only when findRevision finds the command and it is marked for
    // the menu; whether it is enabled is decided later by updateButtons.
    if (support.findRevision("addFiles") != null &&
        support.findRevision("addFiles").isInMenu()) {
      GridBagLayoutHelper.Add(buttonPanel, addButton, c);
    }

    if (support.findRevision("checkInFiles") != null &&
        support.findRevision("checkInFiles").isInMenu()) {
      GridBagLayoutHelper.Add(buttonPanel, checkInButton, c);
    }

    if (support.findRevision("getFiles") != null &&
        support.findRevision("getFiles").isInMenu()) {
      GridBagLayoutHelper.Add(buttonPanel, getButton, c);
    }

    if (support.findRevision("checkOutFiles") != null &&
        support.findRevision("checkOutFiles").isInMenu()) {
      GridBagLayoutHelper.Add(buttonPanel, checkOutButton, c);
    }

    if (support.findRevision("updateFiles") != null &&
        support.findRevision("updateFiles").isInMenu()) {
      GridBagLayoutHelper.Add(buttonPanel, updateButton, c);
    }

    if (support.findRevision("unCheckOutFiles") != null &&
        support.findRevision("unCheckOutFiles").isInMenu()) {
      GridBagLayoutHelper.Add(buttonPanel, undoCheckOutButton, c);
    }

    if (support.findRevision("removeFiles") != null &&
        support.findRevision("removeFiles").isInMenu()) {
      GridBagLayoutHelper.Add(buttonPanel, deleteButton, c);
    }

    if (support.findRevision("showDifference") != null &&
        support.findRevision("showDifference").isInMenu()) {
      GridBagLayoutHelper.Add(buttonPanel, diffButton, c);
    }

    if (support.findRevision("showHistory") != null &&
        support.findRevision("showHistory").isInMenu()) {
      GridBagLayoutHelper.Add(buttonPanel, historyButton, c);
    }

    if (support.findRevision("lockFiles") != null &&
        support.findRevision("lockFiles").isInMenu()) {
      GridBagLayoutHelper.Add(buttonPanel, lockButton, c);
    }

    if (support.findRevision("unLockFiles") != null &&
        support.findRevision("unLockFiles").isInMenu()) {
      GridBagLayoutHelper.Add(buttonPanel, unlockButton, c);
    }

    if (support.findRevision("showProperties") != null &&
        support.findRevision("showProperties").isInMenu()) {
      GridBagLayoutHelper.Add(buttonPanel, detailsButton, c);
    }

    // Close and Help go in the IDE's button group and in dialogButtonPanel, which sits in the
    // bottom row.
    IdeDialogButtonGroup bgroup = wmgr.createButtonGroup();
    bgroup.add(closeButton);
    bgroup.add(helpButton);
    closeButton.setMnemonic('C');
    dialogButtonPanel.add(closeButton);
    dialogButtonPanel.add(helpButton);

    // The empty label with weighty 1 takes the spare height, keeping the command buttons packed at
    // the top.
    c.weighty = 1;
    GridBagLayoutHelper.Add(buttonPanel, new JLabel(""), c);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 0;
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.fill = GridBagConstraints.NONE;
    GridBagLayoutHelper.Add(this, buttonPanel, gbc);

    // The shared repository tree is shown only for a "CVS LAN" provider
    // whose repository is in ":local:" mode.

    VcsProviderType type2 = SourceControlSettings.getSupport().getProviderType2();

    // The instanceof test is false only when the provider type is null, so this is a null check
    // before the type is fetched again.
    if (type2 instanceof VcsProviderType) {
      VcsProviderType p1 = SourceControlSettings.getSupport().getProviderType2();

      VcsProviderType ctr = VcsProviderRegistryAccess.getRegistry().getProviderType("CVS LAN");

      if (ctr != null) {
        Class c1 = p1.getClass();
        Class c2 = ctr.getClass();
        // The configured provider counts as the CVS LAN provider only when both objects have
        // exactly the same class.
        if (c1.equals(c2)) {
          String mode = getConfigValue("vcs.option.cvs.mode", "");
          String repository = getConfigValue("vcs.option.cvs.repository", "");
          // Mode and repository are joined before the prefix test, so for example mode ":local:"
          // with repository "/repo" gives ":local:/repo", and stripping the 7-character prefix
          // leaves "/repo" as the tree root.
          String remRepository = mode + repository;

          String localRep = ":local:";

          if (remRepository.startsWith(localRep)) {
            remRepository = remRepository.substring(localRep.length());

            //
            // Init repository models
            //
            rootDirectory = new File(remRepository);
            rootNode = new RepositoryNode("Repository", false);
            treeModel = new DefaultTreeModel(rootNode);
            repositoryTree = new JTree(treeModel);
            // Replaces the tree's selection model before setting its selection mode to single
            // selection.
            repositoryTree.setSelectionModel(null);
            repositoryTree.putClientProperty("JTree.lineStyle", "Angled");
            repositoryTree.getSelectionModel().
              setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

            DefaultTreeCellRenderer cr = new DefaultTreeCellRenderer() {
              public Component getTreeCellRendererComponent(JTree tree,
                                                            Object value,
                                                            boolean sel,
                                                            boolean expanded,
                                                            boolean leaf,
                                                            int row,
                                                            boolean hasFocus) {
                super.getTreeCellRendererComponent(tree, value, sel,
                  expanded, leaf, row, hasFocus);

                // Only leaves marked as files get a file-type icon; empty directories stay leaves
                // but keep the folder leaf icon set below.
                if (leaf && isFileNode(value)) {
                  String name = ((RepositoryNode)value).toString();

                  // Remove ",v" at the end
                  if (name.endsWith(",v")) {
                    // For example "Main.java,v" becomes "Main.java", so the icon is chosen from
                    // the real file extension.
                    name = name.substring(0, name.length() - 2);
                  }

                  setIcon(IdeAccess.getResourceManager().getFileIcon(name, "small"));
                }

                return this;
              }

              public boolean isFileNode(Object value) {
                return ((RepositoryNode)value).isFile();
              }
            };

            // The same closed-folder image serves as leaf icon and closed icon, so a directory
            // with no children looks like a closed folder.
            cr.setLeafIcon(new ImageIcon(IconLoader.getInstance().getResource("", "ContractedFolder.gif", null)));
            cr.setOpenIcon(new ImageIcon(IconLoader.getInstance().getResource("", "ExpandedFolder.gif", null)));
            cr.setClosedIcon(new ImageIcon(IconLoader.getInstance().getResource("", "ContractedFolder.gif", null)));
            repositoryTree.setCellRenderer(cr);
            repositoryTree.addKeyListener(keyListener);

            JComponent tree = new JScrollPane(repositoryTree);

            tree.setPreferredSize(new Dimension(200, 200));
            tree.setMinimumSize(new Dimension(200, 200));
            tree.setAlignmentX(Component.LEFT_ALIGNMENT);

            JPanel tp = new JPanel();
            tp.setLayout(new BoxLayout(tp, BoxLayout.Y_AXIS));
            JLabel l = new JLabel("Shared:");
            l.setLabelFor(repositoryTree);
            tp.add(l);
            tp.add(Box.createRigidArea(new Dimension(0, 5)));
            tp.add(tree);
            tp.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));

            // Column 2 gets weightx 0.7 against 0.5 for the file panel, so the tree takes the
            // larger share of extra width.
            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.weightx = 0.7;
            gbc.anchor = GridBagConstraints.NORTH;
            gbc.fill = GridBagConstraints.BOTH;
            GridBagLayoutHelper.Add(this, tp, gbc);
          }
        }
      }
    }

    // Bottom row spans all three columns and gets no extra height.
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 3;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    GridBagLayoutHelper.Add(this, dialogButtonPanel, gbc);

    // The panel is added and the dialog packed only after every component exists, so pack sizes
    // the dialog to the final layout.
    dialog.getContentPane().add(this);

    dialog.pack();

    fileList.requestFocus();
  }

  /**
   * Adds the children of rootFile under topNode in two passes, all directories (each filled
   * recursively) before any files, so folders always show above files. Exclusion is a
   * case-insensitive substring test against filesToExclude: "Attic" is skipped because "attic"
   * occurs in "cvsroot attic". Files are added only when isEntry is true, and the same flag is
   * passed down to every level.
   */
  private void addTreeNodes(DefaultMutableTreeNode topNode, File rootFile, boolean isEntry, String filesToExclude) {
    if (rootFile == null || !rootFile.exists()) {
      return;
    }

    String[] contents = rootFile.list();

    // Add directories first so that they are shown at first

    for (int i = 0; i < contents.length; i++) {
      File file =
        new File(rootFile.getAbsolutePath() + File.separatorChar + contents[i]);

      if (filesToExclude.toLowerCase().indexOf(contents[i].toLowerCase()) < 0 && file.isDirectory()) {
        DefaultMutableTreeNode node = new RepositoryNode(contents[i], false);

        topNode.add(node);

        addTreeNodes(node, file, isEntry, filesToExclude);
      }
    }
    // Second pass adds the plain files of this directory after the subdirectories.
    for (int i = 0; i < contents.length; i++) {
      File file =
        new File(rootFile.getAbsolutePath() + File.separatorChar + contents[i]);

      if (filesToExclude.toLowerCase().indexOf(contents[i].toLowerCase()) < 0 && !file.isDirectory() && isEntry) {
        DefaultMutableTreeNode node = new RepositoryNode(contents[i], true);

        topNode.add(node);
      }
    }
  }

  /**
   * Clears all twelve command buttons so that updateButtons only needs to turn on the ones that
   * apply.
   */
  public void disableButtons() {
    addButton.setEnabled(false);
    checkInButton.setEnabled(false);
    getButton.setEnabled(false);
    checkOutButton.setEnabled(false);
    updateButton.setEnabled(false);
    diffButton.setEnabled(false);
    historyButton.setEnabled(false);
    undoCheckOutButton.setEnabled(false);
    detailsButton.setEnabled(false);
    deleteButton.setEnabled(false);
    lockButton.setEnabled(false);
    unlockButton.setEnabled(false);
  }

  /**
   * For each collected operation, resets it, gives it the current selection and enables the button
   * for its command name if isAvailable says so. Several operations can share a name; any
   * available one enables the button.
   */
  public void updateButtons(Vector sel) {
    disableButtons();

    SourceControlSettings.getSupport();

    for (Enumeration e = operations.elements(); e.hasMoreElements(); ) {
      VcsOperation op = (VcsOperation)e.nextElement();

      // reset runs before setFiles, so no state from the previous selection affects isAvailable.
      op.reset();
      String commandName = op.getCommand().getName();

      // The operation's concrete type follows the mode chosen in the constructor, resolvers from
      // getStatus in local mode and FileListModel operations from getHistory otherwise.
      if (isLocalMode) {
        ((VcsFileResolver)op).setFiles(
          new VirtualFileEnumerationAdapter(sel.elements()));
      } else {
        ((FileListModel)op).setFiles(
          new VirtualFileEnumerationAdapter(sel.elements()));
      }

      if (op.isAvailable()) {
        if ("addFiles".equals(commandName)) {
          addButton.setEnabled(true);
        } else if ("removeFiles".equals(commandName)) {
          deleteButton.setEnabled(true);
        } else if ("getFiles".equals(commandName)) {
          getButton.setEnabled(true);
        } else if ("checkOutFiles".equals(commandName)) {
          checkOutButton.setEnabled(true);
        } else if ("updateFiles".equals(commandName)) {
          updateButton.setEnabled(true);
        } else if ("unCheckOutFiles".equals(commandName)) {
          undoCheckOutButton.setEnabled(true);
        } else if ("checkInFiles".equals(commandName)) {
          checkInButton.setEnabled(true);
        } else if ("updateFiles".equals(commandName)) {
        } else if ("showHistory".equals(commandName)) {
          historyButton.setEnabled(true);
        } else if ("lockFiles".equals(commandName)) {
          lockButton.setEnabled(true);
        } else if ("unLockFiles".equals(commandName)) {
          unlockButton.setEnabled(true);
        } else if (sel.size() == 1) {
          if ("showProperties".equals(commandName)) {
            detailsButton.setEnabled(true);
          } else if ("showDifference".equals(commandName)) {
            // Diff is not offered for files whose extension starts with "df"
            String name = ((VirtualFile)sel.elementAt(0)).getCanonicalURL();
            // The text after the last dot is tested, for example "a.dfm" gives "dfm" and disables
            // Diff while "a.java" keeps it; a name with no dot has lastIndexOf -1, so the whole
            // name is tested.
            boolean isTextFile =
              !name.substring(name.lastIndexOf('.') + 1).startsWith("df");
            if (isTextFile) {
              diffButton.setEnabled(true);
            }
          }
        }
      }
    }
  }

  /**
   * Runs every collected operation whose command name matches and which is still available, using
   * the files set by the last updateButtons call.
   */
  public void runOperation(String name) {
    VcsOperation operation = null;

    for (Enumeration e = operations.elements(); e.hasMoreElements(); ) {
      VcsOperation op = (VcsOperation)e.nextElement();

      // The local variable hides the field of the same name, so the field is not changed here.
      if (name.equals(op.getCommand().getName()) && op.isAvailable()) {
        operation = op;

        if ("addFiles".equals(operation.getCommand().getName())) {
          operation.executeAdd();
        } else {
          operation.execute();
        }

        // After each run the virtual file manager rechecks the disk, so files changed by the
        // command are seen before refresh reads existsPhysical.
        VirtualFileAccess.getVirtualFileManager().checkPhysicalStructure();
      }
    }
  }

  /**
   * Joins the path elements after the root with "/" and drops the leading slash, for example
   * Repository, src, A.java gives "src/A.java".
   */
  private String pathToString(TreePath p) {
    Object[] obj = p.getPath();
    String str = "";

    for (int i = 1; i < obj.length; i++) {
      str += "/" + obj[i].toString();
    }

    return str.substring(1, str.length());
  }

  /**
   * Reads a config property and, when it is present, resolves it through the tool launcher in a
   * default IDE context; a missing property yields null.
   */
  private String getConfigValue(String title,
                                String key) {
    String value =
      ((IPropertiesRO)ConfigAccess.getConfig()).getProperty(title, key);

    value =
        value != null
        ? ToolLauncherAccess.getLauncher().resolve(new IdeContextDefault(), value)
        : null;

    return value;
  }

  /**
   * Fills the project field for one file path and, when a local repository root exists, rebuilds
   * the whole shared tree from disk.
   */
  public void updateFileInfo(String path) {
    clearFields();
    VcsFile info = SourceControlSettings.getSupport().getSettings().getFile(
      new File(path));

    if (info == null || !info.isPresent()) {
      projectField.setText(""); // file is not under version control
    } else {
      projectField.setText(info.getProjectName());
    }

    // The tree is emptied and rebuilt on every call, and reload makes the JTree show the new
    // children.
    if (rootDirectory != null && rootDirectory.exists()) {
      rootNode.removeAllChildren();
      // Administrative CVSROOT and Attic entries are left out of the tree
      addTreeNodes(rootNode, rootDirectory, true, "CVSROOT ATTIC");
      treeModel.reload(rootNode);
    }
  }

  /**
   * Called at startup, on each selection change and after commands that change files, so the list,
   * the buttons and the info fields follow the files on disk.
   */
  public void refresh() {
    //
    // Remove files that no longer exist from the list
    //
    DefaultListModel model = ((DefaultListModel)fileList.getModel());

    // Removing an element shifts the next one into index i, so i-- makes the loop test that index
    // again; with files A, B, C where B is gone, B is removed at index 1 and C is then checked at
    // index 1.
    for (int i = 0; i < model.getSize(); i++) {
      VirtualFile file = (VirtualFile)model.getElementAt(i);

      if (!file.existsPhysical()) {
        model.removeElementAt(i--);
      }
    }

    // Selection is read after the missing files are removed, so only existing files reach
    // updateButtons.
    int[] indices = fileList.getSelectedIndices();
    Vector sel = new Vector();

    for (int i = 0; i < indices.length; i++) {
      sel.addElement(fileList.getModel().getElementAt(indices[i]));
    }

    updateButtons(sel);

    // Project information is shown only for exactly one selected file; with none or several the
    // fields are cleared.
    if (indices.length == 1) {
      updateFileInfo(((VirtualFile)sel.elementAt(0)).getCanonicalURL());
    } else {
      clearFields();
    }
  }

  /**
   * Tree node that records whether it stands for a file or a directory, which the cell renderer
   * uses to choose an icon.
   */
  private static class RepositoryNode extends DefaultMutableTreeNode {
    private final boolean file;

    RepositoryNode(String text, boolean file) {
      super(text);

      this.file = file;
    }

    public boolean isFile() {
      return file;
    }
  }
}
