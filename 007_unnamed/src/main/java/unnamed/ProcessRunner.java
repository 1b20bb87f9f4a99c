package unnamed;

import com.cyrenia.together.impl.debugger.process.AProcess;

/**
 * Runs a program as a process and hands what it prints to the output handler: the command line
 * first, then its output and errors.
 */
public abstract class ProcessRunner {
   public ProcessOutputHandler handler;
   public String commandLine = "";

   /** The java launcher of this VM; null when there is none. */
   public String getJavaExecutable() {
      return AProcess.getVMLauncher();
   }

   /** Shows the text (the command line being run) as output. */
   public void setOutput(String text) {
      this.commandLine = text;
      fireOutput(text, false);
   }

   public void fireOutput(String text, boolean isError) {
      if (this.handler != null) {
         this.handler.fireOutput(text, isError);
      }
   }
}
