/*
 * Opens the contact-picker screen in four modes (choose a person, forward a message, send an image
 * path, send a file path) and supplies the click handlers the picker calls when a result is
 * tapped. Each start method packs a title and a serializable search type into the intent. The
 * search type wraps one of the nested handler classes. The forward and send flows also add repost
 * extras and a group sub-search list. Their handlers show a TransmitMsgDialog with the Bundle
 * handed to onClick; once the user confirms, makeBundle adds the chat target to that Bundle, opens
 * ChatActivity and finishes the picker. The choose flow instead returns the picked uid through
 * setChooseResult.
 */
package com.nd.module_im.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.group.dialog.TransmitMsgDialog;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.activity.SelectContactActivity;
import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.pojo.PspResult;
import com.nd.module_im.search_v2.type.GroupType;
import com.nd.module_im.search_v2.type.ISearchType;
import com.nd.module_im.search_v2.type.PersonType;

import java.util.ArrayList;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Function:选择联系人工具
 */
public class SelectContactManager {

    /**
     * Extra keys shared with the picker and its callers; EXTRA_KEY_UID carries the chosen uid back
     * in setChooseResult and EXTRA_KEY_TITLE carries the screen title.
     */
    public static final String EXTRA_KEY_CONVERSATION_ID = "conversation_id";
    public static final String EXTRA_KEY_UID = "uid";
    public static final String EXTRA_KEY_GROUP = "group";
    public static final String EXTRA_KEY_TITLE = "title";
    /**
     * PARAM_SEARCH_TYPE holds a serializable PersonType or GroupType wrapping the handler class
     * the picker should invoke on a tap.
     */
    public static final String PARAM_SEARCH_TYPE = "search_type";
    public static final String PARAM_PROVIDERS = "providers";
    public static final String PARAM_RECENT_PROVIDER = "recent_provider";

    /**
     * 开始选择联系人Activity
     *
     * @param pActivity 开始选择的Activity
     */
    public static void startSelectContactActivity(Activity pActivity, int requestCode) {
        Intent intent = new Intent(pActivity, SelectContactActivity.class);
        // OnChoosePersonClick makes a tap call setChooseResult, so the caller gets the uid in
        // onActivityResult under the requestCode it passed here.
        intent.putExtra(PARAM_SEARCH_TYPE, new PersonType(OnChoosePersonClick.class));
        intent.putExtra(EXTRA_KEY_TITLE, pActivity.getString(R.string.chat_select_contacts));
        pActivity.startActivityForResult(intent, requestCode);
    }

    public static void startSelectContactActivityByForward(Context pContext, ISDPMessage sdpMessage)
    {
        // Passing -1 leaves repost_type out of the bundle, so transmitMsg later defaults it to 0
        // after confirmation.
        startSelectContactActivityByForward(pContext, sdpMessage, -1);
    }

    /**
     * 开始选择联系人Activity
     *
     * @param pContext
     */
    public static void startSelectContactActivityByForward(Context pContext, ISDPMessage sdpMessage, int REPOST_TYPE)
    {
        // A null context or message makes the call a silent no-op.
        if(null == pContext || null == sdpMessage)
        {
            return;
        }
        Intent tIntent = new Intent(pContext, SelectContactActivity.class);
        tIntent.putExtra("need_file_assist", true);
        Bundle pBundle = new Bundle();
        boolean isFileMessage = sdpMessage instanceof IFileMessage;
        // The forward flag is set on the caller's own message object, true only for file messages,
        // so the change stays on that object after this call.
        sdpMessage.setIsForwardMsg(isFileMessage);
        pBundle.putString("repost_content_type", sdpMessage.getContentType());
        pBundle.putString("repost_data", sdpMessage.toString());
        // Only non-negative types are stored; for example REPOST_TYPE 2 is kept as 2, while -1
        // leaves the key absent.
        if (REPOST_TYPE >= 0) {
            pBundle.putInt("repost_type", REPOST_TYPE);
        }
        pBundle.putBoolean("repost_file", isFileMessage);
        // People are the primary search and use OnTransmitPersonClick; groups are offered through
        // the sub_search_type list with OnTransmitGroupClick.
        pBundle.putSerializable(PARAM_SEARCH_TYPE, new PersonType(OnTransmitPersonClick.class));
        pBundle.putString(EXTRA_KEY_TITLE, pContext.getString(R.string.chat_forward));

        ArrayList<ISearchType> tList = new ArrayList<>();
        tList.add(new GroupType(OnTransmitGroupClick.class));
        pBundle.putSerializable("sub_search_type", tList);
        tIntent.putExtras(pBundle);
        // Not started for a result; on confirmation makeBundle opens the chat screen and finishes
        // the picker.
        pContext.startActivity(tIntent);
    }

