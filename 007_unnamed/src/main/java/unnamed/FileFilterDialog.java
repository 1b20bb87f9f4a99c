/*
 * Lets the user narrow a VCS operation's files by type, using check boxes for all, source,
 * diagram, project and package diagram files. The constructor snapshots the operation's virtual
 * files into files once. Each check-box click calls refresh, which runs that snapshot through
 * filterFiles, replaces the operation's file set with the result and reloads the list from the
 * operation's entries. Selecting "All Files" disables the four type boxes. A VcsFileResolver
 * source starts with "All Files" cleared, so the type filters apply at once.
 */
package unnamed;

import com.cyrenia.openapi.util.ui.ToggleButtonPanel;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.enum_.VirtualFileEnumeration;
import com.cyrenia.together.service.io.enum_.VirtualFileEnumerationAdapter;
import com.cyrenia.together.service.windowSystem.IdeDialog;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JToggleButton;

public class FileFilterDialog extends SelectionDialogBase {
    /**
     * This is the unfiltered snapshot from the constructor. refresh always filters from it, so a
     * narrower filter can later be widened again.
     */
    public Vector files = null;

    public final JToggleButton allFilesBox;
    public final JToggleButton sourceFilesBox;
    public final JToggleButton diagramFilesBox;
    public final JToggleButton projectFilesBox;
    public final JToggleButton packageDiagramFilesBox;

    public VcsOperation fallbackSource = null;

    public FileFilterDialog(IdeDialog dialog, VcsOperation source) {
        // The comment area is enabled and the Advanced button is not.
        super(dialog, true, false, source);

        boolean useFileResolver = false;
        if(getSource() instanceof VcsFileResolver) {
            useFileResolver = true;
            // For a resolver source, the list is first filled from getFiles(false); the refresh at
            // the end of the constructor replaces it with the filtered set.
            setFiles(((VcsFileResolver)getSource()).getFiles(false).getFileEntries());
        }

        //get list of files
        files = new Vector();
        // The enumeration is read once, before any filtering, so files holds everything the
        // operation had at construction.
        VirtualFileEnumeration enumeration = getSource().getVirtualFiles();
        while(enumeration.hasMoreElements())
           files.addElement(enumeration.nextVirtualFile());

        allFilesBox = new JCheckBox("All Files");
        ToggleButtonPanel.adjustComponentHeight(allFilesBox);
        sourceFilesBox = new JCheckBox("Source files");
        ToggleButtonPanel.adjustComponentHeight(sourceFilesBox);
        diagramFilesBox = new JCheckBox("Diagram files");
        ToggleButtonPanel.adjustComponentHeight(diagramFilesBox);
        projectFilesBox = new JCheckBox("Project files");
        ToggleButtonPanel.adjustComponentHeight(projectFilesBox);
        packageDiagramFilesBox = new JCheckBox("Package diagram files");
        ToggleButtonPanel.adjustComponentHeight(packageDiagramFilesBox);

        // One constraints object is reused. REMAINDER puts each box on its own row; the first box
        // gets a 6-pixel top gap and the others a 20-pixel left indent under "All Files".
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.weightx = 1;
        constraints.insets = new Insets(6, 0, 0, 0);
        // This requires the options panel built by the base constructor, which exists only when
        // the source command shows at least one boolean option.
        getOptionsPanel().addComponent(allFilesBox, constraints);
        constraints.insets = new Insets(0, 20, 0, 0);
        getOptionsPanel().addComponent(sourceFilesBox, constraints);
        getOptionsPanel().addComponent(diagramFilesBox, constraints);
        getOptionsPanel().addComponent(projectFilesBox, constraints);
        getOptionsPanel().addComponent(packageDiagramFilesBox, constraints);

        allFilesBox.addActionListener(new java.awt.event.ActionListener(){
            public final FileFilterDialog owner;

            {
                owner = FileFilterDialog.this;
            }

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Each type box is enabled exactly when "All Files" is cleared; the list is then
                // refiltered.
                FileFilterDialog.getSourceFilesBox(owner).setEnabled(!FileFilterDialog.getAllFilesBox(owner).isSelected());
                FileFilterDialog.getDiagramFilesBox(owner).setEnabled(!FileFilterDialog.getAllFilesBox(owner).isSelected());
                FileFilterDialog.getProjectFilesBox(owner).setEnabled(!FileFilterDialog.getAllFilesBox(owner).isSelected());
                FileFilterDialog.getPackageDiagramFilesBox(owner).setEnabled(!FileFilterDialog.getAllFilesBox(owner).isSelected());
                owner.refresh();
             }
          });

