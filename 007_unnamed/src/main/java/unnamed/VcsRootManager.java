/*
 * Maps IDE project roots that have source control enabled to VcsRootProject objects, and resolves
 * files and directories to those projects. rootProjects holds one project per ProjectRoot, while
 * orphanProjects holds projects made for directories tagged with "vcsProject" user data outside
 * any root. The root events and syncRoots share one path: getVcsProjectName, a duplicate-name
 * check, updateProject, then correcting or disabling the root's properties. Writes to root
 * properties detach this listener first. reload must run disposeProjects before syncRoots, which
 * expects an empty rootProjects table.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectAdapter;
import com.cyrenia.together.service.project.ProjectRoot;
import com.cyrenia.together.service.project.ProjectRootEvent;
import com.cyrenia.together.service.project.ProjectRootListener;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class VcsRootManager extends ProjectAdapter
        implements VcsFileLookup, ProjectRootListener {

    /**
     * Subscribes to root events of the project current at construction. rootProjects stays empty
     * until syncRoots or a root event fills it.
     */
    public VcsRootManager() {
        // Listen to the together.service.project
        ProjectAccess.getProject().addProjectRootListener(this);
    }

    public void finalize() {

    }


    public VcsProject findProject(VirtualFile dir) {
        VirtualFile rootDir = null;
        // rootDir stays null when dir lies under no root; the walk below then climbs until
        // getParent returns null.
        ProjectRoot projRoot = ProjectAccess.getProject().findRoot(dir);
        if (projRoot != null)
            rootDir = projRoot.getVirtualFile();

        //
        // Check if we have a valid filter from one of the enclosing dirs.
        //
        VirtualFile curDir = dir;
        // Each step asks a parent's default filter whether it accepts the child's short name, and
        // one rejection between dir and the root means dir has no project. Example: dir /r/a/b
        // under root /r checks whether /r/a accepts "b", then whether /r accepts "a", and stops at
        // /r.
        while (curDir != null && !curDir.equals(rootDir)) {
            VirtualFile prevDir = curDir;
            curDir = curDir.getParent();
            if (curDir == null)
                break;


            if (!curDir.getDefaultFilter().accept(curDir, prevDir.getShortName()))
                return null; // we have a filter above!
        }
        // A root with no entry in rootProjects yields null here, and the user-data check below is
        // not reached.
        if (projRoot != null)
            return getProjectFor(projRoot);
        // Only dir's own "vcsProject" user data is checked, not that of its parents; the value
        // becomes the project name passed to createProject.
        if (dir.getUserData("vcsProject") != null) {
            File root = new File(dir.getCanonicalURL());
            return createProject(root, (String) dir.getUserData("vcsProject"));
        }
        return null;
    }

    public VcsProject findProject(File file) {
        return findProject(VirtualFileAccess.getVirtualFile(file.getAbsolutePath()));
    }

    public VcsFile findFile(VirtualFile file) {
        // Returns null when no project covers the file or the project does not know it. A found
        // file that reports itself invalid is refreshed before it is returned.
        VcsProject proj = findProject(file);
        if (proj != null) {
            VcsFile ret = proj.findFile(file);
            if (ret != null) {
                if (!ret.isValid())
                    ret.refresh();
            }
            return ret;
        }
        else
            return null;
    }

    public VcsFile findFile(File file) {
        return findFile(VirtualFileAccess.getVirtualFile(file.getAbsolutePath()));
    }

    public void disposeProjects() {
        //
        // Make a copy of the projects lists: We will need to dispose of these
        // projects after firing the event.
        //
        Vector projs = new Vector();
        for (Enumeration e = getProjects(); e.hasMoreElements(); )
            projs.addElement(e.nextElement());
        // Clearing before fireRefresh means listeners that query this manager during the refresh
        // find no root projects while those projects are still undisposed. The refresh fires only
        // if there were root projects; orphans alone do not trigger it.
        rootProjects.clear();
        if (projs.size() > 0)
            EventHub.getInstance().fireRefresh();
        if (orphanProjects != null) {
            for (Enumeration e = orphanProjects.elements(); e.hasMoreElements(); )
                projs.addElement(e.nextElement());
            orphanProjects.removeAllElements();
            // Reset to null so the next createProject starts a new list.
            orphanProjects = null;
        }
        for (Enumeration e = projs.elements(); e.hasMoreElements(); ) {
            VcsRootProject proj = (VcsRootProject) e.nextElement();
            proj.dispose();
        }
        projs.removeAllElements();
    }

    private VcsProject getProjectFor(ProjectRoot projRoot) {
        return (VcsProject) rootProjects.get(projRoot);
    }

    public VcsProject createProject(File projFile, String projectName) {
        // Unsaved caches are flushed first. An IOException is only traced, when warnings are
        // enabled, and project creation carries on.
        if (VirtualFileAccess.getVirtualFileManager().getUnsavedFiles().hasMoreElements())
            try {
                VirtualFileAccess.getVirtualFileManager().saveAllCaches(this);
            }
            catch (IOException ioe) {
                if (VcsLog.warningEnabled) {
                    Diagnostic.trace("vcs.warning", ioe);
                }
            }
        if (orphanProjects != null) {
            for (Enumeration e = orphanProjects.elements(); e.hasMoreElements(); ) {
                VcsProject vcsProj = (VcsProject) e.nextElement();
                if (!(projFile.equals(vcsProj.getFile())))
                    continue;
                // An orphan with the same file and name is reused rather than duplicated.
                if (vcsProj.getProjectName().equals(projectName))
                    return vcsProj;
                ((VcsRootProject) vcsProj).update(projFile, projectName);
            }
        }
        else
            orphanProjects = new Vector();
        VcsRootProject orphanProject = new VcsRootProject(projFile, projectName);
        // An invalid project is neither stored nor returned; the caller gets null.
        if (orphanProject.isValid()) {
            orphanProjects.addElement(orphanProject);
            return orphanProject;
        }
        else
            return null;
    }


    public String getVcsProjectName(ProjectRoot root) {
        // Returns null unless the root's "srcControlEnabled" property parses as true, a provider
        // is available and the provider accepts the "srcControlProject" name.
        if (!PropertyUtil.getBoolean(root.getProperty("srcControlEnabled"), false))
            return null;

        String vcsProjectName =
                root.getProperty("srcControlProject");

        if (SourceControlSettings.getInstance().isProviderAvailable()) {
            if (SourceControlSettings.getInstance()
                    .getProvider().isProjectNameValid(vcsProjectName))
                return vcsProjectName;

            // An empty name that the provider rejects is dropped without a log message.
            if (!"".equals(vcsProjectName))
                VcsLog.info(
                        "VCS project name \"" + vcsProjectName +
                                "\" is not valid with the provider " +
                                SourceControlSettings.getInstance()
                                        .getProvider().getProviderName());
        }

        return null;
    }

    public boolean isNameUsedElsewhere(ProjectRoot r, String projectName) {
        // Only rootProjects is searched, not the orphans. The project already mapped to r is
        // excluded by reference, so a root's own project never counts as a clash. If r has no
        // entry, getProjectFor returns null and any project with that name counts. Example: with
        // B's project named "core", checking root A with "core" returns true.
        if (r == null || projectName == null)
            return false;

        Enumeration projects = getProjects();
        VcsFile vcsProject;
        while (projects.hasMoreElements()) {
            vcsProject = (VcsProject) projects.nextElement();
            if (vcsProject.getProjectName() == null)
                continue;
            if (vcsProject.getProjectName().equals(projectName) &&
                    vcsProject != getProjectFor(r))
                return true;
        }
        return false;
    }

    public void syncRoots() {
        if (VcsLog.enabled) {
            // This check runs only when VcsLog.enabled. Callers must empty rootProjects first, as
            // reload does through disposeProjects.
            Diagnostic.assert_("vcs.fatal",
                    "Root projects list must be cleared",
                    rootProjects.size() == 0);
        }

        for (Enumeration x = ProjectAccess.getProject().roots(); x.hasMoreElements(); ) {

            ProjectRoot pr = (ProjectRoot) x.nextElement();

            String vcsProjectName = getVcsProjectName(pr);

            if (vcsProjectName == null)
                continue;

            // A clashing root gets a dialog when a window manager exists and is then switched off,
            // so getVcsProjectName returns null for it on later passes.
            if (isNameUsedElsewhere(pr, vcsProjectName)) {
                IdeWindowManager wm = IdeAccess.getWindowManager();
                if (wm != null) {
                    wm.showMessageDialog("Wrong Version Control project name",
                        3,
                        "Wrong Version Control project name: " + vcsProjectName +
                            "\nThe Version Control project name you have specified " +
                            "for the project root:\n" +
                            pr.getVirtualFile().getFullName() +
                            "\nis already used by another project root.\n" +
                            "Please specify another name of associated Version Control project.");
                }
                setVcsEnabled(pr, false);
                continue;
            }

            // Invalidate bogus Source Control Project properties instead of
            // just ignoring them, and
            // validate valid Source Control Project properties if needed
            VcsFile rootProject = updateProject(pr, vcsProjectName, false);
            // fireEvent was false above, and one refresh fires after the loop instead.
            // updateProject never returns null: it returns the existing or new project even when
            // invalid, which is what leads to disabling the root. A valid project whose root
            // project name differs gets that name written back into "srcControlProject".
            if (rootProject.isValid() &&
                !vcsProjectName.equals(rootProject.getRootProjectName())) {
                setVcsProjectName(pr,
                    rootProject.getRootInfo().getRootProject());
            }
            else if (!rootProject.isValid()) {
                setVcsEnabled(pr, false);
            }
        }
        if (getProjects().hasMoreElements())
            EventHub.getInstance().fireRefresh();
        return;
    }

    public VcsProject updateProject(ProjectRoot projRoot, String projectName,
                           boolean fireEvent) {

        // Same flush and failure handling as in createProject.
        if (VirtualFileAccess.getVirtualFileManager().getUnsavedFiles().hasMoreElements())
            try {
                VirtualFileAccess.getVirtualFileManager().saveAllCaches(this);
            }
            catch (IOException ioe) {
                if (VcsLog.warningEnabled) {
                    Diagnostic.trace("vcs.warning", ioe);
                }
            }
        VcsRootProject proj = (VcsRootProject) getProjectFor(projRoot);
        // A new project enters rootProjects only when valid; an invalid one is still returned so
        // the caller can disable the root.
        if (proj == null) {
            proj = new VcsRootProject(new File(projRoot.getVirtualFile().
                    getCanonicalURL()), projectName);
            if (proj.isValid()) {
                rootProjects.put(projRoot, proj);
                if (fireEvent)
                    EventHub.getInstance().fireRefresh();
            }
        }
        else {

            VirtualFile projFile =
                    VirtualFileAccess.getVirtualFile(proj.getFile().getAbsolutePath());

            // Acts only when the root's location or name no longer matches. A valid project is
            // updated in place, an invalid one is dropped from the table, and listeners are told
            // if fireEvent is set.
            if (!projFile.equals(projRoot.getVirtualFile()) ||
                    !projectName.equals(proj.getProjectName())) {
                if (proj.isValid())
                    proj.update(new File(projRoot.getVirtualFile().getCanonicalURL()), projectName);
                else
                    rootProjects.remove(projRoot);
                if (fireEvent)
                    EventHub.getInstance().fireRefresh();
            }
        }
        // Copies the current "vcs.provider.class" setting into the project configuration;
        // setProjectProperty writes it only when it differs from the value already in effect.
        ProjectSettings.getInstance().setProjectProperty(
                "vcs.provider.class",
                ProjectSettings.getInstance().getString(
                        "vcs.provider.class"));
        return proj;
    }

    public void reload() {
        // syncRoots expects rootProjects to be empty, which disposeProjects ensures, so this order
        // must stay.
        disposeProjects();
        syncRoots();
    }

    public void removeProject(ProjectRoot projRoot) {
        VcsRootProject proj = (VcsRootProject) getProjectFor(projRoot);
        if (proj != null) {
            // The project is removed and announced before dispose, the same order disposeProjects
            // uses.
            rootProjects.remove(projRoot);
            EventHub.getInstance().fireRefresh();
            proj.dispose();
        }
    }

    /**
     * Tells observer that a new root has been added.
     */
    public void rootAdded(ProjectRootEvent event) {
        // Events are ignored while source control is off or while a project is opening or closing.
        if (!SourceControlSettings.getInstance().isEnabled() ||
                ProjectSettings.getInstance().isClosing() ||
                ProjectSettings.getInstance().isOpening())
            return;

        ProjectRoot r = event.getProjectRoot();

        String vcsProjectName = getVcsProjectName(r);

        if (vcsProjectName == null)
            return;

        if (isNameUsedElsewhere(r, vcsProjectName)) {
            IdeWindowManager wm = IdeAccess.getWindowManager();
            if (wm != null) {
                wm.showMessageDialog("Wrong Version Control project name",
                    3,
                    "Wrong Version Control project name: " + vcsProjectName +
                        "\nThe Version Control project name you have specified " +
                        "for the project root:\n" +
                        r.getVirtualFile().getFullName() +
                        "\nis already used by another project root.\n" +
                        "Please specify another name of associated Version Control project.");
            }
            setVcsEnabled(r, false);
            return;
        }

        // Invalidate bogus Source Control Project properties instead of just ignoring them, and
        // validate valid Source Control Project properties if needed
        VcsFile rootProject = updateProject(r, vcsProjectName, true);
        // Same correction as in syncRoots, except that updateProject has already fired its own
        // refresh because fireEvent was true.
        if (rootProject.isValid() &&
            !vcsProjectName.equals(rootProject.getRootProjectName())) {
            setVcsProjectName(r, rootProject.getRootInfo().getRootProject());
        }
        else if (!rootProject.isValid()) {
            setVcsEnabled(r, false);
        }

        return;
    }

    public Enumeration getProjects() {
        // Returns root projects only; orphans from createProject are not included.
        return rootProjects.elements();
    }

    /**
     * Tells observer that the property for a root has been modified.
     */
    public void rootPropertyChanged(ProjectRootEvent event) {
        if (!SourceControlSettings.getInstance().isEnabled() ||
                ProjectSettings.getInstance().isClosing() ||
                ProjectSettings.getInstance().isOpening())
            return;

        ProjectRoot r = event.getProjectRoot();

        String vcsProjectName = getVcsProjectName(r);
        // A root whose source control was switched off, or whose name the provider rejects, loses
        // its project here.
        if (vcsProjectName == null) {
            removeProject(r);
            return;
        }

        if (isNameUsedElsewhere(r, vcsProjectName)) {
            IdeWindowManager wm = IdeAccess.getWindowManager();
            if (wm != null) {
                wm.showMessageDialog("Wrong Version Control project name",
                        3,
                        "Wrong Version Control project name: " + vcsProjectName +
                                "\nThe Version Control project name you have specified " +
                                "for the project root:\n" +
                                r.getVirtualFile().getFullName() +
                                "\nis already used by another project root.\n" +
                                "Please specify another name of associated Version Control project.");
            }
            setVcsEnabled(r, false);
            return;
        }

        // Invalidate bogus Source Control Project properties instead of just ignoring them, and
        // validate valid Source Control Project properties if needed
        VcsFile rootProject = updateProject(r, vcsProjectName, true);
        if (rootProject.isValid() &&
            !vcsProjectName.equals(rootProject.getRootProjectName())) {
            setVcsProjectName(r, rootProject.getRootInfo().getRootProject());
        }
        else if (!rootProject.isValid()) {
            setVcsEnabled(r, false);
        }


        return;
    }

    /**
     * Tells observer that a root has been removed.
     */
    public void rootRemoved(ProjectRootEvent event) {
        if (!SourceControlSettings.getInstance().isEnabled() ||
                ProjectSettings.getInstance().isClosing() ||
                ProjectSettings.getInstance().isOpening())
            return;

        ProjectRoot r = event.getProjectRoot();

        // removeProject does nothing when the root had no project.
        removeProject(r);

        return;
    }

    public void setVcsEnabled(ProjectRoot root, boolean enabled) {
        // Synchronized so two threads cannot interleave their detach, write and reattach steps on
        // this manager's listener.
        synchronized (this) {
            if (VcsLog.infoEnabled) {
                Diagnostic.trace("vcs.info",
                        "Changed VCS enabled in root '" +
                                enabled + "'[" +
                                root.getVirtualFile() + "]");
            }
            // temporarily remove listener
            ProjectAccess.getProject().removeProjectRootListener(this);

            // Written while detached, so root events raised synchronously by this write do not
            // reach rootPropertyChanged. The stored value is the string "true" or "false".
            root.setProperty("srcControlEnabled",
                    new Boolean(enabled).toString());

            // re-add listener
            ProjectAccess.getProject().addProjectRootListener(this);
        }
    }

    public void setVcsProjectName(ProjectRoot root, String vcsProjectName) {
        synchronized (this) {
            if (VcsLog.infoEnabled) {
                Diagnostic.trace("vcs.info",
                        "Changed project in root '" +
                                vcsProjectName + "'[" +
                                root.getVirtualFile() + "]");
            }
            // temporarily remove listener
            ProjectAccess.getProject().removeProjectRootListener(this);

            // Same detach-write-reattach sequence as setVcsEnabled, here for the
            // "srcControlProject" property.
            root.setProperty("srcControlProject",
                    vcsProjectName);

            // re-add listener
            ProjectAccess.getProject().addProjectRootListener(this);
        }
    }

    // ----------------------------------------------------------------

    public Hashtable rootProjects = new Hashtable();
    /**
     * Null until the first createProject, and set back to null by disposeProjects; both places
     * check for null before use.
     */
    public Vector orphanProjects = null;

}
