package nd.sdp.android.im.core.im.imCore.codec;

/**
 * The Class IMSConfiguration.
 */
public final class IMSConfiguration {
	
	/**
	 * Holds constants only, so no instance can be made.
	 */
	private IMSConfiguration() {
	}

	/** The check msg over time. */
	public static final int CHECK_MSG_OVER_TIME = 60;

	/** The create messagesendthread when dead. */
	public static final int  CREATE_MESSAGESENDTHREAD_WHENDEAD=501;

	/** The get conv limit. */
	public static final int GET_CONV_LIMIT = 15;

	/** The imsheartout time. */
	public static final int IMS_HEARTOUTTIME = 20;

	/** The imsmsgout time. */
	public static final int IMS_MSGOUTTIME = 300;

	/** The ims waitecomout time. */
	public static final int IMS_WAITECOMOUTTIME = 21000;

	/** 检查消息发送线程在掉线后拿到的消息，，第一次检查时间 **/
	public static final int CHECKMSG_SCHEDULETIME = 10;

	/** Client emit period 3 min*/
	public static final int IMS_HEARTTIME = 180;

	/** if no ack count over this value, to send heart beat*/
	public static final int NOACK_HEARTBEAT_COUNT = 3;
	
	/** The Constant IMS_ALARMDELAYTIME. */
	public static final int IMS_ALARMDELAYTIME = 67000;

	/** The Constant IMS_ALARMHEARTTIME. */
	public static final int IMS_ALARMHEARTTIME = 600000;
	
	/** The Constant IMS_RECONNECTWAITTIME. */
	public static final int IMS_RECONNECTWAITTIME = 1000;
	
	/** The Constant IMS_DELAYTIME. */
	public static final int IMS_DELAYTIME = 78000;
	
	/** The Constant NOTIFYEXCEPTION2SLEAPCONECTIM. */
	public static final int NOTIFYEXCEPTION2SLEAPCONECTIM = 498;
	
	/** The Constant SLEEPTIME2CONECTIM. */
	public static final long SLEEPTIME2CONECTIM = 3000L;
	
	/** The start im stime. */
	public static long startIMSTime = 0;
	
	/** The start im stime2. */
	public static long startIMSTime2 = 0;
	
	/** The Constant NETEXCEP_TESTTIME. */
	public static final int NETEXCEP_TESTTIME = 2;
	
	/** The Constant LOSELINE_TESTTIME. */
	public static final int LOSELINE_TESTTIME = 60;
	
	/** The Constant LOSELINE_HEARTTIME. */
	public static final int LOSELINE_HEARTTIME = 60;
	
	/** The Constant CHECKHEARTBEAT_COUNT. */
	public static final int CHECKHEARTBEAT_COUNT = 1;
	
	/** The Constant LOSELINE_CHECKQUEUE. */
	public static final int LOSELINE_CHECKQUEUE = 3;
}
