/*
 * Evaluates a Java expression typed into the debugger in one pass of recursive descent over the
 * text. conditional, binary (one call per LEVELS row), unary, postfix and primary parse and
 * evaluate at the same time, sharing the cursor pos. Names are looked up in the frame returned by
 * the FrameSource, and values are JDI mirrors made by vm. An intermediate result is a Value, null
 * for a null reference, or a TypeName for a class named on the left of a member. Operands that
 * must not be evaluated are parsed with the skipping flag set, which stops field reads, array
 * reads, method calls and operators: the untaken branch of ?: and the decided right side of && and
 * ||.
 */
package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.BooleanValue;
import com.sun.jdi.ByteValue;
import com.sun.jdi.CharValue;
import com.sun.jdi.ClassType;
import com.sun.jdi.DoubleValue;
import com.sun.jdi.Field;
import com.sun.jdi.FloatValue;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.LongValue;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.util.List;
import java.util.Vector;

/**
 * The debugger's evaluator of Java expressions: parses an expression (literals, names, fields,
 * array elements, array length, method calls when allowed, unary, binary and conditional
 * operators, instanceof) and computes its value in a stack frame of the debugged VM.
 */
public class ExpressionParser {
    public String text;
    /**
     * Index of the next unread character of text; every scanning method moves it past what it
     * consumes.
     */
    public int pos;
    /**
     * Source of every mirror the evaluator creates, such as numbers, strings and booleans.
     */
    public VirtualMachine vm;
    public FrameSource frames;
    /**
     * When false, any method call in the expression throws instead of running code in the debugged
     * VM.
     */
    public boolean invokeMethods;
    /**
     * True while an operand is parsed only for its syntax: member and invoke return null, postfix
     * skips the array read, and binary applies no operator.
     */
    private boolean skipping;

    public ExpressionParser(String text, VirtualMachine vm, FrameSource frames, boolean invokeMethods) {
        this.text = text;
        this.vm = vm;
        this.frames = frames;
        this.invokeMethods = invokeMethods;
    }

    /** The value of the expression in the frame; a syntax or evaluation fault throws. */
    public static Value parse(String expr, VirtualMachine vm, FrameSource fs, boolean invokeMethods)
            throws EvaluationException, IncompatibleThreadStateException {
        ExpressionParser parser = new ExpressionParser(expr, vm, fs, invokeMethods);
        Object result = parser.conditional();
        parser.skipBlanks();
        // The whole text must be consumed; "a b" fails after "a" and reports the 1-based position
        // of "b".
        if (parser.pos < parser.text.length())
            throw new EvaluationException("Unexpected text at " + (parser.pos + 1) + ": " + parser.text.substring(parser.pos));
        // toValue turns a bare type name such as "String" into an error instead of a result.
        return parser.toValue(result);
    }

    /** A type named in the expression (the left side of a static member). */
    public static class TypeName {
        public ReferenceType type;

        public TypeName(ReferenceType type) {
            this.type = type;
        }
    }

    // ---------------------------------------------------------------- grammar

    public Object conditional() throws EvaluationException, IncompatibleThreadStateException {
        Object cond = binary(0);
        if (!accept("?"))
            return cond;
        // When skipping is already set, yes is false, so the first branch goes through skip and
        // the second through conditional with the caller's skipping still in force.
        boolean yes = !skipping && truth(cond);
        // Only the chosen branch is evaluated; for "x != null ? x.f : 0" with a null x, the field
        // read is never tried.
        Object first = yes ? conditional() : skip(-1);
        expect(":");
        Object second = yes ? skip(-1) : conditional();
        return yes ? first : second;
    }

    /** Parses a conditional (level below 0) or a binary operand without evaluating it. */
    private Object skip(int level) throws EvaluationException, IncompatibleThreadStateException {
        // Saving and restoring the previous flag, instead of clearing it, keeps an outer skip in
        // force when skips nest, and the finally block restores it even when parsing throws.
        boolean outer = skipping;
        skipping = true;
        try {
            if (level < 0)
                conditional();
            else
                binary(level);
        } finally {
            skipping = outer;
        }
        return null;
    }

    /**
     * Order inside a row matters, because nextOperator takes the first entry that accept matches:
     * ">>>" must come before ">>", which would otherwise match the start of ">>>".
     */
    public static final String[][] LEVELS = {
        { "||" }, { "&&" }, { "|" }, { "^" }, { "&" }, { "==", "!=" },
        { "<=", ">=", "<", ">", "instanceof" }, { "<<", ">>>", ">>" }, { "+", "-" }, { "*", "/", "%" }
    };

