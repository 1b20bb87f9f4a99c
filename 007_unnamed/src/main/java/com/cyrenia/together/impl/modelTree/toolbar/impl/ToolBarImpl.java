/*
 * Builds a Swing toolbar for the diagram at the model tree's root, with one select button plus one
 * toggle button per plugin that the configuration defines for that diagram's shape type. The
 * constructor builds the buttons through update() and then registers two listeners: configuration
 * changes under the toolbar keys rerun update(), and model changes rerun updateButtons(). update()
 * rebuilds the ButtonInfo list and parses each button's display queries, and updateButtons()
 * evaluates those queries and re-lays out the toolbar on the event thread when anything changed. A
 * click is handled by ToolBarButtonAction, which turns the plugin's property into an immediate
 * undoable command, an element action mode or a link-drawing mode, and records the result in
 * myMode.
 */
package com.cyrenia.together.impl.modelTree.toolbar.impl;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.impl.modelTree.Diagnostic;
import com.cyrenia.together.impl.modelTree.toolbar.impl.query.ToolBarContext;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.util.AnyWordFilter;
import com.cyrenia.together.service.config.util.FormatFilter;
import com.cyrenia.together.service.config.util.OneWordFilter;
import com.cyrenia.together.service.config.util.TwoWordsFilter;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.gdi.GdiDiagram;
import com.cyrenia.together.service.rwi.RwiModelAdapter;
import com.cyrenia.together.service.rwi.RwiModelEvent;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.rwi.RwiModelListener;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;
import com.cyrenia.together.tools.ClassMap;
import com.cyrenia.together.tools.ResourceLoader;
import com.cyrenia.util.ui.ToolBarToggleButton;

import java.awt.Component;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.MatteBorder;

import unnamed.TaskScheduler;

public class ToolBarImpl implements ToolBarBase {
  /**
   * getIcon falls back to this image whenever the requested name is null or does not load.
   */
  public static final String DEFAULT_ICON = "empty.gif";
  public static final String DEFAULT_BUTTON_ICON = "DiagramElementsToolbar/Select.gif";

  public ModelTree myModelTree;
  public GdiDiagram myGdiDiagram;
  public boolean myVertical;
  public JToolBar myToolBar;
  public ButtonGroup myButtonGroup;
  public ConfigCore myConfig;
  public PropertyChangeListener myConfigListener;
  public RwiModelListener myRwiModelListener;
  /**
   * ButtonInfo entries in toolbar order, the select button first; update refills it and
   * updateButtons lays its visible entries out.
   */
  public Array myButtons = new Array();
  public AbstractButton myDefaultButton;
  /**
   * The button press() treats as selected; it is set to null during rebuilds so that the next
   * press selects the default button without toggling.
   */
  public AbstractButton myCurrentButton;
  public static final int NORMAL_MODE = 1;
  public static final int ACTION_MODE = 2;
  public static final int LINK_MODE = 3;
  /**
   * NORMAL_MODE after the select button or finishOperation; ACTION_MODE or LINK_MODE after a
   * plugin button whose query needs an element context or a link context.
   */
  public int myMode = NORMAL_MODE;

