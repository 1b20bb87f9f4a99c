/*
 * Adds an icon child node to a diagram node as a query function and returns the new node. The
 * constructor turns an alignment keyword into the layoutType fields through the static alignments
 * table, and caches the results of constant in-place and object queries. execute reads the diagram
 * from the context, evaluates nodeQuery for the parent node and iconNameQuery for the icon name,
 * builds the item through buildIconItem, copies the parent's colours onto it and inserts it. It
 * then optionally attaches in-place properties and a composite model element. registerSelf makes
 * the function available under the name addIcon.
 */
package unnamed;

import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.LayoutType;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.viewmap.shapes.IconsFactory;
import com.cyrenia.together.service.rwi.RwiModelEx;

import java.util.Hashtable;

public class AbstractIconFunction implements Query {
    /**
     * Maps lowercase alignment keywords to x/y values. The suffix source, center or destination
     * selects x 0, 1 or 2. The prefix on, aboveleft, underleft, aboveright, underright or aside
     * selects y 20 through 25. The static block below fills the table.
     */
    public static Hashtable alignments = new Hashtable();

    public Query nodeQuery;
    public Query iconNameQuery;
    /**
     * Set from the alignment query in the constructor and passed to every icon item that execute
     * builds.
     */
    public LayoutType layoutType = new LayoutType();

    public Query inplaceQuery = null;
    /**
     * Built only when the in-place query is a ConstantQuery; otherwise execute builds a fresh
     * table on each call.
     */
    public Hashtable inplaceProperties = null;
    public Query objectQuery = null;
    /**
     * Set only for a constant object query, so execute can skip evaluating it; null means the
     * query is evaluated per call.
     */
    public String cachedObjectName = null;

    // X and Y alignment of an icon relative to its parent node
    public static class Alignment {
        public int xAlign;
        public int yAlign;

        public Alignment(int xAlign, int yAlign) {
            this.xAlign = xAlign;
            this.yAlign = yAlign;
        }
    }

    static {
        alignments.put("onsource", new Alignment(0, 20));

        alignments.put("aboveleftsource", new Alignment(0, 21));

        alignments.put("underleftsource", new Alignment(0, 22));

        alignments.put("aboverightsource", new Alignment(0, 23));

        alignments.put("underrightsource", new Alignment(0, 24));

        alignments.put("asidesource", new Alignment(0, 25));


        alignments.put("oncenter", new Alignment(1, 20));

        alignments.put("aboveleftcenter", new Alignment(1, 21));

        alignments.put("underleftcenter", new Alignment(1, 22));

        alignments.put("aboverightcenter", new Alignment(1, 23));

        alignments.put("underrightcenter", new Alignment(1, 24));

        alignments.put("asidecenter", new Alignment(1, 25));


        alignments.put("ondestination", new Alignment(2, 20));

        alignments.put("aboveleftdestination", new Alignment(2, 21));

        alignments.put("underleftdestination", new Alignment(2, 22));

        alignments.put("aboverightdestination", new Alignment(2, 23));

        alignments.put("underrightdestination", new Alignment(2, 24));

        alignments.put("asidedestination", new Alignment(2, 25));
    }

    public AbstractIconFunction(Query nodeQuery, Query iconNameQuery, Query alignmentQuery) {
        this.nodeQuery = nodeQuery;
        this.iconNameQuery = iconNameQuery;

        // The alignment query runs once with a null context. A null result or an unknown keyword
        // leaves layoutType at its defaults. Example: "AboveLeftCenter" lowercases to
        // aboveleftcenter, which gives xAlign 1 and yAlign 21.
        if(alignmentQuery != null) {
            Object value = alignmentQuery.execute(null);
            if(value == null) {
                return;
            }

            Alignment alignment = (Alignment)alignments.get(value.toString().toLowerCase());
            if(alignment == null) {
                return;
            }

            layoutType.setXAlign(alignment.xAlign);
            layoutType.setYAlign(alignment.yAlign);
        }
    }

    public AbstractIconFunction(Query nodeQuery, Query iconNameQuery, Query alignmentQuery, Query inplaceQuery, Query objectQuery) {
        this(nodeQuery, iconNameQuery, alignmentQuery);
        this.inplaceQuery = inplaceQuery;

        // A constant in-place query is evaluated here with a null context, and its result, cast to
        // String, is stored under the key property.
        if(inplaceQuery instanceof ConstantQuery) {
            inplaceProperties = new Hashtable();
            inplaceProperties.put("property", (String)inplaceQuery.execute(null));
        }

        this.objectQuery = objectQuery;

        if(this.objectQuery instanceof ConstantQuery) {
            cachedObjectName = (String)this.objectQuery.execute(null);
        }
    }

    /**
     * Looks the icon up by name in IconsFactory and ignores the context; execute calls this once
     * per icon, and a subclass may override it.
     */
    public Item buildIconItem(String name, Context context) {
        return IconsFactory.getIcon(name);
    }

    public Object execute(Context context) {
        if(context == null) {
            return null;
        }

        // The context must supply the view-map context class as a DiagramQueryContext. A missing
        // diagram, a null parent node or a parent without an item all return null before anything
        // is inserted.
        Diagram diagram = ((DiagramQueryContext)context.getInstanceOf(QueryTypes.getViewMapContextClass())).getDiagram();
        if(diagram == null) {
            return null;
        }

        DiagramNode parent = (DiagramNode)nodeQuery.execute(context);
        if(parent == null) {
            return null;
        }

        if(parent.getItem() == null) {
            return null;
        }

        String iconName = (String)iconNameQuery.execute(context);
        // A null item also returns null with the diagram untouched.
        Item item = buildIconItem(iconName, context);

        if(item == null) {
            return null;
        }

        item.setLayoutType(layoutType);
        if(parent.getItem() != null) {
            item.setForeground(parent.getItem().getForeground());
            item.setBackground(parent.getItem().getBackground());
        }
        DiagramNode icon = diagram.insertChild(parent, item, 3);
      
        // Uses the cached property table when there is one; otherwise it evaluates the in-place
        // query against this context.
        if(inplaceQuery != null) {
            Hashtable properties = inplaceProperties;

            if(properties == null) {
                properties = new Hashtable();
                properties.put("property", (String)inplaceQuery.execute(context));
            }
            icon.setInplaceProperties(properties);
        }

        // Only a parent whose model object is an RwiElement gets a composite element. The icon is
        // made moveable and selectable even if the name turns out null and no object is set.
        if(objectQuery != null && parent.getObject() instanceof RwiElement) {
            // make it moveable or may drop on
            item.setMoveable(true);
            item.setSelectable(true);

            RwiElement parentObject = (RwiElement)parent.getObject();
            String name = cachedObjectName != null ? cachedObjectName : (String)objectQuery.execute(context);
            if(name != null) {
                icon.setObject(((RwiModelEx)RwiModelAccess.getModel()).createRwiCompositeElement(parentObject, name));
            }
        }        

        return icon;
    }

    public Class getResultClass() {
        return QueryTypes.getDiagramNodeClass(); 
    }

    /**
     * Registers addIcon with the caller's parameter classes and the argument types diagram node,
     * String and String.
     */
    public static void registerSelf(Class[] params) {        
        QueryManager.getInstance().registerFunction(new TernaryQueryBuilder(), "addIcon", params, 
                            new Class[] {
                                QueryTypes.getDiagramNodeClass(),
                                String.class,
                                String.class
                            });
    }
}
