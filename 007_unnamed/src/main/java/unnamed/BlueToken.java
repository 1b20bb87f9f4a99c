/*
 * Base for pattern tokens that test parse nodes, pull text out of them and rewrite names.
 * Subclasses supply matches, extract and replaceText, while kind records which of the three kinds
 * the pattern captures. Nodes are built with type 19, report no text length and copy no
 * characters.
 */
package unnamed;

public abstract class BlueToken extends ParseNode {

            public static final byte kindAny = 0;
            public static final byte kindDst = 1;
            public static final byte kindName = 2;
            public byte kind;

            public BlueToken() {
                super(19);
            }

            public Object clone() {
                return null;
            }

            public int getTextLength() {
                return 0;
            }

            public byte getPatternKind() {
                return kind;
            }

            public abstract String extract(ParseNode askTokenNode);

            public abstract boolean matches(ParseNode askTokenNode);

            public void setKind(byte b) {
                kind = b;
            }

            public abstract void replaceText(AskName askName, String name);

            /**
             * Does nothing here; IdTokenMatcher overrides it to set the class name.
             */
            public void applyClassName(AskType type, String className) {
            }

            public void copyChars(char ac[], int i) {
            }
}
