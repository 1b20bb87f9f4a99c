/*
 * Parses one file's CVS unified diff text into DiffChunk blocks. setLabel splits the text into
 * lines and moves every line before the first "@@" into headerLines; it then requires parseHeader
 * to consume all of them and hasValidHunks to parse each "@@" hunk, and stores the outcome in
 * valid for isParsed. parseHunk appends DiffBlocks to changes, which getModifications returns
 * sorted by ChangeComparator. The header, body and change fields are filled by setLabel, so the
 * getters reflect a diff only after it has run.
 */
package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.Sorting;

import com.cyrenia.openapi.util.text.TextUtil;

import java.util.StringTokenizer;
import java.util.Vector;

public class UnifiedDiffParser implements DiffRequest {
  public static String HUNK_MARKER = "@@";
  public static String DELETE_MARKER = "-";
  public static String ADD_MARKER = "+";
  public static String RANGE_SEPARATOR = ",";
  public static String NO_NEWLINE_MARKER =
      "\\ No newline at end of file";

  /**
   * Filled by parseHunk in input order; the no-newline marker adds extra blocks.
   */
  public Vector changes = new Vector();
  public boolean valid = false;

  public Vector splitLines(String lines) {
    // CRLF is replaced first so it becomes one break rather than two; the tokenizer below then
    // drops empty lines entirely.
    lines = TextUtil.replace(lines, "\r\n", "\n");
    lines = TextUtil.replace(lines, "\n\r", "\n");
    lines = TextUtil.replace(lines, "\r", "\n");

    Vector splitLines = new Vector();
    StringTokenizer tokens = new StringTokenizer(lines, "\n");
    while (tokens.hasMoreTokens()) {
      String next = tokens.nextToken();
      splitLines.addElement(next);
    }
    return splitLines;
  }

  public DiffChunk[] getModifications() {
    DiffChunk results[] = new DiffChunk[changes.size()];

    // Sorts a copy in a JGL Array and copies it back; the changes Vector itself keeps parse order.
    Array array = new Array(changes.toArray(results));
    Sorting.sort(array, new ChangeComparator());
    array.copyTo(results);

    return results;
  }

  public String getComment() {
    return "revision " + revision;
  }

  public String index = "";
  public String revision = null;
  public String revisionLabel = null;

  public String getLabel() {
    return revisionLabel == null ? "" : "revision " + revisionLabel;
  }

  public Vector bodyLines;
  public Vector headerLines = new Vector();

  public int parseIntToken(StringTokenizer tokens) {
    // Gives -1 for a missing or non-numeric token, which parseHunk reads as an absent count: "5"
    // yields start 5 and count -1.
    int result = -1;
    try {
      if (tokens.hasMoreTokens()) {
        result = (new Integer(tokens.nextToken())).intValue();
      }
    }
    catch (NumberFormatException ex) {
      result = -1;
    }
    return result;
  }

  /**
   * Removes the first matching line, so a second call with the same prefix finds the next
   * occurrence; parseHeader relies on this for the two revision lines.
   */
  public String extractHeader(String prefix) {
    if (null == headerLines) {
      return null;
    }
    for (int i = 0; i < headerLines.size(); ++i) {
      String header = (String) headerLines.elementAt(i);
      String extracted = stripPrefix(header, prefix);
      if (extracted != null) {
        headerLines.removeElementAt(i);
        return extracted;
      }
    }
    return null;

  }

  public String stripPrefix(String test, String prefix) {
    // A line equal to the prefix itself is no match, so an empty value never counts.
    if (test.startsWith(prefix) && !test.equals(prefix)) {
      return test.substring(prefix.length());
    }
    return null;
  }

  public boolean isParsed() {
    return valid;
  }

  public void setLabel(String body) {
    if (null == body || body.equals("")) {
      return;
    }

    bodyLines = splitLines(body);

    if (bodyLines.size() == 0) {
      return;
    }
    String nextLine = (String) bodyLines.firstElement();
    // When the body runs out, nextLine becomes "" and the size check ends the loop; a diff with no
    // hunk leaves bodyLines empty.
    while (!nextLine.startsWith(HUNK_MARKER) &&
        bodyLines.size() != 0) {
      headerLines.addElement(nextLine);
      bodyLines.removeElementAt(0);
      nextLine = (bodyLines.size() != 0) ?
          (String) bodyLines.firstElement() : "";
    }
    valid = parseHeader() && hasValidHunks();
  }

  public boolean hasValidHunks() {
    // A body with no hunks is valid, as in a header-only diff.
    if (bodyLines.size() == 0) {
      return true;
    }
    Vector currentHunk = new Vector();
    for (int i = 0; i < bodyLines.size(); ++i) {
      String line = (String) bodyLines.elementAt(i);
      // Each "@@" line closes the hunk collected so far; the first close sees an empty Vector,
      // which parseHunk accepts.
      if (line.startsWith(HUNK_MARKER)) {
        if (!parseHunk(currentHunk)) {
          return false;
        }
        currentHunk.clear();
      }
      currentHunk.addElement(line);
    }
    return parseHunk(currentHunk);
  }

