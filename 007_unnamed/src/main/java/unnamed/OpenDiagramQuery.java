/*
 * Opens the diagram the model associates with an element and selects the element there, for the
 * openDiagram and openDiagramInNewWindow functions. registerFunctions binds each name under
 * CommandContext to an OpenDiagramQuery with newWindow false or true. Under ValidationContext it
 * binds them to OpenDiagramValidation or OpenDiagramInNewWindowValidation respectively. execute
 * looks up the diagram through RwiModelEx.findDiagramFor, opens and activates it through the
 * diagram manager, and then resets the selection to the element.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

public class OpenDiagramQuery extends VoidQuery {
    public Query query;
    /**
     * Passed unchanged to openDiagram as its second argument.
     */
    public boolean newWindow;

    public OpenDiagramQuery(Query query, boolean newWindow) {
        this.query = query;
        this.newWindow = newWindow;
    }

    /**
     * Always returns null. When the argument is null, or no diagram exists for the element,
     * nothing happens.
     */
    public Object execute(Context context) {
        Object object = query.execute(context);
        // The cast to RwiElementOwner throws ClassCastException for any other non-null result.
        RwiElementService res = (RwiElementOwner) object;
        if (res == null) {
            return null;
        }
        RwiElement element = res.getRwiElement();
        // The model must be an RwiModelEx, because findDiagramFor comes from that type.
        RwiModelEx model = (RwiModelEx) RwiModelAccess.getModel();
        RwiDiagram rwiDiagram = model.findDiagramFor(element);
        if (rwiDiagram != null) {
            final IdeDiagram diagram = IdeAccess.getDiagramManager().openDiagram(rwiDiagram, newWindow);
            // The diagram is activated before the element lookup, so it becomes active even when
            // the element is not found on it.
            IdeAccess.getDiagramManager().setActiveDiagram(diagram);

            IdeDiagramElement diagramElement = diagram.findElement(element);
            // Clearing first leaves the element as the only selection; if the element is not on
            // the diagram, the selection stays empty.
            diagram.unselectAll();

            if (diagramElement != null) {
                diagram.select(diagramElement);
                diagram.scrollTo(diagramElement);
            }
        }

        return null;
    }


// Register functions

    static public void registerFunctions() {
        // Four registrations: each function name gets a command overload and a validation
        // overload, and all of them take one RwiElementOwner argument.
        QueryBuilder builder = new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new OpenDiagramQuery(args[0], false);
            }
        };
        QueryManager.getInstance().registerFunction(builder, "openDiagram",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
                },
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")
                });

        builder = new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new OpenDiagramValidation(args[0]);
            }
        };
        // openDiagram is validated against the active diagram.
        QueryManager.getInstance().registerFunction(builder, "openDiagram",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")
                },
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")
                });

        builder = new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new OpenDiagramQuery(args[0], true);
            }
        };
        QueryManager.getInstance().registerFunction(builder, "openDiagramInNewWindow",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
                },
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")
                });

        builder = new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new OpenDiagramInNewWindowValidation(args[0]);
            }
        };
        // openDiagramInNewWindow is validated against any open diagram.
        QueryManager.getInstance().registerFunction(builder, "openDiagramInNewWindow",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")
                },
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")
                });
    }
}
