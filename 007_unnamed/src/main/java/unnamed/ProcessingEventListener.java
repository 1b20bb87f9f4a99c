package unnamed;

import com.cyrenia.together.service.sda.SdaProcessingEvent;

/**
 * Callback for processing events.
 */
public interface ProcessingEventListener {
  /**
   * Handles a processing event.
   * @param event The processing event.
   */
  public void onProcessingEvent(SdaProcessingEvent event);
}
