/*
 * Maps keystrokes to diagram and model-tree actions, and runs the matching action when a shortcut
 * event arrives. The constructor fills myActionMap with Listener objects. Arrow and level keys are
 * registered only when the diagram has a selection, and arrows also need a layout. Scroll keys are
 * registered only when the diagram has a visible area. invokeShortcut looks up the listener for
 * the event's key and modifiers and, if that listener is enabled, runs it as an undoable command.
 * Arrow navigation turns or mirrors node rectangles with a Transformer, so one downward search in
 * BestNodeSearcher serves all four directions over the nodes at the selected node's depth.
 */
package com.cyrenia.together.impl.modelTree;

import COM.objectspace.jgl.HashMap;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.together.impl.modelTree.toolbar.ToolBar;
import com.cyrenia.together.impl.modelTree.toolbar.impl.ToolBarBase;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.gdi.GdiDiagram;
import com.cyrenia.together.service.gdi.GdiDiagramAdapter;
import com.cyrenia.together.service.gdi.GdiDiagramEvent;
import com.cyrenia.together.service.gdi.GdiSelection;
import com.cyrenia.together.service.gdi.GdiVisibleArea;
import com.cyrenia.together.service.rwi.RwiCompositeElement;

import java.awt.Event;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.KeyStroke;

import unnamed.TaskScheduler;

/**
 * Keyboard listener for navigation by diagram shortcut events.
 */
public class KeyboardNavigator extends GdiDiagramAdapter {
  /**
   * Tree whose selection the Delete and F2 actions read and whose selection select() replaces
   * after a move.
   */
  public ModelTreeBase myModelTree;

  /**
   * Taken from the tree at construction; its selection, layout, visible area and node tree drive
   * both navigation and scrolling.
   */
  public GdiDiagram myGdiDiagram;

  /**
   * Keys are KeyStroke and values are Listener; invokeShortcut builds an equal KeyStroke from each
   * event to find the action. Only the constructor puts entries.
   */
  public HashMap myActionMap = new HashMap();

