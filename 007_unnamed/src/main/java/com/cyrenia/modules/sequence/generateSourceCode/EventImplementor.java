/*
 * Contract for turning one sequence-diagram processing event into code: a feasibility check, an
 * error message, the source event and its rendered text.
 */
package com.cyrenia.modules.sequence.generateSourceCode;

import com.cyrenia.together.service.sda.SdaProcessingEvent;

public interface EventImplementor {
    boolean canImplementEvent();

    String getError();

    SdaProcessingEvent getSdaProcessingEvent();

    String getText(String language);
}
