/*
 * Computes the mean order of a vertex's neighbours on the layers directly above and below it, and
 * uses these means to compare and match vertices. computeFrom must run first, because the
 * comparison methods only read its fields. A side with no neighbours stays at -1 and is left out
 * of every comparison.
 */
package unnamed;

public final class Barycenter {
    public int leftBarycenter;
    public int rightBarycenter;
    public int barycenter;
    
    /**
     * A type above zero counts only layer+1 neighbours, below zero only layer-1 neighbours, and
     * zero counts both. Means are scaled by 1000 to keep three decimals in integer arithmetic:
     * right neighbours of order 1 and 2 give 1000*3/2 = 1500.
     */
    public void computeFrom(VertexNode node, int type) {
        barycenter = -1;
        rightBarycenter = -1;
        leftBarycenter = -1;
        
        int left = 0;
        int right = 0;
        int leftEdgeCount = 0;
        int rightEdgeCount = 0;
                        
        int below = node.layer;
        Adjacency[] adj = node.adjacency;
        for (int j = 0; j < adj.length; ++j) {
            VertexNode upper = adj[j].node;
            int upperLevel = upper.layer;
            if (type >= 0 && upperLevel == below + 1) {
                right += upper.order;
                ++rightEdgeCount;
            } else if (type <= 0 && upperLevel == below - 1) {
                left += upper.order;
                ++leftEdgeCount;
            }
        }
        if (leftEdgeCount != 0) {
            leftBarycenter = 1000 * left / leftEdgeCount;
        }
        if (rightEdgeCount != 0) {
            rightBarycenter = 1000 * right / rightEdgeCount;
        }
        if (leftEdgeCount + rightEdgeCount != 0) {
            barycenter = 1000 * (left + right) / (leftEdgeCount + rightEdgeCount);
        }
    }
    
    public boolean isRightOf(Barycenter that) {
        return that.isLeftOf(this);
    }
    
    /**
     * Uses the combined mean when both vertices have both sides, else the left mean, else the
     * right; with no side in common, neither is left of the other.
     */
    public boolean isLeftOf(Barycenter that) {
        if (leftBarycenter >= 0 && that.leftBarycenter >= 0) {
            if (rightBarycenter >= 0 && that.rightBarycenter >= 0) {
                return barycenter < that.barycenter;
            }
            return leftBarycenter < that.leftBarycenter;
        }
        if (rightBarycenter >= 0 && that.rightBarycenter >= 0) {
            return rightBarycenter < that.rightBarycenter;
        }
        return false;
    }
    
    /**
     * Same precedence as isLeftOf but tests equality; vertices with no side in common count as
     * compatible.
     */
    public boolean isCompatibleWith(Barycenter that) {
        if (leftBarycenter >= 0 && that.leftBarycenter >= 0) {
            if (rightBarycenter >= 0 && that.rightBarycenter >= 0) {
                return barycenter == that.barycenter;
            }
            return leftBarycenter == that.leftBarycenter;
        }
        if (rightBarycenter >= 0 && that.rightBarycenter >= 0) {
            return rightBarycenter == that.rightBarycenter;
        }
        return true;
    }
}
