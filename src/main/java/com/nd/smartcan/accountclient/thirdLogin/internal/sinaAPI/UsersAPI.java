package com.nd.smartcan.accountclient.thirdLogin.internal.sinaAPI;

public class UsersAPI {
}
