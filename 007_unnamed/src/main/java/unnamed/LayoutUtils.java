/*
 * Static helpers shared by the layout steps: feeding nodes, link segments, bend points and icons
 * into a GridRouter, grouping links that share a group id into LinkGroup objects, writing a text
 * dump of a layout, moving a whole drawing, and sorting paired int arrays. The helpers keep no
 * state of their own; dumpLayout alone writes into vertices, setting index2 so that link lines can
 * name their end nodes by position.
 */
package unnamed;

import COM.objectspace.jgl.Array;

public class LayoutUtils {
    /**
     * Each link is split into consecutive route segments. Only interior bend points are inserted
     * as points, since p1 is inserted only from the second segment on and the last point is never
     * a p1. A link with fewer than two points adds nothing, and null arrays are skipped.
     */
    public static void collectShapes(GridRouter router, VertexNode[] nodes, NodeLabel[] links, boolean includeIcons) {
        if (nodes != null) {
            for (int i = 0; i < nodes.length; ++i) {
                router.insert(nodes[i]);
            }
        }
        if (links != null) {
            for (int i = 0; i < links.length; ++i) {
                NodeLabel l = links[i];
                int pt = l.getPointCount();
                for (int k = 0; k < pt - 1; ++k) {
                    Point2 p1 = l.getRoutePoint(k);
                    Point2 p2 = l.getRoutePoint(k + 1);
                    if (k != 0) {
                        router.insert(p1);
                    }
                    router.insert(new LineSegment(p1.x, p1.y, p2.x, p2.y, l));
                }
                if (includeIcons) {
                    for (int k = 0; k < l.getIconCount(); ++k) {
                        router.insert(l.getIcon(k));
                    }
                }
            }
        }
    }
    
    /**
     * Repeats passes over the entries of son's adjacency with direction below zero. Each pass
     * starts just after the entry that opened the previous group. It takes the first grouped, not
     * yet annotated link whose toDirection matches type (-1 matches any), then gathers every later
     * link with the same group id. Two or more gathered links become one LinkGroup, and annotating
     * them keeps later passes from taking them again. The loop stops on the first pass that finds
     * no candidate.
     */
    public static void mergeLinksByGroup(VertexNode son, int type) {
        int last = -1;
        Array lks;
        do {
            int group = 0;
            lks = null; 
            Adjacency[] adj = son.adjacency;
            for (int i = last + 1; i < adj.length; ++i) {
                Adjacency pair = adj[i];
                if (pair.direction<0) {
                    NodeLabel l = pair.link;
                    if (l.hasGroup() && l.annotation == null && (l.toDirection==type || type==-1)) {
                        if (group == 0) {
                            group = l.getGroupId(); 
                            last = i; // index within all adjacent links
                            lks = new Array();
                        }
                        if (l.getGroupId() == group) {
                            lks.add(l);
                        }
                    }
                }
            }
            // For entries with group ids 5, 7, 5: pass one merges entries 0 and 2, pass two finds
            // only entry 1 and merges nothing, and pass three finds no free link and ends the
            // loop.
            if (lks != null && lks.size() > 1) {
                // got a group; merge
                LinkGroup group0 = new LinkGroup();
                NodeLabel[] linksByGroup = new NodeLabel[lks.size()];
                for (int i = 0; i < lks.size(); ++i) {
                    NodeLabel l = (NodeLabel)lks.at(i);
                    linksByGroup[i] = l; 
                    l.annotation = group0;
                }

                // With type -1 the group records -1; its target is taken from the first gathered
                // link.
                group0.toDirection = type;
                group0.links = linksByGroup;
                group0.group = group;
                group0.toNode = linksByGroup[0].toNode;
            }
        } while (lks != null);
    }

    /**
     * Squared Euclidean distance, e.g. (0,0) to (3,4) gives 25; comparing squared values orders
     * points the same way their distances would.
     */
    public static int squaredDistance(int x1, int y1, int x2, int y2) {
        return (x1-x2)*(x1-x2)+(y1-y2)*(y1-y2);
    }
    
    /**
     * Bit flags for dumpLayout's options; combine them with |, e.g. SHOW_COORDINATES | HIDE_ICONS
     * = 9.
     */
    public static final int SHOW_COORDINATES = 1;
    public static final int SHOW_SELECTION = 2;
    public static final int SHOW_RESHAPED = 4;
    public static final int HIDE_ICONS = 8;
    
