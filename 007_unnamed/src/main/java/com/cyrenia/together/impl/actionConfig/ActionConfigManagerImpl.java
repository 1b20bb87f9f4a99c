/*
 * Builds the IDE action tree from the configuration when the manager is constructed.
 * findProperties collects the configuration keys that match the action item pattern and uses each
 * key's value as its identifier. addKey then arranges the keys into a DefaultMutableTreeNode tree,
 * creating parents first, with the empty key as the root. findAllKnownTags fills each KeyData with
 * its name, mnemonic, tooltip, icons, shortcuts and visibility. createActionGroup walks the tree
 * from the root and supplies groups and items in the default action context, and createActionItem
 * drops any item whose feature the workspace does not enable.
 */
package com.cyrenia.together.impl.actionConfig;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionContext;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.ActionShortcut;
import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.openapi.util.ui.KeyStrokeFormat;
import com.cyrenia.together.component.actionConfig.ActionConfigManager;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.util.AnyWordFilter;
import com.cyrenia.together.service.config.util.FormatFilter;
import com.cyrenia.together.service.config.util.OneWordFilter;
import com.cyrenia.together.service.configCore.ConfigCore;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.IconLoader;

/**
 * Reads the "action" configuration properties and creates the
 * action groups and items for them in the default action context.
 *
 */
public class ActionConfigManagerImpl implements ActionConfigManager
{
    /**
     * Maps each configuration key to its KeyData. findProperties fills it for configured keys, and
     * addKey fills it for parent keys and for the empty root key.
     */
    public Hashtable properties;
    public IdeManagerEx myIdeManager;
    public String myClientId;

    /**
     * Every group and item built here, and every getAction lookup, is supplied from this context.
     */
    public ActionContext myContext;

    public static final String ourSubsystemName = "ActionConfigManager";

    /**
     * These fields must be set before findProperties runs, because building the tree uses
     * myContext and createActionItem uses myIdeManager.
     */
    public ActionConfigManagerImpl() {
        myIdeManager = (IdeManagerEx)IdeManagerAccess.getManager();
        myContext = ActionManager.getInstance().getDefaultActionContext();
        myClientId = myContext.getActionClientId();

        findProperties();
    }

