package unnamed;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.impl.sci.SciModelBase;
import com.cyrenia.together.service.rwi.RwiModelChange;
import com.cyrenia.together.service.rwi.RwiModelContent;
import com.cyrenia.together.service.sci.SciModelContent;

import java.util.Vector;

/**
 * The content of the diagram model as an update variable. Each saving session is a ModelChangeSet
 * over a session of the code model's content, so it sees the classes changed in the code; classes
 * whose diagram data changed without a code change are added with markChanged. A session is
 * sorted into nodes, diagrams and packages when it is finished.
 */
public class ContentChangeTracker implements RwiModelContent {
    /** The open sessions, ModelChangeSets. */
    public Vector changeSets = new Vector();

    public ContentChangeTracker() {
        TaskScheduler.getInstance().getUpdateManager().registerVariable(this);
        // a change of the code model's content is one of this content too
        TaskScheduler.getInstance().getUpdateManager().registerDependency(this, getSciContent());
    }

    /** Does nothing; changes are announced as they are recorded. */
    public void update() {
    }

    public static SciModelContent getSciContent() {
        return ((SciModelBase) SciModelAccess.getModel()).getContentVariable();
    }

    public RwiModelChange startSavingChanges() {
        ModelChangeSet change = new ModelChangeSet(getSciContent().startSavingChanges());
        changeSets.addElement(change);
        return change;
    }

    public void finishSavingChanges(RwiModelChange change) {
        // A change that was never started here is not found and is left as it is.
        if (!changeSets.removeElement(change)) {
            return;
        }
        ModelChangeSet changeSet = (ModelChangeSet) change;
        getSciContent().finishSavingChanges(changeSet.modelChange);
        changeSet.classifyChanges();
    }

    /** The sessions read their user properties from the code model's sessions. */
    public void putUserProperty(Object key, Object value) {
        getSciContent().putUserProperty(key, value);
        TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
    }

    /** Records a class whose diagram element changed in every open session. */
    public void markChanged(SciClass sciClass) {
        for (int i = 0; i < changeSets.size(); i++) {
            ((ModelChangeSet) changeSets.elementAt(i)).trackClass(sciClass);
        }
        TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
    }
}
