package unnamed;

import COM.objectspace.jgl.Array;

/**
 * Places the icons (texts and adornments) of links, each on the segment chosen for it (its index,
 * -1 when none is): each goes beside its link where its horizontal and vertical positions ask for
 * (near the source, near the target or at the middle; above, below or on the line); a directed
 * icon (an arrow head) is turned like the segment and touches its end, a text stays upright. A
 * text is slid along the segment, on alternate sides of its first spot and not past its ends,
 * until the grid router finds the spot free; each icon is then registered in the grid so later
 * icons keep clear of it.
 */
public final class IconsPlacer {
    public LayoutSettings options;
    public GridRouter engine;
    /** Whether the layout runs transposed (links drawn across); the geometry is the same. */
    public boolean transposed;

    /** How many shifted spots are tried on each side before the first spot is taken anyway. */
    public static final int MAX_SHIFTS = 8;

    public IconsPlacer(LayoutSettings options, GridRouter engine, boolean transposed) {
        this.options = options;
        this.engine = engine;
        this.transposed = transposed;
    }

    public void placeIcons(Array links) {
        NodeLabel[] edges = new NodeLabel[links.size()];
        for (int i = 0; i < edges.length; i++) {
            edges[i] = (NodeLabel) links.at(i);
        }
        placeIcons(edges);
    }

    public void placeIcons(NodeLabel[] links) {
        for (int i = 0; i < links.length; i++) {
            NodeLabel link = links[i];
            if (link.getPointCount() < 2) {
                continue;
            }
            for (int k = 0; k < link.getIconCount(); k++) {
                place(link, link.getIcon(k));
            }
        }
    }

    private void place(NodeLabel link, NodeIcon icon) {
        int count = link.getPointCount();
        int horPos = icon.getHorPos();
        // The segment chosen for the icon, else the one it belongs to: the first near the source,
        // the last near the target, the middle one otherwise.
        int seg = icon.getIndex();
        if (seg < 0 || seg > count - 2) {
            seg = horPos == NodeIcon.POS_LEFT ? 0 : horPos == NodeIcon.POS_RIGHT ? count - 2 : (count - 2) / 2;
            icon.setIndex(seg);
        }
        // An arrow head or other turned icon near the target is measured from the target's end
        // and turned toward the source, so its point is at the target.
        boolean fromTarget = horPos == NodeIcon.POS_RIGHT && icon.isDirected();
        Point2 p1 = link.getRoutePoint(fromTarget ? seg + 1 : seg);
        Point2 p2 = link.getRoutePoint(fromTarget ? seg : seg + 1);
        float dx = p2.x - p1.x;
        float dy = p2.y - p1.y;
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        float cos = len == 0 ? 1 : dx / len;
        float sin = len == 0 ? 0 : dy / len;
        icon.setDirectionFrom(p1, p2);
        int w = icon.getWidth();
        int h = icon.getHeight();
        int gap = options.spacing;

        // The spot along the segment, measured from p1.
        float along;
        if (horPos == NodeIcon.POS_LEFT || fromTarget) {
            along = w / 2 + (icon.isDirected() ? 0 : gap);
        } else if (horPos == NodeIcon.POS_RIGHT) {
            along = len - w / 2 - gap;
        } else {
            along = len / 2;
        }
        // The side of the line: negative is above (left of the direction), positive below.
        float across;
        switch (icon.getVertPos()) {
            case NodeIcon.VERT_TOP:
            case NodeIcon.VERT_UPPER:
                across = -(h / 2 + gap);
                break;
            case NodeIcon.VERT_BOTTOM:
            case NodeIcon.VERT_LOWER:
                across = h / 2 + gap;
                break;
            default:
                across = 0;
        }

        int step = Math.max(gap, w / 2);
        setCenter(icon, p1, along, across, w, h, sin, cos);
        if (engine.checkBox(icon)) {
            engine.insertBox(icon);
            return;
        }
        for (int shift = 1; shift <= MAX_SHIFTS && !icon.isDirected(); shift++) {
            for (int side = -1; side <= 1; side += 2) {
                float at = along + side * shift * step;
                if (at < 0 || at > len)
                    continue;
                setCenter(icon, p1, at, across, w, h, sin, cos);
                if (engine.checkBox(icon)) {
                    engine.insertBox(icon);
                    return;
                }
            }
        }
        // No free spot, or a directed icon: the first one is kept.
        setCenter(icon, p1, along, across, w, h, sin, cos);
        engine.insertBox(icon);
    }

    /**
     * Puts the icon's center at the given distances along and across the segment (sin, cos) from
     * p, the icon turned as its setDirectionFrom left it.
     */
    private static void setCenter(NodeIcon icon, Point2 p, float along, float across, int w, int h, float sin, float cos) {
        float cx = p.x + along * cos - across * sin;
        float cy = p.y + along * sin + across * cos;
        float turnSin = icon.getSin(), turnCos = icon.getCos();
        int x = Math.round(cx - (w * turnCos - h * turnSin) / 2);
        int y = Math.round(cy - (w * turnSin + h * turnCos) / 2);
        icon.setRectangle(x, y, w, h, turnSin, turnCos);
    }
}