    /**
     * Writes one line per node, then one per link and, unless HIDE_ICONS is set, one per icon of
     * that link. Returns without output when the file cannot be opened.
     */
    public static void dumpLayout(Array nodes, Array links, String fileName, int options) {
        DumpWriter w = new DumpWriter();
        if (!w.open(fileName)) {
            return;
        }
        if (nodes != null) {
            for (int i = 0; i < nodes.size(); ++i) {
                VertexNode node=(VertexNode)nodes.at(i);
                String text = "node " +i+ " : w = " + node.getWidth() + " h = " + node.getHeight();
                if ((options & SHOW_SELECTION) != 0) {
                    text += " selected = " + node.isSelected();
                }
                if ((options & SHOW_RESHAPED) != 0) {
                    text += " reshaped = " + node.isReshaped();
                }
                if ((options & SHOW_COORDINATES) != 0) {
                    text += " x = " + node.getMinX() + " y = " + node.getMinY();
                }
                if (node.getContainingNode() != null) {
                    text += " (inner)";
                }
                w.writeLine(text);
                // Link lines below name their ends by this number, so every link's end nodes
                // should be in nodes.
                node.index2 = i;
            }
        }
        
        if (links != null) {
            for (int i = 0; i < links.size(); ++i) {
            	NodeLabel l=(NodeLabel)links.at(i);
                int ind1 = l.fromNode.index2;
                int ind2 = l.toNode.index2;
                String text = "link " + i + " : from " + ind1 + " to " + ind2 + " vertical = " + l.isVertical();
                
                if ((options & SHOW_SELECTION) != 0) {
                    text += " selected = " + l.isSelected();
                }
                
                if ((options & SHOW_COORDINATES) != 0) {
                    for (int k = 0; k < l.getPointCount(); ++k) {
                        Point2 pt = l.getRoutePoint(k);
                        text += " " + pt.x + " " + pt.y;
                    }
                }
                w.writeLine(text);
                
                // Icon position codes outside the listed cases throw a RuntimeException, so the
                // dump stops at that icon.
                if ((options & HIDE_ICONS)==0) {
                for (int k = 0; k < l.getIconCount(); ++k) {
                    NodeIcon icon = l.getIcon(k);
                    String hpos;
                    String vpos;
                    switch (icon.getHorPos()) {
                    case 1:
                      hpos = "NearSrcPos";
                      break;
                    case 2:
                      hpos = "NearDstPos";
                      break;
                    case 3:
                      hpos = "MediumPos";
                      break;
                    default:
                      throw new RuntimeException();
                    }
                    switch (icon.getVertPos()) {
                    case 10:
                        vpos="AboveLeftPos";
                        break;
                    case 11:
                        vpos="UnderLeftPos";
                        break;
                    case 12:
                        vpos="AboveRightPos";
                        break;
                    case 13:
                        vpos="UnderRightPos";
                        break;
                    case 14:
                        vpos="Aside";
                        break;
                    case 15:
                        vpos="OnPos";
                        break;
                    default: 
                        throw new RuntimeException();
                    }
                    text = "         icon " + k + " : w = " + icon.getWidth() + " h = " + icon.getHeight() + " directed = " + icon.isDirected() + " horPos = " + hpos + " vertPos = " + vpos;
                    if ((options & SHOW_SELECTION) != 0) {
                        text += " selected = " + icon.isSelected();
                    }
                    if ((options & SHOW_COORDINATES) != 0) {
                        text += " x = " + icon.getX() + " y = " + icon.getY() + " sin = " + icon.getSin() + " cos = " + icon.getCos();
                    }           
                    w.writeLine(text);
                }
                }
            }
        }
        w.close();
    }

    /**
     * Moves every node, route point and icon by (dx, dy); unlike collectShapes, both arrays must
     * be non-null.
     */
    public static void translate(VertexNode[] nodes, NodeLabel[] links, int dx, int dy) {
        for (int i=0; i<nodes.length; ++i) {
            nodes[i].translate(dx, dy);
        }
        for (int i=0; i<links.length; ++i) {
            NodeLabel link =links[i];
            for(int j=0; j< link.getPointCount(); ++j) {
                Point2 pt = link.getRoutePoint(j);
                pt.translate(dx, dy);
            }
            for(int j=0; j< link.getIconCount(); ++j) {
                NodeIcon icon = link.getIcon(j);
                icon.translate(dx, dy);
            }
        }        
    }
   
    /**
     * Bubble sort of primary into ascending order that makes every swap in accompanying too, so
     * paired entries stay together. Equal keys keep their order, because only strictly greater
     * ones swap. Example: primary {3,1,2} with {10,20,30} becomes {1,2,3} with {20,30,10}.
     * accompanying needs at least primary.length entries.
     */
    public static void sortParallel(int[] primary, int[] accompanying) {
        for (int i = primary.length -1; i>=1; -- i) {
            for (int j = 0; j<i; ++j) {
                if (primary[j] > primary[j+1]) {
                    int x = primary[j];
                    primary[j] = primary[j+1];
                    primary[j+1] = x;
                    
                    x = accompanying[j];
                    accompanying[j] = accompanying[j+1];
                    accompanying[j+1] = x;
                }
            }
        }
    }
    
    /**
     * Calls transpose on every node, and on every route point and icon of every link.
     */
    public static void resetMarks(VertexNode[] nodes, NodeLabel[] links) {
        for (int i = 0; i < nodes.length; ++i) {
            nodes[i].transpose();
        }
        for (int i = 0; i < links.length; ++i) {
            NodeLabel link=links[i];
            int pointCount = link.getPointCount();
            for (int j = 0; j < pointCount; ++j) {
                link.getRoutePoint(j).transpose();
            }
            int iconCount = link.getIconCount();
            for (int j = 0; j < iconCount; ++j) {
                link.getIcon(j).transpose();
            }
        }        
    }
}
