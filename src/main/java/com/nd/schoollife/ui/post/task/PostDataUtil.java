package com.nd.schoollife.ui.post.task;

public final class PostDataUtil {

    private PostDataUtil() {}
    
    /*
     * Not implemented yet, returns a placeholder object
     */
    public static Object buildPostInfo4CommunityHome(long activeLt , int size){
        return new Object();
    }
}
