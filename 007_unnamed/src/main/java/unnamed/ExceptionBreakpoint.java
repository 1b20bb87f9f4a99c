/*
 * Manages an exception breakpoint in a target virtual machine through JDI. enableForMachine
 * creates the exception request at once when the named class is already loaded and prepared.
 * Otherwise it registers a class-prepare request whose handler, on the matching class, deletes
 * itself and then creates the exception request. Both requests carry an EventHandler under the
 * "dbgr" property, and the exception handler reports each hit to the DebugProcess with a message
 * that tells caught from uncaught. The verified flag drives the icon and text, and getText and
 * restoreFromString write and read the same comma-separated fields.
 */
package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.ExceptionEvent;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.ExceptionRequest;
import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.awt.Component;
import java.util.List;

import javax.swing.Icon;

// ----------------------------------------------------
public class ExceptionBreakpoint extends JdiBreakpoint {

  /**
   * Fully qualified exception type name, used for the classesByName lookups and the exact-name
   * checks.
   */
  public String className;
  /**
   * Set true once an exception request is created or refreshState finds the class prepared;
   * selects the verified icon.
   */
  public boolean verified = false;
  public boolean caught = true;
  public boolean uncaught = false;

  // ----------------------------------------------------
  public ExceptionBreakpoint(String exceptionTypeName, boolean caught, boolean uncaught, BreakpointModel owner) {
    super(owner);
    this.className = exceptionTypeName;
    this.caught = caught;
    this.uncaught = uncaught;
  }

  // ----------------------------------------------------
  public static String describeException(ExceptionBreakpoint breakpoint, ExceptionEvent exception) {
    return breakpoint.buildExceptionMessage(exception);
  }

  // ----------------------------------------------------
  public static String getClassName(ExceptionBreakpoint breakpoint) {
    return breakpoint.className;
  }

  // ----------------------------------------------------
  public void enableExceptionRequest(ClassType classType) {

    // Marks the breakpoint verified before the request exists, since callers pass a class that is
    // already prepared.
    enable();
    EventRequestManager emgr = classType.virtualMachine().eventRequestManager();
    ExceptionRequest request;
    request = emgr.createExceptionRequest(classType, caught, uncaught);

    // The handler stored under "dbgr" turns each exception event into a stop, with a message from
    // buildExceptionMessage.
    request.putProperty("dbgr", new EventHandler () {

      // ----------------------------------------------------
      public final ExceptionBreakpoint breakpoint;
      {this.breakpoint = ExceptionBreakpoint.this;}
      // ----------------------------------------------------
      public void handleEvent(DebugProcess process, Event event) {
        process.processStop(breakpoint, describeException(breakpoint, (ExceptionEvent)event));
      }
    });

    // A new request takes the breakpoint's current enabled flag, so a disabled breakpoint is
    // installed but stays silent until setEnabledOn.
    request.setEnabled(isEnabled2());
    addEventRequest(request);
  }

  // ----------------------------------------------------
  public void requestClassPrepare(VirtualMachine vm) {

    ClassPrepareRequest classPrepareRequest = vm.eventRequestManager().createClassPrepareRequest();
    classPrepareRequest.addClassFilter(format(className));
    classPrepareRequest.putProperty("dbgr", new EventHandler() {

      // ----------------------------------------------------
      public final ExceptionBreakpoint breakpoint;
      {this.breakpoint = ExceptionBreakpoint.this;}
      // ----------------------------------------------------
      public void handleEvent(DebugProcess process, Event rawEvent) {

        ClassPrepareEvent event = (ClassPrepareEvent)rawEvent;
        // Only a type whose name equals className exactly triggers installation; any other prepare
        // event falls through to decrementSuspendDepth.
        if (event.referenceType().name().equals(getClassName(breakpoint))) {

          try {
            ClassType classType = (ClassType)event.referenceType();

            // A failure to delete the one-shot prepare request is ignored, so the exception
            // request below is still created.
            try {
              VirtualMachine vm = rawEvent.request().virtualMachine();
              vm.eventRequestManager().deleteEventRequest(rawEvent.request());
              breakpoint.removeClassPrepareRequest(vm);
            }
            catch (Exception ignored) {
            }

            breakpoint.enableExceptionRequest(classType);
          }
          catch (Exception e) {
            e.printStackTrace();
          }
        }

        // Runs for every prepare event this handler receives, whether or not the class matched.
        process.decrementSuspendDepth();
      }
    });

    classPrepareRequest.enable();
    addClassPrepareRequest(classPrepareRequest);
  }

