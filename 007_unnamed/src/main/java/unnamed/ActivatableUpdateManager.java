package unnamed;

import com.cyrenia.component.update.Activatable;
import com.cyrenia.component.update.UpdateManager;
import com.cyrenia.component.update.Variable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Update manager that defers updates: a changed variable marks every variable depending on it
 * (directly or through others) out of date and asks its activatable to run; performUpdate then
 * updates the out-of-date variables, each after the out-of-date variables it depends on.
 */
public class ActivatableUpdateManager implements UpdateManager {
    public Activatable activatable;
    public Vector variables = new Vector();
    /** Variable -> Vector of the variables it depends on. */
    public Hashtable dependencies = new Hashtable();
    /** Variable -> Vector of the variables that depend on it. */
    public Hashtable dependents = new Hashtable();
    public Vector outOfDate = new Vector();

    public ActivatableUpdateManager(Activatable activatable) {
        this.activatable = activatable;
    }

    public synchronized void registerVariable(Variable var) {
        if (!variables.contains(var))
            variables.addElement(var);
    }

    public synchronized void unregisterVariable(Variable var) {
        variables.removeElement(var);
        outOfDate.removeElement(var);
        dependencies.remove(var);
        dependents.remove(var);
        for (Enumeration e = dependencies.elements(); e.hasMoreElements();)
            ((Vector) e.nextElement()).removeElement(var);
        for (Enumeration e = dependents.elements(); e.hasMoreElements();)
            ((Vector) e.nextElement()).removeElement(var);
    }

    public synchronized void registerDependency(Variable affected, Variable dependency) {
        listOf(dependencies, affected).addElement(dependency);
        listOf(dependents, dependency).addElement(affected);
    }

    public void variableChanged(Variable var) {
        boolean marked;
        synchronized (this) {
            int before = outOfDate.size();
            markDependents(var);
            marked = outOfDate.size() > before;
        }
        if (marked && activatable != null)
            activatable.activate();
    }

    public void performUpdate() {
        for (Variable next = nextToUpdate(); next != null; next = nextToUpdate())
            next.update();
    }

    /** Variable -> Vector of the threads that performUpdate(var) is updating it on now. */
    public Hashtable updating = new Hashtable();

    /**
     * Updates var now. A variable whose update reads it again on the same thread (the active
     * diagram's update tells the actions, whose context enumerates the diagrams, which update it)
     * is not updated a second time inside its own update.
     */
    public void performUpdate(Variable var) {
        synchronized (this) {
            outOfDate.removeElement(var);
            Vector threads = listOf(updating, var);
            if (threads.contains(Thread.currentThread()))
                return;
            threads.addElement(Thread.currentThread());
        }
        try {
            var.update();
        } finally {
            synchronized (this) {
                Vector threads = listOf(updating, var);
                threads.removeElement(Thread.currentThread());
                if (threads.isEmpty())
                    updating.remove(var);
            }
        }
    }

    /** An out-of-date variable none of whose dependencies is out of date (the first one on a cycle). */
    public synchronized Variable nextToUpdate() {
        if (outOfDate.isEmpty())
            return null;
        Variable pick = (Variable) outOfDate.firstElement();
        for (int i = 0; i < outOfDate.size(); i++) {
            Variable v = (Variable) outOfDate.elementAt(i);
            Vector deps = (Vector) dependencies.get(v);
            boolean ready = true;
            for (int j = 0; deps != null && j < deps.size(); j++)
                if (outOfDate.contains(deps.elementAt(j))) {
                    ready = false;
                    break;
                }
            if (ready) {
                pick = v;
                break;
            }
        }
        outOfDate.removeElement(pick);
        return pick;
    }

    public void markDependents(Variable var) {
        Vector affected = (Vector) dependents.get(var);
        for (int i = 0; affected != null && i < affected.size(); i++) {
            Variable v = (Variable) affected.elementAt(i);
            if (!outOfDate.contains(v)) {
                outOfDate.addElement(v);
                markDependents(v);
            }
        }
    }

    public static Vector listOf(Hashtable table, Object key) {
        Vector list = (Vector) table.get(key);
        if (list == null) {
            list = new Vector();
            table.put(key, list);
        }
        return list;
    }
}
