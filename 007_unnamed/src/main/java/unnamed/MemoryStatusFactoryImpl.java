package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * The memory status factory the memory status addin registers: its views are small windows
 * with a bar of the used heap against the heap the JVM has taken, refreshed every second while
 * running.
 */
public class MemoryStatusFactoryImpl implements MemoryStatusFactory {
    public MemoryStatusView window;

    /** One window showing the heap use. */
    public static class MemoryStatusWindow implements MemoryStatusView, ActionListener {
        public JFrame frame = new JFrame("Memory status");
        public JProgressBar bar = new JProgressBar();
        public Timer timer = new Timer(1000, this);

        public MemoryStatusWindow() {
            bar.setStringPainted(true);
            frame.getContentPane().add(bar, BorderLayout.CENTER);
            frame.setSize(260, 60);
            refresh();
        }

        /** Shows the current use: used and total kilobytes. */
        public void refresh() {
            Runtime runtime = Runtime.getRuntime();
            long total = runtime.totalMemory() / 1024;
            long used = total - runtime.freeMemory() / 1024;
            bar.setMaximum((int) total);
            bar.setValue((int) used);
            bar.setString(used + "K of " + total + "K");
        }

        public void actionPerformed(ActionEvent event) {
            refresh();
        }

        /** Starts refreshing the bar. */
        public void run() {
            timer.start();
        }

        public void show() {
            run();
            frame.setVisible(true);
        }

        public void hide() {
            timer.stop();
            frame.setVisible(false);
        }

        public void dispose() {
            timer.stop();
            frame.dispose();
        }
    }

    public MemoryStatusView create() {
        return new MemoryStatusWindow();
    }

    public MemoryStatusView getMemoryStatusWindow() {
        if (window == null) {
            window = create();
        }
        return window;
    }
}