  // ----------------------------------------------------
  public void enableForMachine(VirtualMachine vm) {

    // Nothing is installed without a machine or while isPending is true.
    if (vm == null || isPending()) return;

    addVmCounter(vm);
    List types = vm.classesByName(className);

    if (types.size() > 0) {

      ClassType classType = null;
      // classesByName can return several types of that name, one per class loader; the first exact
      // name match is used.
      for (int i=0, n=types.size(); i<n; i++) {
        ClassType type = (ClassType)types.get(i);

        if (type.name().equals(className)) {
          classType = type;
          break;
        }
      }

      // A loaded but unprepared class waits for the prepare event, just as an unloaded class does.
      if (classType != null && classType.isPrepared()) {
	enableExceptionRequest(classType);
      } else {
	requestClassPrepare(vm);
      }
    } else {
      requestClassPrepare(vm);
    }
  }

  // ----------------------------------------------------
  public boolean isFixed() {
    return false;
  }

  // ----------------------------------------------------
  public void uninstall(VirtualMachine vm) {

    // With an exception request in place, it and all bookkeeping are removed; otherwise only a
    // still-waiting class-prepare request is deleted.
    if (hasEventRequest(vm)) {
      vm.eventRequestManager().deleteEventRequest(findEventRequest(vm));
      removeRequests(vm);
    } else {
      ClassPrepareRequest request = findClassPrepareRequest(vm);
      if (request != null) {
        vm.eventRequestManager().deleteEventRequest(request);
        removeClassPrepareRequest(vm);
      }
    }
  }

  // ----------------------------------------------------
  public void removeRequests(VirtualMachine vm) {
    removeClassPrepareRequest(vm);
    removeEventRequest(vm);
    removeVmCounter(vm);
  }

  // ----------------------------------------------------
  public void setEnabledOn(VirtualMachine vm, boolean enabled) {

    // The stored flag is set first so that requests made later start in the same state; a live
    // request is toggled at once.
    setEnabled2(enabled);
    if (hasEventRequest(vm)) {
      ExceptionRequest request = (ExceptionRequest)findEventRequest(vm);
      request.setEnabled(enabled);
    }
    refresh();
  }

  // ----------------------------------------------------
  public String getTypeName() {
    return className;
  }

  // ----------------------------------------------------
  public Icon getIcon() {

    Icon icon = null;

    // Disabled wins over pending and pending over verified, so a disabled breakpoint always shows
    // the disabled icon.
    if (!isEnabled2()) {
      icon = DbgIcons.exceptionDisabledIcon;
    } else if (isPending()) {
      icon = DbgIcons.exceptionPendingIcon;
    } else if (isVerified()) {
      icon = DbgIcons.exceptionVerifiedIcon;
    } else {
      icon = DbgIcons.exceptionIcon;
    }
    return icon;
  }

  // ----------------------------------------------------
  public String getDescription() {

    String desc = getTypeName();
    // For "java.io.IOException" with caught only, this gives "java.io.IOException <caught>"; with
    // neither flag set, the bare name is returned.
    if (caught) {
      if (uncaught) {
	desc += " <caught and uncaught>";
      }
      else {
	desc += " <caught>";
      }
    }
    else if (uncaught) {
      desc += " <uncaught>";
    }
    return desc;
  }

  // ----------------------------------------------------
  private String buildExceptionMessage(ExceptionEvent event) {

    String exceptionName = event.exception().referenceType().name();

    // JDI gives a null catch location when no handler will catch the exception, which is reported
    // as uncaught.
    if (event.catchLocation() == null) {
      return UiUtils.format("uncaught exception {0}", exceptionName);
    }
    else {
      return UiUtils.format("caught exception {0}, in class {1}", exceptionName, event.catchLocation().declaringType().name());
    }
  }

  // ----------------------------------------------------
  public boolean hasTypeName() {
    return !getTypeName().equals("");
  }

  // ----------------------------------------------------
  public boolean hasEventRequest(VirtualMachine vm) {
    return findEventRequest(vm) != null;
  }

  // ----------------------------------------------------
  public boolean isToggled() {
    return isEnabled2();
  }

  // ----------------------------------------------------
  public boolean isCaught() {
    return caught;
  }

  // ----------------------------------------------------
  public boolean isUncaught() {
    return uncaught;
  }

  // ----------------------------------------------------
  public boolean isVerified() {
    return verified;
  }

