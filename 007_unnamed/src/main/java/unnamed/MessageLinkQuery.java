/*
 * Implements the createMessageLink query function, which turns a message link into an activation
 * and returns the resulting link. registerFunctions registers three builders under that name. One
 * takes two Boolean operands and creates activations, and two take none and only validate. Each
 * built query first runs a parsed createLinkDefault("MessageLink") expression as its condition.
 * When that yields an RwiElementOwner and the query is not validate-only, createMessageLink reads
 * the link's drawn points, builds an ActivationElement and has the diagram context create the
 * activation. It then sizes the activation and may renumber the called object.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiLinkReference;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.enum_.PointEnumeration;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;
import com.cyrenia.together.tools.ClassMap;

import java.awt.Point;

public class MessageLinkQuery extends RwiElementQuery {
    /**
     * Null when the operand array is too short. execute evaluates both operand queries on the
     * creating path, which is why the creating builder is registered with two Boolean operand
     * types.
     */
    public Query sourceQuery;
    public Query destinationQuery;
    /**
     * Query text that is parsed for every built query and serves as its condition.
     */
    public static String createLinkExpression =
        "createLinkDefault(\"MessageLink\")";
    public Query conditionQuery;
    /**
     * When true, execute runs the condition but never creates anything and returns null.
     */
    public boolean validateOnly;

    /**
     * Takes up to two operands: the first gives the start flag and the second the end flag.
     */
    public MessageLinkQuery(Query[] operands, Query conditionQuery,
                             boolean validateOnly) {
        sourceQuery = operands.length > 0 ? operands[0] : null;
        destinationQuery = operands.length > 1 ? operands[1] : null;
        this.conditionQuery = conditionQuery;
        this.validateOnly = validateOnly;
    }

    public static Query parseCreateLinkQuery(Class[] classList)
                                       throws QueryException {
        return QueryManager.getInstance()
                           .parseQuery(createLinkExpression, classList);
    }

    /**
     * Boolean class, cached by registerFunctions on first use.
     */
    public static Class booleanType;

    /**
     * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError, so callers need no
     * throws clause.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Returns null for a source that is not a link, or when the context creates no activation. It
     * also returns null when the element reports no node change, after refreshing the existing
     * activation. Otherwise it returns the new activation's link. start sets the adjusting state,
     * and end lets the activation stretch to the link's last point.
     */
    public RwiLink createMessageLink(Object source,
                                               boolean start, boolean end) {
        if (!(source instanceof RwiLink))
            return null;

        RwiLink link = (RwiLink)source;
        RwiDiagram diagram =
                RwiModelAccess.getModel().findDiagramFor(link);
        RwiLinkReference reference =
            (RwiLinkReference) diagram.findReference(link);
        RwiNode lifeLine = (RwiNode)link.getSource();
        RwiPackage activationHolder = lifeLine.getContainingPackage();

        Point startPoint = null;
        Point endPoint = null;

        try {
            // The first point becomes startPoint and the last endPoint, so with one point they are
            // equal. A failure while reading keeps the points read so far, which may leave both
            // null.
            PointEnumeration pe = reference.getLinkPositions().points();
            while ( pe.hasMoreElements() ) {
                endPoint = pe.nextPoint();
                if ( startPoint == null )
                    startPoint = endPoint;
            }
        } catch (Throwable t) {
        }

        DiagramContext context =
            ModelProvider.getModelForElement((RwiElement)activationHolder);
        ActivationElement activationElement =
                new ActivationElement(context, link, isMessageAllowed(diagram));

        activationElement.setAdjusting(start);
        activationElement.setStartPoint(startPoint);
        activationElement.setEndPoint(endPoint);

        if (!activationElement.hasNodeChange()) {
            activationElement.refreshActivation();

            return null;
        }

        SequenceTreeNode calledObject = null;

        // Only when isMessageAllowed is false does this search for the object whose bounds
        // strictly contain the end point's y.
        if (!isMessageAllowed(diagram) && endPoint != null) {
            SequenceTreeNode objectMap = ((SequenceDiagramController) context).getRoot();

            // the called object is the only one spanning the end point vertically
            for (int i = 0; i < objectMap.getChildCount(); i++) {
                SequenceTreeNode object = objectMap.getChildElement(i);
                ElementBounds bounds = object.getElementBounds();

                if ((bounds.getTop() < endPoint.y) &&
                    (bounds.getBottom() > endPoint.y)) {
                    // A second match makes the end point ambiguous, so the search stops and no
                    // object is renumbered.
                    if (calledObject != null) {
                        calledObject = null;

                        break;
                    } else {
                        calledObject = object;
                    }
                }
            }
        }

        Activation activation = context.createActivation(activationElement);

        if (activation != null) {
            if(end) {
                // Example: with an activation top of 100, an end y of 105 gives height max(10, 5)
                // = 10, and an end y of 180 gives 80.
                int margin = 10;
                int topMargin = activation.getTop();

                if (endPoint != null)
                    activation.setHeight( Math.max( margin, endPoint.y - topMargin ) );
            }

            if (calledObject != null) {
                int number =
                    calledObject.getSequenceNumber().getRootNumber();
                InteractionNumber activationNumber = activation.getSequenceNumber();

                // When the root numbers differ, the called object is renumbered with the value of
                // the activation number's parent.
                if (number != activationNumber.getRootNumber())
                    ((SequenceDiagramController) context).setSequenceNumber(calledObject,
                                     activationNumber.getParent().getValue());
            }

            context.refresh();

            return activation.getLink();
        }

        return null;
    }

    /**
     * A null condition, or a result that is not an RwiElementOwner, yields null. The operand
     * queries run only on the creating path, and their results must be Boolean or the casts fail.
     */
    public Object execute(Context context) {
        if (conditionQuery == null)
            return null;

        Object element = conditionQuery.execute(context);

        if ((element != null) && !validateOnly &&
                (element instanceof RwiElementOwner)) {
            return createMessageLink(((RwiElementOwner)element).getRwiElement(),
                                     ((Boolean)sourceQuery.execute(context))
                                             .booleanValue(),
                                     ((Boolean)destinationQuery.execute(context))
                                             .booleanValue());
        }

        return null;
    }

    /**
     * True for any diagram that is not a sequence diagram, and for a sequence diagram in
     * collaborationView. False only for a sequence diagram shown in another view.
     */
    public boolean isMessageAllowed(RwiDiagram diagram) {
        RwiPropertyMap map = diagram;
        String shapeType = map.getProperty("$shapeType");
        String viewType = map.getProperty("$viewType");
        return !"SequenceDiagram".equals(shapeType)
        ||
            "collaborationView".equals(viewType);
    }

    /**
     * The three builders share one function name and differ only in their context classes and
     * operand types.
     */
    public static void registerFunctions() {
        final Class[] createClasses = {
            ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
            ClassMap.forName("com.cyrenia.together.service.commandQuery.SourceAndDestinationContext")
        };

        QueryManager.getInstance()
                    .registerFunction(new QueryBuilder() {
            public Query execute(Query[] operands)
                          throws QueryException {
                return new MessageLinkQuery(operands, parseCreateLinkQuery(createClasses),
                                            false);
            }
        }, "createMessageLink", createClasses,
        new Class[] {
            (booleanType != null)
            ? booleanType
            : (booleanType = classForName("java.lang.Boolean")),
            (booleanType != null)
            ? booleanType
            : (booleanType = classForName("java.lang.Boolean"))
        });

        final Class[] validateClasses = {
            ClassMap.forName(
                "com.cyrenia.together.service.commandQuery.ValidationContext"),
            ClassMap.forName("com.cyrenia.together.service.commandQuery.SourceAndDestinationContext")
        };

        QueryManager.getInstance()
                    .registerFunction(new QueryBuilder() {
            public Query execute(Query[] operands)
                          throws QueryException {
                // Validation builders pass validateOnly as true, so their queries evaluate only
                // the condition.
                return new MessageLinkQuery(operands, parseCreateLinkQuery(validateClasses),
                                            true);
            }
        }, "createMessageLink", validateClasses, new Class[] {});

        final Class[] validateSourceClasses = {
            ClassMap.forName(
                "com.cyrenia.together.service.commandQuery.ValidationContext"),
            ClassMap.forName("com.cyrenia.together.service.commandQuery.SourceContext")
        };

        QueryManager.getInstance()
                    .registerFunction(new QueryBuilder() {
            public Query execute(Query[] operands)
                          throws QueryException {
                return new MessageLinkQuery(operands, parseCreateLinkQuery(validateSourceClasses),
                                            true);
            }
        }, "createMessageLink", validateSourceClasses, new Class[] {});
    }
}
