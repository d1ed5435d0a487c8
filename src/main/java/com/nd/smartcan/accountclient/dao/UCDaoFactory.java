/*
 * Process-wide factory that decides whether callers get local incremental-cache DAOs or remote
 * cache DAOs. The no-argument factory methods pick local only when both the local flag and the
 * synchronized flag are true. Creation of user and org-node DAOs can be overridden through
 * setNewDao; if no override is set, or the override throws, the built-in UcNewDao mapping is used.
 * Organization DAOs always come from the fixed mapping in newOrganizationDao(boolean).
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.commons.util.logger.Logger;

public final class UCDaoFactory {

    private static UCDaoFactory mInstance = null;
    private final static String TAG = "UCDaoFactory";
    /**
     * Starts false, so the no-argument methods return remote DAOs until withLocal(true) is called.
     */
    private boolean mIsLocal = false;
    /**
     * Starts true, so withLocal(true) alone is enough to switch the no-argument methods to local
     * DAOs.
     */
    private boolean mSynchronized = true;
    private NewDao mNewDao;
    private NewDao mDefaultNewDao;

    public static UCDaoFactory getInstance() {
        if (mInstance == null) {
            mInstance = new UCDaoFactory();
        }
        return mInstance;
    }

    private UCDaoFactory() {
        mDefaultNewDao = new UcNewDao();
    }

    public UCDaoFactory withLocal(boolean isLocal) {
        mIsLocal = isLocal;
        return this;
    }

    public UCDaoFactory withSynchronized(boolean sync) {
        Logger.d(TAG, "withSynchronized = " + sync);
        mSynchronized = sync;
        return this;
    }

    public OrganizationDao newOrganizationDao() {
        // Example: withLocal(true) followed by withSynchronized(false) gives false here, so an
        // OrganizationCacheDao is returned.
        return newOrganizationDao(mIsLocal && mSynchronized);
    }

    public OrganizationDao newOrganizationDao(boolean isLocal) {
        return isLocal ? new OrganizationIncrementCacheDao() : new OrganizationCacheDao();
    }

    public boolean isSynchronized() {
        return mSynchronized;
    }

    public boolean isLocal() {
        Logger.d(TAG, "isLocal=" + mIsLocal);
        return mIsLocal;
    }

    public OrgNodeDao newOrgNodeDao() {
        return newOrgNodeDao(mIsLocal && mSynchronized);
    }

    public OrgNodeDao newOrgNodeDao(boolean isLocal) {
        // A supplied NewDao takes priority. An exception from it is only logged, and creation
        // falls through to the default mapping below.
        if(mNewDao != null){
            try {
                return mNewDao.newOrgNodeDao(isLocal);
            } catch (Exception e) {
                Logger.w(TAG, "mNewDao.newOrgNodeDao:" + e.getMessage());
            }
        }
        return mDefaultNewDao.newOrgNodeDao(isLocal);
    }

    public UserDao newUserDao() {
        return newUserDao(mIsLocal && mSynchronized);
    }

    public UserDao newUserDao(boolean isLocal) {
        if(mNewDao != null){
            try {
                return mNewDao.newUserDao(isLocal);
            } catch (Exception e) {
                Logger.w(TAG, "mNewDao.newUserDao:" + e.getMessage());
            }
        }
        return mDefaultNewDao.newUserDao(isLocal);
    }

    public void setNewDao(NewDao newDao) {
        mNewDao = newDao;
    }

    public interface NewDao {
        UserDao newUserDao(boolean isLocal);

        OrgNodeDao newOrgNodeDao(boolean isLocal);
    }

    /**
     * The built-in mapping: true gives the incremental-cache DAO, false gives the remote cache
     * DAO.
     */
    public class UcNewDao implements NewDao{
        @Override
        public UserDao newUserDao(boolean isLocal) {
            return isLocal ? new UserIncrementCacheDao() : new UserCacheDao();
        }

        @Override
        public OrgNodeDao newOrgNodeDao(boolean isLocal) {
            return isLocal ? new OrgNodeIncrementCacheDao() : new OrgNodeCacheDao();
        }
    }
}
