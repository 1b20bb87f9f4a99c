package unnamed;

import com.cyrenia.component.update.Variable;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.component.ide.IdeContextHolder;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectRoot;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Puts the directories tree into the explorer once VfsNavigatorAddin has set the file tree
 * factory: a navigator over the file tree of the open project (its directory first, then each
 * root of the project), in the tree holder of the explorer's "Directories" tab; a right-click on
 * a file shows its popup menu (PopupMenuHandler).
 */
public class VfsNavigatorInitializer implements ExplorerView, IdeContextHolder {
    public Navigator navigator;
    public EnumerationList model;
    public PopupMenuHandler popupMenuHandler;
    public Variable menuShower;

    public VfsNavigatorInitializer() {
        ExplorerPanel.addView(this);
    }

    public String getTitle() {
        return "Directories";
    }

    public Component open() {
        Vector roots = new Vector();
        for (Enumeration e = ProjectAccess.getProject().roots(); e.hasMoreElements(); ) {
            ProjectRoot root = (ProjectRoot) e.nextElement();
            if (root.getVirtualFile() != null) {
                roots.addElement(new FileTreeRootImpl(root.getVirtualFile(), root.getVirtualFile().getFullName()));
            }
        }
        model = (EnumerationList) VFSModelFactoryHolder.getInstance().createModelFromEnumeration(roots.elements());
        model.getRootNode().setProperty("InspectorModel", model);
        ((VirtualFileRootNode) model.getRootNode()).buildChildren();
        // the project is open already: its node goes first
        model.projectOpened(null);
        navigator = new Navigator(1, false);
        navigator.setModel((EditableTreeModel) model);
        // a right-click on a file shows its menu: the configured "menu" actions of its file type
        popupMenuHandler = new PopupMenuHandler(new Class[0], null);
        navigator.addViewListener(popupMenuHandler);
        menuShower = PopupMenuHandler.showMenus(popupMenuHandler, popupMenuHandler);
        return navigator.getComponent();
    }

    /** The context of the file selected in the tree (none when nothing is). */
    public IdeContext getIdeContext() {
        UINode[] items = navigator == null ? null : navigator.getSelectedItems();
        return items == null || !(items[0] instanceof VirtualFileView) ? null
            : new IdeContextDefault(new VirtualFileHolder(((VirtualFileView) items[0]).getVirtualFile3()));
    }

    public void refresh() {
    }

    public void close() {
        if (navigator != null) {
            ProjectAccess.getProject().removeProjectListener(model);
            ProjectAccess.getProject().removeProjectRootListener(model);
            navigator.removeViewListener(popupMenuHandler);
            popupMenuHandler.unregister();
            TaskScheduler.getInstance().getUpdateManager().unregisterVariable(menuShower);
            navigator.dispose();
            navigator = null;
            model = null;
        }
    }
}
