/*
 * Receives official-account system notifications from the IM core and turns them into local
 * updates and observer callbacks. After regIMSysMsgObserver registers the single shared processor
 * for seven notification types, each incoming message is parsed as JSON. It is then dispatched by
 * its SystemNotify to one proc method. Each handler rechecks the type, requires a matching "cmd"
 * string, and reads the account id. Depending on the command, it refreshes the account from the
 * server, edits the local database, or both. Finally it notifies listeners through
 * OAObserverManager.
 */
package nd.sdp.android.im.contact.psp.observer;

import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.core.OAComFactory;
import nd.sdp.android.im.contact.psp.core.OfficialAccountOperator;
import nd.sdp.android.im.contact.psp.util.PspDbUtil;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imCore.businessProcessor.BusinessProcessorFactory;
import nd.sdp.android.im.core.im.imCore.businessProcessor.IBusinessProcessor;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

import org.json.JSONException;
import org.json.JSONObject;

public class IMSysMsgListener {
    //指令名称
    public static final String VALUE_CMD = "cmd";//指令
    /**
     * JSON key of the account id. Handlers read it with optLong, so a missing or non-numeric value
     * becomes 0.
     */
    public static final String VALUE_OA_ID = "oa_id";

    /**
     * Created lazily by the synchronized getInstance.
     */
    private static IMSysMsgListener instance;

    /**
     * One processor instance serves every registered notification type, so the switch below is the
     * only routing point.
     */
    private IBusinessProcessor pspBusinessProcessor = new IBusinessProcessor() {
        @Override
        public void processBusiness(SystemMessageImpl pMessage) {
            if (pMessage == null) {
                return;
            }

            SystemNotify pNotify = pMessage.getSystemNotify();
            if (pNotify == null) {
                return;
            }

            JSONObject pObject = null;
            try {
                // The whole raw message must be valid JSON; a parse failure drops the notification
                // after printing the stack trace.
                pObject = new JSONObject(pMessage.getRawMessage());
            } catch (JSONException exp) {
                exp.printStackTrace();
                return;
            }

            // Types outside the seven handled cases fall to default and are ignored.
            switch (pNotify) {
                case PSP_SUBSCRIBE_VALUE:
                case PSP_COLLECT_VALUE: {
                    //订阅或收藏一个公众号
                    procIMOASubed(pNotify, pObject);
                }
                break;

                case PSP_UNSUBSCRIBE_VALUE: {
                    //取消订阅一个公众号
                    procIMOAUnSubed(pNotify, pObject);
                    break;
                }

                case PSP_UNCOLLECT_VALUE: {
                    //取消收藏一个公众号
                    procIMOAUnCollect(pNotify, pObject);
                    break;
                }

                case PSP_CANCEL_VALUE: {
                    //运营端删除公众号
                    procIMOACanceled(pNotify, pObject);
                }
                break;

                case PSP_CHANGE_INFO_VALUE: {
                    //公众号资料有改变：具体的资料内容需要到业务服务器获取
                    procIMOAChanged(pNotify, pObject);
                }
                break;

                case PSP_CHANGE_MENU_VALUE: {
                    //公众包菜单有更改
                    procIMOAMenuChanged(pNotify, pObject);
                    break;
                }
                default: {
                    break;
                }
            }


        }

        @Override
        public boolean isNeedShowInUI(SystemNotify pSystemNotify, JSONObject pJsonObj) {
            // The notification type's own flag decides whether the message is shown in the UI; the
            // JSON content is not consulted.
            return pSystemNotify.getValue();
        }

    };

    /**
     * Synchronized so concurrent first calls cannot create two listeners.
     */
    public static synchronized IMSysMsgListener getInstance() {
        if (instance == null) {
            instance = new IMSysMsgListener();
        }
        return instance;
    }



