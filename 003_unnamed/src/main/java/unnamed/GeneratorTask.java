/*
 * Runnable that passes a PrintDocDialog's built document, together with its builder's page size,
 * to that dialog's preview holder.
 */
package unnamed;

public final class GeneratorTask
  implements Runnable
{
  public final PrintDocDialog generator;

  public GeneratorTask(PrintDocDialog dialog)
  {
    this.generator = dialog;
  }

  public void run() {
    PrintDocDialog.getPreviewHolder(this.generator).setDocument(
      PrintDocDialog.getDocument(this.generator), 
      PrintDocDialog.getDocBuilder(this.generator).getPageSize());
  }
}
