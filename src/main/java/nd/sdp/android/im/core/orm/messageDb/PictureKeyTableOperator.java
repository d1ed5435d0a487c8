/*
 * Keeps an index of picture messages for the full-size image viewer in one shared "pictures"
 * table, where rows are told apart by their conversationId column. createPictureKeyMessage turns a
 * picture message into a PictureKeyMessage row holding its local id, original picture URL, local
 * path, name and time, deleting any earlier row for that local id first. getPictureKeyList reads
 * one conversation's rows back as displayable addresses and finds where the opened picture sits
 * among them. The delete methods clear keys for one message or for a whole conversation, and
 * database errors are printed and reported as false or position 0.
 */
package nd.sdp.android.im.core.orm.messageDb;

import android.text.TextUtils;

import java.io.File;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 大图临时表操作
 */
public final class PictureKeyTableOperator {

	private PictureKeyTableOperator() {

	}

	/**
	 * 创建临时表表名
	 * 
	 * @param id
	 * @return
	 */
	public static String getPictureKeyTableName(String id) {
		// 所有图片都放在 pictures 表中
		return "pictures";
	}

	/**
	 * 删除所有消息键
	 * 
	 * @param id
	 * @return
	 */
	public static boolean deleteAllPictureKey(String id) {
		boolean result = false;
		DbUtils tdb = IMDbUtils.createDefaultIM();
		// An empty id returns false without touching the database.
		if (!TextUtils.isEmpty(id)) {
			try {
				// The builder limits the delete to the given conversation id in the shared table.
				tdb.delete(PictureKeyMessage.class, WhereBuilder.b("conversationId", "=", id), getPictureKeyTableName(id));
				result = true;
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return result;
	}


	/**
	 * 删除图片键
	 *
	 * @param message 图片消息,为null时删除整个会话的图片键
	 * @param id 会话ID
	 * @return
	 */
	public static boolean deletePictureKey(ISDPMessage message, String id, boolean isNeedDeleteLocal) {
		boolean result = false;
		// Only a null message (meaning the whole conversation) or a PictureMessageImpl goes on;
		// any other message type returns false.
		if (message == null || message instanceof PictureMessageImpl) {
			DbUtils tdb = IMDbUtils.createDefaultIM();
			if (!TextUtils.isEmpty(id) || message != null) {
				try {
					WhereBuilder builder;
					if (message == null) {
						builder = WhereBuilder.b("conversationId", "=", id);
					} else {
						// An empty id falls back to the message's conversation id, and if that is
						// empty too, nothing is deleted.
						if (TextUtils.isEmpty(id)) {
							id = message.getConversationId();
							if (TextUtils.isEmpty(id)) {
								return result;
							}
						}
						// LIKE with %localMsgId% removes every key whose pictureId contains the
						// local id as a substring, not only an exact match.
						builder = WhereBuilder.b("pictureId", "like", "%" + ((SDPMessageImpl) message).getLocalMsgID() + "%");
					}
					tdb.delete(PictureKeyMessage.class, builder, getPictureKeyTableName(id));
					result = true;
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}


	/**
	 * 保存或更新一条大图消息键
	 * 
	 * @param message
	 * @return
	 */
	public static boolean saveOrUpdate(PictureKeyMessage message) {
		boolean result = false;
		DbUtils tdb = IMDbUtils.createDefaultIM();
		try {
			// The conversation id only feeds the table-name helper, which returns pictures for any
			// id.
			tdb.saveOrUpdate(message, getPictureKeyTableName(message.getmConversationId()));
			result = true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 从数据库中获取大图消息
	 * 
	 * @param curPictureFile
	 *            当前点击的图片
	 * @param pictureKeyList
	 *            图片列表
	 * @param id
	 *            会话ID
	 * @return
	 */
	public static int getPictureKeyList(IPictureFile curPictureFile, List<String> pictureKeyList, String id) {
		int currentPos = 0; // 当前下标
		// A null target list returns position 0 without querying.
		if(pictureKeyList == null)
			return currentPos;
		DbUtils tdb = IMDbUtils.createDefaultIM();
		try {
			// Rows of the given conversation are read ordered on time, so list positions follow
			// message time.
			List<PictureKeyMessage> list = tdb.findAll(// 查询消息键
					Selector.from(PictureKeyMessage.class, getPictureKeyTableName(id))
							.where("conversationId", "=", id) // 查询条件
							.orderBy("time", false),// 按时间排列
					getPictureKeyTableName(id));
			if (list != null && list.size() > 0) {
				for (PictureKeyMessage pictureKeyMessage : list) {

					String path = pictureKeyMessage.getmPath();
					if (!TextUtils.isEmpty(path) && new File(path).exists()) {
						pictureKeyList.add("file://" + path);
					} else {
						pictureKeyList.add(pictureKeyMessage.getmUrl());
					}
				}
				if (curPictureFile != null) {
					currentPos = pictureKeyList.indexOf("file://" + curPictureFile.getPath());
					if (currentPos == -1) {
						currentPos = pictureKeyList.indexOf(curPictureFile.getUrl());
					}
					if (currentPos == -1) {
						currentPos = 0;
					}
				}
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return currentPos;
	}
	
	
	public static void createPictureKeyMessage(ISDPMessage message) {
		if (message == null)
			return;
		int recallFlag = message.getRecallFlag();
		// Recalled messages, received or successfully recalled, get no key and so never appear in
		// the viewer.
		if (recallFlag == RecallFlag.RECALL_RECEIVED.getValue()
				|| recallFlag == RecallFlag.RECALL_SUCCESS.getValue()) {
			return;
		}
		if (message instanceof PictureMessageImpl) {
			String localID = null;
			localID = ((PictureMessageImpl) message).getLocalMsgID();
			// Without a local id there is nothing to key the row on, so the message is skipped.
			if (!TextUtils.isEmpty(localID)) {
				// 先删除旧记录再保存，防止出现重复的大图消息
				deletePictureKey(message, message.getConversationId(), true);

				PictureKeyMessage pictureKeyMessage = new PictureKeyMessage();
				// The key stores the original picture's URL and path, which getPictureKeyList
				// later turns into viewer entries.
				String id = ((PictureMessageImpl) message).getOriPicture().getUrl();
				String path = ((PictureMessageImpl) message).getOriPicture().getPath();

				pictureKeyMessage.setPictureId(localID);
				pictureKeyMessage.setmUrl(id);
				pictureKeyMessage.setmConversationId(message.getConversationId());
				pictureKeyMessage.setTime(message.getTime());
				pictureKeyMessage.setmName(((PictureMessageImpl) message).getOriPicture().getName());
				pictureKeyMessage.setmPath(path);
				saveOrUpdate(pictureKeyMessage);
			}
		}
	}
}
