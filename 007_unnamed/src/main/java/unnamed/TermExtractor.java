/*
 * Finds the Java expression around a position in an editor's character buffer and parses it into a
 * list of Named terms. A parallel style array marks characters to ignore: any character whose
 * style has a bit from the three masks is skipped, so bracket and operator checks see only
 * unstyled text. findTermStart walks backward and findTermEnd walks forward to bound the term. The
 * text between them is copied into the text field, and a new JavaExpressionParser turns it into
 * the terms field. parseArgumentList and splitQualifiedName handle an open call and a dotted name,
 * and renderTerms writes a term list back out as a string.
 */
package unnamed;

public class TermExtractor {

    /**
     * Position the current scan starts from, after parseTerms clamps it or as given to
     * parseArgumentList.
     */
    public int exprStart;
    /**
     * Copy of the expression text last handed to the parser.
     */
    public char[] text;
    public Named[] terms = null;
    // Style bits; characters carrying any of them are skipped while scanning.
    public int maskOne;
    public int maskTwo;
    public int maskThree;
    /**
     * When true, findTermStart takes a preceding new keyword into the term. splitQualifiedName
     * clears it, and parseTerms and parseArgumentList set it again.
     */
    public boolean newAllowed = true;
    /**
     * Accumulator that renderTerms resets and appendText extends.
     */
    public String rendered = "";

    public TermExtractor(int parma, int parmb, int parmc) {
        maskOne = parma;
        maskTwo = parmb;
        maskThree = parmc;
    }

    // Scans forward from begin to where the term ends, honouring bracket nesting.
    private int findTermEnd(char[] charBuff, short[] styles, int begin, int end) {
        int braceDepth = 0;
        int parenDepth = 0;
        int bracketDepth = 0;
        // Stays at end when nothing stops the scan, so the term then runs to the limit.
        int termEnd = end;
        boolean terminated = false;
        int i = begin;
        while (i < end && !terminated) {
            if ((styles[i] & (maskOne | maskTwo | maskThree)) == 0) {
                switch (charBuff[i]) {
                    case '(': {
                        ++parenDepth;
                        break;
                    }
                    case ')': {
                        // A closer with no opener in this scan ends the term; the same holds for
                        // ']' and '}' below.
                        if (parenDepth > 0) {
                            --parenDepth;
                            break;
                        }
                        terminated = true;
                        break;
                    }
                    case '[': {
                        ++bracketDepth;
                        break;
                    }
                    case ']': {
                        if (bracketDepth > 0) {
                            --bracketDepth;
                            break;
                        }
                        terminated = true;
                        break;
                    }
                    case '{': {
                        ++braceDepth;
                        break;
                    }
                    case '}': {
                        if (braceDepth > 0) {
                            --braceDepth;
                            break;
                        }
                        terminated = true;
                        break;
                    }
                    default: {
                        // Operators and separators, dot included, end the term only at nesting
                        // depth zero. Example: in a.bc(y).d with begin at b (index 2), the '(' and
                        // ')' balance and the scan stops on the dot at index 7.
                        if (parenDepth != 0 || bracketDepth != 0 || braceDepth != 0 || ".;,=><!~?:&|+*-/^%".indexOf(charBuff[i]) <= -1) break;
                        terminated = true;
                    }
                }
            }
            if (terminated) {
                termEnd = i;
            }
            ++i;
        }
        return termEnd;
    }

