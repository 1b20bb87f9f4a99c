/*
 * Routes a link between two items at fixed vertical positions. linkY is where the link leaves the
 * source, and linkEndY is where it reaches the target once setEndY has been called. validatePoints
 * rebuilds the polyline from the items' bounds. A link from an item to itself becomes a four-point
 * loop to the right. Otherwise it is a two-point segment between facing sides, or, when inverted,
 * a four-point detour that enters the target from its far side.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;

/**
 * Link类
 */
public class GraphYLink extends GraphLink {

    public int linkY;
    public int linkEndY;
    public boolean isLinkEndSet = false;
    public boolean isInverted = false;

    public GraphYLink() {
        super();
    }

    public void boundingBox(Rectangle aRect, Transformer aTransformer) {
        if (aRect == null) {
            return;
        }

        // The base box is then padded 4 pixels above and below, e.g. y 100 with height 0 becomes y
        // 96 with height 8.
        super.boundingBox(aRect, aTransformer);
        // 校正y轴点和重新校正边界框高度
        aRect.y -= 4;
        aRect.height += 8;
    }

    public int getEndY() {
        return linkEndY;
    }

    public int getY() {
        return linkY;
    }

    public void setEndY(int e) {
        linkEndY = e;
        // From here on, validatePoints ends the link at linkEndY instead of linkY.
        isLinkEndSet = true;

        // Only the y values here matter for two-point routing, because validatePoints rewrites
        // their x coordinates from the item bounds.
        removeAllPoints();
        addPoint(new Point(0, linkY));
        addPoint(new Point(0, linkEndY));
    }

    public void setInverted(boolean value) {
        isInverted = value;
    }

    public void setY(int l) {
        linkY = l;

        removeAllPoints();
        addPoint(new Point(0, linkY));
        // Setting the start height clears the end flag, so validatePoints keeps the link level at
        // linkY until setEndY is called again.
        isLinkEndSet = false;
        if (false != false) {
            addPoint(new Point(0, linkY));
        } else {
            addPoint(new Point(0, linkEndY));
        }
    }

    /**
     * Link类的点
     */
    public void validatePoints() {
        // Without both items there are no bounds to route from, and the current points stay as
        // they are.
        if (getSourceItem() == null) {
            return;
        }
        if (getDestinationItem() == null) {
            return;
        }
        // 保存变形前的边界
        Rectangle beforeShape = beforeItemReshaped();
        myBoundRect = null;
        // 获取源和目标图元
        Rectangle fromShape = getSourceItem().bounds();
        Rectangle toShape = getDestinationItem().bounds();
        // 自连接: 在图元右侧绘制回环
        if (getSourceItem() == getDestinationItem()) {
            removeAllPoints();
            // The loop runs 40 pixels right of the item's right edge, e.g. an item at x 100 with
            // width 50 gives x values 150, 190, 190 and 150.
            addPoint(new Point(fromShape.x + fromShape.width, linkY));
            addPoint(new Point(fromShape.x + fromShape.width + 40, linkY));
            addPoint(new Point(fromShape.x + fromShape.width + 40, linkEndY));
            addPoint(new Point(fromShape.x + fromShape.width, linkEndY));
        } else {
            // Point objects are edited in place below, so the list is rebuilt only when it lacks
            // the expected count, e.g. two here after a self-loop left four.
            if (!isInverted) {
                // 点数不对时重建
                if (getPoints().size() != 2) {
                    // 清除原有
                    removeAllPoints();
                    // 增加点
                    addPoint(new Point(0, 0));
                    addPoint(new Point(0, 0));
                }
                // 取首尾点
                Point start = getFirstPoint();
                Point stop = getLastPoint();
                int toY = linkY;
                // 校正stop
                if (isLinkEndSet) {
                    toY = linkEndY;
                }
                // 源在目标左侧
                if ( 2*fromShape.x + fromShape.width < 2*toShape.x + toShape.width) {
                    // The centres are compared doubled to avoid halving, e.g. source x 0 width 40
                    // (80) against target x 100 width 20 (220) puts the source on the left, so the
                    // link runs from x 40 to x 100.
                    start.x = fromShape.x + fromShape.width;
                    start.y = linkY;
                    stop.x = toShape.x;
                    stop.y = toY;
                } else {
                    // 反转
                    start.x = fromShape.x;
                    start.y = linkY;
                    stop.x = toShape.x + toShape.width;
                    stop.y = toY;
                }
            } else {
                // 点数不对时重建
                if (getPoints().size() != 4) {
                    // Inverted routing needs four points, with the same reuse rule.
                    removeAllPoints();
                    addPoint(new Point(0, 0));
                    addPoint(new Point(0, 0));
                    addPoint(new Point(0, 0));
                    addPoint(new Point(0, 0));
                }
                Enumeration e = getPoints().elements();
                Point p1 = (Point)e.nextElement();
                Point p2 = (Point)e.nextElement();
                Point p3 = (Point)e.nextElement();
                Point p4 = (Point)e.nextElement();

                int toY = linkY;
                if (isLinkEndSet) {
                    toY = linkEndY;
                }

                // With the source on the left, the path passes 40 pixels beyond the target's right
                // edge and turns back into it, e.g. a target at x 100 with width 20 gives p4.x 120
                // and p2.x and p3.x 160.
                if (2*fromShape.x + fromShape.width < 2*toShape.x + toShape.width) {
                    p1.x = fromShape.x + fromShape.width;
                    p1.y = linkY;
                    p4.x = toShape.x + toShape.width;
                    p4.y = toY;
                    p2.x = p4.x + 40;
                    p2.y = p1.y;
                    p3.x = p4.x + 40;
                    p3.y = p4.y;
                } else {
                    // Reverse
                    p1.x = fromShape.x;
                    p1.y = linkY;
                    p4.x = toShape.x;
                    p4.y = toY;
                    p2.x = p4.x - 40;
                    p2.y = p1.y;
                    p3.x = p4.x - 40;
                    p3.y = p4.y;
                }
            }
        }

        // The bounds saved before rerouting go to itemReshaped after the points have changed.
        itemReshaped(beforeShape);
    }
}
