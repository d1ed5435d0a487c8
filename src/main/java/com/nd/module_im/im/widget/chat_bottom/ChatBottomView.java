/*
 * Builds the chat input bar and turns user actions into messages sent on the conversation given to
 * setConversation. Typed text, emotion smileys, hold-to-talk recordings, shake requests, recent
 * pictures and quick replies each end in mConversation.sendMessage. The visibility of llMenu,
 * which holds the emotion panel and the function pager, is tied to the window's soft input mode.
 * Switching briefly to pan mode and then back to resize lets the keyboard and the panels swap
 * places without the layout jumping. The keyboard height is measured through a
 * ResizeRelativeLayout, cached in PreferenceStore and applied to llMenu. Use the attribute
 * constructor, since only it wires the listeners, then call setConversation before the user
 * interacts.
 */
package com.nd.module_im.im.widget.chat_bottom;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.common.storage.PreferenceStore;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.nd.android.common.widget.recorder.library.AudioRecordConfig;
import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.android.common.widget.recorder.library.AudioRecordPopWindow;
import com.nd.android.common.widget.recorder.library.DefaultAudioRecordCallback;
import com.nd.android.common.widget.recorder.library.IFileNameGenerator;
import com.nd.android.common.widget.recorder.library.UUIDFileNameGenerator;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.android.sdp.im.common.lib.exception.ScaleException;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.activity.GroupMemberChooseActivity;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.RecentPicManager;
import com.nd.module_im.im.widget.AutoScrollListView;
import com.nd.module_im.im.widget.ResizeRelativeLayout;
import com.nd.module_im.im.widget.popView.PopQuickReply;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Shake;
import com.nd.module_im.viewInterface.chat.bottomMenu.ChatBottomFunctionFactory;
import com.nd.module_im.viewInterface.chat.bottomMenu.IBottomFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.IBottomFunctionDataSwitcher;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ChatBottomView extends LinearLayout implements View.OnClickListener {
    /**
     * PreferenceStore key for the measured keyboard height in pixels. setReSizeLayout reads it at
     * start-up and writes it whenever a new height is measured.
     */
    public final static String KEYBOARD_HEIGHT = "keyboard_height";
    /**
     * Minimum gap in milliseconds between two shake messages, that is ten seconds, checked against
     * mLastShakeTime.
     */
    private final static int SHAKE_DURATION = 10000;
    /**
     * Largest messageList height seen in any layout pass. It only grows, so a later shrink of the
     * list does not lower it; it is passed to popQuickReply.show for positioning.
     */
    private int originalContentHeigh = 0;

    /**
     * btModeText is shown in voice mode to return to typing, and btModeVoice is shown in text
     * mode; showVoiceMode and showTextMode swap the pair.
     */
    private View btModeText;
    private View btModeVoice;
    /**
     * btSend and btnMore are kept mutually exclusive: send while the input holds text, more while
     * it is empty.
     */
    private View btSend;
    /**
     * 消息列表
     */
    private AutoScrollListView messageList;

    /**
     * 表情面板
     */
    private EmotionView mEmotionView;
    /**
     * Its TextWatcher drives the send/more swap, '@' member picking and typing tips.
     */
    private EmotionAppcompatEditText mEtText;

    /**
     * Shown inside llMenu either alongside or in place of mEmotionView, never both visible
     * together after a click handler runs.
     */
    private ChatBottomViewPager gvFunction;//加号下弹出来的功能按钮
    /**
     * Container for the emotion panel and the function pager; setReSizeLayout sizes it to the
     * keyboard height so the panels fill the space the keyboard leaves.
     */
    private ViewGroup llMenu;
    /**
     * Created only by initMenuView; while null, switchBottomShow swaps areas immediately without
     * animating.
     */
    private TranslateAnimation mHiddenAction;//底部菜单隐藏动画
    private ImageView btnMore;
    private LinearLayout rlPspMenuArea;//菜单切换区域
    private LinearLayout rlCommonArea;//普通键盘区域
    private RelativeLayout rlPspBottomSwitch;
    private ImageView ivPspSwitchIcon;//菜单切换图标
    private ListView lvQuickReply;
    /**
     * Created lazily by initPopQuickReply and only when the Activity holds lv_quickreply.
     */
    private PopQuickReply popQuickReply;
    /**
     * Prepared message that replaces the first quick reply when it is picked; set by
     * showPopQuickForSendFlower and cleared by dismissPopQuickReply.
     */
    private ISDPMessage mQuickReplyMsg;
    private IConversation mConversation;
    private Button buttonPressToSpeak;
    private View mIvEmotionSwitch;
    /**
     * Index of the '@' typed in the input, saved by doAtFunction so onAtGroupMember can insert the
     * chosen name right after it.
     */
    private int mAtTextPostion;
    private PopupWindow mRecentPicPopup;
    /**
     * Stays null when the audio cache path cannot be resolved, and then hold-to-talk gets no touch
     * listener at all.
     */
    private IFileNameGenerator mAudioFileNameGenerator;
    /**
     * Time of the last shake sent; 0 means none yet, so the first shake skips the interval check.
     */
    private long mLastShakeTime = 0;
    /**
     * Time of the last typing tip; sendTypingTip sends another only after more than 5000 ms.
     */
    private long mlastSendTypingTipTime;
    /**
     * Set by addTextToEt so the onTextChanged caused by its programmatic setText skips '@'
     * detection once.
     */
    private boolean mEtTextChageFromInit;

    /**
     * Camera target received through chatMenuItemClickCallBack; it is kept across Activity
     * recreation with the "imageUri" key through the two Bundle methods below.
     */
    private Uri mImageUri;
    /**
     * Only inflates; no listeners or audio recording are wired, because initEvent is called only
     * from the attribute constructor.
     */
    public ChatBottomView(Context context) {
        super(context);
        initView();
    }

    /**
     * Construction path used when inflated from XML; initEvent must run after initView because it
     * attaches listeners to the views found there.
     */
    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initEvent();
    }

    /**
     * Not View's own save hook; the host must call it with its Bundle so a pending camera result
     * can still be located after recreation.
     */
    public void onSaveInstanceState(Bundle outState) {
        if(mImageUri != null) {
            String imageUri = mImageUri.toString();
            if(!TextUtils.isEmpty(imageUri)) {
                outState.putString("imageUri", imageUri);
            }
        }
    }

    /**
     * A null bundle or a missing or empty value leaves mImageUri unchanged.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            String imageUri = savedInstanceState.getString("imageUri");
            if(!TextUtils.isEmpty(imageUri)) {
                mImageUri = Uri.parse(imageUri);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflates chat_bottom_view as children of this layout, so every findViewById below
        // resolves within it.
        LayoutInflater.from(getContext()).inflate(R.layout.chat_bottom_view,this);

        btModeText = findViewById(R.id.btn_set_mode_keyboard);
        btModeVoice = findViewById(R.id.btn_set_mode_voice);

        btSend = findViewById(R.id.btn_send);
        buttonPressToSpeak = (Button) findViewById(R.id.btn_press_to_speak);
        rlPspBottomSwitch = (RelativeLayout) findViewById(R.id.rl_chat_psp_switch);
        rlCommonArea = (LinearLayout) findViewById(R.id.rl_bottom);
        rlPspMenuArea = (LinearLayout) findViewById(R.id.rl_psp_chat_menu);
        ivPspSwitchIcon = (ImageView) findViewById(R.id.iv_psp_switch_icon);
        mEmotionView = (EmotionView) findViewById(R.id.evEmotion);
        mEtText = (EmotionAppcompatEditText) findViewById(R.id.et_sendmessage);

        // Posted so that getWidth() returns the measured width instead of 0, as it would during
        // construction.
        mEmotionView.post(new Runnable() {
            @Override
            public void run() {
                // A smiley picked in the panel is sent at once as a picture message whose content
                // is a JSON object with its id, width, height and size.
                mEmotionView.init(14, new IEmotionEventV2() {

                    @Override
                    public void onEmotionSend(String emotionEncoded, int width, int height, long size) {

                        Log.e("TEST",emotionEncoded);

                        // An empty encoded id sends nothing.
                        if (!TextUtils.isEmpty(emotionEncoded)) {

                            JSONObject smileyJson = new JSONObject();
                            try {
                                smileyJson.put("SMILEY_ID", emotionEncoded);
                                smileyJson.put("WIDTH", width);
                                smileyJson.put("HEIGHT", height);
                                smileyJson.put("SIZE", size);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                sendGifSmileyMsg(smileyJson.toString());

                            } catch (IMException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },mEtText,getWidth());
            }
        });
        btnMore = (ImageView) findViewById(R.id.btn_more);
        //生成底部菜单项的地方
        llMenu = (ViewGroup) findViewById(R.id.llMenu);
        gvFunction = (ChatBottomViewPager) findViewById(R.id.gvBottomFunction);

        // On touch-down, the panels close and setMenuForKeyboardShow lets the keyboard take over
        // llMenu's space. Returning false leaves the normal touch handling (focus, cursor, click)
        // to the edit text.
        mEtText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setMenuForKeyboardShow();
                    mEmotionView.setVisibility(GONE);
                    gvFunction.setVisibility(GONE);
                    mEtText.requestFocus();
                }
                return false;
            }
        });

        mEtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The visibility checks make the swap and the fade run only when the text crosses
                // between empty and non-empty, not on every keystroke.
                if (!TextUtils.isEmpty(s)) {
                    if (btSend.getVisibility() == GONE) {
                        //发送按钮出现，加号消失
                        btnMore.setVisibility(GONE);
                        btSend.setVisibility(VISIBLE);
                        animateShowBtn(btSend);
                    }
                } else {
                    if (btnMore.getVisibility() == GONE) {
                        //加号出现，发送按钮消失
                        btnMore.setVisibility(VISIBLE);
                        btSend.setVisibility(GONE);
                        animateShowBtn(btnMore);
                    }
                }

                // Consumes the flag from addTextToEt so that restored drafts or inserted '@name'
                // text never launch the member picker.
                if (mEtTextChageFromInit){
                    mEtTextChageFromInit = false;
                }else{
                    doAtFunction(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Called after every change; sendTypingTip itself limits how often a tip actually
                // goes out.
                sendTypingTip();
            }
        });
    }

    /**
     * Fades the given views in. A new spring system is created on each call, and each spring
     * update copies the spring's current value into every view's alpha.
     */
    private void animateShowBtn(final View... view) {
        SpringSystem mSpringSystem = SpringSystem.create();
        final Spring spring = mSpringSystem.createSpring();
        SpringConfig mSpringConfig = SpringConfig.fromOrigamiTensionAndFriction(10, 5);
        spring.setSpringConfig(mSpringConfig);
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring pSpring) {
                float val = (float) pSpring.getCurrentValue();
                for (View v : view) {
                    v.setAlpha(val);
                }
            }
        });
        // Setting the end value starts the spring moving from its starting value toward 1, which
        // begins the fade.
        spring.setEndValue(1);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        //输入框点击事件
        mEtText.setOnClickListener(editClick);
        // The buttons share the onClick below, which dispatches on the view id.
        btnMore.setOnClickListener(this);
        btSend.setOnClickListener(this);

        btModeVoice.setOnClickListener(this);
        btModeText.setOnClickListener(this);

        // Send starts hidden because the input starts empty; the TextWatcher reveals it.
        btSend.setVisibility(GONE);
        mIvEmotionSwitch = findViewById(R.id.iv_emoticons_normal);
        mIvEmotionSwitch.setOnClickListener(this);
        rlPspBottomSwitch.setOnClickListener(this);
        // If the cache path lookup throws, path stays empty and recording is not set up.
        String path = "";
        try {
            path = FilePathManager.getAudioParentPathInSDCardCache(getContext(), String.valueOf(IMGlobalVariable.getCurrentUid()));
        } catch (IMException e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(path)){
            Logger.e("ChatBottomView","getAudioParentPathInSDCardCache null");
        }else{
            mAudioFileNameGenerator = new UUIDFileNameGenerator(path);
            final Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
            // Recordings are limited to between 1000 and 120000 ms, with the volume refreshed
            // every 300 ms. The callbacks keep the button label and background in step with the
            // recording state and send finished files.
            final AudioRecordConfig audioRecordConfig = new AudioRecordConfig.Builder()
                    .setMaxRecordTime(120000)
                    .setMinRecordTime(1000)
                    .setRecrodPathGenerator(mAudioFileNameGenerator)
                    .setVolumeChangeDuration(300)
                    .setCallback(new DefaultAudioRecordCallback(activity) {
                        @Override
                        public void startRecord() {
                            super.startRecord();
                            // Stops any audio playback so it does not overlap the new recording.
                            AudioRecordManager.stopPlayer();
                            buttonPressToSpeak.setText(R.string.chat_release_to_end);
                            buttonPressToSpeak.setBackgroundResource(R.drawable.chat_btn_record_pressed);
                        }

                        @Override
                        public void recordTooLong(String pRecordPath, TimeoutException pException) {
                            // Reaching the maximum length still sends what was recorded. The popup
                            // is dismissed here because this override does not call super.
                            AudioRecordPopWindow popupWindow = getPopupWindow();
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.patchDismiss();
                            }
                            sendAudio(pRecordPath);
                            buttonPressToSpeak.setText(R.string.chat_button_pushtotalk);
                            buttonPressToSpeak.setBackgroundResource(R.drawable.chat_btn_record_normal);
                        }

                        @Override
                        public void recordSuccess(String mPath) {
                            super.recordSuccess(mPath);
                            sendAudio(mPath);
                            buttonPressToSpeak.setText(R.string.chat_button_pushtotalk);
                            buttonPressToSpeak.setBackgroundResource(R.drawable.chat_btn_record_normal);
                        }

                        @Override
                        public void recordError(Throwable t) {
                            super.recordError(t);
                            buttonPressToSpeak.setText(R.string.chat_button_pushtotalk);
                            buttonPressToSpeak.setBackgroundResource(R.drawable.chat_btn_record_normal);
                        }

                        @Override
                        public void tryToCancelRecord() {
                            super.tryToCancelRecord();
                            buttonPressToSpeak.setText(R.string.chat_release_to_cancel_record);
                            buttonPressToSpeak.setBackgroundResource(R.drawable.chat_btn_record_pressed);
                        }

                        @Override
                        public void normalRecord() {
                            super.normalRecord();
                            buttonPressToSpeak.setText(R.string.chat_release_to_end);
                            buttonPressToSpeak.setBackgroundResource(R.drawable.chat_btn_record_pressed);
                        }

                        // Sends the file as an audio message only when a conversation is set; a
                        // send error is shown as a toast.
                        private void sendAudio(String mPath) {
                            try {
                                if (mConversation != null) {
                                    ISDPMessage message = MessageFactory.createAudioMessage(mPath);
                                    mConversation.sendMessage(message);
                                }
                            } catch (IMException e) {
                                e.printStackTrace();
                                CommonUtils.displayToast(ChatBottomView.this.getContext(), e.getMessage());
                            }
                        }
                    })
                    .build();
            // The touch listener drives press-to-record and release-to-send or cancel with the
            // config above.
            buttonPressToSpeak.setOnTouchListener(AudioRecordManager.getTouchListener(audioRecordConfig));
        }

    }

    /**
     * Receives data reported by the function pager's items. A Uri is stored as the camera target,
     * and a shake function triggers a throttled shake; the return value is always null.
     */
    IBottomFunctionDataSwitcher chatMenuItemClickCallBack = new IBottomFunctionDataSwitcher(){

        @Override
        public Object dataSwitch(Object obj) {
            if (obj != null) {
                if(obj instanceof Uri){
                    mImageUri = (Uri) obj;
                }else if (obj instanceof BottomFunction_Shake){
                    if(mLastShakeTime == 0){
                        sendShakeMessage();
                    }else{
                        // Example: with the last shake at t=1000, a shake at t=8000 gives 7000 <
                        // 10000 and only shows a toast, while one at t=12000 gives 11000 and is
                        // sent. Math.abs also covers a clock that moved backwards.
                        if(Math.abs(System.currentTimeMillis() - mLastShakeTime) < SHAKE_DURATION){
                            ToastUtils.display(getContext(),R.string.chat_attach_shake_invalid);
                        }else{
                            sendShakeMessage();
                        }
                    }
                }
            }
            return null;
        }
    };


    private void sendShakeMessage(){
        ISDPMessage message = MessageFactory.createControlMessage(ControlType.SHAKING);
        mConversation.sendMessage(message);

        // The timestamp is taken after sending, so the interval counts from the last send.
        mLastShakeTime = System.currentTimeMillis();
    }

    /**
     * <pre>
     *      接收业务层传递的参数
     * </pre>
     *
     * @param conversation
     */
    public void setConversation(IConversation conversation) {
        // Must run before the user interacts: it builds the menu items for this conversation and
        // creates popQuickReply, which several click handlers use.
        this.mConversation = conversation;
        List<IBottomFunction> currentApplist = ChatBottomFunctionFactory.getInstance().buildMenuItems(getContext(), mConversation);
        gvFunction.setBottomMenuData(currentApplist, chatMenuItemClickCallBack);

        Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());

        // Both the quick-reply list and the message list are looked up in the hosting Activity,
        // not inside this view.
        lvQuickReply = (ListView) activity.findViewById(R.id.lv_quickreply);
        initPopQuickReply();

        // The message list is found in the same Activity as the quick-reply lookup above.
        messageList = (AutoScrollListView) activity.findViewById(R.id.list);

        // Restores a saved draft by decoding emotion codes into images sized to the input's text
        // size. addTextToEt keeps this text from triggering '@' detection.
        if (!TextUtils.isEmpty(conversation.getDraft())) {
            int size = (int) mEtText.getTextSize();
            CharSequence msg = EmotionManager.getInstance().decode(conversation.getDraft(), size, size);
            addTextToEt(msg);
        }
    }

    /**
     * 初始化 POPUP QuickReply
     */
    private boolean initPopQuickReply() {
        // Returns false only when no quick-reply list was found; otherwise it creates the popup
        // once and returns true on every later call.
        boolean isOk = false;
        if (lvQuickReply == null) {
            isOk = false;
        } else {
            if (popQuickReply == null) {
                popQuickReply = new PopQuickReply(getContext(), IMGlobalVariable.getCurrentUid());
                popQuickReply.setListView(lvQuickReply);
                popQuickReply.setOnItemSelectListener(itemSelectListener);
            }
            isOk = true;
        }
        return isOk;
    }

    /**
     * Scales the camera image into a new randomly named jpg in the image cache. It returns the
     * scaled copy, the original file if scaling throws, or null when there is no uri or the scaled
     * file does not exist.
     */
    public File getCameraFile(){
        File file = null;
        if(mImageUri != null){
            String path = mImageUri.getPath();
            File imageCacheFile = FilePathManager.getImageCacheFile(getContext(), UUID.randomUUID() + ".jpg",false);
            String cache_path = imageCacheFile.getAbsolutePath();
            try {
                Utils.scaleImage(getContext(), path,cache_path);
            } catch (ScaleException e) {
                e.printStackTrace();
                return new File(path);
            }

            if(imageCacheFile.exists()){
                file = imageCacheFile;
            }
        }
        return file;
    }

    /**
     * Besides hiding the popup, it undoes showPopQuickForSendFlower's setup by clearing the
     * prepared reply and allowing editing again.
     */
    public void dismissPopQuickReply(){
        if (popQuickReply != null){
            popQuickReply.dismiss();
            if (mQuickReplyMsg != null) {
                popQuickReply.setQuickReply(null);
                mQuickReplyMsg = null;
                popQuickReply.setAllowEdit(true);

            }
        }
    }
    /**
     * 功能选择视图都收起来
     * @return true 表示已处理
     */
    public boolean dismiss() {
        // Closes the popups and panels; it returns true only when llMenu had been visible, so
        // callers can tell whether anything was collapsed.
        boolean flag = false;
        dismissPopQuickReply();

        if(mRecentPicPopup != null){
            mRecentPicPopup.dismiss();
        }

        if (llMenu.getVisibility() == View.VISIBLE) {
            flag = true;
            // 隐藏底部功能图标按钮
            gvFunction.setVisibility(View.GONE);
            mEmotionView.setVisibility(View.GONE);
            llMenu.setVisibility(View.GONE);
        }
        return flag;
    }

    /**
     * Sends the picked reply and then collapses everything. Picks are ignored while no
     * conversation is set.
     */
    private PopQuickReply.onItemSelectListener itemSelectListener = new PopQuickReply.onItemSelectListener() {
        @Override
        public void onItemSelect(int index, final String text) {

            if (null != mConversation) {
                EventAspect.triggerEvent("IM_talk_input", "快捷回复");
                ISDPMessage message;
                // The first reply becomes the prepared message only when its text still equals
                // mReplies[0]. mQuickReplyMsg is only ever set together with mReplies, so the
                // short-circuit never reads a null array.
                if (index == 0 && mQuickReplyMsg != null && text.equals(mReplies[0])) {
                    message = mQuickReplyMsg;
                } else {
                    message = MessageFactory.createTextMessage(text);
                }
                mConversation.sendMessage(message);
                dismiss();//包含对PopQuickReply的dismiss
            }
        }
    };

    /**
     * 处理长按事件
     */
    private IChatItemHeadLongClick mIChatItemHeadLongClick = new IChatItemHeadLongClick() {



        @Override
        public void onChatItemHeadLongClick(String userName) {

            if (TextUtils.isEmpty(userName)) {
                return;
            }

            if (null != mEtText) {
                try {
                    String atName = "@" + userName;
                    Editable editable = mEtText.getText();
                    // Inserts "@name" at the cursor. addTextToEt then sets its flag so this '@'
                    // does not launch the member picker, and moves the cursor to the end; any
                    // error is only logged.
                    editable.insert(mEtText.getSelectionEnd(), atName);
                    addTextToEt(editable);
                } catch (Exception e) {
                    Logger.e("ChatBottomView", "mIChatItemHeadLongClick error : " + e.getMessage());
                }
            }
        }
    };


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Keeps the maximum list height for positioning the quick-reply popup.
        if (null != messageList
                && originalContentHeigh < messageList.getHeight())
            originalContentHeigh = messageList.getHeight();
    }

    public boolean isMenuVisible() {
        return (llMenu.getVisibility() == View.VISIBLE);
    }

    /**
     * 输入框点击事件
     */
    private View.OnClickListener editClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (llMenu.getVisibility() == View.VISIBLE) {            }
        }

    };

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        ActivityUtil.hideSoftInput(this.getContext());
    }

    /**
     * In voice mode the input is replaced by hold-to-talk. More is always shown because send does
     * not apply, and the emotion switch is hidden.
     */
    private void showVoiceMode(){
        btModeVoice.setVisibility(View.GONE);
        btModeText.setVisibility(View.VISIBLE);
        animateShowBtn(buttonPressToSpeak);
        mEtText.setVisibility(View.GONE);
        buttonPressToSpeak.setVisibility(View.VISIBLE);
        btSend.setVisibility(View.GONE);
        btnMore.setVisibility(View.VISIBLE);
        mIvEmotionSwitch.setVisibility(View.GONE);
    }

    /**
     * Restores the send/more choice from the current text, using the same rule as the TextWatcher.
     */
    private void showTextMode(){
        btModeVoice.setVisibility(View.VISIBLE);
        btModeText.setVisibility(View.GONE);
        mIvEmotionSwitch.setVisibility(View.VISIBLE);
        animateShowBtn(mEtText);
        mEtText.setVisibility(View.VISIBLE);
        buttonPressToSpeak.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mEtText.getText())){
            btnMore.setVisibility(View.VISIBLE);
            btSend.setVisibility(View.GONE);
        }else{
            btnMore.setVisibility(View.GONE);
            btSend.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 底部点击事件
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_send) {// 发送信息
            // Empty content is ignored by sendText, and a send error is only printed.
            String content = mEtText.getText().toString();
            try {
                sendText(content);
            } catch (IMException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.iv_emoticons_normal) {
            // Switches to text mode first so the emotion panel always works with a visible input.
            showTextMode();
            // 显示或隐藏图标按钮页
            if (mEmotionView.getVisibility() == GONE) {
                hideKeyboard();
                // 隐藏菜单栏的显示
                if (llMenu.getVisibility() == View.GONE) {
                    // 解决bug:菜单栏显示时，点击表情直接显示表情，导致一闪，我们想要的是，点击表情，菜单栏不显示。
                    setMenuVisibleForKeyboardHidden();
                }

                gvFunction.setVisibility(GONE);
                mEmotionView.setVisibility(VISIBLE);
            } else {
                gvFunction.setVisibility(GONE);
                mEmotionView.setVisibility(GONE);
                // 解决bug:表情直接显示时，点击表情，直接出现软键盘，导致一闪。所以设置当隐藏它时，禁止调整屏幕，显示软键盘时，恢复调整屏幕
                setMenuForKeyboardShow();
                mEtText.requestFocus();
                ActivityUtil.showSoftInput(getContext(), mEtText);
            }
        } else if (id == R.id.btn_more) {
            //需要同时支持图文快捷回复和图文菜单设置
            EventAspect.triggerEvent("IM_talk_input", "更多");
            showTextMode();
            // Relies on popQuickReply having been created through setConversation. An open
            // quick-reply bar is closed instead of toggling the pager.
            if (popQuickReply.isShow()){//如果快捷回复条显示则会取消掉
                dismiss();//包含对PopQuickReply的dismiss
            }else{
                if (gvFunction.getVisibility() == GONE) {
                    //键盘收起
                    hideKeyboard();
                    //菜单不显示，解决话筒直接变成键盘但没有弹窗的BUG
                    if (llMenu.getVisibility() == GONE) {
                        setMenuVisibleForKeyboardHidden();
                    }

                    gvFunction.setVisibility(VISIBLE);
                    mEmotionView.setVisibility(GONE);
                    // After the pager opens, either the recent-picture popup or, for person and
                    // group chats, the quick-reply bar is shown, never both.
                    if (RecentPicManager.isLastChange(getContext())) {
                        showRecentPic(v);
                    }else if (isQuickReplyEnable(mConversation)) {
                        popQuickReply.show(messageList, originalContentHeigh);
                    }
                } else {
                    gvFunction.setVisibility(GONE);
                    mEmotionView.setVisibility(GONE);
                    setMenuForKeyboardShow();
                    ActivityUtil.showSoftInput(getContext(), mEtText);
                }
            }
        } else if (id == R.id.btn_set_mode_voice) {
            EventAspect.triggerEvent("IM_talk_input", "点击话筒");
            // Panels are collapsed before the keyboard hides and voice mode takes over.
            if (llMenu.getVisibility() == View.VISIBLE) {
                // 隐藏底部按钮
                gvFunction.setVisibility(GONE);
                mEmotionView.setVisibility(GONE);
                llMenu.setVisibility(View.GONE);
            }

            hideKeyboard();

            showVoiceMode();
        } else if (id == R.id.btn_set_mode_keyboard) {
            EventAspect.triggerEvent("IM_talk_input", "点击键盘");
            if (llMenu.getVisibility() == View.VISIBLE) {
            }

            showTextMode();
        } else if (id == R.id.rl_chat_psp_switch) {
            // The switch toggles between the common input area and the custom menu area installed
            // by initMenuView.
            switchBottomShow();
        }
    }

    /**
     * When the user sends a picture from the popup, it is scaled into a new cache jpg and sent as
     * a picture message on an io thread. Scaling or send errors are only printed, and then nothing
     * is sent.
     */
    private void showRecentPic(View view) {
        mRecentPicPopup = RecentPicManager.getRecentPopup(getContext(), new RecentPicManager.OnSend() {
            @Override
            public void send(File sendFile) {
                Observable.create(new Observable.OnSubscribe<File>() {
                    @Override
                    public void call(Subscriber<? super File> subscriber) {
                        EventAspect.triggerEvent("IM_talk_input", "发送语音");
                        File file = FilePathManager.getImageCacheFile(getContext(), UUID.randomUUID() + ".jpg",false);
                        String path = file.getAbsolutePath();
                        try {
                            Utils.scaleImage(getContext(), sendFile.getAbsolutePath(),path);
                            ISDPMessage message = MessageFactory.createPictureMessage(file.getAbsolutePath());
                            mConversation.sendMessage(message);

                        } catch (ScaleException e) {
                            e.printStackTrace();
                        } catch (IMException e) {
                            e.printStackTrace();
                        }
                    }
                }).subscribeOn(Schedulers.io()).subscribe();
            }
        });
        if (mRecentPicPopup != null) {
            // Posted so the anchor has a screen location. The content is measured to place the
            // popup's bottom edge on the anchor's top; for example, an anchor at y=1500 and a
            // popup 300 high show it at y=1200.
            view.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int width = MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED);
                    int height = MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED);
                    View contentView = mRecentPicPopup.getContentView();
                    contentView.measure(width, height);
                    mRecentPicPopup.showAtLocation(view.getRootView(), Gravity.TOP | Gravity.LEFT,
                            location[0], location[1] - contentView.getMeasuredHeight());
                }
            });
        }
    }

    /**
     * Shows llMenu under pan mode so the window does not resize while the keyboard leaves and the
     * panel appears. After 200 ms resize mode is restored, so later keyboards resize the layout
     * again.
     */
    private void setMenuVisibleForKeyboardHidden() {
        setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        llMenu.setVisibility(View.VISIBLE);
        llMenu.postDelayed(new Runnable() {
            public void run() {
                setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }, 200);
    }

    /**
     * Hides the keyboard, then swaps the two areas. With mHiddenAction the swap happens when the
     * animation on this whole view ends; otherwise it happens at once. Menu views are notified,
     * and entering menu mode also collapses the panels.
     */
    private void switchBottomShow(){
        hideKeyboard();
        if(rlCommonArea.getVisibility() == View.VISIBLE){
            if(mHiddenAction != null) {
                AnimationSet animationSet = new AnimationSet(true);
                mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation pAnimation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation pAnimation) {
                        rlCommonArea.setVisibility(View.GONE);
                        rlPspMenuArea.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation pAnimation) {

                    }
                });
                animationSet.addAnimation(mHiddenAction);
                startAnimation(animationSet);
            }else{
                rlCommonArea.setVisibility(View.GONE);
                rlPspMenuArea.setVisibility(View.VISIBLE);
            }
            notifyMenuAreaChange(true);
            gvFunction.setVisibility(View.GONE);
            mEmotionView.setVisibility(View.GONE);
            llMenu.setVisibility(View.GONE);
            ivPspSwitchIcon.setImageResource(R.drawable.general_input_bottom_switchkeyboard);
        }else{
            if(mHiddenAction != null) {
                AnimationSet animationSet = new AnimationSet(true);
                mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation pAnimation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation pAnimation) {
                        rlPspMenuArea.setVisibility(View.GONE);
                        rlCommonArea.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation pAnimation) {

                    }
                });
                animationSet.addAnimation(mHiddenAction);
                startAnimation(animationSet);
            }else{
                rlPspMenuArea.setVisibility(View.GONE);
                rlCommonArea.setVisibility(View.VISIBLE);
            }
            notifyMenuAreaChange(false);
            ivPspSwitchIcon.setImageResource(R.drawable.general_input_bottom_menu);
        }

    }

    /**
     * 模式切换，通知菜单区域状态改变
     * @param isMenuShow
     */
    private void notifyMenuAreaChange(boolean isMenuShow){
        // Only direct children implementing IBottomMenuView are notified; other children are
        // skipped.
        int childCount = rlPspMenuArea.getChildCount();
        View child;
        for(int i=0;i<childCount;++i){
            child = rlPspMenuArea.getChildAt(i);
            if(child instanceof  IBottomMenuView){
                if(isMenuShow){
                    ((IBottomMenuView)child).onMenuAreaShow();
                }else{
                    ((IBottomMenuView)child).onMenuAreaHide();
                }
            }
        }
    }

    /**
     * Sends the input as a text message and clears the input.
     */
    private void sendText(String content) throws IMException {
        if(!TextUtils.isEmpty(content)) {
            EventAspect.triggerEvent("IM_talk_input", "发送文字");
            if (content.length() > 0) {
                ISDPMessage message = MessageFactory.createTextMessage(content);
                mConversation.sendMessage(message);
                // Stamping the time 1000 ms in the future makes sendTypingTip's check fail during
                // the setText callback, because now minus the stamp is negative, so clearing sends
                // no typing tip. Resetting to 0 afterwards lets the next keystroke send one.
                mlastSendTypingTipTime = System.currentTimeMillis() + 1000;
                mEtText.setText("");
                mlastSendTypingTipTime = 0;
            }
        }
    }

    /**
     * Sends the smiley JSON as a picture message; a null message from the factory is not sent.
     */
    private void sendGifSmileyMsg(String content) throws IMException {
        if (!TextUtils.isEmpty(content)) {

            if (content.length() > 0) {
                ISDPMessage message = MessageFactory.createPictureMessage(content);
                if (message != null) {
                    mConversation.sendMessage(message);
                    mlastSendTypingTipTime = System.currentTimeMillis() + 1000;
                    mlastSendTypingTipTime = 0;

                }
            }
        }
    }

    private void sendTypingTip(){
        // Typing tips go only to non-group chats, at most one per 5000 ms. Example: with a tip at
        // t=10000, keystrokes at 12000 send nothing and one at 15001 sends.
        if(mConversation != null && (!ConversationUtils.isGroupConversation(mConversation))){
            if(System.currentTimeMillis() - mlastSendTypingTipTime > 5000){
                ISDPMessage message = MessageFactory.createControlMessage(ControlType.TYPING);
                mConversation.sendMessage(message);
                mlastSendTypingTipTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Collapses the panels, then shows the keyboard after 100 ms so the focus request has taken
     * effect first.
     */
    public void hideMenuShowInput(){
        llMenu.setVisibility(View.GONE);
        mEmotionView.setVisibility(View.GONE);
        gvFunction.setVisibility(View.GONE);
        mEtText.requestFocus();
        mEtText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtText, 0);
            }
        }, 100);
    }

    /**
     * 初始化自定义的底部菜单控件
     * @param menuView
     */
    public void initMenuView(IBottomMenuView menuView,boolean isFirstInit){
        // Replaces any earlier custom menu and reveals the mode switch. The 200 ms animation
        // slides this view down by its own height.
        rlPspMenuArea.removeAllViews();
        rlPspMenuArea.addView(menuView);

        rlPspBottomSwitch.setVisibility(View.VISIBLE);
        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(200);

        // On first init the bar opens directly in menu mode; notifyMenuAreaChange is not called
        // here.
        if (isFirstInit){
            rlCommonArea.setVisibility(View.GONE);
            rlPspMenuArea.setVisibility(View.VISIBLE);
            gvFunction.setVisibility(View.GONE);
            mEmotionView.setVisibility(View.GONE);
            ivPspSwitchIcon.setImageResource(R.drawable.general_input_bottom_switchkeyboard);
        }
    }

    /**
     * Mentions are offered only when the chatter resolves to a group entity.
     */
    private boolean isAtEnable(IConversation conversation){
        boolean isValid = false;
        boolean isGroupConversation = ConversationUtils.isGroupConversation(conversation);
        MessageEntity messageEntity = MessageEntity.getType(conversation.getChatterURI(), isGroupConversation);
        if (messageEntity == MessageEntity.GROUP) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * @同提示,输入在群聊中@时弹出群成员界面进行提示
     * <p>
     * edittext中的内容发生改变时调用此方法
     * 注意：当粘贴或输入多个@时，不会弹出群成员界面进行提示
     *
     * @param s
     * @param start
     * @param before
     * @param count
     */
    private void doAtFunction(CharSequence s, int start, int before, int count) {
        // Only a single inserted '@' triggers the picker. Pastes or multi-character inserts (count
        // != 1) and deletions are ignored; for example, typing '@' at index 5 saves position 5 and
        // opens the member chooser for the group id parsed from the chatter URI.
        if(null == mConversation || !isAtEnable(mConversation)){
            return;
        }
        if (start >= s.length() || start < 0)
            return;
        if (count != 1)
            return;
        if (s.charAt(start) != '@') {
            return;
        }
        String contactId = mConversation.getChatterURI();
        mAtTextPostion = start;
        hideKeyboard();
        GroupMemberChooseActivity.startActivity(StyleUtils.contextThemeWrapperToActivity(getContext()), StringUtils.getLong(contactId));
    }

    /*** 处理'@'*/
    public void onAtGroupMember(String uri) {
        String name = NameCache.instance.getName(getContext(), uri);
        //at标签
        String s = mEtText.getText().toString();
        int start = mAtTextPostion;
        // 插入位置 start + 1 不能超出文本长度
        if (start + 1 > s.length()) start = s.length() - 1;
        Editable editable = mEtText.getText();
        name = name + " ";
        editable.insert(start + 1, name);
        mEtText.setText(editable);
        mEtText.setSelection(start + 1 + name.length());
    }

    /**
     * Quick replies are offered for person and group chats only.
     */
    public boolean isQuickReplyEnable(IConversation conversation){
        boolean isValid = false;
        boolean isGroupConversation = ConversationUtils.isGroupConversation(conversation);
        MessageEntity messageEntity = MessageEntity.getType(conversation.getChatterURI(), isGroupConversation);
        if (messageEntity == MessageEntity.PERSON || messageEntity == MessageEntity.GROUP) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * 最外层的重绘
     * @param pResizeRelativeLayout 最外层的自定义控件
     */
    public void setReSizeLayout(ResizeRelativeLayout pResizeRelativeLayout) {
        setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //读取本地键盘高度
        // 获取已缓存的输入法高度
        int keyboardHeight = PreferenceStore.getInt(
                KEYBOARD_HEIGHT, 0);
        if(keyboardHeight > 0){
            ViewGroup.LayoutParams lp = llMenu.getLayoutParams();
            lp.height = keyboardHeight;
            llMenu.requestLayout();

        }
        pResizeRelativeLayout.setOnSizeChange(new ResizeRelativeLayout.OnSizeChange() {

            @Override
            public void onChange(int h) {
                Rect outRect = new Rect();

                Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
                // Nested activities are walked up to the topmost parent so the visible frame is
                // measured on the real window.
                if (activity.getParent() == null) {
                    // 获得应用区域
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                } else {
                    // 获得应用区域,适用于TabActivity
                    while (activity.getParent() != null) {
                        activity = activity.getParent();
                    }
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                }
                int statusHeight = outRect.top;
                int navHeight = 0;
                if (Build.VERSION.SDK_INT >= 21) {
                    Resources res = getResources();
                    int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
                    if(id > 0){
                        navHeight = res.getDimensionPixelSize(id);
                    }
                }
                // 计算键盘高度
                int dis = pResizeRelativeLayout.getRootView().getHeight() - outRect.height() - statusHeight - navHeight;
                if(dis > 0){
                    ViewGroup.LayoutParams ll = llMenu.getLayoutParams();
                    // Only a new height is stored, applied to llMenu and relaid out; an unchanged
                    // height does nothing.
                    if(ll.height != dis){
                        PreferenceStore.putInt(KEYBOARD_HEIGHT, dis);
                        llMenu.getLayoutParams().height = dis;
                        llMenu.requestLayout();
                        setMenuForKeyboardShow();
                        requestLayout();
                    }
                }
            }
        });
    }


    /**
     * Does nothing unless llMenu is visible. Otherwise pan mode lets the keyboard cover the panel
     * space without resizing, and after 200 ms llMenu is hidden and resize mode restored.
     */
    private void setMenuForKeyboardShow() {
        if (llMenu.getVisibility() == View.VISIBLE) {
            setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            llMenu.setVisibility(View.VISIBLE);
            llMenu.postDelayed(new Runnable() {
                public void run() {
                    llMenu.setVisibility(View.GONE);
                    setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                }
            }, 200);
        }
    }

    /**
     * 设置键盘模式
     *
     * @param pMode LayoutParams.SOFT_INPUT_ADJUST_NOTHING or SOFT_INPUT_ADJUST_PAN or
     *              SOFT_INPUT_ADJUST_RESIZE or SOFT_INPUT_STATE_HIDDEN
     */
    private void setSoftMode(int pMode) {
        // Unlike the size listener, this moves up only one parent level before setting the
        // window's soft input mode.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        activity.getWindow().setSoftInputMode(pMode);
    }

    public IChatItemHeadLongClick getChatItemHeadLongClick() {
        return mIChatItemHeadLongClick;
    }

    /**
     * Returns null for an empty or whitespace-only input; otherwise it returns the text untrimmed.
     */
    public String getDraft() {
        if (mEtText != null) {
            String strObj = mEtText.getText().toString();
            if (TextUtils.isEmpty(strObj.trim()))
                return null;
            return strObj;
        }
        return null;
    }

    /**
     * Empty input returns before touching the flag, so a later real edit is still checked for '@'.
     */
    private void addTextToEt(CharSequence str) {
        if (TextUtils.isEmpty(str))
            return;
        mEtTextChageFromInit = true;
        mEtText.setText(str);
        mEtText.requestFocus();
        int editSize = str.length();
        mEtText.setSelection(editSize);
    }

    /**
     * Reply texts from the last showPopQuickForSendFlower call, compared by itemSelectListener.
     */
    private String[] mReplies;

    /**
     * @param replies 快捷回复参数
     * @param voice 语音消息的JSON描述
     * @param msg 文本消息内容
     */
    public void showPopQuickForSendFlower(String[] replies, String voice,String msg) {
        if (!initPopQuickReply()) {
            Logger.e("HYK", "showPopQuickForSendFlower initPopQuickReply error");
        } else {
            mQuickReplyMsg = null;
            if (!TextUtils.isEmpty(voice)) {
                try {
                    JSONObject jsonObject = new JSONObject(voice);
                    String md5 = jsonObject.optString("md5");
                    int duration = jsonObject.optInt("duration", 0);
                    long size = jsonObject.optLong("size", 0);
                    String dentryId = jsonObject.optString("dentryId");
                    String path = jsonObject.optString("path");
                    String fileName = "";
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        fileName = file.getName();
                        if (file.exists()) {
                            mQuickReplyMsg = MessageFactory.createAudioMessage(path);
                        }
                    }
                    // Falls back to a message built from the md5 and metadata when the path is
                    // empty or the file is missing; fileName stays empty without a path.
                    if(mQuickReplyMsg == null){
                        mQuickReplyMsg = MessageFactory.createAudioMessageByMd5(
                                md5,
                                fileName,
                                duration,
                                size,
                                dentryId,
                                path);
                    }
                } catch (Exception e) {
                    // A parse error leaves mQuickReplyMsg null, so picking the first reply sends
                    // its plain text.
                    e.printStackTrace();
                }

            } else if (!TextUtils.isEmpty(msg)) {
                   mQuickReplyMsg = MessageFactory.createTextMessage(msg);
            }
            mReplies = replies;
            popQuickReply.setAllowEdit(false);
            popQuickReply.setQuickReply(mReplies);
            popQuickReply.show(messageList, originalContentHeigh);
        }

    }

}
