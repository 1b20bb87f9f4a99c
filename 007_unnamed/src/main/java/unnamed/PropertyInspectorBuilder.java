/*
 * Builds a configuration-driven property inspector for one selected element when the default
 * configuration turns the feature on. buildInspector calls inspect, which gets a tree of
 * SearchContext nodes for the element's keys and view from a cache or builds it: collectProperties
 * picks the most specific matching configuration entries, createInspectorRoot turns the item keys
 * among them into a DefaultMutableTreeNode tree, and loadDefinitionQueries gathers property
 * definition queries. visitNode and addChildProperties then walk that tree and add property set
 * components and typed properties to the IdeInspector. Per-walk state lives in instance fields
 * that inspect and visitNode set around each walk. The two caches, the IDE context and the
 * listener flag are static and shared by every instance.
 */
package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.HashMapIterator;
import COM.objectspace.jgl.Pair;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryUtil;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.DescriptionComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.ExtendedFileNameEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.ExtendedFolderNameEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.ExtendedStringEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.RwiPropertyMultiValueElementChooserEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingIntegerEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingNumberEditor;
import com.cyrenia.openapi.ide.inspector.util.property.ReadOnlyProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorMultipleStringProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyLocator;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProvider;
import com.cyrenia.openapi.util.propertyMap.PropertyProviderAdapter;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.util.AnyWordFilter;
import com.cyrenia.together.service.config.util.FormatFilter;
import com.cyrenia.together.service.config.util.OneWordFilter;
import com.cyrenia.together.service.config.util.TwoWordsFilter;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.tools.ClassMap;

