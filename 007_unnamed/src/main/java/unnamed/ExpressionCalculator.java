/*
 * Evaluates a preprocessor condition by recursive descent over a list of token texts, using long
 * arithmetic. The constructor keeps the trimmed, non-empty text of each node. evaluate then walks
 * the tokens from conditional, through binary with one call per precedence level in LEVELS, down
 * to unary and literal. All of them share pos as the cursor, and peek and take are the only ways
 * they look at or consume a token. evaluate requires the whole list to be consumed and narrows the
 * long result to an int.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Computes the integer value of a preprocessor condition (#if, #elif) after its macros were
 * expanded and every "defined X" was replaced by 1 or 0: the C operators on integer literals,
 * character literals and parentheses; a name left over counts as 0. A malformed expression
 * throws.
 */
public class ExpressionCalculator {
    /**
     * Each entry is a whole token text, so every operator must arrive as one token: "<=" matches,
     * but "<" followed by "=" does not.
     */
    public Vector tokens = new Vector();
    public int pos;
    /**
     * Counts nested right operands of && and || whose value cannot change the result; while it is
     * above zero, division or remainder by zero gives 0 instead of throwing.
     */
    private int skipping;

    public ExpressionCalculator(ParseNodeList expr) {
        for (Enumeration e = expr.nodes(); e.hasMoreElements();) {
            // Nodes whose text trims to nothing are dropped, so whitespace between tokens never
            // reaches the parser.
            String text = ((ParseNode) e.nextElement()).getText().trim();
            if (text.length() > 0)
                tokens.addElement(text);
        }
    }

    /** The value of the condition's tokens. */
    public static int evaluate(ParseNodeList expr) {
        ExpressionCalculator calc = new ExpressionCalculator(expr);
        long value = calc.conditional();
        // Leftover tokens mean the expression stopped early, as in "1 2", where conditional
        // returns after "1".
        if (calc.pos != calc.tokens.size())
            throw new IllegalArgumentException("unexpected '" + calc.peek() + "' in condition");
        // A value beyond int range still counts as true.
        return value == 0 ? 0 : (value == (int) value ? (int) value : 1);
    }

    public String peek() {
        // The empty string past the end matches no operator, so take returns false there and every
        // operator loop stops.
        return pos < tokens.size() ? (String) tokens.elementAt(pos) : "";
    }

    public boolean take(String op) {
        if (peek().equals(op)) {
            pos++;
            return true;
        }
        return false;
    }

    /**
     * Handles a ? b : c right-associatively by recursing for both branches, so "1 ? 2 : 0 ? 3 : 4"
     * gives 2; both branches are computed and only the choice depends on cond.
     */
    public long conditional() {
        long cond = binary(0);
        if (!take("?"))
            return cond;
        long whenTrue = conditional();
        if (!take(":"))
            throw new IllegalArgumentException("':' expected in condition");
        long whenFalse = conditional();
        return cond != 0 ? whenTrue : whenFalse;
    }

    /** Binary operators by precedence level, lowest first. */
    public static final String[][] LEVELS = {
        {"||"}, {"&&"}, {"|"}, {"^"}, {"&"}, {"==", "!="}, {"<", ">", "<=", ">="},
        {"<<", ">>"}, {"+", "-"}, {"*", "/", "%"}
    };

    /**
     * Parses one precedence level: operands come from the next higher level, and the loop folds
     * operators left to right, so "8 - 2 - 1" gives (8 - 2) - 1 = 5.
     */
    public long binary(int level) {
        if (level == LEVELS.length)
            return unary();
        long left = binary(level + 1);
        while (true) {
            String op = null;
            for (int i = 0; i < LEVELS[level].length; i++)
                if (peek().equals(LEVELS[level][i]))
                    op = LEVELS[level][i];
            if (op == null)
                return left;
            pos++;
            // For "0 && x" or "1 || x" the right side cannot change the result; it is still parsed
            // and computed, and only its division by zero is suppressed, so "0 && 1/0" gives 0
            // rather than throwing.
            boolean shorted = op.equals("&&") ? left == 0 : op.equals("||") && left != 0;
            if (shorted)
                skipping++;
            long right = binary(level + 1);
            if (shorted)
                skipping--;
            left = skipping > 0 && right == 0 && (op.equals("/") || op.equals("%")) ? 0 : apply(op, left, right);
        }
    }

