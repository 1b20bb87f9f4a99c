/*
 * Keeps watch targets in one flat list that alternates each EvalTarget with its DebugContext
 * handler. It loads them from saved entries through EvalTarget.parseEntry and turns them back into
 * strings with extractNames. addEntry and removeEntry both call debugger.activate(). dirty records
 * that invalidateHandlers has already cleared the handlers, and addEntry resets it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class WatchModel
{

	public WatchModel(DebuggerSettings debugger)
	{
		this.entries = new ArrayList();
		this.dirty = false;
		this.session = null;
		this.debugger = debugger;
	}

	public void loadEntries(String args[])
	{
		if(args != null)
		{
			for(int i = 0; i < args.length; i++)
				EvalTarget.parseEntry(args[i], this);

		}
	}

	public void addEntry(EvalTarget target, DebugContext handler)
	{
		entries.add(target);
		// The handler goes straight after its target, so the target sits at index 2k and its
		// handler at 2k+1.
		entries.add(handler);
		dirty = false;
		debugger.activate();
	}

	public void clear()
	{
		entries.clear();
	}

	public DebuggerManager getSession()
	{
		return session;
	}

	public DebuggerSettings getDebugger()
	{
		return debugger;
	}

	public List getEntries()
	{
		return entries;
	}

	public void invalidateHandlers()
	{
		// Handlers are cleared only once between adds. Handlers that are ObjectReferenceValue are
		// kept.
		if(dirty)
			return;
		dirty = true;
		int entryCount = entries.size() / 2;
		for(int i = 0; i < entryCount; i++)
		{
			DebugContext handler = (DebugContext)entries.get(i * 2 + 1);
			if(handler != null && !(handler instanceof ObjectReferenceValue))
				entries.set(i * 2 + 1, null);
		}

	}

	public void removeEntry(EvalTarget watch)
	{
		int i = entries.indexOf(watch);
		if(i == -1)
		{
			return;
		} else
		{
			// Removing twice at the same index takes the target, then its handler, which has
			// shifted into that slot.
			entries.remove(i);
			entries.remove(i);
			debugger.activate();
			return;
		}
	}

	public void setSession(DebuggerManager session)
	{
		this.session = session;
	}

	public String[] extractNames(List targets)
	{
		int entryCount = targets.size();
		// One slot per pair. Targets with an empty location leave null slots at the end: with 3
		// pairs and one empty location the result is [s1, s2, null].
		String names[] = new String[entryCount / 2];
		int k = 0;
		for(int i = 0; i < entryCount; i += 2)
		{
			String str = ((EvalTarget)targets.get(i)).serialize();
			if(str != null)
			{
				names[k] = str;
				k++;
			}
		}

		return names;
	}

	public DebuggerSettings debugger;
	// Pairs of entries: each target followed by its handler.
	public ArrayList entries;
	public boolean dirty;
	public DebuggerManager session;
}
