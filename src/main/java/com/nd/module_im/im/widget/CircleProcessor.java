package com.nd.module_im.im.widget;

import com.nd.contentService.utils.ContentServiceCircleProcessor;

/**
 * Cuts a loaded image into a circle (round avatars): the content service's circle processor.
 */
public class CircleProcessor extends ContentServiceCircleProcessor {
}
