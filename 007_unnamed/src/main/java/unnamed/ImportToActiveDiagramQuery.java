/*
 * Query function importToActiveDiagram takes an element owner and adds a reference to its element
 * on the active diagram. The work runs in a command named Import Element that is handed to the
 * TaskScheduler. When the context carries a model tree, the new reference's tree entry is then
 * selected and, given a position context, placed at that position. register pairs the command
 * builder with a validation builder of the same name that builds an ImportValidationQuery.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.commandQuery.PositionContext;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

/**
 * Imports an element into the active diagram.
 */

public class ImportToActiveDiagramQuery extends VoidQuery {

    public Query ownerQuery;

    public ImportToActiveDiagramQuery(Query ownQuery) {
        ownerQuery = ownQuery;
    }

    public Object execute(Context context) {
        RwiElementOwner owner = (RwiElementOwner)ownerQuery.execute(context);

        // An element that is not an RwiElement, including a null one, makes the call return null
        // without doing anything.
        if (!(owner.getRwiElement() instanceof RwiElement)) return null;

        RwiElement rwiElement = owner.getRwiElement();

        // The diagram is read once here and fixed in the command, so a later change of active
        // diagram does not redirect it.
        final RwiDiagram rwiDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram().getRwiDiagram();

        // If the diagram cannot add a reference to the element, nothing is scheduled.
        if (rwiDiagram.canAddReference(rwiElement)) {
            TaskScheduler.getInstance().execute(new UndoNormalCommand() {

                    // These fields copy the outer locals so the command's execute can use them
                    // whenever the scheduler runs it.
                    public RwiDiagram diagram = rwiDiagram;
                    public RwiElement target = rwiElement;
                    public Context executionContext = context;

                    public Object execute() {

                        RwiReference reference = diagram.addReference(target);
                        // Selection handling applies only when the context supplies a ModelTree
                        // and the diagram is itself a tree element, the parent under which the new
                        // entry is searched.
                        if (executionContext.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")) &&
                            diagram instanceof ModelTreeElement) {
                            ModelTree modelTree = (ModelTree)executionContext.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
                            // The selection is cleared before the null check, so a failed
                            // addReference still leaves nothing selected.
                            modelTree.getSelectionVariable().clear();
                            if (reference == null)
                                return null;
                            ModelTreeElement mte =
                                modelTree.findElement(reference.getElement(), (ModelTreeElement)diagram);
                            // A null tree entry means the tree does not show the new reference; a
                            // message goes to the default message page instead.
                            if (mte != null) {
                                modelTree.getSelectionVariable().add(mte);
                                if (executionContext.isInstanceOf(ClassMap.forName("com.cyrenia.together.service.commandQuery.PositionContext")))
                                    modelTree.setPosition(mte, ((PositionContext)executionContext.getInstanceOf(ClassMap.forName("com.cyrenia.together.service.commandQuery.PositionContext"))).getPosition());
                            } else {
                                IdeMessageView messageView = (IdeMessageView)IdeAccess.getMessageManager().getDefaultPage();
                                messageView.printMessage(3, "Cannot display element due to active filter");
                            }
                        }
                        return null;
                    }

                    public String getName() {
                        return "Import Element";
                    }

                }
            );
        }
        return null;
    }


    public static void register() {

        // importToActiveDiagram(ownerRwiElem)
        QueryManager.getInstance().registerFunction(
            new QueryBuilder() {
                public Query execute(Query[] children)throws QueryException {
                    return new ImportToActiveDiagramQuery(children[0]);
                }
            },
            "importToActiveDiagram",
            new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")},
            new Class[]{ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")}
        );
        // validation for importToActiveDiagram(ownerRwiElem)
        QueryManager.getInstance().registerFunction(
            new QueryBuilder() {
                public Query execute(Query[] children)throws QueryException {
                    return new ImportValidationQuery(children[0]);
                }
            },
            "importToActiveDiagram",
            new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")},
            new Class[]{ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")}
        );
    }
}
