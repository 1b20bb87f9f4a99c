/*
 * A diagram rectangle that hands its outline, fill, focus frame and bound conversions to a
 * GraphicObject. GraphicPaint objects paint straight onto the Graphics with the zoom as a scale.
 * Other objects paint through the static DiffGraphics, which each drawing method loads with the
 * current Graphics and Transformer just before delegating. paint draws the 3D shadow first, then
 * the background fill, then the foreground outline. Colors fall back through the parent diagram
 * node's item to palette defaults.
 */
package unnamed;

import com.cyrenia.openapi.graph.Context;
import com.cyrenia.openapi.graph.GraphicObject;
import com.cyrenia.openapi.graph.GraphicPaint;
import com.cyrenia.patches.Workarounds;
import com.cyrenia.together.impl.gdi.agk.FocusedSelection;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.Palette;
import com.cyrenia.together.impl.gdi.agk.RectangleFocused;
import com.cyrenia.together.impl.gdi.agk.Transformer;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.GraphRectangle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.PrintGraphics;
import java.awt.Rectangle;

public class GraphicObjectRectangle extends GraphRectangle implements Context {
    public GraphicObject graphicObject;
    
    
    /**
     * Shared by all instances; each user sets its Graphics and Transformer right before the call,
     * so it holds no state between calls.
     */
    public static DiffGraphics graphicsContext = new DiffGraphics();
    
    
    public GraphicObjectRectangle(GraphicObject graphicObject) {
        this.graphicObject = graphicObject;
    }
    
    
    /**
     * Turns the object's inner bounds into outer bounds in place, then widens them by the 3D
     * thickness; getInternalBounds goes the other way.
     */
    public void boundsFromInternal(Rectangle bounds) {
        graphicObject.transformToOuterRectangle(bounds);
        incrementBoundsBy3D(bounds); // add 3D effect
    }
    
    
    /**
     * With no transformer the GraphicPaint scale is 1; otherwise the transformer's zoom.
     */
    public void drawRectangle(Graphics g, Rectangle bounds, Transformer transformer) {
        if(graphicObject instanceof GraphicPaint) {
            GraphicPaint gp = (GraphicPaint)graphicObject;
            gp.drawArea(g, this, bounds, transformer != null ? (float)transformer.getZoom() : 1F);
        } else {
            graphicsContext.setGraphics(g);
            graphicsContext.setTransformer(transformer);
            graphicObject.drawArea(graphicsContext, this, bounds);
        }
    }
    
    
    /**
     * Same dispatch as drawRectangle, but fills the area instead of outlining it.
     */
    public void fillRectangle(Graphics g, Rectangle bounds, Transformer transformer) {
        if(graphicObject instanceof GraphicPaint) {
            GraphicPaint gp = (GraphicPaint)graphicObject;
            gp.fillArea(g, this, bounds, transformer != null ? (float)transformer.getZoom() : 1F);
        } else {
            graphicsContext.setGraphics(g);
            graphicsContext.setTransformer(transformer);
            graphicObject.fillArea(graphicsContext, this, bounds);
        }
    }
    
    
    public int getAdditionalValueForDrawArc(Graphics g) {
        return getArcAdjustment(g);
    }
    
    
    public static int getArcAdjustment(Graphics g) {
        // Only printer graphics get an arc correction; the screen gets 0.
        if ((g instanceof PrintGraphics) == false) {
            return 0;
        }
        
        return Workarounds.getAdditionalValueForDrawArcOnPrint();
    }
    
    
    public int getAdditionalValueForDrawOval(Graphics g) {
        return getOvalAdjustment(g);
    }
    
    
    public static int getOvalAdjustment(Graphics g) {
        if ((g instanceof PrintGraphics) == false) {
            return 0;
        }
        
        return Workarounds.getAdditionalValueForDrawOvalOnPrint();
    }
    
    
    public int getAdditionalValueForFillOval(Graphics g) {
        return getFillOvalAdjustment(g);
    }
    
