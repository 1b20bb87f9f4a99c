/*
 * Describes what an evaluation or watch points at: the expression text (location), a label, and
 * for frame-bound targets the class, method, signature, thread and thread group of the frame.
 * Custom targets are typed-in expressions. Non-custom ones carry this frame data. serialize writes
 * a target as a comma-separated entry, and parseEntry reads one back into a WatchModel.
 * withLocation and forExpression derive targets for other expressions from an existing one.
 */
package unnamed;

import com.sun.jdi.Location;
import com.sun.jdi.StackFrame;
import com.sun.jdi.TypeComponent;

public class EvalTarget
{

	/**
	 * Location and label start as "", so serialize returns null until a location is set.
	 */
	public EvalTarget()
	{
		lineNumber = -1;
		passCount = -1;
		stop = false;
		location = "";
		label = "";
		custom = true;
	}

	/**
	 * Takes class, method, signature and thread names from the frame. Location stays unassigned
	 * here and can be set with setLocation.
	 */
	public EvalTarget(StackFrame frame)
	{
		lineNumber = -1;
		passCount = -1;
		stop = false;
		Location loc = frame.location();
		TypeComponent method = loc.method();
		className = loc.declaringType().name();
		methodName = method.name();
		signature = method.signature();
		threadName = frame.thread().name();
		threadGroupName = frame.thread().threadGroup().name();
		custom = false;
		log = false;
		label = "";
	}

	/**
	 * The label goes through setLabel, so it must be non-null, and "" becomes "unnamed".
	 */
	public EvalTarget(String location, String label)
	{
		lineNumber = -1;
		passCount = -1;
		stop = false;
		this.location = location;
		custom = true;
		log = false;
		setLabel(label);
	}

	public EvalTarget(String location, String label, String className, String methodName, String methodSignature, 
			String threadName, String threadGroupName, boolean log)
	{
		lineNumber = -1;
		passCount = -1;
		stop = false;
		this.location = location;
		this.className = className;
		this.methodName = methodName;
		signature = methodSignature;
		this.threadName = threadName;
		this.threadGroupName = threadGroupName;
		custom = false;
		this.log = log;
		setLabel(label);
	}

	/**
	 * data needs at least two slots: [0] gets passCount and [1] gets lineNumber, the same order
	 * that setCounts takes. Both default to -1.
	 */
	public void storeCounts(int data[])
	{
		data[0] = passCount;
		data[1] = lineNumber;
	}

	public String getClassName()
	{
		return className;
	}

	public String getLabel()
	{
		return label;
	}

	public String getLocation()
	{
		return location;
	}

	public String getDisplayLocation()
	{
		// Only non-custom locations starting with "this" get the class in front: class "a.B" and
		// location "this.x" give "a.B.this.x".
		if(!custom && location.startsWith("this"))
			return new StringBuffer(String.valueOf(className)).append('.').append(location).toString();
		else
			return location;
	}

	public String getMethodName()
	{
		return methodName;
	}

	public String getSignature()
	{
		return signature;
	}

	public String getThreadGroupName()
	{
		return threadGroupName;
	}

	public String getThreadName()
	{
		return threadName;
	}

	public boolean isLog()
	{
		return log;
	}

	public boolean isStop()
	{
		return stop;
	}

	public boolean isCustom()
	{
		return custom;
	}

	public EvalTarget withLocation(String loc)
	{
		// The copy starts from the no-arg constructor, so its label is "" and active, decimal and
		// range keep their defaults. Frame data is copied only from a non-custom target.
		EvalTarget result = new EvalTarget();
		if(!custom)
		{
			result.className = className;
			result.methodName = methodName;
			result.signature = signature;
			result.threadName = threadName;
			result.threadGroupName = threadGroupName;
		}
		result.custom = custom;
		result.log = log;
		result.passCount = passCount;
		result.lineNumber = lineNumber;
		result.stop = stop;
		result.location = loc;
		return result;
	}

