/*
 * Builds menu actions from configuration properties and from command items registered with the IDE
 * command manager, choosing them by the element types of the current selection. resolveActionId
 * reduces the elements to one shared type vector. createActionGroup turns that vector into an
 * action context id, stores per-element and multi-element query contexts on the root group, and
 * builds the actions the first time that id is seen. Building uses loadData, whose results sit in
 * a static cache, and then buildActions, which nests, sorts and inserts the actions.
 * QueryCommandAdapter runs the configured queries against the stored contexts to execute commands
 * and to set visibility, enablement, text and check state. A configuration change or a newly
 * inserted command item calls clear2, which releases every registered context, empties the caches
 * and rebuilds for the last elements.
 */
package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.HashSet;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionContext;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.ActionItem;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.ActionShortcut;
import com.cyrenia.component.actionSystem.GenericSorter;
import com.cyrenia.component.actionSystem.Sorter;
import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.QueryUtil;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.command.IdeCommandAdapter;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.enum_.KeyStrokeEnumeration;
import com.cyrenia.openapi.util.properties.DictionaryProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.openapi.util.ui.KeyStrokeFormat;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.component.ide.IdeContextEx;
import com.cyrenia.together.component.ide.command.IdeCommandItemDefault;
import com.cyrenia.together.component.ide.command.IdeCommandItemEx;
import com.cyrenia.together.component.ide.command.IdeCommandItemsAdapter;
import com.cyrenia.together.component.ide.command.IdeCommandItemsEvent;
import com.cyrenia.together.component.ide.command.IdeCommandManagerEx;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.config.util.AnyWordFilter;
import com.cyrenia.together.service.config.util.FormatFilter;
import com.cyrenia.together.service.config.util.OneWordFilter;
import com.cyrenia.together.service.config.util.TwoWordsFilter;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.tools.ClassMap;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * One builder serves one configuration key; all ids it creates end with its identity hash, so two
 * builders never share action ids or contexts.
 */
public class ConfigActionBuilder implements ActionBuilder {

	/**
	 * Shared by every builder, keyed by the type words joined with '#' plus the identity hash of
	 * the parameters object; clear2 on any builder empties it for all of them.
	 */
	public static HashMap cache = new HashMap();

	/**
	 * Used as the id of the root group that is supplied in each action context this builder
	 * creates.
	 */
	public String baseActionId;
	public String baseActionName;

	// known registered action ids (these actions don't need to be created)
	public HashSet registeredActions = new HashSet();

	// parameters of the builder
	public ActionBuilderParameters configSource;

	// last received elements and context
	public Object[] currentElements = null;
	/**
	 * Kept together with currentElements so clear2 can repeat the last resolveActionId call after
	 * a rebuild.
	 */
	public Object currentContext = null;

	// sorter that is used to sort items into group
	public Sorter sorter = new GenericSorter();

