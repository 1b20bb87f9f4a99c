/*
 * Builds the tab for searching, and optionally replacing, across files under a chosen folder, and
 * turns its inputs into search parameters. The constructor creates the file-mask and folder combos
 * before init() runs, and createSearchPane lays them out beside the inherited search and replace
 * widgets, seeding the folder combo when its history is empty. The browse button calls
 * chooseFolder, which adds the picked directory to the folder combo. setParameters checks the
 * folder, fills the params and moves the used mask and folder to the top of their histories, while
 * saveOptions and setOptions carry only the subfolder checkbox to and from ConfigUtil.
 */
package com.cyrenia.modules.globalsearch.gui;

import com.cyrenia.modules.globalsearch.SearchAndReplaceParams;
import com.cyrenia.modules.globalsearch.util.ConfigUtil;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.ui.GridBagLayoutHelper;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.MutableComboBoxModel;

public class GrepTabPane extends AbstractSearchTabPane
{
  private static final String INIT_DIR_STRING = "Start from:";
  private static final String IN_FILES_STRING = "In files:";
  private static final String SUBDIR_STRING = "Process subfolders";

  private JComboBox cb_FileFilter;
  private JComboBox cb_Folder;
  private JCheckBox subDirBox;
  private JButton myMoreButton;

  public GrepTabPane(boolean replace_flag, MutableComboBoxModel search, MutableComboBoxModel replace,MutableComboBoxModel file_filter, MutableComboBoxModel start_path) {
    super(replace_flag, search, replace);
    cb_FileFilter = createCombo(file_filter);
    cb_Folder = createCombo(start_path);
    init();
  }

  /**
   * Lets the user pick a directory and makes it the selected folder, adding it only when no entry
   * matches ignoring case; nothing changes unless the dialog returns 0 and a file is selected.
   */
  private void chooseFolder() {
    String initialPath = (String)cb_Folder.getSelectedItem();
    IdeFileChooser chooser = IdeWindowManagerAccess.getWindowManager().createFileChooser(initialPath);
    // open dialog, directories only
    chooser.setDialogType(0);
    chooser.setFileSelectionMode(1);
    int result = chooser.showDialog(null);
    if (result == 0) {
      File selectedFile = chooser.getSelectedFile();
      if (selectedFile != null) {
        String path = selectedFile.getPath();
        // A trailing separator keeps picked paths in the same form as the seeded defaults, e.g.
        // C:\work becomes C:\work\, so the duplicate check can match them.
        if (!path.endsWith(File.separator)) {
          path = path + File.separator;
        }
        boolean exist = false;
        int count = cb_Folder.getItemCount();
        // index starts at count, where addItem puts a new entry: with 3 items and no match the
        // path is appended and index 3 selects it.
        int index = count;
        for (int i = 0; i < count; i++) {
          String item = (String)cb_Folder.getItemAt(i);
          if (path.equalsIgnoreCase(item)) {
            exist = true;
            index = i;
            break;
          }
        }
        if (!exist) {
          cb_Folder.addItem(path);
        }
        cb_Folder.setSelectedIndex(index);
      }
    }
  }

