/*
 * Control messages for typing, window shake and recall. By default they are not saved, need no
 * receipt, stay out of the conversation list and are flagged as last with qos flag 1. The type is
 * set by newInstance when sending, or parsed from the JSON "cmd" field in setRawMessage when
 * receiving, and packMessage encodes it back.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.core.im.messageCodec.MessageEncoder;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.IControlMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制消息
 */
public class ControlMessageImpl extends SDPMessageImpl implements IControlMessage {

	// 命令
	private static final String TYPING = "TYPING";
	private static final String SHAKE_WINDOW = "SHAKE_WINDOW";
	private static final String RECALL_MESSAGE = "RECALL_MESSAGE";

	@Transient
	private ControlType mType;

	public ControlMessageImpl() {
		super();

		// 控制消息不需要持久化
		this.isSaveDb = false;
		// 不需要回执
		this.isNeedFeedback = false;
		// 对应会话列表通知
		this.isNeedShowInConversation = false;
		// 作为控制消息，他们是保证最后接收的
		this.isLast = true;
		this.qosFlag = 1;
		this.contentType = ContentType.CONTROL.getStringValue();
	}

	@Override
	public ControlType getControlType() {
		return mType;
	}

	/**
	 * 创建控制消息
	 * 
	 * @param type
	 *            控制的类型
	 * @return 控制消息
	 */
	public static IControlMessage newInstance(ControlType type) {
		ControlMessageImpl msg = new ControlMessageImpl();
		msg.mType = type;

		// In newInstance, shaking is the only type that is saved and shown in the conversation
		// list.
		if (type == ControlType.SHAKING) {
			msg.isSaveDb = true;
			msg.isNeedShowInConversation = true;
		}

		return msg;
	}

	@Override
	public void setRawMessage(String rawMessage) {
		super.setRawMessage(rawMessage);
		if (rawMessage != null) {
			try {
				JSONObject jsonObj = new JSONObject(rawMessage);
				String cmd = jsonObj.optString("cmd");
				// Typing and shake commands match case-insensitively, but recall matches only with
				// exact case; an unknown cmd leaves the previous type unchanged.
				if (cmd.equalsIgnoreCase(TYPING)) { // 正在输入命令
					mType = ControlType.TYPING;
				} else if (cmd.equalsIgnoreCase(SHAKE_WINDOW)) { // 窗口抖动命令
					mType = ControlType.SHAKING;
				} else if (cmd.equals(RECALL_MESSAGE)) { // 撤回消息命令
					mType = ControlType.RECALL_MESSAGE;
				}
				// Once a type is known, the conversation-list flag follows that type, and shaking
				// is again forced to be saved.
				if (mType != null) {
					isNeedShowInConversation = mType.isNeedShowInConversationList();
					if (mType == ControlType.SHAKING) {
						isSaveDb = true;
					}
				}
			} catch (JSONException e) {
				// Malformed JSON is printed and ignored, so the raw message is kept and the type
				// stays as it was.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void packMessage() {
		this.rawMessage = MessageEncoder.createControlMsg(mType);
	}

}
