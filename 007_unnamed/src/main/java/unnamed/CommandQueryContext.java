package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.together.service.commandQuery.CommandContext;

import java.util.Hashtable;

/**
 * The context the queries of a configured command run in: the element context the command was
 * invoked on, seen as a command context, with the command event. Names set while a query runs
 * are kept here and hide the element context's own.
 */
public class CommandQueryContext implements CommandContext {
    public Context inner;
    public IdeCommandEvent event;
    public Hashtable values = new Hashtable();

    public CommandQueryContext(Context inner, IdeCommandEvent event) {
        this.inner = inner;
        this.event = event;
    }

    public IdeCommandEvent getEvent() {
        return event;
    }

    public Object execute(Query query) {
        return query.execute(this);
    }

    public Object get(String constantName) {
        Object value = values.get(constantName);
        if (value == null && inner != null) {
            value = inner.get(constantName);
        }
        return value;
    }

    public void set(String constantName, Object obj) {
        if (obj == null) {
            values.remove(constantName);
        } else {
            values.put(constantName, obj);
        }
    }

    public boolean isInstanceOf(Class instanceClass) {
        return instanceClass.isInstance(this) || (inner != null && inner.isInstanceOf(instanceClass));
    }

    public Object getInstanceOf(Class instanceClass) {
        if (instanceClass.isInstance(this)) {
            return this;
        }
        return inner != null ? inner.getInstanceOf(instanceClass) : null;
    }
}
