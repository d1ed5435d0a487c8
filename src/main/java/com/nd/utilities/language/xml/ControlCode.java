/*
 * Constant codes: short values for node kinds and node end, an int stream-end marker, and a
 * newline-plus-tab string.
 */
package com.nd.utilities.language.xml;

public class ControlCode
{
	static public final short	ATTRIBUTE		= -3;
	static public final short	CDATA_SECTION		= -5;
	static public final short	ELEMENT			= -2;
	static public final short	END_NODE		= 0x00;
	static public final String	LR_STRING		= "\n\t";
	static public final int		STREAM_END		= -0x01;
	static public final short	TEXT			= -4;
}
