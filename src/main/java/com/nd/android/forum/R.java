package com.nd.android.forum;

/**
 * Android resource ID.
 */
public final class R {

	/**
	 * dimen resource ID.
	 *
	 */
	public static final class dimen {
		public static final int forum_activity_horizontal_margin = 0x7f090037;
		public static final int forum_activity_vertical_margin = 0x7f090155;
	}

	/**
	 *  string resource ID
	 */
	public static final class string {

		/** forum_hello_world **/
		public static final int forum_hello_world = 0x7f0705fb;
		/** forum_action_settings **/
		public static final int forum_action_settings = 0x7f070571;

	}

}
