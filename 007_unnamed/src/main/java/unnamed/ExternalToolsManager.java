/*
 * Builds and refreshes context-dependent "Tools" menus from external tool definitions held in the
 * configuration store. Tool definitions are read once into a cache keyed by tool id, each listing
 * the named conditions under which it is offered. When a menu group is populated, stale tool
 * actions are stripped and one action is inserted per tool with at least one matching condition.
 * Each inserted action wraps a ToolCommand and runs it through a ToolSelectionListener.
 * installMenus wires this into the main-menu group and, in the standalone edition, into popup
 * menus whose visibility and contents are recomputed on every status check.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionContext;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.ActionItem;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.command.IdeCommandAdapter;
import com.cyrenia.openapi.ide.command.IdeCommandCheckListener;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.command.IdeCommandManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.ide.resource.IdeResourceManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.enum_.EnumerationCopy;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.component.actionConfig.ActionConfigAccess;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.component.ide.command.IdeCommandEventEx;
import com.cyrenia.together.component.ide.command.IdeCommandItemEx;
import com.cyrenia.together.service.config.util.AnyWordFilter;
import com.cyrenia.together.service.config.util.FilteredNameLevelRO;
import com.cyrenia.together.service.config.util.FormatFilter;
import com.cyrenia.together.service.config.util.OneWordFilter;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreAccess;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.configCore.ConfigLevel;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ExternalToolsManager
{
    /**
     * Tool providers by key; filled by registerProvider and registerHandler and only handed out by
     * getProviders here.
     */
    public HashMap providers = new HashMap();
    /**
     * Named context predicates set up in the constructor; each name is also the suffix read from
     * "<toolId>.showFor.<name>" when tools are loaded.
     */
    public HashMap conditions = new HashMap();
    /**
     * Cache of ToolConfig by tool id such as "tool.grep"; null until loadToolConfigs runs, and
     * reset to null by reloadTools to force a re-read.
     */
    public HashMap toolConfigs = null;
    /**
     * FileCleaner instances stored by registerHandler under the same key as their provider.
     */
    public HashMap handlers = new HashMap();
    /**
     * Language value meaning a tool is offered whatever the active project's default language is.
     */
    public static String anyLanguage = "any";


    public ExternalToolsManager()
    {
        // Matches exactly one non-null file name that resolves to an existing non-directory with
        // no ancestor, itself included, whose short name is "templates"; lookup failures count as
        // no match.
        conditions.put("file", new ToolCondition() {
            public String folderName = "templates";

            public boolean matches(IdeContext con, boolean isMenuBar)
            {
                if (con == null || con.getFileNames() == null || con.getFileNames().length != 1 || con.getFileNames()[0] == null)
                {
                    return false;
                }
                else
                {
                    try {
                        String fileName = con.getFileNames()[0];
                        VirtualFile vf = VirtualFileAccess.getVirtualFileManager().getVirtualFile(fileName);
                        VirtualFile tmp = vf;
                        // Walks from the file up through its parents, so "proj/templates/a.txt" is
                        // rejected because one ancestor is named "templates".
                        while (tmp != null)
                        {
                            if (folderName.equals(tmp.getShortName()))
                            {
                                return false;
                            } else
                            {
                                tmp = tmp.getParent();
                            }
                        }
                        return vf != null && !vf.isDirectory();
                    }
                    catch (IOException e)
                    {
                        return false;
                    }

                }
            }
        });


        // Matches a single package element or a diagram carrying "$physicalPackage"; otherwise
        // falls back to checking for one file name that resolves to a directory outside any
        // "templates" folder.
        conditions.put("directory", new ToolCondition() {
            public String folderName = "templates";

            public boolean matches(IdeContext con, boolean isMenuBar)
            {
                if (con == null)
                    return false;
                RwiElement[] elem = con.getRwiElements();
                // Any other single element does not decide the result here; control continues to
                // the file-name check below.
                if (elem != null && elem.length == 1 && elem[0] != null) {
                    for (int i = 0; i < elem.length; ++i)
                    {
                        RwiPropertyMap rw = elem[i];
                        if (rw instanceof RwiPackage)
                            return true;
                        if (rw instanceof RwiDiagram && rw.hasProperty("$physicalPackage")) {
                            return true;
                        }
                    }
                }

                if (con.getFileNames() == null || con.getFileNames().length != 1 || con.getFileNames()[0] == null) {
                    return false;
                }

                try {
                    File f[] = File.listRoots();

                    VirtualFile vf = VirtualFileAccess.getVirtualFileManager().getVirtualFile(con.getFileNames()[0]);
                    VirtualFile tmp = vf;
                    while (tmp != null)
                    {
                        if (folderName.equals(tmp.getShortName()))
                        {
                            return false;
                        }
                        else
                        {
                            tmp = tmp.getParent();
                        }
                    }
                    return vf != null && vf.isDirectory();
                }
                catch (IOException e)
                {
                    return false;
                }
            }
        });


        // Matches a single element that is a node of shape type "Class", or else one non-directory
        // file that the resource manager classifies as "source".
        conditions.put("source", new ToolCondition() {
            public boolean matches(IdeContext con, boolean isMenuBar) {
                if (con == null) {
                    return false;
                }

                RwiElement[] elem = con.getRwiElements();
                // With exactly one element selected, the element alone decides the outcome and
                // file names are never consulted.
                if (elem != null && elem.length == 1 && elem[0] != null) {
                    for (int i = 0; i < elem.length; ++i) {
                        RwiPropertyMap rw = elem[i];
                        if (!(rw instanceof RwiNode))
                            return false;
                        if (!rw.getProperty("$shapeType").equals("Class"))
                            return false;

                    }
                    return true;
                }

                if (con.getFileNames() == null || con.getFileNames().length != 1 || con.getFileNames()[0] == null) {
                    return false;
                }

                try {
                    VirtualFile f = VirtualFileAccess.getVirtualFileManager().getVirtualFile(con.getFileNames()[0]);
                    if (f == null) {
                        return false;
                    }
                    if (f.isDirectory()) {
                        return false;
                    }

                    // File type is looked up from the short name only, so the decision depends on
                    // the name and not on the file's contents.
                    String type = IdeResourceManagerAccess.getResourceManager().getFileType(f.getShortName());
                    if (type == null) {
                        return false;
                    }

                    return type.equals("source");
                } catch (IOException e) {
                    return false;
                }


            }
        });
        // Matches exactly one selected element; a diagram qualifies only when it carries
        // "$physicalPackage", while any other element kind always qualifies.
        conditions.put("element", new ToolCondition() {
            public boolean matches(IdeContext con, boolean isMenuBar)
            {
                if (con != null && con.getRwiElements() != null && con.getRwiElements().length == 1 && con.getRwiElements()[0] != null) {

                    RwiElement[] elem = con.getRwiElements();
                    for (int i = 0; i < elem.length; ++i)
                    {
                        RwiPropertyMap rw = elem[i];
                        if (rw instanceof RwiDiagram)
                        {
                            if (!rw.hasProperty("$physicalPackage")) {
                                return false;
                            }
                        }
                    }
                    return true;
                }

                return false;
            }
        });


        // Ignores the context entirely, so it is the only condition that can match when menus are
        // built with a null context.
        conditions.put("mainMenu", new ToolCondition() {
            public boolean matches(IdeContext con, boolean isMenuBar) {
                return isMenuBar;
            }
        });


        // Matches one file name whose virtual file short name equals the absolute path of a
        // filesystem root, such as "C:\" on Windows; an unresolved file gives a null name and no
        // match.
        conditions.put("drive", new ToolCondition() {
            public boolean matches(IdeContext con, boolean isMenuBar) {
                if (con == null) {
                    return false;
                }
                if (con.getFileNames() == null || con.getFileNames().length != 1 || con.getFileNames()[0] == null) {
                    return false;
                }

                try {
                    File f[] = File.listRoots();

                    VirtualFile vf = VirtualFileAccess.getVirtualFileManager().getVirtualFile(con.getFileNames()[0]);
                    String fname = vf == null ? null : vf.getShortName();
                    for (int i = 0; i < f.length; ++i)
                    {
                        if (f[i].getAbsolutePath().equals(fname)) {
                            return true;
                        }
                    }
                    return false;
                }
                catch (IOException e)
                {
                    return false;
                }

            }
        });

    }

    /**
     * Static entry point used by the popup status checker in installMenus.
     */
    public static boolean isToolAvailable(ExternalToolsManager etm, IdeCommandEvent evt)
    {
        return etm.isAvailable(evt);
    }

    /**
     * Static entry point used by the popup filler item in installMenus.
     */
    public static void fillToolMenu(ExternalToolsManager etm, ActionContext actContext, ActionGroup parent, IdeContext con, boolean bIsMenu, ActionItem icAction)
    {
        etm.populateGroup(actContext, parent, con, bIsMenu, icAction);
    }


    /**
     * Starts from "no tool applies", then lets the selected elements override it: each non-null
     * element whose "$modelPart" is "process" sets true, and the first other non-null element sets
     * false and stops the scan. A drive selection forces true at the end. Example: elements
     * [process, class] give false even when no tool matched.
     */
    private boolean isAvailable(IdeCommandEvent evt)
    {
        IdeContext con = evt.getElementContext();

        boolean bUseElement = noToolApplies(con);

        RwiElement elements[] = evt.getElementContext().getRwiElements();
        if (elements != null)
            for (int i = 0; i < elements.length; ++i)
            {
                if (elements[i] != null)
                {
                    if ("process".equals(elements[i].getProperty("$modelPart")))
                    {
                        bUseElement = true;
                    }
                    else
                    {
                        bUseElement = false;
                        break;
                    }
                }
            }



        if (((ToolCondition) conditions.get("drive")).matches(con, false))
        {
            bUseElement = true;
        }


        return bUseElement;
    }

    /**
     * Removes earlier tool actions, then inserts one action per tool with at least one matching
     * condition, and shows the group only if something was inserted.
     */
    private void populateGroup(ActionContext actContext, ActionGroup parent, IdeContext con, boolean isMenu, ActionItem icAction)
    {
        // Iterates an EnumerationCopy of the group's actions while the loop body removes actions
        // from that group.
        Enumeration enum1 = new EnumerationCopy(parent.actions());
        while (enum1.hasMoreElements())
        {
            ActionBase curAction = (ActionBase) enum1.nextElement();
            // The caller's own item, here the hidden "tools filling" entry, is kept so it can
            // repopulate the group on later checks.
            if (curAction.equals(icAction)) continue;

            String propValue = (String) curAction.getProperty("toolAction");
            // Only actions tagged by this method are removed; other entries in the group stay.
            if (propValue != null && propValue.equals("toolAction"))
            {
                parent.remove(curAction);
            }
        }

        loadToolConfigs();
        boolean elementAdded = false;
        for (Iterator it = toolConfigs.keySet().iterator(); it.hasNext();)
        {
            String toolId = (String) it.next();

            boolean isShown = false;
            ToolConfig toolConfig = (ToolConfig) toolConfigs.get(toolId);
            // Stops at the first matching condition; a tool with an empty conditions array is
            // never shown.
            for (int i = 0; !isShown && i < toolConfig.conditions.length; ++i)
            {
                String condName = toolConfig.conditions[i];
                // Lookup cannot return null because loadToolConfigs only stores names taken from
                // the conditions map.
                isShown = ((ToolCondition) conditions.get(condName)).matches(con, isMenu);
            }

            if (isShown)
            {
                ActionBase curAction = actContext.supplyAction("genericAction");
                curAction.setProperty("toolAction", "toolAction");
                curAction.setName(toolConfig.name);
                ToolCommand command = new ToolCommand(con, toolConfig, toolId);
                curAction.addActionSelectionListener(new ToolSelectionListener(command));
                parent.insert(curAction);
                elementAdded = true;
            }
        }
        parent.setVisible(elementAdded);
    }


    /**
     * Maps a filter name to a ToolFilter: null or "none" gives null, the empty string gives an
     * EmptyToolFilter, and any other name gives a NamedToolFilter only if the level holds
     * properties under "tool.filter.<name>.error", otherwise null.
     */
    private ToolFilter createFilter(ConfigLevel cl, String name)
    {
        if (name == null || "none".equals(name))
        {
            return null;
        }

        if (name.length() == 0)
        {
            return new EmptyToolFilter();
        }

        if (name.equals(""))
        {
            return new BlankToolFilter();
        }

        String templateName = "tool.filter." + name + ".error";

        FilteredNameLevelRO nl = new FilteredNameLevelRO(cl, templateName);
        Enumeration prNames = ((IPropertiesRO) nl).propertyNames();

        if (!prNames.hasMoreElements())
        {
            return null;
        }

        return new NamedToolFilter(cl, name);
    }

    public HashMap getHandlers()
    {
        return handlers;
    }

    public HashMap getProviders()
    {
        return providers;
    }

    /**
     * Returns a new ToolConfig carrying the cached fields for the trimmed id, or null for an
     * unknown id; the conditions array is the cached one, not a new array.
     */
    public synchronized ToolConfig getToolConfig(String toolId)
    {
        String id = toolId.trim();

        if (toolConfigs == null) loadToolConfigs();
        ToolConfig toolConfig = new ToolConfig();
        ToolConfig toolConfig1 = (ToolConfig) toolConfigs.get(id);

        if (toolConfig1 == null)
        {
            return null;
        }

        toolConfig.allMessages = toolConfig1.allMessages;
        toolConfig.command = toolConfig1.command;
        toolConfig.conditions = toolConfig1.conditions;
        toolConfig.filter = toolConfig1.filter;
        toolConfig.openMessage = toolConfig1.openMessage;
        toolConfig.prompt = toolConfig1.prompt;
        toolConfig.name = toolConfig1.name;
        toolConfig.update = toolConfig1.update;
        toolConfig.minimized = toolConfig1.minimized;
        toolConfig.beep = toolConfig1.beep;
        return toolConfig;
    }

    /**
     * Drops the cache and rebuilds the main-menu tool group; with a null context only tools
     * enabled for "mainMenu" can appear, since every other condition rejects a null context.
     */
    public void reloadTools()
    {
        toolConfigs = null;
        ActionBase act = ActionConfigAccess.getActionConfigManager().getAction("_externalToolsGroup");
        if (act instanceof ActionGroup)
        {
            ActionGroup ag = (ActionGroup) act;
            ag.removeAll();
            ActionContext actContext = ActionManager.getInstance().getActionContext(ag.getClientId());
            populateGroup(actContext, ag, null, true, null);
        }

    }


    /**
     * Returns false as soon as any condition of any tool matches the context outside the menu bar;
     * returns true when nothing matches, including when no tools are configured.
     */
    private boolean noToolApplies(IdeContext con)
    {
        loadToolConfigs();
        for (Iterator it = toolConfigs.keySet().iterator(); it.hasNext();)
        {
            String toolId = (String) it.next();

            ToolConfig toolConfig = (ToolConfig) toolConfigs.get(toolId);
            for (int i = 0; i < toolConfig.conditions.length; ++i)
            {
                String condName = toolConfig.conditions[i];
                if (((ToolCondition) conditions.get(condName)).matches(con, false))
                {
                    return false;
                }
            }
        }
        return true;
    }

    public void registerProvider(String key, ToolProvider provider)
    {
        providers.put(key, provider);
    }

    /**
     * Registers the provider and stores the deleter under the same key, so both maps share keys
     * for handlers.
     */
    public void registerHandler(String key, ToolProvider provider, FileCleaner deleter)
    {
        registerProvider(key, provider);
        handlers.put(key, deleter);
    }


    public void installMenus()
    {


        {


            // Nothing is installed unless the workspace enables the "Options.Advanced" feature.
            IdeManagerEx manager = (IdeManagerEx) IdeAccess.getIdeManager();

            if (!manager.isFeatureEnabledByWorkspace("Options.Advanced"))
            {
                return;
            }

        }


        {
            // The main-menu group is rebuilt in every edition; the popup menus below are added
            // only in the standalone edition.
            ActionBase act = ActionConfigAccess.getActionConfigManager().getAction("_externalToolsGroup");
            if (act instanceof ActionGroup)
            {
                ActionGroup ag = (ActionGroup) act;
                ag.removeAll();
                ActionContext actContext = ActionManager.getInstance().getActionContext(ag.getClientId());
                populateGroup(actContext, ag, null, true, null);
            }
        }

        if (!(VersionManagerHolder.getManager().getVersionName()).equals("Standalone"))
            return;

        // Shared by all three popup groups so their visibility is recomputed from the current
        // selection on each status check.
        IdeCommandCheckListener checker = new IdeCommandCheckListener()
        {

            public void checkStatus(IdeCommandEvent evt)
            {
                boolean hide = !isToolAvailable(ExternalToolsManager.this, evt);
                ((IdeCommandItemBase) evt.getCommandItem()).setVisible(hide);
            }
        };

        // Three "Tools" popup groups are registered for the element, file and text-editor
        // contexts; each keeps showing while empty, since hideIfEmpty is false.
        IdeCommandItemEx group = (IdeCommandItemEx) IdeCommandManagerAccess.getCommandManager().createGroup(
                "Tools",
                new IdeCommandConstraints("location = popupMenu, context = element"),
                checker);
        ((IdeCommandItemBase) group).setText("Tools");
        group.setHideIfEmpty(false);


        IdeCommandItemEx group1 = (IdeCommandItemEx) IdeCommandManagerAccess.getCommandManager().createGroup(
                "Tools",
                new IdeCommandConstraints("location = popupMenu, context = file"),
                checker);
        ((IdeCommandItemBase) group1).setText("Tools");
        ((IdeCommandItemBase) group1).setVisible(true);
        group1.setHideIfEmpty(false);

        
        IdeCommandItemEx group2 = (IdeCommandItemEx) IdeCommandManagerAccess.getCommandManager().createGroup(
                "Tools",
                new IdeCommandConstraints("location = popupMenu, context = textEditor"),
                checker);
        ((IdeCommandItemBase) group2).setText("Tools");
        group2.setHideIfEmpty(false);

        // On each status check, refills the parent group for the current context, passing its own
        // action so it is not removed, and then hides its own entry.
        IdeCommandAdapter adapter = new IdeCommandAdapter()
        {
            public void checkStatus(IdeCommandEvent evt)
            {
                ActionItem action1 = (ActionItem) ((IdeCommandEventEx) evt).getAction();
                ActionGroup parentAction = ((IdeCommandEventEx) evt).getParentAction();

                ActionContext actContext = ActionManager.getInstance().getActionContext(parentAction.getClientId());
                IdeContext con = evt.getElementContext();

                fillToolMenu(ExternalToolsManager.this, actContext, parentAction, con, false, action1);
                ((IdeCommandItemBase) evt.getCommandItem()).setVisible(false);
            }
        };

        // Placed under every group named "Tools" so the filler runs whenever one of those popups
        // is checked.
        IdeCommandManagerAccess.getCommandManager().createItem(
                "tools filling",
                new IdeCommandConstraints("location = popupMenu, parent = Tools"),
                adapter);

    }


    /**
     * Fills the cache on first call only; later calls return at once until reloadTools clears it.
     */
    private synchronized void loadToolConfigs()
    {
        if (toolConfigs != null)
        {
            return;
        }

        toolConfigs = new HashMap();
        ConfigCore cs = ConfigCoreAccess.getConfigCore();

        Enumeration prNames = ((ConfigCoreRO) cs).propertyNames("tool");
        // Selects three-part keys "tool.<any>.name", for example "tool.grep.name"; the tool id is
        // the first two parts, "tool.grep".
        FormatFilter ff = new FormatFilter();
        ff.addWord(new OneWordFilter("tool"));
        ff.addWord(new AnyWordFilter());
        ff.addWord(new OneWordFilter("name"));

        FilterEnumeration fenum = new FilterEnumeration(prNames, ff);

        while (fenum.hasMoreElements())
        {

            ToolConfig toolConfig = new ToolConfig();

            String name = (String) fenum.nextElement();
            String toolId = PropertyUtil.dotSubstring(name, 0, 2);

            toolConfig.name = com.cyrenia.together.service.config.util.PropertyUtil.getString(((IPropertiesRO) cs).getProperty(name, null), null);
            String command = ((IPropertiesRO) cs).getProperty(toolId + ".command", null);
            String parameters = ((IPropertiesRO) cs).getProperty(toolId + ".parameters", null);
            String toolLanguage = com.cyrenia.together.service.config.util.PropertyUtil.getString(((IPropertiesRO) cs).getProperty(toolId + ".language", null), null);
            String curLanguage = anyLanguage;
            // A tool with a specific language is skipped unless it equals the active open
            // project's default language; with no open project the current language is "" and such
            // a tool is skipped.
            if (toolLanguage != null && !anyLanguage.equals(toolLanguage))
            {
                String dprLanguage = "";
                IdeProject dprj = IdeProjectManagerAccess.getProjectManager().getActiveProject();
                if (dprj != null && dprj.isOpen())
                {
                    dprLanguage = dprj.getDefaultLanguage();
                }
                curLanguage = dprLanguage;

                if (!toolLanguage.equals(curLanguage))
                {
                    continue;
                }
            }

            String curWksp = com.cyrenia.together.service.config.util.PropertyUtil.getString(((IPropertiesRO) cs).getProperty("application.workspace", null), "");
            String exclWksp = com.cyrenia.together.service.config.util.PropertyUtil.getString(((IPropertiesRO) cs).getProperty(toolId + ".excludeWorkspace", null), null);
            // A tool is skipped when "<toolId>.excludeWorkspace" equals the current
            // "application.workspace" value.
            if (curWksp.equals(exclWksp))
            {
                continue;
            }


            // Command and parameters are joined with one space: command "grep" and parameters "-n
            // x" give "grep -n x", parameters alone give "-n x", and a tool with neither is
            // skipped.
            if (command != null || parameters != null)
            {
                if (command != null)
                {
                    toolConfig.command = command;
                }
                else
                {
                    toolConfig.command = "";
                }

                if (parameters != null)
                {
                    if (toolConfig.command.length() > 0)
                    {
                        toolConfig.command += " ";
                    }
                    toolConfig.command += parameters;
                }

            }
            else
            {
                continue;
            }

            // Each flag defaults to false when its key is absent; the prompt flag is read from the
            // key with capital "Prompt".
            toolConfig.update = PropertyUtil.getBoolean(((IPropertiesRO) cs).getProperty(toolId + ".update", null), false);
            toolConfig.minimized = PropertyUtil.getBoolean(((IPropertiesRO) cs).getProperty(toolId + ".minimized", null), false);
            toolConfig.openMessage = PropertyUtil.getBoolean(((IPropertiesRO) cs).getProperty(toolId + ".openMessage", null), false);
            toolConfig.allMessages = PropertyUtil.getBoolean(((IPropertiesRO) cs).getProperty(toolId + ".allMessages", null), false);
            toolConfig.prompt = PropertyUtil.getBoolean(((IPropertiesRO) cs).getProperty(toolId + ".Prompt", null), false);
            toolConfig.beep = PropertyUtil.getBoolean(((IPropertiesRO) cs).getProperty(toolId + ".beep", null), false);
            IdeProject dprj = null;
            String filter = com.cyrenia.together.service.config.util.PropertyUtil.getString(((IPropertiesRO) cs).getProperty(toolId + ".filter", null), "");
            // Filters are resolved against the "$union" configuration level.
            toolConfig.filter = createFilter(((ConfigCoreRO) cs).getLevel("$union"), filter);
            Vector conds = new Vector(10);
            // A condition is attached when "<toolId>.showFor.<condition>" is true, so a tool with
            // no such keys gets an empty array and is never shown.
            for (Iterator it = conditions.keySet().iterator(); it.hasNext();)
            {
                String condName = (String) it.next();
                if (PropertyUtil.getBoolean(((IPropertiesRO) cs).getProperty(toolId + ".showFor." + condName, null), false))
                {
                    conds.add(condName);
                }
            }
            toolConfig.conditions = new String[conds.size()];
            conds.copyInto(toolConfig.conditions);
            toolConfigs.put(toolId, toolConfig);
        }
    }

}