    // Scans backward from b to the first character of the term.
    private int findTermStart(char[] ca, short[] sa, int b, int e) {
        // Index of the term's first character, set when a separator is hit or when the scan
        // reaches index 0.
        int r = 0;
        int parenCnt = 0;
        int braceCnt = 0;
        int bracketCnt = 0;
        int idStartPos = 0;
        // tokState is 0 before any identifier character is seen, 1 inside an identifier, and 2
        // after an identifier once a character that is neither an identifier part nor a dot, such
        // as a blank, is passed.
        int tokState = 0;
        boolean isDot = false;
        boolean isSeparator = false;
        // The scan stops at the start of the buffer when it is made up entirely of these
        // characters.
        while (b >= 0 && ".{[(;,=><!~?:&|+/-*^%".indexOf(ca[idStartPos = b]) > -1) {
            // Moves back past trailing operators and opening brackets so the backward scan starts
            // on the term's last real character, for example from the '(' in a.f( to the f. isDot
            // remembers whether the character just skipped was a dot.
            isDot = ca[b] == '.';
            --b;
        }
        if (ca[idStartPos] == '.') {
            isDot = true;
        }
        for (int i = idStartPos; i >= 0 && !isSeparator; --i) {
            if ((sa[i] & (maskOne | maskTwo | maskThree)) == 0) {
                switch (ca[i]) {
                    case '(': {
                        // An unmatched '(' means the position lies inside a call's arguments, so
                        // the term starts just after it.
                        if (parenCnt > 0) {
                            --parenCnt;
                            break;
                        }
                        isSeparator = true;
                        break;
                    }
                    // A ')' is counted so that the matching '(' of a call inside the term is
                    // passed over, as in a(x).b. After an identifier has already been seen, the
                    // ')' ends the term instead.
                    case ')': {
                        if (tokState > 0) {
                            isSeparator = true;
                            break;
                        }
                        ++parenCnt;
                        break;
                    }
                    // A dot resets tokState, so blanks around it, as in a . b, do not split the
                    // term.
                    case '.': {
                        isDot = true;
                        tokState = 0;
                        break;
                    }
                    case '[': {
                        if (bracketCnt > 0) {
                            --bracketCnt;
                            break;
                        }
                        isSeparator = true;
                        break;
                    }
                    case ']': {
                        if (tokState > 0) {
                            isSeparator = true;
                            break;
                        }
                        ++bracketCnt;
                        break;
                    }
                    case '{': {
                        if (braceCnt > 0) {
                            --braceCnt;
                            break;
                        }
                        isSeparator = true;
                        break;
                    }
                    case '}': {
                        if (tokState > 0) {
                            isSeparator = true;
                            break;
                        }
                        // A '}' counts as nested only when something is already open or a dot
                        // follows it with only blanks in between, as in a block followed by .m().
                        // Otherwise it ends the term.
                        if (parenCnt > 0 || bracketCnt > 0 || braceCnt > 0 || isDot) {
                            ++braceCnt;
                            break;
                        }
                        isSeparator = true;
                        break;
                    }
                    default: {
                        if (parenCnt == 0 && bracketCnt == 0 && braceCnt == 0) {
                            if (";,=><!~?:&|+/-*^%".indexOf(ca[i]) > -1) {
                                isSeparator = true;
                            }
                            if (Character.isJavaIdentifierPart(ca[i])) {
                                // Two identifiers separated by a non-identifier character end the
                                // term at the second one, except that a new keyword right before
                                // is taken in when newAllowed is set. Example: in x = new Foo(),
                                // scanning back from Foo reaches w with tokState 2, i drops by 3,
                                // and r becomes the index of n.
                                if (tokState == 2) {
                                    isSeparator = true;
                                    if (i > 1 && this.newAllowed && ca[i - 2] == 'n' && ca[i - 1] == 'e' && ca[i] == 'w') {
                                        isSeparator = true;
                                        i -= 3;
                                    }
                                    break;
                                }
                                tokState = 1;
                                break;
                            }
                            if (tokState != 1) break;
                            tokState = 2;
                        }
                    }
                }
                // Any non-blank character other than a dot clears isDot, so it stays set only
                // while the characters passed since the dot are blanks.
                if (!(ca[i] <= ' ' || ca[i] == '.')) {
                    isDot = false;
                }
            }
            // Reaching index 0 without a separator makes the term start at the beginning of the
            // buffer.
            if (isSeparator) {
                r = i + 1;
                continue;
            }
            if (i != 0) continue;
            r = 0;
        }
        return r;
    }

