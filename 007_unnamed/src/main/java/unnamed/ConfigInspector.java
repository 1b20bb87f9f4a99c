/*
 * Shows a property-tree editor for one target at a time, inside a panel with an Apply button.
 * inspect2 flushes pending edits, then bind resolves a tree model and property rules for the
 * target's config types, wraps the target's element in a ProviderPropertyMap, and loads both into
 * the main view. resolve caches models and rules in two static maps shared by every instance, and
 * a config listener clears both when a matching property changes. apply hands changed bindings to
 * ApplyChangesCommand on the TaskScheduler and later re-inspects the same target through
 * invokeLater.
 */
package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.HashMapIterator;
import COM.objectspace.jgl.Pair;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryUtil;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyLocator;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.util.AnyWordFilter;
import com.cyrenia.together.service.config.util.FormatFilter;
import com.cyrenia.together.service.config.util.OneWordFilter;
import com.cyrenia.together.service.config.util.TwoWordsFilter;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.impl.configCore.LocalDiagnostic;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.tools.ClassMap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ConfigInspector implements SettingsComponent
{
  /**
   * Static, so shared by every inspector: maps a resolve key to the tree model the view built.
   * Entries last until any inspector's config listener clears the whole map.
   */
  public static HashMap resultCache = new HashMap();
  /**
   * Uses the same keys as resultCache, mapping each to a property-name-to-PropertyRule map. A key
   * is stored only when rules were found, so a null lookup means no rules.
   */
  public static HashMap queryCache = new HashMap();

  static {
      // instantiated only for its registration side effects
      new InspectorQueryRegistrar();
  }

  public ComponentContext host = null;
  public CustomInspectorContract view;
  public Object inspected = null;
  public JPanel panel;
  /**
   * Holds one ProviderPropertyMap per bound view, index-aligned with views. bind fills both lists
   * and clearViews empties both.
   */
  public Array bindings = new Array();
  public Array views = new Array();
  /**
   * Modification stamp of the inspected target, taken when inspect2 binds it.
   */
  public long modStamp;
  /**
   * Set by inspect2 and cleared only when apply hands edits off. The deferred re-inspect in apply
   * runs only while it is false.
   */
  public boolean inspecting;
  public JButton applyButton = new JButton("Apply");
  public ActionListener applyListener;
  public PropertyChangeListener configListener;
  /**
   * Loaded lazily on the first buildQueryMap call, then reused by later calls.
   */
  public static Class propertyProviderClass;

  public ConfigInspector(ComponentContext context)
  {
      host = context;
     // Main view, created with a null argument. Its component fills the panel centre and is reused
     // across inspections; clearViews never disposes it.
     view = InspectorFactoryHolder.getInspectorFactory().create(null);

    panel = new JPanel();
    // Stays hidden until inspect2 first binds a non-null target.
    panel.setVisible(false);
    panel.setLayout(new BorderLayout());

    ImageIcon icon = new ImageIcon(ResourceLocator.getInstance().getResource("", "HyperlinkTab/tb-hypr-apply.gif", null));

     applyButton.setIcon(icon);
     panel.add(applyButton, "North");
    panel.add(view.getComponent(), "Center");

      applyListener = new ActionListener()
          {
              public void actionPerformed(ActionEvent event)
              {
                  apply();
            }
        };
    applyButton.addActionListener(applyListener);

    String str = host.getConfigKey() + ".";
      // The caches are static, so a matching change clears them for every inspector, not only this
      // one.
      configListener = new CacheResetListener();
      ((ConfigCoreRO)host.getConfig()).addPropertyChangeListener(new PrefixPredicate(str), configListener);
  }

    public static HashMap getResultCache() {
        return resultCache;
    }

    public static HashMap getQueryCache() {
        return queryCache;
    }

    /**
     * These static accessors are used by the deferred runnable in apply and, for getHost, by
     * InspectorPropertyProvider.
     */
    public static ComponentContext getHost(ConfigInspector inspector) {
        return inspector.host;
    }

    public static boolean isInspecting(ConfigInspector inspector) {
        return inspector.inspecting;
    }

    public static CustomInspectorContract getView(ConfigInspector inspector) {
        return inspector.view;
    }

    public static Object getInspected(ConfigInspector inspector) {
        return inspector.inspected;
    }

    /**
     * With a target but no binding holding active properties, returns at once and schedules
     * nothing. Otherwise it flushes a copy of the bindings through ApplyChangesCommand after
     * clearing the views. Then, and also when there is no target, it schedules a re-inspect that
     * rebinds the current target, or null if none is left or the host reports it deleted.
     */
    public void apply()
  {
    if (inspected != null) {
      // Used as a flag: set to 1 at the first binding that has active properties.
      int i = 0;
      for (int index = 0; index < bindings.size(); index++) {
        ProviderPropertyMap binding = (ProviderPropertyMap)bindings.at(index);
        if (binding.hasActiveProperties()) {
          i = 1;
          break;
        }
      }

      if (i == 0) {
        return;
      }
      // The clone is taken before clearViews clears bindings, and the command gets the clone.
      Array changes = (Array)bindings.clone();
      clearViews();
      // Clearing this lets the deferred runnable below rebind the target after the flush.
      inspecting = false;
      TaskScheduler.getInstance().execute(new ApplyChangesCommand(changes));
    }

    TaskScheduler.getInstance().invokeLater(new Runnable()
    {
      public void run() {
        // Skips while another inspection is under way, and after dispose, which sets view to null.
        if ((!ConfigInspector.isInspecting(ConfigInspector.this)) && (ConfigInspector.getView(ConfigInspector.this) != null)) {
          if ((ConfigInspector.getInspected(ConfigInspector.this) != null) && (!ConfigInspector.getHost(ConfigInspector.this).isDeleted(ConfigInspector.getInspected(ConfigInspector.this))))
          {
            inspect2(ConfigInspector.getInspected(ConfigInspector.this));
          }
          else {
            inspect2(null);
          }
        }
      }
    });
  }

  /**
   * Builds the property set for one target. A key must match the config key's words, then "node",
   * then one filter word per config type (a TwoWordsFilter of "*" and the type, or "*" for a null
   * type), then "item" and one word for each dotted part of itemPath. Each key is then known by
   * its short name, the words after those matched. For each short name only the most specific key
   * is kept.
   */
  private IPropertiesRO buildPropertyView(String[] configTypes, String itemPath)
  {
    ConfigCore config = host.getConfig();
    PropertyLocator locator = ConfigAccess.getPropertyLocator(config);
    String str = host.getConfigKey();

    // Each dotted word of the config key becomes a literal word of the filter.
    int tokenCount = PropertyUtil.wordCount(str);

    FormatFilter filter = new FormatFilter();
    for (int i = 0; i < tokenCount; i++)
    {
      filter.addWord(new OneWordFilter(PropertyUtil.dotSubstring(str, i, i + 1)));
    }
    filter.addWord(new OneWordFilter("node"));

    for (int i = 0; i < configTypes.length; i++)
    {
      if (configTypes[i] != null)
      {
        filter.addWord(new TwoWordsFilter("*", configTypes[i]));
      }
      else {
        filter.addWord(new OneWordFilter("*"));
      }
    }

    if (itemPath != null)
    {
      StringTokenizer tokenizer = new StringTokenizer(itemPath, ".");

      while (tokenizer.hasMoreTokens())
      {
        filter.addWord(new OneWordFilter("item"));
        filter.addWord(new OneWordFilter(tokenizer.nextToken()));
      }
    }

    // Keys with words beyond the pattern still match, and those extra words form the short name.
    filter.setIgnoreExtraWords(true);

    Array names = new Array();
    HashMap aliases = new HashMap();

    Array superseded = new Array();

    // per short name keep the most specific full key; less specific ones are superseded
    for (Enumeration keys = new FilterEnumeration(
      ((ConfigCoreRO)config).propertyNames(PropertyUtil.dotSubstring(str, 0, 1)), filter);
      keys.hasMoreElements(); )
    {
      // Keys come from the config's names under the config key's first word, then pass through the
      // filter.
      String fullKey = (String)keys.nextElement();
      String shortName = PropertyUtil.dotSubstring(fullKey, filter.getWordCount());
      String previousKey = (String)aliases.get(shortName);

      if (previousKey != null)
      {
        // wordMask ranks specificity, with literal words beating "*". For example, "a.*.c" gives
        // "101" and "a.b.c" gives "111", so "a.b.c" wins. On a tie the earlier key stays.
        if (wordMask(fullKey).compareTo(wordMask(previousKey)) <= 0)
        {
          superseded.add(fullKey); continue;
        }

        superseded.add(previousKey);
      }
      else {
        // Only a name's first sighting adds it to names, so each short name appears once, in
        // first-seen order.
        names.add(shortName);
      }aliases.put(shortName, fullKey);
    }

    Array shadowed = new Array();

    // drop names whose key lies below a superseded key
    for (Enumeration supersededKeys = superseded.elements(); supersededKeys.hasMoreElements(); )
    {
      String supersededKey = (String)supersededKeys.nextElement();

      for (HashMapIterator iterator = aliases.begin(); !iterator.atEnd(); iterator.advance())
      {
        String fullKey = (String)iterator.value();

        // Matches only where the key continues the superseded key at a dot. For example,
        // superseded "a.*.c" covers "a.*.c.d" but not "a.*.cd".
        if ((!fullKey.startsWith(supersededKey)) || (fullKey.length() <= supersededKey.length()) || 
          (fullKey.charAt(supersededKey.length()) != '.'))
          continue;
        // Records the short name whose winning key lies below a superseded key.
        shadowed.add(iterator.key());
      }
    }

    for (Enumeration shadowedNames = shadowed.elements(); shadowedNames.hasMoreElements(); )
    {
      String shortName = (String)shadowedNames.nextElement();

      aliases.remove(shortName);
      names.remove(shortName);
    }

    // Names keep first-seen order, and aliases map each name to its winning full key.
    return new FilteredProperties(config, names, locator, aliases);
  }

  /**
   * Collects property-definition queries from keys that match the config key's words, then
   * "property", then one word per config type, then any one word. Each value is parsed as a query
   * over the host's context types, plus the property-definition context and this class. The rest
   * of the key after the config key, "property" and the type words becomes the property name.
   */
  private HashMap buildQueryMap(String[] configTypes)
  {
    ConfigCore config = host.getConfig();

    String str = host.getConfigKey();

    int i = PropertyUtil.wordCount(str);

    Class[] contextTypes = host.getContextTypes(configTypes);

    contextTypes = QueryUtil.addContextType(contextTypes, ClassMap.forName("com.cyrenia.together.impl.customObject.objectInspector.query.PropertyDefinitionContext"));

    contextTypes = QueryUtil.addContextType(contextTypes, getClass());

    FormatFilter filter = new FormatFilter();

    for (int j = 0; j < i; j++)
    {
      filter.addWord(new OneWordFilter(PropertyUtil.dotSubstring(str, j, j + 1)));
    }
    filter.addWord(new OneWordFilter("property"));

    for (int j = 0; j < configTypes.length; j++)
    {
      if (configTypes[j] != null)
      {
        filter.addWord(new TwoWordsFilter("*", configTypes[j]));
      }
      else {
        filter.addWord(new OneWordFilter("*"));
      }
    }
    filter.addWord(new AnyWordFilter());

    // Stays null unless at least one value parses, so callers must handle null.
    HashMap queries = null;

    for (Enumeration keys = new FilterEnumeration(
      ((ConfigCoreRO)config).propertyNames(PropertyUtil.dotSubstring(str, 0, 1)), filter);
      keys.hasMoreElements(); )
    {
      String fullKey = (String)keys.nextElement();
      String propertyName = PropertyUtil.dotSubstring(fullKey, i + 1 + configTypes.length);

      // The PropertyProvider class is stored in the static field on first use and passed to the
      // parser with the "property definition" label.
      Query query = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(config, fullKey, contextTypes, 


        (propertyProviderClass != null) ? propertyProviderClass : (propertyProviderClass = classForName("com.cyrenia.openapi.util.propertyMap.PropertyProvider")), 
        "property definition");

      if (query != null)
      {
        PropertyRule rule = new PropertyRule(propertyName, query);
        if (queries == null) {
          queries = new HashMap();
        }
        // Keyed by property name, so a later key with the same name replaces the earlier rule.
        queries.put(rule.propertyName, rule);
      }
    }

    return queries;
  }

  /**
   * On a cache miss, fills both caches for these types and an empty item path, using the main view
   * to build the tree.
   */
  public void refresh(String[] configTypes)
  {
    resolve(view, configTypes, "");
  }

    /**
     * Turns a missing class into NoClassDefFoundError, keeping the message.
     */
    public static Class classForName(String className) {
        try
        {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

  /**
   * Disposes every bound view except the main one, which is reused. Then it empties views and
   * bindings together so they stay index-aligned.
   */
  private void clearViews()
  {
    for (Enumeration elements = views.elements(); elements.hasMoreElements(); ) {
      CustomInspectorContract boundView = (CustomInspectorContract)elements.nextElement();
        if (boundView != this.view)
        {
        boundView.dispose();
      }
    }
    views.clear();
    bindings.clear();
  }

  /**
   * The view null check makes repeated calls do nothing. Both listeners are removed before
   * references are dropped. After this, apply's deferred runnable sees a null view and skips.
   */
  public void dispose()
  {
    if (view != null) {
      applyButton.removeActionListener(applyListener);
      ((IPropertiesRO)host.getConfig()).removePropertyChangeListener(configListener);
      view.dispose();
      clearViews();
      host = null;
      view = null;
      panel = null;
      inspected = null;
      bindings = null;
      views = null;
      applyButton = null;
      applyListener = null;
      configListener = null;
    }
  }

  public Object getInspected()
  {
    return inspected;
  }

  // one digit per dotted word: 0 for a wildcard, 1 for a literal word
  private static String wordMask(String key)
  {
    StringBuffer mask = new StringBuffer();
    for (StringTokenizer tokenizer = new StringTokenizer(key, "."); 
      tokenizer.hasMoreTokens(); ) {
      // For example, "a.*.c" gives "101"; "*" is matched ignoring case.
      mask.append(tokenizer.nextToken().equalsIgnoreCase("*") ? "0" : "1");
    }

    return new String(mask);
  }

  public long getModStamp()
  {
    return modStamp;
  }

  public Component getPanel()
  {
    return panel;
  }

  /**
   * Resolves the model and rules for the target's config types and item path. It wraps the
   * target's element in a ProviderPropertyMap whose provider answers from those rules and fills
   * the view from both. It then records the map and the view for a later apply or clearViews.
   * inspectInto gets a second context created for the same target.
   */
  public void bind(CustomInspectorContract inspectorView, Object target, String itemPath)
  {
    Pair resolved = resolve(inspectorView, 
      host.getConfigTypes(target), itemPath);

    Object model = resolved.first;
    HashMap queries = ( HashMap )resolved.second;

    Context context = host.createContext(target);

    ProviderPropertyMap propertyMap = new ProviderPropertyMap(host.getElement(target), new 

      InspectorPropertyProvider(context, target, queries, this));

    UINode[] items = inspectorView.getAllNodes();

    Object nodeId = null;

    if ((items != null) && (items.length > 0)) {
      // The node ID comes from the view's first node, and stays null when the view has no nodes.
      nodeId = items[0].getProperty("NodeID");
    }

    inspectorView.inspectInto(model, propertyMap, host.createContext(target), nodeId);

    bindings.add(propertyMap);
    views.add(inspectorView);
  }

  /**
   * Flushes pending edits through apply and drops all bindings. For a null target it clears the
   * main view and hides Apply. Otherwise it binds the target to the main view, records the target
   * and its modification stamp, and shows the panel.
   */
  public void inspect2(Object target)
  {
    if (LocalDiagnostic.isTraceEnabled()) {
      LocalDiagnostic.trace(new StringBuffer().append("inspect(").append(") : ").append(target).toString());
    }

    // Set before apply, so the re-inspect that apply schedules is skipped unless apply actually
    // hands off edits.
    inspecting = true;

    apply();

    inspected = null;

    clearViews();

    if (target == null) {
        view.setModel((EditableTreeModel) null);
      applyButton.setVisible(false);
      panel.revalidate();
      panel.repaint();
      return;
    }

    bind(view, target, "");
    // Set only after bind returns, so if bind throws, inspected stays null from the reset above.
    inspected = target;
    modStamp = host.getModificationStamp(inspected);
    applyButton.setVisible(true);
    if (!panel.isVisible())
    {
      panel.setVisible(true);
    }

    panel.revalidate();
    panel.repaint();
  }

  /**
   * The cache key is the host's config key and "@", then each config type joined with "#", then
   * ":" and the item path. For example key "k", types {"class", null} and path "" give
   * "k@class#null#:".
   */
  public Pair resolve(CustomInspectorContract inspectorView, String[] configTypes, String itemPath)
  {
    Class[] contextTypes = host.getContextTypes(configTypes);

    StringBuffer keyBuffer = new StringBuffer(host.getConfigKey()).append("@");
    for (int i = 0; i < configTypes.length; i++) {
      keyBuffer.append(configTypes[i]);

      keyBuffer.append("#");
    }
    keyBuffer.append(":");
    keyBuffer.append(itemPath);
    String str = keyBuffer.toString();
    Object model = null;
    HashMap queries;

    // The key does not include the view, so a cached model is reused whichever inspector view
    // asks.
    if ((model = resultCache.get(str)) == null)
    {
      IPropertiesRO properties = buildPropertyView(configTypes, itemPath);

      model = inspectorView.buildTree(properties, (PropertyLocator) properties, contextTypes);

      resultCache.put(str, model);

      // Rules are built only on a miss. On a hit, a missing queryCache entry yields null rules.
      queries = buildQueryMap(configTypes);

      if (queries != null)
        queryCache.put(str, queries);
    }
    else {
      queries = (HashMap)queryCache.get(str);
    }

    return new Pair(model, queries);
  }

  public void setHeading(String heading)
  {
    view.setTitle(heading);
  }
}
