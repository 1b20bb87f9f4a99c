/*
 * Measures how much room the icons on a link label, or on every label of a LinkGroup, take, so a
 * layout can keep clearance at the route ends and spacing beside the route. Each method walks the
 * label's icons by index. It picks icons first by horizontal position (NodeIcon.POS_LEFT 1,
 * POS_RIGHT 2, POS_CENTER 3) and then by vertical position (10 to 15), checked against one of the
 * SIDE_ constants. A directed icon is measured differently from an undirected one, and a
 * VERT_SPLIT icon counts about half its size. The methods only read the icons and keep no state.
 */
package unnamed;

public class AnchorHelper {
    /**
     * Sides a stack is measured toward; sumStackSize and maxStackSize take one of these, and any
     * other value filters out no icon.
     */
    public static final int SIDE_NORTH = 1;
    public static final int SIDE_SOUTH = 2;
    public static final int SIDE_EAST = 3;
    public static final int SIDE_WEST = 4;

    /**
     * Largest extent among the POS_RIGHT icons (horPos 2): the width of a directed icon or the
     * height of an undirected one; 0 when there are none.
     */
    public static int maxLeftExtent(NodeLabel label) {
        int max = 0;

        for(int i = 0; i < label.getIconCount(); ++i) {
            NodeIcon icon = label.getIcon(i);
            if (icon.getHorPos() == 2) {
                int size = icon.isDirected() ? icon.getWidth() : icon.getHeight();
                max = Math.max(max, size);
            }
        }

        return max;
    }

    // Returns -1 when no icon on the requested end applies to the side.
    public static int sumStackSize(NodeLabel label, boolean left, int side) {
        int sum = -1;

        int vertPos;
        for(int i = 0; i < label.getIconCount(); ++i) {
            NodeIcon icon = label.getIcon(i);
            int horPos = icon.getHorPos();
            // left picks the POS_LEFT icons, otherwise the POS_RIGHT ones; POS_CENTER icons are
            // never summed here.
            if (left ? horPos == 1 : horPos == 2) {
                vertPos = icon.getVertPos();
                // A continue skips to the next icon, a break keeps this one: north drops
                // VERT_BOTTOM and VERT_LOWER, south drops VERT_TOP and VERT_UPPER, east drops
                // VERT_UPPER and VERT_LOWER, west drops VERT_TOP and VERT_BOTTOM.
                switch(side) {
                    case 1:
                        if (vertPos != 11 && vertPos != 13) {
                            break;
                        }
                        continue;
                    case 2:
                        if (vertPos != 10 && vertPos != 12) {
                            break;
                        }
                        continue;
                    case 3:
                        if (vertPos != 12 && vertPos != 13) {
                            break;
                        }
                        continue;
                    case 4:
                        if (vertPos != 10 && vertPos != 11) {
                            break;
                        }
                        continue;
                    default:
                        break;
                }

                int size;
                // A directed icon counts its height toward any side; an undirected one counts its
                // height toward north or south and its width toward any other side.
                if (icon.isDirected()) {
                    size = icon.getHeight();
                } else if (side != 1 && side != 2) {
                    size = icon.getWidth();
                } else {
                    size = icon.getHeight();
                }

                // A split icon counts half its size rounded up, plus one: a size of 9 gives (9 +
                // 1) / 2 + 1 = 6.
                if (vertPos == 15) {
                    size = (size + 1) / 2 + 1;
                }

                // The -1 marker becomes 0 only when an icon is counted, so a label with no
                // matching icon still returns -1.
                if (sum == -1) {
                    sum = 0;
                }

                sum += size;
            }
        }

        return sum;
    }

    /**
     * Deepest stack toward the side over all labels of the group: each label's POS_RIGHT sum, or a
     * single POS_CENTER icon, filtered and sized as in sumStackSize. Center icons are compared one
     * by one, not added; -1 for a group with no labels or no matching icon.
     */
    public static int maxStackSize(LinkGroup group, int side) {
        int max = -1;
        NodeLabel[] links = group.links;

        for(int i = 0; i < links.length; ++i) {
            NodeLabel label = links[i];
            max = Math.max(max, sumStackSize(label, false, side));

            for(int j = 0; j < label.getIconCount(); ++j) {
                NodeIcon icon = label.getIcon(j);
                if (icon.getHorPos() == 3) {
                    int vertPos = icon.getVertPos();
                    switch(side) {
                        default:
                            break;
                        case 1:
                            if (vertPos != 11 && vertPos != 13) {
                                break;
                            }
                            continue;
                        case 2:
                            if (vertPos != 10 && vertPos != 12) {
                                break;
                            }
                            continue;
                        case 3:
                            if (vertPos != 12 && vertPos != 13) {
                                break;
                            }
                            continue;
                        case 4:
                            if (vertPos != 10 && vertPos != 11) {
                                break;
                            }
                            continue;
                    }

                    int size;
                    if (icon.isDirected()) {
                        size = icon.getHeight();
                    } else if (side != 1 && side != 2) {
                        size = icon.getWidth();
                    } else {
                        size = icon.getHeight();
                    }

                    if (vertPos == 15) {
                        size = (size + 1) / 2 + 1;
                    }

                    max = Math.max(max, size);
                }
            }
        }

        return max;
    }