import java.beans.FeatureDescriptor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class PropertyInspectorBuilder implements IdeInspectorBuilder
{
   /**
    * Maps a key of the form elementKey#...#:viewKey to the tree root built for it; being static,
    * any builder instance reuses trees built by another.
    */
   public static HashMap resultCache = new HashMap();
   /**
    * Holds definition maps under the same keys as resultCache, but only when loadDefinitionQueries
    * returned a non-null map, so a cached tree may have no entry here.
    */
   public static HashMap definitionCache = new HashMap();
   /**
    * Set once the refresh listener has been added to the config core, so buildInspector registers
    * it at most once per class load.
    */
   public static boolean listenerRegistered = false;

   /**
    * The static accessors return shared state directly; the two that take a builder read that
    * builder's own fields.
    */
   public static HashMap getResultCache()
   {
      return resultCache;
   }

   public static HashMap getDefinitionCache()
   {
      return definitionCache;
   }

   public static IdeContext getIdeContext()
   {
      return ideContext;
   }

   /**
    * configSource is assigned only in buildInspector, so this returns null for a builder that has
    * not run it.
    */
   public static RwiInspectorProvider getConfigSource(PropertyInspectorBuilder inspector)
   {
      return inspector.configSource;
   }

   public static RwiElement getElement(PropertyInspectorBuilder inspector)
   {
      return inspector.element;
   }

   /**
    * The element being inspected; inspect replaces it for a walk and puts the earlier value back
    * once visitNode returns.
    */
   public RwiElement element;
   /**
    * Keys the provider derives from element; a null entry becomes a bare '*' word in the config
    * filters, and the keys in order form part of the cache key.
    */
   public String[] elementKeys;
   public RwiInspectorProvider configSource;
   /**
    * The property map and query context used by addChildProperties; inspect always supplies a
    * ProviderPropertyMap, which the choice branch casts to.
    */
   public PropertyMap propertyMap;
   public Context context;
   /**
    * The inspector passed to buildInspector; group components are looked up on it by name and
    * added to it.
    */
   public IdeInspector inspector;
   /**
    * The component that receives leaf properties; addChildProperties replaces it on entering a
    * group node, so each leaf goes to whichever component was set last.
    */
   public IdeInspectorPropertySetComponent propertySetComponent = null;
   public static IdeContext ideContext;
   /**
    * Maps a property path to its SearchContext while createInspectorRoot runs, so buildNodeTree
    * reuses the context made for a parsed item; it is null outside that build.
    */
   public Hashtable nodeTable;
   public PropertyLocator locator;
   /**
    * properties and contextTypes feed applyNodeAttributes and resolvePropertyName;
    * createInspectorRoot sets both and nulls them before returning.
    */
   public IPropertiesRO properties;
   public Class[] contextTypes;

   /**
    * Ensures a node exists for key and for each ancestor, creating parents first by recursion and
    * then linking the node under its parent. A context already in nodeTable is reused; otherwise a
    * new one gets the key as label and the resolved property name as prefix. Either way
    * applyNodeAttributes fills its queries and display name.
    */
   private void buildNodeTree(Hashtable nodes, String key)
   {
      int size = PropertyUtil.wordCount(key);
      // One word or fewer means the root, keyed and prefixed by the empty string; it is created
      // once and never attached to a parent.
      if (size <= 1)
      {
         DefaultMutableTreeNode myNode2 = (DefaultMutableTreeNode)nodes.get("");
         if (myNode2 == null)
         {
            SearchContext myContext2 = (SearchContext)nodeTable.get("");
            if (myContext2 == null)
            {
               myContext2 = new SearchContext();
               myContext2.prefix = "";
               nodeTable.put(myContext2.prefix, myContext2);
            }
            applyNodeAttributes(myContext2.prefix, myContext2);
            nodes.put(myContext2.prefix, new DefaultMutableTreeNode(myContext2));
         }
         return;
      }

      String parentKey;
      // A two-word key such as item.a hangs from the root; longer keys drop their last two words,
      // so item.a.item.b has parent item.a.
      if (size == 2)
         parentKey = "";
      else
         parentKey = PropertyUtil.dotSubstring(key, 0, size - 2);

      // Recursing first puts the parent into nodes before this node is linked to it.
      buildNodeTree(nodes, parentKey);

      DefaultMutableTreeNode myNode = (DefaultMutableTreeNode)nodes.get(key);
      DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)nodes.get(parentKey);

      if (myNode == null)
      {
         SearchContext myContext = (SearchContext)nodeTable.get(key);
         if (myContext == null)
         {
            myContext = new SearchContext();
            myContext.label = key;
            myContext.prefix = resolvePropertyName(key);
            nodeTable.put(key, myContext);
         }
         applyNodeAttributes(key, myContext);
         myNode = new DefaultMutableTreeNode(myContext);
         nodes.put(key, myNode);
      }

      // The index check keeps a node from being attached twice when its path is reached again,
      // either directly or as the ancestor of a later path.
      if ((parentNode != null) && (parentNode.getIndex(myNode) < 0))
         parentNode.add(myNode);
   }

   /**
    * Selects the configuration entries that describe the inspector for the current element keys
    * and view. The filter matches the inspector key words, then node, then one word per element
    * key, then item plus each word of viewKey, and allows extra trailing words. Each match is
    * reduced by dropping the words the filter matched. Full keys that differ only in wildcard
    * positions therefore compete for the same reduced key, and only the most specific one is kept.
    */
   private IPropertiesRO collectProperties(String viewKey)
   {
      ConfigCore configCore = configSource.getConfigCore();

      PropertyLocator myLocator = ConfigAccess.getPropertyLocator(configCore);

      String key = configSource.getInspectorKey();

      int keyLength = PropertyUtil.wordCount(key);

      FormatFilter keyFilter = new FormatFilter();
      for (int index = 0; index < keyLength; index++)
         keyFilter.addWord(new OneWordFilter(PropertyUtil.dotSubstring(key, index, index + 1)));

      keyFilter.addWord(new OneWordFilter("node"));

      // A null element key matches any word; otherwise the word must match either '*' or the key
      // itself.
      for (int index = 0; index < elementKeys.length; index++)
         if (elementKeys[index] != null)
            keyFilter.addWord(new TwoWordsFilter("*", elementKeys[index]));
         else
            keyFilter.addWord(new OneWordFilter("*"));

      if (viewKey != null)
      {
         // Each dot-separated word of the view adds an item, name pair, so view general.advanced
         // requires item.general.item.advanced after the element key words.
         StringTokenizer tok = new StringTokenizer(viewKey, ".");
         while (tok.hasMoreTokens())
         {
            keyFilter.addWord(new OneWordFilter("item"));
            keyFilter.addWord(new OneWordFilter(tok.nextToken()));
         }
      }

      // Extra words let the match take in every setting nested below the selected view.
      keyFilter.setIgnoreExtraWords(true);

      Array propertiesArray = new Array();

      HashMap sortedProperties = new HashMap();

      Array excludeArray = new Array();

      // Only names under the first word of the inspector key are enumerated, and the filter
      // narrows them further.
      for (Enumeration keyEnum = new FilterEnumeration(((ConfigCoreRO)configCore).propertyNames(PropertyUtil.dotSubstring(key, 0, 1)), keyFilter);
           keyEnum.hasMoreElements();)
      {
         String property = (String)keyEnum.nextElement();
         // reducedKey is what remains after the matched words, for example
         // item.general.item.author; it is the name the returned locator exposes.
         String reducedKey = PropertyUtil.dotSubstring(property, keyFilter.getWordCount());
         String link = (String)sortedProperties.get(reducedKey);
         if (link != null)
         {
            String newSortKey = toSortKey(property);
            String oldSortKey = toSortKey(link);
            // When two entries share a reduced key, the one with the higher sort key wins: a.x.b
            // gives 111 and a.*.b gives 101, so the explicit word beats the wildcard. On a tie the
            // entry already stored stays.
            if (newSortKey.compareTo(oldSortKey) <= 0)
            {
               excludeArray.add(property);
               continue;
            }
            else
               excludeArray.add(link);
         }
         else
            propertiesArray.add(reducedKey);
         // Reached for a first entry or a winner; each loser was recorded in excludeArray so that
         // keys nested under it can be dropped below.
         sortedProperties.put(reducedKey, property);
      }

      // A kept entry whose full name continues a losing entry's name with a dot lies below that
      // loser, so its reduced key is collected for removal.
      Array excludeArray2 = new Array();
      for (Enumeration keyEnum = excludeArray.elements(); keyEnum.hasMoreElements();)
      {
         String property = (String)keyEnum.nextElement();
         for (HashMapIterator keyEnumIter = sortedProperties.begin(); !keyEnumIter.atEnd(); keyEnumIter.advance())
         {
            String duplicate = (String)keyEnumIter.value();
            if (duplicate.startsWith(property) && (duplicate.length() > property.length()) &&
                (duplicate.charAt(property.length()) == '.'))
               excludeArray2.add(keyEnumIter.key());
         }
      }

      // drop entries that lie below an overridden property
      for (Enumeration keyEnum = excludeArray2.elements(); keyEnum.hasMoreElements();)
      {
         String nameKey = (String)keyEnum.nextElement();
         sortedProperties.remove(nameKey);

         propertiesArray.remove(nameKey);
      }

      // resolveInspector uses the result both as properties and as a PropertyLocator; it lists the
      // reduced keys in propertiesArray order and is given sortedProperties, which maps each
      // reduced key to its winning full key.
      return new AliasedPropertyLocator(configCore, propertiesArray, myLocator, sortedProperties);
   }

   /**
    * Returns the given inspector untouched unless the default configuration enables the feature.
    * Otherwise it creates a provider, stores the IDE context statically and fills the inspector
    * only when exactly one element is selected; with none or several, the inspector comes back
    * with nothing added.
    */
   public IdeInspector buildInspector(IdeContext ideContext, IdeInspector className)
   {
      // The flag is read from the $default configuration and must be exactly the string true.
      boolean showConfigAllowed =
         ((IPropertiesRO)IdeConfigManagerAccess.getConfigManager().getConfig("$default")).
         getProperty("inspector.support.config","false").equals("true");

      if (!showConfigAllowed)
      {
         return className;
      }
      // A fresh provider is made on every enabled call, replacing any this builder held before.
      configSource = new RwiInspectorProvider();
      PropertyInspectorBuilder.ideContext = ideContext;
      // The listener watches only properties under the inspector key plus a dot, and is registered
      // by whichever builder instance makes the first enabled call.
      if (!listenerRegistered)
      {
         String prefix = configSource.getInspectorKey() + ".";
         InspectorRefreshListener listener = new InspectorRefreshListener();
         ((ConfigCoreRO) configSource.getConfigCore()).addPropertyChangeListener(new PrefixPredicate(prefix), listener);
         listenerRegistered = true;
      }

      RwiElement[] elements = RwiElementsUtil.getRwiElements(PropertyInspectorBuilder.ideContext);

      inspector = className;
      if (elements.length == 1)
      {
         element = elements[0];
         // The empty view key selects the top level of the configured view.
         inspect(element, "");
      }
      return inspector;
   }

   /**
    * Pairs a reduced configuration key with the query parsed from its value; loadDefinitionQueries
    * indexes these by that key.
    */
   private static class PropertyDefinition
   {
      public final String key;
      public final Query query;
      PropertyDefinition(String key, Query query)
      {
         this.key = key;
         this.query = query;
      }
   }

   /**
    * Collects property definition queries for the current element keys. The filter requires the
    * inspector key words, the word property, one word per element key and at least one more word.
    * Each matching value is parsed as a query yielding a PropertyProvider, using the element's
    * context types plus two extra context classes. The result maps the trailing key part to its
    * definition. It is null when nothing parsed, and resolveInspector then stores nothing in
    * definitionCache.
    */
   private HashMap loadDefinitionQueries()
   {
      ConfigCore configCore = configSource.getConfigCore();
      String key = configSource.getInspectorKey();

      int keyLength = PropertyUtil.wordCount(key);

      Class[] myContexts = configSource.getContextTypes(elementKeys);

      myContexts = QueryUtil.addContextType(myContexts, ClassMap.forName("com.cyrenia.together.impl.customObject.objectInspector.query.PropertyDefinitionContext"));

      myContexts = QueryUtil.addContextType(myContexts, ClassMap.forName("com.cyrenia.together.impl.customObject.objectInspector.ObjectInspectorImpl"));

      FormatFilter keyFilter = new FormatFilter();
      for (int index = 0; index < keyLength; index++)
         keyFilter.addWord(new OneWordFilter(PropertyUtil.dotSubstring(key, index, index + 1)));
      keyFilter.addWord(new OneWordFilter("property"));

      for (int index = 0; index < elementKeys.length; index++)
         if (elementKeys[index] != null)
            keyFilter.addWord(new TwoWordsFilter("*", elementKeys[index]));
         else
            keyFilter.addWord(new OneWordFilter("*"));

      keyFilter.addWord(new AnyWordFilter());

      HashMap result = null;
      for (Enumeration keyEnum = new FilterEnumeration(((ConfigCoreRO)configCore).propertyNames(PropertyUtil.dotSubstring(key, 0, 1)), keyFilter);
           keyEnum.hasMoreElements();)
      {
         String propertyKey = (String)keyEnum.nextElement();
         // Drops the inspector key words, the property word and one word per element key; with a
         // two-word inspector key and one element key, the first four words go.
         final String key1 = PropertyUtil.dotSubstring(propertyKey, keyLength + 1 + elementKeys.length);

         final Query query1 = com.cyrenia.together.service.config.util.PropertyUtil.
                              parsePropertyValueAsQuery(configCore, propertyKey, myContexts, PropertyProvider.class, "property definition");
         if (query1 != null)
         {
            PropertyDefinition definition = new PropertyDefinition(key1, query1);
            if (result == null)
               result = new HashMap();
            result.put(definition.key, definition);
         }
      }

      return result;
   }

   /**
    * Reads the optional settings under key (condition, enabled, readonly, multiple, trigger, name,
    * order) and stores the parsed results on ctx. A setting that is present but fails to parse
    * leaves its field as it was. It reads through the properties field, so it must run only while
    * createInspectorRoot has that field set.
    */
   private void applyNodeAttributes(String key, SearchContext ctx)
   {
      String keyPrefix = key;
      // The root has an empty key, so its settings are read from bare names such as condition
      // rather than .condition.
      if (key.length() > 0)
         keyPrefix = key + ".";

      // condition becomes declarationQuery, which addChildProperties hands to the ContextCondition
      // or ElementCondition attached to the property or component.
      if (properties.getProperty(keyPrefix + "condition", null) != null)
      {
         Query tempQuery = com.cyrenia.together.service.config.util.PropertyUtil.
                           parsePropertyValueAsQuery(properties, locator, keyPrefix + "condition", contextTypes, Boolean.class, "Boolean query");
         if (tempQuery != null)
            ctx.declarationQuery = tempQuery;
      }

      // enabled becomes overrideQuery; when it evaluates to false, boolean and string fields are
      // shown read-only.
      if (properties.getProperty(keyPrefix + "enabled", null) != null)
      {
         Query tempQuery = com.cyrenia.together.service.config.util.PropertyUtil.
                           parsePropertyValueAsQuery(properties, locator, keyPrefix + "enabled", contextTypes, Boolean.class, "Boolean query");
         if (tempQuery != null)
            ctx.overrideQuery = tempQuery;
      }

      if (properties.getProperty(keyPrefix + "readonly", null) != null)
      {
         Query tempQuery = com.cyrenia.together.service.config.util.PropertyUtil.
                           parsePropertyValueAsQuery(properties, locator, keyPrefix + "readonly", contextTypes, Boolean.class, "Boolean query");
         if (tempQuery != null)
            ctx.implementorQuery = tempQuery;
      }

      // multiple becomes scopeQuery, which picks multi-value string properties and sets the scope
      // flag of element lists.
      if (properties.getProperty(keyPrefix + "multiple", null) != null)
      {
         Query tempQuery = com.cyrenia.together.service.config.util.PropertyUtil.
                           parsePropertyValueAsQuery(properties, locator, keyPrefix + "multiple", contextTypes, Boolean.class, "Boolean query");
         if (tempQuery != null)
            ctx.scopeQuery = tempQuery;
      }

      if (properties.getProperty(keyPrefix + "trigger", null) != null)
      {
         // Unlike the Boolean settings above, the trigger query is parsed with a null result type.
         Class contextType = null;

         Query tempQuery = com.cyrenia.together.service.config.util.PropertyUtil.
                           parsePropertyValueAsQuery(properties, locator, keyPrefix + "trigger", contextTypes, contextType, "Void query");
         if (tempQuery != null)
            ctx.usageQuery = tempQuery;
      }

      String temp = com.cyrenia.together.service.config.util.PropertyUtil.getString(properties.getProperty(keyPrefix + "name", null),
                                                                           null);
      // The display name is the name setting if present, else the prefix with one leading $
      // removed, so a prefix of $hyperLink shows as hyperLink.
      if (temp != null)
         ctx.suffix = temp;
      else if ((ctx.prefix != null) && (ctx.prefix.startsWith("$")))
         ctx.suffix = ctx.prefix.substring(1);
      else
         ctx.suffix = ctx.prefix;
      // order is stored only when it parses as an integer; other text is ignored and priority
      // keeps its previous value.
      temp = com.cyrenia.together.service.config.util.PropertyUtil.getString(properties.getProperty(keyPrefix + "order", null),
                                                                          null);
      if (temp != null)
      {
         try
         {
            ctx.priority = new Integer(temp);
         }
         catch (NumberFormatException ex) {}
      }

   }

   /**
    * Returns the propertyName setting under key when one exists, otherwise the key's last word;
    * for item.general.item.author that is author. Like applyNodeAttributes it reads the properties
    * field, so it runs only during tree building.
    */
   private String resolvePropertyName(String key)
   {
      String resolvedName = properties.getProperty(key + ".propertyName", null);
      if (resolvedName != null)
         return resolvedName;

      int keyLength = PropertyUtil.wordCount(key);
      return PropertyUtil.dotSubstring(key, keyLength - 1, keyLength);
   }

   // each word becomes "0" for a wildcard and "1" otherwise, so more specific keys compare higher
   private static String toSortKey(String input)
   {
      StringBuffer result = new StringBuffer();
      StringTokenizer tokens = new StringTokenizer(input, ".");
      while (tokens.hasMoreTokens())
      {
         String word = tokens.nextToken();
         result.append(word.equalsIgnoreCase("*") ? "0" : "1");
      }
      return result.toString();
   }

   /**
    * Sets properties and context as the active map and query context, then adds the children of a
    * SearchContext node whose UI view setting is absent, tabbedPaneNodeUI or treeTableNodeUI,
    * compared ignoring case. Any other UI value returns at once without adding anything.
    */
   private void visitNode(Object node, PropertyMap properties, Context context)
   {
      PropertyMap oldPropertyMap = propertyMap;
      Context oldContext = this.context;
      propertyMap = properties;
      this.context = context;
      if ((node != null) && node instanceof DefaultMutableTreeNode)
      {
         DefaultMutableTreeNode myNode = (DefaultMutableTreeNode)node;
         if (myNode != null)
         {
            Object nodeData = myNode.getUserObject();
            if ((nodeData != null) && nodeData instanceof SearchContext)
            {
               SearchContext myContext = (SearchContext)nodeData;
               String elementUI = (String)myContext.properties.get("UI");
               if (("tabbedPaneNodeUI".equalsIgnoreCase(elementUI)) || (elementUI == null) || ("treeTableNodeUI".equalsIgnoreCase(elementUI)))
                  addChildProperties(myNode);
               else
               {
                  return;
               }

            }
         }
      }

      // Puts back the map and context from before the visit, so a nested inspect leaves the outer
      // walk's values in place.
      propertyMap = oldPropertyMap;
      this.context = oldContext;
   }

   /**
    * Walks the configured tree for element and view node, adding to the shared inspector. It sets
    * the element and its keys, gets the tree and definitions, builds a context and a
    * ProviderPropertyMap over the provider's own map, and visits the root.
    */
   public void inspect(Object element, String node)
   {
      RwiElement oldElement = this.element;
      this.element = (RwiElement)element;
      String []oldElementKeys = elementKeys;
      elementKeys = configSource.getElementKeys(this.element);

      Pair pair = resolveInspector(node);
      // No tree could be built for this element and view, so nothing is added.
      if (pair == null)
         return;

      Object node1 = pair.first;

      HashMap chooserNode = (HashMap)pair.second;

      Context ctx = configSource.createContext(this.element);

      // The resolver is given the context, the definition map, which may be null, and this
      // builder.
      PropertyProviderResolver resolver = new PropertyProviderResolver(ctx, chooserNode, this);

      PropertyMap map =
         new ProviderPropertyMap(configSource.createPropertyMap(this.element), resolver);

      visitNode(node1, map, ctx);

      // Restoring the element and its keys lets inspect be called again while an outer walk is
      // still in progress.
      this.element = oldElement;
      elementKeys = oldElementKeys;
   }

   /**
    * Returns the tree root and the definition map for the current element keys and viewKey,
    * building and caching both on first use.
    */
   private Pair resolveInspector(String viewKey)
   {
      Class[] contexts = configSource.getContextTypes(elementKeys);
      StringBuffer buffer = new StringBuffer();
      // Each element key, with null appended as the text null, is followed by #, then a colon and
      // the view; keys {class, null} with an empty view give class#null#:.
      for (int index = 0; index < elementKeys.length; index++)
      {
         buffer.append(elementKeys[index]);
         buffer.append("#");
      }
      buffer.append(":");
      buffer.append(viewKey);
      String cacheKey = buffer.toString();

      Object node = resultCache.get(cacheKey);
      HashMap chooserNode = null;
      if (node == null)
      {
         // collectProperties returns a locator that also serves as the properties source, hence
         // the cast on the next line.
         IPropertiesRO properties = collectProperties(viewKey);
         PropertyLocator locator = (PropertyLocator)properties;
         node = createInspectorRoot(properties, locator, contexts);
         // A failed build is not cached, so the next call with the same key tries again.
         if (node == null)
            return null;

         resultCache.put(cacheKey, node);
         chooserNode =
            loadDefinitionQueries();
         if (chooserNode != null)
         {
            definitionCache.put(cacheKey, chooserNode);
         }
      }
      else
      {
         // On a cache hit the definition map may be null, since only non-null maps were stored.
         chooserNode =
            (HashMap)definitionCache.get(cacheKey);
      }

      Pair pair = new Pair(node, chooserNode);

      return pair;
   }

   /**
    * Turns the collected settings into a tree and returns its root, or null when no item key
    * parsed into a view query. Keys made of item name pairs whose value parses as an
    * InspectorPropertyView query become SearchContext entries. buildNodeTree then links each entry
    * with its ancestors, and keys ending in view plus an attribute set display attributes on the
    * matching nodes. The fields set for the helper methods are cleared before it returns.
    */
   private Object createInspectorRoot(IPropertiesRO properties,
                                         PropertyLocator locator, Class[] contexts)
   {
      Array pathBuffer = new Array();

      nodeTable = new Hashtable();
      this.properties = properties;

      // The added context class lets conditions and view queries refer to it as well as to the
      // element's own context types.
      this.contextTypes = QueryUtil.addContextType(contexts, ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext"));
      FormatFilter propertyFilter = new FormatFilter();
      propertyFilter.startLoopPart();
      propertyFilter.addWord(new OneWordFilter("item"));
      propertyFilter.addWord(new AnyWordFilter());
      for (Enumeration keyEnum = new FilterEnumeration(properties.propertyNames(), propertyFilter); keyEnum.hasMoreElements();)
      {
         String propertyKey1 = (String)keyEnum.nextElement();
         if (propertyKey1 == null)
            continue;

         if (properties.getProperty(propertyKey1, null) == null)
            continue;
         Query tempQuery = com.cyrenia.together.service.config.util.PropertyUtil.
                           parsePropertyValueAsQuery(properties, locator, propertyKey1, this.contextTypes,
                                                     ClassMap.forName("com.cyrenia.component.inspector.InspectorPropertyView"),
                                                     "InspectorPropertyView");
         // Only keys whose value parsed become nodes; their context, with findQuery set, goes into
         // nodeTable so that buildNodeTree reuses it.
         if (tempQuery != null)
         {
            SearchContext ctx = new SearchContext();
            ctx.label = propertyKey1;
            ctx.findQuery = tempQuery;
            ctx.prefix = resolvePropertyName(propertyKey1);
            nodeTable.put(propertyKey1, ctx);
            pathBuffer.add(propertyKey1);
         }
      }

      Hashtable nodes = new Hashtable();
      // Ancestors with no parsed value of their own get bare contexts without findQuery, which
      // addChildProperties treats as groups.
      for (Enumeration pathEnum = pathBuffer.elements(); pathEnum.hasMoreElements();)
      {
         String path = (String)pathEnum.nextElement();
         buildNodeTree(nodes, path);
      }

      FormatFilter node = new FormatFilter();
      node.startLoopPart();
      node.addWord(new OneWordFilter("item"));
      node.addWord(new AnyWordFilter());
      node.endLoopPart();
      node.addWord(new OneWordFilter("view"));
      node.setIgnoreExtraWords(true);
      for (Enumeration keyEnum = new FilterEnumeration(properties.propertyNames(), node); keyEnum.hasMoreElements();)
      {
         String tokenStr = (String)keyEnum.nextElement();
         StringTokenizer token = new StringTokenizer(tokenStr, ".");
         // count the "item.<name>" words that precede "view"
         int index = 0;
         while (true)
         {
            if (!token.hasMoreTokens())
               break;

            if (token.nextToken().equals("view"))
               break;
            token.nextToken();
            index += 2;
         }
         // For item.general.view.UI the loop stops at view with index 2, so path is item.general
         // and attribute is UI; view.UI alone gives the root path.
         String path = PropertyUtil.dotSubstring(tokenStr, 0, index);
         String attribute = PropertyUtil.dotSubstring(tokenStr, index + 1);

         String value = com.cyrenia.together.service.config.util.PropertyUtil.getString(properties.getProperty(tokenStr, null),
                        null);
         DefaultMutableTreeNode nodeTemp = (DefaultMutableTreeNode)nodes.get(path);
         // Attributes for a path that has no node are dropped.
         if (nodeTemp != null)
            ((SearchContext)nodeTemp.getUserObject()).properties.put(attribute, value);

      }

      // This scratch state belongs to this build only; clearing it leaves no settings held by the
      // builder between builds.
      nodeTable.clear();
      nodeTable = null;
      pathBuffer.clear();
      pathBuffer = null;
      this.contextTypes = null;
      this.properties = null;

      // The root exists once at least one path was added, since every path builds its ancestors
      // down to the root; with no paths this is null.
      return nodes.get("");
   }

   /**
    * Adds one inspector entry per child of parentNode, in child order. A child whose findQuery is
    * set and is not a GroupFieldQuery is a field: the query's type picks the property class and
    * editor, and unsupported types are skipped. Any other child is a group: it gets or creates a
    * property set component named by its suffix, and the method recurses into it.
    */
   private void addChildProperties(DefaultMutableTreeNode parentNode)
   {
      for (int index = 0; index < parentNode.getChildCount(); index++)
      {
         DefaultMutableTreeNode child = (DefaultMutableTreeNode)parentNode.getChildAt(index);
         if (child == null)
            continue;
         Object obj = child.getUserObject();
         if ((obj == null) || !(obj instanceof SearchContext))
            continue;

         SearchContext attribute = (SearchContext)obj;
         if ((attribute.findQuery != null) && !(attribute.findQuery instanceof GroupFieldQuery))
         {
            IdeInspectorProperty property;
            if (attribute.findQuery instanceof BooleanFieldQuery)
            {
               // A missing enabled query means editable; a false one shows the first value from
               // the property map as read-only, or null when the map has none for this prefix.
               if ((attribute.overrideQuery == null) ||
                   ((Boolean)attribute.overrideQuery.execute(context)).booleanValue())
                  property = new RwiInspectorBooleanProperty(element, attribute.prefix);
               else
               {
                  Enumeration enum1 = new PropertyProviderAdapter(propertyMap, attribute.prefix).properties();
                  String value = null;
                  if (enum1.hasMoreElements())
                     value = (String)((Property)enum1.nextElement()).getValue();

                  property = new ReadOnlyProperty(value, Boolean.class);
               }
            }
            else if (attribute.findQuery instanceof StringFieldMacro)
            {
               // Editing requires the element to report the property as writable and the enabled
               // query, if any, to be true.
               if (((RwiPropertyMap)element).isPropertyWritable(attribute.prefix) &&
                   ((attribute.overrideQuery == null) ||
                    ((Boolean)attribute.overrideQuery.execute(context)).booleanValue()))
               {
                  if ((attribute.scopeQuery != null) &&
                       ((Boolean)attribute.scopeQuery.execute(context)).booleanValue())
                  {
                     property = new RwiInspectorMultipleStringProperty(element, attribute.prefix);
                  }
                  else
                     property = new RwiInspectorStringProperty(element, attribute.prefix);
               }
               else
               {
                  Enumeration enum1 = new PropertyProviderAdapter(propertyMap, attribute.prefix).properties();
                  String value = null;
                  if (enum1.hasMoreElements())
                     value = (String)((Property)enum1.nextElement()).getValue();

                  property = new ReadOnlyProperty(value, String.class);
               }
            }
            else if (attribute.findQuery instanceof ChooserPropertyType)
            {
               Query choiceProvider;
               choiceProvider = ((ChooserPropertyType)attribute.findQuery).getConditionQuery();
               Query elementProperty = ((ChooserPropertyType)attribute.findQuery).getTypeQuery();
               // Both queries come from getTypeQuery, so the two branches below test the same
               // query; a missing or false condition skips the child.
               Query propertyRef = ((ChooserPropertyType)attribute.findQuery).getTypeQuery();
               if ((choiceProvider != null) &&
                ((Boolean)choiceProvider.execute(context)).
                booleanValue())
               {
                if (elementProperty instanceof OperationFieldQuery)
                {
                    property = new RwiInspectorStringProperty(element, attribute.prefix);
                    property.setPropertyEditor(new ElementChooserEditor(element, 16));
                }
                else if (propertyRef instanceof StringFieldMacro)
                {
                  property = new RwiInspectorStringProperty(element, attribute.prefix);
                }
                else
                    continue;
               }
               else
                  continue;

            }
            else if (attribute.findQuery instanceof ExtendedStringFieldQuery)
            {
               property = new RwiInspectorStringProperty(element, attribute.prefix);
               property.setPropertyEditor(new ExtendedStringEditor());
            }
            else if (attribute.findQuery instanceof ElementListFieldQuery)
            {
               // A tree filter is built only when the list query defines one; otherwise
               // TreeFilterCondition receives null.
               Query queryTree = ((ElementListFieldQuery)attribute.findQuery).getTreeFilterQuery();
               QueryTreeFilter filter = null;
               if (queryTree != null)
                  filter = new QueryTreeFilter(queryTree, context);

               // Unless the multiple query is true, the property is marked with value FALSE and
               // the editor gets a constant false scope condition.
               boolean scope = false;
               if ((attribute.scopeQuery != null) &&
                   ((Boolean)attribute.scopeQuery.execute(context)).booleanValue())
                  scope = true;

               property = new RwiInspectorMultipleStringProperty(element, attribute.prefix);
               if (!scope)
                  ((FeatureDescriptor)property).setValue("value", Boolean.FALSE);

               final QueryTreeFilter filterCopy = filter;
               Query conditionQuery = ((ElementListFieldQuery)attribute.findQuery).getConditionQuery();
               Query editableQuery = ((ElementListFieldQuery)attribute.findQuery).getEditableQuery();
               boolean editable;
               // A missing editable query leaves the list editable.
               if (editableQuery == null)
                  editable = true;
               else
                  editable = ((Boolean)editableQuery.execute(context)).booleanValue();
               Query titleQuery = ((ElementListFieldQuery)attribute.findQuery).getTitleQuery();

               property.setPropertyEditor(
                  new RwiPropertyMultiValueElementChooserEditor(
                     element, attribute.prefix,
                     new TreeFilterCondition(filterCopy),
                     new QueryCondition(conditionQuery, context),
                     editable,
                     new ConstantCondition(scope),
                     new SelectionTitleOperation(context, titleQuery)));
            }
            else if (attribute.findQuery instanceof IntFieldQuery)
            {
               property = new RwiInspectorStringProperty(element, attribute.prefix);
               property.setPropertyEditor(new SwingIntegerEditor());
            }
            else if (attribute.findQuery instanceof FloatFieldQuery)
            {
               property = new RwiInspectorStringProperty(element, attribute.prefix);
               property.setPropertyEditor(new SwingNumberEditor());
            }
            else if (attribute.findQuery instanceof FileNameFieldQuery)
            {
               property = new RwiInspectorStringProperty(element, attribute.prefix);
               property.setPropertyEditor(new ExtendedFileNameEditor());
            }
            else if (attribute.findQuery instanceof FolderNameFieldQuery)
            {
               property = new RwiInspectorStringProperty(element, attribute.prefix);
               property.setPropertyEditor(new ExtendedFolderNameEditor());
            }
            else if (attribute.findQuery instanceof TypeFieldQuery)
            {
               // Type fields show the query's values in a combo box that also accepts typed text.
               String[] values = ((TypeFieldQuery)attribute.findQuery).getValues(context);
               property = new RwiInspectorStringProperty(element, attribute.prefix);
               SwingComboBoxEditor editor =
                  new SwingComboBoxEditor(new DefaultComboBoxModel(values), null, null);
               editor.setValueEditable(true);
               property.setPropertyEditor(editor);
            }
            else if (attribute.findQuery instanceof ChoiceFieldQuery)
            {
               String[] values = ((ChoiceFieldQuery)attribute.findQuery).getValues(context);
               String[] icons = ((ChoiceFieldQuery)attribute.findQuery).getIconNames(context);

               // icon names become resource paths with forward slashes
               for (int i = 0; icons != null && i < icons.length; i++)
               {
                  StringBuffer path = new StringBuffer(icons[i]);
                  for (int j = 0; j < path.length(); j++)
                  {
                     if (path.charAt(j) == '\\')
                        path.setCharAt(j, '/');
                  }

                  // The slash is added after the swap, so img\a.gif becomes /img/a.gif.
                  path.insert(0, '/');
                  String newPath = path.toString();

                  icons[i] = newPath;
               }

               String[] labels = ((ChoiceFieldQuery)attribute.findQuery).getNames(context);

               // The cast relies on inspect always supplying a ProviderPropertyMap; a
               // ChoiceProvider for this prefix takes precedence over the default-value handling
               // below.
               if (((ProviderPropertyMap)propertyMap).getProvider(attribute.prefix) instanceof ChoiceProvider)
               {
                  property = new ChoiceInspectorProperty(element, propertyMap, attribute.prefix);
               }
               else
               {
                  int defaultIndex;
                  // The first value that is null while its label is not takes the lowercased label
                  // and marks the default; if none qualifies, defaultIndex ends at values.length,
                  // or 0 when values is null. Example: values {a, null} with labels {A, None}
                  // become {a, none} and defaultIndex is 1. labels must be at least as long as
                  // values.
                  for (defaultIndex = 0; (values != null) && (defaultIndex < values.length); defaultIndex++)
                     if ((values[defaultIndex] == null) && (labels[defaultIndex] != null))
                     {
                        values[defaultIndex] = labels[defaultIndex].toLowerCase();
                        break;
                     }

                  property = new DefaultValueStringProperty(defaultIndex, labels, values, element, attribute.prefix);

               }

               SwingComboBoxEditor editor = new SwingComboBoxEditor(new DefaultComboBoxModel(values), labels, icons);
               if (((ChoiceFieldQuery)attribute.findQuery).isComboBox())
                  editor.setValueEditable(true);
               property.setPropertyEditor(editor);
            }
            else
               continue;

            ((FeatureDescriptor)property).setName(attribute.suffix);
            // The property carries the node's display name and is added with a ContextCondition
            // over its declarationQuery and the current context.
            propertySetComponent.addProperty(
               property,
               new ContextCondition(attribute.declarationQuery, context));
         }
         else
         {
            String elementUI = (String)attribute.properties.get("UI");
            IdeInspectorPropertySetComponent previousComponent = propertySetComponent;
            // An existing component with this name is reused as it is: no UI service is set and it
            // is not added to the inspector again, though its children are still added.
            propertySetComponent = (IdeInspectorPropertySetComponent)inspector.findComponent(attribute.suffix);
            if (propertySetComponent == null)
            {
               propertySetComponent = new IdeInspectorPropertySetComponent(ideContext);
               ((FeatureDescriptor)propertySetComponent).setName(attribute.suffix);

               if ("treeTableNodeUI".equalsIgnoreCase(elementUI))
               {
                  ((IdeInspectorComponent)propertySetComponent).setService(UIComponentService.class, new PropertyTableComponentUI(propertySetComponent));
               }
               else if ("hyperLinkNavigatorNodeUI".equalsIgnoreCase(elementUI))
               {
                  ((IdeInspectorComponent)propertySetComponent).setService(UIComponentService.class, new HyperLinkService(propertySetComponent));
                  RwiInspectorMultipleStringProperty hyperLinkProp =
                     new RwiInspectorMultipleStringProperty(element, "$hyperLink");
                  ((FeatureDescriptor)hyperLinkProp).setValue("rwiElement", element);
                  propertySetComponent.addProperty(hyperLinkProp, null);

                  RwiInspectorMultipleStringProperty urlProp = new RwiInspectorMultipleStringProperty(element, "url");
                  propertySetComponent.addProperty(urlProp, null);
               }
               else if ("SinglePropertyNodeUI".equalsIgnoreCase(elementUI))
               {

                  // The description takes its property name from the first child, so such a node
                  // needs at least one child; its children are not added as separate properties
                  // afterwards.
                  SearchContext stempQuery =
                     (SearchContext)((DefaultMutableTreeNode)child.getChildAt(0)).getUserObject();
                  DescriptionComponent dc = new DescriptionComponent(element, attribute.suffix, stempQuery.prefix);
                  ((IdeInspectorComponent)propertySetComponent).setService(
                     UIComponentService.class,
                     dc);
                  dc.update();
               }
               else if ("componentNodeUI".equalsIgnoreCase(elementUI))
               {
                  ((IdeInspectorComponent)propertySetComponent).setService(
                     UIComponentService.class,
                     new PropertyTableComponentUI(propertySetComponent));
                  new PropertyProviderAdapter(propertyMap, attribute.prefix).properties();
               }
               else
               {
                  // An unrecognized UI restores the previous component and skips the whole
                  // subtree.
                  propertySetComponent = previousComponent;
                  continue;
               }
               // The new component is added with an ElementCondition over its declarationQuery and
               // the provider.
               inspector.addComponent(
                  propertySetComponent,
                  new ElementCondition(attribute.declarationQuery, configSource));

            }

            // The recursion adds this group's children to the component set above.
            if (!"SinglePropertyNodeUI".equalsIgnoreCase(elementUI))
               addChildProperties(child);
         }
      }
   }
}
