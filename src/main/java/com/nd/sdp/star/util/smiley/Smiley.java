/*
 * Holds one smiley's data (id, tip, asset name, unicode, shortcut, last-used time) and the markers
 * that wrap a smiley inside message text, picked by source type.
 */
package com.nd.sdp.star.util.smiley;

public class Smiley {
	public static final int TYPE_CHAT = 0;
	public static final int TYPE_WEIBO = 1;
	public static final String IMGSTART = "&<img>";
	public static final String IMGEND = "<img>&";
	public static final String WEIBO_IMGSTART = "[";
	public static final String WEIBO_IMGEND = "]";
	public static final int ADDLEN = 5;
	public static final int SIZE_ORI = 0;
	public static final int SIZE_STANDARD = 32;
	public static final int SIZE_MiDDLE_TEXT = 20;
	public static final int SIZE_CAT = 84;
	public static final int SIZE_TEXT = 16;

	public int id;
	public String tip;
	public String path;
	public String name;
	public String gifName;
	public int unicode;
	public String utf8Code;
	public String shortCut;

	/**
	 * Filled from the history table's time column by SmileyHistoryTable.parseCursor.
	 */
	public long lastUsedTime;

	public static int MAX_SMILE_STR_LENGTH = 4;
	public static int MAX_SMILE_LENGTH = 16;
	public static int MAX_SEND_MSG_LENGTH = 592;

	/**
	 * Any value other than TYPE_CHAT gets the bracket marker, not only TYPE_WEIBO; getEndString
	 * uses the same test, so start and end always pair.
	 */
	public static String getStartString(int from){
		return from == TYPE_CHAT ? IMGSTART:WEIBO_IMGSTART;
	}
	public static String getEndString(int from){
		return from == TYPE_CHAT ? IMGEND:WEIBO_IMGEND;
	}

}
