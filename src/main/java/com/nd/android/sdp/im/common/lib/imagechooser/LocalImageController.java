/*
 * Keeps one shared, process-wide queue of SortedMediaFiles directory groups, ordered by each
 * group's mDirInfo.lastModifiedCmp, together with a set of observers. Callers add groups with
 * addMediaFile and read ordered snapshots with getMediaFiles or getMediaFilesByCameraFirst; both
 * drain the queue and then refill it. notifyObservers calls update(null, null) on every registered
 * observer, so observers have to read the controller again to see what changed.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Observer;
import java.util.concurrent.PriorityBlockingQueue;

class LocalImageController {
    private static LocalImageController     sInstance       = new LocalImageController();
    /**
     * Being a HashSet, registering the same observer twice keeps one entry, and the order of
     * notification is not defined.
     */
    private HashSet<Observer>               mObservers      = new HashSet<Observer>();
    
    /**
     * The queue's iterator does not follow the comparator, so the readers below use poll to get
     * sorted order.
     */
    private PriorityBlockingQueue<SortedMediaFiles> mPbq = 
            new PriorityBlockingQueue<SortedMediaFiles>(11, new Comparator<SortedMediaFiles>() {
                @Override
                public int compare(SortedMediaFiles lhs, SortedMediaFiles rhs) {
                return lhs.mDirInfo.lastModifiedCmp(rhs.mDirInfo);
                }
    });
        
    private LocalImageController() {}
    
    public static LocalImageController getInstance()
    {
        return sInstance;
    }
    
    public void addObserver(Observer o) {
        mObservers.add(o);
    }
    
    public void delObserver(Observer o) {
        mObservers.remove(o);
    }
    
    public void notifyObservers() {
        Iterator<Observer> iter = mObservers.iterator();
        Observer o            = null;
        
        while (iter.hasNext()) {
            o = iter.next();
            o.update(null, null);
        }
    }
    
    public PriorityBlockingQueue<SortedMediaFiles> getPbq() {
        return mPbq;
    }
    
    public void addMediaFile(SortedMediaFiles smf) {
        mPbq.add(smf);
    }
    
    /**
     * Polling yields groups in comparator order; every polled group is then added back so the
     * queue keeps its contents for later reads.
     */
    public ArrayList<SortedMediaFiles> getMediaFiles() {
        ArrayList<SortedMediaFiles> list = new ArrayList<SortedMediaFiles>();
        SortedMediaFiles smf = mPbq.poll();
        
        while (null != smf) {
            list.add(smf);
            smf = mPbq.poll();
        }
        
        for (SortedMediaFiles temp : list) {
            mPbq.add(temp);
        }
        
        return list;
    }
    
    /**
     * If more than one group is the camera directory, the last one polled wins. For example, a
     * polled order of [A, Camera, B] gives iDCIMPos 1 and returns [Camera, A, B].
     */
    public ArrayList<SortedMediaFiles> getMediaFilesByCameraFirst() {
        ArrayList<SortedMediaFiles> list = new ArrayList<SortedMediaFiles>();
        SortedMediaFiles smf = mPbq.poll();
        int iDCIMPos = -1;
        
        while (null != smf) {
            if (smf.isTheCameraPath()) {
                iDCIMPos = list.size();
            }
            
            list.add(smf);
            smf = mPbq.poll();
        }
        
        // The refill runs before the reorder, so moving the camera group changes only the returned
        // list, not the queue.
        for (SortedMediaFiles temp : list) {
            mPbq.add(temp);
        }
        
        if (-1 != iDCIMPos) {
            smf = list.get(iDCIMPos);
            list.remove(iDCIMPos);
            list.add(0, smf);
        }
        
        return list;
    }
    
    public void clearLocalMedia() {
        mPbq.clear();
    }
}
