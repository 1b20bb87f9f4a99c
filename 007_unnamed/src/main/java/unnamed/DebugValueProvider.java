/*
 * Supplies debugger values for the token under an editor offset: getValueText returns a "text =
 * value" string, and getValueInfo returns the location with its evaluated result attached. Both
 * need a current DebuggerManager with a debug process and a non-empty token from the DebugTarget,
 * and they clear the cached location otherwise. getValueText caches the last location, evaluated
 * text and thread name, so hovering again over the same token in the same thread skips evaluation.
 * getValueInfo resets the thread name, which forces the next getValueText to evaluate again.
 */
package unnamed;

import com.sun.jdi.ThreadReference;

public class DebugValueProvider implements TokenValueProvider {
	public SourceLocation lastLocation = new SourceLocation();
	public String lastText = null;
	public String lastThreadName = null;

	public String getValueText(DebugTarget handle, int offset) {
		DebuggerManager debugMan = DebuggerManager.getCurrent();

		if (debugMan == null) {
			lastLocation.clear();
			return null;
		}

		DebugProcess debugProcess = debugMan.getDebugProcess();

		if (debugProcess == null) {
			lastLocation.clear();
			return null;
		}

		SourceLocation loc = handle.getItem(offset);
		if (loc == null || loc.text == null || loc.text.equals("")) {
			lastLocation.clear();
			return null;
		}

		String ret = null;
		try {
			ThreadReference tr = debugProcess.getSuspendedThread();

			// This is a cache hit only if the token, class, method and range match the last call,
			// the position lies in the last range and the thread is unchanged. A cleared
			// lastLocation has empty text, so it never matches a real token.
			if (!(
				lastLocation.text.equals(loc.text) &&
				lastLocation.className.equals(loc.className) &&
				lastLocation.methodName.equals(loc.methodName) &&
				lastLocation.startOffset == loc.startOffset &&
				lastLocation.endOffset == loc.endOffset &&
				loc.position >= lastLocation.startOffset &&
				loc.position <= lastLocation.endOffset &&
				tr.name().equals(lastThreadName))) 
			{
				String value = debugProcess.getEvaluator().evaluateToString(tr,loc);
				lastText = value;
				lastThreadName = (tr == null) ? null : (tr.name());

				if (value != null && !value.equals("")) {
					ret = loc.text + " = " + value;
				}
			}
			else {
				if (lastText != null && !lastText.equals("")) {
					ret = loc.text + " = " + lastText;
				}
			}
		}
		catch (Exception ex) {
			lastThreadName = null;
		}

		lastLocation.copyFrom(loc);
		return ret;
	}
	
	public SourceLocation getValueInfo(DebugTarget handle, int offset) {
		DebuggerManager debugMan = DebuggerManager.getCurrent();

		if (debugMan == null) {
			lastLocation.clear();
			return null;
		}

		DebugProcess debugProcess = debugMan.getDebugProcess();

		if (debugProcess == null) {
			lastLocation.clear();
			return null;
		}

		if (!debugProcess.isPaused()) {
			lastLocation.clear();
			return null;
		}

		SourceLocation loc = handle.getItem(offset);
		if (loc == null || loc.text == null || loc.text.equals("")) {
			lastLocation.clear();
			return null;
		}

		DebugContext value = null;
		try {
			ThreadReference tr = debugProcess.getSuspendedThread();

			value = debugProcess.getEvaluator().evaluateForResult(tr,loc);

			if (value != null && value.getValue() instanceof StringValue) {
				value = null;
			}
		}
		catch (Exception ex) {}
			
		lastLocation.copyFrom(loc);
		lastThreadName = null;
		if (value != null) {
			loc.value = value;
			return loc;
		}
		else
			return null;
	}
}
