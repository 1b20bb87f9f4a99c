package unnamed;

import com.cyrenia.openapi.expert.Expert;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Page of the new-project wizard (ProjectOpener): a panel over the shared ProjectWizardSettings. The
 * pages put their controls into getContentPanel(); prepare() runs each time the page is shown
 * (to fill in defaults from earlier pages) and onHide() when it is left; apply() (by default
 * save()) writes the page's values into the settings when the wizard moves on.
 */
public abstract class WizardPage implements NewProjectExpertPage {
    public ProjectWizardSettings settings;
    public Icon icon;
    public String title;
    public Expert expert;
    public JPanel contentPanel = new JPanel(new BorderLayout());

    public WizardPage(ProjectWizardSettings settings, Icon icon, String title) {
        this.settings = settings;
        this.icon = icon;
        this.title = title;
        contentPanel.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                prepare();
            }

            public void componentHidden(ComponentEvent e) {
                onHide();
            }
        });
    }

    public ProjectWizardSettings getSettings() {
        return settings;
    }

    public JPanel getContentPanel() {
        return contentPanel;
    }

    public Component getComponent() {
        return contentPanel;
    }

    public Icon getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setExpert(Expert expert) {
        this.expert = expert;
    }

    /** Writes the page's values into the settings; by default save(). */
    public void apply() {
        save();
    }

    /** Writes the page's values into the settings. */
    public void save() {
    }

    /** Shows the values of the settings again. */
    public void reset() {
        prepare();
    }

    /** Called when the page is shown: fills in defaults from the settings. */
    public void prepare() {
    }

    /** Called when the page is left. */
    public void onHide() {
    }

    /**
     * Whether a page follows this one in the chosen scenario and language; false on the pages
     * that end a chain (LibraryPathsPage; NewDiagramPage and DiagramFolderPage in the Business
     * Modeler).
     */
    public boolean isApplicable() {
        return true;
    }

    /** Finish may be pressed on every page: the pages not shown keep their defaults. */
    public boolean isActive() {
        return true;
    }

    /** Whether the wizard may go on (Next): the page's input is complete and a page follows. */
    public boolean isReady() {
        return isApplicable();
    }
}
