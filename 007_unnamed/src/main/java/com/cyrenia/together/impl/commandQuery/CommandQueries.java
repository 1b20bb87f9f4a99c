/*
 * Registers the query vocabulary for command scripts with the singleton QueryManager. The
 * constructor first registers BEFORE and AFTER as constant macros. It then calls the static
 * registration hook of each query class, one after another. Every call acts on the same global
 * QueryManager, so the registrations happen once per constructed instance; nothing here guards
 * against running them again.
 */
package com.cyrenia.together.impl.commandQuery;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.QueryManager;

import unnamed.IdeQueries;
import unnamed.TreeQueries;
import unnamed.CreateMemberQuery;
import unnamed.SourceLinkQuery;
import unnamed.DestinationLinkQuery;
import unnamed.SetViewPropertyQuery;
import unnamed.CreateNodeQuery;
import unnamed.CreateDiagramQuery;
import unnamed.CreatePackageQuery;
import unnamed.StructureQueries;
import unnamed.ApplyPatternQuery;
import unnamed.ElementQueries;
import unnamed.DiagramQueries;
import unnamed.TreeNodeQueries;
import unnamed.TreeSelectionQueries;
import unnamed.CloneQuery;
import unnamed.CopyCutQuery;
import unnamed.OpenDiagramQuery;
import unnamed.EditQuery;
import unnamed.UpdatePackageDependenciesQuery;
import unnamed.UndoQuery;
import unnamed.RedoQuery;
import unnamed.MessageQuery;
import unnamed.ReferencedImportQuery;
import unnamed.DiagramOptionsQuery;
import unnamed.GlobalOptionsPanelQuery;
import unnamed.PatternChooserQuery;
import unnamed.SourceFormatQuery;
import unnamed.ModelQueries;
import unnamed.ViewQueries;
import unnamed.SelectionQueries;
import unnamed.ProjectQueries;
import unnamed.DocumentQueries;
import unnamed.ToolQueries;
import unnamed.LinkCreationQuery;

/**
 * Its only work is in the constructor, and all of its effects land in QueryManager, so building an
 * instance is how the registration is triggered.
 */
public class CommandQueries {
  /**
   * Initializes CommandQuery request identifiers.
   */
  public CommandQueries(){
    
    // common commands: constants
    
    QueryManager.getInstance().registerMacro
      (new ConstantQuery(BeforeOrAfter.BEFORE), "BEFORE", null);
    // Each macro wraps the shared BeforeOrAfter singleton in a ConstantQuery, so scripts that use
    // AFTER receive that exact instance and can compare it by identity. The third argument is
    // passed as null.
    QueryManager.getInstance().registerMacro
      (new ConstantQuery(BeforeOrAfter.AFTER), "AFTER", null);

    // From here on, each query class registers its own functions or macros through its static
    // hook. The constructor only decides which hooks run and in what order.
    SourceLinkQuery.registerMacros();
    DestinationLinkQuery.registerMacros();
    // Adds four setProperty overloads: two for CommandContext, which perform the change, and two
    // for ValidationContext, which only check it. Each pair covers a String value and a Boolean
    // value.
    SetPropertyQuery.registerSelf();
    SetViewPropertyQuery.registerSetViewProperty();
    CreateNodeQuery.registerCreateNodeFunctions();
    CreateMemberQuery.registerQueries();
    LinkCreationQuery.registerFunctions();
    StructureQueries.registerFunctions();
    CreateDiagramQuery.registerCreateDiagramFunctions();
    CreatePackageQuery.registerFunctions();
    ApplyPatternQuery.registerApplyPatternFunctions();
    TreeQueries.registerFunctions();
    TreeNodeQueries.registerFunctions();
    TreeSelectionQueries.registerFunctions();
    CloneQuery.registerFunctions();
    CopyCutQuery.registerFunctions();
    IdeQueries.registerFunctions();
    OpenDiagramQuery.registerFunctions();
    ElementQueries.registerFunctions();
    DiagramQueries.registerFunctions();
    UpdatePackageDependenciesQuery.registerFunctions();
    UndoQuery.registerFunctions();
    RedoQuery.registerFunctions();
    MessageQuery.registerFunctions();
    ReferencedImportQuery.registerReferencedImport();
    DiagramOptionsQuery.registerDiagramOptions();
    GlobalOptionsPanelQuery.registerDiagramOptions();
    PatternChooserQuery.registerPatternChooser();
    SourceFormatQuery.registerSourceFormat();
    EditQuery.registerFunctions();
    ModelQueries.registerFunctions();
    ViewQueries.registerFunctions();
    SelectionQueries.registerFunctions();
    ProjectQueries.registerFunctions();
    DocumentQueries.registerFunctions();
    ToolQueries.registerFunctions();
  }

}
