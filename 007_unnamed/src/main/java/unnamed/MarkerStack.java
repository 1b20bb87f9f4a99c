package unnamed;

import java.util.Vector;

/**
 * The indentation state of the formatter: a stack of open markers (statements and keywords that
 * indent what follows, with the nesting depth and parenthesis depth at which they were opened,
 * their flags and the output offset where they start), the levels of the enclosing class and
 * member, the continuation lines counted for the current statement and the depths recorded at
 * preprocessor conditionals. -7 stands for "none" wherever a level or depth is answered.
 * The formatter's own nesting depth is its ParseState.endLine, its parenthesis depth
 * startColumn and its extra indent endColumn.
 */
public class MarkerStack {
    /** Answered for a level or depth that is not set. */
    public static final int NONE = -7;

    /** One open marker, or a depth recorded at a preprocessor conditional. */
    public static class Entry {
        /** Nesting depth at which the marker was opened (NONE for an empty entry). */
        public int position = NONE;
        /** Nesting plus parenthesis depth and extra indent when it was opened. */
        public int total;
        public int flags;
        /** Offset in the formatter's output where the marker starts. */
        public int offset;
        public Token token;
    }

    public final FormatterImpl owner;
    public Vector markers = new Vector();
    /** Depths recorded at preprocessor conditionals, oldest first. */
    public Vector recorded = new Vector();
    public Vector classLevels = new Vector();
    public Vector memberLevels = new Vector();
    public int continuations;
    public int braceLevel = NONE;
    public int state;
    public int pendingFlags;
    public int parenDepth = NONE;

    public MarkerStack(FormatterImpl owner) {
        this.owner = owner;
    }

    public Entry topEntry() {
        return markers.isEmpty() ? null : (Entry) markers.lastElement();
    }

    /** Opens a marker at the formatter's current depth with the pending flags. */
    public void push() {
        Entry entry = new Entry();
        entry.position = owner.endLine;
        entry.total = owner.endLine + owner.startColumn + owner.endColumn;
        entry.flags = pendingFlags | state;
        entry.offset = owner.output.length();
        markers.addElement(entry);
    }

    /** Opens a marker for the token (a keyword that indents the following statement). */
    public void record(Token token) {
        push();
        topEntry().token = token;
    }

    /**
     * Records a depth at a preprocessor conditional: the entry's own depth, or the formatter's
     * current depth when the entry holds none (the end of an #if branch, compared at #endif).
     */
    public void record(Entry entry) {
        Entry copy = new Entry();
        copy.position = entry.position == NONE ? owner.endLine : entry.position;
        copy.total = entry.total;
        copy.flags = entry.flags;
        copy.offset = entry.offset;
        copy.token = entry.token;
        recorded.addElement(copy);
    }

    /** Closes the innermost marker. */
    public void trimTop() {
        if (!markers.isEmpty()) {
            markers.removeElementAt(markers.size() - 1);
        }
        continuations = 0;
    }

    /** Closes every marker opened at or after the output offset. */
    public void trimTo(int offset) {
        while (!markers.isEmpty() && topEntry().offset >= offset) {
            markers.removeElementAt(markers.size() - 1);
        }
    }

    /** Closes every marker opened deeper than the level. */
    public void releaseTo(int level) {
        while (!markers.isEmpty() && topEntry().position > level) {
            markers.removeElementAt(markers.size() - 1);
        }
    }

    /** Moves the offsets of markers after start when text was replaced in the output. */
    public void shift(int start, int oldEnd, int oldLength, int delta) {
        for (int i = 0; i < markers.size(); i++) {
            Entry entry = (Entry) markers.elementAt(i);
            if (entry.offset >= oldEnd) {
                entry.offset += delta;
            } else if (entry.offset > start && oldLength >= 0) {
                entry.offset = start;
            }
        }
    }

    /** The depth of the innermost marker, or the formatter's depth when none is open. */
    public int depth() {
        Entry top = topEntry();
        return top == null ? owner.endLine : top.position;
    }

