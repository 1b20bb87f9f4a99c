/*
 * Turns the model elements of a diagram into graphic items by running configured view-map
 * conditions and queries, then keeps the diagram's layout and stored positions in step. setConfig
 * loads the "view map" properties into holders and listens for "view" property changes; a change
 * reloads them and flags the model for a total update. Each update runs in order: beforeUpdate
 * clears the collected state, executeViewMap runs once per element with myDiagram and myNode as
 * the query context, afterUpdate(diagram, node) collects nodes, and afterUpdate(diagram) restores
 * positions, fixes the layouter and link type, lays out and prunes composite positions. Holders
 * are selected by diagram and element shape type and cached in myViewMaps.
 */
package com.cyrenia.together.impl.viewmap;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.impl.gdi.agk.BasicItem;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.LabelItem;
import com.cyrenia.together.impl.gdi.agk.LayoutType;
import com.cyrenia.together.impl.gdi.gde.CommonDiagramLayouter;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramLayouter;
import com.cyrenia.together.impl.gdi.gde.DiagramLink;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.GraphLabel;
import com.cyrenia.together.impl.gdi.gde.GraphLink;
import com.cyrenia.together.impl.gdi.gde.GraphSequenceInteraction;
import com.cyrenia.together.impl.gdi.gde.Layouts;
import com.cyrenia.together.impl.gdi.gde.sequence.SequenceDiagramLayouter;
import com.cyrenia.together.impl.gdi.gde.sequence.SequenceElement;
import com.cyrenia.together.impl.viewmap.shapes.GraphicObjectFactory;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.util.WordPrefixFilter;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.rwi.RwiDiagramEx;
import com.cyrenia.together.service.rwi.RwiModelChange;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.rwi.update.ViewMap;
import com.cyrenia.together.tools.ClassMap;
import com.cyrenia.util.function.UnaryFunctionAsPredicate;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.ArrowedLabelIconFunction;
import unnamed.AbstractIconFunction;
import unnamed.DiagramQueryContext;
import unnamed.NodeStyleQuery;
import unnamed.LinkStyleQuery;
import unnamed.LabelStyleQuery;
import unnamed.TextStyleQuery;
import com.cyrenia.together.impl.viewmap.query.ViewMapContext;
import unnamed.BoxStyleQuery;
import unnamed.ForegroundColorQuery;
import unnamed.BackgroundColorQuery;
import unnamed.LineStyleQuery;
import unnamed.FontQuery;
import unnamed.ShadowQuery;
import unnamed.AlignmentQuery;
import unnamed.MarginQuery;
import unnamed.SetUnderlinedQuery;
import unnamed.SetWholeWordsOnlyQuery;
import unnamed.IconLabelQuery;
import unnamed.HasGraphicPropertyQuery;
import unnamed.SetGraphicPropertyQuery;
import unnamed.SetCompartmentQuery;
import unnamed.SetCanContainChildsQuery;
import unnamed.SetCanHaveLinksQuery;
import unnamed.SetLayoutConstraintsQuery;
import unnamed.SetLayoutQuery;
import unnamed.SetInplaceEditorQuery;
import unnamed.SetVisibleQuery;
import unnamed.SetSelectableQuery;
import unnamed.SetReshapableQuery;
import unnamed.SetResizableQuery;
import unnamed.PrependQuery;
import unnamed.AppendQuery;
import unnamed.HideElementQuery;
import unnamed.SetElementNameQuery;
import unnamed.FindElementByNameQuery;
import unnamed.AddLabelBoxIconQuery;
import unnamed.AddCompartmentQuery;
import unnamed.AddToCompartmentQuery;
import unnamed.LabelQuery;
import unnamed.TextAreaQuery;
import unnamed.IntegerOptionQuery;
import unnamed.StringOptionQuery;
import unnamed.CardinalityConvertQuery;
import unnamed.IsTopLevelQuery;
import unnamed.IsOnTopLevelDiagramQuery;
import unnamed.IsInTheSamePackageQuery;
import unnamed.SourceNodeQuery;
import unnamed.ParentNodeQuery;
import unnamed.ParentOfQuery;
import unnamed.AutodependencyLinkQuery;
import unnamed.IconQuery;
import unnamed.DefaultFontNameQuery;
import unnamed.InsertBeforeQuery;
import unnamed.ViewMapQueryHolder;

