/*
 * Finishes member creation after a pattern has been chosen. Given the new element, it clears the
 * model tree selection, then selects the element's tree entry under the stored owner. It then
 * moves that entry to the position from a PositionContext. The owner and context are captured when
 * the callback is built, so this work can run after the creating query has returned.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.service.commandQuery.PositionContext;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

public final class PlacementCallback implements RwiElementCallback {

    public final RwiElementOwner owner;
    public final Context context;

    public PlacementCallback(RwiElementOwner owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    /**
     * Without a ModelTree in the context nothing changes. With one, the selection is cleared even
     * when result is null or has no entry under the owner.
     */
    public void accept(RwiElement result) {
        if (context.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"))) {
            ModelTree tree = (ModelTree)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));

            tree.getSelectionVariable().clear();
            if (result != null && owner instanceof ModelTreeElement) {
                ModelTreeElement newChild = tree.findElement(result, (ModelTreeElement)owner);
                if (newChild != null) {
                    tree.getSelectionVariable().add(newChild);
                    // Positioning happens only when the entry was found and the context also
                    // provides a PositionContext.
                    if (context.isInstanceOf(ClassMap.forName("com.cyrenia.together.service.commandQuery.PositionContext")))
                        tree.setPosition(newChild, ((PositionContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.service.commandQuery.PositionContext"))).getPosition());
                }
            }
        }
    }
}