    public Object binary(int level) throws EvaluationException, IncompatibleThreadStateException {
        if (level == LEVELS.length)
            return unary();
        Object left = binary(level + 1);
        // Operators of one level fold left to right, so "10 - 4 - 3" gives 3.
        for (;;) {
            String op = nextOperator(LEVELS[level]);
            if (op == null)
                return left;
            if (op.equals("instanceof")) {
                // The type after instanceof is only a dotted name; it is matched by text in
                // isSubtype and is not resolved to a loaded class.
                String typeName = qualifiedName();
                if (!skipping)
                    left = mirror(isInstance(toValue(left), typeName));
                continue;
            }
            if (skipping) {
                // In skip mode the right operand is parsed at the next level and nothing is
                // applied.
                binary(level + 1);
                continue;
            }
            // the right side of && and || is evaluated only when it decides the result
            if (op.equals("&&") && !truth(left)) {
                skip(level + 1);
                left = mirror(false);
                continue;
            }
            if (op.equals("||") && truth(left)) {
                skip(level + 1);
                left = mirror(true);
                continue;
            }
            // Both operands are reduced to Values first, so a TypeName on either side throws here.
            left = operate(op, toValue(left), toValue(binary(level + 1)));
        }
    }

    public Object unary() throws EvaluationException, IncompatibleThreadStateException {
        // In skip mode prefix operators are consumed without checking their operand, whose value
        // there is null.
        if (skipping && (accept("!") || accept("~") || accept("-") || accept("+")))
            return unary();
        if (accept("!"))
            return mirror(!truth(unary()));
        if (accept("~")) {
            Value v = toValue(unary());
            // Complement keeps long for a long operand and otherwise works on int, so ~5 on a
            // byte, short or char gives the int -6.
            if (isLong(v))
                return vm.mirrorOf(~longOf(v));
            return vm.mirrorOf(~(int) longOf(v));
        }
        if (accept("-"))
            return operate("-", vm.mirrorOf(0), toValue(unary()));
        if (accept("+"))
            return toValue(unary());
        return postfix(primary());
    }

    public Object postfix(Object target) throws EvaluationException, IncompatibleThreadStateException {
        for (;;) {
            if (accept("[")) {
                // The index is parsed even in skip mode, where it yields null and no element is
                // read.
                Value index = toValue(conditional());
                expect("]");
                if (skipping)
                    continue;
                Value array = toValue(target);
                if (!(array instanceof ArrayReference))
                    throw new EvaluationException("Not an array");
                // The index is narrowed to int from any numeric type, so 1.9 reads element 1.
                int i = (int) longOf(index);
                ArrayReference ar = (ArrayReference) array;
                if (i < 0 || i >= ar.length())
                    throw new EvaluationException("Index out of bounds: " + i);
                target = ar.getValue(i);
            } else if (accept(".")) {
                String name = identifier();
                // After a dot, a name followed by "(" is a method call on the target; otherwise it
                // is a field or an array length.
                if (accept("("))
                    target = invoke(target, name, arguments());
                else
                    target = member(target, name);
            } else {
                return target;
            }
        }
    }

