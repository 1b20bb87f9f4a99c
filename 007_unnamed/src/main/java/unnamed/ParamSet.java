package unnamed;

import com.sun.jdi.Method;

import java.util.List;
import java.util.Vector;

/**
 * The method of a debugger location as the IDE looks it up in the model: the declaring class
 * (binary name, '$' for nested classes), the method name ("&lt;init&gt;" for constructors) and the
 * parameter type names in source form (as SciType.getCanonicalText gives them).
 */
public class ParamSet {
    public String className;
    public String methodName;
    public List parameterTypes;

    public ParamSet(String className, String methodName, List parameterTypes) {
        this.className = className;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes != null ? parameterTypes : new Vector();
    }

    /** The parameters of a JDI method; nested class names get '.' in place of '$'. */
    public ParamSet(Method method) {
        this(method.declaringType().name(), method.name(), null);
        List names = method.argumentTypeNames();
        for (int i = 0; i < names.size(); i++)
            parameterTypes.add(String.valueOf(names.get(i)).replace('$', '.'));
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public boolean isConstructor() {
        return "<init>".equals(methodName);
    }

    public List getParameterTypes() {
        return parameterTypes;
    }

    public String toString() {
        return className + "." + methodName + parameterTypes;
    }
}
