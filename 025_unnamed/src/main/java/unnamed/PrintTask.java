/*
 * Runnable that prints the dialog's document on a JClass AWT printer, calling the printer's
 * getGraphics before print.
 */
package unnamed;

import com.klg.jclass.page.awt.JCAWTPrinter;

public final class PrintTask
  implements Runnable
{
  public final PrintFileDialog controller;
  public final JCAWTPrinter printer;

  public PrintTask(JCAWTPrinter printer, PrintFileDialog controller)
  {
    this.printer = printer;
    this.controller = controller;
  }

  public void run() {
    this.printer.getGraphics();
    this.printer.print(PrintFileDialog.getDocument(this.controller));
  }
}