	// Entry format: ",custom,location,label" or, for non-custom entries, followed by
	// ",className,methodName,signature,threadName,threadGroupName,log".
	public static void parseEntry(String entry, WatchModel watches)
	{
		// Element 0 is read as the comma count and the later elements as comma positions.
		// serialize writes 3 commas for a custom target and 9 for a non-custom one, the only
		// counts accepted below.
		int dividerPositions[] = UiUtils.indexesOf(entry, ',');
		if(dividerPositions.length <= 0)
			return;
		int entryLength = dividerPositions[0];
		if(entryLength <= 2)
			return;
		// The field after the first comma is the custom flag written by serialize.
		boolean complete = "1".equals(entry.substring(dividerPositions[1] + 1, dividerPositions[2]));
		String location = entry.substring(dividerPositions[2] + 1, dividerPositions[3]);
		if(!complete)
		{
			if(entryLength == 9)
			{
				String label = entry.substring(dividerPositions[3] + 1, dividerPositions[4]);
				String className = entry.substring(dividerPositions[4] + 1, dividerPositions[5]);
				String methodName = entry.substring(dividerPositions[5] + 1, dividerPositions[6]);
				String methodSignature = entry.substring(dividerPositions[6] + 1, dividerPositions[7]);
				String threadName = entry.substring(dividerPositions[7] + 1, dividerPositions[8]);
				String threadGroupName = entry.substring(dividerPositions[8] + 1, dividerPositions[9]);
				boolean log = "1".equals(entry.substring(dividerPositions[9] + 1));
				// A frame-bound entry is dropped unless location, class, method and signature are
				// all non-empty. Thread names may be empty.
				if(!location.equals("") && !className.equals("") && !methodName.equals("") && !methodSignature.equals(""))
					watches.addEntry(new EvalTarget(location, label, className, methodName, methodSignature, threadName, threadGroupName, log), null);
			}
		} else
		if(entryLength == 3 && !location.equals(""))
		{
			// A label holding a comma would raise the count above 3, so such an entry is dropped.
			// Each restored target is added with a null handler.
			String label = entry.substring(dividerPositions[3] + 1);
			watches.addEntry(new EvalTarget(location, label), null);
		}
	}

	public void setCounts(int newPassCount, int newLineNumber)
	{
		passCount = newPassCount;
		lineNumber = newLineNumber;
	}

	public void setLabel(String label)
	{
		// Throws on null; an empty label is stored as "unnamed".
		if(label.equals(""))
			label = "unnamed";
		this.label = label;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public void setLog(boolean log)
	{
		this.log = log;
	}

	public void setStop(boolean stop)
	{
		this.stop = stop;
	}

	public String serialize()
	{
		// A null result marks a target that is not saved. Example: a custom target "x" labelled
		// "n" gives ",1,x,n".
		if(getLocation().equals(""))
			return null;
		StringBuffer entry = new StringBuffer();
		entry.append(',');
		entry.append(isCustom() ? '1' : '0');
		entry.append(',');
		entry.append(getLocation());
		entry.append(',');
		entry.append(getLabel());
		if(!isCustom())
		{
			entry.append(',');
			entry.append(getClassName());
			entry.append(',');
			entry.append(getMethodName());
			entry.append(',');
			entry.append(getSignature());
			entry.append(',');
			entry.append(getThreadName());
			entry.append(',');
			entry.append(getThreadGroupName());
			entry.append(',');
			entry.append(isLog() ? '1' : '0');
		}
		return entry.toString();
	}

	/** The expression evaluated for this target (its location text). */
	public String getExpression()
	{
		return location;
	}

	/** A target like this one for another expression, e.g. a field or element of its value. */
	public EvalTarget forExpression(String expression)
	{
		EvalTarget result = withLocation(expression);
		// Unlike withLocation, this also keeps the decimal setting.
		result.decimal = decimal;
		return result;
	}

	/** The watch description shown for the target. */
	public void setDescription(String description)
	{
		setLabel(description);
	}

	/** Custom targets (typed-in expressions) may be edited; frame-bound ones may not. */
	public boolean isEditable()
	{
		return custom;
	}

	/** Custom targets are evaluated in the current frame, the others at their own location. */
	public boolean isCurrentFrame()
	{
		return custom;
	}

	/** "this" names the object itself, not a variable holding it. */
	public boolean isObjectResult()
	{
		return "this".equals(location);
	}

	/** False once the target's value is no longer followed (e.g. a watch was made from it). */
	public void setActive(boolean active)
	{
		this.active = active;
	}

	public boolean isActive()
	{
		return active;
	}

	/** Integral values of the target are shown in decimal (else in hex). */
	public void setDecimal(boolean decimal)
	{
		this.decimal = decimal;
	}

	public void setHexMode(boolean hex)
	{
		// Hex mode is stored as the opposite of decimal.
		setDecimal(!hex);
	}

	/** The shown element range [start, end) of an array value. */
	public void setRange(int start, int end)
	{
		rangeStart = start;
		rangeEnd = end;
	}

	public boolean active = true;
	public boolean decimal = true;
	public int rangeStart = 0;
	public int rangeEnd = -1;
	public String className;
	public String methodName;
	public String signature;
	public String threadName;
	public String threadGroupName;
	public boolean log;
	public int passCount;
	public int lineNumber;
	public boolean stop;
	public String location;
	public String label;
	public boolean custom;
}
