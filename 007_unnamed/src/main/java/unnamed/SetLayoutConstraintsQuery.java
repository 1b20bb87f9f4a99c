/*
 * Query function "setLayoutConstraints" gives a diagram node's item a LayoutType built from a list
 * of constraint arguments. The constructor takes an optional leading node query, followed by
 * LayoutConstraint arguments produced by the per-name builders that register sets up. Constant
 * constraints are applied once to a LayoutType kept on the query. The others are kept and applied
 * on each execute to a clone of that type. execute finds the node through the node query or the
 * DiagramQueryContext, then sets the resulting type on the node's item.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.LayoutType;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

import java.util.Vector;

public class SetLayoutConstraintsQuery extends VoidQuery {
    /**
     * Holds the effect of all constant constraints; execute applies the per-context constraints
     * only to clones of it.
     */
    public LayoutType layoutType = null;
    public Query nodeQuery = null;

    /**
     * Holds the constraints whose value depends on the context, kept in argument order and applied
     * in that order on each execute.
     */
    public Vector constraints = new Vector();

    public SetLayoutConstraintsQuery(Query[] args) {
        layoutType = new LayoutType();

        if (args.length == 0)
            return;

        int ind = 0;

        // The first argument counts as the node query only when its result class is the node
        // class; otherwise the target node comes from the context at execute.
        if (args[0].getResultClass() == QueryTypes.nodeClass()) {
            nodeQuery = args[0];
            ind++;
        }

        for (; ind < args.length; ind++) {
            // Arguments that are not LayoutConstraint instances are traced under "layout" and
            // skipped, so the build does not fail.
            if (!(args[ind] instanceof LayoutConstraint)) {
                Diagnostic.trace("layout", "SetLayoutConstraints: invalid query");
                continue;
            }

            LayoutConstraint constraint = (LayoutConstraint) args[ind];

            // constant constraints go straight into the shared layout type, the rest are evaluated per context
            if (constraint.isConstant())
                constraint.apply(layoutType);
            else
                constraints.addElement(constraint);
        }
    }

    public static Class class$java$lang$Integer;
    public static Class class$java$lang$Boolean;
    public static Class class$java$lang$String;

    /**
     * Looks up a class by name and turns ClassNotFoundException into NoClassDefFoundError, so
     * callers need not handle a checked exception.
     */
    public static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    public Object execute(Context ctx) {
        DiagramNode node = null;

        if (nodeQuery != null) {
            node = (DiagramNode) nodeQuery.execute(ctx);
        } else {
            // Assumes the context supplies a DiagramQueryContext. If none is found, dctx is null and
            // getNode throws.
            DiagramQueryContext dctx = (DiagramQueryContext) ctx.getInstanceOf(QueryTypes.diagramContextClass());
            node = dctx.getNode();
        }

        if (node == null)
            return null;

        if (layoutType == null)
            return null;

        Item item = node.getItem();
        if (item == null) {
            Diagnostic.trace("layout", "SetLayoutConstraintsQuery: graphic object is null");
            return null;
        }

        // With two constant constraints and one per-context constraint, the clone carries the two
        // constant effects and then gets the third applied for this context only.
        LayoutType layoutType = this.layoutType;

        if (constraints.size() > 0) {
            layoutType = (LayoutType) layoutType.clone();

            // If clone yields null, the per-context constraints are skipped and the item receives
            // null.
            if (layoutType != null) {
                for (int ind = 0; ind < constraints.size(); ind++) {
                    LayoutConstraint constraint = (LayoutConstraint) constraints.elementAt(ind);
                    constraint.applyInContext(ctx, layoutType);
                }
            }
        }

        // With no per-context constraints, the shared instance itself is set on the item, so
        // several items can hold the same LayoutType.
        item.setLayoutType(layoutType);

        return null;
    }

    /**
     * Registers one constraint name with its own LayoutConstraintQueryBuilder, so each name builds
     * only its own kind of constraint.
     */
    private static void registerConstraint(Class[] interphaces, String constraintName, Class[] paramInterphaces) {
        QueryManager.getInstance().registerFunction(
            new LayoutConstraintQueryBuilder(constraintName),
            constraintName,
            interphaces,
            paramInterphaces
        );
    }

    /**
     * "setLayoutConstraints" is registered with null parameter types because its arguments are a
     * variable mix of a node and constraints; each constraint name is then registered with the
     * value type its builder expects.
     */
    public static void register(Class[] interphaces) {
        QueryManager.getInstance().registerFunction(
            new SetLayoutConstraintsQueryBuilder(),
            "setLayoutConstraints",
            interphaces,
            null
        );

        Class[] intIfaces = new Class[] {
                class$java$lang$Integer != null ? class$java$lang$Integer : (class$java$lang$Integer = class$("java.lang.Integer"))
        };

        Class[] boolIfaces = new Class[] {
                class$java$lang$Boolean != null ? class$java$lang$Boolean : (class$java$lang$Boolean = class$("java.lang.Boolean"))
        };

        Class[] stringIfaces = new Class[] {
                class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))
        };

        registerConstraint(interphaces, "maxWidth", intIfaces);
        registerConstraint(interphaces, "maxHeight", intIfaces);
        registerConstraint(interphaces, "minWidth", intIfaces);
        registerConstraint(interphaces, "minHeight", intIfaces);
        registerConstraint(interphaces, "preferredWidth", intIfaces);
        registerConstraint(interphaces, "preferredHeight", intIfaces);

        registerConstraint(interphaces, "fixedWidth", boolIfaces);
        registerConstraint(interphaces, "fixedHeight", boolIfaces);

        registerConstraint(interphaces, "fixedThickness", intIfaces);

        registerConstraint(interphaces, "horizontalAlign", stringIfaces);
        registerConstraint(interphaces, "verticalAlign", stringIfaces);

        registerConstraint(interphaces, "widthAlign", stringIfaces);
        registerConstraint(interphaces, "heightAlign", stringIfaces);

        registerConstraint(interphaces, "canShiftX", boolIfaces);
        registerConstraint(interphaces, "canShiftY", boolIfaces);
        registerConstraint(interphaces, "toDecreaseWidth", boolIfaces);
        registerConstraint(interphaces, "toDecreaseHeight", boolIfaces);
        registerConstraint(interphaces, "xShift", intIfaces);
        registerConstraint(interphaces, "yShift", intIfaces);
    }
}
