/*
 * Turns mouse and key input on a diagram view into selection changes and diagram events. Clicks
 * find an item by hit-testing through the Manager and then climb parent DiagramNodes until a node
 * qualifies. In mode 1 a mouse press starts a DrawNodeInteractor, and in mode 2 it starts a
 * DrawLinkInteractor. Double clicks, right clicks, in-place edits and key presses become
 * GdiDiagramEventImpl events handed to myDiagram. Points are mapped back through the view's
 * Transformer before they are compared with item bounds or written into position strings.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.patches.PseudoComponentOwner;
import com.cyrenia.together.impl.gdi.agk.DrawSelection;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.Manager;
import com.cyrenia.together.impl.gdi.agk.PointContainsInItem;
import com.cyrenia.together.impl.gdi.agk.RectanglePositions;
import com.cyrenia.together.impl.gdi.agk.SelectInRectangleInteractor;
import com.cyrenia.together.impl.gdi.agk.SelectObjectInteractor;
import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

public class SelectInteractor extends SelectObjectInteractor implements KeyListener
{

  /**
   * Diagram that receives every event built here; processDoubleClick and processMousePressed do
   * nothing when it is null.
   */
  public Diagram myDiagram;
  /**
   * Item property key; when it is set on the hit item, getLinkSourceNode returns that item's own
   * node instead of the ancestor that accepted the link source.
   */
  static public final String TO_FOCUS = "$toFocus";

  public SelectInteractor(Diagram modelProxy)
  {
    myDiagram = modelProxy;
  }

  /**
   * Extend selection
   */
  public boolean addShiftSelection(Item focusedItem, Item selectedItem)
  {
    // Returns true only when a sibling range was selected; every other path either does nothing or
    // adds just the clicked item and returns false.
    if (selectedItem == null) return false;
    if (!(selectedItem.getMainProperty() instanceof DiagramNode)) return false;
    DiagramNode selectedNode = (DiagramNode) selectedItem.getMainProperty();
    DiagramNode parentNode = (DiagramNode) selectedNode.getParent();

    Item parentItem = parentNode.getItem();
    if (parentItem == null) return false;
    // A range is attempted only when the parent item's reshape listener is a DEVerticalLayout and
    // the focused item is a different DiagramNode item with the same parent.
    boolean verticalQuery = true;
    if (parentItem.getItemReshapedListener() == null) verticalQuery = false;
    else if (!(parentItem.getItemReshapedListener() instanceof DEVerticalLayout)) verticalQuery = false;
    //Here focusedNode - last clicked node before clicking selectedNode.
    DiagramNode focusedNode = null;
    if (focusedItem == null) verticalQuery = false;
    else
    {
      if (focusedItem == selectedItem) verticalQuery = false;
      if (!(focusedItem.getMainProperty() instanceof DiagramNode)) verticalQuery = false;
      else
      {
        focusedNode = (DiagramNode) focusedItem.getMainProperty();
        if (focusedNode.getParent() != selectedNode.getParent()) verticalQuery = false;
      }
    }
    // Any failed condition falls back to adding the single clicked item.
    if (!verticalQuery)
    {
      getManager().addSelection(selectedItem, getView(), true);
      return false;
    }
    // Children are scanned in sibling order, so the range runs top to bottom whatever the click
    // order. For example, with children A,B,C,D, focused D and selected B, firstNode is B and
    // secondNode is D.
    DiagramNode nextNode = (DiagramNode) parentNode.getFirstChild();
    DiagramNode firstNode = null;
    DiagramNode secondNode = null;
    boolean flag = true;
    while (nextNode != null)
    {
      if ((nextNode == focusedNode) || (nextNode == selectedNode))
      {
        if (flag)
        {
          firstNode = nextNode;
          flag = false;
        }
        else
        {
          secondNode = nextNode;
        }
      }
      nextNode = (DiagramNode) nextNode.getNextSibling();
    }
    // Both nodes must be found among the parent's children; otherwise nothing is added.
    if (firstNode == null || secondNode == null) return false;
    //adding select items
    nextNode = firstNode;
    // Adds every sibling from firstNode through secondNode inclusive, so B,C,D in the example
    // above.
    while (nextNode != null)
    {
      Item nextItem = nextNode.getItem();
      getManager().addSelection(nextItem, getView(), true);
      if (nextNode == secondNode) break;
      nextNode = (DiagramNode) nextNode.getNextSibling();
    }
    return true;
  }

  /**
   * Checks whether the item shares the parent node of the first selected item.
   */
  public boolean canBeAddToSelected(Item selectedItem)
  {
    // Only the first enumerated selection is compared; with no selection, or when either side is
    // not a DiagramNode, the item is allowed.
    DrawSelection selection;
    Enumeration selections = getManager().selections();
    if (!selections.hasMoreElements()) return true;
    selection = (DrawSelection) selections.nextElement();
    Item focusedItem = selection.getItem();
    if (focusedItem == null) return true;
    if (!(focusedItem.getMainProperty() instanceof DiagramNode))
    {
      return true;
    } //multi-selection with non-DiagramNode selected Item
    DiagramNode focusedNode = (DiagramNode) focusedItem.getMainProperty();
    if (selectedItem == null) return true;
    if (!(selectedItem.getMainProperty() instanceof DiagramNode)) return true;
    DiagramNode selectedNode = (DiagramNode) selectedItem.getMainProperty();
    // Compares parents by identity.
    return (selectedNode.getParent() == focusedNode.getParent());
  }

  private DiagramNode getActionTargetNode(Point point, int modifiers)
  {
    // Adds a second check, isValidActionTarget, on the node that the static walk accepted with
    // canBeActionTarget; failing it yields null.
    DiagramNode node = getActionTargetNode(point, modifiers, myDiagram, getManager());

    if (node != null && myDiagram.isValidActionTarget(prepareActionDropEvent(node, modifiers, myDiagram)))
      return node;
    else
      return null;
  }

  public static DiagramNode getActionTargetNode(Point point, int modifiers, Diagram diagram, Manager manager)
  {
    // Hit-tests without a view, then climbs from the hit node through its ancestors, returning the
    // first that the diagram accepts as an action target, or null.
    PointContainsInItem lc = new PointContainsInItem(point);
    Item item = manager.lastContains(lc, null, false);
    if (item == null) return null;

    DiagramNode node = (DiagramNode) item.getMainProperty();
    while (node != null)
    {
      GdiDiagramEventImpl ev = prepareActionDropEvent(node, modifiers, diagram);
      if (diagram.canBeActionTarget(ev)) return node;
      node = (DiagramNode) node.getParent();
    }
    return null;
  }

  public Item getItemUnderPoint(Point point, boolean onlySensitive)
  {
    return getItemUnderPoint(point, onlySensitive, false);
  }

  public Item getItemUnderPoint(Point point, boolean onlySensitive, boolean labels)
  {
    // Hit-tests against the view, then getSelectableItem climbs to the nearest item that may be
    // selected.
    CheckPointInItem lc = new CheckPointInItem(point);
    Item underPointItem;
    underPointItem = getManager().lastContains(lc, getView(), false);
    underPointItem = getSelectableItem(underPointItem, point, onlySensitive, labels, getView().getTransformer());
    return underPointItem;
  }

  /**
   * Find the source node for new link.
   */
  private DiagramNode getLinkSourceNode(Point point, int modifiers)
  {
    // Empty space yields the diagram itself.
    PointContainsInItem lc = new PointContainsInItem(point);

    Item item = getManager().lastContains(lc, null, false);
    if (item == null) return myDiagram;

    DiagramNode node = (DiagramNode) item.getMainProperty();
    // Ancestors are climbed until canBeLinkSource accepts one. isValidLinkSource then decides
    // between that node (or the hit node when TO_FOCUS is set) and null. If no ancestor accepts,
    // the result is the diagram.
    boolean toFocus = item.getProperty(TO_FOCUS) != null;
    while (node != null)
    {
      GdiDiagramEventImpl ev = prepareLinkSourceEvent(node, modifiers);
      if (myDiagram.canBeLinkSource(ev))
      {
        return myDiagram.isValidLinkSource(ev) ? (toFocus ? (DiagramNode) item.getMainProperty() : node) : null;
      }
      node = (DiagramNode) node.getParent();
    }
    return myDiagram;
  }

  private Item getSelectableItem(Item item, Point point, boolean onlySensitive, boolean labels, Transformer trans)
  {
    // The checks run in this order: an item selectable in both senses wins; then an item with an
    // object interactor at the point, unless onlySensitive; then a non-selectable GraphLabel when
    // labels is true. Otherwise the search recurses to the parent's item, giving null at the root.
    if (item == null) return null;
    if (item.isSelectable() && item.isSelectable(trans)) return item;
    Point p2 = new Point(point.x, point.y);
    // The point arrives in view coordinates; the inverse transform maps it into the coordinates
    // that hasObjectInteractor tests.
    if (trans != null) trans.inverse(p2);
    if (item.hasObjectInteractor(p2) && !onlySensitive) return item;
    DiagramNode node = (DiagramNode) item.getMainProperty();

    if (labels && item instanceof GraphLabel)
      if (!item.isSelectable() || !item.isSelectable(trans))
        return item;

    DiagramNode parent = (DiagramNode) node.getParent();
    if (parent == null) return null;
    return getSelectableItem(parent.getItem(), point, onlySensitive, labels, trans);
  }

  public void keyPressed(KeyEvent e)
  {
    // Forwards code, char, modifiers and the raw AWT event to invokeShortcut; released and typed
    // keys are ignored.
    GdiDiagramEventImpl event = new GdiDiagramEventImpl(myDiagram);
    event.setKeyCode(e.getKeyCode());
    event.setKeyChar(e.getKeyChar());
    event.setModifiers(e.getModifiers());
    event.setAWTEvent(e);
    myDiagram.invokeShortcut(event);
  }

  public void keyReleased(KeyEvent e)
  {
  }

  public void keyTyped(KeyEvent e)
  {
  }

  private static GdiDiagramEventImpl prepareActionDropEvent(DiagramNode node, int modifiers, Diagram diagram)
  {
    GdiDiagramEventImpl event = new GdiDiagramEventImpl(diagram);
    event.setModifiers(modifiers);
    event.setElement(node);
    return event;
  }

  private GdiDiagramEventImpl prepareLinkSourceEvent(DiagramNode node, int modifiers)
  {
    GdiDiagramEventImpl event = new GdiDiagramEventImpl(myDiagram);
    event.setModifiers(modifiers);
    event.setLinkSourceElement(node);
    return event;
  }

  public void processDoubleClick(MouseEvent e)
  {
    if (myDiagram == null) return;
    DiagramNode element = null;
    Point p = e.getPoint();
    // Passing labels=true lets a label that cannot be selected still be the double-click target.
    Item item = getItemUnderPoint(p, true, true);

    if (item != null)
    {
      element = (DiagramNode) item.getMainProperty();
    }

    // The event point is in the owner's coordinates when the source is a pseudo component, while
    // the position string uses model coordinates.
    Point p2 = p;
    if (e.getSource() instanceof PseudoComponentOwner)
    {
      p2 = ((PseudoComponentOwner) e.getSource()).translateCoordsBack(p);
    }
    Point p3 = new Point(p.x, p.y);
    if (getTransformer() != null)
      getTransformer().inverse(p3);
    GdiDiagramEventImpl event = new GdiDiagramEventImpl(myDiagram);
    // With no item under the point, the diagram itself is the event's element.
    event.setElement((element == null) ? myDiagram : element);
    event.setPoint(p2);
    // The position string is built from a zero-size rectangle at the model-space point.
    event.setPosition((new RectanglePositions(new Rectangle(p3.x, p3.y, 0, 0), true)).toString());
    event.setComponent(getView().getComponent());
    event.setModifiers(e.getModifiers());

    myDiagram.defaultAction(event);
  }

  public void processInplace(Item selectedItem)
  {
    DiagramNode element = (DiagramNode) selectedItem.getMainProperty();
    if (element == null) return;
    // a class or member box has no inplace properties of its own: the label clicked inside it has
    DiagramNode label = null;
    // Inner labels are searched only when the clicked node has no in-place properties and a press
    // point has been recorded in myInplacePoint.
    if (element.getInplaceProperties() == null && myInplacePoint != null)
    {
      Point mp = new Point(myInplacePoint);
      if (getTransformer() != null)
      {
        getTransformer().inverse(mp);
      }
      label = inplaceNodeAt(element, mp);
    }
    myDiagram.invokeInplaceEditor(label != null ? label : element);
  }

  /**
   * The innermost node inside the given one (not itself) that has inplace properties and whose
   * item holds the point (diagram coordinates), or null.
   */
  public DiagramNode inplaceNodeAt(DiagramNode node, Point p)
  {
    // Depth-first search in which a child's descendants are tested before the child, so the
    // deepest match wins; among siblings, the first in sibling order wins.
    for (DiagramNode c = (DiagramNode) node.getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling())
    {
      DiagramNode inner = inplaceNodeAt(c, p);
      if (inner != null) return inner;
      if (c.getInplaceProperties() != null && c.getItem() != null && c.getItem().bounds().contains(p)) return c;
    }
    return null;
  }

  public boolean processMousePressed(MouseEvent e)
  {
    if (myDiagram == null) return false;
    Point prevPoint = new Point(e.getX(), e.getY());
    // Raw event coordinates are passed on untransformed. Returning true tells the caller that a
    // drawing interactor took over and focus was cleared; other modes return false.
    if (myDiagram.getMode() == 1)
    {
      DrawNodeInteractor i = new DrawNodeInteractor(prevPoint, myDiagram, this);
      getView().addViewInteractor(i);
      getManager().setFocusedSelection(getView(), null);
      return true;
    }
    else if (myDiagram.getMode() == 2)
    {
      DrawLinkInteractor i = new DrawLinkInteractor(prevPoint, myDiagram, this);
      getView().addViewInteractor(i);
      getManager().setFocusedSelection(getView(), null);
      return true;
    }
    return false;
  }

  public void rightButtonPressed(MouseEvent e)
  {
    Point p = e.getPoint();

    // Selects the item under the click and reports the change before the popup is built, so the
    // popup sees the updated selection.
    Item item = getItemUnderPoint(p, true);
    DiagramNode element = null;

    if (item != null)
    {
      if (item != null)
      {
        getManager().addSelection(item, getView(), true);
        element = (DiagramNode) item.getMainProperty();
      }
      selectionChanged();
    }

    Point p2 = p;
    if (e.getSource() instanceof PseudoComponentOwner)
    {
      p2 = ((PseudoComponentOwner) e.getSource()).translateCoordsBack(p);
    }

    Point p3 = new Point(p.x, p.y);
    if (getTransformer() != null)
      getTransformer().inverse(p3);
    GdiDiagramEventImpl event = new GdiDiagramEventImpl(myDiagram, true);
    event.setElement((element == null) ? myDiagram : element);
    event.setPoint(p2);
    event.setPosition((new RectanglePositions(new Rectangle(p3.x, p3.y, 0, 0), true)).toString());
    event.setComponent(getView().getComponent());
    event.setModifiers(e.getModifiers());
    // The link is either the hit item itself or, for a GraphIcon, its parent's GraphLink item.
    GraphLink nearLink = null;
    if (item instanceof GraphLink) nearLink = (GraphLink) item;
    if (item instanceof GraphIcon)
    {
      DiagramNode parent = (DiagramNode) element.getParent();
      if (parent != null)
      {
        Item it = parent.getItem();
        if (it instanceof GraphLink)
          nearLink = (GraphLink) it;
      }
    }
    if (nearLink != null)
    { // mark which end of the link is nearer to the click point
      Point p1r, p2r;
      p1r = nearLink.getFirstPoint();
      p2r = nearLink.getLastPoint();
      // Squared distances are computed in long so large coordinates cannot overflow int. For
      // example, with the first point at (0,0), the last at (10,0) and a click at (3,0): 9 < 49,
      // so the click counts as near the source. Ties go to the destination.
      if (((long) (p1r.x - p3.x) * (p1r.x - p3.x) + (long) (p1r.y - p3.y) * (p1r.y - p3.y))
          < ((long) (p2r.x - p3.x) * (p2r.x - p3.x) + (long) (p2r.y - p3.y) * (p2r.y - p3.y)))
        event.setIsNearLinkSource(true);
      else
        event.setIsNearLinkDestination(true);
    }
    myDiagram.invokePopup(event);
  }

  public void runMoveResizeInteractor(DrawSelection selection, int ch, Point prevPoint)
  {
    // Link selections get an EditLinkInteractor; all others get a MoveResizeInteractor. Both
    // receive ch and the press point unchanged.
    if (selection instanceof GraphLinkSelection)
    {
      EditLinkInteractor i = new EditLinkInteractor((GraphLinkSelection) selection, ch, prevPoint, myDiagram, this);
      getView().addViewInteractor(i);

    }
    else
    {
      MoveResizeInteractor i = new MoveResizeInteractor(selection, ch, prevPoint, myDiagram, this);
      getView().addViewInteractor(i);
    }
  }

  public boolean runObjectInteractor(Item obj, Point prevPoint)
  {
    // For a scrolled rectangle, this interactor stops listening to mouse and motion events and the
    // GraphScrollbarInteractor handles the drag. Other items return false.
    if (obj instanceof GraphScrolledRectangle)
    {
      GraphScrollbar scroll = ((GraphScrolledRectangle) obj).getScrollbar();
      getView().removeMouseListener(this);
      getView().removeMouseMotionListener(this);
      GraphScrollbarInteractor i = new GraphScrollbarInteractor(getView(), scroll, prevPoint, this);
      getView().addViewInteractor(i);
      return true;
    }
    return false;
  }

  public void runSelectInRectangleInteractor(Point prevPoint)
  {
    // Rubber-band selection uses CheckReshapableAndLink for hit tests and NodesSelectionsFilter to
    // filter the result.
    SelectInRectangleInteractor selectInteractor = new SelectInRectangleInteractor(prevPoint, this,
      new CheckReshapableAndLink(), new NodesSelectionsFilter(getView()));
    getView().addViewInteractor(selectInteractor);

  }

  public void setFocusedSelection(MouseEvent e)
  {

    if (getManager() == null) return;
    Point prevPoint = new Point(e.getX(), e.getY());
    // Converts the event point into model coordinates before any hit test.
    if (getTransformer() != null) getTransformer().inverse(prevPoint);
    DiagramNode sourceNode = null;
    if (myDiagram.getMode() == 2)
    {
      sourceNode = getLinkSourceNode(prevPoint, e.getModifiers());
    }
    else if (myDiagram.getMode() == 1)
    {
      sourceNode = getActionTargetNode(prevPoint, e.getModifiers());
    }

    if (myDiagram.getMode() == 2 || myDiagram.getMode() == 1)
    {
      // When no node is found, or the node is the diagram itself, focus is cleared.
      if (sourceNode != null && sourceNode != myDiagram)
        getManager().setFocusedSelection(getView(), sourceNode.getItem());
      else
        getManager().setFocusedSelection(getView(), null);
    }
    else
    {
      Item item;
      CheckPointForFocusedSelection lc = new CheckPointForFocusedSelection(prevPoint);
      // In other modes, whatever CheckPointForFocusedSelection hits becomes the focus, passing
      // false as the third argument.
      item = getManager().lastContains(lc, null, true);
      getManager().setFocusedSelection(getView(), item, false);
    }
  }
}
