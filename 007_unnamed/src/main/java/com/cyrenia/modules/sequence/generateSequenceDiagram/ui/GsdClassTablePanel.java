/*
 * Lets the user choose which collaborating classes and packages appear on the sequence diagram and
 * which have their method bodies expanded. startEdit builds a package-to-class tree table from the
 * analyser's target classes, with each check box preset from two static hide tables. finishEdit
 * writes the check box states back into those tables and installs a ClassFilter on the analyser
 * that reads them. cancelEdit leaves the tables as they were. Because the tables are static,
 * choices carry over to every later panel, keyed by qualified class names and package names.
 */
package com.cyrenia.modules.sequence.generateSequenceDiagram.ui;

import com.cyrenia.modules.sequence.generateSequenceDiagram.impl.ClassFilter;
import com.cyrenia.modules.sequence.generateSequenceDiagram.impl.GsdMessage;
import com.cyrenia.modules.sequence.generateSequenceDiagram.impl.SourceCodeAnalyser;
import com.cyrenia.modules.sequence.generateSequenceDiagram.ui.treeTable.GsdTreeCellData;
import com.cyrenia.modules.sequence.generateSequenceDiagram.ui.treeTable.GsdTreeNodeData;
import com.cyrenia.modules.sequence.generateSequenceDiagram.ui.treeTable.GsdTreeTable;
import com.cyrenia.modules.sequence.generateSequenceDiagram.ui.treeTable.GsdTreeTableModel;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciPackage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This component shows classes/packages table to user. These may be used as a filtering
 * criterium to exclude some classes/packages from the sequence diagram.
 *
 * The composite panel has 3 columns:
 *  .Class/Package name
 *  .Show on sequence diagram
 *  .Show implementation
 *
 *  A class/package here is a class/package found in the call hierarchy starting from
 *  the initial message.
 *  If 'Show on diagram' flag on a class/package is unselected - the class/package does
 *  not appear on the sequence diagram.
 *  If the 'Show implementation' flag on a class/package is unselected - the bodies of
 *  the methods called on the class/package are not expanded.
 */

public class GsdClassTablePanel extends JPanel {
  
  /**
   * The analysis result the current model was built from, compared by identity in startEdit.
   */
  private GsdMessage myInitialMessage;
  private GsdTreeTableModel myTreeTableModel;

  /**
   * Presence of a key means hidden; the value is always Boolean.TRUE. Keys are class qualified
   * names or names from getPackageName.
   */
  private static Hashtable myHideOnDiagramTable = new Hashtable();
  private static Hashtable myHideImplementationTable = new Hashtable();

  public GsdClassTablePanel() {
    setPreferredSize(new Dimension(640, 300));
    setLayout(new BorderLayout());
  }
  
  public void cancelEdit(SourceCodeAnalyser codeAnalyser) {
    GsdTreeTable.restoreCentralStringRenderer();
  }

  /**
   * Groups classes under one node per package: classes a.B and a.C produce a single package node
   * "a" with two class children.
   */
  protected GsdTreeTableModel createTreeTableModel(SourceCodeAnalyser
      codeAnalyser) {
    DefaultMutableTreeNode root =
        new DefaultMutableTreeNode(
            new GsdTreeNodeData(false, "default", false, false));
    Hashtable package2NodeMap = new Hashtable();
    for (Enumeration enumeration = codeAnalyser.collaboratingSciClasses();
            enumeration.hasMoreElements();)
    {
      SciClass sciClass = (SciClass) enumeration.nextElement();
      SciPackage sciPackage = sciClass.getContainingPackage();
      String packageName = getPackageName(sciPackage);
      String packageFQName = packageName;
      DefaultMutableTreeNode packageNode = null;
      packageNode =
          (DefaultMutableTreeNode) package2NodeMap.get(packageName);
      // The first class seen for a package creates its node, with flags read from the package's
      // entries in the hide tables.
      if (packageNode == null)
      {
        boolean fShowOnDiagram =
            (myHideOnDiagramTable.get(packageFQName) == null);
        boolean fShowImplementation =
            (myHideImplementationTable.get(packageFQName) == null);
        GsdTreeNodeData nodeData =
            new GsdTreeNodeData(false, packageName, fShowOnDiagram,
            fShowImplementation);
        nodeData.setSciObject(sciPackage);
        packageNode =
            new DefaultMutableTreeNode(nodeData);
        package2NodeMap.put(packageName, packageNode);
        root.add(packageNode);
      }
      // now process the class
      String className = ((SciElement)sciClass).getName();
      String classFQName = ((SciElement)sciClass).getQualifiedName();
      // Class flags come only from the class's own entries, so a class under a hidden package
      // still shows its own check box as set.
      boolean fShowOnDiagram =
          (myHideOnDiagramTable.get(classFQName) == null);
      boolean fShowImplementation =
          (myHideImplementationTable.get(classFQName) == null);
      GsdTreeNodeData nodeData =
          new GsdTreeNodeData(true, className, fShowOnDiagram,
          fShowImplementation);
      nodeData.setSciObject(sciClass);
      DefaultMutableTreeNode classNode =
          new DefaultMutableTreeNode(nodeData);
      packageNode.add(classNode);
    }
    return new GsdTreeTableModel(root);
  }

