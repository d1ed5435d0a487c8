/*
 * Resolves agent records by uri through three tiers: an in-memory map, then the local database,
 * then the server. getAgentUser returns what the first two tiers hold and, on a miss, starts a
 * background fetch on the io scheduler and returns null. getAgentUserSync runs the same fetch on
 * the calling thread. A successful fetch saves the record to the database, caches it in the map
 * and hands the uri to UnknownMessagePool; a list of in-flight uris, under its own lock, stops the
 * asynchronous path from starting a second request.
 */
package nd.sdp.android.im.core.agent;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.HashMap;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.im.messagePool.UnknownMessagePool;
import nd.sdp.android.im.core.utils.IMErrorLogger;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class AgentUserManager {

    /**
     * Plain HashMap shared between the caller thread and the io scheduler thread; every access locks on this map.
     */
    private static HashMap<String,AgentUser> mAgentUserMap = new HashMap<String,AgentUser>();
    /**
     * Each fetch adds its uri once and removes one occurrence in its finally block, so overlapping
     * fetches for one uri each clean up their own entry.
     */
    private static ArrayList<String> mQueryingAgentUser = new ArrayList<String>();

    /**
     * 获取代理人信息，本地没有时异步从服务器获取
     */
    public static AgentUser getAgentUser(final String uri){
        // An empty string is not rejected here; getAgentUserFromDb returns null for it, so an
        // empty uri still reaches the server fetch.
        if(uri == null) return null;
        AgentUser agentUser = getAgentUserFromCache(uri);
        if(agentUser == null){
            agentUser = AgentUser.getAgentUserFromDb(uri);
            if(agentUser == null){
                // The caller gets null this time; a later call finds the record in the map once
                // the background fetch has succeeded.
                getAgentUserFromServer(uri);
            }else{
                synchronized (mAgentUserMap){
                    mAgentUserMap.put(uri, agentUser);
                }
            }
        }
        return agentUser;
    }

    /**
     * 同步获取，可能阻塞
     */
    public static AgentUser getAgentUserSync(final String uri){
        if(uri == null) return null;
        AgentUser agentUser = getAgentUserFromCache(uri);
        if(agentUser == null){
            agentUser = AgentUser.getAgentUserFromDb(uri);
            if(agentUser == null){
                // Blocks on the network and does not consult the in-flight list, so it can run
                // alongside an asynchronous fetch for the same uri.
                agentUser = doGetAgentUserFromServer(uri);
            }else{
                synchronized (mAgentUserMap){
                    mAgentUserMap.put(uri, agentUser);
                }
            }
        }
        return agentUser;
    }

    private static AgentUser getAgentUserFromCache(String uri){
        synchronized (mAgentUserMap){
            return mAgentUserMap.get(uri);
        }
    }

    private static void getAgentUserFromServer(final String uri){
        // The uri only enters the in-flight list when the background task reaches
        // doGetAgentUserFromServer.
        if(isRequesting(uri)) return;
        Observable observable = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> pSubscriber) {
                doGetAgentUserFromServer(uri);
                pSubscriber.onCompleted();
            }
        });
        // Subscribed with no callbacks; the result reaches callers only through the map and
        // database.
        observable.subscribeOn(Schedulers.io()).subscribe();
    }

    private static void addToRequestList(final String uri){
        synchronized (mQueryingAgentUser){
            mQueryingAgentUser.add(uri);
        }
    }
    private static void removeFromRequestList(final String uri){
        synchronized (mQueryingAgentUser){
            mQueryingAgentUser.remove(uri);
        }
    }

    private static boolean isRequesting(final String uri){
        synchronized (mQueryingAgentUser){
            return mQueryingAgentUser.contains(uri);
        }
    }

    /**
     * Runs on the calling thread and never throws: a ResourceException or a null reply is logged
     * and null is returned, and the return inside finally also discards any other exception from
     * the try block.
     */
    private static AgentUser doGetAgentUserFromServer(final String uri){
        AgentUser agentUser = null;
        try{
            addToRequestList(uri);
            agentUser = AgentUserCom.getAgentUser(uri);
            if(agentUser != null){
                agentUser.saveToDb();
                synchronized (mAgentUserMap){
                    mAgentUserMap.put(uri,agentUser);
                }
                // Called only on success, after the record is stored in the database and the map.
                UnknownMessagePool.instance.processMessage(uri);
            }else{
                IMErrorLogger.log(IMSDKConst.LOG_TAG,"getAgentUserFromServer error:null agent user "+uri);
            }
        }catch (ResourceException exception){
            exception.printStackTrace();
            IMErrorLogger.log(IMSDKConst.LOG_TAG,"getAgentUserFromServer error:" + exception.getMessage() + ",uri = "+uri);
        }finally {
            removeFromRequestList(uri);
            // 任何异常都不向外抛出，直接返回当前结果
            return agentUser;
        }
    }
}
