package nd.sdp.android.im.core.im.imCore.codec.manager;

/**
 * The Class IMCoreChatOptions.
 */
public class IMCoreChatOptions {

    /** The is need stop service. */
    private boolean isNeedStopService = false;

    /**
     * Checks if is need stop service.
     *
     * @return true, if is need stop service
     */

    public boolean isNeedStopService() {
        // Plain flag with no side effects. Whoever reads it decides what stopping the service
        // means.
        return isNeedStopService;
    }

    /**
     * Sets the need stop service.
     *
     * @param isNeedStopService the new need stop service
     */
    public void setNeedStopService(boolean isNeedStopService) {
        this.isNeedStopService = isNeedStopService;
    }
}
