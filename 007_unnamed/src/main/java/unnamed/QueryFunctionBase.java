package unnamed;

import com.cyrenia.component.query.AnyClass;

/**
 * Base of the query functions built by the custom-inspector builders ("customProperty",
 * "radioProperty", the object inspector function): a registered Query whose result (a property
 * view or editor) may be of any class.
 */
public abstract class QueryFunctionBase extends AbstractQuery {
    public Class getResultClass() {
        return AnyClass.class;
    }
}
