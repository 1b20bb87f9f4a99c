/*
 * Holds one source line's span for assignment alignment: offsets into a shared text for the line
 * start, its '=' and its end, plus the column of that '=' (indent), the column at the line end and
 * state flags. Copies are made field by field, and reset clears only the positions.
 */
package unnamed;

public class AlignSegment {
    public final CodeProcessor owner;
    public String text;
    public int start, equalsPos, end, indent, segmentColumn;
    public boolean assignment;
    public int state;

    // Constructor
    public AlignSegment(CodeProcessor owner, AlignSegment other) {
        this.owner = owner;
        text = other.text;
        start = other.start;
        equalsPos = other.equalsPos;
        end = other.end;
        indent = other.indent;
        segmentColumn = other.segmentColumn;
        assignment = other.assignment;
        state = other.state;
    } // AlignSegment.copy-constructor

    // Constructor
    public AlignSegment(CodeProcessor owner, String text) {
        this.owner = owner;
        this.text = text;
        reset();
    } // AlignSegment.Constructor

    // Copy this object to the argument
    public void copyTo(AlignSegment s) {
        s.text = text;
        s.start = start;
        s.equalsPos = equalsPos;
        s.end = end;
        s.indent = indent;
        s.segmentColumn = segmentColumn;
        s.assignment = assignment;
        s.state = state;
    } // AlignSegment.copyTo

    // Initializes the members
    public void reset() {
        // Leaves text and state untouched, so the caller's flags carry over into the next line; -1
        // marks each position as not yet found.
        end = -1;
        equalsPos = -1;
        start = -1;
        segmentColumn = -1;
        indent = -1;
        assignment = false;
    } // AlignSegment.reset
}