    /** Sets the formatter's nesting depth. */
    public void setDepth(int depth) {
        owner.endLine = depth;
    }

    /**
     * The total depth (nesting, parentheses, extra indent) recorded by the innermost marker opened
     * at the level; NONE when the innermost marker belongs to another level.
     */
    public int depthAt(int level) {
        Entry top = topEntry();
        return top != null && top.position == level ? top.total : NONE;
    }

    public int nearestDepth() {
        Entry top = topEntry();
        return top == null ? NONE : top.position;
    }

    public void popNearest() {
        trimTop();
    }

    public int openCount() {
        return markers.size();
    }

    /** Flags of the innermost marker (0 when none is open). */
    public int flags() {
        Entry top = topEntry();
        return top == null ? 0 : top.flags;
    }

    public void setFlags(int flags) {
        Entry top = topEntry();
        if (top != null) {
            top.flags = flags;
        } else {
            pendingFlags = flags;
        }
    }

    /** Flags given to every marker opened from now on. */
    public void setState(int state) {
        this.state = state;
    }

    /** Marks the current line as a continuation of the statement before it. */
    public void markContinuation() {
        continuations++;
    }

    public int continuationCount() {
        return continuations;
    }

    /** Opens a marker at the level (a case label, for instance). */
    public void markLevel(int level) {
        int depth = owner.endLine;
        owner.endLine = level;
        push();
        owner.endLine = depth;
    }

    /** The indent in levels: the open markers plus the continuation lines. */
    public int getIndent() {
        return markers.size() + continuations;
    }

    public int classLevel() {
        return classLevels.isEmpty() ? NONE : ((Integer) classLevels.lastElement()).intValue();
    }

    public void setClassLevel(int level) {
        classLevels.addElement(new Integer(level));
    }

    public void popClassLevel() {
        if (!classLevels.isEmpty()) {
            classLevels.removeElementAt(classLevels.size() - 1);
        }
    }

    public int memberLevel() {
        return memberLevels.isEmpty() ? NONE : ((Integer) memberLevels.lastElement()).intValue();
    }

    public void setMemberLevel(int level) {
        memberLevels.addElement(new Integer(level));
    }

    public void popMemberLevel() {
        if (!memberLevels.isEmpty()) {
            memberLevels.removeElementAt(memberLevels.size() - 1);
        }
    }

    /** The depth of the last opening brace. */
    public void setBraceLevel(int level) {
        braceLevel = level;
    }

    /** Keeps the flags to carry over when the parenthesis opened at depth is closed. */
    public void setParenFlags(int depth, int flags) {
        parenDepth = depth;
        pendingFlags = flags;
    }

    public int savedParenDepth() {
        return parenDepth;
    }

    public void clearPending() {
        pendingFlags = 0;
        parenDepth = NONE;
    }

    /** The entry recorded last at a preprocessor conditional (position NONE when none). */
    public Entry top() {
        return recorded.isEmpty() ? new Entry() : (Entry) recorded.lastElement();
    }

    /** The entry recorded first at a preprocessor conditional (position NONE when none). */
    public Entry bottom() {
        return recorded.isEmpty() ? new Entry() : (Entry) recorded.firstElement();
    }

    /** Forgets the depths recorded at preprocessor conditionals. */
    public void reset() {
        recorded.removeAllElements();
    }

    /** Keeps only the depth recorded first. */
    public void clearUntilStart() {
        while (recorded.size() > 1) {
            recorded.removeElementAt(recorded.size() - 1);
        }
    }

    /** Forgets everything: markers, levels, continuations and recorded depths. */
    public void clearAll() {
        markers.removeAllElements();
        recorded.removeAllElements();
        classLevels.removeAllElements();
        memberLevels.removeAllElements();
        continuations = 0;
        braceLevel = NONE;
        clearPending();
    }
}