  // ----------------------------------------------------
  public void refreshState(DebuggerManager dm) {

    VirtualMachine vm = dm.getVirtualMachine();
    if (vm == null) {
      setVerified(false);
      refresh();
      return;
    }

    // verified ends true only when a machine is attached and a type named exactly className is
    // loaded and prepared; a disconnect clears it.
    try {
      setVerified(true);
      List classes = vm.classesByName(className);

      if (classes.size() > 0) {
        ClassType classType = null;
        for (int i=0, n=classes.size(); i<n; i++) {
          ClassType type = (ClassType)classes.get(i);

          if (type.name().equals(className)) {
            classType = type;
            break;
          }
        }
        if (classType == null || !classType.isPrepared()) setVerified(false);
      }
      else {
        setVerified(false);
      }

      refresh();
    }
    catch (VMDisconnectedException e) {
      setVerified(false);
      refresh();
    }
  }

  // ----------------------------------------------------
  public void enable() {
    // enable and disable only change the verified flag and refresh; the JDI request's enabled
    // state is set in setEnabledOn.
    setVerified(true);
    refresh();
  }

  // ----------------------------------------------------
  public void disable() {
    setVerified(false);
    refresh();
  }

  // ----------------------------------------------------
  public static void restoreFromString(String s, BreakpointModel m) {

    // commaIndexes[0] is the number of commas: getText writes seven, more when the condition holds
    // commas. The class name is the second field.
    int[] commaIndexes = UiUtils.indexesOf(s, ',');

    // Fewer than seven commas means the fields are incomplete, and nothing is created.
    if (commaIndexes.length > 0 && commaIndexes[0] >= 7) {

      // The class name sits between commas one and two; a blank name, or both caught and uncaught
      // off, creates nothing.
      String className = s.substring(commaIndexes[1]+1, commaIndexes[2]);
      boolean caught = "1".equals(s.substring(commaIndexes[2]+1, commaIndexes[3]));
      boolean uncaught = "1".equals(s.substring(commaIndexes[3]+1, commaIndexes[4]));

      if (!className.equals("") && (caught || uncaught)) {
	JdiBreakpoint b = m.createExceptionBreakpoint(null, className, caught, uncaught);
	b.setEnabled2("1".equals(s.substring(commaIndexes[4]+1, commaIndexes[5])));
	b.setFlags(parseMode(s.substring(commaIndexes[5]+1, commaIndexes[6])));
	// The condition runs up to the last comma, and everything after it is parsed as the pass count.
	b.setCondition(s.substring(commaIndexes[6]+1, commaIndexes[commaIndexes[0]]));
	// A condition "a,b" adds one comma, so commaIndexes[0] is 8, the condition is "a,b" and only
	// the text after the eighth comma is the pass count.
	b.setHitCount(parsePassCount(s.substring(commaIndexes[commaIndexes[0]]+1)));
      }
    }
  }

  // ----------------------------------------------------
  public void setClassName(String n) {
    className = n;
  }

  // ----------------------------------------------------
  public void setCaught(boolean c) {
    caught = c;
  }

  // ----------------------------------------------------
  public void setUncaught(boolean u) {
    uncaught = u;
  }

  // ----------------------------------------------------
  public void setVerified(boolean v) {
    verified = v;
  }

  // ----------------------------------------------------
  public void attachUi(Component parent, String caption) {
    new ExceptionBreakpointDialog(parent, caption, this);
    super.attachUi(parent, caption);
  }

  // ----------------------------------------------------
  // Comma-separated fields in the order read back by restoreFromString
  public String getText() {

    StringBuffer sb = new StringBuffer();
    // The leading 1 is never read back; it only shifts the class name into the second field.
    sb.append(1);                            sb.append(',');
    sb.append(getTypeName());                sb.append(',');
    sb.append(isCaught()?'1':'0');           sb.append(',');
    sb.append(isUncaught()?'1':'0');         sb.append(',');
    sb.append(isEnabled2()?'1':'0');         sb.append(',');
    sb.append(getFlags());                   sb.append(',');
    sb.append(getCondition());               sb.append(',');
    // The hit count goes last, so a condition containing commas still parses, because
    // restoreFromString reads it after the final comma.
    sb.append(getHitCount());
    return sb.toString();
  }

  // ----------------------------------------------------
  public String toString() {
    String desc = "Exception";
    // Reads "Exception <unverified>" until the breakpoint is verified.
    if (!isVerified()) desc += " <unverified>";
    return desc;
  }

} // ~ExceptionBreakpoint