    public static int getFillOvalAdjustment(Graphics g) {
        // Unlike arcs and ovals, filled ovals get a correction on screen as well, each value from
        // Workarounds.
        if (g instanceof PrintGraphics) {
            return Workarounds.getAdditionalValueForFillOvalOnPrint();
        }
        else {
            return Workarounds.getAdditionalValueForFillOvalOnScreen();
        }
    }
    
    
    /**
     * Fallback order: this item's own color, then the item of the main node's parent, then the
     * palette default when the node, its parent or that item is missing.
     */
    public Color getBackground() {
        Color color = super.getBackground();
        if (color != null) {
            return color;
        }
        
        DiagramNode currentDiagramNode = (DiagramNode)getMainProperty();
        if (currentDiagramNode == null) return Palette.DEFAULT_BACKGROUND;
        currentDiagramNode = (DiagramNode)currentDiagramNode.getParent();
        if (currentDiagramNode == null) return Palette.DEFAULT_BACKGROUND;
        Item item = currentDiagramNode.getItem();
        if (item == null) return Palette.DEFAULT_BACKGROUND;
        return item.getBackground();
    }
    
    
    /**
     * Same fallback chain as getBackground, ending at the default foreground.
     */
    public Color getForeground() {
        Color color = super.getForeground();
        if (color != null) {
            return color;
        }
        
        DiagramNode currentDiagramNode = (DiagramNode)getMainProperty();
        if (currentDiagramNode == null) return Palette.DEFAULT_FOREGROUND;
        currentDiagramNode = (DiagramNode)currentDiagramNode.getParent();
        if (currentDiagramNode == null) return Palette.DEFAULT_FOREGROUND;
        Item item = currentDiagramNode.getItem();
        if (item == null) return Palette.DEFAULT_FOREGROUND;
        return item.getForeground();
    }
    
    
    /**
     * Starts from the rectangle without the 3D thickness and shrinks it to the inner area in
     * place.
     */
    public Rectangle getInternalBounds() {
        Rectangle bounds = getRectangleCopyWithout3D();
        graphicObject.transformToInnerRectangle(bounds);
        return bounds;
    }
    
    
    public void itemReshaped(Rectangle oldExternalRect) {
        // Places the first "$icons" child node that has an item into this rectangle's compartment
        // area, then lets the superclass finish the reshape.
        for (DiagramNode currentDiagramNode = (DiagramNode)((DiagramNode)getMainProperty()).getFirstChild();
        currentDiagramNode!=null; currentDiagramNode = (DiagramNode)currentDiagramNode.getNextSibling()) {
            if (currentDiagramNode.getNodeName()!=null && currentDiagramNode.getNodeName().equals("$icons")) {
                if (currentDiagramNode.getItem()!=null) {
                    // Built from the current x, y, w and h rather than from oldExternalRect.
                    Rectangle _r = new Rectangle(x(), y(), w(), h());
                    graphicObject.transformToCompartmentRectangle(_r);
                    currentDiagramNode.getItem().reshape(_r.x, _r.y, _r.width, _r.height);
                    break;
                }
            }
        }
        
        super.itemReshaped(oldExternalRect);
    }
    
    
    /**
     * The focus frame is painted by this rectangle's paintFocusSelection.
     */
    public FocusedSelection makeFocusedSelection() {
        return new RectangleFocused(this, false) {
            final GraphicObjectRectangle owner = GraphicObjectRectangle.this;
            
            
            public void paintFocus(Graphics g, Rectangle rect, Transformer trans) {
                owner.paintFocusSelection(g, rect, trans);
            }
        };
    }
    
    
    /**
     * Example: with thickness 3, zoom 2 and a transformed rect of (20,20,200,100), the thickness
     * becomes 6, the shadow fills (26,26,194,94) and the face then covers (20,20,194,94).
     */
    public void paint(Graphics g, Transformer tran) {
        // get new rectangle and temporary thick of "3D-blocks" (3D-effect)
        Rectangle tempRect = new Rectangle(x(), y(), w(), h());
        int d3thickX = get3DThickness();
        int d3thickY = get3DThickness();
        
        // transform data based on transformer (zoom-in)
        if (graphicObject instanceof GraphicPaint && tran!=null) {
            // Only GraphicPaint needs pre-zoomed coordinates here; other objects get the
            // transformer through the shared context.
            tran.apply(tempRect);
            d3thickX = (int)Math.round(d3thickX*tran.getZoom());
            d3thickY = (int)Math.round(d3thickY*tran.getZoom());
        }
        
        // draw 3D-effect
        if (d3thickX>0 || d3thickY>0) {
            // get color for 3D-effect
            g.setColor(get3DColor());
            
            // draw 3D-effect
            tempRect.x += d3thickX;
            tempRect.y += d3thickY;
            tempRect.width -= d3thickX;
            tempRect.height -= d3thickY;
            fillRectangle(g, tempRect, tran);
            
            // Only x and y go back, so the face keeps the reduced size and the shadow shows along
            // the right and bottom edges.
            tempRect.x -= d3thickX;
            tempRect.y -= d3thickY;
        }
        
        // set colors
        g.setColor(getBackground());
        fillRectangle(g, tempRect, tran);
        
        g.setColor(getForeground());
        drawRectangle(g, tempRect, tran);
    }
    
    /**
     * Always goes through the shared context, even for GraphicPaint objects.
     */
    public void paintFocusSelection(Graphics g, Rectangle r, Transformer tran) {
        graphicsContext.setGraphics(g);
        graphicsContext.setTransformer(tran);
        graphicObject.drawFocusSelection(graphicsContext, this, r);
    }
    
    public void setGraphicObject(GraphicObject graphicObject) {
        this.graphicObject = graphicObject;
    }
    
    
}
