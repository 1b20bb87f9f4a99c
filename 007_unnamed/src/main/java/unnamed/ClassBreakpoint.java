/*
 * Represents a JDI breakpoint that stops on entry to any method of one class, and saves itself as
 * a comma-separated line. enableForMachine registers one method-entry request per virtual machine
 * and tags it with a handler under "dbgr" that reports the stop. uninstall and setEnabledOn later
 * find that request again by machine. getText and parse mirror each other: getText writes a
 * leading tag 3, then the class name, enabled bit, flags, condition and hit count, and parse reads
 * those fields back and registers them through the owning model.
 */
package unnamed;

import com.sun.jdi.VirtualMachine;
import com.sun.jdi.event.Event;
import com.sun.jdi.request.MethodEntryRequest;
import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.awt.Component;

import javax.swing.Icon;

public class ClassBreakpoint
  extends JdiBreakpoint
{
  public String className;
  
  public ClassBreakpoint(String className, BreakpointModel owner)
  {
    super(owner);
    this.className = className;
  }
  
  /**
   * A pending breakpoint or a null machine gets no request. The class filter alone decides which
   * entries reach the handler, so every method entered in the class stops. The request starts
   * enabled or disabled to match the stored state.
   */
  public void enableForMachine(VirtualMachine vm)
  {
    if ((vm == null) || (isPending())) {
      return;
    }
    addVmCounter(vm);
    
    MethodEntryRequest request = vm.eventRequestManager().createMethodEntryRequest();
    request.addClassFilter(format(this.className));
    request.putProperty("dbgr", new EventHandler()
    {
      public void handleEvent(DebugProcess process, Event event)
      {
        process.processStop(ClassBreakpoint.this, ClassBreakpoint.this.breakpointMessage());
      }
    });
    request.setEnabled(isEnabled2());
    addEventRequest(request);
  }
  
  public boolean isReadOnly()
  {
    return false;
  }
  
  public void uninstall(VirtualMachine vm)
  {
    // Deletes the request from the machine first and then drops the local record and counter, so
    // hasEventRequest is false afterwards. When there is no request for this machine, nothing
    // happens.
    if (hasEventRequest(vm))
    {
      vm.eventRequestManager().deleteEventRequest(findEventRequest(vm));
      removeRequests(vm);
    }
  }
  
  public void removeRequests(VirtualMachine vm)
  {
    removeEventRequest(vm);
    removeVmCounter(vm);
  }
  
  public void setEnabledOn(VirtualMachine vm, boolean enabled)
  {
    // The stored flag changes even when this machine has no request yet, so a request created
    // later by enableForMachine starts in the same state.
    setEnabled2(enabled);
    if (hasEventRequest(vm))
    {
      MethodEntryRequest request = (MethodEntryRequest)findEventRequest(vm);
      request.setEnabled(enabled);
    }
    refresh();
  }
  
  public String getTypeName()
  {
    return this.className;
  }
  
  public Icon getIcon()
  {
    IconRef icon;
    // Disabled is checked before pending, so a disabled pending breakpoint shows the disabled
    // icon.
    if (!isEnabled2()) {
      icon = DbgIcons.CLASS_BREAKPOINT_DISABLED;
    } else if (isPending()) {
      icon = DbgIcons.CLASS_BREAKPOINT_PENDING;
    } else {
      icon = DbgIcons.CLASS_BREAKPOINT;
    }
    return icon;
  }
  
  public String getDescription()
  {
    return getTypeName();
  }
  
  private String breakpointMessage()
  {
    return UiUtils.format("breakpoint in class {0}", getTypeName());
  }
  
  public void onUpdate()
  {
    getOwner().getView().updateClass(this.className);
  }
  
  public boolean hasTypeName()
  {
    return !getTypeName().equals("");
  }
  
  public boolean hasEventRequest(VirtualMachine vm)
  {
    return findEventRequest(vm) != null;
  }
  
  public boolean isToggled()
  {
    return isEnabled2();
  }
  
  public void disable() {}
  
  /**
   * Reads a line written by getText: at least 5 commas (6 fields) are required, otherwise the line
   * is ignored. An empty class name is also ignored. A condition containing commas runs up to the
   * last one.
   */
  public static void parse(String line, BreakpointModel owner)
  {
    int[] commas = UiUtils.indexesOf(line, ',');
    if ((commas.length <= 0) || (commas[0] < 5)) {
      return;
    }
    // Example: "3,Foo,1,1,a,b,5" gives commas [6,1,5,7,9,11,13]. That yields class "Foo", enabled
    // "1", flags "1", condition "a,b" (ending at commas[6]) and hit count "5". The leading tag is
    // never read.
    String str = line.substring(commas[1] + 1, commas[2]);
    if (str.equals("")) {
      return;
    }
    JdiBreakpoint breakpoint = owner.addClassBreakpoint((Component) null, str);
    breakpoint.setEnabled2("1".equals(line.substring(commas[2] + 1, commas[3])));
    breakpoint.setFlags(JdiBreakpoint.parseMode(line.substring(commas[3] + 1, commas[4])));
    breakpoint.setCondition(line.substring(commas[4] + 1, commas[commas[0]]));
    breakpoint.setHitCount(JdiBreakpoint.parsePassCount(line.substring(commas[commas[0]] + 1)));
  }
  
  public void setClassName(String className)
  {
    this.className = className;
  }

  public String getClassName()
  {
    return this.className;
  }
  
  public void attachUi(Component parent, String caption)
  {
    new BreakpointPropertiesDialog(parent, caption, this);
    super.attachUi(parent, caption);
  }
  
  public String getText()
  {
    StringBuffer buffer = new StringBuffer();
    // The tag comes before the first comma, so parse, which starts after commas[1], skips it.
    buffer.append(3);buffer.append(',');
    buffer.append(getTypeName());buffer.append(',');
    buffer.append(isEnabled2() ? '1' : '0');buffer.append(',');
    buffer.append(getFlags());buffer.append(',');
    buffer.append(getCondition());buffer.append(',');
    buffer.append(getHitCount());
    return buffer.toString();
  }
  
  public String toString()
  {
    return "Class";
  }
}