    //***************************************************************
    //*****************外观函数区( Public )**************************
    //***************************************************************
    public void regIMSysMsgObserver() {
        // Nothing is processed until this runs. Every type is mapped to the same processor, which
        // is why each proc method re-checks its notification type.
        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.PSP_SUBSCRIBE_VALUE, pspBusinessProcessor);
        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.PSP_UNSUBSCRIBE_VALUE, pspBusinessProcessor);
        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.PSP_COLLECT_VALUE, pspBusinessProcessor);
        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.PSP_UNCOLLECT_VALUE, pspBusinessProcessor);
        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.PSP_CHANGE_INFO_VALUE, pspBusinessProcessor);
        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.PSP_CHANGE_MENU_VALUE, pspBusinessProcessor);
        BusinessProcessorFactory.instance.registerBusinessProcessor(SystemNotify.PSP_CANCEL_VALUE, pspBusinessProcessor);
    }

    private OfficialAccountOperator getOAOperator(){
        // Fetched fresh on every call, using the current global context and user URI.
        return OAComFactory.getPspOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
    }


    //***************************************************************
    //*****************内部函数区( Private )**************************
    //***************************************************************

    //公众号订阅或收藏消息
    private void procIMOASubed(SystemNotify pNotify, JSONObject pObject){

        // Serves both subscribe and collect, which share the same flow: refresh from the server,
        // then notify.
        if (pNotify == SystemNotify.PSP_SUBSCRIBE_VALUE
                || pNotify == SystemNotify.PSP_COLLECT_VALUE) {
            //订阅/收藏一个公众号
            String strCmd = pObject.optString(VALUE_CMD);
            // The command text must agree with the notification type. For example, a subscribe
            // notification whose cmd is "OA_CANCEL" is ignored.
            if (strCmd.equalsIgnoreCase("OA_SUBSCRIBE")
                    || strCmd.equalsIgnoreCase("OA_COLLECT")) {
                Long oaId = pObject.optLong(VALUE_OA_ID);

                //从服务器获取更新公众号
                try {
                    // A network failure is only printed, and the handler continues with whatever
                    // account data is already held locally.
                    OfficialAccountWrapper.updatePspInfoFromNet(oaId);
                } catch (ResourceException e) {
                    e.printStackTrace();
                }
                // Listeners are told only when the account can be found after the refresh attempt;
                // otherwise the event is silently dropped.
                OfficialAccountDetail info = MyOfficialAccounts.INSTANCE.getOfficialAccount(oaId);
                if (info != null) {//订阅公众号
                    OAObserverManager.getInstance().notifyOfficialAccountSubed(info);
                }
            }
        }
    }

    //公众号取消订阅消息
    private void procIMOAUnSubed(SystemNotify pNotify, JSONObject pObject){
        if (pNotify == SystemNotify.PSP_UNSUBSCRIBE_VALUE) {
            //取消订阅一个公众号
            String strCmd = pObject.optString(VALUE_CMD);
            // The case-insensitive match accepts forms such as "oa_unsubscribe".
            if (strCmd.equalsIgnoreCase("OA_UNSUBSCRIBE")) {
                Long oaId = pObject.optLong(VALUE_OA_ID);

                //删除公众号
                OfficialAccountDetail info = MyOfficialAccounts.INSTANCE.getOfficialAccount(oaId);
                // The detail is fetched before this delete so the notification can still carry it.
                // If the account was unknown locally, the delete still runs but no one is
                // notified.
                getOAOperator().dbDeleteOfficialAccountInfo(oaId);
                if (info != null) {//取消订阅公众号
                    OAObserverManager.getInstance().notifyOfficialAccountUnSubed(info);
                }
            }
        }
    }

    //公众号取消收藏消息
    private void procIMOAUnCollect(SystemNotify pNotify, JSONObject pObject) {
        if (pNotify == SystemNotify.PSP_UNCOLLECT_VALUE) {
            //取消收藏一个公众号
            String strCmd = pObject.optString(VALUE_CMD);
            if (strCmd.equalsIgnoreCase("OA_UNCOLLECT")) {
                Long oaId = pObject.optLong(VALUE_OA_ID);

                OfficialAccountDetail info = MyOfficialAccounts.INSTANCE.getOfficialAccount(oaId);
                if(info != null) {//取消收藏公众号
                    // Uncollecting only hides the account by setting is_visible to 0; the row is
                    // kept and saved back through the PSP database.
                    info.setIs_visible(0);
                    try {
                        PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).saveOrUpdate(info);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    // Listeners are notified even when the database save above failed.
                    OAObserverManager.getInstance().notifyOfficialAccountUnCollect(info);
                }
            }
        }
    }

    //公众号信息变化消息
    private void procIMOAChanged(SystemNotify pNotify, JSONObject pObject) {
        if (pNotify == SystemNotify.PSP_CHANGE_INFO_VALUE) {
            //公众号资料有改变：具体的资料内容需要到业务服务器获取
            String strCmd = pObject.optString(VALUE_CMD);
            if (strCmd.equalsIgnoreCase("OA_CHANGE_INFO")) {
                // Same refresh-then-read order as subscribe: the server copy is fetched first, so
                // listeners receive the updated details when the fetch succeeds.
                Long oaId = pObject.optLong(VALUE_OA_ID);

                //从服务器获取更新公众号
                try {
                    OfficialAccountWrapper.updatePspInfoFromNet(oaId);
                } catch (ResourceException e) {
                    e.printStackTrace();
                }
                OfficialAccountDetail info = MyOfficialAccounts.INSTANCE.getOfficialAccount(oaId);
                if(info != null) {//公众号信息变化
                    OAObserverManager.getInstance().notifyOfficialAccountChanged(info);
                }
            }
        }
    }

    //公众号菜单变化回执处理
    private void procIMOAMenuChanged(SystemNotify pNotify, JSONObject pObject){
        if (pNotify == SystemNotify.PSP_CHANGE_MENU_VALUE) {
            //公众号菜单有改变
            String strCmd = pObject.optString(VALUE_CMD);
            if (strCmd.equalsIgnoreCase("OA_CHANGE_MENU")) {
                long oaId = pObject.optLong(VALUE_OA_ID);

                // The stored menu is cleared only for accounts known locally. The notification
                // carries just the account detail, so the new menu is not fetched here.
                OfficialAccountDetail info = MyOfficialAccounts.INSTANCE.getOfficialAccount(oaId);
                if (info != null) {//公众号菜单变更
                    //清空旧菜单
                    OfficialAccountWrapper.deleteMenuFromDb(oaId);
                    //通知菜单变更
                    OAObserverManager.getInstance().notifyOfficialAccountMenuChanged(info);
                }
            }
        }
    }

    //公众号被删除消息回执处理
    private void procIMOACanceled(SystemNotify pNotify, JSONObject pObject){
        if (pNotify == SystemNotify.PSP_CANCEL_VALUE) {
            //运营端删除公众号
            String strCmd = pObject.optString(VALUE_CMD);
            if (strCmd.equalsIgnoreCase("OA_CANCEL")) {
                long pspid = pObject.optLong(VALUE_OA_ID);

                // An id of 0 covers a missing oa_id, which optLong turns into 0, so such messages
                // are skipped.
                if (pspid > 0) {
                    OfficialAccountDetail opDetail = getOAOperator().dbGetOfficialAccountInfo(pspid);
                    if (opDetail != null) {
                        // Cancellation keeps the row and marks its status "CANCELLED" instead of
                        // deleting it.
                        opDetail.setStatus("CANCELLED");
                        boolean bOK = getOAOperator().dbSaveOrUpdateOfficialAccountInfo(opDetail);
                        // Listeners hear about the cancellation only after the status has been
                        // written successfully.
                        if (bOK) {
                            //通知UI层删除公众号
                            OAObserverManager.getInstance().notifyOfficialAccountCanceled(pspid);
                        }
                    }
                }
            }
        }
    }
}
