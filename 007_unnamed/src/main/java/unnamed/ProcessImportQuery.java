/*
 * Query function invokeProcessImportDialog opens, for a diagram owner, a modal selector dialog
 * over the process model. The dialog lists elements of one shape type that the diagram can
 * reference, with the diagram's imported elements preselected. The tree model, panel and selection
 * list are static and reused, so each call refills the selection, swaps the filter and refreshes
 * the panel. A DialogShower shows the dialog later on the Swing event thread and then hides the
 * panel. An ImportDialogCallback holding the context, owner and this query goes to the dialog.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiReferenceEnumeration;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.windowSystem.IdeDialog;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;
import com.cyrenia.together.tools.ClassMap;

import javax.swing.SwingUtilities;

public class ProcessImportQuery extends VoidQuery {

  /**
   * Built on the first call with a ProcessNodeFilter and kept for every later call.
   */
  public static RwiTreeModel treeModel = null;
  /**
   * Created on the first call and refreshed on later ones; DialogShower reads it through
   * getImportPanel.
   */
  public static TreeChooser importPanel = null;
  /**
   * Shared list of elements already imported into the diagram, cleared and refilled on each call.
   */
  public static ElementPropertyProvider selectedElements = null;
  /**
   * Loaded on the first register call; the second String in each array reuses the value the first
   * one set.
   */
  public static Class stringClass;

  public Query ownerQuery;
  public Query titleQuery;
  public Query shapeTypeQuery;

  /**
   * Argument order is owner, shape type, title, matching the children of the registered function.
   */
  public ProcessImportQuery (Query ownQuery, Query shType, Query iTitle) {
    ownerQuery = ownQuery;
    titleQuery = iTitle;
    shapeTypeQuery = shType;
  }

  public static TreeChooser getImportPanel () { return importPanel; }

  public Object execute (Context context) {
    String title = (String)titleQuery.execute (context);
    RwiElementOwner owner = (RwiElementOwner)ownerQuery.execute (context);
    String shapeType = (String)shapeTypeQuery.execute (context);

    // An owner whose element is not a diagram, or is null, makes the call return null at once.
    if (!(owner.getRwiElement() instanceof RwiDiagram )) return null;
    RwiDiagram diagram = (RwiDiagram)owner.getRwiElement();

    // get referenced elements and build up list
    RwiReferenceEnumeration rwiRefs = diagram.references ();
    if (selectedElements == null) selectedElements = new ElementPropertyProvider ();
    else selectedElements.clear ();
    while (rwiRefs.hasMoreElements ()) {
      RwiReference rwiRef = rwiRefs.nextRwiReference ();
      // Only references marked as imported are preselected; other references on the diagram are
      // skipped.
      if (rwiRef.isImported ()) {
        RwiElement rwiEl = rwiRef.getElement ();
        selectedElements.addElementProperty (rwiEl);
      }
    }

    // Create the main model once
    if (treeModel == null) {
      ProcessNodeFilter filter = new ProcessNodeFilter ();
      RwiModelEx model = (RwiModelEx)RwiModelAccess.getModel ();
      treeModel = model.getTreeModelFactory ().createMainModel (filter, false);
    }

    // A fresh filter per call binds the current diagram and shape type, because the panel and tree
    // model outlive the call.
    ShapeTypeFilter shapeTyFi = new ShapeTypeFilter (diagram, shapeType);

    if (importPanel == null) {
      importPanel = (TreeChooser) SelectorFactoryHolder.getSelectorFactory ().createNavigatorViewWithOptions (
          selectedElements,
          treeModel, 1, false);
      // The view mode and the navigator arguments 1 and false apply only when the panel is first
      // created.
      importPanel.setViewMode (2);
    } else importPanel.refresh ();
    importPanel.setTreeFilter (shapeTyFi);

    // create dialog
    ImportDialogCallback callback = new ImportDialogCallback (context, owner, this);

    String titleStr = title;
    // A null title argument falls back to Import Elements.
    if (titleStr == null) titleStr = "Import Elements";
    IdeDialog dialog = SelectorFactoryHolder.getSelectorFactory ().createSelectorDialog (null, importPanel, false, callback, null);
    dialog.setTitle (titleStr);
    dialog.setModal(true);
    dialog.setResizable(true);
    dialog.setSize(750, 450);

    dialog.setLocationRelativeTo (WindowSystemAccess.getWindowManager().getApplicationFrame());

    // show the dialog later on the event thread
    SwingUtilities.invokeLater (new DialogShower (dialog));

    return null;
  }

  /**
   * ClassNotFoundException becomes NoClassDefFoundError, so callers handle no checked exception.
   */
  public static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  public static void register() {

    // invokeProcessImportDialog(ownerRwiElem, shapeType, title)
    QueryManager.getInstance().registerFunction(
                                                new QueryBuilder () {
                                                  // children[0] is the owner, [1] the shape type and
                                                  // [2] the title, in the order of the argument
                                                  // classes below.
                                                  public Query execute (Query[] children) throws QueryException {
                                                    return new ProcessImportQuery (children[0], children[1], children[2]);
                                                  }
                                                },
                                                "invokeProcessImportDialog",
                                                new Class[] {
                                                    ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")},
                                                    new Class [] {
                                                        ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
                                                        stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),
                                                            stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))}
    );

    // The validation variant keeps the three-argument signature but builds a
    // ProcessImportValidation from the owner child alone.
    QueryManager.getInstance().registerFunction(
                                                new QueryBuilder () {
                                                  public Query execute (Query[] children) throws QueryException {
                                                    return new ProcessImportValidation (children[0]);
                                                  }
                                                },
                                                "invokeProcessImportDialog",
                                                new Class[] {
                                                    ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")},
                                                    new Class [] {
                                                        ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
                                                        stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),
                                                            stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))}
    );
  }

}
