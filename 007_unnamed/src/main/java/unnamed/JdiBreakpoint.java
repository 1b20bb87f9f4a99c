/*
 * Keeps the state of one debugger breakpoint and shows it as a row of a breakpoint table. The row
 * holds flags for uncaught and caught hits, an enabled toggle, a condition and a pass count. For
 * each JDI virtual machine it tracks ClassPrepareRequests, EventRequests and VmHitCounters in
 * lists that are locked on themselves and matched by VM identity. Operations over all VMs ask
 * DebuggerManager.getManagersFor for the managers of the owner's debugger and pass each manager's
 * VM to the abstract per-VM hooks. getValueAt and setValueAt map table columns onto this state,
 * and getEditor builds the row's toolbar actions.
 */
package unnamed;

import com.sun.jdi.VirtualMachine;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;
import com.cyrenia.together.impl.debugger.core.DbgIcons;
import com.cyrenia.together.impl.debugger.core.tables.TblRow;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

// ----------------------------------------------------
public abstract class JdiBreakpoint extends TblRow {

  /**
   * Bit 1 is the uncaught flag and bit 2 the caught flag; valid values are 0..3.
   */
  public int flags = 1;
  /**
   * The value isEnabled2 reports; it picks the disabled icon and fills column 3, while the column
   * 3 edit and the enable action go by isToggled instead.
   */
  public boolean enabled = true;
  /**
   * Shown and edited as column 7; starts empty.
   */
  public String condition = "";
  /**
   * One VmHitCounter per VM, added by addVmCounter and removed by removeVmCounter.
   */
  public ArrayList vmCounters;
  /**
   * The pass count. Each VM gets its own copy through a VmHitCounter.
   */
  public int hitCount = 1;
  /**
   * Entries are found by comparing their virtualMachine() with the given VM by identity, and the
   * first match wins.
   */
  public ArrayList classPrepareRequests;
  public ArrayList eventRequests;

  // ----------------------------------------------------
  public JdiBreakpoint(BreakpointModel owner) {
    // The owner is passed to the TblRow constructor as the model that getOwner casts back to a
    // BreakpointModel.
    super(owner);
    classPrepareRequests = new ArrayList();
    eventRequests = new ArrayList();
    vmCounters = new ArrayList();
  }

  // ----------------------------------------------------
  public JdiBreakpoint() {
    // Created without an owner; setOwner supplies the model afterwards, and the methods that call
    // getOwner need it first.
    super(null);
    classPrepareRequests = new ArrayList();
    eventRequests = new ArrayList();
    vmCounters = new ArrayList();
  }

  // ----------------------------------------------------
  public void addFlags(int flags) {
    // ORs in the given bits without clearing any others.
    this.flags |= flags;
  }

  // ----------------------------------------------------
  public void addClassPrepareRequest(ClassPrepareRequest request) {
    // The request lists are locked on themselves, so the event thread and the UI can add and
    // remove entries at the same time.
    synchronized (classPrepareRequests) {
      classPrepareRequests.add(request);
    }
  }

  // ----------------------------------------------------
  public void addEventRequest(EventRequest request) {
    synchronized (eventRequests) {
      eventRequests.add(request);
    }
  }

  // ----------------------------------------------------
  public abstract void enableForMachine(VirtualMachine vm);

  // ----------------------------------------------------
  public void enableAll() {
    // With no managers nothing runs here, unlike setEnabledAll and uninstallAll, which then fall
    // back to a null VM.
    ArrayList managers = DebuggerManager.getManagersFor(getOwner().getDebugger());

    for (int i=0, n=managers.size(); i<n; i++) {
      DebuggerManager dm = (DebuggerManager)managers.get(i);
      enableForMachine(dm.getVirtualMachine());
    }
  }

  // ----------------------------------------------------
  public static int parseMode(String mode) {
    // Non-numeric or out-of-range text falls back to 1, the uncaught-only setting. For example,
    // "7" gives 1 and "2" gives 2.
    int res = 1;

    try {
      // Null or non-numeric text throws here and ends in the catch, so it also yields 1.
      res = Integer.valueOf(mode);

      if (res < 0 || res > 3) {
	res = 1;
      }
    }
    catch (Exception e) {
      res = 1;
    }
    return res;
  }

