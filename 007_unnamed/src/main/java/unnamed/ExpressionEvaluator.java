/*
 * Evaluates debugger expression text against a frame of a suspended target JVM through JDI,
 * returning display text and leaving a DebugContext in currentResult that describes what was
 * resolved. Each public entry point sets the cannotEvaluate and invokeMethods flags, picks a stack
 * frame and calls evaluateTyped. evaluateTyped sends operator expressions to ExpressionParser,
 * checks literals itself, and passes names and dotted or indexed paths to resolveName and
 * resolvePath. The lookup helpers share instance fields: each step overwrites currentResult and
 * sets unresolved or usedStaticField, and findClass leaves remainingPath for resolveName to read
 * at once. Because this state is shared, one evaluation runs at a time, and entry points read
 * currentResult and then set it back to null.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.CharValue;
import com.sun.jdi.Field;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Location;
import com.sun.jdi.NativeMethodException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

public class ExpressionEvaluator {
    /**
     * Maps dotted class names to their ReferenceType. It is filled from vm.allClasses() on the
     * first findClass call that finds it empty, and emptied by reset(). A nested class reported as
     * a.Outer$Inner is stored as a.Outer.Inner.
     */
    public Hashtable classCache = new Hashtable();
    public VirtualMachine vm;
    public DebuggerSettings debugSession;
    /**
     * Chooses the wording of unavailableMessage(): true gives Cannot be evaluated, false gives is
     * not in scope. evaluateBoolean, evaluateToString and evaluateForResult set it true; evaluate
     * and evaluateForDisplay set it false.
     */
    public boolean cannotEvaluate = true;
    /**
     * Passed to ExpressionParser.parse; of the entry points only evaluateForDisplay sets it true,
     * and the others set it false before evaluating.
     */
    public boolean invokeMethods = true;
    /**
     * Context of the most recently resolved step; each lookup overwrites it, so after a.b[2] it
     * describes element 2, not a.
     */
    public DebugContext currentResult = null;
    /**
     * True only while evaluateExpression is inside the parser; reported by isEvaluating().
     */
    public boolean evaluating = false;

    /**
     * Any of these characters makes isComplexExpression true and sends the text to
     * ExpressionParser. The characters '.', '[' and ']' are not in this list, so plain dotted and
     * indexed paths such as a.b[2] are walked by resolvePath instead.
     */
    public static final char[] operatorChars = {
        '~', '*', '/', '(', '+', '-',
        '!', '%', '<', '>', '=', '^', '&', '?', '|'
    };

    public ExpressionEvaluator(DebuggerSettings debugSession, VirtualMachine vm) {
        this.debugSession = debugSession;
        this.vm = vm;
    }

    /**
     * Drops the cached classes, so the next findClass reloads them from vm.allClasses(), and
     * forgets the last result.
     */
    public void reset() {
        classCache.clear();
        currentResult = null;
    }

    private String unavailableMessage() {
        if (cannotEvaluate)
            return "Cannot be evaluated";
        else
            return "is not in scope";
    }

    /**
     * Evaluates in the top frame with method invocation off. It returns true only if the result
     * text equals true, ignoring case, and false on any exception, so an expression that cannot be
     * evaluated counts as false.
     */
    public boolean evaluateBoolean(String expr, ThreadReference tr) {
        cannotEvaluate = true;
        invokeMethods = false;
        boolean result = false;
        try {
            String text = evaluateTyped(expr, tr.frame(0));
            result = text.equalsIgnoreCase("true");
        } catch (Exception e) {
        }
        currentResult = null;
        return result;
    }

    /**
     * Runs the full parser on an operator expression in frame sf, wrapped in a FrameAccess for the
     * parser. Every failure is turned into a plain Exception carrying a message, and evaluating is
     * cleared on both the success path and the failure path.
     */
    private String evaluateExpression(String expr, StackFrame sf) throws Exception {
        FrameSource fs = new FrameAccess(sf);
        String message;
        String result = "";
        evaluating = true;
        try {
            Value value = ExpressionParser.parse(expr, vm, fs, invokeMethods);
            result = ValueFormatter.format(value);
            // Quotes are added only when the formatted text has neither an opening nor a closing
            // one, so a string formatted as abc becomes "abc".
            if (value instanceof StringReference &&
                (result.startsWith("\"") == false && result.endsWith("\"") == false))
            {
                result = "\"" + result + "\"";
            }
            else if (value instanceof CharValue &&
                (result.startsWith("\\") == false && result.startsWith("'") == false && result.endsWith("'") == false))
            {
                // A char formatted as x becomes 'x'; text that already starts with a backslash or
                // a quote is left as it is.
                result = "'" + result + "'";
            }

            // The type name comes from the JDI value and is empty when the result is null.
            currentResult = new ResultContext(this, expr, new TextValue(result), 
                (value != null ? value.type().name() : ""));
            evaluating = false;
            return result;
        } catch (EvaluationException e) {
            message = e.getMessage();
        } catch (IncompatibleThreadStateException e) {
            message = "Incompatible Thread State";
        } catch (NativeMethodException e) {
            message = "not a valid line for an expression";
        } catch (Exception e) {
            message = e.getMessage();
            // Some exceptions carry no message; toString() at least names the exception class.
            if (message == null)
                message = e.toString();
        } catch (Error e) {
            message = e.getMessage();
        }
        evaluating = false;
        throw new Exception(message);
    }

    /**
     * Uses the given thread if its name and group name match et, and otherwise the first thread in
     * vm.allThreads() whose name and group name both match. It then takes the topmost frame whose
     * class, method name and method signature all match et, and evaluates there. It throws with
     * unavailableMessage() when no thread or no frame matches.
     */
    private void evaluateAtLocation(EvalTarget et, ThreadReference tr) throws Exception {
        String threadName = et.getThreadName();
        String threadGroup = et.getThreadGroupName();

        if (tr.name().equals(threadName) == false || tr.threadGroup().name().equals(threadGroup) == false) {
            tr = null;  // then try to find another thread

            List threadList = vm.allThreads();
            for (int i = 0; i < threadList.size(); i++) {
                ThreadReference temptr = (ThreadReference) threadList.get(i);
                if (temptr.name().equals(threadName) && temptr.threadGroup().name().equals(threadGroup)) {
                    tr = temptr;
                    break;
                }
            }
        }

        if (tr != null) {
            List frames = tr.frames();
            int fc = frames.size();
            StackFrame sf = null;
            String className = et.getClassName();
            String methodName = et.getMethodName();
            String methodSignature = et.getSignature();

            for (int i = 0; i < fc; i++) {
                StackFrame tempsf = (StackFrame) frames.get(i);
                Location loc = tempsf.location();

                if (loc.declaringType().name().equals(className)) {
                    TypeComponent method = loc.method();

                    if (method.name().equals(methodName) && method.signature().equals(methodSignature)) {
                        sf = tempsf;
                        break;
                    }
                }
            }

            if (sf != null) {
                // Cleared here and set by getField or getStaticField during the evaluation. A
                // result read from a static field is dropped, so evaluate() then reports the
                // unavailable message instead of that field's context.
                usedStaticField = false;
                evaluateTyped(et.getExpression(), sf);
                if (usedStaticField)
                    currentResult = null;   // a static field result is not kept

                return;
            }
        }
        throw new Exception(unavailableMessage());
    }

    /**
     * Evaluates the reference expression at a source location, with methods off. It returns the
     * text, an empty string when the text is not a reference expression, or null when evaluation
     * fails.
     */
    public String evaluateToString(ThreadReference tr, SourceLocation loc) {
        // A null or empty text is no reference expression.
        if (loc == null || loc.text == null || isReferenceExpression(loc.text) == false)
            return "";

        cannotEvaluate = true;
        invokeMethods = false;
        String result = null;

        try {
            List frames = tr.frames();
            int fc = frames.size();
            StackFrame bestMatchFrame = null;

            // Searches frames from the top: the first frame of loc.className is kept as a
            // fallback, and the first such frame whose method is loc.methodName wins. An empty
            // methodName accepts the first class match, and with no class match at all the top
            // frame is used.
            for (int i = 0; i < fc; i++) {
                StackFrame sf = (StackFrame) frames.get(i);
                Location location = sf.location();

                if (location.declaringType().name().equals(loc.className)) {
                    if (bestMatchFrame == null)
                        bestMatchFrame = sf;

                    TypeComponent method = location.method();

                    // 1st match: exact match at className/methodName
                    if (loc.methodName.equals("") == false && method.name().equals(loc.methodName) == false) {
                        continue;
                    }
                    bestMatchFrame = sf;
                    break;
                }
            }
            if (bestMatchFrame == null)
                bestMatchFrame = (StackFrame) frames.get(0);

            result = evaluateTyped(loc.text, bestMatchFrame);
        } catch (Exception e) {
        }

        currentResult = null;
        return result;
    }

    /**
     * Uses the same frame search as evaluateToString but returns the DebugContext left by
     * evaluateTyped instead of the text, or null when evaluation fails.
     */
    public DebugContext evaluateForResult(ThreadReference tr, SourceLocation loc) {
        // Text that is not a reference expression gives an empty context rather than null.
        if (loc == null || loc.text == null || isReferenceExpression(loc.text) == false)
            return new ResultContext(this, "", new StringValue(""));

        cannotEvaluate = true;
        invokeMethods = false;
        DebugContext result = null;

        try {
            List frames = tr.frames();
            int fc = frames.size();
            StackFrame bestMatchFrame = null;

            for (int i = 0; i < fc; i++) {
                StackFrame sf = (StackFrame) frames.get(i);
                Location location = sf.location();

                if (location.declaringType().name().equals(loc.className)) {
                    if (bestMatchFrame == null)
                        bestMatchFrame = sf;

                    TypeComponent method = location.method();

                    // 1st match: exact match at className/methodName
                    if (loc.methodName.equals("") == false && method.name().equals(loc.methodName) == false) {
                        continue;
                    }
                    bestMatchFrame = sf;
                    break;
                }
            }
            if (bestMatchFrame == null)
                bestMatchFrame = (StackFrame) frames.get(0);

            evaluateTyped(loc.text, bestMatchFrame);
            // Copied before currentResult is cleared below.
            result = currentResult;
        } catch (Exception e) {
        }

        currentResult = null;
        return result;
    }

    /**
     * Classifies the trimmed text and returns its display text, so the order of the tests matters.
     * Operator expressions are tested first, so -1 and 'a'+1 are parsed, not read as literals.
     * true, false, null, char and string literals come back as written, and other text containing
     * a backslash-u escape is decoded for the context only. Names go to resolveName, and what
     * remains is read as a number. currentResult is preset to a plain text context, so every
     * branch leaves one.
     */
    private String evaluateTyped(String expr, StackFrame sf) throws Exception {
        String result = "";

        expr = expr.trim();
        result = expr;
        currentResult = new ResultContext(this, expr, new TextValue(expr));

        if (expr.equals(""))
            return result;
        else if (isComplexExpression(expr)) {
            result = evaluateExpression(expr, sf);
        }
        else if (expr.equals("true") || expr.equals("false") || expr.equals("null")) {
            // literals are returned as written
        }
        else if (expr.charAt(0) == '\'') { // a char?
            EditableTreeNode.parseCharLiteral(expr);
            currentResult = new ResultContext(this, expr, new TextValue(expr), "char");
        }
        else if (expr.charAt(0) == '\"') // a String?
        {
            // The text is passed through ObjectValueNode.unquote and wrapped in fresh double
            // quotes, while the context keeps the text as typed.
            result = '"' + ObjectValueNode.unquote(expr) + '"';
            currentResult = new ResultContext(this, expr, new TextValue(expr), "java.lang.String");
        }
        else if (expr.indexOf("\\u") != -1) {
            // The decoded text names the context, but the method still returns the text as typed.
            String decoded = decodeUnicodeEscapes(expr);
            currentResult = new ResultContext(this, decoded, new TextValue(decoded), "char");
        }
        else if (Character.isJavaIdentifierStart(expr.charAt(0))) { // a variable?
            // Covers this, plain names and paths such as a.b[2].c.
            result = resolveName(expr, sf);
        }
        else if (expr.indexOf('.') != -1 || ((expr.indexOf('e') != -1 || expr.indexOf('E') != -1)
                && expr.startsWith("0x") == false && expr.startsWith("0X") == false)) { // floating point
            result = Double.valueOf(expr).toString();
            currentResult = new ResultContext(this, expr, new TextValue(expr),
                (expr.endsWith("f") || expr.endsWith("F") ? "float" : "double"));
        }
        else { // some kind of numeric literal
            // validateNumber throws NumberFormatException for malformed text, which evaluate() and
            // evaluateForDisplay() report as Invalid number format. An l or L suffix gives type
            // long, so 10L returns 10.
            result = validateNumber(expr);
            currentResult = new ResultContext(this, expr, new TextValue(expr),
                (expr.endsWith("l") || expr.endsWith("L") ? "long" : "int"));
        }
        return result;
    }

    /**
     * Evaluates et in the top frame or, when et names another frame, through evaluateAtLocation.
     * The context is handed to the caller and cleared. When an object result is asked for and the
     * value is an ObjectReference, it is rewrapped as an ObjectReferenceValue. Failures become a
     * context labelled with et's label whose value is the message.
     */
    public DebugContext evaluate(EvalTarget et, ThreadReference tr) {
        cannotEvaluate = false;
        invokeMethods = false;
        DebugContext result;
        try {
            if (et.isCurrentFrame())
                evaluateTyped(et.getExpression(), tr.frame(0));
            else
                evaluateAtLocation(et, tr);

            if (currentResult != null) {
                result = currentResult;
                currentResult = null;
                if (et.isObjectResult()) {
                    Value val = result.getValue();
                    if (val instanceof ObjectReference)
                        result = new ObjectReferenceValue((ObjectReference) val);
                }
            }
            else
                result = new ResultContext(this, et.getLabel(), new StringValue(unavailableMessage()));
        } catch (Exception e) {
            // A null thread shows as process is not suspended instead of the exception's message.
            String text = (tr != null ? e.getMessage() : "process is not suspended");
            if (e instanceof NumberFormatException)
                text = "Invalid number format";
            result = new ResultContext(this, et.getLabel(), new StringValue(text));
        }
        return result;
    }

    /**
     * Evaluates in the top frame with method invocation on, returning the text and the type name.
     * A failure or a missing result is shown in angle brackets, for example <is not in scope>.
     */
    public DisplayResult evaluateForDisplay(String expr, ThreadReference tr) {
        cannotEvaluate = false;
        invokeMethods = true;
        DisplayResult result = new DisplayResult();

        if (expr == null || expr.equals("")) {
            result.text = "<Cannot evaluate/modify>";
            return result;
        }
        try {
            String text = evaluateTyped(expr, tr.frame(0));
            if (currentResult != null) {
                result.text = text;
                result.typeName = currentResult.getTypeName();
            }
            else
                result.text = "<" + unavailableMessage() + ">";
        } catch (Exception e) {
            String text = (tr != null ? e.getMessage() : "process is not suspended");
            if (e instanceof NumberFormatException)
                text = "Invalid number format";
            result.text = "<" + text + ">";
        }
        currentResult = null;
        return result;
    }

    /**
     * Text and type name of a display evaluation; each stays an empty string when not set.
     */
    public class DisplayResult {
        public String text = "";
        public String typeName = "";
    }

    /**
     * With fullSearch the name is looked up as it stands. Otherwise the prefixes ending before
     * each dot are tried, shortest first: for a.b.C.f it tries a, then a.b, then a.b.C, and on a
     * match it stores the rest, f, in remainingPath. A name with no dot, or with no matching
     * prefix, gives null.
     */
    private ReferenceType findClass(String name, boolean fullSearch) {
        if (classCache.isEmpty()) {
            List classes = vm.allClasses();
            int classCount = classes.size();

            for (int i = 0; i < classCount; i++) {
                ReferenceType rt = (ReferenceType) classes.get(i);
                classCache.put(toDottedName(rt.name()), rt);
            }
        }

        if (fullSearch) // then 'name' is the entire class name
            return (ReferenceType) classCache.get(name);
        else {
            ReferenceType result = null;
            int index = name.indexOf('.');

            if (index == -1) // not found
                return null;

            do { // try increasingly longer package names to find the class name
                String className = name.substring(0, index);
                result = (ReferenceType) classCache.get(className);
                if (result == null)
                    index = name.indexOf(".", index + 1);
                else {
                    remainingPath = name.substring(index + 1);
                    index = -1;
                }
            } while (index != -1);

            return result;
        }
    }

    /**
     * Returns the topmost frame of tr whose declaring type has exactly this name, or null if none
     * matches or the thread is not suspended.
     */
    private StackFrame findFrame(String declaringTypeName, ThreadReference tr) {
        try {
            List frames = tr.frames();
            for (int i = 0; i < frames.size(); i++) {
                StackFrame sf = (StackFrame) frames.get(i);
                if (sf.location().declaringType().name().equals(declaringTypeName))
                    return sf;
            }
        } catch (IncompatibleThreadStateException e) {
        }
        return null;
    }

    // conversion takes place: 'a.b$c.' to 'a.b.c.'
    private String toDottedName(String name) {
        if (name.indexOf('$') != -1)    // name might look like 'package.main$Nested', just convert it to 'package.main.Nested'
            name = name.replace('$', '.');
        return name;
    }

    public boolean isEvaluating() {
        return evaluating;
    }

    /**
     * True when the text contains an operator character, ends with .length, or has instanceof as a
     * whole word separated by spaces or tabs. For example, a.length and x instanceof Y are true,
     * while a.b[2] is false.
     */
    private boolean isComplexExpression(String expression) {
        expression = expression.trim();
        for (int i = 0; i < operatorChars.length; i++) {
            if (expression.indexOf(operatorChars[i]) != -1)
                return true;
        }
        if (expression.endsWith(".length"))
            return true;

        StringTokenizer tokenizer = new StringTokenizer(expression, " \t", false);
        while (tokenizer.hasMoreTokens()) {
            if (tokenizer.nextToken().equals("instanceof"))
                return true;
        }
        return false;
    }

    /**
     * Accepts expressions with operators, and text starting with an identifier character other
     * than true, false and null. So count and a+1 give true, while 42 and 'a' give false.
     */
    private boolean isReferenceExpression(String expression) {
        if (isComplexExpression(expression))
            return true;
        else if (expression.length() == 0 || expression.equals("true") || expression.equals("false") || expression.equals("null"))
            return false;
        else if (Character.isJavaIdentifierStart(expression.charAt(0)))
            return true;

        return false;
    }

    /**
     * The index text must be a decimal int, or NumberFormatException is thrown. The new context
     * wraps the previous one, which describes the array, and an index outside the array makes
     * ArrayReference.getValue throw.
     */
    private Value getArrayElement(ArrayReference ar, String indexStr) throws Exception {
        int index = Integer.parseInt(indexStr);
        currentResult = new ArrayElementVariable(currentResult, ar, index);
        return ar.getValue(index);
    }

    /**
     * Looks up fieldName among the visible fields of the object's type and records a static or an
     * instance field context. If the field is absent and fromOuterClass is set, it follows the
     * field named this$0 to the object that field holds and searches there, repeating outward. Any
     * exception or no match sets unresolved and returns null.
     */
    private Value getField(ObjectReference or, String fieldName, boolean fromOuterClass) {
        try {
            ReferenceType type = or.referenceType();
            List fields = type.visibleFields();
            int fieldCount = fields.size();

            for (int i = 0; i < fieldCount; i++) {
                Field field = (Field) fields.get(i);
                if (field.name().equals(fieldName)) {
                    if (field.isStatic()) {
                        usedStaticField = true;
                        currentResult = new StaticFieldVariable(or.referenceType(), field);
                    }
                    else
                        currentResult = new FieldVariable(or, field);

                    return or.getValue(field);
                }
            }
            if (fromOuterClass) {
                for (int i = fieldCount - 1; i >= 0; i--) {
                    Field field = (Field) fields.get(i);
                    if (field.name().equals("this$0"))
                        return getField((ObjectReference) or.getValue(field), fieldName, true);
                }
            }
        } catch (Exception e) {
        }
        unresolved = true;
        return null;
    }

    /**
     * The name this gives the frame's this object; in a static frame there is none, so it ends
     * unresolved. Other names are matched against the visible local variables first, then against
     * fields of this, including those reached through this$0.
     */
    private Value getVariable(StackFrame sf, String name) {
        try {
            if (name.equals("this")) {
                ObjectReference thisObject = sf.thisObject();
                if (thisObject != null) {
                    currentResult = new ThisVariable(sf);
                    return thisObject;
                }
            }
            else {
                try {
                    List vars = sf.visibleVariables();
                    for (int i = 0; i < vars.size(); i++) {
                        LocalVariable var = (LocalVariable) vars.get(i);
                        if (var.name().equals(name)) {
                            currentResult = new LocalVariableContext(sf, var);
                            return sf.getValue(var);
                        }
                    }
                } catch (Exception e) {
                }
                // Failures in the local lookup, such as a frame without local variable
                // information, are swallowed so that the fields of this are still tried.
                ObjectReference thisObject = sf.thisObject();
                if (thisObject != null)
                    return getField(thisObject, name, true);
            }
        } catch (Exception e) {}

        unresolved = true;
        return null;
    }

    /**
     * Like getField, but it accepts only static fields of rt and reads them from the type rather
     * than from an instance.
     */
    private Value getStaticField(ReferenceType rt, String name) {
        try {
            List fields = rt.visibleFields();

            for (int i = 0; i < fields.size(); i++) {
                Field field = (Field) fields.get(i);

                if (field.isStatic() && field.name().equals(name)) {
                    usedStaticField = true;
                    currentResult = new StaticFieldVariable(rt, field);
                    return rt.getValue(field);
                }
            }
        } catch (Exception e) {
        }
        unresolved = true;
        return null;
    }

    private String decodeUnicodeEscapes(String s) {
        int value = 0;  // temporary for storing unicode
        int pos = 0;    // write position
        char[] c = s.toCharArray();
        char[] r = c;   // result

        for (int i = 0, n = c.length; i < n; i++) {
            if (c[i] == '\\') {
                // The test i + 5 < n requires all four hex digits to be present.
                if (i + 5 < n && c[i + 1] == 'u') {
                    try {
                        value = Integer.parseInt(new String(c, i + 2, 4), 16);
                        r[pos++] = (char) value;
                        i += 5;
                    } catch (Exception e) {
                        // not a valid escape: copy the six characters unchanged
                        for (int j = 0; j < 6; j++) {
                            r[pos++] = c[i + j];
                        }
                        i += 5;
                    }
                }
                else {
                    r[pos++] = c[i];
                    if (i < n - 1)
                        r[pos++] = c[++i];
                }
            }
            else {
                r[pos++] = c[i];
            }
        }
        return new String(r, 0, pos);
    }

    // strips a long suffix and checks the number; throws NumberFormatException if it is malformed
    private String validateNumber(String value) {
        if (value.endsWith("l") || value.endsWith("L"))
            value = value.substring(0,value.length() - 1);

        // Hex text is checked without its prefix, but the returned text keeps the prefix, so 0x1FL
        // returns 0x1F. A sign never reaches this method, because + and - route the text to the
        // parser.
        if (value.startsWith("0x") || value.startsWith("0X"))
            Long.parseLong(value.substring(2), 16);
        else
            Long.parseLong(value);

        return value;
    }

    /**
     * Resolves a name or path, first as a local variable or a field of this. If that gives null,
     * the frame's class is tried: a name starting with that class's dotted name, such as p.A.count
     * in class p.A, is cut to count and looked up as a static path. Otherwise the whole text is
     * tried as a static path of that class, then as a class-qualified path through findClass. It
     * throws with unavailableMessage() when nothing resolves.
     */
    private String resolveName(String expr, StackFrame sf) throws Exception {
        String result = resolvePath(expr, sf, null);

        if (result == null && expr.equals("this") == false) {
            String typeName = toDottedName(sf.location().declaringType().name());
            ObjectReference thisObject = sf.thisObject();

            // rt is the runtime type of this or, in a static frame, the frame's class taken from
            // the cache.
            ReferenceType rt = (thisObject == null ? findClass(typeName, true) : thisObject.referenceType());
            if (expr.startsWith(typeName)) {
                String subExpr = expr.substring(typeName.length() + 1);
                if (rt != null)
                    result = resolvePath(subExpr, sf, rt);
            }
            else {
                if (rt != null) // static field
                    result = resolvePath(expr, sf, rt);
                if (result == null) {
                    rt = findClass(expr, false);
                    // Reads remainingPath, which the findClass call just above set on a match, for
                    // example PI for java.lang.Math.PI.
                    if (rt != null)
                        result = resolvePath(remainingPath, sf, rt);
                }
            }
        }
        if (result == null)
            throw new Exception(unavailableMessage());

        return result;
    }

    /**
     * Set by the lookup helpers when a step fails, and cleared at the start of each resolvePath.
     */
    public boolean unresolved;
    /**
     * Set whenever a static field is read; evaluateAtLocation clears it before evaluating and
     * checks it afterwards.
     */
    public boolean usedStaticField;
    /**
     * Path left over after the class prefix that findClass matched; resolveName reads it right
     * after the call.
     */
    public String remainingPath;

    /**
     * Walks a path token by token, splitting on dots and brackets and keeping them as tokens. The
     * first token is a static field of rt or, with rt null, a variable of sf. Each later step
     * reads a field after a dot or an element between [ and ], updating sofar. It returns the
     * formatted value, or null when the first step fails so that resolveName can try a
     * class-qualified reading.
     */
    private String resolvePath(String expr, StackFrame sf, ReferenceType rt) throws Exception {
        boolean localExceptionCaught = false;
        unresolved = false;
        Value sofar = null;

        if (expr.indexOf('.') == -1 && expr.indexOf('[') == -1) {
            if (rt != null)
                sofar = getStaticField(rt, expr);
            else
                sofar = getVariable(sf, expr);
        }
        else {
            String delims = ".[]";
            StringTokenizer tokenizer = new StringTokenizer(expr, delims, true);

            String token = tokenizer.nextToken().trim();
            if (rt != null)
                sofar = getStaticField(rt, token);
            else {
                // Handles the Outer.this form. For p.Outer.this.x it finds the frame whose class
                // is p.Outer, skips tokens up to this, and starts from that frame's this object;
                // .x is then read as a field.
                int index = expr.indexOf(".this");
                if (index != -1) {
                    localExceptionCaught = true;
                    String declaringTypeName = expr.substring(0, index);
                    StackFrame outerFrame = findFrame(declaringTypeName, sf.thread());
                    if (outerFrame == null)
                        sofar = null;
                    else {
                        do {
                            token = tokenizer.nextToken().trim();
                            if (token.equals("this"))
                                break;
                        } while (tokenizer.hasMoreTokens());
                        sofar = getVariable(outerFrame, token);
                    }
                }
                else
                    sofar = getVariable(sf, token);
            }

            // Each pass consumes one step. A token that is the last one, or that does not fit the
            // current value, leaves exceptionCaught true and marks the path unresolved, for
            // example a trailing dot in a. or a [ after a non-array.
            while (unresolved == false && tokenizer.hasMoreTokens()) {
                if (sofar == null)
                    unresolved = true;
                else {
                    boolean exceptionCaught = true;
                    token = tokenizer.nextToken().trim();

                    if (tokenizer.hasMoreTokens()) {
                        if (sofar instanceof ArrayReference) {
                            if (token.equals("[")) {
                                String expressionStr = tokenizer.nextToken().trim();
                                int interiorBrackets = 1;

                                // An index that starts like a name is resolved with resolveName
                                // while tokens are consumed until the brackets balance; otherwise
                                // the literal index must be followed by ].
                                if (Character.isJavaIdentifierStart(expressionStr.charAt(0))) {
                                    while (interiorBrackets > 0 && tokenizer.hasMoreTokens()) {
                                        token = tokenizer.nextToken().trim();
                                        if (token.equals("["))
                                            interiorBrackets++;
                                        else if (token.equals("]"))
                                            interiorBrackets--;
                                    }
                                    expressionStr = resolveName(expressionStr, sf);
                                }
                                else if (tokenizer.hasMoreTokens()) {
                                    token = tokenizer.nextToken().trim(); // skip expected ']'
                                    if (token.equals("]"))
                                        interiorBrackets--;
                                }
                                if (interiorBrackets == 0) {
                                    sofar = getArrayElement((ArrayReference) sofar, expressionStr);
                                    exceptionCaught = false;
                                }
                            }
                        }
                        else if (sofar instanceof ObjectReference) {
                            if (token.equals(".")) {
                                String nextName = tokenizer.nextToken().trim();
                                // The search into enclosing objects is off here, so after a dot
                                // only the object's own visible fields count.
                                sofar = getField((ObjectReference) sofar, nextName, false);
                                exceptionCaught = unresolved;
                            }
                        }
                    }
                    unresolved = exceptionCaught;
                    localExceptionCaught = exceptionCaught;
                }
            }
        }
        // localExceptionCaught is true only once a step after the first has run, or for the
        // Outer.this form, so only those failures throw.
        String result = null;
        if (unresolved == false)
            result = valueToString(sofar);
        else if (localExceptionCaught == true)
            throw new Exception(unavailableMessage());

        return result;
    }

    /**
     * null and objects go to ObjectValueNode.formatValue, and primitives to formatPrimitive. Any other
     * Value yields null.
     */
    private String valueToString(Value value) {
        String str = null;

        if (value == null || value instanceof ObjectReference) {
            str = ObjectValueNode.formatValue((ObjectReference) value);
        }
        else if (value instanceof PrimitiveValue)
            str = EditableTreeNode.formatValue(value, false);

        return str;
    }
}
