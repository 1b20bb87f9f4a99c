package com.cyrenia.modules.lastopenproject;

import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.command.IdeCommandAdapter;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandGroup;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.command.IdeCommandManagerAccess;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectAdapter;
import com.cyrenia.openapi.ide.project.IdeProjectEvent;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.openapi.util.file.FileName;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.project.ProjectAccess;

import java.io.File;
import java.util.Vector;

/**
 * Recently used projects module.
 * This module puts a submenu in the main menu listing recently used projects.
 * Click on any menu item with project name on it to open corresponding project.
 */
public class LRU_Projects implements IdeStartup {
    /**
     * Implementation of IdeProjectListener, which updates LRU projects list.
     */
    private static class ProjectListener extends IdeProjectAdapter {
        /** parent module */
        private final LRU_Projects owner;

        /**
         * Constructor.
         *
         * @param owner parent module
         */
        ProjectListener(LRU_Projects owner) {
            this.owner = owner;
        }

        /**
         * @see IdeProjectListener#projectOpened(IdeProjectEvent).
         */
        public void projectOpened(IdeProjectEvent event) {
            // The list is saved after each opened project, so the config holds the current order
            // even if the session does not end normally.
            owner.addItem(event.getProject().getFileName());
            saveConfig();
        }
    }

    /**
     * Command listener, which reopens project, related to item, clicked in LRU submenu.
     */
    private static class ProjectOpener extends IdeCommandAdapter {
        /** absolute project path */
        private String myProjectFileName;

        /**
         * Creates command listener for project item in LRU menu.
         *
         * @param projectFileName absolute project path
         */
        protected ProjectOpener(String projectFileName) {
            myProjectFileName = projectFileName;
        }

        /**
         * @see IdeCommandListener#actionPerformed(IdeCommandEvent).
         */
        public void actionPerformed(IdeCommandEvent event) {

            IdeProjectManager projectManager = IdeProjectManagerAccess.getProjectManager();
            IdeProject project = projectManager.getProject(myProjectFileName);
            if (project == null) {
                showCouldntOpenPprojectFile();
                return;
            }
            try {
                // Any open project is closed first, and the user may be asked to confirm. A "no"
                // answer leaves the current project open and returns without showing an error.
                IdeProject openedProject = projectManager.getActiveProject();
                if (openedProject != null && openedProject.isOpen()) {
                    // A missing "project.confirmClose" property gives null, which Boolean.valueOf
                    // reads as false, so the project closes without asking.
                    if (Boolean.valueOf(((IPropertiesRO) IdeConfigManagerAccess.getConfigManager())
                            .getProperty("project.confirmClose", null)).booleanValue()) {
                        String res = IdeWindowManagerAccess.getWindowManager().showConfirmDialog(null,
                                                                     "Open Project",
                                                                     "Current project will be closed now. Continue?",
                                                                     IdeButtonType.YES_NO_BUTTONS);
                        if (!"yes".equals(res)) {
                            return;
                        }
                    }
                    openedProject.close(true);
                }
                // If a project is still open after the close step, it counts as a refused close.
                // The VetoException goes to the catch below and the user sees the same error
                // message as for a failed open.
                if (ProjectAccess.getProject().isOpen()) {
                    throw new VetoException();
                }
                // "project.lastOpened" is written only after the old project has closed, and
                // before open() is called.
                IdeConfig config = IdeConfigManagerAccess.getConfigManager().getConfig("$default");
                if (config != null) {
                    config.putProperty("project.lastOpened", FileName.toSystemNeutral(myProjectFileName));
                }
                project.open();
            } catch (Exception e) {
                showCouldntOpenPprojectFile();
            }
        }

        /**
         * @see IdeCommandListener#checkStatus(IdeCommandEvent)
         */
        public void checkStatus(IdeCommandEvent event) {
            // The menu text is refreshed from the opener on each status check, because addItem
            // changes which file each opener points to.
            event.getCommandItem().setText(myProjectFileName);
        }

        /**
         * @return associated project file name
         */
        protected String getProjectFileName() {
            return myProjectFileName;
        }

        /**
         * Modifies project file name assiciated with menu item.
         *
         * @param projectFileName new project file name.
         */
        protected void setProjectFileName(String projectFileName) {
            myProjectFileName = projectFileName;
        }

        /**
         * Utility method, which display message of error opening project.
         */
        private void showCouldntOpenPprojectFile() {
            IdeWindowManagerAccess.getWindowManager().showMessageDialog("Error",
                                                   3,
                                                   "Couldn't open project file");
        }
    }

    /** maximum number of LRU items, which can be displayed */
    private static final int MAX_N = 10;

    /** group with LRU menu items. */
    private static IdeCommandGroup ourGroup = null;

    /** list, which holds LRU project openers. */
    private static Vector ourOpenerList = new Vector();

    /**
     * Adds new project item in LRU projects menu.
     */