  // ----------------------------------------------------
  public boolean isReadOnly() {
    return false;
  }

  // ----------------------------------------------------
  public boolean isFixed() {
    return true;
  }

  // ----------------------------------------------------
  public boolean isEditable() {
    // This value also sets whether the Properties action in getEditor is enabled.
    return true;
  }

  // ----------------------------------------------------
  private boolean validatePassCount(String pc) {

    try {
      // The dialog calls below only report the problem; a false result leaves hitCount unchanged
      // in setValueAt.
      int hc = Integer.valueOf(pc).intValue();
      // Zero and negative counts are refused with a dialog. Unparsable text shows the exception
      // text instead.
      if (hc < 1) {
        DebuggerEnvironment.getDialogs().showMessage(DebuggerEnvironment.getInstance().getMainWindow(),
                               "Pass count can't be less than 1.",
                               "Breakpoint",
                               1);
        return false;
      }
    } catch (Exception e) {
      DebuggerEnvironment.getDialogs().showMessage(DebuggerEnvironment.getInstance().getMainWindow(), e.toString(), "Breakpoint", 1);
      return false;
    }

    return true;
  }

  // ----------------------------------------------------
  public static int parsePassCount(String passcount) {
    // Values below 1 and unparsable text become 1. For example, "0" gives 1 and "5" gives 5.
    int res = 1;

    try {
      // A null string throws and is caught, so it gives 1 like any other unparsable text.
      res = Integer.valueOf(passcount);

      if (res < 1) {
	res = 1;
      }
    }
    catch (Exception e) {
      res = 1;
    }
    return res;
  }

  /**
   * setEnabledAll and uninstallAll call these hooks with each manager's VM, or once with null when
   * there are no managers.
   */
  public abstract void uninstall(VirtualMachine vm);
  public abstract void removeRequests(VirtualMachine vm);
  public abstract void setEnabledOn(VirtualMachine vm, boolean enabled);

  // ----------------------------------------------------
  public void setEnabledAll(boolean enabled) {
    ArrayList managers = DebuggerManager.getManagersFor(getOwner().getDebugger());

    // With no debugger managers, setEnabledOn(null) still runs so the stored toggle changes.
    if (managers.size() > 0) {

      for (int i=0, n=managers.size(); i<n; i++) {
        DebuggerManager dm = (DebuggerManager)managers.get(i);
        // Each VM gets the same enabled value, so every VM of the debugger is switched together.
        setEnabledOn(dm.getVirtualMachine(), enabled);
      }
    }
    else {
      setEnabledOn(null, enabled);
    }
  }

  // ----------------------------------------------------
  public int getFlags() {
    return flags;
  }

  // ----------------------------------------------------
  public String getTypeName() {
    return "";
  }

  // ----------------------------------------------------
  public ClassPrepareRequest findClassPrepareRequest(VirtualMachine vm) {

    // A null VM never matches, so callers get null instead of an entry.
    if (vm == null) return null;

    // Scanned while holding the list's lock, so no add or remove can run in between.
    synchronized (classPrepareRequests) {
      for (int i=0, n=classPrepareRequests.size(); i<n; i++) {
        ClassPrepareRequest r = (ClassPrepareRequest)classPrepareRequests.get(i);

        if (r.virtualMachine() == vm) {
          return r;
        }
      }
    }

    return null;
  }

  // ----------------------------------------------------
  public String getCondition() {
    return condition;
  }

  // ----------------------------------------------------
  public int getHitCount() {
    return hitCount;
  }

  // ----------------------------------------------------
  public EventRequest findEventRequest(VirtualMachine vm) {

    if (vm == null) return null;

    synchronized (eventRequests) {
      for (int i=0, n=eventRequests.size(); i<n; i++) {
        EventRequest r = (EventRequest)eventRequests.get(i);

        if (r.virtualMachine() == vm) {
          return r;
        }
      }
    }

    return null;
  }

