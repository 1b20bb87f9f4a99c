package unnamed;

import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.starter.IdeRun;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.CyclicBarrier;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The update manager through the real IDE: the active diagram's update, started on the command
 * thread and the event thread at once, tells the diagram manager's listeners, which read the
 * diagrams (and so that variable) again, as the Properties action's handler does; it ends on both.
 */
public class ActivatableUpdateManagerTest {

    /** In the IDE's JVM: args[0] is the project. */
    public static void main(String[] args) throws Exception {
        try {
            IdeRun.startAndOpen(args[0]);
            IdeRun.idle();
            final DiagramTabs tabs = (DiagramTabs) IdeAccess.getDiagramManager();
            final Vector racers = new Vector();
            final Vector ended = new Vector();
            final CyclicBarrier both = new CyclicBarrier(2);
            // each racer reads the diagrams again once the other is inside the update too
            tabs.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    if (!racers.contains(Thread.currentThread()))
                        return;
                    try {
                        both.await();
                    } catch (Exception x) {
                        return;
                    }
                    System.out.println("read again");
                    tabs.diagrams();
                }
            });
            final Runnable race = new Runnable() {
                public void run() {
                    racers.addElement(Thread.currentThread());
                    tabs.diagrams();
                    racers.removeElement(Thread.currentThread());
                    ended.addElement(Thread.currentThread());
                }
            };
            TaskScheduler.getInstance().execute(new AbstractCommand() {
                public Object execute() {
                    race.run();
                    return null;
                }
            });
            SwingUtilities.invokeLater(race);
            for (int i = 0; i < 300 && ended.size() < 2; i++)
                Thread.sleep(100);
            System.out.println("updates ended: " + ended.size());
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.exit(0);
    }

    @Test(timeout = 200000)
    public void activeDiagramUpdateOnTwoThreadsEnds() throws Exception {
        File dir = Files.createTempDirectory("update").toFile();
        File tpr = IdeRun.writeProject(dir, new String[] { "a/A.java", "package a;\npublic class A {\n}\n" });
        String printed = IdeRun.run(IdeRun.copyHome(dir), ActivatableUpdateManagerTest.class.getName(), new String[] { tpr.getPath() });
        assertTrue(printed, printed.split("read again").length == 3 && printed.contains("updates ended: 2"));
    }
}
