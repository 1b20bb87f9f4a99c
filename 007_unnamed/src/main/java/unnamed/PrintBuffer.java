/*
 * Forwards every print and println overload to an optional PrintStream and drops the output when
 * that stream is null. The constructor decides the target: no stream, a new in-memory byte buffer
 * with the given initial size, the stream of another PrintBuffer, or a file created from a name.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class PrintBuffer {

    /**
     * Set only by the int constructor, where it collects every byte printed through p.
     */
    public ByteArrayOutputStream buff = null;
    public PrintStream p = null;


    /**
     * Leaves p null, so every print call on this object does nothing.
     */
    public PrintBuffer() {
    }

    public PrintBuffer(int size) {
        this.buff = new ByteArrayOutputStream(size);
        this.p = new PrintStream(this.buff);
    }

    /**
     * Shares the other object's stream instead of opening a new one. A null argument, or a source
     * that has no stream, leaves p null.
     */
    public PrintBuffer(PrintBuffer obj) {
        if (obj != null) {
            this.p = obj.p;
        }
    }

    public PrintBuffer(String fileName) {
        try {
            // FileOutputStream creates the file or truncates an existing one.
            this.p = new PrintStream(new FileOutputStream(fileName));
        } catch (Exception exc) {
            // On failure p stays null, so later prints are dropped instead of throwing.
            System.out.println("*** print file creation error ***");
        }
    }

    /**
     * Pushes text held inside the PrintStream out to the byte buffer or file.
     */
    public void flush() {
        if (this.p != null) {
            this.p.flush();
        }
    }

    public void print(char c) {
        if (this.p != null) {
            this.p.print(c);
        }
    }

    public void print(double v) {
        if (this.p != null) {
            this.p.print(v);
        }
    }

    public void print(float v) {
        if (this.p != null) {
            this.p.print(v);
        }
    }

    public void print(int v) {
        if (this.p != null) {
            this.p.print(v);
        }
    }

    public void print(long v) {
        if (this.p != null) {
            this.p.print(v);
        }
    }

    public void print(Object v) {
        if (this.p != null) {
            this.p.print(v);
        }
    }

    public void print(String s) {
        if (this.p != null) {
            this.p.print(s);
        }
    }

    public void print(boolean b) {
        if (this.p != null) {
            this.p.print(b);
        }
    }

    public void print(char[] s) {
        if (this.p != null) {
            this.p.print(s);
        }
    }

    /**
     * Writes only the platform line separator.
     */
    public void newline() {
        if (this.p != null) {
            this.p.println();
        }
    }

    public void println(char c) {
        if (this.p != null) {
            this.p.println(c);
        }
    }

    public void println(double v) {
        if (this.p != null) {
            this.p.println(v);
        }
    }

    public void println(float v) {
        if (this.p != null) {
            this.p.println(v);
        }
    }

    public void println(int v) {
        if (this.p != null) {
            this.p.println(v);
        }
    }

    public void println(long v) {
        if (this.p != null) {
            this.p.println(v);
        }
    }

    public void println(Object v) {
        if (this.p != null) {
            this.p.println(v);
        }
    }

    public void println(String s) {
        if (this.p != null) {
            this.p.println(s);
        }
    }

    public void println(boolean b) {
        if (this.p != null) {
            this.p.println(b);
        }
    }

    public void println(char[] s) {
        if (this.p != null) {
            this.p.println(s);
        }
    }
}