  // ----------------------------------------------------
  public Icon getIcon() {

    Icon icon = null;

    // Disabled takes precedence over pending; since isPending as defined here returns false, an
    // enabled row shows breakpointIcon.
    if (!isEnabled2()) {
      icon = DbgIcons.breakpointDisabledIcon;
    }
    else if (isPending()) {
      icon = DbgIcons.breakpointPendingIcon;
    }
    else {
      icon = DbgIcons.breakpointIcon;
    }

    return icon;
  }

  // ----------------------------------------------------
  public BreakpointModel getOwner() {
    // The cast assumes the TblRow model is a BreakpointModel, as both constructors and setOwner
    // arrange.
    return (BreakpointModel)super.model;
  }

  // ----------------------------------------------------
  public int getHitCountFor(VirtualMachine vm) {

    // The list lock also covers the decrement, so two lookups for one VM cannot both read the same
    // count.
    synchronized (vmCounters) {
      for (int i=0, n=vmCounters.size(); i<n; i++) {
        VmHitCounter counter = (VmHitCounter)vmCounters.get(i);

        // Counters are matched by VM identity, and only the first matching counter is used.
        if (counter.getMachine() == vm) {
          // Each lookup consumes one hit from that VM's counter. The returned value is the count
          // after the decrement, for example 3, then 2, then 1.
          return counter.decrementHitCount();
        }
      }
    }

    // Returns 0 when no counter exists for this VM.
    return 0;
  }

  // ----------------------------------------------------
  public String getDescription() {
    return "";
  }

  // ----------------------------------------------------
  public CommandActionGroup getEditor(DebuggerManager dm, ToolbarPanel ctx)
  {
    // The result is a bar holding one group with three actions: the enable toggle, the panel's own
    // action and Properties. dm may be null, which keeps the toggle usable.
    CommandActionGroup bar = new CommandActionGroup();
    CommandActionGroup batch;

    batch = new CommandActionGroup();

    // Enable
    //////////////////////
    batch.addAction(new AbstractAction()
    {
      // ----------------------------------------------------
      public final JdiBreakpoint breakpoint;
      {this.breakpoint = JdiBreakpoint.this;}
      // ----------------------------------------------------
      {
        // The default tooltip is replaced below when the breakpoint is already toggled, so the
        // button offers the opposite state.
        putValue(Action.SHORT_DESCRIPTION, "Enable Breakpoint");
        // The toggle is greyed out only when a debugger manager exists and its VM is not
        // supported.
        if (dm != null && !breakpoint.supports(dm.getVirtualMachine())) {
          setEnabled(false);
        }
        else {
          if (breakpoint.isToggled()) {
            putValue(Action.SHORT_DESCRIPTION, "Disable Breakpoint");
            putValue(Action.SMALL_ICON, DbgIcons.breakpointDisabledIcon);
          }
          else {
            putValue(Action.SMALL_ICON, DbgIcons.breakpointIcon);
          }
        }
      }
      // ----------------------------------------------------
      public void actionPerformed(ActionEvent e) {
        // Flips the toggle across all VMs of the debugger, then redraws the owner's view.
        breakpoint.setEnabledAll(!breakpoint.isToggled());
        breakpoint.getOwner().updateView();
      }
    });
    //////////////////////

    ctx.getAction().setEnabled(isMenuEnabled());
    // The panel's action object itself is added after its enabled state is set from isMenuEnabled,
    // so that change applies wherever this action is used.
    batch.addAction(ctx.getAction());

    // Properties
    //////////////////////
    batch.addAction(new AbstractAction()
    {
      // ----------------------------------------------------
      public final JdiBreakpoint breakpoint;
      {this.breakpoint = JdiBreakpoint.this;}
      // ----------------------------------------------------
      {
        putValue(Action.SHORT_DESCRIPTION, "Breakpoint Properties");
        putValue(Action.SMALL_ICON, DbgIcons.propertiesIcon);
        setEnabled(isEditable());
      }
      // ----------------------------------------------------
      public void actionPerformed(ActionEvent e) {
        // As defined here attachUi ignores the window and caption and only refreshes the row.
        breakpoint.attachUi(DebuggerEnvironment.getInstance().getMainWindow(), "Breakpoint Properties");
      }
    });
    //////////////////////
    bar.addAction(batch);

    return bar;
  }