    private void addItem(String projectFileName) {
        // Rebuilds the display order from the openers: the new name goes first and the others
        // shift down, so the list runs most recent first. Openers and their menu items stay fixed;
        // only the file name each one shows is rewritten.
        Vector names = new Vector();
        for (int i = 0; i < ourOpenerList.size(); i++) {
            names.add(((ProjectOpener) ourOpenerList.get(i)).getProjectFileName());
        }
        // A new name needs one more opener and menu item. Its id is the list size minus one, so
        // ids run 0, 1, 2 and so on with no gaps. The list is not capped here, so it can grow past
        // MAX_N during a session.
        if (!names.contains(projectFileName)) {
            ProjectOpener projectOpener = new ProjectOpener(projectFileName);
            ourOpenerList.add(projectOpener);
            createItem(projectOpener, ourOpenerList.size() - 1);
        } else {
            // Removing the name before it is put back at index 0 moves an existing entry to the
            // top without a duplicate. The names list then has the same length as the opener list,
            // so the copy loop below covers every opener.
            names.remove(projectFileName);
        }
        names.add(0, projectFileName);
        for (int i = 0; i < names.size(); i++) {
            ((ProjectOpener) ourOpenerList.get(i)).setProjectFileName((String) names.get(i));
        }
    }

    /**
     * @see IdeStartup#autorun().
     */
    public void autorun() { /* initialize modules stuff */
        IdeProjectManager projectManager = IdeProjectManagerAccess.getProjectManager();
        projectManager.addProjectListener(new ProjectListener(this));

        // The group must exist before loadConfig and createItem, because both call setEnabled on
        // ourGroup.
        ensureGroupExists();
        loadConfig();
        createItems();
    }

    /**
     * @return true, iff LRU projects list already contains project with given file name.
     */
    private static boolean contains(String projectFileName) {
        for (int i = 0; i < ourOpenerList.size(); i++) {
            if (((ProjectOpener) ourOpenerList.get(i)).getProjectFileName().equals(projectFileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates LRU projects item.
     */
    private static void createItem(ProjectOpener projectOpener, int id) {
        IdeCommandItem item = IdeCommandManagerAccess.getCommandManager().
            createItem(getItemIdPrefix() + id,
                       new IdeCommandConstraints("parent = " + getGroupId()),
                       projectOpener);
        item.setEnabled(true);
        item.setText(projectOpener.getProjectFileName());
        item.setVisible(true);

        // The group is enabled only while at least one recent project is listed.
        ourGroup.setEnabled(!ourOpenerList.isEmpty());
    }

    /**
     * Creates LRU projects items.
     */
    private static void createItems() {
        for (int i = 0; i < ourOpenerList.size(); i++) {
            createItem((ProjectOpener) ourOpenerList.get(i), i);
        }
    }

    /**
     * Create group for LRU Projects in File menu, if group have nt been already created.
     */
    private void ensureGroupExists() {
        if (ourGroup != null) {
            return;
        }
        ourGroup = IdeCommandManagerAccess.getCommandManager().
            createGroup(getGroupId(),
                        new IdeCommandConstraints("parent = _fileCategory, placeAfter = _openGroup, placeBefore = _saveGroup"),
                        null);
        ourGroup.setText("Reopen");
        ourGroup.setSeparatorBefore(true);
        ourGroup.setSeparatorAfter(true);
    }

    /**
     * @return prefix for items in LRU Projects list in config.
     */
    private static String getConfigPrefix() {
        return "lru.project.";
    }

    /**
     * @return unique ID of "File" -> "Reopen" group, where LRU projects menu is contained.
     */
    private static String getGroupId() {
        return "_reopenCategory";
    }

    /**
     * @return prefix for LRU projects commad item id, to make item ID unique.
     */
    private static String getItemIdPrefix() {
        return "_lruProject";
    }

    /**
     * Loads LRU project list from config.
     */
    private static void loadConfig() {
        IdeConfig config = IdeConfigManagerAccess.getConfigManager().getConfig("$default");
        if (config == null) {
            return;
        }
        // Entries are read in the order of config keys 0 to MAX_N-1, which is the
        // most-recent-first order that saveConfig writes. Keys that are missing, unreadable or
        // duplicated are skipped, so the remaining entries close up the gaps.
        ourOpenerList = new Vector();
        for (int i = 0; i < MAX_N; i++) {
            String projectFileName = config.getProperty(getConfigPrefix() + i, null);
            if (projectFileName != null && new File(projectFileName).canRead() && !contains(projectFileName)) {
                ourOpenerList.add(new ProjectOpener(projectFileName));
            }
        }
        ourGroup.setEnabled(!ourOpenerList.isEmpty());

        // Saving right after loading rewrites the config without the skipped entries, so they do
        // not come back on the next start.
        saveConfig();
    }

    /**
     * Saves LRU project list to config.
     */
    private static void saveConfig() {
        IdeConfig config = IdeConfigManagerAccess.getConfigManager().
												getConfig("$default");
        if (config == null) {
            return;
        }
        // At most MAX_N entries are stored. Anything past the tenth is dropped from the config but
        // stays in the in-memory list.
        for (int i = 0; i < ourOpenerList.size() && i < MAX_N; i++) {
            config.putProperty(getConfigPrefix() + i,
                               ((ProjectOpener) ourOpenerList.get(i)).getProjectFileName());
        }
        // Clears the unused keys up to MAX_N, so a shorter list does not leave old entries behind.
        // For example, with 3 projects, keys 3 to 9 are set to null.
        for (int i = ourOpenerList.size(); i < MAX_N; i++) {
            config.putProperty(getConfigPrefix() + i, null);
        }
    }
}
