/*
 * Builds the tab for searching, and optionally replacing, within the active editor's file, with a
 * scope of caret onwards, start of file, or the current selection. createSearchPane lays out the
 * inherited search and replace combos above the Scope panel from createOptionsPanel. setOptions
 * picks a scope from ConfigUtil and the editor's selection, saveOptions writes the chosen scope
 * name back, and setParameters turns that scope into start and end positions and offsets on the
 * params. The names start_file, selection and current_position are the strings exchanged with both
 * ConfigUtil and the params.
 */
package com.cyrenia.modules.globalsearch.gui;

import com.cyrenia.modules.globalsearch.SearchAndReplaceParams;
import com.cyrenia.modules.globalsearch.util.ConfigUtil;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.editor.IdeEditorManagerAccess;
import com.cyrenia.openapi.ide.editor.IdeEditorPositionConverter;
import com.cyrenia.openapi.ide.editor.IdeEditorSelection;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.openapi.util.ui.GridBagLayoutHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.MutableComboBoxModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class SearchAndReplaceTabPane extends AbstractSearchTabPane
{
  private JRadioButton myStartScopeButton;
  private JRadioButton myCurrentScopeButton;
  private JRadioButton mySelectionScopeButton;

  public SearchAndReplaceTabPane(boolean replaceFlag, MutableComboBoxModel search, MutableComboBoxModel replace) {
    super(replaceFlag, search, replace);
    init();
  }

  /**
   * Three radio buttons fill a 2x2 grid row by row, so From start of file sits alone on the second
   * row; the ButtonGroup makes them mutually exclusive.
   */
  private JPanel createOptionsPanel() {
    JPanel scopePanel = new JPanel();
    scopePanel.setBorder(
            new CompoundBorder(
                    new TitledBorder(
                            new EtchedBorder(),
                            "Scope"),
                    new EmptyBorder(0, 10, 4, 10)));
    scopePanel.setLayout(new GridLayout(2, 2, 38, 0));
    myCurrentScopeButton = new JRadioButton("From current position");
    scopePanel.add(myCurrentScopeButton);
    mySelectionScopeButton = new JRadioButton("Selection only");
    scopePanel.add(mySelectionScopeButton);
    myStartScopeButton = new JRadioButton("From start of file");
    scopePanel.add(myStartScopeButton);
    ButtonGroup myButtonGroup = new ButtonGroup();
    myButtonGroup.add(myStartScopeButton);
    myButtonGroup.add(myCurrentScopeButton);
    myButtonGroup.add(mySelectionScopeButton);
    return scopePanel;
  }

  protected JPanel createSearchPane() {
    JPanel searchPane = new JPanel();
    GridBagLayout gb = new GridBagLayout();
    searchPane.setLayout(gb);
    Insets leftInsets = new Insets(2, 11, 2, 5);
    Insets defaultInsets = new Insets(2, 2, 2, 2);
    Insets rightInsets = new Insets(2, 2, 2, 20);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    JLabel label = new JLabel("Search:");
    label.setPreferredSize(myReplaceLabel.getPreferredSize());
    label.setMinimumSize(myReplaceLabel.getPreferredSize());
    gbc.insets = leftInsets;
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    GridBagLayoutHelper.Add(searchPane, label, gbc);
    gbc.weightx = 1;
    gbc.insets = defaultInsets;
    GridBagLayoutHelper.Add(searchPane, cb_Search, gbc);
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
    // Without the replace row the Scope panel's top inset grows by a combo height plus 4, e.g. 4 +
    // 26 = 30 pixels for a 22-pixel combo.
    int bottomGap = 0;
    if (!myReplaceFlag) {
      bottomGap = cb_Search.getPreferredSize().height + 4;
    }
    gbc.insets = new Insets(4 + bottomGap, 7, 7, 7);
    GridBagLayoutHelper.Add(searchPane, createOptionsPanel(), gbc);
    return searchPane;
  }

  public void saveOptions(ConfigUtil configUtil) {
    // current_position is the fallback when neither of the other two buttons is selected.
    String scope = "current_position";
    if (myStartScopeButton.isSelected()) {
      scope = "start_file";
    }
    else if (mySelectionScopeButton.isSelected()) {
      scope = "selection";
    }
    configUtil.setScope(scope);
  }

  public void setOptions(ConfigUtil configUtil) {
    String scope = configUtil.getScope();
    IdeEditor editor = IdeEditorManagerAccess.getEditorManager().getActiveEditor();
    // The selection button is enabled only when the active editor has a primary selection whose
    // start and end differ, and then it is chosen whatever the stored scope; a stored selection
    // scope with no such selection falls through to From current position.
    mySelectionScopeButton.setEnabled(false);
    if (editor != null &&
        editor.getSelection("primary") != null &&
        !editor.getSelection("primary").getSelectionStart().
            equals(editor.getSelection("primary").getSelectionEnd())) {
      mySelectionScopeButton.setEnabled(true);
      mySelectionScopeButton.setSelected(true);
    }
    else if (scope.equals("start_file")) {
      myStartScopeButton.setSelected(true);
    }
    else {
      myCurrentScopeButton.setSelected(true);
    }
  }

  /**
   * Returns the inherited error message if there is one; otherwise fills the params and returns
   * result, which is null by then.
   */
  public String setParameters(SearchAndReplaceParams params) {
    String result = super.setParameters(params);
    if (result != null) {
      return result;
    }
    params.setOperationID(myReplaceFlag ? 2 : 0);
    IdeEditor editor = IdeEditorManagerAccess.getEditorManager().getActiveEditor();
    IdeEditorPositionConverter positionConverter = editor != null ? editor.getPositionConverter() : null;
    String scope;
    if (myStartScopeButton.isSelected()) {
      scope = "start_file";
      params.setStartPosition(new TextPosition(0, 0));
      params.setStartOffset(0);
    }
    else if (mySelectionScopeButton.isSelected()) {
      scope = "selection";
      IdeEditorSelection selection = editor.getSelection("primary");
      if (selection != null) {
        TextPosition startPosition = selection.getSelectionStart();
        TextPosition endPosition = selection.getSelectionEnd();
        // Positions are converted to offsets so the two ends can be ordered: a selection made
        // backwards, start offset 120 and end offset 40, is stored as start 40 and end 120; equal
        // offsets take the else branch with the same result.
        int startOffset = positionConverter.cellToOffset(startPosition);
        int endOffset = positionConverter.cellToOffset(endPosition);
        // normalize so that the start lies before the end
        if (endOffset > startOffset) {
          params.setStartPosition(startPosition);
          params.setStartOffset(startOffset);
          params.setEndPosition(endPosition);
          params.setEndOffset(endOffset);
        }
        else {
          params.setStartPosition(endPosition);
          params.setStartOffset(endOffset);
          params.setEndPosition(startPosition);
          params.setEndOffset(startOffset);
        }
      }
    }
    else {
      scope = "current_position";
      // Current position uses the caret; with no active editor no start is set, and no starting
      // path is set below either.
      if (editor != null) {
        params.setStartPosition(editor.getCaretPosition());
        params.setStartOffset(positionConverter.cellToOffset(editor.getCaretPosition()));
      }
    }
    params.setScope(scope);
    if (editor != null) {
      String filePath = editor.getFile();
      params.setStartingPath(filePath);
    }
    // Mode is set to 0 only for replace; a plain search leaves whatever value the params already
    // hold.
    if (myReplaceFlag) {
      params.setMode(0);
    }
    return result;
  }
}
