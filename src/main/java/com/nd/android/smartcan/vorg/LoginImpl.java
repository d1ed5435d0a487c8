/*
 * Logs in against the current virtual organization by posting the login field to that
 * organization's tokens resource. The response is converted into a LoginResult. VORGManager
 * supplies the organization ID and may query the server the first time it is asked.
 */
package com.nd.android.smartcan.vorg;

import com.nd.smartcan.accountclient.Login;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 虚拟组织登录接口实现<br/>
 * 用户也可以实现Login接口，目前没有提供<br/>
 */
public class LoginImpl implements Login{
    private final static String TAG = "LoginImpl";

    @Override
    public LoginResult login(String lt, LoginOptions options) throws ResourceException {
        long vorgId = -1L;
        try {
            vorgId = VORGManager.getInstance().getVOrganizationId();
        }
        catch (DaoException e){
            // A failed organization lookup is rethrown as a ResourceException that carries the
            // DaoException's status and extra error info.
            ResourceException re =  new ResourceException(e.getStatus());
            re.setExtraErrorInfo(e.getExtraErrorInfo());
            throw re;
        }
        // ${UCVORGBaseUrl} matches the key that VORGManager.setBaseUrl binds; if the lookup found
        // no organization, the path contains -1.
        ClientResource clientResource = new ClientResource("${UCVORGBaseUrl}virtual_organizations/"+vorgId+"/tokens");//创建ClientResource
        clientResource.addField(lt);
        if (options != null){
            int connTimeout = options.getConnectionTimeout();
            int readTimeout = options.getReadTimeout();
            int retryCount = options.getRetryAttempts();
            int retryWaitTime = options.getRetryDelays();
            // Timeouts and the retry delay apply only when positive, but a retry count of 0 is
            // still applied, so retries can be switched off; other values leave ClientResource's
            // own settings.
            if (connTimeout > 0){
                clientResource.setConnectionTimeout(connTimeout);
            }
            if (readTimeout > 0){
                clientResource.setReadTimeout(readTimeout);
            }
            if (retryCount > -1){
                clientResource.setRetryAttempts(retryCount);
            }
            if (retryWaitTime > 0){
                clientResource.setRetryDelay(retryWaitTime);
            }
        }
        return (LoginResult) clientResource.post(new LoginResult.LoginResultConverter());
    }
}