  protected JPanel createSearchPane() {
    URL url = IdeAccess.getCommandManager().getClass().getResource("/GlobalSearch/browse_icon.gif");
    ImageIcon icon = new ImageIcon(url);
    myMoreButton = new JButton(icon);
    // The button is made square, its width set to the folder combo's height, so it sits flush
    // beside that combo.
    Dimension buttonSize = cb_Folder.getPreferredSize();
    buttonSize.width = buttonSize.height;
    myMoreButton.setPreferredSize(buttonSize);
    myMoreButton.setMinimumSize(buttonSize);
    myMoreButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        chooseFolder();
      }
    });
    // With an empty history the folder defaults to the parent directory of the active project's
    // file, or to the IDE home directory when no project is open, each with a separator appended;
    // otherwise entry 0, the most recent, is selected.
    if (cb_Folder.getItemCount() == 0) {
      IdeProject currentProject = IdeAccess.getProjectManager().getActiveProject();
      boolean isAnyProjectLoaded = (currentProject != null);
      String folder;
      if (isAnyProjectLoaded) {
        String projectName = currentProject.getFileName();
        File file = new File(projectName);
        folder = file.getParent() + File.separator;
      }
      else {
        folder = IdeAccess.getIdeManager().getHomeDirectory() + File.separator;
      }
      cb_Folder.addItem(folder);
      cb_Folder.setSelectedItem(folder);
    }
    else {
      cb_Folder.setSelectedIndex(0);
    }
    JPanel searchPane = new JPanel();
    GridBagLayout gb = new GridBagLayout();
    searchPane.setLayout(gb);
    Insets leftInsets = new Insets(2, 11, 2, 5);
    Insets defaultInsets = new Insets(2, 2, 2, 2);
    Insets rightInsets = new Insets(2, 2, 2, 20);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    JLabel label = new JLabel("Search:");
    // Sizing the Search label like the Replace label keeps both combos starting in the same column
    // whether or not the replace row is shown.
    label.setPreferredSize(myReplaceLabel.getPreferredSize());
    label.setMinimumSize(myReplaceLabel.getPreferredSize());
    gbc.insets = leftInsets;
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    GridBagLayoutHelper.Add(searchPane, label, gbc);
    gbc.weightx = 1;
    gbc.insets = defaultInsets;
    GridBagLayoutHelper.Add(searchPane, cb_Search, gbc);
    // Each row ends with an empty label whose REMAINDER width closes the row; here its 20-pixel
    // right inset keeps a margin after the combo.
    label = new JLabel();
    gbc.weightx = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = rightInsets;
    GridBagLayoutHelper.Add(searchPane, label, gbc);
    if (myReplaceFlag) {
      gbc.insets = leftInsets;
      gbc.gridwidth = 1;
      gbc.weightx = 0;
      GridBagLayoutHelper.Add(searchPane, myReplaceLabel, gbc);
      gbc.weightx = 1;
      gbc.insets = defaultInsets;
      GridBagLayoutHelper.Add(searchPane, cb_Replace, gbc);
      label = new JLabel();
      gbc.weightx = 0;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.insets = rightInsets;
      GridBagLayoutHelper.Add(searchPane, label, gbc);
    }

    label = new JLabel(IN_FILES_STRING);
    gbc.gridwidth = 1;
    gbc.insets = leftInsets;
    GridBagLayoutHelper.Add(searchPane, label, gbc);
    gbc.gridwidth = 1;
    gbc.insets = defaultInsets;
    GridBagLayoutHelper.Add(searchPane, cb_FileFilter, gbc);
    label = new JLabel();
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    GridBagLayoutHelper.Add(searchPane, label, gbc);

    gbc.gridwidth = 1;
    gbc.insets = leftInsets;

    label = new JLabel(INIT_DIR_STRING);
    GridBagLayoutHelper.Add(searchPane, label, gbc);
    gbc.gridwidth = 1;
    gbc.insets = defaultInsets;
    GridBagLayoutHelper.Add(searchPane, cb_Folder, gbc);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    GridBagLayoutHelper.Add(searchPane, myMoreButton, gbc);
    subDirBox = new JCheckBox(SUBDIR_STRING);
    // gridx 1 puts the checkbox on its own row under the folder combo rather than under the
    // labels.
    gbc.gridx = 1;
    GridBagLayoutHelper.Add(searchPane, subDirBox, gbc);
    // Without the replace row the bottom border grows by a combo height plus 4; a 22-pixel combo
    // gives 8 + 26 = 34 pixels.
    int bottomGap = 0;
    if (!myReplaceFlag) {
      bottomGap = cb_Search.getPreferredSize().height + 4;
    }
    searchPane.setBorder(BorderFactory.createEmptyBorder(0,0,8 + bottomGap,8));
    return searchPane;
  }

  public void saveOptions(ConfigUtil configUtil) {
    configUtil.setProcessSubFolders(subDirBox.isSelected());
  }

  /**
   * Only turns the checkbox on; a stored false leaves its current state unchanged.
   */
  public void setOptions(ConfigUtil configUtil) {
    if (configUtil.isProcessSubFolders()) {
      subDirBox.setSelected(true);
    }
  }

  /**
   * Returns null on success or an error message, checking the inherited fields first and then
   * requiring an existing start path; on a path error focus moves to the folder combo.
   */
  public String setParameters(SearchAndReplaceParams params) {
    String result = super.setParameters(params);
    if (result != null) {
      return result;
    }
    params.setOperationID(myReplaceFlag ? 3 : 1);
    // Reading the editor item rather than the selected item picks up text typed but not yet
    // committed to the combo.
    String startPath =  (String) cb_Folder.getEditor().getItem();
    if (startPath != null && startPath.trim().length() != 0) {
      startPath = getFirstLine(startPath);
      if (!new File(startPath).exists()) {
        cb_Folder.requestFocus();
        return "Path '" + startPath + "' doen't exists!";
      }
      params.setStartingPath(startPath);
      String fileMask = (String)cb_FileFilter.getEditor().getItem();
      fileMask = getFirstLine(fileMask);
      params.setFileMask(fileMask);

      // move the used entries to the top of the history
      DefaultComboBoxModel model = (DefaultComboBoxModel)cb_FileFilter.getModel();
      if (model.getIndexOf(fileMask) >= 0) {
        model.removeElement(fileMask);
      }
      model.insertElementAt(fileMask, 0);
      model = (DefaultComboBoxModel) cb_Folder.getModel();
      if (model.getIndexOf(startPath) >= 0) {
        model.removeElement(startPath);
      }
      model.insertElementAt(startPath, 0);

      params.setProcessSubFolders(subDirBox.isSelected());
      params.setScope("start_file");
      params.setMode(0);

    }
    else {
      cb_Folder.requestFocus();
      return "Specify start path!";
    }
    return null;
  }

}