    /**
     * Finds properties that will be used to build an action tree.
     * Loads any known tags from the properties and creates the
     * root action group.
     *
     */
    private void findProperties() {
        ConfigCore configuration = ConfigAccess.getConfigCore();
        // Keeps the matching keys in enumeration order, which the Hashtable does not keep.
        Array list = new Array();

        properties = new Hashtable();

        Enumeration en = configuration.propertyNames("action");

        // Set up the filter
        FormatFilter filter = new FormatFilter();
        // The pattern starts with the word action; the words added after startLoopPart, item
        // followed by any word, form the part marked as the loop.
        filter.addWord(new OneWordFilter("action"));
        filter.startLoopPart();
        filter.addWord(new OneWordFilter("item"));
        filter.addWord(new AnyWordFilter());

        // Wrap the properties and filter for any items matching format
        Enumeration propertyNames = new FilterEnumeration(en, filter);

        // Save matching keys for further inspection
        while(propertyNames.hasMoreElements())
        {
            String key = (String)propertyNames.nextElement();

            if(key != null)
            {
                String val = configuration.getProperty(key, null);

                // Keys without a value are skipped, so only keys with a configured value get an
                // identifier and a place in list.
                if(val != null)
                {
                    // The value becomes the identifier, which createActionGroup later matches
                    // against group, category, generic or checkbox.
                    KeyData keyData = new KeyData();
                    keyData.key = key;
                    keyData.identifier = val;

                    properties.put(key, keyData);
                    list.add(key);
                }
            }
        }

        Enumeration listed = list.elements();

        // Maps each key to its tree node. addKey fills it with the listed keys and with their
        // parent keys.
        Hashtable processed = new Hashtable();
        while(listed.hasMoreElements())
        {
            String key = (String)listed.nextElement();
            Object val = properties.get(key);

            if(val != null && val instanceof KeyData)
                findAllKnownTags(configuration, key, (KeyData)val);

            // addKey also runs findAllKnownTags when it first creates a node, so the tags of a
            // listed key are read twice from the same configuration.
            addKey(configuration, processed, key);
        }

        // The empty key is the root node that addKey creates. If no key produced it, nothing is
        // built.
        String rootKey = "";
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)processed.get(rootKey);
        // The root gets the fixed id _root and the type categoryGroup. The root KeyData tags are
        // not passed, so its name and icons are null and it is visible.
        if(root != null)
            createActionGroup(root, "_root", "categoryGroup", null, null, null, null, null, null, null, true);
    }

    /**
     * Add key in the tree, adding its parent keys first.
     *
     * @param configuration - configuration to read the tags from
     * @param processed - tree nodes created so far, by key
     * @param key - key name to add
     */
    private void addKey(ConfigCore configuration, Hashtable processed, String key)
    {
         int tree = PropertyUtil.wordCount(key);
         // Example: action.item.File has three words, so its parent is the empty key;
         // action.item.File.item.Open has five, so dotSubstring(key, 0, 3) gives the parent
         // action.item.File.
         if(tree > 2)
         {
			int el = 3;
			String skey = key;
			DefaultMutableTreeNode ref = null;
			if (tree == el)
			    skey = "";
			else
			    skey = PropertyUtil.dotSubstring(key,0,tree-el+1);

			// The recursion puts the parent node into processed before this node is attached, and
			// it ends at the empty key.
			addKey(configuration, processed, skey);
			ref = (DefaultMutableTreeNode)processed.get(key);
			if (ref == null)
			{
				// A parent key with no property of its own gets a KeyData with a null identifier.
				// createActionGroup builds nothing for such a node, and so none of its children
				// are built either.
				KeyData data = (KeyData)properties.get(key);
				if(data == null)
				{
					data = new KeyData();
					data.key = key;
					properties.put(key, data);
				}

				findAllKnownTags(configuration, key, data);
				ref = new DefaultMutableTreeNode(data);
				processed.put(key, ref);
			}

			// Two-word parent keys never get a node, because they go to the root branch; a
			// four-word key is therefore left unattached.
			DefaultMutableTreeNode aParentNode = (DefaultMutableTreeNode)processed.get(skey);
			// DefaultMutableTreeNode.add moves a node that already has this parent to the end of
			// the child list. Each later child of a group re-adds that group, which changes the
			// order of the group among its siblings.
			if (aParentNode != null)
				aParentNode.add(ref);

        } else
        {
        	// A key of two words or fewer only makes sure the root exists and gets no node of its
        	// own.
        	DefaultMutableTreeNode ref = (DefaultMutableTreeNode)processed.get("");
        	if (ref == null)
            {
            	KeyData data = (KeyData)properties.get("");
				if(data == null)
				{
					data = new KeyData();
					data.key = "";
					// The root defaults to category, which matches the categoryGroup type that
					// findProperties uses for it.
					data.identifier = "category";
					properties.put("", data);
            	}
            	// With the empty key, findAllKnownTags reads unprefixed tags such as name and
            	// icon.
            	findAllKnownTags(configuration, data.key, data);
				processed.put("", new DefaultMutableTreeNode(data));
			}
        }

    }

    /**
     * Supplies a group of the given type under idKey and applies the given display settings, then
     * builds each child node. Group and category identifiers recurse into a nested group, generic
     * and checkbox create an item, and any other identifier, null included, is skipped.
     */
    private ActionGroup createActionGroup(DefaultMutableTreeNode node, String idKey, String type, String name, String tooltip, Icon icon, Icon iconPressed, Character mnemonic, ActionShortcut shortcut, ActionShortcut shortcut2, boolean visibleFlag)
      {
          ActionGroup actionGroup = (ActionGroup)myContext.supplyAction(idKey, type);
          actionGroup.setName(name);

          // A missing tooltip falls back to the name, which may also be null.
          if (tooltip == null)
              tooltip = name;
          actionGroup.setToolTip(tooltip);

          actionGroup.setDefaultIcon(icon);
          actionGroup.setSelectedIcon(iconPressed);
          actionGroup.setMnemonic(mnemonic);
          // A shortcut is set only when one is given, so null leaves the group's shortcut
          // untouched.
          if (shortcut != null)
              actionGroup.setShortcut(shortcut);
          if (shortcut2 != null)
              actionGroup.setSecondShortcut(shortcut2);
          actionGroup.setVisible( visibleFlag );

          for(Enumeration children = node.children(); children.hasMoreElements(); )
          {
              DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)children.nextElement();
              KeyData key = (KeyData)childNode.getUserObject();
              // The child id is the last word of its key: action.item.File.item.Open has five
              // words, so dotSubstring(key, 4, 5) gives Open.
              int wordCount = PropertyUtil.wordCount(key.key);
              String extPoint = PropertyUtil.dotSubstring(key.key, wordCount - 1, wordCount);
              ActionBase actionBase = null;
              String nameString = key.name;
              String tooltipString = key.tooltip;
              Icon iconIcon = key.icon;
              Icon pressedIcon = key.iconPressed;
              Character mnemonicString = key.mnemonic;
              ActionShortcut shortcut1 = key.shortcut;
              ActionShortcut shortcut3 = key.shortcut2;
              boolean visFlag = key.visible;
              if("group".equalsIgnoreCase(key.identifier))
              {
                  actionBase = createActionGroup(childNode, extPoint, "genericGroup", nameString, tooltipString, iconIcon, pressedIcon, mnemonicString, shortcut1, shortcut3, visFlag);
              }
              else if("category".equalsIgnoreCase(key.identifier))
              {
                  actionBase = createActionGroup(childNode, extPoint, "categoryGroup", nameString, tooltipString, iconIcon, pressedIcon, mnemonicString, shortcut1, shortcut3, visFlag);
              }
              else if("generic".equalsIgnoreCase(key.identifier))
              {
                  String type1 = "genericAction";
                  actionBase = createActionItem(extPoint, "genericAction", nameString, tooltipString, iconIcon, pressedIcon, mnemonicString, shortcut1, shortcut3, visFlag);
              }
              else if("checkbox".equalsIgnoreCase(key.identifier))
                  actionBase = createActionItem(extPoint, "checkboxAction", nameString, tooltipString, iconIcon, pressedIcon, mnemonicString, shortcut1, shortcut3, visFlag);

              // Items the workspace disables come back as null and are left out of the group.
              if(actionBase != null)
                  actionGroup.insert(actionBase, "first");
          }

          return actionGroup;
      }

    /**
     * The feature key is main_menu. followed by the id, for example main_menu.Open. When the
     * workspace does not enable it, no action is supplied and null is returned.
     */
    private ActionBase createActionItem(String id, String type, String name, String tooltip, Icon icon, Icon iconPressed, Character mnemonic, ActionShortcut shortcut, ActionShortcut shortcut2, boolean visibleFlag)
    {
        StringBuffer visibleKey = new StringBuffer("main_menu.");
        visibleKey.append(id);
        if(myIdeManager.isFeatureEnabledByWorkspace(visibleKey.toString()))
        {
            ActionBase action = myContext.supplyAction(id, type);
            action.setName(name);

            if (tooltip == null)
               tooltip = name;
            action.setToolTip(tooltip);

            action.setDefaultIcon(icon);
            action.setSelectedIcon(iconPressed);
            // Items start disabled; nothing in this class enables them.
            action.setEnabled(false);
            action.setMnemonic(mnemonic);
            if (shortcut != null)
                action.setShortcut(shortcut);
            if (shortcut2 != null)
                action.setSecondShortcut(shortcut2);
            action.setVisible( visibleFlag );
            return action;
        } else
        {
            return null;
        }
    }

    /**
     * Loads the properties for the key.  Loads all the tags that can
     * be specified for a given key, and returns the values in the
     * result.
     *
     * @param configuration - contents of the table to search
     * @param key - key to load properties for
     * @param result - object that save all properties.
     */
    private void findAllKnownTags(ConfigCore configuration, String key, KeyData result)
    {
        // query is shared by the four query-valued tags: name, mnemonic, tooltip and visible. Each
        // is parsed by QueryManager and executed with a null context.
        Query query = null;
        // A non-empty key gets a dot, so tags are read as, for example, action.item.File.name,
        // while the empty root key reads plain name.
        if(key.length() > 0)
            key = key + ".";

        String temp = configuration.getProperty(key + "name", null);
        if(temp != null)
        {
            try
            {
                query = QueryManager.getInstance().parseQuery(temp, null);
            }
            catch(Exception e)
            {
                // Resetting to null keeps a query parsed for an earlier tag from being run for
                // this one.
                query = null;
                Diagnostic.trace(ourSubsystemName, "Could not parse query from " + key + ".name");
            }

            if(query != null)
            {
                try
                {
                    // A result that is not a String throws ClassCastException, which is caught and
                    // ignored, leaving name unchanged.
                    result.name = (String)query.execute(null);
                }
                catch(Exception ee) { }
            }
        }

        temp = configuration.getProperty(key + "mnemonic", null);
        if(temp != null)
        {
            try
            {
                query = QueryManager.getInstance().parseQuery(temp, null);
            }
            catch(Exception e)
            {
                query = null;
                Diagnostic.trace(ourSubsystemName, "Could not parse query from " + key + ".mnemonic");
            }

            if(query != null)
            {
                try
                {
                    // Only the first character is used, and an empty or null result sets no
                    // mnemonic.
                    String nemonic = (String)query.execute(null);
                    if(nemonic != null && nemonic.length() > 0)
                        result.mnemonic = new Character(nemonic.charAt(0));
                }
                catch(Exception ee) { }
            }
        }

        temp = configuration.getProperty(key + "tooltip", null);
        if(temp != null)
        {
            try
            {
                query = QueryManager.getInstance().parseQuery(temp, null);
            }
            catch(Exception e)
            {
                query = null;
                Diagnostic.trace(ourSubsystemName, "Could not parse query from " + key + ".tooltip");
            }

            if(query != null)
            {
                try
                {
                    result.tooltip = (String)query.execute(null);
                }
                catch(Exception ee) { }
            }
        }

        // Icons and shortcuts are plain strings read through PropertyUtil.getString, not queries.
        String tempValue = com.cyrenia.together.service.config.util.PropertyUtil.getString(configuration.getProperty(key + "icon", null), null);
        if(tempValue != null)
        {
            // getIcon returns null on any load failure, which leaves the icon unset.
            Icon icon = getIcon(tempValue);
            if(icon != null)
                result.icon = icon;
        }

        tempValue = com.cyrenia.together.service.config.util.PropertyUtil.getString(configuration.getProperty(key + "icon.pressed", null), null);
        if(tempValue != null)
        {
            Icon _icon_ = getIcon(tempValue);
            if(_icon_ != null)
                result.iconPressed = _icon_;
        }

        tempValue = com.cyrenia.together.service.config.util.PropertyUtil.getString(configuration.getProperty(key + "shortcut", null), null);
        // An empty shortcut string is skipped. Otherwise KeyStrokeFormat parses it, and the key
        // code and modifiers of the parsed stroke form the ActionShortcut.
        if(tempValue != null && tempValue.length() > 0)
        {
            KeyStroke aShortcut = KeyStrokeFormat.fromString(tempValue);
            if(aShortcut != null)
                result.shortcut = new ActionShortcut(aShortcut.getKeyCode(), aShortcut.getModifiers());
        }

        tempValue = com.cyrenia.together.service.config.util.PropertyUtil.getString(configuration.getProperty(key + "shortcut2", null), null);
        if(tempValue != null && tempValue.length() > 0)
        {
            KeyStroke aShortcut = KeyStrokeFormat.fromString(tempValue);
            if(aShortcut != null)
                result.shortcut2 = new ActionShortcut(aShortcut.getKeyCode(), aShortcut.getModifiers());
        }

        temp = configuration.getProperty(key + "visible", null);
        if(temp != null)
        {
            try
            {
                query = QueryManager.getInstance().parseQuery(temp, null);
            }
            catch(Exception e)
            {
                query = null;
                Diagnostic.trace(ourSubsystemName, "Could not parse query from " + key + ".visible");
            }

            if(query != null)
            {
                try
                {
                    // A null or non-Boolean result keeps the default value of true.
                    Boolean b = (Boolean)query.execute(null);
                    if(b != null)
                        result.visible = b.booleanValue();
                }
                catch(Exception ee) { }
            }
        }

    }

    /**
     * Loads the named resource through IconLoader with an empty first argument. Any exception
     * yields null, which callers treat as no icon.
     */
    private Icon getIcon(String iconName)
    {
        ImageIcon icon = null;

        if(iconName != null)
        {
            try
            {
                icon = new ImageIcon(IconLoader.getResource("", iconName, null));
            }
            catch(Exception e)
            {
                icon = null;
            }
        }

        return icon;
    }

    /**
     * Looks up an action by id, with a null type, in the same context the tree was built in.
     */
    public ActionBase getAction(String key) {
        return myContext.supplyAction(key, null);
    }

    /**
     * Tags loaded for one action configuration key.
     *
     */
    private class KeyData
    {
        /**
         * The full configuration key: its last word is the action id, and its word count places it
         * in the tree.
         */
        public String key = null;
        /**
         * The configuration value of the key. Group, category, generic or checkbox select what is
         * built, and it is null for parent keys that have no value of their own.
         */
        public String identifier = null;

        public Icon icon = null;
        public Icon iconPressed = null;

        public String name = null;
        public String tooltip = null;
        public Character mnemonic = null;

        public ActionShortcut shortcut = null;
        public ActionShortcut shortcut2 = null;

        /**
         * Stays true unless a visible query returns false.
         */
        public boolean visible = true;

        /**
         * Shows the key and identifier, for example action.item.File:category.
         */
        public String toString()
        {
            return key + ":" + identifier;
        }
    }

}