    /**
     * Logical and comparison operators yield 1 or 0; the zero check comes last because only "/"
     * and "%" are left once the other operators have been tested.
     */
    public static long apply(String op, long a, long b) {
        if (op.equals("||")) return (a != 0 || b != 0) ? 1 : 0;
        if (op.equals("&&")) return (a != 0 && b != 0) ? 1 : 0;
        if (op.equals("|")) return a | b;
        if (op.equals("^")) return a ^ b;
        if (op.equals("&")) return a & b;
        if (op.equals("==")) return a == b ? 1 : 0;
        if (op.equals("!=")) return a != b ? 1 : 0;
        if (op.equals("<")) return a < b ? 1 : 0;
        if (op.equals(">")) return a > b ? 1 : 0;
        if (op.equals("<=")) return a <= b ? 1 : 0;
        if (op.equals(">=")) return a >= b ? 1 : 0;
        if (op.equals("<<")) return a << b;
        if (op.equals(">>")) return a >> b;
        if (op.equals("+")) return a + b;
        if (op.equals("-")) return a - b;
        if (op.equals("*")) return a * b;
        if (b == 0)
            throw new ArithmeticException("division by zero in condition");
        return op.equals("/") ? a / b : a % b;
    }

    public long unary() {
        if (take("!")) return unary() == 0 ? 1 : 0;
        if (take("~")) return ~unary();
        if (take("-")) return -unary();
        if (take("+")) return unary();
        if (take("(")) {
            long value = conditional();
            if (!take(")"))
                throw new IllegalArgumentException("')' expected in condition");
            return value;
        }
        // After prefix operators and parentheses an operand must follow; an empty condition, or a
        // trailing operator as in "1 +", ends up here.
        if (pos >= tokens.size())
            throw new IllegalArgumentException("condition ends too early");
        return literal((String) tokens.elementAt(pos++));
    }

    /** An integer or character literal; any other word (an undefined name) is 0. */
    public static long literal(String text) {
        // text is never empty here, because the constructor drops empty tokens and unary checks
        // for the end first.
        char first = text.charAt(0);
        if (first == '\'')
            return charValue(text);
        if (!Character.isDigit(first))
            return 0;
        String digits = text.toLowerCase();
        // Integer suffixes are stripped in any order and case: "10UL" becomes "10".
        while (digits.endsWith("l") || digits.endsWith("u"))
            digits = digits.substring(0, digits.length() - 1);
        // Hex and octal follow C: "0x1f" is 31 and "017" is 15, while a lone "0" stays decimal.
        if (digits.startsWith("0x"))
            return Long.parseLong(digits.substring(2), 16);
        if (digits.length() > 1 && digits.startsWith("0"))
            return Long.parseLong(digits.substring(1), 8);
        return Long.parseLong(digits);
    }

    /** The value of a character literal such as 'a' or '\n'. */
    public static long charValue(String text) {
        // Strips the quotes: for 'a' the body is "a", and for '\101' it is "\101".
        String body = text.substring(1, text.length() - 1);
        if (body.length() == 0)
            return 0;
        if (body.charAt(0) != '\\')
            return body.charAt(0);
        char c = body.length() > 1 ? body.charAt(1) : '\\';
        switch (c) {
            case 'n': return '\n';
            case 't': return '\t';
            case 'r': return '\r';
            case '1': case '2': case '3': case '4': case '5': case '6': case '7':
            // Octal escapes parse the digits after the backslash, so "\101" gives 65.
            case '0': return Long.parseLong(body.substring(1), 8);
            // '\x41' gives 65; any other escaped character, such as a backslash or a quote, stands
            // for itself.
            case 'x': return Long.parseLong(body.substring(2), 16);
            default: return c;
        }
    }
}
