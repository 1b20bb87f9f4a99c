/*
 * Provides the "addArrowedCircleLabelIcon" view map function. buildIconItem turns a label into an
 * ArrowedCircleLabelIcon: it resolves the icon path, takes the icon item from IconsFactory, and
 * takes the node from nodeQuery in the same context. registerSelf registers the function twice
 * under the same name. The two forms differ by one trailing string argument, and that argument
 * selects the builder that takes the in-place query.
 */
package com.cyrenia.together.impl.gdi.gde.octopus.qevt.query;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.GraphIcon;
import com.cyrenia.together.impl.gdi.gde.octopus.qevt.shapes.ArrowedCircleLabelIcon;
import com.cyrenia.together.impl.viewmap.shapes.IconsFactory;

import unnamed.ArrowedLabelIconFunction;
import unnamed.FontDefaults;
import unnamed.QueryTypes;

/**
 * View map function "addArrowedCircleLabelIcon": like "addArrowedLabelIcon", but the label is
 * drawn in an ellipse beside the node, with the arrow icon pointing along the link.
 */
public class AddArrowedCircleLabelIconQuery extends ArrowedLabelIconFunction {

    public AddArrowedCircleLabelIconQuery(Query nodeQuery, Query labelQuery, Query alignmentQuery,
            Query iconQuery, Query inplaceQuery) {
        // All five queries go to the base class unchanged.
        super(nodeQuery, labelQuery, alignmentQuery, iconQuery, inplaceQuery);
    }

    public Item buildIconItem(String label, Context context) {
        // A null or empty label produces no item.
        if (label == null || label.length() == 0) {
            return null;
        }
        // A fixed iconPath wins; otherwise the icon query is evaluated in this context each time.
        String path = iconPath != null ? iconPath : (String) iconQuery.execute(context);
        Item arrow = IconsFactory.getIcon(path);
        Object node = nodeQuery.execute(context);
        // An icon that is not a GraphIcon, or a node that is not a DiagramNode, is passed as null
        // instead of failing a cast.
        Item item = new ArrowedCircleLabelIcon(label, arrow instanceof GraphIcon ? (GraphIcon) arrow : null,
            node instanceof DiagramNode ? (DiagramNode) node : null);
        item.setFont(FontDefaults.getFont());
        return item;
    }

    public static void registerSelf(Class[] contexts) {
        QueryManager manager = QueryManager.getInstance();
        // Form with four arguments: the target, then three strings.
        manager.registerFunction(new AddArrowedCircleLabelIconQueryBuilder(), "addArrowedCircleLabelIcon", contexts,
            new Class[] {QueryTypes.getTargetClass(), String.class, String.class, String.class});
        // Form with five arguments. The extra string is the in-place query, and the argument count
        // picks this builder.
        manager.registerFunction(new AddArrowedCircleLabelIconQueryBuilder_withInplace(), "addArrowedCircleLabelIcon",
            contexts, new Class[] {QueryTypes.getTargetClass(), String.class, String.class, String.class, String.class});
    }
}
