/*
 * Project listener that, when a project closes, clears the owner's default page; that page must be
 * an EditorPage or the cast fails.
 */
package unnamed;

import com.cyrenia.together.service.project.ProjectAdapter;
import com.cyrenia.together.service.project.ProjectEvent;

public final class ProjectClosedListener extends ProjectAdapter {

    public final MessagePaneController2 owner;


    public ProjectClosedListener(MessagePaneController2 owner){
        this.owner = owner;
    }

    public void projectClosed(ProjectEvent projectevent){
        ((EditorPage)owner.getDefaultPage()).clearAll();
    }
}