  public void finishEdit(SourceCodeAnalyser codeAnalyser) {
    GsdTreeTable.restoreCentralStringRenderer();
    prepareClassFilterTables();
    // A class is hidden on the diagram if either its qualified name or its package name is in the
    // hide table; its implementation is hidden if the class is hidden or either name is in the
    // implementation table.
    ClassFilter classFilter = new ClassFilter() {
      public boolean showClass(SciClass sciClass) {
        if (myHideOnDiagramTable.get(
            ((SciElement)sciClass).getQualifiedName()) != null) {
          return false;
        }
        SciPackage sciPackage = sciClass.getContainingPackage();
        if (myHideOnDiagramTable.get(getPackageName(sciPackage)) != null) {
          return false;
        }
        return true;
      }

      public boolean showClassImplementation(SciClass sciClass) {
        if (!showClass(sciClass)) {
          return false;
        }
        if (myHideImplementationTable.get(((SciElement)sciClass)
            .getQualifiedName()) != null) {
          return false;
        }
        SciPackage sciPackage = sciClass.getContainingPackage();
        if (myHideImplementationTable.get(getPackageName(sciPackage)) !=
            null) {
          return false;
        }
        return true;
      }
    };
    codeAnalyser.setClassFilter(classFilter);
  }

  /**
   * Falls back from an empty qualified name to the simple name and then to "<default>", so the
   * unnamed package gets a stable, nonempty key.
   */
  protected String getPackageName(SciPackage sciPackage) {
    String name = sciPackage.getQualifiedName();
    if (name.length() == 0) {
      name = sciPackage.getName();
      if (name == null || name.length() == 0) {
        name = "<default>";
      }
    }
    return name;
  }

  protected void prepareClassFilterTables() {
    DefaultMutableTreeNode rootNode =
        (DefaultMutableTreeNode) myTreeTableModel.getRoot();
    prepareClassFilterTables(rootNode);
  }
  /**
   * Column 1 holds the show-on-diagram flag and column 2 the show-implementation flag.
   */
  protected void prepareClassFilterTables(DefaultMutableTreeNode parentNode) {
      int count = parentNode.getChildCount();
    for (int i = 0; i < count; i++) {
      Object childNode
          = parentNode.getChildAt(i);
      GsdTreeCellData cellData = (GsdTreeCellData)
          myTreeTableModel.getValueAt(childNode, 1);
      String FQName = null;
      if (cellData.isClass()) {
        FQName =
            ((SciClass) cellData.getSciObject()).getQualifiedName();
      } else {
        FQName = getPackageName((SciPackage) cellData.getSciObject());
      }
      boolean fShowOnDiagaram = ((Boolean) cellData.getValue()).booleanValue();
      // A hidden node's implementation entry and its subtree are left unvisited, so entries for
      // classes under a hidden package keep their earlier values; the filter hides those classes
      // through the package entry anyway.
      if (!fShowOnDiagaram) {
        myHideOnDiagramTable.put(FQName, Boolean.TRUE);
      }
      else {
        myHideOnDiagramTable.remove(FQName);
        cellData = (GsdTreeCellData)
                myTreeTableModel.getValueAt(childNode, 2);
        boolean fShowImplementation = ((Boolean) cellData.getValue()).booleanValue();
              if (!fShowImplementation) {
                myHideImplementationTable.put(FQName, Boolean.TRUE);
              }
              else {
                myHideImplementationTable.remove(FQName);
              }
        prepareClassFilterTables((DefaultMutableTreeNode) childNode);
      }
    }
  }

  public void startEdit(SourceCodeAnalyser codeAnalyser) {
    GsdMessage initialMessage = codeAnalyser.getInitialMessage();
    // The tree model and scroll pane are only rebuilt when the analysis result changed, the new
    // scroll pane taking the old one's place. Otherwise the panel keeps its earlier edits.
    if (myInitialMessage != initialMessage) {
      // create new treeTableModel
      myInitialMessage = initialMessage;
      myTreeTableModel = createTreeTableModel(codeAnalyser);
      GsdTreeTable treeTable = new GsdTreeTable(
          myTreeTableModel);
      ((JTable) treeTable).setPreferredScrollableViewportSize(new Dimension(640, 20));
      JScrollPane scrollPane = new JScrollPane( treeTable );
      removeAll();
      add( scrollPane, BorderLayout.CENTER );
    }
    // The renderer swap is undone by finishEdit or cancelEdit, so each startEdit needs one of them
    // afterwards.
    GsdTreeTable.replaceCentralStringRenderer();
  }
}
