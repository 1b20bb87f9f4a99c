package unnamed;

import com.cyrenia.openapi.expert.Expert;

import java.awt.Component;

/**
 * One page of the new-project expert: its component, whether it applies to the current choices
 * and has what it needs, and applying or resetting its settings.
 */
public interface NewProjectExpertPage {
    Component getComponent();

    /** Writes the page's input into the project settings. */
    void apply();

    /** Shows the settings' values again. */
    void reset();

    /** True when the expert may finish on this page (Finish). */
    boolean isActive();

    /** True when the page's input is complete and another page follows (Next). */
    boolean isReady();

    void setExpert(Expert expert);
}
