/*
 * Routes server dispatch frames to handlers by method id, kept in a SparseArray. The constructor
 * registers four built-in handlers, and callers such as SDPPacketTransportObserver look handlers
 * up with getPacketHandlerByMethodID.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import android.util.SparseArray;

import com.nd.sdp.im.transportlayer.packet.receive.IServerDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.ServDispatchConvMsgReadPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.ServDispatchInBoxMsgArrivedPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.ServDispatchInboxMsgArrivedBatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.receive.ServDispatchKickOfflinePacketHandler;

public class ServerDispatchPacketHandlerManager {

    private SparseArray<IServerDispatchPacketHandler> mHandlerMap = new SparseArray<IServerDispatchPacketHandler>();

    public ServerDispatchPacketHandlerManager(){

        registDefault();
    }

    private void registDefault(){

        // keys are server dispatch method ids
        addPacketHandler(-20486, new ServDispatchInBoxMsgArrivedPacketHandler());
        addPacketHandler(-20487, new ServDispatchInboxMsgArrivedBatchPacketHandler());
        addPacketHandler(-28720, new ServDispatchConvMsgReadPacketHandler());
        addPacketHandler(-16386, new ServDispatchKickOfflinePacketHandler());
    }

    /**
     * Registering an id that already has a handler replaces it. A null handler is refused with
     * false and leaves the map unchanged.
     */
    public boolean addPacketHandler(int nMethodID, IServerDispatchPacketHandler handler){

        if(handler == null){
            return false;
        }
        mHandlerMap.put(nMethodID, handler);
        return true;
    }

    public IServerDispatchPacketHandler getPacketHandlerByMethodID(int nMethodID){

        // Returns null for an unregistered id, and callers must treat that as "ignore the frame".
        return mHandlerMap.get(nMethodID);
    }


}