    /**
     * Sends an image by path: repost_type is fixed at 1 and repost_data is the path rather than a
     * serialized message.
     */
    public static void startSelectContactActivityBySendQRCode(Context pContext, String bmpPath){
        // A null context or an empty path makes the call a no-op.
        if(null == pContext || TextUtils.isEmpty(bmpPath))
        {
            return;
        }
        Intent tIntent = new Intent(pContext, SelectContactActivity.class);
        tIntent.putExtra("need_file_assist", true);
        Bundle pBundle = new Bundle();
        pBundle.putString("repost_content_type", ChatFragment.REPOST_CONTENT_TYPE_IMAGE);
        pBundle.putString("repost_data", bmpPath);
        pBundle.putInt("repost_type", 1);
        pBundle.putSerializable(PARAM_SEARCH_TYPE, new PersonType(OnSendQRCodePersonClick.class));
        pBundle.putString(EXTRA_KEY_TITLE, pContext.getString(R.string.chat_forward));

        ArrayList<ISearchType> tList = new ArrayList<ISearchType>();
        tList.add(new GroupType(OnSendQRCodeGroupClick.class));
        pBundle.putSerializable("sub_search_type", tList);
        tIntent.putExtras(pBundle);
        pContext.startActivity(tIntent);
    }

    /**
     * Same as the QR-code path except for the FILE content type; it reuses the QR-code handlers,
     * so confirmation goes through sendQRCodeBitmap.
     */
    public static void startSelectContactActivityBySendFile(Context pContext, String bmpPath){
        if(null == pContext || TextUtils.isEmpty(bmpPath))
        {
            return;
        }
        Intent tIntent = new Intent(pContext, SelectContactActivity.class);
        tIntent.putExtra("need_file_assist", true);
        Bundle pBundle = new Bundle();
        pBundle.putString("repost_content_type", ChatFragment.REPOST_CONTENT_TYPE_FILE);
        pBundle.putString("repost_data", bmpPath);
        pBundle.putInt("repost_type", 1);
        pBundle.putSerializable(PARAM_SEARCH_TYPE, new PersonType(OnSendQRCodePersonClick.class));
        pBundle.putString(EXTRA_KEY_TITLE, pContext.getString(R.string.chat_forward));

        ArrayList<ISearchType> tList = new ArrayList<ISearchType>();
        tList.add(new GroupType(OnSendQRCodeGroupClick.class));
        pBundle.putSerializable("sub_search_type", tList);
        tIntent.putExtras(pBundle);
        pContext.startActivity(tIntent);
    }