    /**
     * Accepts ASCII only, unlike the Character.isJavaIdentifierPart test in findTermStart.
     */
    public static boolean isIdentPart(char ch) {
        return ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' || ch >= '0' && ch <= '9' || ch == '_' || ch == '$';
    }

    public static boolean isIdentStart(char ch) {
        return ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' || ch == '_' || ch == '$';
    }

    /**
     * Example: a ReferenceToken named a followed by a CallTerm f whose only argument list holds a
     * LiteralToken named int renders as type:a.call:f(type:0).
     */
    public String renderTerms(Named[] nodes) {
        this.rendered = "";
        this.renderTermList(nodes);
        return this.rendered;
    }

    /**
     * Parses the call whose '(' sits just before exprStart and closes it with an added ')' so the
     * parser sees a complete call. It returns the terms and the parser's getSucceeded flag.
     * Example: for x = a.f( with exprStart 8, the start scan stops at the '=' and gives 3, so
     * textSize is 6. The five characters from index 3 are copied, and text becomes a blank
     * followed by a.f().
     */
    public Object[] parseArgumentList(char[] charBuff, short[] styles, int exprStart, int offset) {
        if (charBuff.length >= exprStart && styles.length >= exprStart && offset >= 1 && offset >= exprStart) {
            if (exprStart < 1 || charBuff[exprStart - 1] != '(') {
                return null;
            }
            this.exprStart = exprStart;
            this.newAllowed = true;
            int textBegin = this.findTermStart(charBuff, styles, this.exprStart - 1, this.exprStart - 1);
            int textSize = this.exprStart + 1 - textBegin;
            this.text = new char[textSize];
            if (textBegin == this.exprStart) {
                return null;
            }
            System.arraycopy(charBuff, textBegin, this.text, 0, textSize - 1);
            this.text[textSize - 1] = ')';
            JavaExpressionParser parser = new JavaExpressionParser();
            Object[] args = new Object[2];
            this.terms = parser.parseTerms(this.text);
            args[0] = this.terms;
            args[1] = new Boolean(parser.getSucceeded());
            return args;
        }
        return null;
    }

    /**
     * Writes nodes joined by dots. A LiteralToken name becomes type: plus a sample literal of that
     * type, such as 0 for int, long or short, 0.0 for double or float, 'c', true or "S"; other
     * literal names are written as they are. A ReferenceToken name follows type:. A CallTerm
     * renders each argument list recursively as a Named[], separated by commas.
     */
    private void renderTermList(Named[] nodes) {
        if (nodes != null) {
            String typeSpecifier = "type:";
            String callSpecifier = "call:";
            int maxi = 0;
            while (maxi < nodes.length) {
                if (maxi > 0) {
                    this.appendText(".");
                }
                if (nodes[maxi] instanceof LiteralToken) {
                    this.appendText(typeSpecifier);
                    String type = nodes[maxi].getName();
                    if (type.equals("byte") || type.equals("char")) {
                        this.appendText("'c'");
                    } else if (type.equals("double") || type.equals("float")) {
                        this.appendText("0.0");
                    } else if (type.equals("int") || type.equals("long") || type.equals("short")) {
                        this.appendText("0");
                    } else if (type.equals("boolean")) {
                        this.appendText("true");
                    } else if (type.equals("String")) {
                        this.appendText("\"S\"");
                    } else {
                        this.appendText(type);
                    }
                } else if (nodes[maxi] instanceof ReferenceToken) {
                    this.appendText(typeSpecifier);
                    this.appendText(nodes[maxi].getName());
                } else if (nodes[maxi] instanceof CallTerm) {
                    this.appendText(callSpecifier);
                    CallTerm call = (CallTerm) nodes[maxi];
                    Object[] termList = call.getArgs();
                    this.appendText(nodes[maxi].getName() + "(");
                    int maxij = 0;
                    while (maxij < termList.length) {
                        if (maxij > 0) {
                            this.appendText(",");
                        }
                        this.renderTermList((Named[])termList[maxij]);
                        ++maxij;
                    }
                    this.appendText(")");
                } else {
                    this.appendText("???? " + nodes[maxi]);
                }
                ++maxi;
            }
        } else {
            this.appendText("");
        }
    }

