package nd.sdp.android.im.contact.group;

/**
 * 群组同步时间检查
 */
final class GroupSyncTimeChecker {
}