    /**
     * Asks the user to confirm sending to the chosen target and only opens the chat when the
     * dialog reports true; a false result leaves the picker open.
     */
    private static void transmitMsg(final Context pContext,
                                    final EntityGroupType type,
                                    final String contactId,
                                    final String convId,
                                    final String chatName,
                                    final Bundle pBundle){
        new TransmitMsgDialog(pContext, pBundle, contactId, null, type, new TransmitMsgDialog.Callback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    // Keeps a repost_type the start method already stored and otherwise defaults
                    // it to 0, e.g. a forward started with -1 ends up with 0, one started with 2
                    // stays 2.
                    if (!pBundle.containsKey("repost_type")) {
                        pBundle.putInt("repost_type", 0);
                    }
                    makeBundle(pBundle, type, contactId, convId, chatName, pContext);
                }
            }
        }).show();
    }

    /**
     * Starts the picker with a handler class chosen by the caller; not started for a result, so
     * any outcome must come from that handler.
     */
    public static void startSelectContactActivityWithAction(Activity pActivity, String title,Class<? extends OnSearchResultClick<PersonResult>> type) {
        Intent tIntent = new Intent(pActivity, SelectContactActivity.class);
        tIntent.putExtra(PARAM_SEARCH_TYPE, new PersonType(type));
        tIntent.putExtra(EXTRA_KEY_TITLE, title);
        pActivity.startActivity(tIntent);
    }

    /**
     * Returns the uid under EXTRA_KEY_UID with RESULT_OK and closes the picker, which must
     * therefore be the given Activity.
     */
    public static void setChooseResult(Activity pActivity, String pUid) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_KEY_UID, pUid);
        pActivity.setResult(Activity.RESULT_OK, intent);
        pActivity.finish();
    }

    /**
     * Writes the chat target into the given bundle in place, then opens the chat; String.valueOf
     * turns a null contactId into the text "null".
     */
    public static void makeBundle(Bundle pBundle, EntityGroupType type, String contactId, String convId, String chatName, Context pContext) {
        pBundle.putString("chatType", type.getTypeString());
        pBundle.putString("contactId", String.valueOf(contactId));
        pBundle.putString("conversationId", convId);
        pBundle.putString("name", chatName);

        Class<? extends ChatFragment> aClass;
        // Only GROUP and P2P open a chat; any other type returns after the bundle has already been
        // modified, without starting or finishing anything.
        if (type == EntityGroupType.GROUP) {
            aClass = ChatFragment_Group.class;
        } else if (type == EntityGroupType.P2P) {
            aClass = ChatFragment_P2P.class;
        } else {
            return;
        }

        Intent tIntent = new Intent(pContext, ChatActivity.class);
        // The fragment class is passed as a Serializable extra named "type" so ChatActivity knows
        // which chat fragment to show.
        tIntent.putExtra("type", aClass);
        tIntent.putExtras(pBundle);
        pContext.startActivity(tIntent);

        // When the context is an Activity (the picker), it is finished with RESULT_OK so the back
        // stack does not return to the picker.
        if (pContext instanceof Activity) {
            ((Activity) pContext).setResult(Activity.RESULT_OK);
            ((Activity) pContext).finish();
        }
    }

    public static class OnTransmitPersonClick implements OnSearchResultClick<PersonResult> {

        @Override
        public void onClick(View v, PersonResult result, Bundle bundle) {
            // P2P chats use the person's uid as contact id and the nickname as the chat name.
            transmitMsg(v.getContext(), EntityGroupType.P2P, result.getUid(), result.getConvId(), result.getNickname(), bundle);
        }
    }

    public static class OnTransmitGroupClick implements OnSearchResultClick<GroupResult> {

        @Override
        public void onClick(View v, GroupResult result, Bundle bundle) {
            // Group chats pass a null name, so the "name" extra is null.
            transmitMsg(v.getContext(), EntityGroupType.GROUP, result.getGid(), result.getConvId(), null, bundle);
        }
    }

    public static class OnChoosePersonClick implements OnSearchResultClick<PersonResult> {

        @Override
        public void onClick(View v, PersonResult result, Bundle bundle) {
            // The cast requires the tapped view to live in an Activity; any other context would
            // throw ClassCastException.
            setChooseResult((Activity) v.getContext(), result.getUid());
        }
    }

    public static class OnSendQRCodePersonClick implements OnSearchResultClick<PersonResult> {
        @Override
        public void onClick(View v, PersonResult result, Bundle bundle) {
            sendQRCodeBitmap(v.getContext(), EntityGroupType.P2P, result.getUid(), result.getConvId(), result.getNickname(), bundle);
        }
    }

    public static class OnSendQRCodeGroupClick implements OnSearchResultClick<GroupResult> {
        @Override
        public void onClick(View v, GroupResult result, Bundle bundle) {
            sendQRCodeBitmap(v.getContext(), EntityGroupType.GROUP, result.getGid(), result.getConvId(), null, bundle);
        }
    }

    public static class OnTransmitPspClick implements OnSearchResultClick<PspResult> {
        @Override
        public void onClick(View v, PspResult result, Bundle bundle) {
            // Public-service results are opened as GROUP chats with their uri as the contact id.
            transmitMsg(v.getContext(), EntityGroupType.GROUP, result.getUri(), result.getConvId(), null, bundle);
        }
    }

    /**
     * Like transmitMsg, but after confirmation it always sets repost_type to 1, overwriting any
     * value already in the bundle.
     */
    public static void sendQRCodeBitmap(final Context pContext,
                                         final EntityGroupType type,
                                         final String contactId,
                                         final String convId,
                                         final String chatName,
                                         final Bundle pBundle){
        new TransmitMsgDialog(pContext, pBundle, contactId, null, type, new TransmitMsgDialog.Callback() {
            @Override
            public void onResult(boolean result) {
                if(result){
                    pBundle.putInt("repost_type", 1);
                    makeBundle(pBundle, type, contactId, convId, chatName, pContext);
                }
            }
        }).show();
    }
}
