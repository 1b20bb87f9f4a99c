package com.cyrenia.modules.qa.audit.PFC;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.BooleanHolder;
import com.cyrenia.modules.qa.utils.PCheckBox;
import com.cyrenia.modules.qa.utils.PluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciJavaImportList;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciJavaImportEnumeration;

import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Check for file comment.
 * The comment has to start before the import statements and the class declarations of the file.
 */
public class PFC extends AuditPluginImpl {

  /**
   * Static, so it is shared by all instances; prepare must run before a pass or files checked in
   * an earlier pass are skipped.
   */
  private static HashSet processedFiles = new HashSet(); // Contains qualified names of processed files
  private JPanel panOptions;
  // Options
  private BooleanHolder checkClassName = new BooleanHolder(false);
  /**
   * Assigned only in createOptionsPane, while restoreOptions and storeOptions call it directly, so
   * the options pane must be created first.
   */
  PCheckBox cbCheckClassName;

  public PFC() {
  }

  public boolean canProcessByteCode() {
    return false;
  }

  public JComponent createOptionsPane() {
    panOptions = new JPanel();
    cbCheckClassName = new PCheckBox("Check class name", checkClassName, this, "CheckClassName");
    panOptions.add(cbCheckClassName);
    return panOptions;
  }

  public String getGroupName() {
    return "Documentation";
  }

  public JComponent getOptionsPane() {
    return panOptions;
  }

  public String getTitle() {
    return "Provide File Comments";
  }

  public boolean prepare() {
    processedFiles.clear();
    return true;
  }

  public void restoreOptions() {
    cbCheckClassName.restoreOptions();
    super.restoreOptions();
  }

  public boolean run(SciObject obj) {
    if (PluginImpl.isByteCode(obj))
      return true;

    if (obj instanceof SciClass && ((SciClass) obj).getContainingClass() == null) {
      SciFile file = obj.getContainingFile();
      if (!processedFiles.contains(file.getQualifiedName())) {
        workFile(file);
        // The name is recorded after the check, so a class in an already recorded file is skipped.
        processedFiles.add(file.getQualifiedName());
      }
    }
    return true;
  }

  public boolean storeOptions() {
    // If the checkbox fails to store, the superclass options are not stored and false is returned.
    if (cbCheckClassName.storeOptions())
      return super.storeOptions();
    else
      return false;
  }

  // Processes a java file object
  void workFile(SciFile sciFile) {
    String text = ((SciObject) sciFile).getText();
    // Starting at the text length means the whole text is searched when no import or class reports
    // a position.
    int codeStart = text.length();
    SciClass mainCls = null;

    // Find minimal start of import statements
    SciJavaImportList imports = sciFile.getJavaImportList();
    SciJavaImportEnumeration ie = imports.imports();
    while (ie.hasMoreElements()) {
      SciTextPositions pos = ((SciObject) ie.nextSciJavaImport()).getPositions();
      if (pos != null && pos.getStartOffset() < codeStart)
        codeStart = pos.getStartOffset();
    }

    // Walk through classes
    SciClassEnumeration classes = sciFile.classes();
    while (classes.hasMoreElements()) {
      SciClass cls = classes.nextSciClass();
      SciTextPositions pos = ((SciObject) cls).getPositions();
      if (pos != null && pos.getStartOffset() < codeStart)
        codeStart = pos.getStartOffset();
      // Among top-level classes, the last with property 1 wins. Otherwise the first one is used,
      // replaced by a property-4 class when the current one has neither property. Example: A
      // plain, then B with property 4, gives B; a later C with property 1 gives C.
      if (cls.getContainingClass() == null) {
        if (((SciElement) cls).hasProperty(1)) {
          mainCls = cls;
          continue;
        }
        if (mainCls == null) {
          mainCls = cls;
          continue;
        }
        if (
          ((SciElement) cls).hasProperty(4)
            && !((SciElement) mainCls).hasProperty(1)
            && !((SciElement) mainCls).hasProperty(4))
          mainCls = cls;
      }
    }

    boolean commentFound = false;
    boolean classFound = false;

    text = text.substring(0, codeStart);
    int commentEnd;
    for (int commentStart = text.indexOf("/*"); commentStart >= 0; commentStart = text.indexOf("/*", commentEnd)) {
      commentFound = true;
      if (!checkClassName.value)
        break;
      commentEnd = text.indexOf("*/", commentStart + 1);
      // An unterminated comment is treated as running to one character short of the preamble's
      // end.
      if (commentEnd < 0)
        commentEnd = text.length() - 1;
      String comment = text.substring(commentStart + 2, Math.max(commentStart + 2, commentEnd));
      // A plain substring test, so a class named Map is also found in a comment mentioning
      // HashMap.
      if (comment.indexOf(((SciElement) mainCls).getName()) >= 0) {
        classFound = true;
        break;
      }
    }

    if (!commentFound)
      AuditViolations.add(this, mainCls, mainCls);
    else if (checkClassName.value && !classFound)
      AuditViolations.add(this, mainCls, mainCls, "File comment doesn't contain class name");
  }
}
