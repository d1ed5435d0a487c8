/*
 * Holds the app-wide store of scanned image directories and the observers told when a scan
 * finishes. A single instance keeps a priority queue of SortedMediaFiles ordered by their
 * directory FileInfo's lastModifiedCmp. ImageSearchService clears and fills it, while readers take
 * ordered snapshots.
 */
package com.nd.sdp.star.view.itemView.LocalAlbum;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Observer;
import java.util.concurrent.PriorityBlockingQueue;

public class LocalImageController
{
    private static LocalImageController sInstance = new LocalImageController();

    /**
     * A set, so adding the same observer twice keeps one entry.
     */
    private HashSet<Observer> mObservers = new HashSet<>();

    private PriorityBlockingQueue<SortedMediaFiles> mPbq = new PriorityBlockingQueue<SortedMediaFiles>(11, new Comparator()
    {
        @Override
        public int compare(Object lhs, Object rhs)
        {
            return compareDirs((SortedMediaFiles) lhs, (SortedMediaFiles) rhs);
        }

        public int compareDirs(SortedMediaFiles lhs, SortedMediaFiles rhs)
        {
            return lhs.mDirInfo.lastModifiedCmp(rhs.mDirInfo);
        }
    });

    private LocalImageController()
    {

    }

    public static LocalImageController getInstance()
    {
        return sInstance;
    }

    public void addObserver(Observer o)
    {
        mObservers.add(o);
    }

    public void delObserver(Observer o)
    {
        mObservers.remove(o);
    }

    public void notifyObservers()
    {
        for (Observer o : mObservers)
        {
            // No observable or argument is passed; observers must read the queue themselves.
            o.update(null, null);
        }
    }

    public PriorityBlockingQueue<SortedMediaFiles> getPbq()
    {
        return mPbq;
    }

    public void addMediaFile(SortedMediaFiles smf)
    {
        mPbq.add(smf);
    }

    public ArrayList<SortedMediaFiles> getMediaFiles()
    {
        ArrayList<SortedMediaFiles> list = new ArrayList<>();

        // The queue's iterator is not ordered, so it is drained by poll to get sorted order and
        // then refilled, leaving its contents unchanged.
        SortedMediaFiles smf = mPbq.poll();
        while (smf != null)
        {
            list.add(smf);
            smf = mPbq.poll();
        }

        for (SortedMediaFiles temp : list)
        {
            mPbq.add(temp);
        }

        return list;
    }

    public ArrayList<SortedMediaFiles> getMediaFilesByCameraFirst()
    {
        ArrayList<SortedMediaFiles> list = new ArrayList<>();

        int iDCIMPos = -1;
        SortedMediaFiles smf = mPbq.poll();
        while (smf != null)
        {
            if (smf.isTheCameraPath())
            {
                // Overwritten on each match, so the last camera directory in order is the one
                // moved.
                iDCIMPos = list.size();
            }

            list.add(smf);

            smf = mPbq.poll();
        }

        for (SortedMediaFiles temp : list)
        {
            mPbq.add(temp);
        }

        // DCIM置于首位
        if(-1 != iDCIMPos)
        {
            // Example: [A, Camera, B] becomes [Camera, A, B]; the queue itself keeps its order.
            smf = list.get(iDCIMPos);
            list.remove(iDCIMPos);
            list.add(0, smf);
        }

        return list;
    }

    public void clearLocalMedia()
    {
        mPbq.clear();
    }
}
