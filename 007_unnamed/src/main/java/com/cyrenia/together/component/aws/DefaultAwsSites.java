/*
 * String constants naming the standard sites. As interface fields they are implicitly public,
 * static and final, so code can refer to them without an instance.
 */
package com.cyrenia.together.component.aws;

/**
 * Default AwsSite names.
 */
public interface DefaultAwsSites {
    String COMMAND_PROCESSOR_SITE = "CommandProcessorSite";
    String RESOURCE_PANE_SITE = "ResourcePaneSite";
    String DIAGRAM_PANE_SITE = "DiagramPaneSite";
    String TEXT_PANE_SITE = "TextPaneSite";
    String MESSAGE_PANE_SITE = "MessagePaneSite";
    String EXPLORER_SITE = "ExplorerSite";
    String INSPECTOR_SITE = "InspectorSite";
}
