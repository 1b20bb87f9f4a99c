/*
 * Narrows the class breakpoint to stop only on entry to one named method, optionally restricted to
 * an exact list of argument type names. The JDI request still filters by class only, so the
 * handler stored under "dbgr" sees every method entry in that class and decides for each event
 * whether to stop. Argument types are kept as a list, written with ';' when saving and with ',' in
 * the description. getText writes tag 2, and parse rebuilds the breakpoint through
 * addMethodBreakpoint.
 */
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
  /**
   * Null means any overload of the method matches. It stays null when the constructor receives
   * null or empty type text.
   */
  public ArrayList argumentTypes = null;
  
  public MethodBreakpoint(String methodName, String className, String types, BreakpointModel owner)
  {
    super(className, owner);
    this.methodName = methodName;
    setArgumentTypes(types, ';');
  }
  
  public void enableForMachine(VirtualMachine vm)
  {
    if ((vm == null) || (isPending())) {
      return;
    }
    addVmCounter(vm);
    
    MethodEntryRequest request = vm.eventRequestManager().createMethodEntryRequest();
    // The filter is on the class only, so method name and argument checks happen per event in the
    // handler below.
    request.addClassFilter(format(getTypeName()));
    
    request.putProperty("dbgr", new EventHandler()
    {
      public void handleEvent(DebugProcess process, Event event)
      {
        Method method = ((MethodEntryEvent)event).method();
        String name = method.name();
        // Example: argumentTypes ["int","long"] matches bar(int,long) but not bar(long,int) or
        // bar(int). The list comparison goes element by element, in order, against JDI's type
        // names, which are fully qualified, as in "java.lang.String".
        if ((name != null) && (name.equals(MethodBreakpoint.this.methodName))
            && ((MethodBreakpoint.this.argumentTypes == null) || (MethodBreakpoint.this.argumentTypes.equals(method.argumentTypeNames())))) {
          process.processStop(MethodBreakpoint.this, MethodBreakpoint.this.breakpointMessage2());
        } else {
          // Entries into other methods of the class do not stop; decrementSuspendDepth is called
          // on the process instead.
          process.decrementSuspendDepth();
        }
      }
    });
    request.setEnabled(isEnabled2());
    
    addEventRequest(request);
  }
  
  /**
   * Appends each entry followed by the separator and then deletes the last character, so
   * ["int","long"] with ',' gives "int,long". A null or empty list gives "".
   */
  public String formatArgumentTypes(char separator)
  {
    StringBuffer buffer = new StringBuffer("");
    if ((this.argumentTypes != null) && (this.argumentTypes.size() > 0))
    {
      int i = this.argumentTypes.size();
      for (int j = 0; j < i; j++)
      {
        buffer.append(this.argumentTypes.get(j).toString());
        buffer.append(separator);
      }
      buffer.deleteCharAt(buffer.length() - 1);
    }
    return buffer.toString();
  }
  
  public Icon getIcon()
  {
    IconRef icon;
    if (!isEnabled2()) {
      icon = DbgIcons.METHOD_BREAKPOINT_DISABLED;
    } else if (isPending()) {
      icon = DbgIcons.METHOD_BREAKPOINT_PENDING;
    } else {
      icon = DbgIcons.METHOD_BREAKPOINT;
    }
    return icon;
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
    // Both the method name and the class name must be non-empty.
    return (!getMethodName().equals("")) && (super.hasTypeName());
  }
  
  /**
   * Reads a line written by getText. Element 0 of indexesOf is the comma count and the rest are
   * positions, so at least 7 commas (8 fields) are required; a condition containing commas runs
   * up to the last one.
   */
  public static void parse(String line, BreakpointModel owner)
  {
    int[] commas = UiUtils.indexesOf(line, ',');
    if ((commas.length <= 0) || (commas[0] < 7)) {
      return;
    }
    // Example: "2,Foo,bar,int;long,1,1,,5" has 7 commas and gives type "Foo", method "bar", types
    // "int;long", enabled "1", flags "1", an empty condition and hit count "5". Because the types
    // use ';', they never shift these comma positions.
    String typeName = line.substring(commas[1] + 1, commas[2]);
    String methodName = line.substring(commas[2] + 1, commas[3]);
    String argumentTypes = line.substring(commas[3] + 1, commas[4]);
    if ((typeName.equals("")) || (methodName.equals(""))) {
      return;
    }
    JdiBreakpoint breakpoint = owner.addMethodBreakpoint(null, methodName, typeName, argumentTypes);
    breakpoint.setEnabled2("1".equals(line.substring(commas[4] + 1, commas[5])));
    breakpoint.setFlags(JdiBreakpoint.parseMode(line.substring(commas[5] + 1, commas[6])));
    breakpoint.setCondition(line.substring(commas[6] + 1, commas[commas[0]]));
    breakpoint.setHitCount(JdiBreakpoint.parsePassCount(line.substring(commas[commas[0]] + 1)));
  }
  
  /**
   * Null or empty text leaves the current list untouched, so a new breakpoint keeps null and
   * matches any overload. For example, "int; long" gives ["int","long"]: each entry is trimmed.
   */
  public void setArgumentTypes(String types, char separator)
  {
    if ((types == null) || (types.equals(""))) {
      return;
    }
    this.argumentTypes = new ArrayList();
    int[] positions = UiUtils.indexesOf(types, separator);
    // positions[0] is the separator count. "int;long" gives [1,3]: at k=1 the loop takes "int" and
    // moves n to 4, and at k=2 it takes the rest, "long". A trailing separator, as in "int;", adds
    // an empty last entry.
    if ((positions != null) && (positions.length > 0))
    {
      int i = positions[0];
      if (i > 0)
      {
        int n = 0;
        for (int k = 1; k <= i + 1; k++)
        {
          String m;
          if (k == i + 1) {
            m = types.substring(n).trim();
          } else {
            m = types.substring(n, positions[k]).trim();
            n = positions[k] + 1;
          }
          this.argumentTypes.add(m);
        }
        return;
      }
      // Text with no separator becomes a single trimmed entry.
      this.argumentTypes.add(types.trim());
      return;
    }
    // When indexesOf returns null or an empty array, the text is kept as one entry, untrimmed.
    this.argumentTypes.add(types);
  }
  
  public void setMethodName(String methodName)
  {
    this.methodName = methodName;
  }
  
  public void attachUi(Component parent, String caption)
  {
    // Opens a BreakpointDialog and then refreshes, without calling ClassBreakpoint.attachUi or its
    // properties dialog.
    new BreakpointDialog(parent, caption, this);
    refresh();
  }
  
  public String getText()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append(2);buffer.append(',');
    buffer.append(getTypeName());buffer.append(',');
    buffer.append(getMethodName());buffer.append(',');
    buffer.append(formatArgumentTypes(';'));buffer.append(',');
    buffer.append(isEnabled2() ? '1' : '0');buffer.append(',');
    buffer.append(getFlags());buffer.append(',');
    buffer.append(getCondition());buffer.append(',');
    buffer.append(getHitCount());
    return buffer.toString();
  }
  
  public String toString()
  {
    return "Method";
  }
}
