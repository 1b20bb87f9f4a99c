/*
 * Base for running an external process and reporting its lifecycle to listeners. execute has the
 * subclass start the process, fires started, hooks up its streams, echoes the command line and
 * starts a 250 ms Swing timer. Each tick polls the exit value and reads program output. Once the
 * value is not ALIVE, the timer stops and listeners get the exit code.
 */
package com.cyrenia.together.impl.debugger.process;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Timer;

public abstract class AProcess implements ActionListener {
    /**
     * Created on the first add and set back to null when the last listener leaves, which is why
     * every fire method checks for null.
     */
    public ArrayList m_procLisArr;
    public Timer m_procSpy;
    public String m_cmdLine;
    public ProcStreams m_procStreams;
    public VMArgs m_vmArgs;
    public ProcParams m_procParams;
    /**
     * getExitValue must return this while the process runs. Any other value is taken as the exit
     * code.
     */
    public static final int ALIVE = Integer.MIN_VALUE;

    public AProcess() {
        this.m_procSpy = new Timer(250, this);
        this.m_cmdLine = "";

        this.m_procStreams = new ProcStreams(this);
        this.m_vmArgs = new VMArgs();
        this.m_procParams = new ProcParams();
    }

    public void actionPerformed(ActionEvent event) {
        int exitValue = getExitValue();
        if (exitValue != ALIVE) {
            this.m_procSpy.stop();
            fireProcessStopped(exitValue);
        }

        // Runs on every tick, including the one that saw the exit, so output written just before
        // exit is still read.
        readProgOutput();
    }

    public synchronized void addProcListener(ProcessListener procListener) {
        if (this.m_procLisArr == null) {
            this.m_procLisArr = new ArrayList(2);
        }

        this.m_procLisArr.add(procListener);
    }

    public abstract Process execProcess(ProcParams procParams);

    public void execute(ProcParams procParams) {
        this.m_procParams.duplicate(procParams);

        // The subclass gets this instance's own m_procParams, updated from the argument through
        // duplicate.
        Process process = execProcess(this.m_procParams);
        if (process == null) {
            // A failed start reports -1 with no started event and no timer, so listeners see only
            // a stopped call.
            fireProcessStopped(-1);
            return;
        }

        fireProcessStarted();

        this.m_procStreams.init(process);
        fireProcessOutput(getCommandLine(), false);

        this.m_procSpy.start();
    }

    public synchronized void fireProcessOutput(String text, boolean isError) {
        if (this.m_procLisArr != null) {
            // Walking a clone lets a listener add or remove listeners inside its callback without
            // a ConcurrentModificationException. The lock is reentrant, so such calls on the same
            // thread do not block.
            Iterator iterator = ((ArrayList)this.m_procLisArr.clone()).iterator();
            while (iterator.hasNext()) {
                ProcessListener procListener = (ProcessListener)iterator.next();
                procListener.onOutput(this, text, isError);
            }
        }
    }

    public synchronized void fireProcessPaused() {
        if (this.m_procLisArr != null) {
            Iterator iterator = ((ArrayList)this.m_procLisArr.clone()).iterator();
            while (iterator.hasNext()) {
                ProcessListener procListener = (ProcessListener)iterator.next();
                procListener.onPaused(this);
            }
        }
    }

    public synchronized void fireProcessResumed() {
        if (this.m_procLisArr != null) {
            Iterator iterator = ((ArrayList)this.m_procLisArr.clone()).iterator();
            while (iterator.hasNext()) {
                ProcessListener procListener = (ProcessListener)iterator.next();
                procListener.onResumed(this);
            }
        }
    }

    public synchronized void fireProcessStarted() {
        if (this.m_procLisArr != null) {
            Iterator iterator = ((ArrayList)this.m_procLisArr.clone()).iterator();
            while (iterator.hasNext()) {
                ProcessListener procListener = (ProcessListener)iterator.next();
                procListener.onStarted(this);
            }
        }
    }

    public synchronized void fireProcessStopped(int exitCode) {
        if (this.m_procLisArr != null) {
            Iterator iterator = ((ArrayList)this.m_procLisArr.clone()).iterator();
            while (iterator.hasNext()) {
                ProcessListener procListener = (ProcessListener)iterator.next();
                procListener.onStopped(this, exitCode);
            }
        }
    }

    public String getCommandLine() {
        return this.m_cmdLine;
    }

    public abstract int getExitValue();

    public static String getVMLauncher() {
        // Chooses javaw when the os.name property contains "Windows", otherwise java. The result
        // is a bare launcher name, not a path.
        return (System.getProperty("os.name").indexOf("Windows") != -1) ? "javaw" : "java";
    }

    public String insertVMArgs(String args, String newArg) {
        return this.m_vmArgs.insertVMArgs(args, newArg);
    }

    public void readProgOutput() {
        this.m_procStreams.read();
    }

    public synchronized void removeProcListener(ProcessListener procListener) {
        if (this.m_procLisArr != null) {
            this.m_procLisArr.remove(procListener);

            if (this.m_procLisArr.isEmpty())
                this.m_procLisArr = null;
        }
    }

    public void sendProgInput(String text) {
        this.m_procStreams.send(text);
    }

    public void setCommandLine(String cmdLine) {
        this.m_cmdLine = cmdLine;
    }

    public void terminate() {
        terminateProcess();
    }

    public abstract void terminateProcess();
}