/**
 * A default implementation of the <code>ViewMap</code> interface.
 * @see ViewMap
 */
public class DiagramViewMap extends DefaultContext
    implements DiagramQueryContext, ViewMap, PropertyChangeListener, ViewMapContext {

    /**
     * A static <code>DiagramViewMap</code> instance.
     */
    public static DiagramViewMap myDiagramViewMap;
    /**
     * Class of DiagramNode, looked up by name; getInstanceOf and isInstanceOf use it so that a
     * query asking for any supertype of DiagramNode is given myNode.
     */
    public static final Class diagramNode_class;
    /**
     * Set by the two-argument executeViewMap; getRwiDiagram and getDiagram read it, so they need
     * at least one executeViewMap call first.
     */
    public Diagram myDiagram;
    /**
     * Set by the four-argument executeViewMap; getRwiElement, getRwiContainer and getRwiReference
     * dereference it, so they need at least one executeViewMap call first.
     */
    public DiagramNode myNode;
    /**
     * Replaced through setConfig, which moves this object's property listener from the old config
     * to the new one.
     */
    public ConfigCore myConfig=null;
    /**
     * One ViewMapQueryHolder per "view map" property, in enumeration order; rebuilt by
     * initViewMaps, and the order is the order in which executeViewMap runs them.
     */
    public Vector myViewMapList=new Vector();

    // key - pair of shape types returned by getRwiElement().getProperty("$shapeType") for
    // the diagram and the node (see getViewMaps);
    // value - subset of myViewMapList (see getViewMaps)
    public Hashtable myViewMaps=new Hashtable();

    // property names (taken from the "option *.updateDiagram" properties)
    // on which configured "view *" properties depend on
    public Vector myDependOnOptions=new Vector();
    /**
     * Set by executeViewMap and by node collection; when still false, afterUpdate(diagram) only
     * repaints and skips positions and layout.
     */
    public boolean isChanged = false;
    /**
     * Holds both RwiElements and DiagramNodes, in the order hideElement received them; cleared by
     * beforeUpdate.
     */
    public Vector myElementsToHide = new Vector();
    /**
     * Unique names used as both key and value, so only presence matters; afterUpdate(diagram)
     * drops every "Composite#" position key missing here.
     */
    public Hashtable myCompositeElements = new Hashtable();
    /**
     * Used only as a set, so a node reached through several children is appended to
     * myPositionsVector just once.
     */
    public Hashtable myPositionsTable = new Hashtable();
    /**
     * Each parent is appended before its child, because afterUpdate(diagram, node) recurses upward
     * before adding the node.
     */
    public Vector myPositionsVector = new Vector();

    /**
     * initViewMaps stores this very object for a missing or "*" type, and getViewMaps tests it by
     * identity, so such a holder matches every shape type.
     */
    public static String ALL="All";
    /**
     * Passed to every query registration and to each holder when it builds its condition and
     * query, so these queries can be given a DiagramNode and a ViewMapContext.
     */
    public static final Class[] myContextTypes;
    /**
     * Built once, on the first fallback item, with a minimum of 80 by 40, and then shared by every
     * later fallback item.
     */
    public static LayoutType myErrorLayoutType = null;

    static {
        // Static initializers run in textual order, so myContextTypes is set here before the next
        // block passes it to registerQueries.
        diagramNode_class = ClassMap.forName("com.cyrenia.together.impl.gdi.gde.DiagramNode");
        myContextTypes =
            new Class[] { ClassMap.forName("com.cyrenia.together.impl.gdi.gde.DiagramNode"), ClassMap.forName("com.cyrenia.together.impl.viewmap.query.ViewMapContext")};
    }

    static {
        // A failing registration is only traced; the class still loads, and the queries registered
        // before the failure stay registered.
        try {
            // register selfmade queries
            registerQueries();
        }
        catch (Exception ex) {
            Diagnostic.trace("viewmap", ex);
        }
    }

    public DiagramViewMap() {
      // Subscribes to the shared config and loads the view maps at once, so a new instance is
      // ready for executeViewMap.
      setConfig(ConfigAccess.getConfigCore());
    }
    
    /**
     * Remembers the unique name of a composite element so that its stored position is kept.
     */
    public void addCompositeElement(RwiElement obj) {
      // Called during an update after beforeUpdate cleared the set; only names added in the
      // current update keep their positions.
      String key = obj.getUniqueName();
      myCompositeElements.put(key, key);  
    }

    /**
     * Finishes a diagram update: restores positions, adjusts the layouter and links type,
     * lays out the diagram and drops stale composite positions.
     */
  public void afterUpdate(TwlDiagram diagram) {
    // Only a Diagram can be laid out here; any other TwlDiagram is left untouched.
    if (!(diagram instanceof Diagram)) return;
    // No element was processed since beforeUpdate, so positions and layout stay as they are.
    if (!isChanged) {
      ((Diagram)diagram).repaint();
      return;
    } 
    
    Object rootObject = diagram.getRootTwlNode().getObject();
    // Stored positions come from the RWI diagram behind the root node; without one nothing is
    // restored.
    if (!(rootObject instanceof RwiDiagramEx)) return;
    RwiDiagramEx rwiDiagram = (RwiDiagramEx)rootObject;
    
    // 1. restore stored positions for the collected elements
    for (int i = myPositionsVector.size() - 1; i >= 0; i--) {
      TwlElement twlElem = (TwlElement)myPositionsVector.elementAt(i);
      // Null when the diagram has no stored position for the element.
      String position = rwiDiagram.getPosition((RwiElement)twlElem.getObject());
      twlElem.setPosition(position);
      // a node shown without a stored position takes the size its content needs (its
      // compartments and labels) before the layout places it; so does one whose stored position
      // leaves its size to it (flag 1: drawn at a click, or moved but never resized)
      if (twlElem instanceof DiagramNode && twlElem.getTwlParent() == diagram.getRootTwlNode()
          && ((DiagramNode)twlElem).getItem() != null && (position == null || ((DiagramNode)twlElem).getItem().getPositions().isToAdjust()))
        ((DiagramNode)twlElem).getItem().setDefaultSize();
    }
    
    // 2. correct diagramLayouter
    String shapeType = ((RwiPropertyMap)rwiDiagram).getProperty("$shapeType");
    // A sequence diagram with no "$viewType" gets a SequenceDiagramLayouter and one in
    // "collaborationView" a CommonDiagramLayouter; any other view type keeps its layouter. The
    // layouter is replaced only when it is of another class, so a fitting one keeps its state.
    if ("SequenceDiagram".equals(shapeType)) {
        DiagramLayouter layouter = ((Diagram)diagram).getDiagramLayouter();
        String viewType = ((RwiPropertyMap)rwiDiagram).getProperty("$viewType");
        if (viewType == null) {
          if (!(layouter instanceof SequenceDiagramLayouter))
            ((Diagram)diagram).setDiagramLayouter(new SequenceDiagramLayouter());
        } else if (viewType.equals("collaborationView")) {
            if (!(layouter instanceof CommonDiagramLayouter))
            ((Diagram)diagram).setDiagramLayouter(new CommonDiagramLayouter());
        }
       
    }
    
    // 3. correct linksType
    int curLinkType = ((Diagram)diagram).getLinksType();
    boolean curLinkTypeSet = ((Diagram)diagram).isLinkTypeSet();
    // With "option.links" absent or "Direct" the type stays 1; any other value gives 2.
    int linkType = 1; // direct links
    IPropertiesRO opt = rwiDiagram.getOptions();
    if (opt != null) {
        String linksOpt = opt.getProperty("option.links", null);
        if (linksOpt != null && !linksOpt.equals("Direct"))
          linkType = 2;
    }
    // setLinksType is called only on a real change, so an unchanged type is left as it is.
    if (linkType != curLinkType) {
        ((Diagram)diagram).setLinksType(linkType);
    }
    
    // 4. correct positions (doLayout/doPartialLayout)
    if (rwiDiagram.isPositionsEmpty()) {
      diagram.doLayout();
    } else {
      diagram.doPartialLayout();
      if (curLinkTypeSet && linkType != curLinkType) {
          ((Diagram)diagram).doAllLinksLayout();
      }
    }
    
    // 5. update RWI diagram positions
    
    // remove position keys of composite elements not registered in myCompositeElements
    Vector removingKeys = new Vector();
    // For example, a key "Composite#A" whose element was not passed to addCompositeElement during
    // this update is queued and removed.
    for (Enumeration e = rwiDiagram.positionKeys(); e.hasMoreElements(); ) {
      String key = (String)e.nextElement();
      if (key != null && key.startsWith("Composite#")) {
        if (myCompositeElements.get(key) == null) removingKeys.addElement(key);
      }
    }
    // Keys are collected first and removed afterwards, rather than being removed while
    // positionKeys is still being enumerated.
    rwiDiagram.removePositions(removingKeys);
  }

  /**
   * Restores link positions, or collects the node and its ancestors
   * whose positions are restored in afterUpdate(TwlDiagram).
   */
  public void afterUpdate(TwlDiagram diagram, TwlElement node) {
    if (node == null) return;
    // A link takes its own stored position and gives each of its RWI child elements its stored
    // one, when it has one; links are never collected into myPositionsVector.
    if (node instanceof DiagramLink) {
        Object rootObject = diagram.getRootTwlNode().getObject();
        if (!(rootObject instanceof RwiDiagramEx)) return;
        RwiDiagramEx rwiDiagram = (RwiDiagramEx)rootObject;
        node.setPosition(rwiDiagram.getPosition((RwiElement)node.getObject()));
        for (Enumeration e = node.twlNodes(); e.hasMoreElements(); ) {
            TwlElement elem = (TwlElement)e.nextElement();
            if (elem.getObject() instanceof RwiElement) {
                String pos = rwiDiagram.getPosition((RwiElement)elem.getObject());
                if (pos != null) elem.setPosition(pos);
            }
        }
        return;
    }
    // The root node has no parent; this ends the upward recursion, and the root is never
    // collected.
    if (node.getTwlParent() == null) return;
    // Anything that is not a link is taken to be a DiagramNode here.
    Item item = ((DiagramNode)node).getItem();
    // A label's ancestors are collected, but the label itself is not.
    if (item instanceof GraphLabel) {
      afterUpdate(diagram, node.getTwlParent());
      return;
    };
    // Ancestors first, so the parent lands in myPositionsVector before this node.
    afterUpdate(diagram, node.getTwlParent());

    if ((RwiElement)node.getObject() != null) {
        // Several children can recurse through the same ancestor; the table keeps that ancestor
        // from being added twice.
        if (myPositionsTable.get(node) == null) {
            myPositionsTable.put(node, node);
            myPositionsVector.addElement(node);
            isChanged = true;
        }
    }
  }
    /**
     * Resets the state collected during the previous update.
     */
  public void beforeUpdate(TwlDiagram diagram) {
    // Must run before the elements of an update are processed, since the collected nodes, hidden
    // elements and composite names from the last update would otherwise leak into this one.
    isChanged = false;
    myElementsToHide.removeAllElements();
    myCompositeElements.clear();
    myPositionsTable.clear();
    myPositionsVector.removeAllElements();
    }
    
    /**
     * Collects the view maps for the given pair of shape types (see getViewMaps)
     * and caches their queries.
     *
     * @param windowKind the diagram shape type or ALL.
     * @param windowName the element shape type, as returned by <code>getRwiElement().getProperty("$shapeType")</code>.
     */
    private void cacheCommands(String windowKind, String windowName) {
    // getViewMaps fills the cache entry, and asking each holder for its query builds it now; the
    // returned queries themselves are not kept here.
    Vector comAndQuList = getViewMaps(windowKind, windowName);

    for (Enumeration eventsEnum=comAndQuList.elements(); eventsEnum.hasMoreElements();) {
        ((ViewMapQueryHolder)eventsEnum.nextElement()).getQuery(myConfig, myContextTypes);
    }
}
    public boolean canBeLinkTarget(TwlElement nodeObj) {
        if (!(nodeObj instanceof DiagramNode)) return false;
        DiagramNode node = (DiagramNode)nodeObj;
        // Labels are never link targets; any other DiagramNode is.
        return (!(node.getItem() instanceof LabelItem));
  }

    public boolean canModifyChildren(TwlDiagram diagram, TwlElement node) {
        if (!(node instanceof DiagramNode)) return false;
        DiagramNode dNode = (DiagramNode)node;
        // Only a DiagramNode whose item is not a GraphLabel may have its children changed.
        return (!(dNode.getItem() instanceof GraphLabel));
    }
    /**
     * Returns names of options on which configured "view *" properties depend on,
     * i.e. options whose ".updateDiagram" flag is set, without that suffix.
     *
     * @return An enumeration of option names as java.lang.String's.
     */
    public Enumeration dependOnOptions() {
    return myDependOnOptions.elements();
    }

    public Enumeration elementsToHide() {
        return myElementsToHide.elements();
    }
    
    /**
     * Applies the matching view maps to the given element of the diagram.
     * Links get a new GraphLink item; nodes left without an item get an error item.
     *
     * @param nodeObj the current TwlElement of the current Diagram.
     */
  public void executeViewMap(TwlDiagram diagram, TwlElement nodeObj) {
      if (nodeObj == null) {
          return;
      }

      if (nodeObj.getObject() == null) {
          return;
      }

      // The root node stands for the diagram itself and gets no view map.
      if (diagram.getRootTwlNode() == nodeObj) {
          return;
      }

      myDiagram = (Diagram)diagram;

      // Lets afterUpdate(diagram) lay out the diagram, even when no node is collected afterwards.
      isChanged = true; 

      String nodeCmd = ((RwiElement)nodeObj.getObject()).getProperty("$shapeType");
      String diagramType = ((RwiElement)myDiagram.getObject()).getProperty("$shapeType");
      // The sequence view of a sequence diagram draws its messages as interactions and its objects
      // as lifelines, which its layouter places.
      String viewType = ((RwiElement)myDiagram.getObject()).getProperty("$viewType");
      // True only for a SequenceDiagram with no "$viewType"; the collaboration view and other view
      // types are not a sequence view.
      boolean sequenceView = "SequenceDiagram".equals(diagramType) && viewType == null;
      // its collaboration view takes a collaboration diagram's view maps, as it takes its layouter
      // (afterUpdate): its messages numbered on their links, no activations
      if ("SequenceDiagram".equals(diagramType) && "collaborationView".equals(viewType))
          diagramType = "CollaborationDiagram";

        if (nodeObj instanceof DiagramLink) {
            // Every link gets a fresh item before its view maps run, replacing any earlier one; a
            // "MessageLink" in a sequence view becomes an interaction instead of a plain link.
            BasicItem graphLink = sequenceView && "MessageLink".equals(nodeCmd) ? new GraphSequenceInteraction() : new GraphLink();
            ((Diagram)diagram).updateNode((DiagramLink)nodeObj, graphLink, -1);
            graphLink.setSelectable(true);
            graphLink.setLayoutType(new LayoutType());
        }

      // Uses the type after remapping; only class diagrams draw links beneath their nodes.
      if (diagramType.equals("ClassDiagram")){
        myDiagram.setLinksUnderNodes(true);
      }
      else{
        myDiagram.setLinksUnderNodes(false);
      }
      // The view-map queries run here and may give a node its item.
      executeViewMap(diagram, nodeObj, diagramType, nodeCmd);

      if (!(nodeObj instanceof DiagramLink) )
      {
      // A node that no view map gave an item gets a fallback: a lifeline for an "Object" in a
      // sequence view, the "$Error" shape otherwise.
      if (((DiagramNode)nodeObj).getItem() == null) {
        Item item = GraphicObjectFactory.createItem(sequenceView && "Object".equals(nodeCmd) ? "SequenceObjectLifeLine" : "$Error");
          myDiagram.updateNode((DiagramNode)nodeObj, item, null, -1);
          item.setSelectable(true);
        Diagram.setLayout(item,Layouts.Vertical );
        
        if(myErrorLayoutType == null){
            myErrorLayoutType = new LayoutType();
            myErrorLayoutType.setMinWidth(80);
            myErrorLayoutType.setMinHeight(40);
        }
        // an activation or a statement block of a sequence view is as large as its layouter makes it
        item.setLayoutType(sequenceView && ("Activation".equals(nodeCmd) || "StatementBlock".equals(nodeCmd)) ? new LayoutType() : myErrorLayoutType);
    }
    }
      // Runs last, after the view maps and the fallback item, with the node's item and its RWI
      // element.
      if (sequenceView)
          SequenceElement.setGraphicProperties(((DiagramNode)nodeObj).getItem(), (RwiElement)nodeObj.getObject());
  }

  public void executeViewMap(TwlDiagram diagram, TwlElement nodeObj, String diagramType, String nodeCmd) {
    // Non-link elements are cast to DiagramNode here; myNode is the node the queries below act on.
    myNode=(DiagramNode)nodeObj;

    Vector comAndQuList = getViewMaps(diagramType, nodeCmd);
    if( null == comAndQuList ) return;
    for (Enumeration eventsEnum=comAndQuList.elements(); eventsEnum.hasMoreElements();) {
      // test logical expression, then execute query
      ViewMapQueryHolder viewMapHolder = (ViewMapQueryHolder)eventsEnum.nextElement();
        // Each holder's command is its condition; a holder with no command is skipped.
        if (viewMapHolder.getCommand(myConfig, myContextTypes) != null) {
            Object res = execute(viewMapHolder.getCommand(myConfig, myContextTypes));
            // A result that is not a Boolean skips the holder just as a false one does.
            if (res instanceof Boolean && (Boolean)res != Boolean.FALSE) {
                if ( viewMapHolder.getQuery(myConfig, myContextTypes) != null ) {
                  // A failing query is traced and the next holder still runs; a failing condition
                  // is not caught here.
                  try {
                    execute(viewMapHolder.getQuery(myConfig, myContextTypes));
                  }
                  catch (Exception e) {
                    Diagnostic.trace("viewmap", e);
                  }
                }
            }
        }
    }
  }

  public Diagram getDiagram() {
    return myDiagram;
  }

  public static DiagramViewMap getInstance() {
      // Created on first call and then shared; the instance reads the shared config at
      // construction.
      if (myDiagramViewMap == null) {
          myDiagramViewMap = new DiagramViewMap();
      }
      return myDiagramViewMap;
  }

  public Object getInstanceOf(Class type) {
    // Any type that DiagramNode can be assigned to gets myNode; other types fall back to
    // DefaultContext.
    if (diagramNode_class.isAssignableFrom(type)) {
      return myNode;
    } else  {
      return super.getInstanceOf(type);
    }
  }

  public DiagramNode getNode() {
    return myNode;
  }

  public RwiContainer getRwiContainer() {
      // A member's container is its containing node; a node's is its containing node, else its
      // package; a diagram's is its package; anything else gives null.
      RwiElement ele = getRwiElement();
      if (ele instanceof RwiMember)
          return ((RwiMember) ele).getContainingNode();
      if (ele instanceof RwiNode) {
          RwiContainer parent = ((RwiNode) ele).getContainingNode();
          if (parent != null)
              return parent;
          parent = ((RwiNode) ele).getContainingPackage();
          return parent;
      }
      if (ele instanceof RwiDiagram)
          return ((RwiDiagram) ele).getContainingPackage();
      return null;
  }

    public RwiDiagram getRwiDiagram() {
        return (RwiDiagram)myDiagram.getObject();
    }

  public RwiElement getRwiElement() {
    return (RwiElement)myNode.getObject();
  }

  public RwiReference getRwiReference() {
    RwiDiagram diagram = getRwiDiagram();
    RwiElement element = getRwiElement();
    // The reference of the current element within the current RWI diagram.
    return diagram.findReference(element);
  }

  public static Class[] getViewMapContexts() {
    return myContextTypes;
  }

    /**
     * Walks through myViewMapList.
     * Collects and returns the ViewMapQueryHolders whose viewMapKind is either equal to 'windowName' or equal to 'ALL'
     * and whose viewMapName is either equal to 'windowKind' or equal to 'ALL'.
     * Results are cached in myViewMaps.
     *
     * @param windowKind the diagram shape type or ALL.
     * @param windowName the element shape type, as returned by <code>getRwiElement().getProperty("$shapeType")</code>.
     */
  private Vector getViewMaps(String windowKind, String windowName) {
      // For example, diagram type "ClassDiagram" and element type "Class" give the key
      // "Class\nClassDiagram"; the newline keeps the two parts apart.
      String key = windowName + "\n" + windowKind;
      Vector comAndQuList = (Vector)myViewMaps.get(key);
      // An empty result is cached too; entries remain until initViewMaps clears the map, so
      // holders added to myViewMapList in between are not seen.
      if (comAndQuList == null) {
          comAndQuList = new Vector();
          myViewMaps.put(key, comAndQuList);
          for (int i=0; i<myViewMapList.size(); i++) {
              ViewMapQueryHolder elem = (ViewMapQueryHolder)myViewMapList.elementAt(i);
              // A holder matches when each of its two types is ALL or equals the matching shape
              // type passed in.
              if ((elem.viewMapKind==ALL || elem.viewMapKind.equals(windowName)) &&
              (elem.viewMapName==ALL || elem.viewMapName.equals(windowKind))) {
                  comAndQuList.addElement(elem);
              }
          }
          return comAndQuList;
      } else
          return comAndQuList;
  }

    public void hideElement(RwiElement element) {
        myElementsToHide.addElement(element);
    }

    public void hideElement(DiagramNode node) {
        myElementsToHide.addElement(node);
    }

  public boolean isInstanceOf(Class type) {
    // Mirrors getInstanceOf: any supertype of DiagramNode is reported as available.
    if (diagramNode_class.isAssignableFrom(type)) return true;
    return super.isInstanceOf(type);
  }

    public boolean isShowHiddenElements() {
        return false;
    }

    public boolean isUpdateLinks() {
    return true;
    }

    /**
     * Called when a "view" property has been changed.
     * Reloads the view maps and the dependent options and requests a total update of the model.
     */
  public void propertyChange(PropertyChangeEvent event) {
    // The view maps are rebuilt before the option names, and the model then gets the total-update
    // property so every diagram is redrawn with the new maps.
    initViewMaps();
    initDependOnOptions();

    RwiModelEx model = (RwiModelEx)RwiModelAccess.getModel();
    model.getContentVariable().putUserProperty(RwiModelChange.NEED_TOTAL_UPDATE_PROPERTY, "");
  }

  /**
   * Registers every query with the same context types; called from the static initializer, so it
   * runs once per class load.
   */
  private static void registerQueries() {
    ForegroundColorQuery.register(myContextTypes);
    BackgroundColorQuery.register(myContextTypes);
    LineStyleQuery.register(myContextTypes);
    FontQuery.register(myContextTypes);
    ShadowQuery.register(myContextTypes);
    AlignmentQuery.register(myContextTypes);
    MarginQuery.register(myContextTypes);

    NodeStyleQuery.register(myContextTypes);
    LinkStyleQuery.register(myContextTypes);
    LabelStyleQuery.register(myContextTypes);
    TextStyleQuery.register(myContextTypes);
    BoxStyleQuery.register(myContextTypes);

    HasGraphicPropertyQuery.register(myContextTypes);
    SetGraphicPropertyQuery.register(myContextTypes);

    SetCompartmentQuery.register(myContextTypes);
    SetCanContainChildsQuery.register(myContextTypes);
    SetCanHaveLinksQuery.register(myContextTypes);
    SetLayoutConstraintsQuery.register(myContextTypes);
    SetLayoutQuery.register(myContextTypes);
    SetInplaceEditorQuery.register(myContextTypes);
    SetVisibleQuery.register(myContextTypes);
    SetSelectableQuery.register(myContextTypes);
    SetReshapableQuery.register(myContextTypes);
    SetResizableQuery.register(myContextTypes);
    SetUnderlinedQuery.register(myContextTypes);
    SetWholeWordsOnlyQuery.register(myContextTypes);

    AbstractIconFunction.registerSelf(myContextTypes);
    IconLabelQuery.registerSelf(myContextTypes);
    ArrowedLabelIconFunction.registerSelf(myContextTypes);
    AddLabelBoxIconQuery.registerSelf(myContextTypes);

    AddCompartmentQuery.register(myContextTypes);
    AddToCompartmentQuery.register(myContextTypes);

    LabelQuery.register(myContextTypes);
    TextAreaQuery.register(myContextTypes);

    IntegerOptionQuery.register(myContextTypes);
    StringOptionQuery.register(myContextTypes);

    CardinalityConvertQuery.register(myContextTypes);

    IsTopLevelQuery.registerIsTopLevel(myContextTypes);
    IsOnTopLevelDiagramQuery.registerIsOnTopLevelDiagram(myContextTypes);
    IsInTheSamePackageQuery.registerIsInTheSamePackage(myContextTypes);

    PrependQuery.register(myContextTypes);
    AppendQuery.register(myContextTypes);
    HideElementQuery.register(myContextTypes);

    SetElementNameQuery.register(myContextTypes);
    FindElementByNameQuery.register(myContextTypes);
    SourceNodeQuery.registerSourceMacro(myContextTypes);
    ParentNodeQuery.registerParentMacro(myContextTypes);
    ParentOfQuery.registerGetParentFunction(myContextTypes);
    AutodependencyLinkQuery.registerFindAutodependencyLink(myContextTypes);
    IconQuery.registerFunctions(myContextTypes);
    DefaultFontNameQuery.registerMacro3(myContextTypes);
    InsertBeforeQuery.registerFunctions(myContextTypes);
  }

  public void setConfig(ConfigCore cnf) {
    // Detaches this object from the previous config, so a replaced config no longer triggers
    // reloads.
    if (myConfig != null) ((IPropertiesRO)myConfig).removePropertyChangeListener(this);    
    myConfig = cnf;
    ((ConfigCoreRO)myConfig).addPropertyChangeListener(new UnaryFunctionAsPredicate(new WordPrefixFilter("view")), this);
    initViewMaps();
    initDependOnOptions();
  }

  /**
   * Helper for public method dependOnOptions().
   */
  private void initDependOnOptions() {
    myDependOnOptions.removeAllElements();
    // For example, "option.links.updateDiagram" set to a true value adds "option.links"; a false
    // value leaves the option out, and true is the fallback passed to getBoolean.
    for (Enumeration e=((ConfigCoreRO)myConfig).propertyNames("option"); e.hasMoreElements(); ) {
      String name = (String)e.nextElement();
      if((name.endsWith(".updateDiagram")) &&
      PropertyUtil.getBoolean(((IPropertiesRO)myConfig).getProperty(name, null),true)) {
        name = name.substring(0, name.length() - ".updateDiagram".length());
        myDependOnOptions.addElement(name);
      }
    }
  }

  /**
   * Initializes myViewMapList from the properties returned by <code>ViewmapPropertyUtil.getViewMaps</code>
   * and refills the cache of view maps.
   */
  private void initViewMaps() {
    // Rebuilt from scratch, so holders for removed properties disappear; a missing or "*" diagram
    // or element type becomes ALL.
    myViewMapList.clear();
    for (Enumeration e=ViewmapPropertyUtil.getViewMaps(myConfig); e.hasMoreElements(); ) {
      Object key = e.nextElement();
      String windowName = ViewmapPropertyUtil.getViewMapDiagramType(key);
      if (windowName==null) windowName = ALL;
      String windowKind = ViewmapPropertyUtil.getViewMapElementType(key);
      if (windowKind==null) windowKind = ALL;
      myViewMapList.addElement(new ViewMapQueryHolder(key, windowName, windowKind));
    }
      
      // Cleared after the list is rebuilt, so no cached subset refers to old holders.
      myViewMaps.clear();

      // Warms the cache and builds the queries for these three element types under the ALL diagram
      // kind.
      cacheCommands(ALL, "Class");
      cacheCommands(ALL, "Attribute");
      cacheCommands(ALL, "Operation");
  }
    
}