  // ----------------------------------------------------
  public Object getValueAt(int col) {

    // Columns are: 0 empty, 1 the row itself, 2 description, 3 enabled, 4 uncaught, 5 caught, 6
    // pass count, 7 condition.
    if (col == 0) {
      return null;
    }
    else if (col == 1) {
      return this;
    }
    else if (col == 2) {
      return getDescription();
    }
    else if (col == 3) {
      // Column 3 shows the enabled field, while editing it in setValueAt flips isToggled.
      return new Boolean(isEnabled2());
    }
    else if (col == 4) {
      return new Boolean(isUncaughtFlag());
    }
    else if (col == 5) {
      return new Boolean(isCaughtFlag());
    }
    else if (col == 6) {
      return new Integer(getHitCount());
    }
    else if (col == 7) {
      return getCondition();
    }

    // Any column past 7, or a negative one, also gives null.
    return null;
  }

  // ----------------------------------------------------
  public void onUpdate() {}

  // ----------------------------------------------------
  public VirtualMachine getVirtualMachine() {
    // isCellEditable asks supports about this VM when it decides whether column 3 can be edited.
    return getOwner().getVirtualMachine();
  }

  // ----------------------------------------------------
  public abstract boolean hasTypeName();

  // ----------------------------------------------------
  public boolean isCaughtFlag() {
    // Example: flags 3 makes this and isUncaughtFlag true; flags 1 makes only isUncaughtFlag true.
    return ((flags & 2) > 0);
  }

  // ----------------------------------------------------
  public boolean isUncaughtFlag() {
    return ((flags & 1) > 0);
  }

  // ----------------------------------------------------
  public String format(String name) {
    return name;
  }

  // ----------------------------------------------------
  public abstract boolean hasEventRequest(VirtualMachine vm);

  // ----------------------------------------------------
  public boolean isPending() {
    boolean pending = false;
    if (getOwner() != null) {
      getOwner().checkPending();
    }
    // The owner is consulted, but the breakpoint itself never reports pending
    return pending;
  }

  // ----------------------------------------------------
  public abstract boolean isToggled();

  // ----------------------------------------------------
  public boolean isCellEditable(int colNo) {

    // The enabled column depends on VM support, and the later columns depend on configurability.
    // Columns 0 to 2 are never editable.
    if (colNo == 3) return supports(getVirtualMachine());
    else if (colNo > 3) return isConfigurable();

    return false;
  }

  // ----------------------------------------------------
  public boolean supports(VirtualMachine vm) {
    // With this default, column 3 stays editable and the enable toggle stays active for every VM.
    return true;
  }

  // ----------------------------------------------------
  public boolean isEnabled2() {
    return enabled;
  }

  // ----------------------------------------------------
  public boolean isConfigurable() {
    return true;
  }

  // ----------------------------------------------------
  public boolean isMenuEnabled() {
    return true;
  }

  // ----------------------------------------------------
  public void refreshState(DebuggerManager dm) {}

  // ----------------------------------------------------
  public void clearFlags(int flags) {
    // Clears only the given bits and leaves the rest unchanged.
    this.flags &= ~flags;
  }

  // ----------------------------------------------------
  public void removeClassPrepareRequest(VirtualMachine vm) {

    if (vm == null) return;

    synchronized (classPrepareRequests) {
      for (int i=0, n=classPrepareRequests.size(); i<n; i++) {
        ClassPrepareRequest r = (ClassPrepareRequest)classPrepareRequests.get(i);

        if (r.virtualMachine() == vm) {
          // Only the first entry for this VM is removed. The break also stops the loop before the
          // removal shifts the indexes.
          classPrepareRequests.remove(i);
          break;
        }
      }
    }
  }

  // ----------------------------------------------------
  public void removeEventRequest(VirtualMachine vm) {

    if (vm == null) return;

    synchronized (eventRequests) {
      for (int i=0, n=eventRequests.size(); i<n; i++) {
        EventRequest r = (EventRequest)eventRequests.get(i);

        if (r.virtualMachine() == vm) {
          eventRequests.remove(i);
          break;
        }
      }
    }
  }

