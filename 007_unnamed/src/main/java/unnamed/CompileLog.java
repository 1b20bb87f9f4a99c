/*
 * javac Log that forwards useSource only while the worker thread given to setWorker is alive,
 * returning null otherwise, and with verbose options shows a "Compiling:" message for names ending
 * in "java".
 */
package unnamed;

import com.sun.tools.javac.v8.util.Log;
import com.sun.tools.javac.v8.util.Name;

public class CompileLog extends Log
{

    public Thread worker;

    public CompileLog()
    {
        worker = null;
    }
    public synchronized void setWorker(Thread worker)
    {
        this.worker = worker;
    }
    public void clearWorker()
    {
        worker = null;
    }

    public Name useSource(Name name)
    {
        // Needs setWorker called first, since worker starts null.
        if(worker.isAlive())
        {
            Name name1 = super.useSource(name);
            String s = name.toString();
            BuildRunContext context = BuildRunContext.getInstance();
            if(context.getOptions().isVerbose() && s.endsWith("java"))
                context.showMessage((new StringBuffer()).append("Compiling: ").append(name).toString());
            return name1;
        } else
        {
            return null;
        }
    }
}