  public ToolBarImpl(ModelTree modelTree, GdiDiagram gdiDiagram, boolean vertical) {
    myModelTree = modelTree;
    myGdiDiagram = gdiDiagram;
    myVertical = vertical;
    myConfig = ConfigAccess.getConfigCore();

    myButtonGroup = new ButtonGroup();
    myToolBar = new JToolBar(myVertical ? JToolBar.VERTICAL : JToolBar.HORIZONTAL);
    myToolBar.setFloatable(false);
    // The insets are top 24, left 1, bottom 0 and right 5, painted in the toolbar's own background
    // colour, so they add empty space around the buttons.
    MatteBorder border = BorderFactory.createMatteBorder(24, 1, 0, 5, myToolBar.getBackground());
    myToolBar.setBorder(border);
    myToolBar.setBorderPainted(true);
    // The first build runs before either listener is registered.
    update();

    myConfigListener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        update();
      }
    };
    ((ConfigCoreRO) myConfig).addPropertyChangeListener(new ToolBarKeyFilter("diagram.toolbar."), myConfigListener);

    // Model changes do not reread the configuration; they only re-evaluate the queries of the
    // buttons that already exist.
    myRwiModelListener = new RwiModelAdapter() {
      public void modelChanged(RwiModelEvent evt) {
        updateButtons();
      }
    };
    ((RwiModelEx) RwiModelAccess.getModel()).addRwiModelListener(myRwiModelListener);
  }

  /**
   * Lazily filled caches of the Boolean and String classes, passed as expected result types when
   * the display queries are parsed.
   */
  public static Class booleanClass;
  public static Class stringClass;
  /**
   * Turns ClassNotFoundException into an unchecked error so that it can be called inside the
   * expressions that fill the class caches.
   */
  public static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException error) {
      throw new NoClassDefFoundError(error.getMessage());
    }
  }

  /**
   * Detaches both listeners added by the constructor; after this the toolbar no longer follows
   * configuration or model changes.
   */
  public void dispose() {
    ((IPropertiesRO) myConfig).removePropertyChangeListener(myConfigListener);
    ((RwiModelEx) RwiModelAccess.getModel()).removeRwiModelListener(myRwiModelListener);
  }

  /**
   * Selects the default button and puts the diagram back into normal mode. If another button is
   * current, press() moves the selection, so the result does not depend on which tool was active.
   */
  public void finishOperation() {
    press(myDefaultButton);
    myGdiDiagram.enableNormalMode();
    myMode = NORMAL_MODE;
  }

  /**
   * Loads the named image and falls back to DEFAULT_ICON on a null name or a failed load; it
   * returns null only when the fallback also fails.
   */
  private Icon getIcon(String name) {
    Image image = null;
    if (name != null) {
      image = ResourceLoader.instance().loadImageFromPackage("", "", name, null);
    }

    if (image == null) {
      image = ResourceLoader.instance().loadImageFromPackage("", "", DEFAULT_ICON, null);
    }

    return image != null ? new ImageIcon(image) : null;
  }

  /**
   * Maps each dot-separated word to "0" for a wildcard and to "1" otherwise; for example
   * "diagram.toolbar.button.*.x" gives "11101" and "diagram.toolbar.button.Class.x" gives "11111".
   */
  private static String getKeySignature(String key) {
    StringBuffer signature = new StringBuffer();
    StringTokenizer tokenizer = new StringTokenizer(key, ".");
    while (tokenizer.hasMoreTokens()) {
      signature.append(tokenizer.nextToken().equalsIgnoreCase("*") ? "0" : "1");
    }
    return signature.toString();
  }

  public Component getUIComponent() {
    return myToolBar;
  }


  /**
   * Each button is a ToolBarToggleButton that never paints or takes focus, so keyboard focus stays
   * where the click handlers put it.
   */
  private AbstractButton newButton() {
    ToolBarToggleButton button = new ToolBarToggleButton();
    button.setMargin(new Insets(2, 2, 1, 1));
    button.setFocusPainted(false);
    button.setRequestFocusEnabled(false);
    button.setOutsideInsets(new Insets(0, 0, 3, 0));

    return button;
  }

  /**
   * Pressing the current non-default button a second time toggles it off, reselects the default
   * and leaves any special mode. For any other button the selection simply moves: with the default
   * current, press(B) deselects the default and selects B. press(default) while the default is
   * current does nothing, and press(null) clears the selection.
   */
  private void press(AbstractButton button) {
    if (myCurrentButton == button && button != null && myCurrentButton != myDefaultButton) {
      myCurrentButton.setSelected(false);
      myDefaultButton.setSelected(true);
      myCurrentButton = myDefaultButton;
      if (myMode != NORMAL_MODE) {
        myGdiDiagram.enableNormalMode();
        myMode = NORMAL_MODE;
      }
    }
    else {
      if (myCurrentButton != button) {
        if (myCurrentButton != null) {
          myCurrentButton.setSelected(false);
        }
        myCurrentButton = button;
        if (myCurrentButton != null) {
          myCurrentButton.setSelected(true);
        }
      }
    }
  }

  /**
   * Pairs one toolbar button with the queries that decide its visibility, separators, tooltip and
   * icons, and caches their last results so only real changes touch the button.
   */
  private class ButtonInfo {
    public final AbstractButton button;

    public Query visibleQuery = null;
    public Query separatorBeforeQuery = null;
    public Query separatorAfterQuery = null;
    public Query tooltipQuery = null;
    public Query iconQuery = null;
    public Query pressedIconQuery = null;
    public Query disabledIconQuery = null;
    public Query selectedIconQuery = null;
    public Query rolloverIconQuery = null;
    public Query rolloverSelectedIconQuery = null;
    public Query disabledSelectedIconQuery = null;

    /**
     * These start as false or null, so the first applyChanges after creation always reports a
     * change, at least for visibility, because visible becomes true.
     */
    public boolean separatorBefore;
    public boolean separatorAfter;
    public boolean visible;
    public String tooltip;
    public String icon;
    public String pressedIcon;
    public String selectedIcon;
    public String disabledIcon;
    public String rolloverIcon;
    public String rolloverSelectedIcon;
    public String disabledSelectedIcon;

    public ButtonInfo(AbstractButton button) {
      this.button = button;
    }

    /**
     * Invisible buttons are left out of both the toolbar and the button group, so they can never
     * become selected through the group.
     */
    public void addButton() {
      if (!visible) {
        return;
      }

      if (separatorBefore) {
        myToolBar.addSeparator();
      }
      myToolBar.add(button);
      myButtonGroup.add(button);
      if (separatorAfter) {
        myToolBar.addSeparator();
      }
    }

    /**
     * Evaluates every query in the given context, applies the values that differ from the cache to
     * the button, and returns true if any differed. Visibility and separators are only stored
     * here; they take effect when updateButtons re-adds the buttons through addButton.
     */
    public boolean applyChanges(Context context) {
      boolean changed = false;

      boolean visible = isVisible(context);
      if (this.visible != visible) {
        this.visible = visible;
        changed = true;
      }

      boolean separatorBefore = isSeparatorBefore(context);
      if (this.separatorBefore != separatorBefore) {
        this.separatorBefore = separatorBefore;
        changed = true;
      }

      boolean separatorAfter = isSeparatorAfter(context);
      if (this.separatorAfter != separatorAfter) {
        this.separatorAfter = separatorAfter;
        changed = true;
      }

      String tooltip = getTooltip(context);
      if (!compareObjects(tooltip, this.tooltip)) {
        this.tooltip = tooltip;
        button.setToolTipText(this.tooltip);
        changed = true;
      }

      String icon = getNormalIcon(context);
      if (!compareObjects(icon, this.icon)) {
        this.icon = icon;
        // Even a null icon name goes through getIcon and so loads DEFAULT_ICON, which means the
        // button has no icon only when that image also fails to load.
        button.setIcon(getIcon(this.icon));
        changed = true;
      }

      // A button whose image is missing shows its tooltip as its text, so it can be seen.
      if (button.getIcon() == null && this.tooltip != null && !this.tooltip.equals(button.getText())) {
        button.setText(this.tooltip);
        changed = true;
      }

      String pressedIcon = getPressedIcon(context);
      if (!compareObjects(pressedIcon, this.pressedIcon)) {
        this.pressedIcon = pressedIcon;
        button.setPressedIcon(getIcon(this.pressedIcon));
        changed = true;
      }

      String selectedIcon = getSelectedIcon(context);
      if (!compareObjects(selectedIcon, this.selectedIcon)) {
        this.selectedIcon = selectedIcon;
        button.setSelectedIcon(getIcon(this.selectedIcon));
        changed = true;
      }

      String disabledIcon = getDisabledIcon(context);
      if (!compareObjects(disabledIcon, this.disabledIcon)) {
        this.disabledIcon = disabledIcon;
        button.setDisabledIcon(getIcon(this.disabledIcon));
        changed = true;
      }

      String rolloverIcon = getRolloverIcon(context);
      if (!compareObjects(rolloverIcon, this.rolloverIcon)) {
        this.rolloverIcon = rolloverIcon;
        button.setRolloverIcon(getIcon(this.rolloverIcon));
        changed = true;
      }

      String rolloverSelectedIcon = getRolloverSelectedIcon(context);
      if (!compareObjects(rolloverSelectedIcon, this.rolloverSelectedIcon)) {
        this.rolloverSelectedIcon = rolloverSelectedIcon;
        button.setRolloverSelectedIcon(getIcon(this.rolloverSelectedIcon));
        changed = true;
      }

      String disabledSelectedIcon = getDisabledSelectedIcon(context);
      if (!compareObjects(disabledSelectedIcon, this.disabledSelectedIcon)) {
        this.disabledSelectedIcon = disabledSelectedIcon;
        button.setDisabledSelectedIcon(getIcon(this.disabledSelectedIcon));
        changed = true;
      }

      return changed;
    }

    /**
     * Treats two nulls as equal; otherwise ref1.equals(ref2) decides, with the newly evaluated
     * value always passed as ref1.
     */
    private boolean compareObjects(Object ref1, Object ref2) {
      if (ref1 == null && ref2 == null) {
        return true;
      }
      else if (ref1.equals(ref2)) {
        return true;
      }

      return false;
    }

    /**
     * Every icon getter follows the same rule: no query gives null, and otherwise the query
     * result's toString() is used.
     */
    private String getDisabledIcon(Context context) {
      if (disabledIconQuery == null) {
        return null;
      }

      return context.execute(disabledIconQuery).toString();
    }

    private String getDisabledSelectedIcon(Context context) {
      if (disabledSelectedIconQuery == null) {
        return null;
      }

      return context.execute(disabledSelectedIconQuery).toString();
    }

    private String getNormalIcon(Context context) {
      if (iconQuery == null) {
        return null;
      }

      return context.execute(iconQuery).toString();
    }

    private String getPressedIcon(Context context) {
      if (pressedIconQuery == null) {
        return null;
      }

      return context.execute(pressedIconQuery).toString();
    }

    private String getRolloverIcon(Context context) {
      if (rolloverIconQuery == null) {
        return null;
      }

      return context.execute(rolloverIconQuery).toString();
    }

    private String getRolloverSelectedIcon(Context context) {
      if (rolloverSelectedIconQuery == null) {
        return null;
      }

      return context.execute(rolloverSelectedIconQuery).toString();
    }

    private String getSelectedIcon(Context context) {
      if (selectedIconQuery == null) {
        return null;
      }

      return context.execute(selectedIconQuery).toString();
    }

    /**
     * Without a query the button's current tooltip is returned, so a tooltip set directly on the
     * button, as "Select" is on the default button, is kept and cached.
     */
    private String getTooltip(Context context) {
      if (tooltipQuery == null) {
        return button.getToolTipText();
      }

      return context.execute(tooltipQuery).toString();
    }

    /**
     * The Boolean cast matches the result class requested when the query was parsed. Without a
     * query there is no separator after the button, no separator before it (next method), and the
     * button is visible (last method).
     */
    private boolean isSeparatorAfter(Context context) {
      if (separatorAfterQuery == null) {
        return false;
      }

      return ((Boolean) context.execute(separatorAfterQuery)).booleanValue();
    }

    private boolean isSeparatorBefore(Context context) {
      if (separatorBeforeQuery == null) {
        return false;
      }

      return ((Boolean) context.execute(separatorBeforeQuery)).booleanValue();
    }

    private boolean isVisible(Context context) {
      if (visibleQuery == null) {
        return true;
      }

      return ((Boolean) context.execute(visibleQuery)).booleanValue();
    }
  }

  /**
   * Rebuilds all buttons from the configuration for the diagram at the model tree's root, then
   * evaluates and lays them out through updateButtons.
   */
  public void update() {
    RwiElement rwiElement = myModelTree.getRwiRoot();
    RwiDiagram diagram = rwiElement instanceof RwiDiagram ? (RwiDiagram) rwiElement : null;
    // When the root is not a diagram, the toolbar keeps whatever buttons it already had.
    if (diagram == null) {
      return;
    }

    // free buttons

    for (int i = 0; i < myButtons.size(); i++) {
      ButtonInfo buttonInfo = (ButtonInfo) myButtons.at(i);
      myButtonGroup.remove(buttonInfo.button);
    }
    myButtons.clear();

    myToolBar.removeAll();
    // This switches tooltips on through the shared manager, which affects every component in the
    // application, not just this toolbar.
    ToolTipManager.sharedInstance().setEnabled(true);

    // The diagram's "$shapeType" property selects which diagram-specific keys can match.
    String diagramName = diagram.getProperty("$shapeType");
    // The word filters are given in order: "diagram", "toolbar", "button", then the shape type or
    // the wildcard "*", then any word.
    FormatFilter filter = new FormatFilter();
    filter.addWord(new OneWordFilter("diagram"));
    filter.addWord(new OneWordFilter("toolbar"));
    filter.addWord(new OneWordFilter("button"));
    filter.addWord(new TwoWordsFilter(diagramName, "*"));
    filter.addWord(new AnyWordFilter());

    // create map key:plugin-name value:matching config property
    HashMap map = new HashMap();
    for (Enumeration enumeration = new FilterEnumeration(((ConfigCoreRO) myConfig).propertyNames("diagram"), filter); enumeration.hasMoreElements(); ) {
      String key = (String) enumeration.nextElement();
      // The word that dotSubstring picks out serves as the plugin name and map key, so the same
      // plugin defined under "*" and under the shape type competes for a single button.
      String pluginName = PropertyUtil.dotSubstring(key, 4, 5);
      String currentValue = (String) map.get(pluginName);
      if (currentValue != null) {
        String keySignature = getKeySignature(key);
        String currentValueSignature = getKeySignature(currentValue);
        // A higher signature wins. For instance, "11111" (shape-specific) beats "11101"
        // (wildcard), so a specific key replaces a wildcard one. On a tie the key stored first is
        // kept.
        if (currentValueSignature.compareTo(keySignature) >= 0) {
          continue;
        }
      }
      map.put(pluginName, key);
    }

    // create Select Everything (pointer) button
    {
      // A fresh default button is created on every update, and the previous ButtonInfo list has
      // already been cleared above.
      myDefaultButton = newButton();
      ButtonInfo buttonInfo = new ButtonInfo(myDefaultButton);
      myButtons.add(buttonInfo);

      myDefaultButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Gives focus back to the diagram frame before returning the diagram to normal mode.
          WindowSystemAccess.getWindowManager().getFrame("diagramFrame").requestFocus();
          press(myDefaultButton);
          myGdiDiagram.enableNormalMode();
          myMode = NORMAL_MODE;
        }
      });

      // A fixed query, so the select button's icon does not depend on configuration.
      buttonInfo.iconQuery = new SelectIconQuery();

      // Set directly because this ButtonInfo has no tooltip query, and getTooltip reads this text
      // back.
      myDefaultButton.setToolTipText("Select");
    }

    // With no current button, press() takes its else branch and just selects the new default,
    // without touching buttons from the previous build.
    myCurrentButton = null;
    press(myDefaultButton);
    myGdiDiagram.enableNormalMode();
    myMode = NORMAL_MODE;

    // create buttons for every plugin
    for (Enumeration enumeration = new FilterEnumeration(((ConfigCoreRO) myConfig).propertyNames("diagram"), filter); enumeration.hasMoreElements(); ) {
      String key = (String) enumeration.nextElement();
      String pluginName = PropertyUtil.dotSubstring(key, 4, 5);
      String currentValue = (String) map.get(pluginName);
      // Only the key that won the signature comparison for its plugin gets a button, so duplicates
      // across "*" and the shape type yield exactly one.
      if (!currentValue.equals(key)) { // create a button only for the best matching property
        continue;
      }

      AbstractButton button = newButton();
      ButtonInfo buttonInfo = new ButtonInfo(button);
      myButtons.add(buttonInfo);

      // The action keeps only the key and rereads its value on each click.
      button.addActionListener(new ToolBarButtonAction(this, key));

      // All display queries are parsed against a ModelTree context, matching the ToolBarContext
      // that updateButtons builds from myModelTree.
      Class[] logicalContextTypes = {ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")};

      // Each subproperty of the key (".condition", ".separatorBefore", ".separatorAfter",
      // ".tooltip", and the icon variants below) becomes its own query; a null query leaves the
      // getter's default in force.
      buttonInfo.visibleQuery = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(myConfig,
          key + ".condition", logicalContextTypes, booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean")), "logical expression");
      buttonInfo.separatorBeforeQuery = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(myConfig,
          key + ".separatorBefore", logicalContextTypes, booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean")), "logical expression");
      buttonInfo.separatorAfterQuery = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(myConfig,
          key + ".separatorAfter", logicalContextTypes, booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean")), "logical expression");
      buttonInfo.tooltipQuery = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(myConfig,
          key + ".tooltip", logicalContextTypes, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), "String");

      // Without a ".tooltip" property the plugin name becomes the tooltip, and because the button
      // has no icon image it may also become the button text.
      if (buttonInfo.tooltipQuery == null) {
        final String defaultTooltip = new String(pluginName);
        buttonInfo.tooltipQuery = new DefaultTooltipQuery(defaultTooltip);
      }

      // The icon queries must yield Strings; getIcon resolves each resulting name to an image,
      // falling back to DEFAULT_ICON.
      buttonInfo.iconQuery = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(myConfig, key + ".icon", logicalContextTypes, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), "String");
      buttonInfo.selectedIconQuery = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(myConfig, key + ".selectedIcon",
          logicalContextTypes, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), "String");
      buttonInfo.pressedIconQuery = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(myConfig, key + ".pressedIcon",
          logicalContextTypes, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), "String");
      buttonInfo.rolloverIconQuery = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(myConfig, key + ".rolloverIcon",
          logicalContextTypes, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), "String");
      buttonInfo.disabledIconQuery = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(myConfig, key + ".disabledIcon",
          logicalContextTypes, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), "String");
      buttonInfo.rolloverSelectedIconQuery = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(myConfig, key + ".rolloverSelectedIcon",
          logicalContextTypes, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), "String");
      buttonInfo.disabledSelectedIconQuery = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(myConfig, key + ".disabledSelectedIcon",
          logicalContextTypes, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), "String");
    }

    updateButtons();
  }

  /**
   * Re-evaluates every button's queries and, only if some value changed, schedules a full
   * re-layout. Because update() always leaves a default button whose first evaluation counts as a
   * change, a call straight after update() always schedules one.
   */
  private void updateButtons() {
    // A single context serves the evaluation of all buttons in this pass.
    Context context = new ToolBarContext(myModelTree);
    boolean needUpdate = false;
    for (Enumeration enumeration = myButtons.elements(); enumeration.hasMoreElements(); ) {
      if (((ButtonInfo) enumeration.nextElement()).applyChanges(context)) {
        needUpdate = true;
      }
    }

    // update buttons in dispatch thread
    if (needUpdate) {
      // The toolbar is rebuilt later on the Swing event thread, so the re-layout runs after this
      // method has returned.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          // remove all buttons
          for (int i = 0; i < myButtons.size(); i++) {
            ButtonInfo buttonInfo = (ButtonInfo) myButtons.at(i);
            myButtonGroup.remove(buttonInfo.button);
          }
          myToolBar.removeAll();

          // Cleared so that the press below selects the default button instead of toggling
          // whatever button was current.
          myCurrentButton = null;

          // add buttons
          for (Enumeration enumeration = myButtons.elements(); enumeration.hasMoreElements(); ) {
            ((ButtonInfo) enumeration.nextElement()).addButton();
          }
          // Every re-layout ends with the default button selected, so any earlier tool selection
          // is dropped from the buttons.
          press(myDefaultButton);

          myToolBar.revalidate();
          myToolBar.repaint();
        }
      });
    }
  }

  /**
   * Click handler for a plugin button. It parses the key's value against three context shapes in
   * turn and acts on the first that parses, with no query, an element or a source-destination
   * link.
   */
  static class ToolBarButtonAction extends AbstractAction {
    public String myKey;
    public final ToolBarImpl owner;

    public ToolBarButtonAction(ToolBarImpl owner, String key) {
      this.owner = owner;
      myKey = key;
    }

    public void actionPerformed(ActionEvent e) {
      WindowSystemAccess.getWindowManager().getFrame("diagramFrame").requestFocus();
      // The property is reread at click time and is expected to hold a query expression.
      String property = ((IPropertiesRO) owner.myConfig).getProperty(myKey, null);
      // Each later list extends the same command context: the first adds nothing, the element list
      // adds a ModelTreeElement, and the link list adds a SourceAndDestinationContext.
      Class[] commandContextTypes = {ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"), ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")};
      Class[] elementContextTypes = {ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
                                     ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"),
                                     ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTreeElement")};
      Class[] linkContextTypes = {ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
                                  ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"),
                                  ClassMap.forName("com.cyrenia.together.service.commandQuery.SourceAndDestinationContext")};
      Query query = null;
      QueryException commandException = null;
      QueryException elementException = null;
      QueryException linkException = null;

      try {
        query = QueryManager.getInstance().parseQuery(property, commandContextTypes);
      }
      catch (QueryException error) {
        commandException = error;
      }

      // A successful command parse runs the query at once. A successful parse that returns a null
      // query does nothing and still stops the search.
      if (commandException == null) {
        if (query != null) {
          AbstractButton button = (AbstractButton) e.getSource();
          doAction(button, query);
        }
        return;
      }

      try {
        query = QueryManager.getInstance().parseQuery(property, elementContextTypes);
      }
      catch (QueryException error) {
        elementException = error;
      }

      if (elementException == null) {
        if (query != null) {
          // The same text is reparsed with a ValidationContext in place of the command context; if
          // that fails, validationQuery stays null and is passed on as null.
          Class[] validationElementContextTypes = {ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
                                                   ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"),
                                                   ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTreeElement")};

          Query validationQuery = null;
          try {
            validationQuery = QueryManager.getInstance().parseQuery(property, validationElementContextTypes);
          }
          catch (QueryException error) {
            // ignore exception
          }

          AbstractButton button = (AbstractButton) e.getSource();
          doActionOnElement(button, query, validationQuery);
        }
        return;
      }

      try {
        query = QueryManager.getInstance().parseQuery(property, linkContextTypes);
      }
      catch (QueryException error) {
        linkException = error;
      }

      if (linkException == null) {
        if (query != null) {
          Class[] validationLinkContextTypes = {ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
                                                ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"),
                                                ClassMap.forName("com.cyrenia.together.service.commandQuery.SourceAndDestinationContext")};
          Query validationQuery = null;
          try {
            validationQuery = QueryManager.getInstance().parseQuery(property, validationLinkContextTypes);
          }
          catch (QueryException error) {
            // ignore exception
          }

          // A third parse with a SourceOnlyContext gives the link mode a query it can use before a
          // destination is chosen; it too stays null on failure.
          Class[] validationLinkSourceOnlyContextTypes = {ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
                                                          ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"),
                                                          ClassMap.forName("com.cyrenia.together.service.commandQuery.SourceOnlyContext")};
          Query sourceOnlyQuery = null;
          try {
            sourceOnlyQuery = QueryManager.getInstance().parseQuery(property, validationLinkSourceOnlyContextTypes);
          }
          catch (QueryException error) {
            // ignore exception
          }

          AbstractButton button = (AbstractButton) e.getSource();
          doDrawLine(button, query, validationQuery, sourceOnlyQuery);
        }
        return;
      }

      // check where the pointer of syntax error is
      int commandPosition = commandException.getPosition();
      int elementPosition = elementException.getPosition();
      int linkPosition = linkException.getPosition();
      // reparse the query whose parsing got furthest before failing
      if (commandPosition >= elementPosition && commandPosition >= linkPosition) {
        com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(owner.myConfig, myKey, commandContextTypes, null, null);
      }
      else if (elementPosition >= commandPosition && elementPosition >= linkPosition) {
        com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(owner.myConfig, myKey, elementContextTypes, null, null);
      }
      else {
        com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(owner.myConfig, myKey, linkContextTypes, null, null);
      }
    }

    /**
     * Runs the query once as an undoable command and leaves the default button selected: the first
     * press selects the clicked button, or toggles it back to the default, and the second ensures
     * the default ends up selected.
     */
    private void doAction(AbstractButton button, Query query) {
      if (Diagnostic.isTraceEnabled()) {
        Diagnostic.trace("immediate action");
      }

      owner.press(button);
      owner.press(owner.myDefaultButton);

      // The context is built at click time, and the command keeps it for when the scheduler
      // executes it.
      ToolBarContext context = new ToolBarContext(owner.myModelTree);
      ImmediateActionCommand command = new ImmediateActionCommand(button, context, query);
      TaskScheduler.getInstance().execute(command);
    }

    /**
     * Starts the element action mode only when press() leaves the button selected; a second click
     * on the current button selects the default instead.
     */
    private void doActionOnElement(AbstractButton button, Query query, Query validationQuery) {
      if (Diagnostic.isTraceEnabled()) {
        Diagnostic.trace("action on element");
      }

      owner.press(button);
      if (button.isSelected()) {
        // The interactor receives the button's tooltip, the parsed query and the optional
        // validation query.
        owner.myGdiDiagram.enableActionMode(new GdiActionInteractorImpl(owner, owner.myModelTree, owner.myCurrentButton.getToolTipText(), query, validationQuery));
      }
      owner.myMode = ACTION_MODE;
    }

    /**
     * Works like doActionOnElement but enters link-drawing mode, which also needs the source-only
     * query.
     */
    private void doDrawLine(AbstractButton button, Query query, Query validationQuery, Query sourceOnlyQuery) {
      if (Diagnostic.isTraceEnabled()) {
        Diagnostic.trace("draw link");
      }

      owner.press(button);
      if (button.isSelected()) {
        owner.myGdiDiagram.enableDrawLinkMode(new GdiDrawLinkInteractorImpl(owner, owner.myModelTree, owner.myCurrentButton.getToolTipText(), query, validationQuery, sourceOnlyQuery));
      }
      owner.myMode = LINK_MODE;
    }
  }

  /**
   * Accepts configuration names that start with the given prefix, plus the exact name
   * "Project.Language"; any other object is cast to String.
   */
  static final class ToolBarKeyFilter implements UnaryPredicate {

    private final String prefix;

    public ToolBarKeyFilter(final String prefix) {
      this.prefix = prefix;
    }

    public boolean execute(Object object) {
      if ("Project.Language".equals(object)) return true;
      return ((String) object).startsWith(prefix);
    }
  }

  /**
   * Always yields the same path as DEFAULT_BUTTON_ICON, whatever the context.
   */
  static final class SelectIconQuery implements Query {

    public Object execute(Context context) {
      return "DiagramElementsToolbar/Select.gif";
    }

    public Class getResultClass() {
      return String.class;
    }
  }

  /**
   * A constant tooltip, used when a plugin key has no ".tooltip" property.
   */
  static class DefaultTooltipQuery implements Query {
    private final String tooltip;

    public DefaultTooltipQuery(String tooltip) {
      this.tooltip = tooltip;
    }

    public Object execute(Context context) {
      return tooltip;
    }

    public Class getResultClass() {
      return String.class;
    }
  }

  /**
   * Wraps one query evaluation in an undoable command named after the button's tooltip.
   */
  static final class ImmediateActionCommand extends UndoNormalCommand {

    private final AbstractButton button;
    private final Query query;
    private final Context context;

    ImmediateActionCommand(AbstractButton button, Context context, Query query) {
      this.button = button;
      this.context = context;
      this.query = query;
    }

    /**
     * Evaluates the query in the context captured when the button was clicked.
     */
    public Object execute() {
      return context.execute(query);
    }

    public String getName() {
      return button.getToolTipText();
    }
  }
}
