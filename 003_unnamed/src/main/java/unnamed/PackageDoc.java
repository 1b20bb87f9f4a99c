package unnamed;

import com.cyrenia.openapi.rwi.RwiPackage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/** 
  Class to parse documentation text for package.
  */
public class PackageDoc {

    public String text = null;
    public java.util.Vector seeTags = new java.util.Vector();
    public String sinceText = null, deprecatedText=null;
    public boolean parsed = false;
    public int tagStart=-1;

    public PackageDoc(String text) {
        this.text = text;
        if (text != null) {
            updateTagStart(text.indexOf("@see"));
            updateTagStart(text.indexOf("@since"));
            updateTagStart(text.indexOf("@deprecated"));
        }
    }

    public String getDeprecatedText() {
        if (!parsed) {
            parseTags();
        }
        return deprecatedText;
    }

    /**
      Returns the HTML preceeding the first @ tag.
      */
    public String getDescription() {
        if (text == null) {
            return null;
        }
        // A tag at index 0 gives tagStart 0, and the description is then empty.
        return tagStart >= 0 ? text.substring(0, tagStart) : text.substring(0);
    }

    /**
      Returns the body of the HTML documentation file named by filename.

    @param filename name of the file
	 */
    public static String readHtmlBody(String filename) {

		if (filename == null || filename.length()==0) {
			return "";

		}
        File f = new File(filename);
        if (!f.exists()) {
            return "";
        }
        StringBuffer b = new StringBuffer();
        FileReader r = null;
        char[] buff = new char[512];
		int i;
        try {

            r = new FileReader(f);
            // Only the first i characters of buff are new on each read.
            while((i = r.read(buff)) != -1) {

                b.append(buff, 0, i);

            }
        } catch (FileNotFoundException fnfe) {
        } catch (IOException ioe) {
        } finally {
            try {
                if (r != null) {
                    r.close();
                }
            } catch (IOException ioe) {
            }
        }
        String w = b.toString();
        int bs = w.indexOf("<BODY");
        if (bs == -1) {
            bs =  w.indexOf("<body");
        }
        if (bs == -1) {
            return "";
        }
        // Skips past the closing '>' of the body tag so its attributes are excluded.
        bs = w.indexOf(">", bs) + 1;
        int be = w.indexOf("</BODY");
        if (be == -1) {
            be =  w.indexOf("</body");
        }

        // Both an opening and a closing body tag are required; otherwise the result is "", never
        // partial text.
        if (be == -1) {
            return "";
        }
        return w.substring(bs, be);
    }

    /**
      Returns the body of the HTML documentation file named package.html from the
      directory of the file located for the specified package.

    @param pkg RwiPackage.
    @return body of package.html, or an empty string
	 */
    public static String readPackageHtml(RwiPackage pkg) {
        File file = RwiUtils.firstFile(pkg);
        String dir=null;
        if (file == null) {
            return "";
        } else {
            dir = file.getParent();
        }
        if (!dir.endsWith(File.separator)) {
            dir+=File.separator;
        }
        return readHtmlBody(dir+"package.html");
    }

    public String getSinceText() {
        if (!parsed) {
            parseTags();
        }
        return sinceText;
    }

    private void parseTags() {
        if (tagStart == -1) {
            parsed=true;
            return;
        }
        // Each tag runs from '@' to the next space and its value to the end of the line; "@since
        // 1.2\n" gives tag "@since" and value "1.2". A tag without a following space ends parsing.
        String rest= text.substring(tagStart), tag, value;
        int atPos, spacePos, eolPos = 0;
        while (eolPos != -1) {
            atPos= rest.indexOf("@", eolPos);
            spacePos=rest.indexOf(" ", atPos);
            if (atPos == -1 || spacePos == -1) {
                break;
            }
            tag=rest.substring(atPos, spacePos);
            // The value ends at a newline, so multi-line tag text keeps only its first line; a
            // repeated @since or @deprecated keeps the last one.
            eolPos=rest.indexOf("\n", spacePos);
            if (eolPos != -1) {
                value = rest.substring(spacePos, eolPos).trim();
            } else {
                value = rest.substring(spacePos).trim();
            }
            if (tag.equals("@see")) {
                seeTags.addElement(value);
            } else if (tag.equals("@since")) {
                sinceText = value;
            } else if (tag.equals("@deprecated")) {
                deprecatedText = value;
            }
        }
        parsed=true;
    }

    public java.util.Enumeration getSeeTags() {
        if (!parsed) {
            parseTags();
        }
        return seeTags.elements();
    }

    private void updateTagStart(int value) {
        if (value>-1 && (tagStart == -1 || value < tagStart)) {
            tagStart=value;
        }
    }
}
