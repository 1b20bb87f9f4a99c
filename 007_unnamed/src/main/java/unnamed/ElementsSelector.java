package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.function.UnaryCondition;
import com.cyrenia.openapi.util.function.UnaryOperation;

/**
 * The window manager's elements selector (ButtonDialogs.showElementsSelectorDialog): the model
 * tree dialog of ElementSelector, in one of its selection modes or with the caller's filters. A
 * caller that gives no node filter chooses one element, or several where it says so.
 */
public class ElementsSelector extends ElementSelector {

    public ElementsSelector(RwiElement root, int scope) {
        super(root, scope);
    }

    public ElementsSelector(RwiElement root, UnaryCondition elementPredicate, UnaryCondition leafPredicate,
                            boolean multipleSelection, UnaryCondition categoryPredicate,
                            UnaryOperation nodeRenderer) {
        super(root, elementPredicate, leafPredicate, multipleSelection,
                categoryPredicate != null ? categoryPredicate : new ConstantCondition(multipleSelection), nodeRenderer);
    }
}
