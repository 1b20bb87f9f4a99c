/*
 * Turns property configuration into a tree of item entries, then builds an inspector model from
 * that tree for a given context. buildTree must run first. It keeps properties of the form
 * item.<name>, with repeated pairs allowed, whose value parses as an InspectorPropertyView query.
 * It reads each item's condition, enabled, readonly, multiple, trigger, name and order settings,
 * nests items by key prefix under a root keyed by the empty string, and attaches item...view.<key>
 * settings. inspectInto then walks that tree and runs the queries in a property context for each
 * node. It creates an ordered ProgramTreeNode with a model and view for each kept item, then
 * installs the result through the inherited createNode.
 */
package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.QueryUtil;
import com.cyrenia.impl.customInspector.query.CustomInspectorPropertyContextImpl;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyLocator;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.together.service.config.util.AnyWordFilter;
import com.cyrenia.together.service.config.util.FormatFilter;
import com.cyrenia.together.service.config.util.OneWordFilter;
import com.cyrenia.together.tools.ClassMap;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

public class CustomInspector
  extends BasicInspector
  implements CustomInspectorContract
{
  /**
   * Maps each item key to its EntryNode; it exists only during buildTree, where ensureNode reuses
   * an entry or creates one for ancestor keys.
   */
  public Hashtable entries;
  /**
   * Maps each created ProgramTreeNode to its item's order; it exists only during inspectInto and
   * drives where siblings are placed.
   */
  public Hashtable orderIndex;
  /**
   * The base context types plus the custom inspector property context type, used when parsing
   * every item query.
   */
  public Class[] contextTypes;
  public Context context;
  public IPropertiesRO properties;
  public PropertyLocator locator;
  public PropertyMap propertyMap;
  /**
   * Keys accepted in the first pass, kept in enumeration order and processed by ensureNode
   * afterward.
   */
  public Array pendingKeys;
  public static final String NAME = "CustomInspector";
  /**
   * Boolean class cached on first use, used as the result type of the boolean setting queries.
   */
  public static Class booleanClass;
  
  public CustomInspector(NodeUIFactory uiFactory)
  {
    super(null, uiFactory);
  }
  
  /**
   * Recursively makes sure a tree node exists in nodes for key and all its ancestors. The parent
   * key is the key without its last two words, and two-word keys hang under the root key "". For
   * item.a.item.b this first ensures item.a, which in turn ensures "", and then adds item.b's node
   * under item.a. A missing entry, such as an ancestor with no query of its own, is created with a
   * label and read for settings. A node that already exists is attached to its parent only if it
   * is not already a child, so repeated keys never add duplicate children.
   */
  private void ensureNode(Hashtable nodes, String key)
  {
    DefaultMutableTreeNode node = null;
    DefaultMutableTreeNode parentNode = null;
    String parentKey = null;
    EntryNode entry = null;
    int wordCount = PropertyUtil.wordCount(key);
    DefaultMutableTreeNode newNode;
    if (wordCount > 1)
    {
      if (wordCount == 2)
      {
        parentKey = "";
      }
      else
      {
        parentKey = PropertyUtil.dotSubstring(key, 0, wordCount - 2);
      }
      ensureNode(nodes, parentKey);
      node = (DefaultMutableTreeNode)nodes.get(key);
      parentNode = (DefaultMutableTreeNode)nodes.get(parentKey);
      if (node == null)
      {
        entry = (EntryNode)this.entries.get(key);
        if (entry == null)
        {
          entry = new EntryNode();
          entry.key = key;
          entry.nodeId = labelFor(key);
          this.entries.put(key, entry);
        }
        readEntry(key, entry);
        newNode = new DefaultMutableTreeNode(entry);
        nodes.put(key, newNode);
        node = newNode;
      }
      if ((parentNode != null) && (parentNode.getIndex(node) < 0)) {
        parentNode.add(node);
      }
    }
    else
    {
      // Keys with one word or fewer map to the root, stored under "" with an empty nodeId; it is
      // read with an empty prefix, so its settings are plain condition, name and so on.
      node = (DefaultMutableTreeNode)nodes.get("");
      if (node == null)
      {
        entry = (EntryNode)this.entries.get("");
        if (entry == null)
        {
          entry = new EntryNode();
          entry.nodeId = "";
          this.entries.put(entry.nodeId, entry);
        }
        readEntry(entry.nodeId, entry);
        newNode = new DefaultMutableTreeNode(entry);
        nodes.put(entry.nodeId, newNode);
      }
    }
  }
  
  /**
   * Turns a missing class into an Error, so callers need not handle ClassNotFoundException.
   */
  public static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * Reads the optional settings prefix.condition, .enabled, .readonly and .multiple as Boolean
   * queries, and .trigger as a query with no result type. A setting whose query comes back null
   * leaves the matching field unchanged. For the root the prefix stays empty, so its keys get no
   * leading dot.
   */
  private void readEntry(String prefix, EntryNode entry)
  {
    Query query = null;
    if (prefix.length() > 0) {
      prefix = prefix + ".";
    }
    String condition = this.properties.getProperty(prefix + "condition", null);
    if (condition != null)
    {
      // booleanClass is loaded on first use and cached in the static field for later calls.
      query = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(this.properties, this.locator, prefix + "condition", this.contextTypes, booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")), "Boolean query");
      if (query != null) {
        entry.conditionQuery = query;
      }
    }
    String enabled = this.properties.getProperty(prefix + "enabled", null);
    if (enabled != null)
    {
      query = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(this.properties, this.locator, prefix + "enabled", this.contextTypes, booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")), "Boolean query");
      if (query != null) {
        entry.enabledQuery = query;
      }
    }
    String flag = this.properties.getProperty(prefix + "readonly", null);
    if (flag != null)
    {
      query = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(this.properties, this.locator, prefix + "readonly", this.contextTypes, booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")), "Boolean query");
      if (query != null) {
        entry.readonlyQuery = query;
      }
    }
    flag = this.properties.getProperty(prefix + "multiple", null);
    if (flag != null)
    {
      query = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(this.properties, this.locator, prefix + "multiple", this.contextTypes, booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")), "Boolean query");
      if (query != null) {
        entry.multipleQuery = query;
      }
    }
    String trigger = this.properties.getProperty(prefix + "trigger", null);
    if (trigger != null)
    {
      query = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(this.properties, this.locator, prefix + "trigger", this.contextTypes, null, "Void query");
      if (query != null) {
        entry.triggerQuery = query;
      }
    }
    String name = com.cyrenia.together.service.config.util.PropertyUtil.getString(this.properties.getProperty(prefix + "name", null), null);
    // The display name is the explicit name setting if present; otherwise it is the nodeId without
    // a leading $ (so $size gives size), and failing that the nodeId itself.
    if (name != null) {
      entry.name = name;
    } else if ((entry.nodeId != null) && (entry.nodeId.startsWith("$"))) {
      entry.name = entry.nodeId.substring(1);
    } else {
      entry.name = entry.nodeId;
    }
    String order = com.cyrenia.together.service.config.util.PropertyUtil.getString(this.properties.getProperty(prefix + "order", null), null);
    // A non-integer order is ignored and keeps the default Integer.MAX_VALUE, which places the
    // item after siblings with smaller orders.
    if (order != null) {
      try
      {
        Integer value = new Integer(order);
        entry.order = value;
      }
      catch (NumberFormatException e) {}
    }
  }
  
  /**
   * The label is the key's .propertyName setting if present; otherwise it is the key's last
   * dot-separated word, so item.a.item.b is labelled b.
   */
  private String labelFor(String key)
  {
    String label = this.properties.getProperty(key + ".propertyName", null);
    if (label != null) {
      return label;
    }
    int wordCount = PropertyUtil.wordCount(key);
    return PropertyUtil.dotSubstring(key, wordCount - 1, wordCount);
  }
  
  public void inspect(Object target, PropertyMap map, Context context)
  {
    inspectInto(target, map, context, null);
  }
  
  /**
   * Only a DefaultMutableTreeNode target whose user object is an EntryNode yields a populated
   * model; any other target installs an empty ObservableTreeModel. propertyMap, context and
   * orderIndex are held only for this call, and addChildFields depends on them.
   */
  public void inspectInto(Object target, PropertyMap map, Context context, Object selection)
  {
    this.propertyMap = map;
    this.context = context;
    Diagnostic.trace("CustomInspector", "Run_context: " + context);
    this.orderIndex = new Hashtable();
    ObservableTreeModel treeModel = new ObservableTreeModel();
    if ((target != null) && ((target instanceof DefaultMutableTreeNode)))
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)target;
      if (node != null)
      {
        // The root entry's view settings become view.* attributes on the root node; a root whose
        // view UI is treeTableNodeUI also receives the property map.
        ProgramTreeNode root = new ProgramTreeNode(null, null);
        root.setTreeModel(treeModel);
        Object userObject = node.getUserObject();
        if ((userObject != null) && ((userObject instanceof EntryNode)))
        {
          EntryNode entry = (EntryNode)userObject;
          Enumeration keys = entry.viewProperties.keys();
          while (keys.hasMoreElements())
          {
            Object viewKey = keys.nextElement();
            if ((viewKey instanceof String)) {
              root.setAttribute("view." + viewKey.toString(), entry.viewProperties.get(viewKey));
            }
          }
          Object ui = root.getAttribute("view.UI");
          if ((ui != null) && (ui.toString().equalsIgnoreCase("treeTableNodeUI"))) {
            root.setAttribute("PropertyMap", this.propertyMap);
          }
          treeModel.setRoot(root);
          root.setAttribute("NodeID", entry.key);
          addChildFields(node, root, treeModel);
        }
      }
    }
    // Both branches go through createNode, which swaps in the new model and rebuilds the UI.
    if (selection == null) {
      setModel(treeModel);
    } else {
      createNode(treeModel, selection);
    }
    // State held for this call is dropped after the model is installed, so the next call starts
    // fresh.
    this.orderIndex.clear();
    this.orderIndex = null;
    this.propertyMap = null;
    this.context = null;
  }
  
  /**
   * Makes two passes over the property names. The first collects item keys with a valid view query
   * and builds the entry tree; the second attaches view settings to nodes already in that tree.
   * The method returns the root node, or null when no item key qualified and so ensureNode never
   * ran. All parsing state is released before it returns.
   */
  public Object buildTree(IPropertiesRO props, PropertyLocator propertyLocator, Class[] baseContextTypes)
  {
    this.pendingKeys = new Array();
    this.entries = new Hashtable();
    this.properties = props;
    this.locator = propertyLocator;
    this.contextTypes = QueryUtil.addContextType(baseContextTypes, ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext"));
    FormatFilter filter = new FormatFilter();
    filter.startLoopPart();
    filter.addWord(new OneWordFilter("item"));
    filter.addWord(new AnyWordFilter());
    Enumeration names = new FilterEnumeration(props.propertyNames(), filter);
    while (names.hasMoreElements())
    {
      String name = (String)names.nextElement();
      // Names without a value are skipped, and so are names whose value does not parse as an
      // InspectorPropertyView query.
      if ((name != null) && (props.getProperty(name, null) != null))
      {
        Query query = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(props, propertyLocator, name, this.contextTypes, ClassMap.forName("com.cyrenia.component.inspector.InspectorPropertyView"), "InspectorPropertyView");
        if (query != null)
        {
          EntryNode entry = new EntryNode();
          entry.key = name;
          entry.inspectQuery = query;
          entry.nodeId = labelFor(name);
          this.entries.put(name, entry);
          this.pendingKeys.add(name);
        }
      }
    }
    names = this.pendingKeys.elements();
    Hashtable nodes = new Hashtable();
    while (names.hasMoreElements()) {
      ensureNode(nodes, (String)names.nextElement());
    }
    // The second filter matches item/name pairs followed by view, with any extra words allowed,
    // such as item.a.view.UI.
    filter = new FormatFilter();
    filter.startLoopPart();
    filter.addWord(new OneWordFilter("item"));
    filter.addWord(new AnyWordFilter());
    filter.endLoopPart();
    filter.addWord(new OneWordFilter("view"));
    filter.setIgnoreExtraWords(true);
    names = new FilterEnumeration(props.propertyNames(), filter);
    while (names.hasMoreElements())
    {
      String name = (String)names.nextElement();
      StringTokenizer tokenizer = new StringTokenizer(name, ".");
      int viewIndex = 0;
      // skip "item.<name>" word pairs up to the "view" word
      while ((tokenizer.hasMoreTokens()) && (!tokenizer.nextToken().equals("view")))
      {
        tokenizer.nextToken();
        viewIndex += 2;
      }
      // For item.a.item.b.view.UI the loop skips two pairs, giving viewIndex 4, nodeKey
      // item.a.item.b and viewKey UI; view settings for keys with no node are dropped.
      String nodeKey = PropertyUtil.dotSubstring(name, 0, viewIndex);
      String viewKey = PropertyUtil.dotSubstring(name, viewIndex + 1);
      String value = com.cyrenia.together.service.config.util.PropertyUtil.getString(props.getProperty(name, null), null);
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.get(nodeKey);
      if (node != null) {
        ((EntryNode)node.getUserObject()).viewProperties.put(viewKey, value);
      }
    }
    this.entries.clear();
    this.entries = null;
    this.pendingKeys.clear();
    this.pendingKeys = null;
    this.contextTypes = null;
    this.properties = null;
    this.locator = null;
    return nodes.get("");
  }
  
  /**
   * For each EntryNode child of parent, builds a ProgramTreeNode under parentTreeNode, recurses
   * into each kept node, and returns how many nodes were added. Each child gets its own property
   * context, and a false condition drops the child before any other query runs. The enabled,
   * readonly and multiple results are set on the context before the inspect query runs.
   */
  private int addChildFields(DefaultMutableTreeNode parent, ProgramTreeNode parentTreeNode, EditableTreeModel treeModel)
  {
    int added = 0;
    int index = 0;
    while (index < parent.getChildCount())
    {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode)parent.getChildAt(index);
      if (child != null)
      {
        Object userObject = child.getUserObject();
        if ((userObject != null) && ((userObject instanceof EntryNode)))
        {
          EntryNode entry = (EntryNode)userObject;
          ProgramTreeNode treeNode = new ProgramTreeNode(null, null);
          treeNode.setTreeModel(treeModel);
          treeNode.setAttribute("NodeID", entry.nodeId);
          // The order is recorded before the condition is checked, so even dropped nodes keep an
          // entry until inspectInto clears the map.
          this.orderIndex.put(treeNode, entry.order);
          PropertyModel propertyModel = null;
          InspectorPropertyView view = null;
          CustomInspectorPropertyContextImpl propertyContext = new CustomInspectorPropertyContextImpl(this.propertyMap, treeNode, treeModel, this.context);
          // Boolean queries must return a Boolean; a null or different result fails the cast.
          if ((entry.conditionQuery != null) && (!((Boolean)propertyContext.execute(entry.conditionQuery)).booleanValue()))
          {
            treeNode.dispose();
          }
          else
          {
            propertyContext.setName(entry.name);
            propertyContext.setKey(entry.nodeId);
            if (entry.enabledQuery != null) {
              propertyContext.setEnabled(((Boolean)propertyContext.execute(entry.enabledQuery)).booleanValue());
            }
            if (entry.readonlyQuery != null) {
              propertyContext.setReadOnly(((Boolean)propertyContext.execute(entry.readonlyQuery)).booleanValue());
            }
            if ((entry.multipleQuery != null) && (((Boolean)propertyContext.execute(entry.multipleQuery)).booleanValue())) {
              propertyContext.setMultiple(true);
            }
            if (entry.inspectQuery != null)
            {
              view = (InspectorPropertyView)propertyContext.execute(entry.inspectQuery);
              if (view != null) {
                propertyModel = view.getModel();
              }
            }
            // a node without a view that was marked "ToRemove" is dropped
            if ((view == null) && (treeNode.getAttribute("ToRemove") != null))
            {
              treeNode.setAttribute("ToRemove", null);
              treeNode.dispose();
            }
            else
            {
              // A missing model or view gets a default: a DefaultPropertyModel keyed by nodeId, or
              // an EmptyFieldQueryResult, with a trace that names the query.
              if (propertyModel == null) {
                propertyModel = new DefaultPropertyModel(entry.nodeId, entry.name, null, true, false);
              }
              if (view == null)
              {
                Diagnostic.trace("CustomInspector", "Created EmptyField for: " + propertyModel.getLabel());
                Diagnostic.trace("CustomInspector", "Query was: " + entry.inspectQuery);
                view = new EmptyFieldQueryResult(propertyModel);
              }
              treeNode.setPropertyModel(propertyModel);
              treeNode.setPropertyView(view);
              // The trigger runs after the model and view are set on the node, and its result is
              // ignored.
              if (entry.triggerQuery != null) {
                propertyContext.execute(entry.triggerQuery);
              }
              // An order of -1 appends in creation order. Otherwise, with siblings ordered 1 and
              // 5, a new item with order 3 lands at position 1; since the test is strict, equal
              // orders go after existing siblings.
              if (entry.order.intValue() != -1)
              {
                // insert before the first sibling with a higher order
                int position = -1;
                for (int i = 0; i < parentTreeNode.getNodeCount(); i++)
                {
                  UINode sibling = parentTreeNode.getChildNode(i);
                  Integer siblingOrder = (Integer)this.orderIndex.get(sibling);
                  if ((siblingOrder != null) && (entry.order.intValue() < siblingOrder.intValue()))
                  {
                    position = i;
                    break;
                  }
                }
                if (position == -1) {
                  position = parentTreeNode.getNodeCount();
                }
                parentTreeNode.insert(treeNode, position);
              }
              else
              {
                parentTreeNode.add(treeNode);
              }
              // The parent becomes visible once it has at least one child added.
              parentTreeNode.setVisible(true);
              added++;
              Enumeration keys = entry.viewProperties.keys();
              while (keys.hasMoreElements())
              {
                Object viewKey = keys.nextElement();
                if ((viewKey instanceof String)) {
                  treeNode.setAttribute("view." + viewKey.toString(), entry.viewProperties.get(viewKey));
                }
              }
              // view.UI starts as the configured string, or empty if none. It is parsed as a
              // query, and if that yields a NodeUIFactory the string is replaced by the factory.
              // Any exception during parsing or execution is only traced, and the string stays.
              String uiAttribute = (String)treeNode.getAttribute("view.UI");
              String ui = uiAttribute == null ? "" : uiAttribute;
              treeNode.setAttribute("view.UI", ui);
              try
              {
                Query uiQuery = QueryManager.getInstance().parseQuery(ui, new Class[] { ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext") });
                if (uiQuery != null)
                {
                  NodeUIFactory factory = (NodeUIFactory)propertyContext.execute(uiQuery);
                  if (factory != null) {
                    treeNode.setAttribute("view.UI", factory);
                  }
                }
              }
              catch (Exception e)
              {
                Diagnostic.trace("CustomInspector", "inspect: " + ui + " query is not parsed");
              }
              // Children are built first so the count shows whether a treeTableNodeUI node has
              // anything to show; one with no children is detached from its parent and disposed.
              int childCount = addChildFields(child, treeNode, treeModel);
              Object uiValue = treeNode.getAttribute("view.UI");
              if ((uiValue != null) && (uiValue.toString().equalsIgnoreCase("treeTableNodeUI")))
              {
                treeNode.setAttribute("PropertyMap", this.propertyMap);
                if (childCount == 0)
                {
                  ((ProgramTreeNode)treeNode.getParent()).remove(treeNode);
                  treeNode.dispose();
                }
              }
            }
          }
        }
      }
      index++;
    }
    return added;
  }
  
  /**
   * Selects the node with that name in the built node UI; the returned node is discarded.
   */
  public void inspectByName(String name)
  {
    getNode(name);
  }

  /** Shows the heading as the title of the border around the inspected items. */
  public void setTitle(String title)
  {
    // getComponent creates the panel and may rebuild the UI first; a null title removes the
    // border.
    Component component = getComponent();
    if (component instanceof JComponent)
      ((JComponent)component).setBorder(title == null ? null : BorderFactory.createTitledBorder(title));
  }
  
  /** Settings of one configured inspector item. */
  class EntryNode
  {
    /**
     * The default Integer.MAX_VALUE places the item after siblings with smaller orders; -1 means a
     * plain append.
     */
    public Integer order = new Integer(Integer.MAX_VALUE);
    /**
     * The full property key; nodeId below is its label, which becomes the node's NodeID attribute.
     */
    public String key;
    public Query inspectQuery;
    public Query conditionQuery;
    public Query triggerQuery;
    public Query enabledQuery;
    public Query readonlyQuery;
    public String nodeId;
    public String name;
    public Query multipleQuery;
    public PropertyModel propertyModel;
    /**
     * Filled by the second buildTree pass and copied to view.* node attributes during inspectInto.
     */
    public Hashtable viewProperties = new Hashtable();
  }
}