  // ----------------------------------------------------
  public void uninstallAll() {
    ArrayList managers = DebuggerManager.getManagersFor(getOwner().getDebugger());

    if (managers.size() > 0) {

      for (int i=0, n=managers.size(); i<n; i++) {
        DebuggerManager dm = (DebuggerManager)managers.get(i);
        // Each manager's VM is handed to the subclass hook in turn.
        uninstall(dm.getVirtualMachine());
      }
    }
    else {
      // With no managers, uninstall receives null. The find helpers then return null, so nothing
      // is deleted.
      uninstall((VirtualMachine)null);
    }
  }

  // ----------------------------------------------------
  public void removeVmCounter(VirtualMachine vm) {

    // A null VM is ignored, as in the request removals.
    if (vm == null) return;

    synchronized (vmCounters) {
      for (int i=0, n=vmCounters.size(); i<n; i++) {
        VmHitCounter counter = (VmHitCounter)vmCounters.get(i);

        if (counter.getMachine() == vm) {
          vmCounters.remove(i);
          break;
        }
      }
    }
  }

  // ----------------------------------------------------
  public abstract void disable();

  // ----------------------------------------------------
  public void addVmCounter(VirtualMachine vm) {

    // The counter list is locked on itself, as in the lookups and removals.
    synchronized (vmCounters) {
      // The counter is given the current pass count, this breakpoint and the VM. There is no check
      // for an existing counter, so a second call for the same VM adds a second counter that
      // getHitCountFor never reaches.
      vmCounters.add(new VmHitCounter(this, hitCount, vm));
    }
  }

  // ----------------------------------------------------
  public void setFlags(int f) {
    // Stored as given, with none of the 0..3 range check that parseMode applies.
    flags = f;
  }

  // ----------------------------------------------------
  public void setCondition(String c) {
    condition = c;
  }

  // ----------------------------------------------------
  public void setHitCount(int hc) {
    hitCount = hc;
  }

  // ----------------------------------------------------
  public void setEnabled2(boolean enabled) {
    this.enabled = enabled;
  }

  // ----------------------------------------------------
  public void setOwner(BreakpointModel m) {
    super.model = m;
  }

  // ----------------------------------------------------
  public void setValueAt(Object obj, int col) {

    // The new cell value is ignored; the state is always flipped from isToggled.
    if (col == 3) {
      setEnabledAll(!isToggled());
      getOwner().updateView();
    }
    else if (col == 6) {
      // Column 6 edits arrive as an Integer and go through the same check as typed text before
      // they are stored.
      String text = obj == null ? "" : ((Integer)obj).toString();
      if (!validatePassCount(text)) return;
      // The text has already been validated above, so this parse cannot fail.
      setHitCount(Integer.valueOf(text).intValue());
      getOwner().updateView();
    }
    else if (col == 4) {
      // Clearing one flag sets the other if it is clear, so at least one of bits 1 and 2 always
      // stays set.
      if (((Boolean)obj).booleanValue()) {
        addFlags(1);
      }
      else {
        // Example: with flags 1, unchecking uncaught clears it to 0, and since caught is clear, it
        // becomes 2.
        clearFlags(1);
        if (!isCaughtFlag()) addFlags(2);
      }
      getOwner().updateView();
    }
    else if (col == 5) {
      if (((Boolean)obj).booleanValue()) {
        addFlags(2);
      }
      else {
        clearFlags(2);
        if (!isUncaughtFlag()) addFlags(1);
      }
      getOwner().updateView();
    }
    else if (col == 7) {
      // The condition is stored without any checking.
      setCondition((String)obj);
      getOwner().updateView();
    }
  }

  // ----------------------------------------------------
  public void attachUi(Component parent, String caption) {
    refresh();
  }

  // ----------------------------------------------------
  public String toString() {
    return "";
  }

  // ----------------------------------------------------
  public void refresh() {
    // refresh only redraws this row through updateRow.
    updateRow();
  }

} // ~JdiBreakpoint