        sourceFilesBox.addActionListener(new java.awt.event.ActionListener(){
            public final FileFilterDialog owner;

            {
                owner = FileFilterDialog.this;
            }

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                owner.refresh();
            }
          });

        diagramFilesBox.addActionListener(new java.awt.event.ActionListener(){
            public final FileFilterDialog owner;

            {
                owner = FileFilterDialog.this;
            }

            @Override
           public void actionPerformed(java.awt.event.ActionEvent e) {
               owner.refresh();
           }
          });

        projectFilesBox.addActionListener(new java.awt.event.ActionListener(){
            public final FileFilterDialog owner;

            {
                owner = FileFilterDialog.this;
            }

            @Override
           public void actionPerformed(java.awt.event.ActionEvent e) {
               owner.refresh();
           }
          });

        packageDiagramFilesBox.addActionListener(new java.awt.event.ActionListener(){
            public final FileFilterDialog owner;

            {
                owner = FileFilterDialog.this;
            }

            @Override
           public void actionPerformed(java.awt.event.ActionEvent e) {
               owner.refresh();
           }
          });

        // The package diagram box starts unselected, while the other three type boxes start
        // selected.
        sourceFilesBox.setSelected(true);
        diagramFilesBox.setSelected(true);
        projectFilesBox.setSelected(true);

        // With a resolver source, "All Files" starts cleared and the type boxes stay enabled.
        // Otherwise it starts selected and the type boxes are disabled here, because setSelected
        // fires no action event and so does not run the listener above.
        if(useFileResolver)
            allFilesBox.setSelected(false);
        else {
            allFilesBox.setSelected(true);

            sourceFilesBox.setEnabled(!allFilesBox.isSelected());
            diagramFilesBox.setEnabled(!allFilesBox.isSelected());
            projectFilesBox.setEnabled(!allFilesBox.isSelected());
            packageDiagramFilesBox.setEnabled(!allFilesBox.isSelected());
        }
        // Applies the initial filter once; the listeners run only on later clicks.
        refresh();
    }

    public static JToggleButton getSourceFilesBox(FileFilterDialog arg) {
        return arg.sourceFilesBox;
    }

    public static JToggleButton getAllFilesBox(FileFilterDialog arg) {
        return arg.allFilesBox;
    }

    public static JToggleButton getDiagramFilesBox(FileFilterDialog arg) {
        return arg.diagramFilesBox;
    }

    public static JToggleButton getProjectFilesBox(FileFilterDialog arg) {
        return arg.projectFilesBox;
    }

    public static JToggleButton getPackageDiagramFilesBox(FileFilterDialog arg) {
        return arg.packageDiagramFilesBox;
    }

    /**
     * Builds a new enumeration of the passed files that the current boxes admit. Categories are
     * tested in order: source type, then a ".df" extension, then ".tpr" or ".tws". When "All
     * Files" is not selected, a file matching none of them is dropped.
     */
    public VirtualFileEnumeration filterFiles(VirtualFileEnumeration files) {
        Vector filteredFiles = new Vector();

        while(files.hasMoreElements()) {
            VirtualFile file = files.nextVirtualFile();
            String url = file.getCanonicalURL();
            // The extension is everything from the last period of the whole URL, period included.
            // For example, "x/b.dfPackage" gives ".dfPackage", and a URL with no period gives ""
            // and matches no extension category.
            int lastPeriod = url.lastIndexOf('.');
            String extension = "";
            if(lastPeriod >= 0 && url.length() > lastPeriod)
                extension = url.substring(lastPeriod);
            com.cyrenia.openapi.ide.resource.IdeResourceManager rm = com.cyrenia.openapi.ide.resource.IdeResourceManagerAccess.getResourceManager();
            if(allFilesBox.isSelected()) {
                filteredFiles.addElement(file);
            }
            else
            if("source".equals( rm.getFileType(url) )) {
                if(sourceFilesBox.isEnabled() && sourceFilesBox.isSelected())
                    filteredFiles.addElement(file);
            }
            else
            if(extension.startsWith(".df")) {
                // ".df" extensions ending in "Package", such as ".dfPackage", go to the package
                // diagram box; any other ".df" extension goes to the diagram box.
                if(extension.endsWith("Package")) {
                    if(packageDiagramFilesBox.isEnabled() && packageDiagramFilesBox.isSelected())
                        filteredFiles.addElement(file);
                }
                else
                if(diagramFilesBox.isEnabled() && diagramFilesBox.isSelected())
                    filteredFiles.addElement(file);
            }
            else
            if(extension.equals(".tpr") || extension.equals(".tws")) {
                if(projectFilesBox.isEnabled() && projectFilesBox.isSelected())
                    filteredFiles.addElement(file);
            }
        }
        return( new VirtualFileEnumerationAdapter(filteredFiles.elements()) );
    }

    /**
     * Clears the operation's files before setting the filtered set, then reloads the list;
     * setFiles selects every entry and updates the OK button.
     */
    public void refresh() {
        getSource().clearFiles();
        getSource().setFiles(filterFiles(new VirtualFileEnumerationAdapter(files.elements())));
        setFiles(getSource().getFileEntries());
    }
}
