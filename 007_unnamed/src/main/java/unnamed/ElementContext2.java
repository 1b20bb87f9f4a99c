package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.service.rwi.query.RwiElementContext;

/**
 * Query context for one model element inside an outer context: it answers for itself (as an
 * RwiElementContext holding the element) before delegating to the outer context.
 */
public class ElementContext2 extends DefaultContext implements RwiElementContext {

    public static final String CLASS_NAME = "com.cyrenia.together.impl.customInspector.query.ElementContext2";

    public Context parentContext;
    public RwiElement element;

    public ElementContext2(Context context, RwiElement element) {
        this.parentContext = context;
        this.element = element;
    }

    public RwiElement getRwiElement() {
        return element;
    }

    /**
     * Returns this context when it can act as the requested type; otherwise the outer context
     * answers, or null without one.
     */
    public Object getInstanceOf(Class cls) {
        if (cls.isAssignableFrom(getClass())) {
            return this;
        }
        return parentContext != null ? parentContext.getInstanceOf(cls) : null;
    }

    public boolean isInstanceOf(Class cls) {
        if (cls.isAssignableFrom(getClass())) {
            return true;
        }
        return parentContext != null && parentContext.isInstanceOf(cls);
    }
}