  public boolean parseHeader() {
    index = extractHeader("Index: ");
    extractHeader("RCS file: ");
    // The first revision line is required; a second one, if present, becomes the label.
    revision = extractHeader("retrieving revision ");
    if (revision == null) {
      return false;
    }
    revisionLabel = extractHeader("retrieving revision ");

    // Lines starting with "--- ", "+++ ", "========", "diff " and "cvs diff " are consumed and
    // their values dropped; only one of each is removed.
    extractHeader(DELETE_MARKER + DELETE_MARKER + DELETE_MARKER + " ");
    extractHeader(ADD_MARKER + ADD_MARKER + ADD_MARKER + " ");
    extractHeader("========");
    extractHeader("diff ");
    extractHeader("cvs diff ");

    // Any header line left over, such as a second "Index: ", makes the whole diff invalid.
    if (headerLines.size() != 0) {
      return false;
    }
    return true;
  }

  public boolean parseHunk(Vector lines) {
    if (lines.size() == 0) {
      return true;
    }

    String firstHunkLine = (String) lines.firstElement();
    if (!firstHunkLine.startsWith(HUNK_MARKER)) {
      return false;
    }

    // The delimiters are '@' and space, so "@@ -3,2 +3,4 @@" splits into "-3,2" and "+3,4".
    StringTokenizer hunkTokens = new StringTokenizer(firstHunkLine,
        HUNK_MARKER + " ");

    String original = null;
    String updated = null;
    while (hunkTokens.hasMoreTokens()) {
      String token = hunkTokens.nextToken();
      if (token.startsWith(DELETE_MARKER) && !token.equals(DELETE_MARKER)) {
        original = token.substring(DELETE_MARKER.length());
      }
      else if (token.startsWith(ADD_MARKER) && !token.equals(ADD_MARKER)) {
        updated = token.substring(ADD_MARKER.length());
      }
    }

    StringTokenizer originalTokens = new StringTokenizer(original, RANGE_SEPARATOR);
    int firstOriginal = parseIntToken(originalTokens);
    int lastOriginal = parseIntToken(originalTokens);

    StringTokenizer updatedTokens = new StringTokenizer(updated, RANGE_SEPARATOR);
    int firstUpdated = parseIntToken(updatedTokens);
    int lastUpdated = parseIntToken(updatedTokens);

    // A missing or non-numeric start on either side rejects the hunk.
    if (firstOriginal >= 0 && firstUpdated >= 0) {
      // A hunk whose counts are both zero is rejected.
      if (lastOriginal == 0 && lastUpdated  == 0) {
        return false;
      }
      DiffChunk change = null;
      String deletedLines = "";

      // Starts as true, so a no-newline marker that comes before any "+" line is treated as
      // following the deleted side.
      boolean wasDeleteMarker = true;
      for (int i = 1; i < lines.size(); ++i) {
        String nextLine = (String) lines.elementAt(i);

        if (nextLine.startsWith(NO_NEWLINE_MARKER)) {
          if (wasDeleteMarker) {
            changes.addElement(new DiffBlock(firstUpdated + 1, firstUpdated + 1));
          }
          else {
            changes.addElement(new DiffBlock(firstUpdated + 1, " "));
          }
        }
        else if (nextLine.startsWith(DELETE_MARKER)) {
          wasDeleteMarker = true;
          if (!nextLine.equals(DELETE_MARKER)) {
            // Deleted texts are joined by newlines without their "-"; a bare "-" contributes a
            // single space.
            deletedLines = deletedLines.equals("") ?
                nextLine.substring(DELETE_MARKER.length()) :
                deletedLines + "\n" + nextLine.substring(DELETE_MARKER.length());
          }
          else {
            deletedLines = deletedLines.equals("") ?
                " " : deletedLines + "\n ";
          }
        }
        else if (nextLine.startsWith(ADD_MARKER)) {
          // Added lines only flip the flag; their text is not kept, and the block range comes from
          // the hunk header.
          wasDeleteMarker = false;
        }
      }
      if (lastOriginal == 0) {
        if (lastUpdated < 1) {
          change = new DiffBlock(firstUpdated, firstUpdated);
        }
        else {
          change = new DiffBlock(
              firstUpdated, firstUpdated + lastUpdated - 1);
        }
      }
      else if (lastUpdated == 0) {
        change = new DiffBlock(firstUpdated, deletedLines);
      }
      else if (lastUpdated < 0) {
        // With no updated count, as in "@@ -3 +3 @@", the result is a one-line block at 3 with the
        // deleted text.
        change = new DiffBlock(firstUpdated, firstUpdated, deletedLines);
      }
      else {
        change = new DiffBlock(firstUpdated, firstUpdated + lastUpdated - 1, deletedLines);
      }
      changes.addElement(change);

      return true;
    }
    return false;
  }

}
