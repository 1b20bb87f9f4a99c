/*
 * Tests a command processor by queuing commands and runnables that append words to a shared
 * Vector, then waiting for that log to fill and comparing the order and thread names. A listener
 * records queue notifications into a second Vector. Work is queued inside a batch so nothing runs
 * before the whole sequence is in place. Both tests reuse the single processor instance, so a
 * listener added in one test stays attached for the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import com.cyrenia.together.service.command.Command;

/**
 * The IDE's command processor: commands and runnables handed to it run one after another, in the
 * order given, on its own command thread, and its listeners hear of each step.
 */
public class CommandProcessorImplTest {

    /** Records the given word and, when asked to, fails. */
    static Command command(final Vector log, final String word, final boolean fail) {
        return new Command() {
            public Object execute() {
                // Logs before throwing, so a failing command still leaves its entry, tagged with
                // the thread it ran on.
                log.addElement(word + "@" + Thread.currentThread().getName());
                if (fail)
                    throw new IllegalStateException(word);
                return word;
            }

            public String getLogDescription() {
                return word;
            }

            public String getName() {
                return word;
            }

            public boolean isUndoStop() {
                return false;
            }

            public boolean isUndoTransparent() {
                return true;
            }
        };
    }

    /**
     * Logs only the word with no thread suffix, then wakes any await blocked on the same monitor;
     * notifyAll must run inside synchronized (done) or it throws IllegalMonitorStateException.
     */
    static Runnable marker(final Vector log, final String word, final Object done) {
        return new Runnable() {
            public void run() {
                log.addElement(word);
                synchronized (done) {
                    done.notifyAll();
                }
            }
        };
    }

    /**
     * Waits in 100 ms slices up to five seconds, rechecking the size each time, so a missed notify
     * costs one slice at most; on timeout it returns quietly and the later assertion reports the
     * failure.
     */
    static void await(Object done, Vector log, int size) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        synchronized (done) {
            while (log.size() < size && System.currentTimeMillis() < end)
                done.wait(100);
        }
    }

    /** The IDE's one command processor (only one may be made per run). */
    static CommandProcessorImpl processor() {
        // Relies on the constructor registering itself with TaskScheduler, since the instance is
        // read back from getInstance rather than from the new expression.
        if (TaskScheduler.getInstance() == null)
            new CommandProcessorImpl();
        return (CommandProcessorImpl) TaskScheduler.getInstance();
    }

    static CommandListener listener(final Vector events) {
        return new CommandListener() {
            public void commandAddedToQueue(CommandEvent e) {
                // The cast means an event of any other CommandEvent type would throw
                // ClassCastException here.
                events.addElement("queued " + ((CommandEventImpl) e).getCommand().getName());
            }

            public void commandExecuting(CommandEvent e) {
                events.addElement("executing " + ((CommandEventImpl) e).getCommand().getName());
            }

            public void commandExecuted(CommandEvent e) {
                events.addElement("executed " + ((CommandEventImpl) e).getCommand().getName());
            }

            public void commandQueueIsEmpty(CommandEvent e) {
                events.addElement("empty");
            }

            // Undo, redo and transaction callbacks record nothing, so they do not change the
            // expected event count.
            public void commandToUndoChanged(CommandEvent e) {
            }

            public void commandToRedoChanged(CommandEvent e) {
            }

            public void commandTransactionStart(CommandEvent e) {
            }

            public void commandTransactionCompleting(CommandEvent e) {
            }

            public void commandTransactionCompleted(CommandEvent e) {
            }
        };
    }

    @Test
    public void queuedCommandsRunInOrderOnCommandThreadAndListenersHearEachStep() throws Exception {
        CommandProcessorImpl processor = processor();
        Vector log = new Vector();
        Vector events = new Vector();
        Object done = new Object();
        processor.addListener(listener(events));
        // held back so the whole queue is in place before the thread takes from it
        processor.beginBatch();
        processor.execute(command(log, "first", false));
        processor.invokeLater(marker(log, "between", done));
        processor.execute(command(log, "second", false));
        processor.invokeLater(marker(log, "last", done));
        processor.endBatch();
        await(done, log, 4);
        // Seven events are two queued, two executing, two executed and one empty.
        await(done, events, 7);

        assertEquals("[first@Command thread, between, second@Command thread, last]", log.toString());
        // Both queued events come first because the batch keeps the thread from starting until
        // endBatch.
        assertEquals("[queued first, queued second, executing first, executed first,"
                + " executing second, executed second, empty]", events.toString());
    }

    @Test
    public void batchHoldsWorkBackAndAFailingCommandDoesNotStopTheQueue() throws Exception {
        CommandProcessorImpl processor = processor();
        Vector log = new Vector();
        Object done = new Object();
        processor.beginBatch();
        // Batches nest, so two beginBatch calls need two endBatch calls before the queue runs.
        processor.beginBatch();
        processor.execute(command(log, "broken", true));
        processor.invokeLater(marker(log, "after", done));
        processor.endBatch();
        // No marker can signal that nothing ran, so a fixed pause gives the thread time to run if
        // it wrongly would.
        Thread.sleep(200);
        // one level of the nested batch is still open
        assertTrue(processor.isSuspended());
        assertEquals(0, log.size());

        processor.endBatch();
        await(done, log, 2);
        // "after" appearing shows the exception from broken did not halt the queue.
        assertEquals("[broken@Command thread, after]", log.toString());
    }
}
