/*
 * Turns a constraint name and its parsed argument into a LayoutConstraint query.
 * SetLayoutConstraintsQuery.registerConstraint makes one builder per name, so paramName is fixed
 * when the builder is constructed. execute matches the name to a constraint class without regard
 * to case. It then either fixes the constraint's value from a constant argument or keeps the
 * argument as a query to evaluate later. SetLayoutConstraintsQuery collects the constraints built
 * here as its arguments.
 */
package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;

public class LayoutConstraintQueryBuilder implements QueryBuilder {
    /**
     * Holds the constraint name this builder was registered under, which decides the constraint
     * class that execute creates.
     */
    public String paramName = null;

    public LayoutConstraintQueryBuilder(String name) {
        paramName = name;
    }

    public Query execute(Query[] args) throws QueryException {
        if (paramName == null)
            throw new QueryException("SetLayoutConstraints: query building failed");

        LayoutConstraint constraint = null;

        // Matching ignores case, so "MAXWIDTH" and "maxWidth" both yield a MaxWidthConstraint.
        if (paramName.equalsIgnoreCase("maxWidth"))
            constraint = new MaxWidthConstraint();
        else if (paramName.equalsIgnoreCase("maxHeight"))
            constraint = new MaxHeightConstraint();
        else if (paramName.equalsIgnoreCase("minWidth"))
            constraint = new MinWidthConstraint();
        else if (paramName.equalsIgnoreCase("minHeight"))
            constraint = new MinHeightConstraint();
        else if (paramName.equalsIgnoreCase("preferredWidth"))
            constraint = new PreferredWidthConstraint();
        else if (paramName.equalsIgnoreCase("preferredHeight"))
            constraint = new PreferredHeightConstraint();
        else if (paramName.equalsIgnoreCase("fixedWidth"))
            constraint = new FixedWidthConstraint();
        else if (paramName.equalsIgnoreCase("fixedHeight"))
            constraint = new FixedHeightConstraint();
        else if (paramName.equalsIgnoreCase("fixedThickness"))
            constraint = new FixedThicknessConstraint();
        else if (paramName.equalsIgnoreCase("horizontalAlign"))
            constraint = new HorizontalAlignConstraint();
        else if (paramName.equalsIgnoreCase("verticalAlign"))
            constraint = new VerticalAlignConstraint();
        else if (paramName.equalsIgnoreCase("widthAlign"))
            constraint = new WidthAlignConstraint();
        else if (paramName.equalsIgnoreCase("heightAlign"))
            constraint = new HeightAlignConstraint();
        else if (paramName.equalsIgnoreCase("canShiftX"))
            constraint = new CanShiftXConstraint();
        else if (paramName.equalsIgnoreCase("canShiftY"))
            constraint = new CanShiftYConstraint();
        else if (paramName.equalsIgnoreCase("toDecreaseWidth"))
            constraint = new ToDecreaseWidthConstraint();
        else if (paramName.equalsIgnoreCase("toDecreaseHeight"))
            constraint = new ToDecreaseHeightConstraint();
        else if (paramName.equalsIgnoreCase("xShift"))
            constraint = new XShiftConstraint();
        else if (paramName.equalsIgnoreCase("yShift"))
            constraint = new YShiftConstraint();

        // A name that matches none of the branches above leaves constraint null, and building
        // fails here.
        if (constraint == null)
            throw new QueryException("SetLayoutConstraints: unnknown parameter");

        // With no argument, the constraint is returned with whatever value it starts with.
        if (args.length == 0)
            return constraint;

        // A constant is evaluated once now with a null context, and its value is stored by type:
        // an Integer goes to setIntValue, a Boolean to setBooleanValue and a String to
        // setStringValue; any other type sets nothing.
        if (args[0] instanceof ConstantQuery) {
            Object value = args[0].execute(null);

            if (value instanceof Integer)
                constraint.setIntValue(((Integer) value).intValue());

            if (value instanceof Boolean)
                constraint.setBooleanValue(((Boolean) value).booleanValue());

            if (value instanceof String)
                constraint.setStringValue((String) value);
        } else {
            // A non-constant argument is kept as the value query, so its value is computed in each
            // context where the constraint is applied.
            constraint.setValueQuery(args[0]);
        }

        return constraint;
    }
}
