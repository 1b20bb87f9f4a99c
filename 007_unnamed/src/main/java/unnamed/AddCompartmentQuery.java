/*
 * Builds a compartment node in a diagram from a parent node, either an icon type name or a ready
 * item, and a name. Execution gets the diagram from the context's DiagramQueryContext and creates
 * or fetches the graphic item. It then copies the parent item's colors onto the item, inserts it
 * among the parent's children and sets the node name. The name is fixed at construction when the
 * name argument is a constant; otherwise the name query is evaluated on each call. Both argument
 * shapes are registered under one function name, and AddCompartmentQueryBuilder picks the
 * constructor by the second argument's result type.
 */
package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.LabelItem;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.Layouts;
import com.cyrenia.together.impl.viewmap.shapes.GraphicObjectFactory;

/**
 * Query function that adds a compartment node under a parent node (after its other compartments,
 * before its element nodes) and names it.
 */
public class AddCompartmentQuery implements Query {
    /**
     * Type-name form: itemQuery stays null, so execute builds the item from the type string. A
     * ConstantQuery name is evaluated once here with a null context and cached; if that yields
     * null, execute falls back to running nameQuery on every call.
     */
    public AddCompartmentQuery(Query parentQuery, Query typeQuery, Query nameQuery) {
        this.parentQuery = parentQuery;
        this.typeQuery = typeQuery;
        this.nameQuery = nameQuery;

        if (nameQuery instanceof ConstantQuery) {
            constantName = (String)nameQuery.execute(null);
        }

    }

    /**
     * Ready-item form: typeQuery is stored but execute never reads it, because itemQuery is
     * non-null.
     */
    public AddCompartmentQuery(Query parentQuery, Query typeQuery, Query itemQuery, Query nameQuery) {
        this.parentQuery = parentQuery;
        this.typeQuery = typeQuery;
        this.nameQuery = nameQuery;
        this.itemQuery = itemQuery;

        if (nameQuery instanceof ConstantQuery) {
            constantName = (String)nameQuery.execute(null);
        }

    }

    /**
     * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError; register
     * uses it to fill the cached String class field the first time it is needed.
     */
    public static Class class$(String name) {
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }

    }

    /**
     * Returns the new DiagramNode. It returns null when the context is null, the diagram is absent
     * or no item could be obtained, and a missing item is reported before that null is returned.
     */
    public Object execute(Context context) {
        if(context == null)
            return null;

        // getInstanceOf must supply a DiagramQueryContext, because the result is cast without a
        // check.
        Diagram diagram = ((DiagramQueryContext)context.getInstanceOf(QueryTypes.diagramContextClass())).getDiagram();
        if(diagram == null)
            return null;
        DiagramNode parentNode = (DiagramNode)parentQuery.execute(context);
        Item item = null;

        if (itemQuery == null) {
            String iconType = (String)typeQuery.execute(context);

            item = GraphicObjectFactory.createItem(iconType);
            if(item == null) {
                ErrorLog.report("AddCompartmentQuery: cannot create graphic object: " + iconType);
                return null;
            }
        } else {
            item = (Item)itemQuery.execute(context);
            if (item == null) {
                ErrorLog.report("AddCompartmentQuery: cannot create graphic object: " + itemQuery);
                return null;
            }
        }

        // Colors are copied only when the parent has an item; otherwise the new item keeps its own
        // defaults.
        if (parentNode.getItem() != null) {
            item.setForeground(parentNode.getItem().getForeground());
            item.setBackground(parentNode.getItem().getBackground());
        }

        // The compartment goes after the parent's other compartments, before its element nodes
        // (kept when the view map runs again on a changed element), in the default layer (-1);
        // it is then laid out vertically, unless it is a label itself, which takes its text's size.
        DiagramNode first = (DiagramNode)parentNode.getFirstChild();
        // Stops at the first child whose getObject() is non-null. Example: children [C1 (no
        // object), C2 (no object), E1 (object)] give first = E1, so the new node goes between C2
        // and E1; with no such child, first is null and the node is appended at the end.
        while (first != null && first.getObject() == null)
            first = (DiagramNode)first.getNextSibling();
        DiagramNode newNode = first == null ? diagram.appendChild(parentNode, item, -1) : diagram.insertSiblingBefore(first, item);
        if (!(item instanceof LabelItem))
            Diagram.setLayout(item, Layouts.Vertical);

        // The name cached at construction wins over evaluating nameQuery.
        String text = constantName;
        if(text == null)
            text = (String)nameQuery.execute(context);

        newNode.setNodeName(text);

        return newNode;
    }


    /**
     * Reports DiagramNode as the result type, matching what execute returns.
     */
    public Class getResultClass()
    {
      return QueryTypes.diagramNodeClass(); // DiagramNode
    }

    /**
     * Registers addCompartment twice with separate builder instances: (node, String, String) for
     * the type-name form, and (node, QueryTypes.itemClass(), String) for the ready-item form.
     */
    public static void register(Class mainQueryTypes[])
    {
      QueryManager qmr = QueryManager.getInstance();
      qmr.registerFunction(new AddCompartmentQueryBuilder(), "addCompartment",
        mainQueryTypes, new Class[] { QueryTypes.diagramNodeClass(),
        (class$java$lang$String != null) ?
        class$java$lang$String :
        (class$java$lang$String = class$("java.lang.String")),
        (class$java$lang$String != null) ?
        class$java$lang$String :
        (class$java$lang$String = class$("java.lang.String")) });

      qmr.registerFunction(new AddCompartmentQueryBuilder(), "addCompartment",
        mainQueryTypes, new Class[] { QueryTypes.diagramNodeClass(), QueryTypes.itemClass(),
        (class$java$lang$String != null) ?
        class$java$lang$String :
        (class$java$lang$String = class$("java.lang.String")) });
    }
    /**
     * parentQuery yields the parent DiagramNode, typeQuery an icon type string and nameQuery the
     * node name.
     */
    public Query parentQuery, typeQuery, nameQuery;
    /**
     * A non-null value selects the ready-item path in execute.
     */
    public Query itemQuery = null;
    public String constantName = null;

    /**
     * String class cache, filled lazily through class$ on first use.
     */
    public static Class class$java$lang$String;

}