	/**
	 * The two anonymous listeners keep this builder reachable from the configuration and the
	 * command manager, and both route to handleChange.
	 */
	public ConfigActionBuilder(String baseActionId, String baseActionName, ActionBuilderParameters source, boolean timed) {
		this.baseActionId = baseActionId;
		this.baseActionName = baseActionName;

		configSource = source;

		// Prefix for the configuration listener: the config key followed by a dot, so key "menu"
		// gives "menu.".
		String key = configSource.getConfigKey() + ".";

		// clear cached data when the configuration is changed
		configSource.getConfig().addPropertyChangeListener(
			new ConfigChangeListener(key),
			new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					handleChange(ConfigActionBuilder.this);
				}
			}
		);

		// clear cached data when a new command item is inserted dynamically
		((IdeCommandManagerEx) IdeAccess.getCommandManager()).addIdeCommandItemsListener(new IdeCommandItemsAdapter() {
			public void itemInserted(IdeCommandItemsEvent event) {
				handleChange(ConfigActionBuilder.this);
			}
		});
	}

	/**
	 * Static entry point that lets the anonymous listeners reach the private clear2.
	 */
	public static void handleChange(ConfigActionBuilder acb) {
		acb.clear2();
	}

	/**
	 * Static bridge to the private queueActionUpdate.
	 */
	public static void delegateActionUpdate(ConfigActionBuilder acb, ActionBase action, IdeContext context, boolean status) {
		acb.queueActionUpdate(action, context, status);
	}

	// this method copies some important parts of commandItem into action properties
	public static void delegateCopyProperties(ConfigActionBuilder acb, ActionBase source, ActionGroup destination) {
		acb.copyItemProperties(source, destination);
	}

	// cached command entries for one configuration key and type combination
	static class CommandCache {
		/**
		 * Maps a command id to the entry currently kept for it, while list keeps the display
		 * order; add keeps both holding the same entries, one per id.
		 */
		public HashMap index = new HashMap();
		public Array list = new Array();

		/**
		 * Entries come out in list order, which is the order add left them in.
		 */
		public Enumeration entries() {
			return list.elements();
		}

		public CommandEntry lookup(String id) {
			return (CommandEntry) index.get(id);
		}

		/**
		 * Merges entries that share an id by comparing their sortKey strings. A greater key wins:
		 * the old entry leaves the list and the winner is appended at the end. A placeholder that
		 * wins only hands its separator flags to the kept command. A smaller or equal key replaces
		 * the old entry only if the old one is a placeholder, and then keeps its position and its
		 * separators. Otherwise the new entry is dropped.
		 */
		public void add(CommandEntry entry) {
			String id = entry.command.getId();

			CommandEntry target = lookup(id);

			if (target != null) {
				// compareTo is lexicographic, so for masks "111" > "110" > "011", and "9", used
				// for command manager items, beats any mask of 0s and 1s.
				if (entry.sortKey.compareTo(target.sortKey) > 0) {

					// entry sorts after target
					list.remove(target);

					// The placeholder carries no command of its own, so the existing entry is kept
					// but moved to the end and takes the placeholder's separators.
					if (entry.placeholder) {
						list.add(target);
						target.command.setSeparatorBefore(entry.command.isSeparatorBefore());
						target.command.setSeparatorAfter(entry.command.isSeparatorAfter());
					} else {
						list.add(entry);
						index.put(id, entry);
					}
				} else {
					// entry sorts before target or equal to it
					if (target.placeholder) {
						// replace keeps the placeholder's slot, so the real command appears where
						// the placeholder was declared.
						list.replace(target, entry);
						index.put(id, entry);
						entry.command.setSeparatorBefore(target.command.isSeparatorBefore());
						entry.command.setSeparatorAfter(target.command.isSeparatorAfter());
					}
				}
			} else {
				// The first entry for an id is appended in enumeration order.
				list.add(entry);
				index.put(id, entry);
			}
		}
	}

	// a command item together with its ordering and placement data
	static class CommandEntry {
		/**
		 * Either a command built from configuration in loadData or an item taken from the IDE
		 * command manager.
		 */
		public final IdeCommandItemEx command;
		/**
		 * The empty default sortKey sorts below every mask. parentName is the id of the enclosing
		 * group, or null at top level. placeBefore and placeAfter name a sibling command id used
		 * as a sorting constraint.
		 */
		public String sortKey = "", parentName = null, placeBefore = null, placeAfter = null;
		/**
		 * True when the configuration value of the item is an empty string.
		 */
		public boolean placeholder = false;

		CommandEntry(IdeCommandItemEx command) {
			this.command = command;
		}
	}

	// executes and checks a command item through the queries read from the configuration
	static class QueryCommandAdapter extends IdeCommandAdapter {
		/**
		 * Each query is optional and null means unused. A true multiple flag means the query runs
		 * once against the multi-element context; false means it runs once per element context.
		 */
		public Query textQuery;
		public Query actionQuery;
		public boolean actionMultiple;
		public Query validationQuery;
		public boolean validationMultiple;
		public Query conditionQuery;
		public boolean conditionMultiple;
		public Query enabledQuery;
		public boolean enabledMultiple;
		public Query checkedQuery;

		/**
		 * Runs the action query for each element in context order, or once for the whole
		 * selection; without an action query the command does nothing.
		 */
		public void actionPerformed(IdeCommandEvent event) {
			if (actionQuery == null) return;

			IdeContextEx context = (IdeContextEx) event.getElementContext();

			if (!actionMultiple) {
				// Array stored by createActionGroup under this key, one query context per selected
				// element, each wrapped together with the event so the query can see both.
				Context[] ctx = (Context[]) context.getUserParameter(QUERY_CONTEXTS_KEY);

				for (int i = 0; i < ctx.length; i++) {
					new CommandQueryContext(ctx[i], event).execute(actionQuery);
				}
			} else {
				// Stored by createActionGroup only when createContextForMultiple returned a
				// context.
				Context ctx = (Context) context.getUserParameter(QUERY_MULTIPLE_CONTEXT_KEY);
				new CommandQueryContext(ctx, event).execute(actionQuery);
			}
		}

		/**
		 * Evaluates in a fixed order: condition, enabled, validation, text, checked. A false
		 * per-element condition, or a validation resolution of 1, returns at once and leaves text
		 * and check state unchanged. A false enabled query only stops its own loop.
		 */
		public void checkStatus(IdeCommandEvent event) {
			// queries are evaluated for every element; visible and enabled
			// stay true only if the queries hold for all elements

			IdeContext context = (IdeContextEx) event.getElementContext();
			Context[] ctx = (Context[]) context.getUserParameter(QUERY_CONTEXTS_KEY);

			IdeCommandItemEx commandItem = (IdeCommandItemEx) event.getCommandItem();

			// The command item is reused on every status check, so both flags start true and only
			// the queries may clear them.
			commandItem.setVisible(true);
			commandItem.setEnabled(true);

			if (conditionQuery != null) {
				if (!conditionMultiple) {
					for (int i = 0; i < ctx.length; i++) {
						Boolean visible = (Boolean) new CommandQueryContext(ctx[i], event).execute(conditionQuery);

						if (!visible.booleanValue()) {
							commandItem.setVisible(false);
							if (CommandDiagnostic.isTraceEnabled()) {
								CommandDiagnostic.traceCommand(commandItem.getId() + " : condition query resulted in false");
							}

							return;
						}
					}
				} else {
					// Unlike the per-element case, a false result here hides the item but later
					// checks still run.
					Context multiElementContext = (Context) context.getUserParameter(QUERY_MULTIPLE_CONTEXT_KEY);
					Boolean condition = (Boolean) new CommandQueryContext(multiElementContext, event).execute(conditionQuery);
					if (!condition.booleanValue()) {
						commandItem.setVisible(false);
						if (CommandDiagnostic.isTraceEnabled()) {
							CommandDiagnostic.traceCommand(commandItem.getId() + " : condition query resulted in false");
						}
					}
				}
			}

			if (enabledQuery != null) {

				if (!enabledMultiple) {
					for (int i = 0; i < ctx.length; i++) {
						Boolean enabled = (Boolean) new CommandQueryContext(ctx[i], event).execute(enabledQuery);
						if (!enabled.booleanValue()) {
							commandItem.setEnabled(false);
							if (CommandDiagnostic.isTraceEnabled()) {
								CommandDiagnostic.traceCommand(commandItem.getId() + " : enabled query resulted in false");
							}

							// One false element is enough to disable, so the remaining elements
							// are not evaluated.
							break;
						}
					}
				} else {
					Context multiElementContext = (Context) context.getUserParameter(QUERY_MULTIPLE_CONTEXT_KEY);
					Boolean enabled = (Boolean) new CommandQueryContext(multiElementContext, event).execute(enabledQuery);
					if (!enabled.booleanValue()) {
						commandItem.setEnabled(false);
						if (CommandDiagnostic.isTraceEnabled()) {
							CommandDiagnostic.traceCommand(commandItem.getId() + " : enabled query resulted in false");
						}
					}
				}
			}

			// resolution 1 hides the command, resolution 2 shows it disabled
			if (validationQuery != null) {
				if (!validationMultiple) {
					// Each element is validated in turn. A ValidationException reports its
					// resolution, and any other runtime exception is traced and otherwise ignored.
					for (int i = 0; i < ctx.length; i++) {
						try {
							new CommandQueryContext(ctx[i], event).execute(validationQuery);
						} catch (RuntimeException e) {
							if (!(e instanceof ValidationException)) {
								CommandDiagnostic.traceException(e);
							} else {
								switch (((ValidationException) e).getResolution()) {
									case 1:
										commandItem.setVisible(false);
										if (CommandDiagnostic.isTraceEnabled()) {
											CommandDiagnostic.traceCommand(commandItem.getId() + " : validation query resulted in HIDE_COMMAND");
										}

										return;
									case 2:
										commandItem.setEnabled(false);
										if (CommandDiagnostic.isTraceEnabled()) {
											CommandDiagnostic.traceCommand(commandItem.getId() + " : validation query resulted in SHOW_DISABLED_COMMAND");
										}

										// This break leaves only the switch, so validation
										// continues with the next element.
										break;
									default:
										break;
								}
							}
						}
					}
				} else {
					Context multiElementContext = (Context) context.getUserParameter(QUERY_MULTIPLE_CONTEXT_KEY);
					Context testContext = new CommandQueryContext(multiElementContext, event);
					try {
						testContext.execute(validationQuery);
					} catch (RuntimeException e) {

						if (!(e instanceof ValidationException)) {
							CommandDiagnostic.traceException(e);
						} else {
							switch (((ValidationException) e).getResolution()) {
								case 1:
									commandItem.setVisible(false);
									if (CommandDiagnostic.isTraceEnabled()) {
										CommandDiagnostic.traceCommand(commandItem.getId() + " : validation query resulted in HIDE_COMMAND");
									}

									return;
								case 2:
									commandItem.setEnabled(false);
									if (CommandDiagnostic.isTraceEnabled()) {
										CommandDiagnostic.traceCommand(commandItem.getId() + " : validation query resulted in SHOW_DISABLED_COMMAND");
									}

									break;
								default:
									break;

							}
						}
					}
				}
			}



			// All elements must produce the same text. For texts "Open", "Open", "Close" the item
			// is hidden but keeps "Open". Without a text query the text is set to null.
			String text = null;
			if (textQuery != null) {
				for (int i = 0; i < ctx.length; i++) {
					String seg = (String) new CommandQueryContext(ctx[i], event).execute(textQuery);

					if (text == null) {
						text = seg;
					} else if (!text.equals(seg)) {
						if (CommandDiagnostic.isTraceEnabled()) {
							CommandDiagnostic.traceCommand(commandItem.getId() + " : hidden because of different texts");
						}

						commandItem.setVisible(false);
					}
				}
			}
			commandItem.setText(text);

			if (checkedQuery != null) {
				// Tri-state accumulator: 1 when every element is checked, -1 when none is, 0 when
				// they differ. For true, false, true it goes 1, 0, 0. With no element contexts it
				// stays 0, so the item becomes indeterminate.
				int state = 0;

				for (int i = 0; i < ctx.length; i++) {
					int st = ((Boolean) new CommandQueryContext(ctx[i], event).execute(checkedQuery)).booleanValue() ? 1 : -1;

					if (i == 0) state = st;
					else if (st != state) state = 0;
				}

				switch (state) {
					case -1:
						commandItem.setChecked(false);
						break;
					case 1:
						commandItem.setChecked(true);
						break;
					case 0:
						commandItem.setIndeterminate(true);
						break;
				}
			}
		}

		public void setCheckedQuery(Query query) {
			checkedQuery = query;
		}

		/**
		 * Each setter below stores a query together with the context mode that loadData managed to
		 * parse it in.
		 */
		public void setActionQuery(Query query, boolean multiple) {
			actionQuery = query;
			actionMultiple = multiple;
		}

		public void setConditionQuery(Query query, boolean multiple) {
			conditionQuery = query;
			conditionMultiple = multiple;
		}

		public void setEnabledQuery(Query query, boolean multiple) {
			enabledQuery = query;
			enabledMultiple = multiple;
		}

		public void setTextQuery(Query query) {
			textQuery = query;
		}

		public void setValidationQuery(Query query, boolean multiple) {
			validationQuery = query;
			validationMultiple = multiple;
		}
	}

	/**
	 * Creates actions for the entries whose parent is parentName, recursing into groups, then
	 * sorts them and inserts them into parent. folder is the context's root group, passed to the
	 * listeners. Every level scans all entries and keeps only its own children.
	 */
	private void buildActions(CommandCache commands, ActionContext context, ActionGroup parent, String parentName) {
		ActionGroup folder = (ActionGroup) context.supplyAction(baseActionId, baseActionName);

		Array actions = new Array();
		Array constraints = new Array();

		//
		// 1. Build action items with action selection listener and update listener
		//

		for (Enumeration e = commands.entries(); e.hasMoreElements();) {
			CommandEntry entry = (CommandEntry) e.nextElement();

			boolean skip = false;
			// Entry "edit.copy" has parentName "edit", so it is built only in the recursive call
			// for group "edit"; entries without a parent belong only to the top-level call, where
			// parentName is null.
			if (entry.parentName != null) skip = !entry.parentName.equals(parentName);
			else skip = (parentName != null);

			if (skip) continue;

			// With command id "edit.copy" and an identity hash of 123, the action id is
			// "ActionBuilderedit.copy123".
			IdeCommandItemEx command = entry.command;

			// id unique to this builder
			String id = "ActionBuilder" + command.getId() + System.identityHashCode(this);

			ActionBase action;

			// Groups are filled recursively before their own listeners are attached; only leaf
			// actions get an ActionSelectionHandler, which runs the command.
			if (command.isGroup()) {
				action = context.supplyAction(id, "categoryGroup");

				buildActions(commands, context, (ActionGroup) action, command.getId());
			} else {
				if (!command.isCheckbox())
					action = context.supplyAction(id, "genericAction");
				else
					action = context.supplyAction(id, "checkboxAction");

				action.addActionSelectionListener(new ActionSelectionHandler(action, command, folder));
			}

			// remember the parent group of the action
			action.setProperty(PARENT_ACTION_KEY, parent);

			// react on property changes of the parent group
			parent.addPropertyChangeListener(new ParentPropertyListener(action, this, folder));

			// refresh the action state when it is selected
			action.addActionSelectionListener(new ActionSelectionRefresher(action, this, folder));

			// set the shortcut(s) for the action
			KeyStrokeEnumeration shortcuts = command.shortcuts();

			// Only the first two key strokes of the command are used, as the primary and secondary
			// shortcut.
			if (shortcuts.hasMoreElements()) {
				KeyStroke keyStroke = shortcuts.nextKeyStroke();
				action.setShortcut(new ActionShortcut(keyStroke.getKeyCode(), keyStroke.getModifiers()));

				if (shortcuts.hasMoreElements()) {
					keyStroke = shortcuts.nextKeyStroke();
					action.setSecondShortcut(new ActionShortcut(keyStroke.getKeyCode(), keyStroke.getModifiers()));
				}
			}

			// copy significant fields
			action.setProperty("hidden", command.isHidden() ? Boolean.TRUE : Boolean.FALSE);
			// Links the action to its command item so copyItemProperties can copy its state later.
			action.setProperty(ACTION_TO_ITEM_KEY, command);

			// A null constraint leaves the sorter free to place the action. placeBefore wins over
			// placeAfter, and both use the same id scheme as the actions.
			Object constraint = null;

			if (entry.placeBefore != null) {
				constraint = GenericSorter.before("ActionBuilder" + entry.placeBefore + System.identityHashCode(this));
			} else if (entry.placeAfter != null) {
				constraint = GenericSorter.after("ActionBuilder" + entry.placeAfter + System.identityHashCode(this));
			}

			// actions and constraints grow together, so index i refers to the same command in
			// both.
			actions.add(action);
			constraints.add(constraint);
		}

		ActionBase[] items = new ActionBase[actions.size()];
		Object[] consts = new Object[constraints.size()];

		for (int i = 0; i < items.length; i++) {
			items[i] = (ActionBase) actions.at(i);
			consts[i] = constraints.at(i);
		}

		//
		// 2. Sort them using the sorter
		//

		int[] indices = sorter.sort(items, consts);
		// sort returns, for each item, its target position. Writing trActions[indices[i]] turns
		// that into the sorted sequence; indices {2,0,1} put item 0 last.
		ActionBase[] trActions = new ActionBase[items.length];

		for (int i = 0; i < items.length; i++) {
			trActions[indices[i]] = items[i];
		}

		for (int i = 0; i < trActions.length; i++) {
			Object handle = null;
			String position;

			// The first action goes to the front and each later one directly after its
			// predecessor, so the group reproduces the sorted order.
			if (i == 0) {
				position = "first";
			} else {
				position = GenericSorter.after(trActions[i - 1].getId());
			}

			parent.insert(trActions[i], position);
		}
	}

	/**
	 * Returns the action id of the group built for the given elements.
	 *
	 * @param elements Array of elements on which the menu will be invoked on
	 * @param context  The context
	 *
	 * @return The actionId of the generated/reused group
	 */
	public String resolveActionId(Object[] elements, Object context) {
		//
		// store the current elements and context
		//
		currentElements = elements;
		currentContext = context;

		//
		// All elements must have the same number of types; types that differ between elements become null
		//
		String[] type = null;

		// Intersects the type vectors. ["element","class"] and ["element","interface"] give
		// ["element", null], and null later acts as a wildcard. Any element without types, or with
		// a vector of a different length, means no group. An empty element array also returns
		// null.
		for (int i = 0; i < elements.length; i++) {
			String[] elemType = configSource.getConfigTypes(elements[i]);

			if (elemType == null) return null; // no action group

			if (type == null) {
				type = new String[elemType.length];
				// Copied so that clearing slots to null never changes the array the config source
				// returned.
				System.arraycopy(elemType, 0, type, 0, elemType.length);
			} else {
				if (elemType.length != type.length) {
					return null; // no action group
				}

				for (int j = 0; j < elemType.length; j++) {
					if (elemType[j] == null || !elemType[j].equals(type[j])) {
						type[j] = null;
					}
				}
			}
		}

		if (type == null) return null; // no action group

		return createActionGroup(type, elements);
	}

	/**
	 * The label joins the types with '#', and a null type is appended as "null", so ["element",
	 * null] gives "element#null#". The same types always map to the same action id for this
	 * builder.
	 */
	private String createActionGroup(String[] types, Object[] elements) {
		// create actionId and actionContext containing the actionGroup with all actions
		StringBuffer label = new StringBuffer();

		for (int i = 0; i < types.length; i++) {
			label.append(types[i]).append("#");
		}

		String actionId = "ActionBuilder" + label.toString() + System.identityHashCode(this);

		ActionContext actionContext = ActionManager.getInstance().getActionContext(actionId);
		ActionGroup actionGroup = (ActionGroup) actionContext.supplyAction(baseActionId, baseActionName);

		if (elements != null) {
			Context[] ctx = new Context[elements.length];

			// Every element needs its own query context; if any is null, no group id is returned.
			for (int i = 0; i < elements.length; i++) {
				ctx[i] = configSource.createContext(elements[i]);
				if (ctx[i] == null) return null; // no action group
			}

			// the context is saved in the actionGroup
			IdeContextEx context = new IdeContextDefault(ctx);
			// The same array is read by QueryCommandAdapter; the multi-element context is stored
			// only when the source can build one.
			context.setUserParameter(QUERY_CONTEXTS_KEY, ctx);
			Context multi = configSource.createContextForMultiple(elements);

			if (multi != null)
				context.setUserParameter(QUERY_MULTIPLE_CONTEXT_KEY, multi);

			// Stored again on every call, so the group always carries the contexts of the latest
			// elements even when its actions already exist.
			actionGroup.setProperty(IDE_CONTEXT_KEY, context);
		}

		// actions are built only once per action id
		if (registeredActions.get(actionId) == null) {
			// Built once per id; later calls reuse the actions until clear2 empties
			// registeredActions.
			buildActions(loadData(configSource, types), actionContext, actionGroup, null);
			registeredActions.add(actionId);
		}

		return actionId;
	}

	/**
	 * Builds the actions for a type vector without elements, so no query contexts are attached.
	 */
	public void ensureActionGroup(String[] types) {
		createActionGroup(types, null);
	}

	private void queueActionUpdate(ActionBase action, IdeContext context, boolean status) {
		//
		// queue the update for this action
		//
		ActionGroup group = (ActionGroup) action.getProperty(PARENT_ACTION_KEY);
		// The update runs through TaskScheduler as an ActionUpdateTask rather than directly here,
		// and it carries the parent group stored under PARENT_ACTION_KEY.
		TaskScheduler.getInstance().runCommand(new ActionUpdateTask(action, context, status, group, this));
	}

	/**
	 * Clears a previously built/registered action context.
	 */
	private void clear2() {
		if (CommandDiagnostic.isTraceEnabled()) {
			CommandDiagnostic.traceCommand("clear()");
		}

		// Records which contexts were active before release so the rebuilt context can be
		// reactivated.
		HashSet active = new HashSet();

		for (Enumeration en = registeredActions.elements(); en.hasMoreElements();) {
			String actionId = (String) en.nextElement();

			if (ActionManager.getInstance().isActive(actionId)) {
				active.add(actionId);
			}

			ActionManager.getInstance().release(actionId);
		}

		registeredActions.clear();
		// This is the static cache, so loaded data of every builder is discarded, not only this
		// one's.
		cache.clear();

		// The rebuilt id matches the released one when the element types are unchanged, because
		// the label and identity hash are the same.
		if (currentElements != null) {
			String actionId = resolveActionId(currentElements, currentContext);

			if (active.get(actionId) != null) {
				ActionManager.getInstance().setActive(actionId, true);
			}
		}
	}

	/**
	 * Turns each dotted word into '1', or '0' for "*", so "item.element.*" gives "110"; more
	 * concrete paths give greater masks in CommandCache.add.
	 */
	private static String wildcardMask(String cmd) {
		StringBuffer buffer = new StringBuffer();
		StringTokenizer tokenizer = new StringTokenizer(cmd, ".");

		while (tokenizer.hasMoreTokens()) {
			String word = tokenizer.nextToken();
			buffer.append(word.equalsIgnoreCase("*") ? "0" : "1");
		}

		return buffer.toString();
	}

	/**
	 * Returns the cached entries for these types and this source, or reads them from configuration
	 * and the command manager and caches the result. Types ["element", null] with a source hash of
	 * 42 give the key "element#null#42".
	 */
	private static CommandCache loadData(ActionBuilderParameters source, String[] types) {
		//
		// check cache
		//
		StringBuffer key = new StringBuffer();

		for (int i = 0; i < types.length; i++) {
			key.append(types[i]).append("#");
		}

		key.append(System.identityHashCode(source));

		String keyString = key.toString();
		CommandCache commands = (CommandCache) cache.get(keyString);

		if (commands != null) return commands;

		if (CommandDiagnostic.isTraceEnabled()) {
			CommandDiagnostic.traceCommand("loadData: cached data not found for " + keyString);
		}

		//
		// load data
		//
		ConfigCore config = source.getConfig();

		commands = new CommandCache();

		// The filter matches property names word by word: the config key words, "item", one word
		// per type (a TwoWordsFilter of the type and "*", or "*" alone for a null type), any word,
		// then an optional "item" plus any word.
		FormatFilter filter = new FormatFilter();
		String prefix = source.getConfigKey();

		int count = PropertyUtil.wordCount(prefix);

		for (int i = 0; i < count; i++) {
			// words of the config key
			String word = PropertyUtil.dotSubstring(prefix, i, i + 1);
			filter.addWord(new OneWordFilter(word));
		}

		// add "item" word
		filter.addWord(new OneWordFilter("item"));

		// add type words
		for (int i = 0; i < types.length; i++) {
			if (types[i] != null) {
				filter.addWord(new TwoWordsFilter(types[i], "*"));
			} else {
				filter.addWord(new OneWordFilter("*"));
			}
		}

		// all commands or folders that are in the specified context
		filter.addWord(new AnyWordFilter());

		filter.startOptionalPart();
		filter.addWord(new OneWordFilter("item"));
		filter.addWord(new AnyWordFilter());

		Enumeration cmds = new FilterEnumeration(((ConfigCoreRO) config).propertyNames(PropertyUtil.dotSubstring(prefix, 0, 1)), filter);

		while (cmds.hasMoreElements()) {
			String cmd = (String) cmds.nextElement();
			String mask = wildcardMask(PropertyUtil.dotSubstring(cmd, count, count + 1 + types.length));
			String itemPath = PropertyUtil.dotSubstring(cmd, count + 1 + types.length);

			String id = "";

			StringTokenizer tokenizer = new StringTokenizer(itemPath, ".");

			// The words after the type words alternate between an id part and a separator word
			// that is skipped, so "edit.item.copy" yields id "edit.copy".
			while (tokenizer.hasMoreTokens()) {
				String nextId = tokenizer.nextToken();
				id = id + nextId;

				if (tokenizer.hasMoreTokens()) {
					// skip the following word
					tokenizer.nextToken();
					id = id + ".";
				}
			}

			// A property value of "group", in any letter case, makes a group; any other value is
			// the action query text.
			boolean isGroup = ((IPropertiesRO) config).getProperty(cmd, null).equalsIgnoreCase("group");

			QueryCommandAdapter queries = new QueryCommandAdapter();
			IdeCommandItemEx command = new IdeCommandItemDefault(id, isGroup, null, queries);

			int lastDot = id.lastIndexOf('.');
			// "edit.copy" gets parent "edit"; an id without a dot is top level.
			String parent = (lastDot < 0 ? null : id.substring(0, lastDot));

			// Context classes for parsing queries: single-element types plus the builder context,
			// extended by the command context for actions or by the validation context for
			// validation. The multi-element versions exist only when the source supplies
			// multi-element types.
			Class[] singleElementTypes = QueryUtil.addContextType(source.getContextTypes(types), actionBuilderContextClass);
			Class[] singleElementItemTypes = QueryUtil.addContextType(singleElementTypes, commandContextClass);
			Class[] singleElementValidationItemTypes = QueryUtil.addContextType(singleElementTypes, validationContextClass);

			Class[] multipleElementsTypes = source.getContextTypesForMultiple(types);
			Class[] multipleElementsItemTypes = null;
			Class[] multipleElementsValidationItemTypes = null;

			if (multipleElementsTypes != null) {
				multipleElementsTypes = QueryUtil.addContextType(multipleElementsTypes, actionBuilderContextClass);
				multipleElementsItemTypes = QueryUtil.addContextType(multipleElementsTypes, commandContextClass);
				multipleElementsValidationItemTypes = QueryUtil.addContextType(multipleElementsTypes, validationContextClass);
			}

			// copy significant fields
			command.setSeparatorBefore(PropertyUtil.getBoolean(((IPropertiesRO) config).
				getProperty(cmd + ".separator" + ".before", null), false));
			command.setSeparatorAfter(PropertyUtil.getBoolean(((IPropertiesRO) config).
				getProperty(cmd + ".separator" + ".after", null), false));

			// A shortcut string that KeyStrokeFormat cannot parse adds no shortcut; at most two
			// shortcuts are read.
			String shortcut = com.cyrenia.together.service.config.util.PropertyUtil.getString(((IPropertiesRO) config).
				getProperty(cmd + ".shortcut", null), null);
			if (shortcut != null) {
				KeyStroke keyStroke = KeyStrokeFormat.fromString(shortcut);
				if (keyStroke != null)
					command.addShortcut(keyStroke);
			}
			String shortcut2 = com.cyrenia.together.service.config.util.PropertyUtil.getString(((IPropertiesRO) config).
				getProperty(cmd + ".shortcut2", null), null);
			if (shortcut2 != null) {
				KeyStroke keyStroke = KeyStrokeFormat.fromString(shortcut2);
				if (keyStroke != null)
					command.addShortcut(keyStroke);
			}

			//
			// set the query for text
			//
			Query textQuery = new ConstantQuery(PropertyUtil.dotSubstring(cmd, PropertyUtil.wordCount(cmd) - 1));

			if (((IPropertiesRO) config).getProperty(cmd + ".name", null) != null) {
				Query nameQuery = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(source.getConfig(), cmd + ".name",
					singleElementTypes, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
					"String");

				if (nameQuery != null) {
					textQuery = nameQuery;
				}
			}

			queries.setTextQuery(textQuery);

			// Groups get no action or validation query, only text, condition and enabled state.
			if (!command.isGroup()) {
				//
				// set action query
				//
				String actionQueryString = source.getConfig().getProperty(cmd, null);

				Query actionQuery = null;

				// The multi-element parse is tried first; on QueryException actionQuery stays null
				// and the single-element parse below runs.
				if (multipleElementsItemTypes != null) {
					try {
						actionQuery = QueryManager.getInstance().parseQuery(actionQueryString, multipleElementsItemTypes);

						queries.setActionQuery(actionQuery, true);

						if (CommandDiagnostic.isTraceEnabled()) {
							CommandDiagnostic.traceCommand("Query: " + actionQueryString + " parsed in multiple elements context");
						}

					} catch (QueryException e) {
						// cannot be parsed in multiple elements context
					}
				}

				if (actionQuery == null) {
					actionQuery = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(source.getConfig(), cmd, singleElementItemTypes, null, null);

					if (actionQuery != null) {
						queries.setActionQuery(actionQuery, false);
					}
				}

				// The validation query is the action text parsed again with the validation context
				// types. If neither parse works, no validation query is set.
				if (actionQuery != null) {

					//
					// set validation query
					//
					Query validationQuery = null;

					if (multipleElementsValidationItemTypes != null) {
						try {
							validationQuery = QueryManager.getInstance().parseQuery(actionQueryString, multipleElementsValidationItemTypes);

							queries.setValidationQuery(validationQuery, true);

							if (CommandDiagnostic.isTraceEnabled()) {
								CommandDiagnostic.traceCommand("Validation Query: " + actionQueryString + " parsed in multiple elements context");
							}
						} catch (QueryException e) {
							// cannot be parsed in multiple elements context, try single
						}
					}

					if (validationQuery == null) {
						try {
							queries.setValidationQuery(QueryManager.getInstance().parseQuery(actionQueryString, singleElementValidationItemTypes), false);
						} catch (QueryException e) {
							if (CommandDiagnostic.isTraceEnabled()) {
								CommandDiagnostic.traceCommand("Query: " + actionQueryString + " not parsed in validation context (" + e.getMessage() + ")");
							}
						}
					}

				}
			}

			//
			// set the query for visible state
			//
			String queryString = source.getConfig().getProperty(cmd + ".condition", null);

			Query conditionQuery;
			// A multi-element parse is used only when its result class is Boolean; a parse failure
			// leaves conditionQuery null so the single-element parse runs.
			if (queryString != null) {
				conditionQuery = null;

				if (multipleElementsTypes != null) {
					try {
						conditionQuery = QueryManager.getInstance().parseQuery(queryString, multipleElementsTypes);

						if ((booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))).
							equals(conditionQuery.getResultClass())) {
							queries.setConditionQuery(conditionQuery, true);

							if (CommandDiagnostic.isTraceEnabled()) {
								CommandDiagnostic.traceCommand("Condition Query: " + queryString + " parsed in multiple elements context");
							}
						} else {
							com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(config, cmd + ".condition", multipleElementsTypes, booleanClass != null ?
								booleanClass : (booleanClass = classForName("java.lang.Boolean")), "logical expression");
						}
					} catch (QueryException e) {
						// cannot be parsed in multiple elements context
					}
				}

				if (conditionQuery == null) {
					conditionQuery = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(config, cmd + ".condition",
						singleElementTypes, booleanClass != null ?
						booleanClass : (booleanClass = classForName("java.lang.Boolean")), "logical expression");

					if (conditionQuery != null) {
						queries.setConditionQuery(conditionQuery, false);
					}
				}
			}


			//
			// set the query for enabled state
			//
			queryString = source.getConfig().getProperty(cmd + ".enabled", null);

			Query enabledQuery;
			// Same two-step parse as the condition, applied to ".enabled".
			if (queryString != null) {
				enabledQuery = null;

				if (multipleElementsTypes != null) {

					try {
						enabledQuery = QueryManager.getInstance().parseQuery(queryString, multipleElementsTypes);

						if ((booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))).
							equals(enabledQuery.getResultClass())) {
							queries.setEnabledQuery(enabledQuery, true);

							if (CommandDiagnostic.isTraceEnabled()) {
								CommandDiagnostic.traceCommand("Enabled Query: " + queryString + " parsed in multiple elements context");
							}
						} else {
							com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(config, cmd + ".enabled", multipleElementsTypes, booleanClass != null ?
								booleanClass : (booleanClass = classForName("java.lang.Boolean")), "logical expression");
						}
					} catch (QueryException e) {
						// cannot be parsed in multiple elements context
					}
				}

				if (enabledQuery == null) {
					enabledQuery = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(config, cmd + ".enabled",
						singleElementTypes, booleanClass != null ?
						booleanClass : (booleanClass = classForName("java.lang.Boolean")), "logical expression");

					if (enabledQuery != null) {
						queries.setEnabledQuery(enabledQuery, false);
					}
				}
			}


			//
			// set the query for checkbox state
			//
			queryString = config.getProperty(cmd + ".checkbox", null);

			// An explicit ".checkbox" value makes the command a checkbox, with true passed to
			// getBoolean as the default.
			if (queryString != null)
				command.setCheckbox(PropertyUtil.getBoolean(queryString, true));

			// The check state comes from ".checkbox.state" and is evaluated per element in
			// checkStatus.
			if (command.isCheckbox()) {
				Query checkedQuery = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(config, cmd + ".checkbox.state",
					singleElementTypes, booleanClass != null ?
					booleanClass : (booleanClass = classForName("java.lang.Boolean")), "logical expression");

				queries.setCheckedQuery(checkedQuery);
			}

			String iconString = config.getProperty(cmd + ".icon", null);

			// No icon path, or an image that cannot be loaded, gives a null icon.
			command.setIcon("defaultIcon", loadIcon(com.cyrenia.together.service.config.util.PropertyUtil.getString(iconString, null)));

			// Groups hide when empty unless configured otherwise; any command is visible unless
			// ".hidden" is true.
			if (command.isGroup()) {
				command.setHideIfEmpty(
					PropertyUtil.getBoolean(config.getProperty(cmd + ".hideIfEmpty", null), true));
			}
			command.setHidden(PropertyUtil.getBoolean(config.getProperty(cmd + ".hidden", null), false));

			CommandEntry entry = new CommandEntry(command);

			entry.sortKey = mask;
			entry.parentName = parent;
			// An empty value marks a placeholder, which in CommandCache.add only contributes
			// position and separators.
			entry.placeholder = config.getProperty(cmd, null).length() == 0;

			commands.add(entry);
		}

		//
		// add the popup menu command items of the command manager
		//
		for (Enumeration e = ((IdeCommandManagerEx) IdeAccess.getCommandManager()).commandItems(); e.hasMoreElements();) {
			// Items from the command manager are added after the config entries; with key "9" they
			// win over config entries with the same id.
			IdeCommandItemEx commandItem = (IdeCommandItemEx) e.nextElement();

			// (popup menu items, for the popup menus' builders only: not for the Diagram menu's)
			if (!"popupMenu".equals(((DictionaryProperties) commandItem.getConstraints()).getProperty("location", null)) || !"menu".equals(prefix)) continue;

			// check constraints
			if (!matchesConstraints(commandItem.getConstraints(), types)) continue;

			CommandEntry entry = new CommandEntry(commandItem);

			entry.sortKey = "9";
			entry.parentName = ((DictionaryProperties) commandItem.getConstraints()).getProperty("parent", null);
			entry.placeBefore = ((DictionaryProperties) commandItem.getConstraints()).getProperty("placeBefore", null);
			entry.placeAfter = ((DictionaryProperties) commandItem.getConstraints()).getProperty("placeAfter", null);

			commands.add(entry);
		}

		// Stored under the key computed above, so later calls with the same types and source skip
		// loading.
		cache.put(keyString, commands);

		return commands;
	}

	/**
	 * Turns the checked ClassNotFoundException into an error, so callers in field initializers and
	 * expressions need no try block.
	 */
	public static Class classForName(String string) {
		try {
			return Class.forName(string);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Filled lazily the first time loadData parses a String or Boolean query.
	 */
	public static Class stringClass;
	public static Class booleanClass;

	/**
	 * Context types appended to the source's query context types in loadData.
	 */
	public static final Class
		actionBuilderContextClass = ClassMap.forName("com.cyrenia.together.impl.customObject.actionModel.ActionBuilderContext"),
		commandContextClass = ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
		validationContextClass = ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext");

	/**
	 * Property keys stored on actions, groups and IDE contexts to link built actions to their
	 * command items, parents, command names and query contexts.
	 */
	public static final String
		IDE_CONTEXT_KEY = "ActionBuilder.IDE_CONTEXT_PROPERTY_KEY",
		ACTION_TO_ITEM_KEY = "ActionBuilder.ACTION_TO_ITEM_PRPERTY_KEY",
		COMMAND_NAME_KEY = "ActionBuilder.COMMAND_NAME_PROPERTY_KEY",
		PARENT_ACTION_KEY = "ActionBuilder.PARENT_ACTION_PROPERTY_KEY",
		QUERY_CONTEXTS_KEY = "ActionBuilder.QUERY_CONTEXTS_IN_IDE_CONTEXT",
		QUERY_MULTIPLE_CONTEXT_KEY = "ActionBuilder.QUERY_MULTIPLE_CONTEXT_IN_IDE_CONTEXT";

	/**
	 * Returns null for a null path or an image the loader cannot load.
	 */
	private static Icon loadIcon(String path) {
		if (path != null) {
			Image img = IconLoader.getLoader().load("", path, null);
			if (img != null)
				return new ImageIcon(img);
		}
		return null;
	}

	/**
	 * Matches only two-word types whose first word is "element", "file" or "textEditor". A
	 * "context" constraint must equal that first word, and the matching "shapeType" or "extension"
	 * constraint must equal the second. context=file with extension=java matches ["file","java"]
	 * but not ["file","xml"]. Without a context constraint no shape type or extension is checked.
	 */
	private static boolean matchesConstraints(IdeCommandConstraints constraints, String[] type) {
		// only two-word element, file and text editor types are matched
		if (type.length != 2) return false;

		if (!"element".equals(type[0]) && !"file".equals(type[0]) && !"textEditor".equals(type[0])) return false;

		String shapeTypeOrExtension = null;

		String context = ((DictionaryProperties) constraints).getProperty("context", null);

		if (context != null && !context.equals(type[0])) return false; // context must match

		if ("element".equals(context)) {
			// element-context, shapeTypeOrExtension = shapeType
			shapeTypeOrExtension = ((DictionaryProperties) constraints).getProperty("shapeType", null);
			if (shapeTypeOrExtension != null && !shapeTypeOrExtension.equals(type[1])) return false; // shape type must match
		} else if ("file".equals(context)) {
			// file-context, shapeTypeOrExtension = extension
			shapeTypeOrExtension = ((DictionaryProperties) constraints).getProperty("extension", null);
			if (shapeTypeOrExtension != null && !shapeTypeOrExtension.equals(type[1])) return false; // extension must match
		} else if ("textEditor".equals(context)) {
			// text editor context, shapeTypeOrExtension = extension
			shapeTypeOrExtension = ((DictionaryProperties) constraints).getProperty("extension", null);
			if (shapeTypeOrExtension != null && !shapeTypeOrExtension.equals(type[1])) return false; // extension must match
		}

		return true;
	}

	/**
	 * Copies the command item's current state onto its action. The command name is the item text
	 * prefixed by the parent's command name, so parent "Edit" and item "Copy" give "Edit Copy".
	 * This needs the parent copied first so its COMMAND_NAME_KEY is set.
	 */
	private void copyItemProperties(ActionBase action, ActionGroup parent) {
		IdeCommandItem commandItem = (IdeCommandItem) action.getProperty(ACTION_TO_ITEM_KEY);
		ActionBase parentAction = (ActionBase) action.getProperty(PARENT_ACTION_KEY);

		action.setName(((IdeCommandItemBase) commandItem).getText());

		// prefix the command name of the parent unless the parent is the given group
		String command = action.getName();

		if (!parentAction.equals(parent)) {
			command = (String) parentAction.getProperty(COMMAND_NAME_KEY) + " " + command;
		}

		action.setProperty(COMMAND_NAME_KEY, command);

		action.setImageIcon(((IdeCommandItemBase) commandItem).getIcon("defaultIcon"));
		action.setSeparatorBefore(commandItem.isSeparatorBefore());
		action.setSeparatorAfter(commandItem.isSeparatorAfter());
		action.setVisible(commandItem.isVisible());
		action.setEnabled(commandItem.isEnabled());

		// The checked state is copied only when the action is an ActionItem.
		if (commandItem.isCheckbox() && action instanceof ActionItem) {
			((ActionItem) action).setChecked(commandItem.isChecked());
		}
	}
}
