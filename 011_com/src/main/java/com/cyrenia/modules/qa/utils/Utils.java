package com.cyrenia.modules.qa.utils;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessagePage;
import com.cyrenia.openapi.ide.message.IdeMessageType;
import com.cyrenia.openapi.ide.message.IdeMessageView;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * General helpers of the QA module: output to the IDE message pane, property files, enumerations,
 * files, cursors and images.
 */
public class Utils {

    /**
     * A mutable int passed by reference.
     */
    public static class IntRef {
        public int value;
    }

    /** The exception of the last failed file operation, for error messages. */
    private static Exception lastException;

    /** System streams as they were before reassignStdout / reassignStderr. */
    private static PrintStream origOut = System.out;
    private static PrintStream origErr = System.err;

    /**
     * Appends the extension when the name has none, e.g. ("set", "adt") gives "set.adt".
     */
    public static String addExtIfNeed(String fileName, String ext) {
        String name = new File(fileName).getName();
        if (name.lastIndexOf('.') > 0)
            return fileName;
        return fileName + "." + ext;
    }

    public static void fileCopy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0)
                    out.write(buf, 0, len);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Copies the elements of the enumeration into arr from index start on; with a comparator the
     * copied part is sorted by it.
     */
    public static void fillArrayFromEnum(Object[] arr, Enumeration en, int start, Comparator cmp) {
        int idx = start;
        while (en.hasMoreElements() && idx < arr.length)
            arr[idx++] = en.nextElement();
        if (cmp != null)
            Arrays.sort(arr, start, idx, cmp);
    }

    /**
     * The simple (unqualified) class name of the object.
     */
    public static String getClsName(Object obj) {
        String name = obj.getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static Dialog getDialog(Component c) {
        if (c == null)
            return null;
        if (c instanceof Dialog)
            return (Dialog)c;
        return (Dialog)SwingUtilities.getAncestorOfClass(Dialog.class, c);
    }

    /**
     * Counts the elements by running through the enumeration, which is used up.
     */
    public static int getEnumSize(Enumeration en) {
        int cnt = 0;
        while (en.hasMoreElements()) {
            en.nextElement();
            cnt++;
        }
        return cnt;
    }

    public static Exception getLastException() {
        return lastException;
    }

    public static boolean getProperty(Properties p, String propName, boolean defaultValue) {
        String s = p.getProperty(propName);
        if (s == null)
            return defaultValue;
        return s.trim().equalsIgnoreCase("true");
    }

    public static int getProperty(Properties p, String propName, int defaultValue) {
        String s = p.getProperty(propName);
        if (s == null)
            return defaultValue;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A disabled-looking copy of the icon.
     */
    public static Icon grayscaleIcon(Icon icon) {
        int w = Math.max(1, icon.getIconWidth());
        int h = Math.max(1, icon.getIconHeight());
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics g = img.getGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        return new ImageIcon(GrayFilter.createDisabledImage(img));
    }

    public static int idxOfStr(Vector strs, String str) {
        for (int i = 0; i < strs.size(); i++) {
            if (str.equals(strs.elementAt(i)))
                return i;
        }
        return -1;
    }

    public static boolean isFileSystemCaseSensitive() {
        return !new File("a").equals(new File("A"));
    }

    /**
     * Loads the image resource found next to the given class; when there is none, the file of the
     * same name under dir is tried (when dir is given). Returns null if neither exists.
     */
    public static Image loadImage(String resName, String dir, Class cls) {
        URL url = cls.getResource(resName);
        if (url != null)
            return new ImageIcon(url).getImage();
        if (dir != null) {
            File f = new File(dir, resName);
            if (f.exists())
                return Toolkit.getDefaultToolkit().getImage(f.getPath());
        }
        return null;
    }

    /**
     * Loads the file into p, over the values it already holds.
     */
    public static boolean loadProperties(String fileName, Properties p) {
        try {
            InputStream in = new FileInputStream(fileName);
            try {
                p.load(in);
            } finally {
                in.close();
            }
            return true;
        } catch (IOException ex) {
            lastException = ex;
            return false;
        }
    }

    public static void mkDir(File dir) throws IOException {
        if (!dir.mkdirs() && !dir.isDirectory())
            throw new IOException("Can't create directory " + dir.getPath());
    }

    /**
     * One-based number of the line that holds position pos of the text.
     */
    public static int posToLineNum(String text, int pos) {
        if (text == null)
            return 0;
        int line = 1;
        int end = Math.min(pos, text.length());
        for (int i = 0; i < end; i++) {
            if (text.charAt(i) == '\n')
                line++;
        }
        return line;
    }

    public static void putProperty(Properties p, String propName, boolean value) {
        p.put(propName, String.valueOf(value));
    }

    public static void putProperty(Properties p, String propName, int value) {
        p.put(propName, String.valueOf(value));
    }

    /**
     * With toWindow, System.err goes line by line into the IDE message pane as errors; without, the
     * original stream comes back.
     */
    public static void reassignStderr(boolean toWindow) {
        if (toWindow)
            System.setErr(new PrintStream(new WinoutStream(IdeMessageType.ERROR, origErr), true));
        else
            System.setErr(origErr);
    }

    /**
     * With toWindow, System.out goes line by line into the IDE message pane; without, the original
     * stream comes back.
     */
    public static void reassignStdout(boolean toWindow) {
        if (toWindow)
            System.setOut(new PrintStream(new WinoutStream(IdeMessageType.INFO, origOut), true));
        else
            System.setOut(origOut);
    }

    public static boolean saveProperties(String fileName, Properties p) {
        try {
            File f = new File(fileName);
            File dir = f.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.exists())
                mkDir(dir);
            OutputStream out = new FileOutputStream(f);
            try {
                p.store(out, null);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException ex) {
            lastException = ex;
            return false;
        }
    }

    public static void setWaitCursor(Component c, boolean wait) {
        if (c == null)
            return;
        c.setCursor(wait ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
    }

    /**
     * Sorts in natural order (strings, numbers).
     */
    public static void sort(Vector v) {
        Collections.sort(v);
    }

    public static void sort(int[] arr) {
        Arrays.sort(arr);
    }

    /**
     * Clears tokens and fills it with the parts of text between the delimiter characters.
     */
    public static void splitString(String text, Collection tokens, String delims) {
        tokens.clear();
        StringTokenizer st = new StringTokenizer(text, delims);
        while (st.hasMoreTokens())
            tokens.add(st.nextToken());
    }

    public static boolean strExists(Vector strs, String str) {
        return idxOfStr(strs, str) >= 0;
    }

    public static Vector vectorFromEnum(Enumeration en) {
        Vector v = new Vector();
        while (en.hasMoreElements())
            v.addElement(en.nextElement());
        return v;
    }

    public static Vector vectorFromIter(Iterator iter) {
        Vector v = new Vector();
        while (iter.hasNext())
            v.addElement(iter.next());
        return v;
    }

    /**
     * Prints a line to the IDE message pane, or to the console without a GUI.
     */
    public static void winout(String msg) {
        winout(IdeMessageType.INFO, msg, origOut);
    }

    public static void winoutStackTrace(Throwable thr) {
        StringWriter sw = new StringWriter();
        thr.printStackTrace(new PrintWriter(sw));
        winout(IdeMessageType.ERROR, sw.toString(), origErr);
    }

    public static void winoutStackTrace(Throwable thr, String msg) {
        winout(IdeMessageType.ERROR, msg, origErr);
        winoutStackTrace(thr);
    }

    private static void winout(int kind, String msg, PrintStream console) {
        IdeManager mgr = IdeAccess.getIdeManager();
        IdeMessageManager mmgr = (mgr != null && mgr.isGUIEnabled()) ? IdeAccess.getMessageManager() : null;
        IdeMessagePage page = mmgr != null ? mmgr.getDefaultPage() : null;
        if (page instanceof IdeMessageView)
            ((IdeMessageView)page).printMessage(kind, msg);
        else
            console.println(msg);
    }

    /**
     * Collects written bytes up to each line end and hands the line to winout.
     */
    private static class WinoutStream extends OutputStream {
        private int kind;
        private PrintStream console;
        private ByteArrayOutputStream line = new ByteArrayOutputStream();

        WinoutStream(int kind, PrintStream console) {
            this.kind = kind;
            this.console = console;
        }

        public synchronized void write(int b) {
            if (b == '\n') {
                String s = line.toString();
                line.reset();
                if (s.endsWith("\r"))
                    s = s.substring(0, s.length() - 1);
                winout(kind, s, console);
            }
            else
                line.write(b);
        }
    }
}
