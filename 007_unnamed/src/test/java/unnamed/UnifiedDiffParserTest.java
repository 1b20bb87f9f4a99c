package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The diff viewer's reading of CVS unified diff output: the header gives the revision, the hunks
 * become the changed, added and deleted blocks (in lines of the working file) the viewer marks.
 */
public class UnifiedDiffParserTest {

    static final String HEADER = "Index: A.java\n"
            + "===================================================================\n"
            + "RCS file: /cvs/src/A.java,v\n"
            + "retrieving revision 1.4\n"
            + "diff -u -r1.4 A.java\n"
            + "--- A.java\t1 Jan 2000 10:00:00 -0000\t1.4\n"
            + "+++ A.java\t2 Jan 2000 10:00:00 -0000\n";

    static String describe(DiffChunk[] chunks) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < chunks.length; i++) {
            DiffChunk c = chunks[i];
            sb.append(c.isAdded() ? "added " : c.isChanged() ? "changed " : "deleted ");
            sb.append(c.getStart()).append('-').append(c.getEnd());
            sb.append(" [").append(c.getText()).append("]; ");
        }
        return sb.toString();
    }

    static UnifiedDiffParser parse(String output) {
        UnifiedDiffParser parser = new UnifiedDiffParser();
        parser.setLabel(output);
        return parser;
    }

    @Test
    public void cvsDiffOutputBecomesRevisionAndSortedBlocks() {
        UnifiedDiffParser parser = parse(HEADER
                + "@@ -9,2 +10,0 @@\n"
                + "-gone\n"
                + "-\n"
                + "@@ -2,1 +2,2 @@\n"
                + "-old\n"
                + "+new1\n"
                + "+new2\n"
                + "@@ -5,0 +6,3 @@\n"
                + "+a\n"
                + "+b\n"
                + "+c\n");
        assertTrue(parser.isParsed());
        assertEquals("revision 1.4", parser.getComment());
        assertEquals("", parser.getLabel());
        assertEquals("changed 2-3 [old]; added 6-8 []; deleted 10-0 [gone\n ]; ",
                describe(parser.getModifications()));
    }

    @Test
    public void secondRevisionIsTheLabelAndMissingEndOfLineIsMarked() {
        UnifiedDiffParser parser = parse("Index: A.java\n"
                + "retrieving revision 1.4\n"
                + "retrieving revision 1.5\n"
                + "@@ -3 +3 @@\n"
                + "-x\n"
                + "\\ No newline at end of file\n"
                + "+y\n");
        assertTrue(parser.isParsed());
        assertEquals("revision 1.5", parser.getLabel());
        assertEquals("changed 3-3 [x]; added 4-4 []; ", describe(parser.getModifications()));
    }

    @Test
    public void unknownHeaderMissingRevisionOrEmptyHunkIsNotParsed() {
        assertFalse(parse(HEADER + "cvs server: warning\n@@ -1,1 +1,1 @@\n-a\n+b\n").isParsed());
        assertFalse(parse("Index: A.java\n@@ -1,1 +1,1 @@\n-a\n+b\n").isParsed());
        assertFalse(parse(HEADER + "@@ -1,0 +1,0 @@\n").isParsed());
        assertFalse(parse(HEADER + "@@ -x,1 +1,1 @@\n-a\n+b\n").isParsed());
    }
}
