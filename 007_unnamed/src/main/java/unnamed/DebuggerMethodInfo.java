package unnamed;

import com.sun.jdi.Method;

/**
 * The method a debugger location lies in, given with the location's declaring class when the
 * output path of a class is mapped back to its source (DebuggerManager.findSourceFor).
 */
public class DebuggerMethodInfo {
    public String declaringType;
    public Method method;

    public DebuggerMethodInfo(String declaringType, Method method) {
        this.declaringType = declaringType;
        this.method = method;
    }

    public String getDeclaringType() {
        return declaringType;
    }

    public Method getMethod() {
        return method;
    }

    public String getMethodName() {
        return method == null ? null : method.name();
    }

    public String toString() {
        return declaringType + "." + getMethodName();
    }
}
