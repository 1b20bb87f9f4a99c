/*
 * Starts a separate Java VM for a run configuration and tracks it. createProcess builds the
 * command array from the configuration, echoes the joined command line through setOutput, starts
 * it with Runtime.exec and keeps the Process. pollExitCode and onStop then read and reset the
 * shared exitCode, where -1 means no process and Integer.MIN_VALUE one still running.
 * splitArguments turns the configuration's free-text argument strings into separate array entries.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class JavaProcessRunner extends ProcessRunner {
   /**
    * Set by a successful createProcess and cleared by onStop; pollExitCode asks it for its exit
    * value.
    */
   public Process process;
   public int exitCode = -1;

   /**
    * Array size: 4 fixed slots plus the split arguments, plus 3 for applets. Example: 2 leading
    * and 1 trailing argument for an applet gives 4+2+1+3 = 10.
    */
   public Process createProcess(RunConfiguration config) {
      // Slot order of the command: executable, -classpath, class path, the words from workingDir,
      // arguments, for applets width, height and vmOptions, then the words from appletName.
      Vector leadingArgs = splitArguments(config.workingDir);
      Vector trailingArgs = splitArguments(config.appletName);
      int count = 4 + leadingArgs.size() + trailingArgs.size();
      if (config.isApplet) {
         count += 3;
      }

      String[] command = new String[count];
      int index = 0;
      String javaExecutable;
      // Without an executable nothing is echoed or started, and the caller gets null.
      if ((javaExecutable = this.getJavaExecutable()) == null) {
         return null;
      } else {
         command[index++] = javaExecutable;
         command[index++] = "-classpath";
         String classPath = config.classPath != null ? config.classPath : "";
         if (config.isApplet) {
            // Applets also get this JVM's own class path appended.
            classPath = classPath + File.pathSeparatorChar + System.getProperties().getProperty("java.class.path");
         }

         command[index++] = classPath;

         for(int i = 0; i < leadingArgs.size(); ++i) {
            command[index++] = (String)leadingArgs.get(i);
         }

         command[index++] = config.arguments;
         if (config.isApplet) {
            command[index++] = Integer.toString(config.width);
            command[index++] = Integer.toString(config.height);
            command[index++] = config.vmOptions;
         }

         for(int i = 0; i < trailingArgs.size(); ++i) {
            command[index++] = (String)trailingArgs.get(i);
         }

         String commandLine = "";

         for(int i = 0; i < command.length; ++i) {
            if (i > 0) {
               commandLine = commandLine + " ";
            }

            // Backslashes become the platform separator in every argument, quoted ones included.
            command[i] = command[i].replace('\\', File.separatorChar);
            commandLine = commandLine + command[i];
         }

         // The echoed line joins the arguments with single spaces after separator replacement and
         // adds no quotes, so an argument holding spaces reads like several.
         this.setOutput(commandLine + "\n");

         try {
            this.process = Runtime.getRuntime().exec(command);
            if (this.process == null) {
               this.fireOutput(">>> Can't start program\n\n", true);
               return null;
            } else {
               // MIN_VALUE marks a process that is still running; -1 means none.
               this.exitCode = Integer.MIN_VALUE;
               return this.process;
            }
         } catch (IOException e) {
            this.fireOutput(">>> Can't start program\n\n" + e + '\n', true);
            return null;
         }
      }
   }

   /**
    * exitValue throws while the process runs, which is mapped to MIN_VALUE.
    */
   public int pollExitCode() {
      try {
         if (this.process == null) {
            // A process never started, or already stopped by onStop, reads as -1.
            this.exitCode = -1;
         } else {
            this.exitCode = this.process.exitValue();
         }
      } catch (IllegalThreadStateException e) {
         this.exitCode = Integer.MIN_VALUE;
      }

      return this.exitCode;
   }

   public void onStop() {
      if (this.process != null) {
         this.process.destroy();
         this.process = null;
      }

      // Together with nulling process, this makes a later pollExitCode report -1.
      this.exitCode = -1;
   }

   // Splits on whitespace; double-quoted parts stay together in one argument.
   public static Vector splitArguments(String text) {
      Vector result = new Vector();
      if (text == null) {
         return result;
      } else {
         text = text.trim();
         int length = text.length();
         if (length == 0) {
            return result;
         } else {
            StringBuffer current = new StringBuffer();
            int index = 0;
            boolean quoted = false;

            // Example: a "b c" d gives a, then the quoted part b c as one argument (its space is
            // appended while quoted), then d.
            while(index < length) {
               char c = text.charAt(index);
               // Every character up to U+0020, tabs and newlines included, separates arguments
               // outside quotes; inside quotes it is kept as text.
               if (c <= '\u0020' && !quoted) {
                  if (current.length() > 0) {
                     result.add(current.toString());
                     current.setLength(0);
                  }

                  ++index;
               } else if (c == '"') {
                  if (!quoted) {
                     quoted = true;
                     ++index;
                  } else {
                     // A closing quote followed by whitespace ends the argument even when it is
                     // empty, so "" a gives an empty string and a; followed by other text the
                     // argument continues, so x"y z"w gives the single argument xy zw.
                     quoted = false;
                     if (index + 1 < text.length() && text.charAt(index + 1) <= '\u0020') {
                        result.add(current.toString());
                        current.setLength(0);
                     }

                     ++index;
                  }
               } else {
                  current.append(c);
                  ++index;
               }
            }

            // An unclosed quote leaves everything up to the end, spaces included, in this last
            // argument.
            if (current.length() > 0) {
               result.add(current.toString());
            }

            return result;
         }
      }
   }
}
