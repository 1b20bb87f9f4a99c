/*
 * Shared base for documentation generators. It holds the doclet options, a message lookup built
 * from a resource bundle, slots for the link formatter and page registry that subclasses fill in,
 * and progress state on a fixed 100000-unit scale. updateProgress either advances the IDE progress
 * indicator or writes to standard output, then throws GenerationCancelledException if a cancel was
 * requested.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.progress.IdeProgress;

import java.util.ResourceBundle;

public abstract class GeneratorBase {
    public DocletOptions doclet;

    public ResourceLookup messages;

    public HtmlLinkFormatter linkFormatter;
    public DocModel pageRegistry;

    public boolean guiEnabled = true;
    public IdeProgress progress;

    public int progressCount = 0;
    public int progressStep = 0;

    public final int totalWork = 100000;
    public final String initializingMessage = "Initializing ";
    
    public GeneratorBase(DocletOptions doclet) {
        super();    
        this.doclet = doclet;
        ResourceBundle bundle = ResourceBundle.getBundle("com.cyrenia.modules.genhtml.resource.Res");
        messages = new BundleResourceLookup(bundle, true);
        guiEnabled =  IdeAccess.getIdeManager().isGUIEnabled();
    }

    /**
     * progress must be assigned before the first call, because the cancel check reads it in both
     * modes. The GUI branch adds stepSize to the count and ignores both flags. The console branch
     * ignores stepSize and prints the task only when appendTask is set.
     */
    public void updateProgress(int stepSize, String currentTask, boolean appendTask,
            boolean newLine) throws GenerationCancelledException {
        if (guiEnabled) {
            progressCount += stepSize;

            progress.setCount(progressCount);
            progress.setStep(currentTask + "..."); //$NON-NLS-1$
        } 
        else {
            String message = "";
            if(appendTask) {
                message += currentTask;
            }
            
            message += "...";
            if (newLine) {
                System.out.println(message);
            } 
            else {
                System.out.print(message);
            }
        }

        if (progress.isCancelRequested()) {
            throw new GenerationCancelledException(
                    "Generating of documentation is terminated by user!");
        }
    }
}
