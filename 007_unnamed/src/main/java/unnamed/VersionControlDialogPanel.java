/*
 * Builds the contents of a version-control dialog: a status view over versioned files, with Close
 * and Help buttons. The constructor makes sure the shared DiffManager exists and creates one root
 * entry per loaded, versioned file from the VCS settings or the operation. It shows these entries
 * through the "VcsTreeTableView" factory and preselects the entries for the operation's chosen
 * directories. Close and Escape dispose the dialog and reset the view; closing the window resets a
 * DiffOptionsPanel view.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.enum_.VirtualFileEnumeration;
import com.cyrenia.together.service.windowSystem.IdeDialog;
import com.cyrenia.together.service.windowSystem.IdeDialogEx;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

public class VersionControlDialogPanel extends JPanel
{
    public Box buttonBox;
    public Component viewComponent = null;
    public IdeDialog dialog;
    public AbstractButton helpButton = null;
    public JButton closeButton;
    public CommandContext view = null;
    public VcsOperation operation = null;

    public VersionControlDialogPanel( IdeDialog dial, VcsOperation op )
    {
        buttonBox = Box.createHorizontalBox();
        closeButton = new JButton( "Close" );
        operation = op;

        dialog = dial;

        IdeWindowManager windowManager = IdeAccess.getWindowManager();
        this.helpButton = windowManager.setupStandardButton( null, "help" );

        registerKeyboardAction(new ActionListener()
        {
            public void actionPerformed( ActionEvent actionEvent )
            {
                // Escape works anywhere inside the panel. The dialog is disposed first and the
                // view is then reset, the same sequence as the Close button.
                getDialog(VersionControlDialogPanel.this).dispose();
                resetViewOf(VersionControlDialogPanel.this);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);


        this.closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed( ActionEvent actionEvent )
            {
               getDialog(VersionControlDialogPanel.this).dispose();
               resetViewOf(VersionControlDialogPanel.this);
            }
        });


        this.helpButton.addActionListener(new ActionListener()
        {
            public void actionPerformed( ActionEvent actionEvent )
            {
                // The help call needs the underlying JDialog, so dial must be an IdeDialogEx.
                IdeAccess.getIdeManager().showHelp( "VersionControlDialog", true, ((IdeDialogEx) dial).getJDialog() );
            }
        });


        setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );

        // Initialisation does nothing if a manager already exists; the "VCS" lookup below relies
        // on the factories it registers.
        DiffManagerInitializer.initialize();
        DiffManager manager = DiffManagerHolder.getManager();

        ItemCollection collection = manager.createEntryContainer();
        EntryFactory vcsFactory = manager.getEntryFactory("VCS");

        // Projects from the VCS settings take precedence. The operation's own files are used only
        // when there is no VcsSupport or it has no settings.
        VcsFileLookup fileLookup = SourceControlSettings.getVcsSupport() != null ? SourceControlSettings.getVcsSupport().getSettings() : null;

        Enumeration allFiles = EmptyEnumeration.getInstance();
        if (fileLookup != null) {
            allFiles = fileLookup.getProjects();
        }
        else {
            allFiles = op.getFileEnumeration();
        }
        while (allFiles.hasMoreElements()) {
            final VcsFile elem = (VcsFile) allFiles.nextElement();
            // Its statuses are read first, on the command thread as an entry reads its own.
            IdeAccess.getIdeManager().addCommandAndWait(new Runnable() {
                public void run() {
                    VcsEntryFactory.updateItem(elem);
                }
            });
            // Files that are unversioned, or still not loaded after updateItem, fail isComparable
            // and get no entry.
            if (vcsFactory.isComparable(elem.getIoFile(), elem)) {
                collection.addEntry( vcsFactory.createEntry( elem.getIoFile(), elem ) );
            }
        }

        // The view comes from the "VcsTreeTableView" factory, so the TreeView and DiffOptionsPanel
        // branches below depend on what that factory returns.
        view = manager.getViewFactory("VcsTreeTableView").createView(collection);

        // The view's existing selection is cleared only before the first match, so several
        // selected directories end up selected together.
        boolean myFirstRemoveCall = true;
        if (op.getVirtualFiles().hasMoreElements()) {
            VirtualFileEnumeration selected = op.getVirtualFiles();
            while (selected.hasMoreElements()) {
                VirtualFile next = selected.nextVirtualFile();
                // Both the selected path and each entry's source path get a trailing separator, so
                // prefix tests match whole path segments.
                String absolutePath = withTrailingSeparator(next.getFullName());
                // descend until the entry whose source is exactly the selected directory
                ItemEntry rootEntry = findEntryForPath(absolutePath, collection.getEntries());
                while (rootEntry != null) {
                    VirtualFile source = (VirtualFile) rootEntry.setAttribute( "$source", null );
                    if (source != null && withTrailingSeparator(source.getFullName()).equals(absolutePath)) break;
                    // The next candidates come from the current entry's attributeNames(). The
                    // search stops at the first entry whose source path equals the selected path,
                    // or at null when no candidate is a prefix.
                    rootEntry = findEntryForPath( absolutePath, rootEntry.attributeNames() );
                }
                if (rootEntry != null && view instanceof TreeView) {
                    if (myFirstRemoveCall) {
                        ((TreeView) view).clearSelection();
                        myFirstRemoveCall = false;
                    }
                    ((TreeView) view).addSelection(rootEntry);
                }
            }
        }
        // Closing the window from its frame resets a DiffOptionsPanel view, as Close and Escape
        // do.
        if (view instanceof DiffOptionsPanel) {
            ((IdeDialogEx) dialog).getJDialog().addWindowListener(new WindowListener() {
                public void windowOpened(WindowEvent e) {
                }

                public void windowClosing(WindowEvent e) {
                    resetViewOf(VersionControlDialogPanel.this);
                }

                public void windowClosed(WindowEvent e) {
                }

                public void windowIconified(WindowEvent e) {
                }

                public void windowDeiconified(WindowEvent e) {
                }

                public void windowActivated(WindowEvent e) {
                }

                public void windowDeactivated(WindowEvent e) {
                }
            });
        }

        viewComponent = view.getView();

        add(viewComponent);

        IdeDialogButtonGroup group = windowManager.createButtonGroup();

        group.add( closeButton );
        group.add( helpButton );

        closeButton.setMnemonic('C');

        buttonBox.add(Box.createHorizontalGlue());
        buttonBox.add(closeButton);
        buttonBox.add(Box.createHorizontalStrut(5));
        buttonBox.add(helpButton);
        buttonBox.add(Box.createHorizontalStrut(5));

        add( Box.createVerticalStrut( 7 ));
        add( buttonBox );
        add( Box.createVerticalStrut( 4 ));

        // EmptyBorder takes top, left, bottom and right insets: 11, 6, 7 and 9 pixels.
        setBorder( new EmptyBorder( 11, 6, 7, 9 ));

        ((JDialog)dialog).setContentPane( this );
        dialog.pack();
    }

    public static void resetViewOf(VersionControlDialogPanel versionControlDialogPanel) {
        versionControlDialogPanel.resetView();
    }

    public static IdeDialog getDialog(VersionControlDialogPanel versionControlDialogPanel) {
        return versionControlDialogPanel.dialog;
    }

    /**
     * Null passes through. On a system whose separator is "/", "src" becomes "src/", and "src/"
     * stays as it is.
     */
    public String withTrailingSeparator(String source) {
        if (source == null) return source;
        if (!source.endsWith(File.separator)) return new StringBuffer(source).append(File.separator).toString();
        else return source;
    }
    /**
     * Returns the first entry whose source path plus separator is a prefix of path, consuming the
     * enumeration up to it; entries without a source are skipped. For example, with "/" as
     * separator, an entry for "/p/src" does not match path "/p/src2/", since "/p/src/" is not its
     * prefix, but it does match "/p/src/a/".
     */
    public ItemEntry findEntryForPath(String path, Enumeration entries) {
        if (entries == null) return null;
        while (entries.hasMoreElements()) {
            ItemEntry entry = (ItemEntry) entries.nextElement();
            VirtualFile srcEntry = (VirtualFile) entry.setAttribute( "$source", null );
            if (srcEntry != null && path.startsWith(withTrailingSeparator(srcEntry.getFullName()))) return entry;
        }
        return null;
    }
    public java.awt.Component getViewComponent()
    {
        return this.viewComponent;
    }

    private void resetView()
    {
        // Only a DiffOptionsPanel view has anything to reset; other views and a missing view are
        // left alone.
        if (view == null || !(view instanceof DiffOptionsPanel)) return;
        ((DiffOptionsPanel)view).reset();
    }
}