    public Object primary() throws EvaluationException, IncompatibleThreadStateException {
        skipBlanks();
        if (pos >= text.length())
            throw new EvaluationException("Unexpected end of expression");
        char c = text.charAt(pos);
        if (c == '(') {
            pos++;
            Object inner = conditional();
            expect(")");
            return inner;
        }
        if (c == '"')
            return vm.mirrorOf(stringLiteral());
        if (c == '\'')
            return vm.mirrorOf(charLiteral());
        // A leading dot counts as a number only before a digit, as in ".5"; any other dot belongs
        // to postfix.
        if (Character.isDigit(c) || (c == '.' && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1))))
            return numberLiteral();
        if (!Character.isJavaIdentifierStart(c))
            throw new EvaluationException("Unexpected character '" + c + "' at " + (pos + 1));
        String name = identifier();
        if (name.equals("true") || name.equals("false"))
            return mirror(name.equals("true"));
        if (name.equals("null"))
            return null;
        // JDI's thisObject is null in a static method, so "this" there yields a null reference
        // rather than an error.
        if (name.equals("this"))
            return frame().thisObject();
        skipBlanks();
        // A bare call such as "size()" runs on this, or as a static call on the frame's declaring
        // class when there is no this.
        if (pos < text.length() && text.charAt(pos) == '(') {
            pos++;
            ObjectReference self = frame().thisObject();
            return invoke(self != null ? (Object) self : new TypeName(frame().location().declaringType()), name, arguments());
        }
        // Variables are tried before types, so a local named like a class hides that class.
        Object value = variable(name);
        if (value != NOT_FOUND)
            return value;
        // a type name, possibly qualified: the longest prefix naming a loaded class
        String qualified = name;
        int mark = pos;
        // Tries the name, then the name with each following ".part" added, and stops at the first
        // that names a loaded class; for "java.util.List" that means "java", then "java.util",
        // then "java.util.List".
        for (;;) {
            ReferenceType type = findType(qualified);
            if (type != null)
                return new TypeName(type);
            if (!accept("."))
                break;
            skipBlanks();
            if (pos >= text.length() || !Character.isJavaIdentifierStart(text.charAt(pos)))
                break;
            qualified = qualified + "." + identifier();
        }
        pos = mark;
        throw new EvaluationException("Cannot find symbol: " + name);
    }

    // ---------------------------------------------------------------- names and members

    public static final Object NOT_FOUND = new Object();

    /** A local variable, a field of this object or a static field of the frame's class. */
    public Object variable(String name) throws EvaluationException, IncompatibleThreadStateException {
        StackFrame frame = frame();
        // The lookup order is local variable, then a field of this object's class, then a static
        // field of the frame's declaring class, so a local hides a field of the same name.
        try {
            LocalVariable local = frame.visibleVariableByName(name);
            if (local != null)
                return frame.getValue(local);
        } catch (AbsentInformationException e) {
            // no local variable table: only fields can be found
        }
        ObjectReference self = frame.thisObject();
        if (self != null) {
            Field field = self.referenceType().fieldByName(name);
            if (field != null)
                return field.isStatic() ? self.referenceType().getValue(field) : self.getValue(field);
        }
        // In a static method thisObject is null, so only this step can find a field.
        ReferenceType declaring = frame.location().declaringType();
        Field field = declaring.fieldByName(name);
        if (field != null && field.isStatic())
            return declaring.getValue(field);
        // NOT_FOUND rather than null marks a miss, because null is itself a valid result meaning a
        // null reference.
        return NOT_FOUND;
    }

    /** A field (or an array's length) of an object, or a static field of a type. */
    public Object member(Object target, String name) throws EvaluationException {
        if (skipping)
            return null;
        if (target instanceof TypeName) {
            ReferenceType type = ((TypeName) target).type;
            Field field = type.fieldByName(name);
            // A type on the left allows only static fields, so "Math.PI" works but an instance
            // field reached through a type throws.
            if (field == null || !field.isStatic())
                throw new EvaluationException("No static field " + name + " in " + type.name());
            return type.getValue(field);
        }
        Value value = toValue(target);
        // length is recognised only on arrays; on an object, a field named length is looked up the
        // normal way.
        if (value instanceof ArrayReference && name.equals("length"))
            return vm.mirrorOf(((ArrayReference) value).length());
        if (!(value instanceof ObjectReference))
            throw new EvaluationException(value == null ? "Null reference" : "Not an object: " + value);
        ObjectReference object = (ObjectReference) value;
        Field field = object.referenceType().fieldByName(name);
        if (field == null)
            throw new EvaluationException("No field " + name + " in " + object.referenceType().name());
        // A static field reached through an instance, as Java allows, is read from the class.
        return field.isStatic() ? object.referenceType().getValue(field) : object.getValue(field);
    }

    /** Calls a method by name and argument count; only when method calls are allowed. */
    public Object invoke(Object target, String name, Vector args) throws EvaluationException, IncompatibleThreadStateException {
        if (skipping)
            return null;
        // This check runs after the skip test, so a call in an untaken branch is accepted even
        // when calls are switched off.
        if (!invokeMethods)
            throw new EvaluationException("Method calls are not evaluated here: " + name + "()");
        // The call runs in the frame's thread; INVOKE_SINGLE_THREADED resumes only that thread
        // during the call and leaves the other threads of the VM suspended.
        ThreadReference thread = frame().thread();
        try {
            if (target instanceof TypeName) {
                ReferenceType type = ((TypeName) target).type;
                if (!(type instanceof ClassType))
                    throw new EvaluationException("Cannot call " + name + " on " + type.name());
                // Only the name and the argument count are compared, so among overloads with the
                // same count the first in methodsByName order is called; an argument type mismatch
                // surfaces as an exception wrapped below.
                Method method = findMethod(type, name, args.size(), true);
                return ((ClassType) type).invokeMethod(thread, method, args, ClassType.INVOKE_SINGLE_THREADED);
            }
            Value value = toValue(target);
            if (!(value instanceof ObjectReference))
                throw new EvaluationException(value == null ? "Null reference" : "Not an object: " + value);
            ObjectReference object = (ObjectReference) value;
            Method method = findMethod(object.referenceType(), name, args.size(), false);
            return object.invokeMethod(thread, method, args, ObjectReference.INVOKE_SINGLE_THREADED);
        } catch (EvaluationException e) {
            throw e;
        } catch (IncompatibleThreadStateException e) {
            throw e;
        } catch (Exception e) {
            throw new EvaluationException(name + "(): " + e);
        }
    }

    public Method findMethod(ReferenceType type, String name, int argCount, boolean statics) throws EvaluationException {
        List methods = type.methodsByName(name);
        for (int i = 0; i < methods.size(); i++) {
            Method method = (Method) methods.get(i);
            // For a type target only static methods match; for an object, static and instance
            // methods both match.
            if ((!statics || method.isStatic()) && method.argumentTypeNames().size() == argCount)
                return method;
        }
        throw new EvaluationException("No method " + name + " with " + argCount + " arguments in " + type.name());
    }

    public Vector arguments() throws EvaluationException, IncompatibleThreadStateException {
        Vector args = new Vector();
        // A parenthesis that closes at once gives an empty list, as for "f()".
        if (accept(")"))
            return args;
        do {
            // Each argument is a full conditional expression, evaluated left to right before the
            // call.
            args.addElement(toValue(conditional()));
        } while (accept(","));
        expect(")");
        return args;
    }

    public ReferenceType findType(String name) {
        List types = vm.classesByName(name);
        // Unqualified names also try java.lang, so "Integer" finds java.lang.Integer;
        // classesByName lists only loaded classes, and the first match is used when several class
        // loaders loaded the name.
        if (types.isEmpty() && name.indexOf('.') == -1)
            types = vm.classesByName("java.lang." + name);
        return types.isEmpty() ? null : (ReferenceType) types.get(0);
    }

    public boolean isInstance(Value value, String typeName) {
        // null and primitive values are never instances.
        if (!(value instanceof ObjectReference))
            return false;
        return isSubtype(((ObjectReference) value).referenceType(), typeName);
    }

    public boolean isSubtype(ReferenceType type, String typeName) {
        if (type == null)
            return false;
        String name = type.name();
        // A simple name matches any package: "List" is true for java.util.List and for any other
        // type whose name ends in ".List".
        if (name.equals(typeName) || (typeName.indexOf('.') == -1 && name.endsWith("." + typeName)))
            return true;
        if (type instanceof ClassType) {
            ClassType cls = (ClassType) type;
            // Walks the superclasses and interfaces recursively; superclass returns null above
            // Object, and the null check at the top ends the walk there.
            if (isSubtype(cls.superclass(), typeName))
                return true;
            List interfaces = cls.interfaces();
            for (int i = 0; i < interfaces.size(); i++)
                if (isSubtype((ReferenceType) interfaces.get(i), typeName))
                    return true;
        } else if (type instanceof InterfaceType) {
            // An interface can only extend superinterfaces, so they are the only types walked
            // here.
            List interfaces = ((InterfaceType) type).superinterfaces();
            for (int i = 0; i < interfaces.size(); i++)
                if (isSubtype((ReferenceType) interfaces.get(i), typeName))
                    return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- operators

    public Value operate(String op, Value a, Value b) throws EvaluationException {
        // Concatenation applies when either side is a String and uses display for the other side,
        // so "n=" + 3 gives "n=3".
        if (op.equals("+") && (a instanceof StringReference || b instanceof StringReference))
            return vm.mirrorOf(display(a) + display(b));
        if (op.equals("==") || op.equals("!=")) {
            // Primitives compare by value with promotion, so 1 == 1.0 and 'a' == 97 are true; a
            // boolean compared with a number throws, through truth or longOf.
            boolean equal;
            // References compare with the mirror's equals, which JDI defines as the same object in
            // the same VM, so two equal strings held in different objects are not ==.
            if (a instanceof PrimitiveValue && b instanceof PrimitiveValue)
                equal = isFloating(a) || isFloating(b) ? doubleOf(a) == doubleOf(b)
                        : (a instanceof BooleanValue ? ((BooleanValue) a).value() == truth(b) : longOf(a) == longOf(b));
            else
                equal = a == null ? b == null : a.equals(b);
            return mirror(op.equals("==") ? equal : !equal);
        }
        // Two booleans take the logical operators; && and || arrive here only when the left side
        // did not decide, so both sides are already evaluated.
        if (a instanceof BooleanValue && b instanceof BooleanValue) {
            boolean x = truth(a), y = truth(b);
            if (op.equals("&")) return mirror(x & y);
            if (op.equals("|")) return mirror(x | y);
            if (op.equals("^")) return mirror(x ^ y);
            if (op.equals("&&")) return mirror(x && y);
            if (op.equals("||")) return mirror(x || y);
        }
        // From here on both sides must be numeric primitives; chars count as numbers and booleans
        // do not.
        if (!(a instanceof PrimitiveValue) || !(b instanceof PrimitiveValue) || a instanceof BooleanValue || b instanceof BooleanValue)
            throw new EvaluationException("Bad operands for " + op);
        if (op.equals("<<") || op.equals(">>") || op.equals(">>>")) {
            // The result type follows the left operand only, as in Java, and Java's masking of the
            // count applies, so 1 << 33 on an int gives 2.
            int shift = (int) longOf(b);
            if (isLong(a)) {
                long x = longOf(a);
                return vm.mirrorOf(op.equals("<<") ? x << shift : op.equals(">>") ? x >> shift : x >>> shift);
            }
            int x = (int) longOf(a);
            return vm.mirrorOf(op.equals("<<") ? x << shift : op.equals(">>") ? x >> shift : x >>> shift);
        }
        if (op.equals("<") || op.equals(">") || op.equals("<=") || op.equals(">=")) {
            // Comparisons promote both sides to double, so 'a' < 98 is true.
            double x = doubleOf(a), y = doubleOf(b);
            return mirror(op.equals("<") ? x < y : op.equals(">") ? x > y : op.equals("<=") ? x <= y : x >= y);
        }
        // r is NaN for an operator that is not arithmetic, such as "&" on floats, which then
        // throws; a NaN from 0.0 / 0.0 is kept.
        if (isFloating(a) || isFloating(b)) {
            double x = doubleOf(a), y = doubleOf(b);
            double r = op.equals("+") ? x + y : op.equals("-") ? x - y : op.equals("*") ? x * y
                    : op.equals("/") ? x / y : op.equals("%") ? x % y : Double.NaN;
            if (Double.isNaN(r) && !(op.equals("/") || op.equals("%") || op.equals("+") || op.equals("-") || op.equals("*")))
                throw new EvaluationException("Bad operands for " + op);
            // double wins over float, so 1.5f + 2 gives a float and 1.5f + 2.0 gives a double.
            if (a instanceof DoubleValue || b instanceof DoubleValue)
                return vm.mirrorOf(r);
            return vm.mirrorOf((float) r);
        }
        long x = longOf(a), y = longOf(b);
        // Only integer division by zero throws; the floating branch above gives infinity or NaN as
        // Java does.
        if ((op.equals("/") || op.equals("%")) && y == 0)
            throw new EvaluationException("Division by zero");
        long r;
        if (op.equals("+")) r = x + y;
        else if (op.equals("-")) r = x - y;
        else if (op.equals("*")) r = x * y;
        else if (op.equals("/")) r = x / y;
        else if (op.equals("%")) r = x % y;
        else if (op.equals("&")) r = x & y;
        else if (op.equals("|")) r = x | y;
        else if (op.equals("^")) r = x ^ y;
        else throw new EvaluationException("Bad operands for " + op);
        // Integer arithmetic runs in long and is narrowed to int unless a side is long, which
        // reproduces int overflow: 2147483647 + 1 gives -2147483648, and 'a' + 1 gives the int 98.
        if (isLong(a) || isLong(b))
            return vm.mirrorOf(r);
        return vm.mirrorOf((int) r);
    }

    public boolean truth(Object value) throws EvaluationException {
        // Only boolean mirrors count; null, a number or a type name all throw.
        Value v = toValue(value);
        if (!(v instanceof BooleanValue))
            throw new EvaluationException("Not a boolean: " + v);
        return ((BooleanValue) v).value();
    }

    public static boolean isFloating(Value v) {
        return v instanceof DoubleValue || v instanceof FloatValue;
    }

    public static boolean isLong(Value v) {
        return v instanceof LongValue;
    }

    public static long longOf(Value v) throws EvaluationException {
        // A char is read through its value, so 'a' gives 97; a floating value is truncated by
        // longValue, so 2.7 gives 2.
        if (v instanceof CharValue)
            return ((CharValue) v).value();
        if (v instanceof PrimitiveValue && !(v instanceof BooleanValue))
            return ((PrimitiveValue) v).longValue();
        throw new EvaluationException("Not a number: " + v);
    }

    public static double doubleOf(Value v) throws EvaluationException {
        if (v instanceof CharValue)
            return ((CharValue) v).value();
        if (v instanceof PrimitiveValue && !(v instanceof BooleanValue))
            return ((PrimitiveValue) v).doubleValue();
        throw new EvaluationException("Not a number: " + v);
    }

    /** The text a value adds to a string. */
    public static String display(Value v) {
        // A null reference shows as "null", as in Java concatenation.
        if (v == null)
            return "null";
        if (v instanceof StringReference)
            return ((StringReference) v).value();
        if (v instanceof CharValue)
            return String.valueOf(((CharValue) v).value());
        if (v instanceof ByteValue || v instanceof PrimitiveValue)
            return v.toString();
        // Other objects show as their type name, '@' and the mirror's unique ID, without calling
        // toString in the debugged VM.
        return ((ObjectReference) v).referenceType().name() + "@" + ((ObjectReference) v).uniqueID();
    }

    public Value mirror(boolean b) {
        return vm.mirrorOf(b);
    }

    public Value toValue(Object result) throws EvaluationException {
        // Every operator and call passes its operands through here, so this is where a type name
        // used as a value is rejected.
        if (result instanceof TypeName)
            throw new EvaluationException(((TypeName) result).type.name() + " is a type, not a value");
        return (Value) result;
    }

    public StackFrame frame() throws IncompatibleThreadStateException {
        // Each call asks the FrameSource again; nothing is cached here.
        return frames.getFrame();
    }

    // ---------------------------------------------------------------- tokens

    public void skipBlanks() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
            pos++;
    }

    /** Takes the symbol when it comes next (a longer operator starting with it does not count). */
    public boolean accept(String symbol) {
        skipBlanks();
        if (!text.startsWith(symbol, pos))
            return false;
        int end = pos + symbol.length();
        if (end < text.length()) {
            char next = text.charAt(end);
            // These rules keep a symbol from matching the start of a longer operator: "&" in "&&",
            // "|" in "||", "<" in "<=", and "!" in "!=".
            if ((symbol.equals("&") && next == '&') || (symbol.equals("|") && next == '|')
                    || ("<>=!".indexOf(symbol.charAt(symbol.length() - 1)) >= 0 && next == '='))
                return false;
            // A word such as "instanceof" does not match the start of a longer name like
            // "instanceofX".
            if (Character.isJavaIdentifierPart(symbol.charAt(symbol.length() - 1)) && Character.isJavaIdentifierPart(next))
                return false;
            // "<" before "<" and ">" before ">" are refused, so a shift is never read as a
            // comparison; ">>" can still match the start of ">>>", hence the order in LEVELS.
            if ((symbol.equals("<") && next == '<') || (symbol.equals(">") && next == '>'))
                return false;
        }
        pos = end;
        return true;
    }

    public void expect(String symbol) throws EvaluationException {
        if (!accept(symbol))
            throw new EvaluationException("'" + symbol + "' expected at " + (pos + 1));
    }

    public String nextOperator(String[] ops) {
        // The first accepted entry wins, so the order within a LEVELS row decides between
        // operators that share a prefix.
        for (int i = 0; i < ops.length; i++)
            if (accept(ops[i]))
                return ops[i];
        return null;
    }

    public String identifier() throws EvaluationException {
        skipBlanks();
        int start = pos;
        // Throws rather than returning an empty name, so a dot must be followed by a name.
        if (pos >= text.length() || !Character.isJavaIdentifierStart(text.charAt(pos)))
            throw new EvaluationException("Name expected at " + (pos + 1));
        while (pos < text.length() && Character.isJavaIdentifierPart(text.charAt(pos)))
            pos++;
        return text.substring(start, pos);
    }

    public String qualifiedName() throws EvaluationException {
        String name = identifier();
        while (accept("."))
            name = name + "." + identifier();
        return name;
    }

    public Value numberLiteral() throws EvaluationException {
        int start = pos;
        boolean hex = text.startsWith("0x", pos) || text.startsWith("0X", pos);
        if (hex)
            pos += 2;
        // Scans letters, digits and dots, and takes a sign only right after e or E in a decimal
        // literal, so "1e-5" is one literal while "1-5" stops before the minus; suffixes such as
        // L, f and d are taken along and checked below.
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '.'
                || ((text.charAt(pos) == '+' || text.charAt(pos) == '-') && !hex
                    && (text.charAt(pos - 1) == 'e' || text.charAt(pos - 1) == 'E'))))
            pos++;
        String literal = text.substring(start, pos);
        char last = Character.toLowerCase(literal.charAt(literal.length() - 1));
        try {
            if (hex) {
                if (last == 'l')
                    return vm.mirrorOf(Long.parseLong(literal.substring(2, literal.length() - 1), 16));
                // A hex int literal is read as a long and narrowed, so "0xFFFFFFFF" gives -1 as in
                // Java.
                return vm.mirrorOf((int) Long.parseLong(literal.substring(2), 16));
            }
            if (last == 'l')
                return vm.mirrorOf(Long.parseLong(literal.substring(0, literal.length() - 1)));
            // Outside hex a final f or d is a type suffix; in a hex literal it is a digit, which
            // is why hex is handled first.
            if (last == 'f')
                return vm.mirrorOf(Float.parseFloat(literal));
            if (last == 'd' || literal.indexOf('.') >= 0 || literal.indexOf('e') >= 0 || literal.indexOf('E') >= 0)
                return vm.mirrorOf(Double.parseDouble(literal));
            // Everything else is an int; a value past int range, such as 2147483648 without L,
            // fails with "Invalid number".
            return vm.mirrorOf(Integer.parseInt(literal));
        } catch (NumberFormatException e) {
            throw new EvaluationException("Invalid number: " + literal);
        }
    }

    public String stringLiteral() throws EvaluationException {
        StringBuffer buffer = new StringBuffer();
        // Starts past the opening quote; the loop stops at the first unescaped quote, because
        // escapedChar consumes an escaped one along with its backslash.
        pos++;
        while (pos < text.length() && text.charAt(pos) != '"')
            buffer.append(escapedChar());
        // When the text ends before a closing quote, expect throws.
        expect("\"");
        return buffer.toString();
    }

    public char charLiteral() throws EvaluationException {
        pos++;
        if (pos >= text.length())
            throw new EvaluationException("Unclosed character literal");
        char c = escapedChar();
        if (pos >= text.length() || text.charAt(pos) != '\'')
            throw new EvaluationException("Unclosed character literal");
        pos++;
        return c;
    }

    public char escapedChar() throws EvaluationException {
        // Callers check that pos is inside text before calling.
        char c = text.charAt(pos++);
        if (c != '\\')
            return c;
        if (pos >= text.length())
            throw new EvaluationException("Bad escape");
        c = text.charAt(pos++);
        switch (c) {
            case 'n': return '\n';
            case 't': return '\t';
            case 'r': return '\r';
            case 'b': return '\b';
            case 'f': return '\f';
            case 'u':
                if (pos + 4 > text.length())
                    throw new EvaluationException("Bad unicode escape");
                pos += 4;
                try {
                    return (char) Integer.parseInt(text.substring(pos - 4, pos), 16);
                } catch (NumberFormatException e) {
                    throw new EvaluationException("Bad unicode escape");
                }
            default:
                if (c >= '0' && c <= '7') {
                    int value = c - '0';
                    // An octal escape takes another digit only while the value is below 32, so it
                    // has at most three digits, or two when the first is 4 to 7: "\101" gives 65,
                    // and "\477" reads "\47" as 39 and leaves the "7".
                    while (pos < text.length() && text.charAt(pos) >= '0' && text.charAt(pos) <= '7' && value < 32)
                        value = value * 8 + (text.charAt(pos++) - '0');
                    return (char) value;
                }
                // Any other escaped character stands for itself, which covers \\, \" and \'.
                return c;
        }
    }
}
