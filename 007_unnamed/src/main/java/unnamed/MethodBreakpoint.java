package unnamed;

import com.sun.jdi.Method;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.MethodEntryEvent;
import com.sun.jdi.request.MethodEntryRequest;
import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.Icon;

public class MethodBreakpoint
  extends ClassBreakpoint
{
  public String methodName;
  public ArrayList argumentTypes = null;
  
  public MethodBreakpoint(String paramString1, String paramString2, String paramString3, BreakpointModel paramBreakpointManager)
  {
    super(paramString2, paramBreakpointManager);
    this.methodName = paramString1;
    setArgumentTypes(paramString3, ';');
  }
  
  /**
   * Creates one method-entry request filtered by class. The method and argument match is done in
   * the handler, because the request itself cannot filter by method. Does nothing for a null VM or
   * a pending breakpoint.
   */
  public void enableForMachine(VirtualMachine paramVirtualMachine)
  {
    if ((paramVirtualMachine == null) || (isPending())) {
      return;
    }
    addVmCounter(paramVirtualMachine);
    
    MethodEntryRequest localMethodEntryRequest = paramVirtualMachine.eventRequestManager().createMethodEntryRequest();
    localMethodEntryRequest.addClassFilter(format(getTypeName()));
    
    localMethodEntryRequest.putProperty("dbgr", new EventHandler()
    {
      public void handleEvent(DebugProcess paramAnonymousDebugProcess, Event paramAnonymousEvent)
      {
        Method localMethod = ((MethodEntryEvent)paramAnonymousEvent).method();
        String str1 = localMethod.name();
        // A null argument list matches every overload. Otherwise the declared argument type names
        // must equal the list in order; for example, ["int","long"] does not match (long,int).
        if ((str1 != null) && (str1.equals(MethodBreakpoint.this.methodName))
            && ((MethodBreakpoint.this.argumentTypes == null) || (MethodBreakpoint.this.argumentTypes.equals(localMethod.argumentTypeNames())))) {
          paramAnonymousDebugProcess.processStop(MethodBreakpoint.this, MethodBreakpoint.this.breakpointMessage2());
        } else {
          // Entries to other methods of the class also arrive here. They do not stop, and the
          // suspend depth counted for this event is undone.
          paramAnonymousDebugProcess.decrementSuspendDepth();
        }
      }
    });
    localMethodEntryRequest.setEnabled(isEnabled2());
    
    addEventRequest(localMethodEntryRequest);
  }
  
  /**
   * Joins the argument types with the given separator and drops the trailing one. For example,
   * ["int","java.lang.String"] with ',' gives "int,java.lang.String". A null or empty list gives
   * "".
   */
  public String formatArgumentTypes(char paramChar)
  {
    StringBuffer localStringBuffer = new StringBuffer("");
    if ((this.argumentTypes != null) && (this.argumentTypes.size() > 0))
    {
      int i = this.argumentTypes.size();
      for (int j = 0; j < i; j++)
      {
        localStringBuffer.append(this.argumentTypes.get(j).toString());
        localStringBuffer.append(paramChar);
      }
      localStringBuffer.deleteCharAt(localStringBuffer.length() - 1);
    }
    return localStringBuffer.toString();
  }
  
  public Icon getIcon()
  {
    IconRef localObject;
    if (!isEnabled2()) {
      localObject = DbgIcons.METHOD_BREAKPOINT_DISABLED;
    } else if (isPending()) {
      localObject = DbgIcons.METHOD_BREAKPOINT_PENDING;
    } else {
      localObject = DbgIcons.METHOD_BREAKPOINT;
    }
    return localObject;
  }
  
  public String getMethodName()
  {
    return this.methodName;
  }
  
  public String getDescription()
  {
    return new StringBuffer(String.valueOf(getTypeName())).append('.').append(getMethodName()).append('(').append(formatArgumentTypes(',')).append(')').toString();
  }
  
  private String breakpointMessage2()
  {
    return UiUtils.format("breakpoint on method {0}, in class {1}", getMethodName(), getTypeName());
  }
  
  public boolean hasTypeName()
  {
    return (!getMethodName().equals("")) && (super.hasTypeName());
  }
  
  /**
   * Reads a line written by getText. Element 0 of indexesOf is the comma count and the rest are
   * positions, so at least 7 commas (8 fields) are required; a condition containing commas runs
   * up to the last one.
   */
  public static void parse(String paramString, BreakpointModel paramBreakpointManager)
  {
    int[] arrayOfInt = UiUtils.indexesOf(paramString, ',');
    if ((arrayOfInt.length <= 0) || (arrayOfInt[0] < 7)) {
      return;
    }
    // Field 1 is the type name, field 2 the method name and field 3 the ';'-separated argument
    // types. An empty type or method drops the line.
    String str1 = paramString.substring(arrayOfInt[1] + 1, arrayOfInt[2]);
    String str2 = paramString.substring(arrayOfInt[2] + 1, arrayOfInt[3]);
    String str3 = paramString.substring(arrayOfInt[3] + 1, arrayOfInt[4]);
    if ((str1.equals("")) || (str2.equals(""))) {
      return;
    }
    Breakpoint2 localBreakpoint2 = paramBreakpointManager.addMethodBreakpoint(null, str2, str1, str3);
    localBreakpoint2.setEnabled2("1".equals(paramString.substring(arrayOfInt[4] + 1, arrayOfInt[5])));
    localBreakpoint2.setFlags(Breakpoint2.parseMode(paramString.substring(arrayOfInt[5] + 1, arrayOfInt[6])));
    localBreakpoint2.setCondition(paramString.substring(arrayOfInt[6] + 1, arrayOfInt[arrayOfInt[0]]));
    localBreakpoint2.setHitCount(Breakpoint2.parsePassCount(paramString.substring(arrayOfInt[arrayOfInt[0]] + 1)));
  }
  
  /**
   * Null or empty text leaves the current list untouched, so a new breakpoint keeps null and
   * matches any overload. For example, "int;long" gives ["int","long"]. Only the last entry is
   * trimmed, so "int ;long" keeps "int ".
   */
  public void setArgumentTypes(String paramString, char paramChar)
  {
    if ((paramString == null) || (paramString.equals(""))) {
      return;
    }
    this.argumentTypes = new ArrayList();
    int[] arrayOfInt = UiUtils.indexesOf(paramString, paramChar);
    if ((arrayOfInt != null) && (arrayOfInt.length > 0))
    {
      int i = arrayOfInt[0];
      if (i > 0)
      {
        int n = 0;
        for (int k = 1; k <= i + 1; k++)
        {
          String m;
          if (k == i + 1) {
            m = paramString.substring(n).trim();
          } else {
            m = paramString.substring(n, arrayOfInt[k]);
          }
          this.argumentTypes.add(m);
          n = arrayOfInt[k] + 1;
        }
        return;
      }
      this.argumentTypes.add(paramString.trim());
      return;
    }
    this.argumentTypes.add(paramString);
  }
  
  public void setMethodName(String paramString)
  {
    this.methodName = paramString;
  }
  
  public void attachUi(Component paramComponent, String paramString)
  {
    new BreakpointDialog(paramComponent, paramString, this);
    refresh();
  }
  
  public String getText()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    // Argument types use ';' so they do not clash with the ',' field separator that parse counts.
    localStringBuffer.append(2);localStringBuffer.append(',');
    localStringBuffer.append(getTypeName());localStringBuffer.append(',');
    localStringBuffer.append(getMethodName());localStringBuffer.append(',');
    localStringBuffer.append(formatArgumentTypes(';'));localStringBuffer.append(',');
    localStringBuffer.append(isEnabled2() ? '1' : '0');localStringBuffer.append(',');
    localStringBuffer.append(getFlags());localStringBuffer.append(',');
    localStringBuffer.append(getCondition());localStringBuffer.append(',');
    localStringBuffer.append(getHitCount());
    return localStringBuffer.toString();
  }
  
  public String toString()
  {
    return "Method";
  }
}
