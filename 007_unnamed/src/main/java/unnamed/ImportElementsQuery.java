/*
 * Opens a dialog for choosing which elements a diagram imports, and applies the choice when OK is
 * pressed. execute reads the owner's diagram, refills the shared importedElements provider from
 * the diagram's imported references, builds or resets the static filter model and chooser panel,
 * and restricts the panel to elements the diagram can reference. The dialog is shown later on the
 * Swing event thread, and its OK listener, ImportChosenListener, reads the same static panel and
 * provider. registerFunctions registers "invokeImportDialog" twice, once for command contexts to
 * build this query and once for validation contexts.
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
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiReferenceEnumeration;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;
import com.cyrenia.together.service.windowSystem.IdeDialog;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;
import com.cyrenia.together.tools.ClassMap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class ImportElementsQuery extends VoidQuery {
    /**
     * Evaluated on each execute to yield the RwiElementOwner whose element must be a diagram;
     * titleQuery yields the dialog title String, or null for the default.
     */
    public Query ownerQuery;

    public Query titleQuery;

    /**
     * Built on the first execute with a filter that does not depend on any diagram, then shared by
     * every later run.
     */
    public static RwiTreeModel filterModel = null;

    /**
     * Created on the first execute and reset on later ones; ImportChosenListener reaches it
     * through getImportPanel, so it must be set before OK can be pressed.
     */
    public static TreeChooser importPanel = null;

    /**
     * Cleared and refilled with the diagram's imported elements on each execute; importChosen
     * later reads the ticks from it.
     */
    public static ElementPropertyProvider importedElements = null;

    public static TreeChooser getImportPanel () {
        return importPanel;
    }

    public ImportElementsQuery (Query ownerQuery, Query titleQuery) {
        this.ownerQuery = ownerQuery;
        this.titleQuery = titleQuery;
    }

    /**
     * Always returns null: either early when the owner is not a diagram, or after queuing the
     * dialog, so callers get no result from the dialog itself.
     */
    public Object execute (Context context) {

        String title = (String) titleQuery.execute(context);

        RwiElementOwner elementService = (RwiElementOwner) ownerQuery.execute(context);

        // For a non-diagram owner nothing is shown and the static provider, model and panel are
        // left as they were.
        if (!(elementService.getRwiElement() instanceof RwiDiagram)) {
            return null;
        }

        final RwiDiagram rwiDiagram = (RwiDiagram) elementService.getRwiElement();

        RwiReferenceEnumeration refs = rwiDiagram.references();
        // The panel built on the first run was given this provider instance, so later runs clear
        // it in place rather than replacing it.
        if (importedElements == null) {
            importedElements = new ElementPropertyProvider();
        }
        else {
            importedElements.clear();
        }

        // Only references marked imported seed the provider; other references on the diagram are
        // skipped, so the chooser starts from the current imports.
        while (refs.hasMoreElements()) {
            RwiReference ref = refs.nextRwiReference();
            if (ref.isImported()) {
                RwiElement element = ref.getElement();
                importedElements.addElementProperty(element);
            }
        }

        if (filterModel == null) {
            // Keeps nodes, packages and diagrams; it captures no per-call state, which lets the
            // model built from it be reused across runs.
            RwiTreeModelFilter filter = new RwiTreeModelFilter() {
                public boolean execute (RwiElement element, RwiDiagram d) {
                    if (element instanceof RwiNode || element instanceof RwiPackage
                            || element instanceof RwiDiagram) {
                        return true;
                    }
                    return false;
                }
            };
            filterModel = SelectorFactoryHolder.getSelectorFactory().createTreeModel(filter, false);
        }

        // Captures this run's diagram, so it is rebuilt and set on the panel on every run;
        // elements the diagram cannot reference are filtered out.
        RwiTreeModelFilter rwiFilter = new RwiTreeModelFilter() {
            public boolean execute (RwiElement element, RwiDiagram d) {
                return rwiDiagram.canAddReference(element);
            }
        };

        if (importPanel == null) {
            // Built once from the shared provider and filter model; later runs call reset on the
            // same panel instead.
            importPanel = (TreeChooser) SelectorFactoryHolder.getSelectorFactory().createNavigatorViewWithOptions(importedElements, filterModel, 1, false);
            importPanel.setDisplayMode(2);
        }
        else {
            importPanel.reset();
        }

        importPanel.setFilter(rwiFilter);

        // The listener keeps this run's context, owner and query; OK applies the choice to that
        // owner's diagram.
        final ActionListener okAction = new ImportChosenListener(context, elementService, this);

        if (title == null) {
            title = "Import Elements";
        }

        // Passes a null frame, selfDestruct false so the shared panel outlives the dialog, and no
        // cancel action.
        final IdeDialog dialog = SelectorFactoryHolder.getSelectorFactory().createSelectorDialog(null, importPanel, false, okAction, null);

        dialog.setTitle(title);
        dialog.setModal(true);
        dialog.setResizable(true);
        dialog.setSize(750, 450);
        dialog.setLocationRelativeTo(WindowSystemAccess.getWindowManager().getApplicationFrame());

        // The client id is disabled before showing, and the panel is detached once setVisible
        // returns; execute has already queued this and does not wait for it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run () {
                PaneManager.getInstance().disableClientId();
                dialog.setVisible(true);
                getImportPanel().detach();
            }
        });
        return null;
    }

    /**
     * Cached on first use by classForName and reused by both registrations below.
     */
    public static Class stringClass;

    public static void registerFunctions () {

        QueryManager.getInstance().registerFunction(
            new QueryBuilder() {
                public Query execute (Query[] args) throws QueryException {
                    // args[0] is the owner and args[1] the title, in the order of the argument
                    // class array RwiElementOwner, String.
                    return new ImportElementsQuery(args[0], args[1]);
                }
            },
            "invokeImportDialog",
            new Class[] {ClassMap
                         .forName("com.cyrenia.together.service.commandQuery.CommandContext")},
            new Class[] {
                         ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
                         (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), });

        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute (Query[] querys) throws QueryException {
                final Query query = querys[0];
                return new VoidQuery() {
                    public Object execute (Context context) {

                        // Every path below throws a ValidationException: code 1 when the owner is
                        // not a diagram, 2 when the diagram has the $readOnly property, and 3
                        // otherwise.
                        RwiElementOwner rwiElementOwner = (RwiElementOwner) query.execute(context);

                        if (!(rwiElementOwner.getRwiElement() instanceof RwiDiagram)) {
                            throw new ValidationException(1);
                        }

                        if (((RwiDiagram) rwiElementOwner.getRwiElement())
                            .hasProperty("$readOnly")) {
                            throw new ValidationException(2);
                        }

                        throw new ValidationException(3);
                    }
                };
            }
        },
                "invokeImportDialog", new Class[] {ClassMap
                            .forName("com.cyrenia.together.service.commandQuery.ValidationContext")},
                new Class[] {
                             ClassMap
                             .forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
                             (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), });
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the lookup can be
     * written inline in the argument class arrays.
     */
    public static Class classForName (String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * The OK handler of the import elements dialog (ImportElementsQuery): makes the imported elements
     * of the diagram those ticked in the chooser (ImportElementsQuery.importedElements). Imported
     * references of elements no longer listed are deleted, and ticked elements without a reference
     * get one.
     */
    public static class ImportChosenListener implements ActionListener {
        public final Context context;
        public final RwiElementOwner owner;
        public final ImportElementsQuery query;

        public ImportChosenListener(Context context, RwiElementOwner owner, ImportElementsQuery query) {
            this.context = context;
            this.owner = owner;
            this.query = query;
        }

        public void actionPerformed(ActionEvent event) {
            // Applies the shared panel's selection first, then imports from the shared provider;
            // both are the static objects set up by the most recent execute.
            ImportElementsQuery.getImportPanel().applySelection();
            importChosen(owner, ImportElementsQuery.importedElements);
        }

        /**
         * Makes the imported elements of the owner's diagram those ticked in elements; shared by the
         * import dialogs (ImportDialogCallback too).
         */
        public static void importChosen(RwiElementOwner owner, ElementPropertyProvider elements) {
            // Does nothing when the owner is not a diagram or no provider exists.
            if (!(owner.getRwiElement() instanceof RwiDiagram) || elements == null) {
                return;
            }
            RwiDiagram diagram = (RwiDiagram) owner.getRwiElement();
            Vector chosen = new Vector();
            for (Enumeration en = elements.properties(); en.hasMoreElements();) {
                ElementProperty property = (ElementProperty) en.nextElement();
                // An element counts as chosen only when its property has a non-null value and is
                // selected.
                if (property.getValue() != null && property.isSelected()) {
                    chosen.addElement(property.getElement());
                }
            }
            // The references are collected first, since deleting changes the diagram's references.
            Vector dropped = new Vector();
            for (RwiReferenceEnumeration refs = diagram.references(); refs.hasMoreElements();) {
                RwiReference ref = refs.nextRwiReference();
                // Non-imported references are never dropped; imported ones whose element is not in
                // the chosen Vector (by contains) are.
                if (ref.isImported() && !chosen.contains(ref.getElement())) {
                    dropped.addElement(ref);
                }
            }
            for (int i = 0; i < dropped.size(); i++) {
                RwiReference ref = (RwiReference) dropped.elementAt(i);
                // A reference that cannot be deleted is left on the diagram without any error.
                if (ref.canDelete()) {
                    ref.delete();
                }
            }
            for (int i = 0; i < chosen.size(); i++) {
                RwiElement element = (RwiElement) chosen.elementAt(i);
                // Skips elements already referenced in any way or refused by the diagram. Example:
                // chosen A and B, diagram imports A and C, so C is deleted, A kept and B added.
                if (diagram.findReference(element) == null && diagram.canAddReference(element)) {
                    diagram.addReference(element);
                }
            }
        }
    }
}
