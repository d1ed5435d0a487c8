/*
 * Mutable implementation of IArriveMessage. Each getter returns a private field filled by its
 * matching setter. Defaults are empty strings, zero ids, time, conversation type and platform, and
 * false flags, so a freshly built message can be read before every setter has run. toString
 * combines the conversation id, sender and content for logging.
 */
package com.nd.sdp.im.transportlayer.codec;

public class SDPArriveMessage implements IArriveMessage {
    @Override
    public String getSenderUri() {
        return strSenderUri;
    }

    public void setSenderUri(String strSenderUri) {
        this.strSenderUri = strSenderUri;
    }

    /**
     * Starts as an empty string rather than null, so toString prints nothing for the sender until
     * it is set.
     */
    private String strSenderUri = "";

    @Override
    public String getContent() {
        return strContent;
    }

    public void setContent(String strContent) {
        this.strContent = strContent;
    }

    private String strContent = "";

    @Override
    public long getMsgId() {
        return lMsgId;
    }

    public void setMsgId(long lMsgId) {
        this.lMsgId = lMsgId;
    }

    /**
     * Stays 0 until setMsgId is called; this class does not distinguish an unset id from a real id
     * of 0.
     */
    private long lMsgId = 0;

    @Override
    public long getTime() {
        return lTime;
    }

    public void setTime(long lTime) {
        this.lTime = lTime;
    }

    private long lTime = 0;

    @Override
    public long getInboxMsgId() {
        return lInboxMsgId;
    }

    public void setInboxMsgId(long lInboxMsgId) {
        this.lInboxMsgId = lInboxMsgId;
    }

    private long lInboxMsgId = 0;

    @Override
    public String getConversationId() {
        return strConversationId;
    }

    public void setConversationId(String strConversationId) {
        this.strConversationId = strConversationId;
    }

    private String strConversationId = "";

    @Override
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * Like the other flags here, starts false and changes only through its setter.
     */
    private boolean isRead = false;

    @Override
    public int getConvType() {
        return nConvType;
    }

    public void setConvType(int nConvType) {
        this.nConvType = nConvType;
    }

    private int nConvType = 0;

    @Override
    public boolean isNeedAck() {
        return isNeedAck;
    }

    public void setNeedAck(boolean isNeedAck) {
        this.isNeedAck = isNeedAck;
    }

    private boolean isNeedAck = false;

    @Override
    public boolean isListen() {
        return isListen;
    }

    public void setListen(boolean isListen) {
        this.isListen = isListen;
    }

    private boolean isListen = false;

    /**
     * The recall flag and platform type are declared together here, but they follow the same
     * default-then-setter pattern as the other fields.
     */
    private boolean isRecall = false;
    private int nPlatformType = 0;

    @Override
    public boolean isRecall() {
        return isRecall;
    }

    @Override
    public int getPlatformType() {
        return nPlatformType;
    }
    public void setPlatformType(int nType) {
    	nPlatformType = nType;
    }

    public void setRecall(boolean isRecall) {
        this.isRecall = isRecall;
    }

    @Override
    public String toString() {
        // For example, conversation "c1", sender "u1" and content "hi" give " ConversationID:c1
        // Sender:u1Content:hi".
        return " ConversationID:" + getConversationId() + " Sender:" + getSenderUri() + "Content:" + getContent();
    }

    @Override
    public long getOwnerUid() {
        return lOwnerUid;
    }

    public void setOwnerUid(long lUid) {
    	lOwnerUid = lUid;
    }
    
    /**
     * Stays 0 until setOwnerUid is called; unlike the sender, which is a URI string, the owner is
     * a numeric uid.
     */
    private long lOwnerUid = 0;
}
