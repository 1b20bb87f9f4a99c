package unnamed;

/**
 * A plain-text operand of '#' or '##' in a #define body (CppPreprocessor.asParameterOrText): a
 * node of the macro argument kind that stands for its own text instead of a parameter.
 */
public class TextOperand extends MacroParamRef {
    public String text;

    public TextOperand(int kind, String text) {
        super(kind, -1);
        this.text = text;
    }

    public Object clone() {
        TextOperand copy = (TextOperand) copyBaseInto(new TextOperand(getType(), text));
        copy.role = role;
        return copy;
    }

    public String getText() {
        return text;
    }

    public int length() {
        return text.length();
    }

    public void writeTo(char[] symbols, int index) {
        text.getChars(0, text.length(), symbols, index);
    }

    public String toString() {
        return text;
    }
}
