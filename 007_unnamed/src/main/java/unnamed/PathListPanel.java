/*
 * Keeps an ordered list of distinct path strings in a DefaultListModel, shown in a scrolling JList
 * with stacked Add and Remove buttons on the right. Add opens a multi-select file chooser that
 * starts at the folder of basePath and appends each chosen path not yet listed. Remove drops every
 * selected entry. Callers can also fill the list with addPath, empty it with clear and read it
 * through getPaths or getPathModel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A list of paths with Add and Remove buttons (the library and include pages of the new-project
 * wizard). Add asks for folders, and with acceptFiles also for files (jars, zips); the chooser
 * starts at the base path.
 */
public class PathListPanel extends JPanel {
    public DefaultListModel pathModel = new DefaultListModel();
    public JList list = new JList(pathModel);
    public JButton addButton = new JButton("Add...");
    public JButton removeButton = new JButton("Remove");
    public boolean acceptFiles;
    public String basePath;

    public PathListPanel(String title, String description, boolean acceptFiles, String basePath) {
        super(new BorderLayout(5, 5));
        this.acceptFiles = acceptFiles;
        this.basePath = basePath;
        if (title != null)
            setBorder(BorderFactory.createTitledBorder(title));
        if (description != null)
            add(new JLabel(description), BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);

        // Zero rows means one column with as many rows as there are buttons, 5 pixels apart.
        JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 5));
        buttons.add(addButton);
        buttons.add(removeButton);
        JPanel east = new JPanel(new BorderLayout());
        // At the north of a BorderLayout the buttons keep their preferred height instead of
        // stretching down the whole panel.
        east.add(buttons, BorderLayout.NORTH);
        add(east, BorderLayout.EAST);

        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addPaths();
            }
        });
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The selection is copied before any removal; because entries are distinct,
                // removeElement takes out exactly the one entry equal to each selected value.
                Object[] selected = list.getSelectedValues();
                for (int i = 0; i < selected.length; i++)
                    pathModel.removeElement(selected[i]);
            }
        });
    }

    /** Asks for paths and adds the new ones. */
    public void addPaths() {
        JFileChooser chooser = new JFileChooser(startFolder());
        chooser.setFileSelectionMode(acceptFiles ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(true);
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        File[] files = chooser.getSelectedFiles();
        // When the chooser reports no multiple selection, the single selected file is used
        // instead; it may itself be null, which the loop skips.
        if (files == null || files.length == 0)
            files = new File[] { chooser.getSelectedFile() };
        for (int i = 0; i < files.length; i++) {
            if (files[i] == null)
                continue;
            String path = files[i].getPath();
            // Paths already listed are skipped, so choosing /lib twice leaves one entry.
            if (!pathModel.contains(path))
                pathModel.addElement(path);
        }
    }

    private File startFolder() {
        // With no base path the chooser gets null and opens at its default directory.
        if (basePath == null || basePath.length() == 0)
            return null;
        File base = new File(basePath);
        // A base that is not an existing directory starts the chooser at its parent:
        // "/proj/build.xml" opens "/proj"; a bare name has no parent and gives null.
        return base.isDirectory() ? base : base.getParentFile();
    }

    /** The model of the shown paths (strings). */
    public DefaultListModel getPathModel() {
        return pathModel;
    }

    /** The paths, in order. */
    public Enumeration getPaths() {
        return pathModel.elements();
    }

    /** Same as getPaths. */
    public Enumeration getPathElements() {
        return getPaths();
    }

    public void addPath(String path) {
        if (path != null && !pathModel.contains(path))
            pathModel.addElement(path);
    }

    public void clear() {
        pathModel.removeAllElements();
    }
}
