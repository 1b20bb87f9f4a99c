package unnamed;

import java.util.Vector;

/**
 * The room already taken by placed nodes, links and icons, as boxes: it tells how far right a new
 * item must go to keep clear of them (with the node gap) and how far the used area reaches.
 * Everything starts at the default value, the start offset of the layout.
 */
public class SpaceAllocator {
    public LayoutSettings settings;
    public int defaultValue;
    /** Taken boxes, each {minX, minY, maxX, maxY}. */
    public Vector boxes = new Vector();

    public SpaceAllocator(LayoutSettings settings, int defaultValue) {
        this.settings = settings;
        this.defaultValue = defaultValue;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    /** Moves the start and everything taken by dx. */
    public void shift(int dx) {
        defaultValue += dx;
        for (int i = 0; i < boxes.size(); i++) {
            int[] box = (int[]) boxes.elementAt(i);
            box[0] += dx;
            box[2] += dx;
        }
    }

    public void addBox(int minX, int minY, int maxX, int maxY) {
        boxes.addElement(new int[] {minX, minY, maxX, maxY});
    }

    public void addNode(VertexNode node) {
        addBox(node.getMinX(), node.getMinY(), node.getMaxX(), node.getMaxY());
    }

    public void addLink(NodeLabel link) {
        int[] box = linkBox(link);
        if (box != null)
            boxes.addElement(box);
    }

    public void addIcon(NodeIcon icon) {
        addBox(icon.getMinX(), icon.getMinY(), icon.getMaxX(), icon.getMaxY());
    }

    private static int[] linkBox(NodeLabel link) {
        if (link.getPointCount() == 0)
            return null;
        int[] box = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        for (int i = 0; i < link.getPointCount(); i++) {
            Point2 p = link.getRoutePoint(i);
            box[0] = Math.min(box[0], p.x);
            box[1] = Math.min(box[1], p.y);
            box[2] = Math.max(box[2], p.x);
            box[3] = Math.max(box[3], p.y);
        }
        return box;
    }

    /** The rightmost edge taken between minY and maxY; the default value when nothing is there. */
    public int maxInRange(int minY, int maxY) {
        int max = defaultValue;
        for (int i = 0; i < boxes.size(); i++) {
            int[] box = (int[]) boxes.elementAt(i);
            if (box[1] <= maxY && box[3] >= minY)
                max = Math.max(max, box[2]);
        }
        return max;
    }

    /** The lowest edge taken; the default value when nothing is taken. */
    public int span() {
        int max = defaultValue;
        for (int i = 0; i < boxes.size(); i++)
            max = Math.max(max, ((int[]) boxes.elementAt(i))[3]);
        return max;
    }

    /** The leftmost x at which something over the rows minY..maxY keeps the node gap. */
    public int clearance(int minY, int maxY) {
        int gap = settings.nodeGap;
        int x = defaultValue;
        for (int i = 0; i < boxes.size(); i++) {
            int[] box = (int[]) boxes.elementAt(i);
            if (box[1] - gap <= maxY && box[3] + gap >= minY)
                x = Math.max(x, box[2] + gap);
        }
        return x;
    }

    public int clearanceForNode(VertexNode node) {
        return clearance(node.getMinY(), node.getMaxY());
    }

    public int clearanceForLink(NodeLabel link) {
        int[] box = linkBox(link);
        return box == null ? defaultValue : clearance(box[1], box[3]);
    }

    public int clearanceForIcon(NodeIcon icon) {
        return clearance(icon.getMinY(), icon.getMaxY());
    }
}
