package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class LineBreakpoint extends JdiBreakpoint implements EnvironmentListener
{
	public String className = "";
	public String sourcePath = "";
	public int line = -1;
	public boolean valid = true;
	public boolean verified = false;
	public Breakpoint current = null;
	public boolean active = true;

	public boolean isReadOnly() {
		return true;
	}

	private void resolveSourcePath(DebugTarget handle) {
		if (getSourcePath().equals("")) {
			String path = null;
			if (handle != null) {
				path = handle.getName();
			} 
			else {
				FilePath file = findSourceFile();
				if (file != null) path = file.getPath();
			}
			if (path != null) setSourcePath(path);
		}
	}

	public void installBreakpoint(Location location) {
		verify();
		EventRequestManager manager = location.virtualMachine().eventRequestManager();
		EventRequest req = manager.createBreakpointRequest(location);
		// The handler is found through the "dbgr" property when the request fires; it reports the
		// stop and then fills in a missing source path.
		req.putProperty("dbgr", new EventHandler() {
			public final LineBreakpoint breakpoint;
			{
				breakpoint = LineBreakpoint.this;
			}

			public void handleEvent(DebugProcess process, Event event) {
				process.processStop(breakpoint, breakpoint.getDescription2());
				breakpoint.resolveSourcePath(null);
			}
		});
		// The new request follows the current enabled flag, so a disabled breakpoint is installed
		// but stays inactive.
		req.setEnabled(isEnabled2());
		addEventRequest(req);
		pushState();
	}

	public void uninstall(VirtualMachine vm) {
		// A breakpoint has either an installed request or a pending class-prepare request for a
		// VM, never both, so only one of them is deleted.
		if (hasEventRequest(vm)) {
			vm.eventRequestManager().deleteEventRequest(findEventRequest(vm));
			removeRequests(vm);
		} 
		else {
			ClassPrepareRequest req = findClassPrepareRequest(vm);
			if (req != null) {
				vm.eventRequestManager().deleteEventRequest(req);
				removeClassPrepareRequest(vm);
			}
		}
		DebuggerEnvironment.getInstance().unregisterBreakpoint(this);
	} 

	public void removeRequests(VirtualMachine vm) {
		removeClassPrepareRequest(vm);
		removeEventRequest(vm);
		removeVmCounter(vm);
	}

	private boolean installAt(boolean install, MarkerHolder markerh, boolean nohighlite, DebuggerEnvironment nmger) {
		boolean result = false;
		if (markerh == null) {
			// The updating flag stops onProjectChanged from reinstalling while findLocation opens
			// the source here.
			if (install && nohighlite) updating = true;
			markerh = findLocation(install, nohighlite, nmger, false);
			if (install && nohighlite) updating = false;
		}

		if (markerh != null) {
			if (install) { 
				resolveSourcePath(markerh.getOwner());			
				Breakpoint bp = new Breakpoint(getLine(), markerh.getOwner());
				try {
					// Editor lines are zero-based while the breakpoint line is one-based, hence
					// the minus one; a failed insert leaves current unset and returns false.
					markerh.getOwner().insertAt(getLine() - 1, bp);
					setCurrent(bp);
					result = true;
				}
				catch (Exception e) {}
			}
			else if  (getCurrent() != null) {
				markerh.getOwner().removeItem(getCurrent());
				setCurrent(null);
			} 
			DebuggerManager manager = getOwner().getManager();
			if (manager != null && manager.isActive())
				manager.selectFrame(markerh, getLine());
		} 
		else if (!install) setCurrent(null);
		return result;
	}

	public void setEnabledOn(VirtualMachine vm, boolean enabled) {
		setEnabled2(enabled);
		if (hasEventRequest(vm)) {
			BreakpointRequest req = (BreakpointRequest)findEventRequest(vm);
			req.setEnabled(enabled); 
		}
		refresh();
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean matchesLocation(int lineno, String cname) {
		return line == lineno && className.equals(cname);
	}

	public boolean matchesSource(int lineno, String path) {
		return line == lineno && sourcePath.equals(path);
	}

	public void enableForMachine(VirtualMachine vm) {
		if (vm == null || isPending()) return;

		addVmCounter(vm);
		List clslst = vm.classesByName(className);
		int size = clslst.size();
		if (size < 1) {
			requestClassPrepare(vm); 
			return;
		}

		ClassType cls = null;
		for (int i = 0; i < size; i++) {
			ClassType tmp = (ClassType)clslst.get(i);
			if (tmp.name().equals(className)) {
				cls = tmp;
				break;
			}
		}
		// classesByName can return a loaded but not yet prepared class, whose line locations
		// cannot be queried; such a class waits for its prepare event like an unloaded one.
		if (cls == null || (!((ReferenceType)cls).isPrepared())) {
			requestClassPrepare(vm);
			return; 
		}

		boolean invalid = true;
		try {
			// Only the first location for the line gets a request, even when a line maps to
			// several code locations.
			List lst = ((ReferenceType)cls).locationsOfLine(line);
			if (!lst.isEmpty()) {
				installBreakpoint((Location)lst.get(0));
				invalid = false;
			}
		}
		catch (Exception e) { e.printStackTrace(); }
		// An empty location list, or a failure while querying, marks the breakpoint invalid rather
		// than leaving it pending.
		if (invalid) invalidate();
	}

	public static String nameOf(LineBreakpoint br) {
		return br.className;
	}

	public Breakpoint getCurrent() {
		return current;
	}
	 
	public String getTypeName() {
		return className;
	}

	public void validatePassCount(String source) {
		className = source;
	}

	private MarkerHolder findLocation(boolean cursor, boolean toProject, DebuggerEnvironment nmger, boolean wocls) {
		MarkerHolder markerh = null;
		if (nmger == null) nmger = DebuggerEnvironment.getInstance();
		FilePath file = resolveSourceFile();
		if (file != null && nmger != null) {
			if (getSourcePath().equals("")) setSourcePath(file.getPath());
			DebugTarget source = null;
			// wocls picks the project settings over the breakpoint's own settings to look up the
			// source.
			DebuggerSettings settings = wocls ? nmger.getProjectSettings() : getOwner().getSettings();
			source = settings.findSource(file);
			if (toProject) source = nmger.getProjectSettings().openSource(file);
			if (source != null) {
				source.setFlag(getLine() - 1, true);
				markerh = new MarkerHolder(source);
			}
		}
		return markerh;
	}

	public FilePath findSourceFile() {
		String name;
		// nested classes live in the source file of their outermost class, found by its path on the source path
		int pos = getTypeName().indexOf('$');
		if (pos >= 0)
			name = getTypeName().substring(0, pos);
		else
			name = getTypeName();
		FilePath file = null;
		DebuggerSettings settings = getOwner().getSettings();
		if (settings != null) file = settings.findFile(name.replace('.', '/') + ".java");
		return file;
	}

	public String getSourcePath() {
		return sourcePath;
	}


	public Icon getIcon() {
		IconRef icon;
		if (!isEnabled2()) 
			icon = DbgIcons.x;
		else if (isPending())
			icon = DbgIcons.y;
		else if (!isValid())
			icon = DbgIcons.aa;
		else if (isVerified())
			icon = DbgIcons.ab;
		else
			icon = DbgIcons.w;
		return icon;
	}

	public int getLine() {
		return line;
	}

	public String getDescription() {
		String brief = getTypeName();
		return new StringBuffer().append(brief).append(" <line ").append(getLine()).append('>').toString();
	}

	public CommandActionGroup getEditor(DebuggerManager manager, ToolbarPanel context) {
		CommandActionGroup nbatch = new CommandActionGroup();
		nbatch.addAction(new AbstractAction() {
			public final LineBreakpoint breakpoint = LineBreakpoint.this;
			{
				putValue("ShortDescription", "Go to Breakpoint");
				putValue("SmallIcon", DbgIcons.bx);
			}

			public void actionPerformed(ActionEvent e) {
				breakpoint.onUpdate();
			}
		});
		CommandActionGroup batch = super.getEditor(manager, context);
		nbatch.addAction(batch);
		return nbatch;
	}

	public String getDescription2() {
		return UiUtils.format("breakpoint in class {0} (line {1})", getTypeName(), Integer.toString(getLine()));
	}

	private FilePath resolveSourceFile() {
		FilePath file = null;
		if (!getSourcePath().equals(""))
			file = getOwner().getSettings().getCurrentFile().resolve(getSourcePath());
		else
			file = findSourceFile();
		return file;
	}

	public void onUpdate() {
		DebuggerEnvironment nmger = DebuggerEnvironment.getInstance();
		FilePath file = resolveSourceFile();
		if (file != null && nmger != null) {
			if (getSourcePath().equals("")) setSourcePath(file.getPath());
			DebugTarget source = null;
			source = getOwner().getSettings().openSource(file);
			if (source != null) {
				source.setFlag(getLine() - 1, true);
			}
		}
	}

	public boolean hasTypeName() {
		// Line -1 is the unset value, so a breakpoint needs both a type name and a set line.
		return !getTypeName().equals("") && getLine() > -1;
	}

	public boolean hasEventRequest(VirtualMachine vm) {
		return findEventRequest(vm) != null;
	}

	public boolean isToggled() {
		return isEnabled2();
	}

	public boolean isActive() {
		return active;
	}

	public boolean isValid() {
		return valid;
	}

	public boolean isVerified() {
		return verified;
	}

	public boolean install(boolean install, MarkerHolder markerh, boolean nohighlite) {
		return installAt(install, markerh, nohighlite, null);
	}

	/**
	 * Only recomputes the valid and verified flags against the VM; no request is created or
	 * removed here.
	 */
	public void refreshState(DebuggerManager manager) {
		int size, i;
		VirtualMachine vm = manager.getVirtualMachine();
		if (vm == null) {
			setValid(true);
			setVerified(false);
			refresh();
			return;
		}

		try {
			// Starts as verified and valid; each early return below clears one of them for the
			// case it finds.
			setVerified(true);
			setValid(true);
			List clslst = vm.classesByName(className);
			size = clslst.size();
			if (size < 1) {
				setVerified(false);
				refresh();
				return;
			}

			ClassType cls = null;
			for (i = 0; i < size; i++) {
				ClassType tmp = (ClassType)clslst.get(i);
				if (tmp.name().equals(className)) {
					cls = tmp;
					break;
				}
			}
			if (cls == null || (!((ReferenceType)cls).isPrepared())) {
				setVerified(false);
				refresh();
				return;
			}

			boolean invalid = true;
			try {
				List lst = ((ReferenceType)cls).locationsOfLine(line);
				if (!lst.isEmpty()) invalid = false;
			}
			catch (Exception e) { e.printStackTrace(); }
			if (invalid) setValid(false);
			refresh();
		}
		catch(VMDisconnectedException ex) {
			setValid(true);
			setVerified(false);
			refresh();
		}
	}

	public void requestClassPrepare(VirtualMachine vm) {
		ClassPrepareRequest req = vm.eventRequestManager().createClassPrepareRequest();
		// The filter may match more than the exact class, so the handler below compares the
		// prepared type's name before acting.
		req.addClassFilter(format(className));
		req.putProperty("dbgr", new EventHandler() {
			public final LineBreakpoint breakpoint;
			{
				breakpoint = LineBreakpoint.this;
			}

			public void handleEvent(DebugProcess process, Event event) {
				boolean invalid = true;
				ClassPrepareEvent prevent = (ClassPrepareEvent)event;
				if (prevent.referenceType().name().equals(LineBreakpoint.nameOf(breakpoint))) {
					try {
						ClassType cls = (ClassType)prevent.referenceType();
						// The one-shot prepare request is deleted first so it cannot fire again; a
						// failure here is ignored and installing still goes ahead.
						try {
							VirtualMachine vm = event.request().virtualMachine();
							vm.eventRequestManager().deleteEventRequest(event.request());
							breakpoint.removeClassPrepareRequest(vm);
						} catch(Exception e2) {
						}
						List lst = ((ReferenceType)cls).locationsOfLine(breakpoint.getLine());
						if (lst.size() > 0) {
							breakpoint.installBreakpoint((Location)lst.get(0));
							invalid = false;
						}
					}
					catch(Exception ex) { ex.printStackTrace(); }
					if (invalid) breakpoint.invalidate();
					else breakpoint.validate();
				}
				// Runs for every prepare event, matching or not, so the suspend depth is always
				// released.
				process.decrementSuspendDepth();
			}
		});
		req.enable();
		addClassPrepareRequest(req);
	}

	public void onProjectOpened(DebuggerEnvironment dbgrManager, DebugTarget source) {
		// Only the editor holding this breakpoint's source, and only while a marker exists, has
		// its marker removed.
		if (source.getName().equals(getSourcePath()) && getCurrent() != null) {
			DebuggerSettings settings = dbgrManager.getProjectSettings();
			installAt(false, findLocation(false, false, dbgrManager, getOwner().getSettings() != settings && settings != null), false, dbgrManager);
		}
	}

	public void onProjectChanged(DebuggerEnvironment dbgrManager, DebugTarget source) {
		if (updating) return;
		// Reinstalls the marker when the matching source reappears without one.
		if (source.getName().equals(getSourcePath()) && getCurrent() == null) installAt(true, null, false, dbgrManager);
	}

	public void onEnvClosing(DebuggerEnvironment dbgrManager) throws PageClosingException {
	}

	public void onProjectClosed(DebuggerEnvironment dbgrManager, DebuggerSettings settings) throws PageClosingException {
		// Only breakpoints owned by the closed settings are unregistered.
		if (getOwner().getSettings() == settings) DebuggerEnvironment.getInstance().unregisterBreakpoint(this);
	}

	/**
	 * An invalid breakpoint counts as verified, since the VM has been checked and the line found
	 * missing.
	 */
	public void invalidate() {
		if (isValid()) {
			setValid(false);
			if (!isVerified()) 
				setVerified(true);
			refresh();
		}
	}

	public void validate() {
		if (!isValid()) {
			setValid(true);
			if (!isVerified()) 
				setVerified(true);
			refresh();
		}
	}

	public void verify() {
		if (!isVerified()) {
			setVerified(true);
			refresh();
		}
	}

	/**
	 * Resets to the state without a VM: valid but not yet checked.
	 */
	public void disable() {
		setValid(true);
		setVerified(false);
		refresh();
	}

	private void setCurrent(Breakpoint breakpoint) {
		current = breakpoint;
		pushState();
	}

	public void setSourcePath(String path) {
		sourcePath = path;
	}

	public void setLine(int no) {
		line = no;
	}

	public void setValid(boolean state) {
		valid = state;
	}

	public void setVerified(boolean state) {
		verified = state;
	}

	// Recreates a breakpoint from the comma-separated form written by getText()
	public static void restore(String source, BreakpointModel manager) {
		int comap[] = UiUtils.indexesOf(source, ',');
		// getText writes eight comma-separated fields, so a well-formed line has seven commas, more
		// when the condition holds commas; comap[0] is their count and comap[1] the comma right
		// after the leading 0 marker.
		if (comap.length > 0 && comap[0] >= 7) {
			String cname = source.substring(comap[1] + 1, comap[2]);
			String path = source.substring(comap[2] + 1, comap[3]);
			int line = -1;
			try {line = Integer.valueOf(source.substring(comap[3] + 1, comap[4]));}
			catch(Exception e) {}
			// A missing class name or path, or a line that is unparsable or not positive, drops
			// the entry instead of creating a breakpoint.
			if (cname.equals("") || line <= 0 || path.equals("")) return;

			LineBreakpoint nbp = manager.create(null, cname, line, null);
			nbp.setSourcePath(manager.getSettings().getCurrentFile().resolve(path).getPath());
			nbp.setEnabled2("1".equals(source.substring(comap[4] + 1, comap[5])));
			nbp.setFlags(parseMode(source.substring(comap[5] + 1, comap[6])));
			nbp.setCondition(source.substring(comap[6] + 1, comap[comap[0]]));  
			// The hit count takes the rest of the line after the last comma.
			nbp.setHitCount(parsePassCount(source.substring(comap[comap[0]] + 1)));
		}
	}

	public void attachUi(Component component, String message) { 
		new BreakpointLabel(component, message, this);
		super.attachUi(component, message);
	}

	/**
	 * The fields, in order: 0, type name, source path relative to the current file, line, 1 or 0
	 * for enabled, flags, condition, hit count; for example "0,a.B,src/a/B.java,12,1,0,,0".
	 */
	public String getText() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(0).append(',');
		buffer.append(getTypeName());

		FilePath file = getOwner().getSettings().getCurrentFile();  
		// Fills an empty source path first so that a path can be written for a breakpoint that was
		// only known by class name.
		resolveSourcePath(null);
		String bw = file.relativize(file.resolve(getSourcePath()));
		buffer.append(',');
		if (bw != null) buffer.append(bw);

		buffer.append(',').append(getLine());
		buffer.append(',').append(isEnabled2() ? '1' : '0');
		buffer.append(',').append(getFlags());
		buffer.append(',').append(getCondition());
		buffer.append(',').append(getHitCount());
		return buffer.toString();
	}

	/**
	 * Produces "Line", "Line <invalid>", "Line <unverified>" or "Line <invalid, unverified>".
	 */
	public String toString() {
		String brief = "Line";
		if (!isValid()) {
			brief = new StringBuffer().append(brief).append(" <invalid").toString();
			if (isVerified()) brief = new StringBuffer().append(brief).append('>').toString();
		}
		if (!isVerified()) {
			if (!isValid()) 
				brief = new StringBuffer().append(brief).append(", ").toString();
			else 
				brief = new StringBuffer().append(brief).append(" <").toString();
			brief = new StringBuffer().append(brief).append("unverified>").toString();
		}
		return brief;
	}

	/**
	 * Returns true when the editor marker reports line -1; otherwise a marker moved by editing
	 * carries the breakpoint's line along with it.
	 */
	public boolean syncLine() {
		boolean o = false;
		if (current != null) {
			int line = current.getIndex();
			if (line == -1) 
				o = true;
			else if (line != getLine()) {
				setLine(line);
				refresh();
				getOwner().getSettings().activate();
			}
		}
		return o;
	}

	/**
	 * Copies enabled, valid and verified onto the editor marker; does nothing without one.
	 */
	public void pushState() {
		if (getCurrent() != null)
			getCurrent().update(isEnabled2(), isValid(), isVerified());
	}

	public void refresh() {
		updateRow();
		pushState();
	}

	// set while installAt opens the source itself, so onProjectChanged does not install twice
	public boolean updating = false;

	/**
	 * Only the constructor taking a manager registers the breakpoint with the current debugger
	 * manager.
	 */
	public LineBreakpoint(String className, int line) {
		active = true;
		current = null;
		verified = false;
		valid = true;
		this.line = -1;
		sourcePath = "";
		this.className = "";
		this.className = className;
		this.line = line;
	}

	public LineBreakpoint(String className, int line, BreakpointModel manager) {
		super(manager);
		active = true;
		current = null;
		verified = false;
		valid = true;
		this.line = -1;
		sourcePath = "";
		this.className = "";
		this.className = className;
		this.line = line;
		DebuggerEnvironment nmanager = DebuggerEnvironment.getInstance();
		if (nmanager != null) nmanager.registerBreakpoint(this);
	}

	public static void applySource(LineBreakpoint br, DebugTarget handle) {
		br.resolveSourcePath(handle);
	}
}
