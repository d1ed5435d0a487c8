package com.nd.module_im.im.bean;

import java.util.ArrayList;

/**
 * The quick replies in their order.
 */
public class QuickReplyList extends ArrayList<QuickReply> {
}
