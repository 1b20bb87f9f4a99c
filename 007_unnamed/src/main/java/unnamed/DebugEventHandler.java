/*
 * Callback for one JDI event in a debug session; PROPERTY_KEY holds the string "dbgr".
 */
package unnamed;

import com.sun.jdi.event.Event;

public interface DebugEventHandler
{
	public void handleEvent( DebugSession dbgr, Event event  );


static Object PROPERTY_KEY = createKey();

static Object createKey()
{
    return "dbgr";
}
}
