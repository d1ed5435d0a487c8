/*
 * Runs the system conversation screen. The conversation comes only from the local store, and
 * initConversation throws IMException code 20 when it is missing. The input bar is hidden, the
 * detail screen and lifting are disabled, and control messages are swallowed. The base detail menu
 * item becomes a clear-history action, which asks for confirmation and then deletes the stored
 * messages while keeping the draft, empties the shown list and refreshes the adapter.
 */
package com.nd.module_im.im.fragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.module_im.R;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 系统会话界面
 */
public class ChatFragment_System extends ChatFragment {

    @Override
    protected void initConversation() throws IMException {
        //系统会话Fragment木有服务器校验过程
        mConversation = _IMManager.instance.getConversation(mConversationId);
        // There is no server fallback here; the exception goes to the caller of initConversation.
        if (mConversation == null) {
            throw new IMException(20,
                    "get system conversation fail：" + mContactId + "," + mConversationId);
        }
        afterInitConversation();
    }

    /**
     * 不进入详情界面
     */
    @Override
    protected void gotoDetail() {
    }

    @Override
    protected boolean specialProcess(ISDPMessage message) {
        // Control messages are consumed and never shown in this conversation.
        if (message instanceof IControlMessage){
            return true;
    }
        return super.specialProcess(message);
    }

    @Override
    protected void initView() {
        super.initView();
        // Hiding the bottom view removes the input bar, so nothing can be sent from this screen.
        mBottomView.setVisibility(View.GONE);
    }

    @Override
    protected boolean isSupportLift() {
        return false;
    }

    private void deleteHistory(){
        //确认弹窗
        new MaterialDialog.Builder(getActivity()).title(R.string.chat_clear_chat_history)
                .content(R.string.chat_sure_clear_chat_history).positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback(){
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Stops any audio playback before the messages behind it are deleted.
                        AudioRecordManager.stopPlayer();
                        mConversation.deleteAllMessages(IConversation.DELETE_TYPE.KEEP_DRAFT);
                        // Stored messages are gone, so the in-memory list from the base class is
                        // emptied and the adapter redrawn to match.
                        sdpMessages.clear();
                        adapter.notifyDataSetChanged();
                        removeMoreProgressBar(true);
                    }
                }).show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Reuses the base menu's detail item, which must be present for findItem to return it.
        MenuItem item = menu.findItem(R.id.chat_menu_detail);
        item.setIcon(R.drawable.chat_general_top_icon_trash);
        item.setTitle(R.string.chat_clear_history);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        boolean result;
        // The detail item id now opens the clear-history dialog, and all other items go to the
        // base class.
        if (id == R.id.chat_menu_detail) {
            deleteHistory();
            result = true;
        } else {
            result = super.onOptionsItemSelected(menuItem);
        }
        return result;
    }
}
