package unnamed;

import com.sun.jdi.VirtualMachine;
import com.sun.jdi.event.Event;
import com.sun.jdi.request.MethodEntryRequest;
import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.awt.Component;

import javax.swing.Icon;

public class ClassBreakpoint
  extends Breakpoint2
{
  public String className;
  
  public ClassBreakpoint(String paramString, BreakpointModel paramBreakpointManager)
  {
    super(paramBreakpointManager);
    this.className = paramString;
  }
  
  /**
   * Stops on entry to any method of the class. Does nothing for a null VM or a pending breakpoint.
   * The VM counter is added before the request is registered, and removeRequests undoes both.
   */
  public void enableForMachine(VirtualMachine paramVirtualMachine)
  {
    if ((paramVirtualMachine == null) || (isPending())) {
      return;
    }
    addVmCounter(paramVirtualMachine);
    
    MethodEntryRequest localMethodEntryRequest = paramVirtualMachine.eventRequestManager().createMethodEntryRequest();
    localMethodEntryRequest.addClassFilter(format(this.className));
    localMethodEntryRequest.putProperty("dbgr", new EventHandler()
    {
      public void handleEvent(DebugProcess paramAnonymousDebugProcess, Event paramAnonymousEvent)
      {
        paramAnonymousDebugProcess.processStop(ClassBreakpoint.this, ClassBreakpoint.this.breakpointMessage());
      }
    });
    localMethodEntryRequest.setEnabled(isEnabled2());
    addEventRequest(localMethodEntryRequest);
  }
  
  public boolean isReadOnly()
  {
    return false;
  }
  
  /**
   * Deletes the request from the VM first, then drops this breakpoint's own record and VM counter.
   * Without a recorded request for that VM nothing happens.
   */
  public void uninstall(VirtualMachine paramVirtualMachine)
  {
    if (hasEventRequest(paramVirtualMachine))
    {
      paramVirtualMachine.eventRequestManager().deleteEventRequest(findEventRequest(paramVirtualMachine));
      removeRequests(paramVirtualMachine);
    }
  }
  
  public void removeRequests(VirtualMachine paramVirtualMachine)
  {
    removeEventRequest(paramVirtualMachine);
    removeVmCounter(paramVirtualMachine);
  }
  
  /**
   * The enabled state is stored even when this VM has no request yet, so a later enableForMachine
   * picks it up.
   */
  public void setEnabledOn(VirtualMachine paramVirtualMachine, boolean paramBoolean)
  {
    setEnabled2(paramBoolean);
    if (hasEventRequest(paramVirtualMachine))
    {
      MethodEntryRequest localMethodEntryRequest = (MethodEntryRequest)findEventRequest(paramVirtualMachine);
      localMethodEntryRequest.setEnabled(paramBoolean);
    }
    refresh();
  }
  
  public String getTypeName()
  {
    return this.className;
  }
  
  public Icon getIcon()
  {
    IconRef localObject;
    if (!isEnabled2()) {
      localObject = DbgIcons.CLASS_BREAKPOINT_DISABLED;
    } else if (isPending()) {
      localObject = DbgIcons.CLASS_BREAKPOINT_PENDING;
    } else {
      localObject = DbgIcons.CLASS_BREAKPOINT;
    }
    return localObject;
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
  
  public boolean hasEventRequest(VirtualMachine paramVirtualMachine)
  {
    return findEventRequest(paramVirtualMachine) != null;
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
  public static void parse(String paramString, BreakpointModel paramBreakpointManager)
  {
    int[] arrayOfInt = UiUtils.indexesOf(paramString, ',');
    if ((arrayOfInt.length <= 0) || (arrayOfInt[0] < 5)) {
      return;
    }
    String str = paramString.substring(arrayOfInt[1] + 1, arrayOfInt[2]);
    if (str.equals("")) {
      return;
    }
    Breakpoint2 localBreakpoint2 = paramBreakpointManager.addClassBreakpoint((Component) null, str);
    localBreakpoint2.setEnabled2("1".equals(paramString.substring(arrayOfInt[2] + 1, arrayOfInt[3])));
    localBreakpoint2.setFlags(Breakpoint2.parseMode(paramString.substring(arrayOfInt[3] + 1, arrayOfInt[4])));
    localBreakpoint2.setCondition(paramString.substring(arrayOfInt[4] + 1, arrayOfInt[arrayOfInt[0]]));
    localBreakpoint2.setHitCount(Breakpoint2.parsePassCount(paramString.substring(arrayOfInt[arrayOfInt[0]] + 1)));
  }
  
  public void setClassName(String paramString)
  {
    this.className = paramString;
  }

  public String getClassName()
  {
    return this.className;
  }
  
  public void attachUi(Component paramComponent, String paramString)
  {
    new BreakpointPropertiesDialog(paramComponent, paramString, this);
    super.attachUi(paramComponent, paramString);
  }
  
  public String getText()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    // Fields: type tag, class, enabled 1/0, flags, condition, hit count. parse reads them back by
    // comma position.
    localStringBuffer.append(3);localStringBuffer.append(',');
    localStringBuffer.append(getTypeName());localStringBuffer.append(',');
    localStringBuffer.append(isEnabled2() ? '1' : '0');localStringBuffer.append(',');
    localStringBuffer.append(getFlags());localStringBuffer.append(',');
    localStringBuffer.append(getCondition());localStringBuffer.append(',');
    localStringBuffer.append(getHitCount());
    return localStringBuffer.toString();
  }
  
  public String toString()
  {
    return "Class";
  }
}