    private void appendText(String string) {
        this.rendered = this.rendered + string;
    }

    /**
     * Reads the identifier that ends just before nameStart, skipping blanks. If a dot comes before
     * that identifier, it also parses the qualifier that ends at the dot. It returns the name, the
     * qualifier terms or null, and the index where the name begins. Example: for obj.fie with
     * nameStart 7, the name is fie, it starts at 4, and the qualifier is parsed from the dot at 3.
     */
    public Object[] splitQualifiedName(char[] charBuff, short[] styles, int nameStart, int begin) {
        if (nameStart < 1) {
            return null;
        }
        if ((styles[--nameStart] & (maskOne | maskTwo | maskThree)) != 0) {
            return null;
        }
        StringBuffer nameBuffer = new StringBuffer();
        while (nameStart > 0 && charBuff[nameStart] <= ' ') {
            --nameStart;
        }
        if (nameStart < 1) {
            return null;
        }
        while (nameStart >= 0 && TermExtractor.isIdentPart(charBuff[nameStart])) {
            nameBuffer.append(charBuff[nameStart]);
            --nameStart;
        }
        nameBuffer.reverse();
        // A run starting with a digit is not a name; an empty run passes and yields an empty name.
        if (nameBuffer.length() > 0 && !TermExtractor.isIdentStart(nameBuffer.charAt(0))) {
            return null;
        }
        int i = nameStart + 1;
        while (nameStart > 0 && TermExtractor.isIdentPart(charBuff[nameStart])) {
            --nameStart;
        }
        // Step back to the nearest unstyled '.', identifier character or '('.
        while (nameStart > 0 && (charBuff[nameStart] != '.' && !TermExtractor.isIdentPart(charBuff[nameStart]) && charBuff[nameStart] != '(' || (styles[nameStart] & (maskOne | maskTwo | maskThree)) != 0)) {
            --nameStart;
        }
        // Cleared before the nested parseTerms so that its findTermStart does not take in a new
        // keyword; parseTerms sets it back to true only after that scan.
        this.newAllowed = false;
        if (nameStart < 1 || charBuff[nameStart] != '.') {
            return new Object[]{nameBuffer.toString(), null, new Integer(i)};
        }
        return new Object[]{nameBuffer.toString(), this.parseTerms(charBuff, styles, nameStart, nameStart), new Integer(i)};
    }

    /**
     * Returns null when either array is shorter than offset, when offset is below 1, when the term
     * is empty, or when the parser yields nothing. Example: in x = a.bc(y).d; with begin 6 on b,
     * the start scan stops at the '=' and gives 3, the end scan stops at the dot at 11, and text
     * is a blank followed by a.bc(y).
     */
    public Named[] parseTerms(char[] charBuff, short[] styles, int begin, int offset) {
        this.exprStart = begin;
        if (charBuff.length < offset || styles.length < offset || offset < 1) {
            return null;
        }
        // begin is clamped into the range 0 to offset.
        if (this.exprStart >= offset) {
            this.exprStart = offset;
        }
        if (this.exprStart < 0) {
            this.exprStart = 0;
        }
        int textBegin = this.findTermStart(charBuff, styles, this.exprStart, offset);
        int termEnd = this.findTermEnd(charBuff, styles, this.exprStart, offset);
        // A negative width becomes an empty array, which the check below turns into a null result.
        this.text = new char[Math.max(termEnd - textBegin, 0)];
        this.newAllowed = true;
        if (textBegin >= termEnd) {
            return null;
        }
        System.arraycopy(charBuff, textBegin, this.text, 0, this.text.length);
        JavaExpressionParser parser = new JavaExpressionParser();
        this.terms = parser.parseTerms(this.text);
        return this.terms;
    }
}
