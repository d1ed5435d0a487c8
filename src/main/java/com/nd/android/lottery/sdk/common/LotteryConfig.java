/*
 * Builds the lottery service endpoint URLs by joining a base address, which can be replaced at
 * runtime, with fixed resource paths.
 */
package com.nd.android.lottery.sdk.common;

public class LotteryConfig {

    private static final String JACK_POT_RESOURCE = "/c/jackpots";

    private static final String PLOGS_RESOURCE = "/c/plogs";
    
    private static String ENVIRONMENT_URL = "http://service.example";

    public static final String getJackPotEndpoint() {
        return ENVIRONMENT_URL + JACK_POT_RESOURCE;
    }
    
    public static final String getLotteryRecordEndpoint() {
        return ENVIRONMENT_URL + PLOGS_RESOURCE;
    }
    
    /**
     * Affects only later calls to the getters, which read the base address on each call.
     */
    public static void setEnvironment(String url){
        ENVIRONMENT_URL = url;
    }
}
