/*
 * Keeps the process-wide registries of official-account listeners and fans out events to them. One
 * list receives loading-status changes and the other account lifecycle events. Each notify method
 * copies its list and calls every listener in turn, printing and skipping any exception. Null
 * details and non-positive ids are dropped before any listener is called.
 */
package nd.sdp.android.im.contact.psp.observer;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.utils.LogUtils;

public class OAObserverManager {
    /**
     * Created eagerly when the class loads, so getInstance only returns it.
     */
    private static OAObserverManager instance = new OAObserverManager();
    /**
     * Listeners for loading-status changes; add and remove keep this list free of nulls and
     * duplicates.
     */
    private List<IOALoadingStatusObserver> listOALoadingStatusObserver = new ArrayList<>();
    /**
     * Listeners for subscribe, unsubscribe, uncollect, info, menu, logo and cancel events.
     */
    private List<IOAStatusObserver> listOAStatusObserver = new ArrayList<>();

    public synchronized static OAObserverManager getInstance() {
        return instance;
    }

    /**
     * Null listeners are ignored. Duplicates are detected with contains, that is by equals, so
     * registering the same listener twice has no extra effect.
     */
    public void addOALoadingStatusObserver(IOALoadingStatusObserver obs){
        if(obs!=null) {
            // Recreates the list if it is null, even though it is initialized at construction.
            if(listOALoadingStatusObserver == null) {
                listOALoadingStatusObserver = new ArrayList<>();
            }
            if(!listOALoadingStatusObserver.contains(obs)){
                listOALoadingStatusObserver.add(obs);
            }
        }
    }

    /**
     * Null listeners and a null list are ignored. ArrayList.remove takes out the first equal entry
     * only, and add prevents duplicates.
     */
    public void removeOALoadingStatusObserver(IOALoadingStatusObserver obs){
        if(obs!= null && listOALoadingStatusObserver!=null){
            listOALoadingStatusObserver.remove(obs);
        }
    }

    public void notifyOALoadingStatusChanged(int nStatus){
        LogUtils.i("oauser", "notifyOALoadingStatusChanged:" + nStatus);
        // Iterating a snapshot lets a listener add or remove listeners from inside its callback
        // without disturbing the loop.
        List<IOALoadingStatusObserver> tempList = new ArrayList<>();
        tempList.addAll(listOALoadingStatusObserver);
        for(IOALoadingStatusObserver obs : tempList){
            // Each callback is isolated, so one failing listener cannot stop the rest from being
            // called.
            try {
                obs.onLoadingStatusChange(nStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tempList.clear();
    }

    public void addOAStatusObserver(IOAStatusObserver obs){
        if(obs!=null) {
            if(listOAStatusObserver == null) {
                listOAStatusObserver = new ArrayList<>();
            }
            if(!listOAStatusObserver.contains(obs)){
                listOAStatusObserver.add(obs);
            }
        }
    }

    public void removeOAStatusObserver(IOAStatusObserver obs){
        if(obs!= null && listOAStatusObserver!=null){
            listOAStatusObserver.remove(obs);
        }
    }

    //通知订阅了一个新的公众号
    public void notifyOfficialAccountSubed(OfficialAccountDetail newPspDetail){
        // A null detail produces neither a log line nor any callback.
        if(newPspDetail != null) {
            LogUtils.i("oauser", "notifyOfficialAccountSubed:" + newPspDetail.getPsp_name());
            List<IOAStatusObserver> tempList = new ArrayList<>();
            tempList.addAll(listOAStatusObserver);
            for(IOAStatusObserver obs : tempList){
                try {
                    obs.onOfficialAccountSubed(newPspDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tempList.clear();
        }
    }

    //通知取消了一个订阅的公众号
    public void notifyOfficialAccountUnSubed(OfficialAccountDetail newPspDetail){
        if(newPspDetail != null) {
            LogUtils.i("oauser", "notifyOfficialAccountUnSubed:" + newPspDetail.getPsp_name());
            List<IOAStatusObserver> tempList = new ArrayList<>();
            tempList.addAll(listOAStatusObserver);
            for(IOAStatusObserver obs : tempList){
                try {
                    obs.onOfficialAccountUnsubed(newPspDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            tempList.clear();
        }
    }

    //通知取消收藏了一个公众号
    public void notifyOfficialAccountUnCollect(OfficialAccountDetail newPspDetail){
        // Follows the same snapshot-and-isolate pattern as the other events, but writes no log
        // line.
        if(newPspDetail != null) {
            List<IOAStatusObserver> tempList = new ArrayList<>();
            tempList.addAll(listOAStatusObserver);
            for(IOAStatusObserver obs : tempList){
                try {
                    obs.onOfficialAccountUnCollect(newPspDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            tempList.clear();
        }
    }


    //通知公众号资料修改成功
    //如果是公众号头像变化的话，那么应该是要通知onOfficialAccountLogoChanged这个消息
    public void notifyOfficialAccountChanged(OfficialAccountDetail newPspDetail){
        // Sent by the change-info handler after a server refresh. Logo changes have their own
        // method.
        if(newPspDetail != null) {
            LogUtils.i("oauser", "notifyOfficialAccountChanged:"+newPspDetail.getPsp_name());
            List<IOAStatusObserver> tempList = new ArrayList<>();
            tempList.addAll(listOAStatusObserver);
            for(IOAStatusObserver obs : tempList){
                try {
                    obs.onOfficialAccountChanged(newPspDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            tempList.clear();
        }
    }

    //通知公众号菜单变化
    public void notifyOfficialAccountMenuChanged(OfficialAccountDetail pspDetail){
        if(pspDetail != null) {
            LogUtils.i("oauser", "notifyOfficialAccountMenuChanged:" + pspDetail.getPsp_name());
            List<IOAStatusObserver> tempList = new ArrayList<>();
            tempList.addAll(listOAStatusObserver);
            for(IOAStatusObserver obs : tempList){
                try {
                    obs.onOfficialAccountMenuChanged(pspDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            tempList.clear();
        }
    }

    //通知公众号Logo变化
    public void notifyOfficialAccountLogoChanged(OfficialAccountDetail pspDetail){
        // Nothing in this document calls it; it follows the same null check and fan-out as the
        // other detail events.
        if(pspDetail != null) {
            LogUtils.i("oauser", "notifyOfficialAccountLogoChanged:" + pspDetail.getPsp_name());
            List<IOAStatusObserver> tempList = new ArrayList<>();
            tempList.addAll(listOAStatusObserver);
            for(IOAStatusObserver obs : tempList){
                try {
                    obs.onOfficialAccountLogoChanged(pspDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            tempList.clear();
        }
    }

    //公众号被运营端删除成功
    public void notifyOfficialAccountCanceled(long pspid){
        // Ids of 0 or less are dropped, matching the check the cancel handler makes before saving.
        if(pspid > 0) {
            LogUtils.i("oauser", "notifyOfficialAccountCanceled:" + pspid);
            List<IOAStatusObserver> tempList = new ArrayList<>();
            tempList.addAll(listOAStatusObserver);
            for(IOAStatusObserver obs : tempList){
                try {
                    obs.onOfficialAccountCanceled(pspid);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            tempList.clear();
        }
    }
}
