package com.cyrenia.openapi.expert;

/**
 * Makes experts and the dialogs that show them.
 */
public interface ExpertFactory {

    Expert createExpert(ExpertModel model);

    Expert createExpert(ExpertModel model, String logicalName);

    Expert createExpert(ExpertModel model, String logicalName, ExpertComponent[] components);

    /**
     * Makes the dialog that shows the expert.
     * @param expert the expert
     * @return the dialog window
     */
    Object createExpertDialog(Expert expert);

    Object createExpertDialog(Expert expert, String title);
}