    /**
     * Room the POS_CENTER icons take across the link, from the largest above (upper), below
     * (lower) and split (split). A direction of 1 or more counts only the upper side, -1 or less
     * only the lower, 0 both. A split icon gives half its size to each side, so upper 4 and split
     * 10 give max(4, 10 / 2) = 5 per side.
     */
    public static int totalSpacing(NodeLabel label, int direction) {
        int upper = 0;
        int lower = 0;
        int split = 0;

        for(int i = 0; i < label.getIconCount(); ++i) {
            NodeIcon icon = label.getIcon(i);
            if (icon.getHorPos() == 3) {
                int size = icon.getHeight();
                if (icon.isDirected()) {
                    size = Math.max(size, icon.getWidth());
                }

                // VERT_MIDDLE reaches both sides; any center icon with a vertical position outside
                // 10 to 15 throws a RuntimeException.
                switch(icon.getVertPos()) {
                    case 10:
                    case 12:
                        upper = Math.max(upper, size);
                        break;
                    case 11:
                    case 13:
                        lower = Math.max(lower, size);
                        break;
                    case 14:
                        upper = Math.max(upper, size);
                        lower = Math.max(lower, size);
                        break;
                    case 15:
                        split = Math.max(split, size);
                        break;
                    default:
                        throw new RuntimeException();
                }
            }
        }

        int total = 0;
        if (direction >= 0) {
            total += Math.max(upper, split / 2);
        }

        if (direction <= 0) {
            total += Math.max(lower, split / 2);
        }

        return total;
    }

    /**
     * Only a NodeLabel or a LinkGroup is measured; any other edge throws a RuntimeException.
     */
    public static int getSpacing(EdgeBase edge, int direction) {
        if (edge instanceof NodeLabel) {
            return totalSpacing((NodeLabel)edge, direction);
        } else if (edge instanceof LinkGroup) {
            return maxGroupSpacing((LinkGroup)edge, direction);
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * Widest spacing of any label in the group; 0 for a group with no labels.
     */
    public static int maxGroupSpacing(LinkGroup group, int direction) {
        NodeLabel[] links = group.links;
        int max = 0;

        for(int i = 0; i < links.length; ++i) {
            max = Math.max(max, totalSpacing(links[i], direction));
        }

        return max;
    }

    /**
     * Adds the widths of the POS_CENTER icons (horPos 3); 0 when there are none.
     */
    public static int sumRightWidths(NodeLabel label) {
        int sum = 0;

        for(int i = 0; i < label.getIconCount(); ++i) {
            NodeIcon icon = label.getIcon(i);
            if (icon.getHorPos() == 3) {
                sum += icon.getWidth();
            }
        }

        return sum;
    }

    /**
     * Largest extent among the POS_LEFT icons (horPos 1), measured as in maxLeftExtent; 0 when
     * there are none.
     */
    public static int maxRightExtent(NodeLabel label) {
        int max = 0;

        for(int i = 0; i < label.getIconCount(); ++i) {
            NodeIcon icon = label.getIcon(i);
            if (icon.getHorPos() == 1) {
                int size = icon.isDirected() ? icon.getWidth() : icon.getHeight();
                max = Math.max(max, size);
            }
        }

        return max;
    }

    /**
     * Room the icons at the start of a route take along it (its POS_LEFT icons, the source end);
     * 0 when there are none.
     */
    public static int startClearanceOf(NodeLabel route) {
        return maxRightExtent(route);
    }

    /**
     * Room the icons at the end of a route take along it (its POS_RIGHT icons, the target end);
     * 0 when there are none.
     */
    public static int endClearanceOf(NodeLabel route) {
        return maxLeftExtent(route);
    }
}