  /**
   * Plain arrows move the selection, while the same arrows with Ctrl scroll the view instead.
   */
  public static final KeyStroke LEFT = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);

  public static final KeyStroke RIGHT = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);

  public static final KeyStroke UP = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);

  public static final KeyStroke DOWN = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);

  /**
   * Without modifiers, Page Up and Page Down change tree level; with Ctrl they scroll by a page.
   */
  public static final KeyStroke LEVEL_UP = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);

  public static final KeyStroke LEVEL_DOWN = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);

  public static final KeyStroke SCROLL_LEFT = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, Event.CTRL_MASK);

  public static final KeyStroke SCROLL_RIGHT = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, Event.CTRL_MASK);

  public static final KeyStroke SCROLL_UP = KeyStroke.getKeyStroke(KeyEvent.VK_UP, Event.CTRL_MASK);

  public static final KeyStroke SCROLL_DOWN = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, Event.CTRL_MASK);

  /**
   * Ctrl+Home and Ctrl+End scroll a page horizontally.
   */
  public static final KeyStroke SCROLL_PAGE_LEFT = KeyStroke.getKeyStroke(KeyEvent.VK_HOME, Event.CTRL_MASK);

  public static final KeyStroke SCROLL_PAGE_RIGHT = KeyStroke.getKeyStroke(KeyEvent.VK_END, Event.CTRL_MASK);

  public static final KeyStroke SCROLL_PAGE_UP = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, Event.CTRL_MASK);

  public static final KeyStroke SCROLL_PAGE_DOWN = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, Event.CTRL_MASK);

  public static final KeyStroke F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);

  public static final KeyStroke DELETE = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);

  public static final KeyStroke ESCAPE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

  /**
   * Amount, in visible-area coordinates, that one Ctrl+arrow moves the origin.
   */
  public static final int SCROLL_STEP = 10;

  /**
   * A page scroll moves by this share of the visible width or height, so a tenth of the previous
   * view stays on screen.
   */
  public static final int PAGE_SCROLL_PERCENT = 90;

  /**
   * Registers every action up front; which keys exist depends on whether the diagram had a
   * selection, layout and visible area at this moment, and later changes to those are not picked
   * up.
   */
  public KeyboardNavigator(final ModelTreeBase modelTree) {
    myModelTree = modelTree;
    myGdiDiagram = modelTree.getGdiDiagram();
    // Escape is registered unconditionally but does nothing unless the tree is a ModelTreeImpl
    // whose toolbar is a ToolBarBase.
    myActionMap.put(ESCAPE, new Listener() {
      public String getActionName() {
        return "Escape";
      }

      public boolean isActionEnabled() {
        return true;
      }

      public void performAction() {
        if (!(myModelTree instanceof ModelTreeImpl)) {
          return;
        }

        ToolBar toolBar = ((ModelTreeImpl)myModelTree).getToolBar();
        if (toolBar instanceof ToolBarBase) {
          ((ToolBarBase)toolBar).finishOperation();
        }
      }
    });

    // All navigation keys start from the selected node, so none are registered without a diagram
    // selection.
    if (myGdiDiagram.getSelection() != null) {
      // Arrow keys need the layout because BestNodeSearcher reads node positions from it; the
      // level keys only walk the node tree.
      boolean canNavigate = myGdiDiagram.getLayout() != null;

      if (canNavigate) {
        // Left swaps the axes and mirrors x, so a node to the left ends up below. Selected
        // (100,50,40,20) becomes (50,-140,20,40), and candidate (10,50,30,20) becomes
        // (50,-40,20,30), giving a gap of -40-(-140)-40 = 60, which equals 100-(10+30).
        Transformer leftTransformer = new Transformer() {
          public Rectangle transform(final Rectangle rectangle) {
            return new Rectangle(rectangle.y, -rectangle.x - rectangle.width, rectangle.height, rectangle.width);
          }
        };

        myActionMap.put(LEFT, new Listener() {
          public String getActionName() {
            return "Left";
          }

          public boolean isActionEnabled() {
            return true;
          }

          public void performAction() {
            down(leftTransformer);
          }
        });

        // Right swaps the axes, so the transformed gap is the candidate's x minus the selected
        // right edge, and the overlap test runs on the y ranges.
        Transformer rightTransformer = new Transformer() {
          public Rectangle transform(final Rectangle rectangle) {
            return new Rectangle(rectangle.y, rectangle.x, rectangle.height, rectangle.width);
          }
        };

        myActionMap.put(RIGHT, new Listener() {
          public String getActionName() {
            return "Right";
          }

          public boolean isActionEnabled() {
            return true;
          }

          public void performAction() {
            down(rightTransformer);
          }
        });

        // Up mirrors y to -y-height, so the transformed gap equals the selected top minus the
        // candidate bottom.
        Transformer upTransformer = new Transformer() {
          public Rectangle transform(final Rectangle rectangle) {
            return new Rectangle(rectangle.x, -rectangle.y - rectangle.height, rectangle.width, rectangle.height);
          }
        };

        myActionMap.put(UP, new Listener() {
          public String getActionName() {
            return "Up";
          }

          public boolean isActionEnabled() {
            return true;
          }

          public void performAction() {
            down(upTransformer);
          }
        });

        // Down needs no change; the search already looks for nodes below.
        Transformer downTransformer = new Transformer() {
          public Rectangle transform(final Rectangle rectangle) {
            return rectangle;
          }
        };

        // Behaves like the anonymous arrow listeners but uses the named DownListener class, which
        // holds this navigator explicitly.
        myActionMap.put(DOWN, new DownListener(downTransformer, this));
      }

      myActionMap.put(LEVEL_UP, new Listener() {
        public String getActionName() {
          return "Level Up";
        }

        public boolean isActionEnabled() {
          return true;
        }

        public void performAction() {
          levelUp();
        }
      });

      myActionMap.put(LEVEL_DOWN, new Listener() {
        public String getActionName() {
          return "Level Down";
        }

        public boolean isActionEnabled() {
          return true;
        }

        public void performAction() {
          levelDown();
        }
      });
    }

    // Captured as final so the scroll listeners keep this area; the scroll keys are skipped
    // entirely when it is null.
    final GdiVisibleArea visibleArea = myGdiDiagram.getVisibleArea();
    if (visibleArea != null) {
      myActionMap.put(SCROLL_LEFT, new Listener() {
        public String getActionName() {
          return "Scroll Left";
        }

        public boolean isActionEnabled() {
          return true;
        }

        public void performAction() {
          // Each scroll reads the current rectangle and moves only the origin; nothing here limits
          // the new origin to the diagram bounds.
          Rectangle rectangle = visibleArea.getRectangle();
          visibleArea.setOrigin(new Point(rectangle.x - SCROLL_STEP, rectangle.y));
        }
      });

      myActionMap.put(SCROLL_RIGHT, new Listener() {
        public String getActionName() {
          return "Scroll Right";
        }

        public boolean isActionEnabled() {
          return true;
        }

        public void performAction() {
          Rectangle rectangle = visibleArea.getRectangle();
          visibleArea.setOrigin(new Point(rectangle.x + SCROLL_STEP, rectangle.y));
        }
      });

      myActionMap.put(SCROLL_UP, new Listener() {
        public String getActionName() {
          return "Scroll Up";
        }

        public boolean isActionEnabled() {
          return true;
        }

        public void performAction() {
          Rectangle rectangle = visibleArea.getRectangle();
          visibleArea.setOrigin(new Point(rectangle.x, rectangle.y - SCROLL_STEP));
        }
      });

      myActionMap.put(SCROLL_DOWN, new Listener() {
        public String getActionName() {
          return "Scroll Down";
        }

        public boolean isActionEnabled() {
          return true;
        }

        public void performAction() {
          Rectangle rectangle = visibleArea.getRectangle();
          visibleArea.setOrigin(new Point(rectangle.x, rectangle.y + SCROLL_STEP));
        }
      });

      myActionMap.put(SCROLL_PAGE_LEFT, new Listener() {
        public String getActionName() {
          return "Scroll Page Left";
        }

        public boolean isActionEnabled() {
          return true;
        }

        public void performAction() {
          Rectangle rectangle = visibleArea.getRectangle();
          // Multiplies before dividing: a width of 500 moves 500*90/100 = 450, but a width of 7
          // gives 63/100 = 0 and does not move.
          visibleArea.setOrigin(new Point(rectangle.x - rectangle.width*PAGE_SCROLL_PERCENT/100, rectangle.y));
        }
      });

      myActionMap.put(SCROLL_PAGE_RIGHT, new Listener() {
        public String getActionName() {
          return "Scroll Page Right";
        }

        public boolean isActionEnabled() {
          return true;
        }

        public void performAction() {
          Rectangle rectangle = visibleArea.getRectangle();
          visibleArea.setOrigin(new Point(rectangle.x + rectangle.width*PAGE_SCROLL_PERCENT/100, rectangle.y));
        }
      });

      myActionMap.put(SCROLL_PAGE_UP, new Listener() {
        public String getActionName() {
          return "Scroll Page Up";
        }

        public boolean isActionEnabled() {
          return true;
        }

        public void performAction() {
          Rectangle rectangle = visibleArea.getRectangle();
          visibleArea.setOrigin(new Point(rectangle.x, rectangle.y - rectangle.height*PAGE_SCROLL_PERCENT/100));
        }
      });

      myActionMap.put(SCROLL_PAGE_DOWN, new Listener() {
        public String getActionName() {
          return "Scroll Page Down";
        }

        public boolean isActionEnabled() {
          return true;
        }

        public void performAction() {
          Rectangle rectangle = visibleArea.getRectangle();
          visibleArea.setOrigin(new Point(rectangle.x, rectangle.y + rectangle.height*PAGE_SCROLL_PERCENT/100));
        }
      });
    }

    // Enabled only when exactly one tree element is selected and its object is an
    // RwiCompositeElement whose own object is a String, used as a property name.
    myActionMap.put(DELETE, new Listener() {
      public String getActionName() {
        return "Delete";
      }

      public boolean isActionEnabled() {
        Enumeration selection = myModelTree.getSelectionVariable().elements();
        if (!selection.hasMoreElements()) {
          return false;
        }

        ModelTreeElementBase firstElement = (ModelTreeElementBase)selection.nextElement();
        if (selection.hasMoreElements()) {
          return false;
        }

        Object object = firstElement.getRwiTreeElement().getObject();
        if (object instanceof RwiCompositeElement) {
          RwiPropertyMap rwiPropertyMap = ((RwiCompositeElement)object).getRwiElement();
          Object propertyName = ((RwiCompositeElement)object).getObject();
          if (propertyName instanceof String) {
            return true;
          }
        }
        return false;
      }

      // Checks repeat here, so performAction does nothing by itself when the conditions fail,
      // whatever isActionEnabled said earlier.
      public void performAction() {
        Enumeration selection = myModelTree.getSelectionVariable().elements();
        if (!selection.hasMoreElements()) {
          return;
        }

        ModelTreeElementBase firstElement = (ModelTreeElementBase)selection.nextElement();
        if (selection.hasMoreElements()) {
          return;
        }

        Object object = firstElement.getRwiTreeElement().getObject();
        if (object instanceof RwiCompositeElement) {
          RwiPropertyMap rwiPropertyMap = ((RwiCompositeElement)object).getRwiElement();
          Object propertyName = ((RwiCompositeElement)object).getObject();
          if (propertyName instanceof String) {
            // Deletes by setting the named property to null on the composite's property map.
            rwiPropertyMap.setProperty((String)propertyName, null);
          }
        }
      }
    });

    // Uses the same enabling rule as Delete.
    myActionMap.put(F2, new Listener() {
      public String getActionName() {
        return "Rename";
      }

      public boolean isActionEnabled() {
        Enumeration selection = myModelTree.getSelectionVariable().elements();
        if (!selection.hasMoreElements()) {
          return false;
        }

        ModelTreeElementBase firstElement = (ModelTreeElementBase)selection.nextElement();
        if (selection.hasMoreElements()) {
          return false;
        }

        Object object = firstElement.getRwiTreeElement().getObject();
        if (object instanceof RwiCompositeElement) {
          RwiPropertyMap rwiPropertyMap = ((RwiCompositeElement)object).getRwiElement();
          Object propertyName = ((RwiCompositeElement)object).getObject();
          if (propertyName instanceof String) {
            return true;
          }
        }
        return false;
      }

      public void performAction() {
        Enumeration selection = myModelTree.getSelectionVariable().elements();
        if (!selection.hasMoreElements()) {
          return;
        }

        ModelTreeElementBase firstElement = (ModelTreeElementBase)selection.nextElement();
        if (selection.hasMoreElements()) {
          return;
        }

        Object object = firstElement.getRwiTreeElement().getObject();
        if (object instanceof RwiCompositeElement) {
          RwiPropertyMap rwiPropertyMap = ((RwiCompositeElement)object).getRwiElement();
          Object propertyName = ((RwiCompositeElement)object).getObject();
          if (propertyName instanceof String) {
            // Edits in place on the parent of the selected tree element, passing the property name
            // taken from the composite.
            myModelTree.editInplace(((ModelTreeElement)firstElement).getParent(), (String)propertyName, false);
          }
        }
      }
    });
  }

  /**
   * Moves the selection to the nearest selectable node in the direction encoded by the
   * transformer, among nodes at the same depth; it returns without change when there is no single
   * selected node or no candidate.
   */
  final void down(Transformer transformer) {
    TwlNode selectedNode = getUniqueSelectedNode();
    // instanceof is false for null, so this also returns when getUniqueSelectedNode found nothing.
    if (!(selectedNode instanceof TwlNode)) {
      return;
    }
    BestNodeSearcher bestNodeSearcher = new BestNodeSearcher(selectedNode, transformer);
    visitNeighbors(selectedNode, bestNodeSearcher);
    TwlNode bestNode = bestNodeSearcher.getResult();
    if (bestNode == null) {
      return;
    }
    select(bestNode);
  }

  /**
   * Returns the diagram's selected element only when exactly one element is selected and it is a
   * node. An empty selection, several elements, or a non-node element gives null.
   */
  private TwlNode getUniqueSelectedNode() {
    GdiSelection gdiSelection = myGdiDiagram.getSelection();
    if (gdiSelection == null) {
      return null;
    }
    Enumeration selectedElements = gdiSelection.elements();
    if (!selectedElements.hasMoreElements()) {
      return null;
    }
    TwlElement firstElement = (TwlElement)selectedElements.nextElement();
    if (selectedElements.hasMoreElements()) {
      return null;
    }
    if (!(firstElement instanceof TwlNode)) {
      return null;
    }
    return (TwlNode)firstElement;
  }

  /**
   * Ignores events that are already consumed. The lookup uses the event's exact modifiers, so
   * Shift+Left builds a different KeyStroke and finds no action.
   */
  public void invokeShortcut(final GdiDiagramEvent gdiDiagramEvent) {
    if (gdiDiagramEvent.isConsumed()) {
      return;
    }

    KeyStroke keyStroke = KeyStroke.getKeyStroke(gdiDiagramEvent.getKeyCode(), gdiDiagramEvent.getModifiers());
    final Listener listener = (Listener)myActionMap.get(keyStroke);
    if (listener != null && listener.isActionEnabled()) {
      // The action runs inside an UndoNormalCommand handed to the TaskScheduler, and the command's
      // name is the listener's action name.
      TaskScheduler.getInstance().execute(new UndoNormalCommand() {
        public Object execute() {
          listener.performAction();
          return null;
        }

        public String getName() {
          return listener.getActionName();
        }
      });
      // Consumed only when an action was scheduled; unknown or disabled keys leave the event to
      // other handlers.
      gdiDiagramEvent.consume();
    }
  }

  /**
   * Selects the first selectable descendant of the single selected node, or leaves the selection
   * unchanged when there is none.
   */
  private void levelDown() {
    TwlNode selectedNode = getUniqueSelectedNode();
    if (selectedNode == null) {
      return;
    }
    TwlElement bestChild = levelDown(selectedNode);
    if (bestChild == null) {
      return;
    }
    select(bestChild);
  }

  /**
   * Depth-first in child order. A selectable child is returned at once; an unselectable child is
   * searched before its later siblings. Returns null when no descendant is selectable.
   */
  private TwlElement levelDown(TwlElement twlParent) {
    Enumeration twlNodes = twlParent.twlNodes();
    while (twlNodes.hasMoreElements()) {
      TwlNode twlChild = (TwlNode)twlNodes.nextElement();
      if (myGdiDiagram.getSelection().isSelectable(twlChild)) {
        return twlChild;
      }else {
        TwlElement twlGrandChild = levelDown(twlChild);
        if (twlGrandChild != null) {
          return twlGrandChild;
        }
      }
    }
    return null;
  }

  /**
   * Selects the nearest selectable ancestor of the single selected node, or leaves the selection
   * unchanged.
   */
  private void levelUp() {
    TwlNode selectedNode = getUniqueSelectedNode();
    if (selectedNode == null) {
      return;
    }
    TwlElement bestParent = levelUp(selectedNode);
    if (bestParent == null) {
      return;
    }
    select(bestParent);
  }

  private TwlElement levelUp(TwlElement twlChild) {
    // The loop ends with null once the walk reaches an ancestor that is not a TwlNode.
    while (twlChild instanceof TwlNode) {
      TwlElement twlParent = ((TwlNode)twlChild).getTwlParent();
      if (twlParent == null) {
        return null;
      }
      if (myGdiDiagram.getSelection().isSelectable(twlParent)) {
        // The diagram root is never selected by moving up, even when it is selectable.
        if (twlParent.equals(myGdiDiagram.getTwlDiagram().getRootTwlNode())) {
          return null;
        }
        return twlParent;
      }
      twlChild = twlParent;
    }
    return null;
  }

  /**
   * Replaces the tree's selection with the tree element for this diagram element and scrolls the
   * tree to it.
   */
  private void select(TwlElement twlElement) {
    ModelTreeElement treeElement = Util.twlElementToTreeElement(myModelTree, twlElement);
    myModelTree.getSelectionVariable().clear();
    myModelTree.getSelectionVariable().add(treeElement);
    myModelTree.scrollTo(treeElement);
  }

  /**
   * Callback for each node at the target depth during visitNeighbors.
   */
  private interface Visitor {
    void visitTwlNode(TwlNode twlNode);
  }

  /**
   * Descends level steps from twlNode and calls the visitor on each node reached, so level 0
   * visits twlNode itself.
   */
  private void visitNeighbors(TwlNode twlNode, int level, Visitor visitor) {
    if (level == 0) {
      visitor.visitTwlNode(twlNode);
      return;
    }
    Enumeration twlChildren = twlNode.twlNodes();
    while (twlChildren.hasMoreElements()) {
      visitNeighbors((TwlNode)twlChildren.nextElement(), level - 1, visitor);
    }
  }

  /**
   * Counts the parent steps from twlNode up to the top, then visits every node that far below the
   * diagram root: siblings and cousins alike, including twlNode itself.
   */
  private void visitNeighbors(TwlNode twlNode, Visitor visitor) {
    TwlElement twlParent = twlNode;
    int level = 0;
    while (twlParent.getTwlParent() != null) {
      twlParent = twlParent.getTwlParent();
      level++;
    }
    visitNeighbors(myGdiDiagram.getTwlDiagram().getRootTwlNode(), level, visitor);
  }

  /**
   * Keeps the candidate with the smallest gap below the selected node in transformed coordinates,
   * among selectable nodes that overlap it sideways.
   */
  private class BestNodeSearcher implements Visitor {
    public TwlNode myBestNode = null;

    /**
     * Meaningful only once myBestNode is set.
     */
    public int myBestDistance = 0;

    public Transformer myTransformer;

    public TwlNode myNode;

    /**
     * Transformed position of the selected node, computed once in the constructor.
     */
    public Rectangle myRectangle;

    public BestNodeSearcher(TwlNode selectedNode, Transformer transformer) {
      myNode = selectedNode;
      myTransformer = transformer;
      myRectangle = myTransformer.transform(
          myGdiDiagram.getLayout().getPosition(myNode));
    }

    public TwlNode getResult() {
      return myBestNode;
    }

    public void visitTwlNode(TwlNode twlNode) {
      if (!myGdiDiagram.getSelection().isSelectable(twlNode)) {
        return;
      }
      // The selected node is also visited, because it sits at the target depth, so it is skipped
      // here.
      if (twlNode.equals(myNode)) {
        return;
      }

      Rectangle rectangle = myTransformer.transform(
          myGdiDiagram.getLayout().getPosition(twlNode));
      int distance;
      // Gap from the selected bottom edge to the candidate's top edge. A negative gap means the
      // candidate is not fully below and is rejected, while touching edges give 0 and count.
      distance = rectangle.y - myRectangle.y - myRectangle.height;
      if (distance < 0) {
        return;
      }
      // Strict overlap test: ranges that only share an edge do not count.
      if (rectangle.x + rectangle.width > myRectangle.x &&
          rectangle.x < myRectangle.x + myRectangle.width) {
        // The strict comparison keeps the first node visited when gaps tie.
        if (myBestNode == null || myBestDistance > distance) {
          myBestNode = twlNode;
          myBestDistance = distance;
        }
      }
    }
  }

  /**
   * Maps a layout rectangle into a frame where the wanted direction is down (larger y).
   */
  interface Transformer {
    Rectangle transform(Rectangle rectangle);
  }

  /**
   * One keyboard action: a name for the undo command, an enabling check, and the work itself.
   */
  interface Listener {
    abstract String getActionName();

    boolean isActionEnabled();

    void performAction();
  }

  /**
   * Static counterpart of the arrow listeners; it calls down on the given navigator with its
   * transformer.
   */
  public static final class DownListener implements KeyboardNavigator.Listener {
    public final KeyboardNavigator navigator;
    public final KeyboardNavigator.Transformer downTransformer;

    public DownListener(KeyboardNavigator.Transformer downTransformer, KeyboardNavigator navigator) {
      this.downTransformer = downTransformer;
      this.navigator = navigator;
    }

    public String getActionName() {
      return "Down";
    }

    public boolean isActionEnabled() {
      return true;
    }

    public void performAction() {
      navigator.down(downTransformer);
    }

  }
}
