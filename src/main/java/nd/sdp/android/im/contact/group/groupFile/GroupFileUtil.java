/*
 * Reads a group's files through the Dentry content API under a per-group session. Both methods
 * first take the session SessionProvider has cached for the group id as a string. When none is
 * cached, or it has no session value, they fetch one from the server, then parse that value as a
 * UUID for the request. getGroupFileList lists the entries under the session's path. getGroupFile
 * fetches one entry by id and, on a 403, fetches a fresh session and tries once more.
 */
package nd.sdp.android.im.contact.group.groupFile;

import com.nd.smartcan.content.dao.DentryDao;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.DentryList;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import nd.sdp.android.im.core.im.httpCom.SessionProvider;

public class GroupFileUtil {

    //获取群文件列表
    public static List<Dentry> getGroupFileList(long gid, int limit){
        GroupFileSession mGroupFileSession = SessionProvider.instance
                .getGroupFileSession("" + gid);
        String sessionUUID = null;
        // A cached object whose session is null counts as missing, so the server is asked for a
        // new one.
        if (mGroupFileSession == null || mGroupFileSession.getSession() == null) {
            mGroupFileSession = SessionProvider.instance
                    .getGroupFileSessionFromServer("" + gid);
        }
        // If even the server gives no session, no request is made and null is returned.
        if (mGroupFileSession != null) {
            sessionUUID = mGroupFileSession.getSession();
            String path = mGroupFileSession.getPath();
            // By default, no filter.
            final Dentry dentry = new Dentry.DentryBuilder().setPath(path).build();
            // List Children.
            DentryList dentries = null;
            try {
                // Lists up to limit children of the session path, oldest update first;
                // UUID.fromString throws IllegalArgumentException for text not in UUID form, and
                // only DaoException is caught here.
                dentries = Dentry.list(dentry, null, limit, "updateAt asc", UUID.fromString(sessionUUID));
            } catch (DaoException e1) {
                e1.printStackTrace();
                // A failed request gives null, the same result as having no session at all.
                return null;
            }
            return dentries.getDentries();
        }
        return null;
    }

    //根据dentryId获取文件详情
    public static Dentry getGroupFile(UUID dentryId, long gid) throws Exception {
        GroupFileSession mGroupFileSession = SessionProvider.instance
                .getGroupFileSession("" + gid);
        if (mGroupFileSession == null || mGroupFileSession.getSession() == null) {
            mGroupFileSession = SessionProvider.instance
                    .getGroupFileSessionFromServer("" + gid);
        }
        if (mGroupFileSession != null) {
            DentryDao dentry = new DentryDao();
            List<UUID> uuids = null;
            // With a null id the list stays null and is passed on as null.
            if(dentryId != null){
                uuids = new LinkedList<>();
                uuids.add(dentryId);
            }
            DentryList dentries = null;
            try {
                dentries = dentry.multiGet(uuids, null, "updateAt desc", UUID.fromString(mGroupFileSession.getSession()));
            } catch (DaoException e) {
                // 403 时重新从服务端获取session再试一次
                if (e.getStatus().getCode() == 403) {
                    // The retry takes a session straight from the server, skipping the cache; if
                    // this second call throws, that DaoException leaves the method.
                    dentries = dentry.multiGet(uuids, null, " updateAt desc", UUID.fromString(SessionProvider.instance
                            .getGroupFileSessionFromServer("" + gid).getSession()));
                } else {
                    // Any status other than 403 goes to the caller unchanged.
                    throw e;
                }
            }
            // Only the first returned entry is used; an empty or missing list gives null.
            if (dentries != null && dentries.getDentries() != null
                    && dentries.getDentries().size() != 0) {
                return dentries.getDentries().get(0);
            }
        }
        return null;
    }
}
