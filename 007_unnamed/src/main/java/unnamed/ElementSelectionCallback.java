/*
 * Receives the element created from a pattern choice that CreateNodeQuery started, and repeats
 * that query's follow-up steps. A diagram owner gets a reference to the new element, and in a
 * ModelTree context the element is searched under the owner's tree element, then selected and
 * positioned. The final fields hold the owner's model element, the owner and the query context as
 * they were when the callback was built.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.service.commandQuery.PositionContext;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

public final class ElementSelectionCallback implements RwiElementCallback {
    public final RwiElement rwiElement;
    public final RwiElementOwner owner;
    public final Context context;

    public ElementSelectionCallback(RwiElement rwiElement, RwiElementOwner owner, Context context) {
        this.rwiElement = rwiElement;
        this.owner = owner;
        this.context = context;
    }

    public void accept(RwiElement created) {
        // Only a diagram owner gets a reference added; a null element skips this but the tree
        // selection below is still cleared.
        if (this.rwiElement instanceof RwiDiagram && created != null) {
            ((RwiDiagram) this.rwiElement).addReference(created);
        }

        if (this.context.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"))) {
            ModelTree modelTree = (ModelTree) this.context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
            modelTree.getSelectionVariable().clear();
            // Unlike CreateNodeQuery, an element the tree cannot find gets no message and no
            // in-place editing, and nothing is returned.
            if (created != null && this.owner instanceof ModelTreeElement) {
                ModelTreeElement parentElement = (ModelTreeElement) this.owner;
                ModelTreeElement treeElement = modelTree.findElement(created, parentElement);
                if (treeElement != null) {
                    modelTree.getSelectionVariable().add(treeElement);
                    if (this.context.isInstanceOf(ClassMap.forName("com.cyrenia.together.service.commandQuery.PositionContext"))) {
                        PositionContext positionContext = (PositionContext) this.context.getInstanceOf(ClassMap.forName("com.cyrenia.together.service.commandQuery.PositionContext"));
                        modelTree.setPosition(treeElement, positionContext.getPosition());
                    }
                }
            }
        }

    }
}
