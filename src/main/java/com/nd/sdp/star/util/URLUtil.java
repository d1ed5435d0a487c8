/*
 * Replaces # markers in a URL template left to right with the arguments; null or no arguments
 * return the template unchanged.
 */
package com.nd.sdp.star.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLUtil {

    @Deprecated
    public static String getCompleteUrl(String uri, Object ... params) {
        if(params==null||params.length<=0){
            return uri;
        }
        Pattern pattern = Pattern.compile("#");
        Matcher matcher = pattern.matcher(uri);
        int uriStart = 0;
        StringBuilder stringBuilder = new StringBuilder();
        for(Object param:params){
            if(matcher.find()){
                // end()-1 is the # itself, so the text before it is copied and the # replaced by
                // param; surplus params are dropped and surplus # kept: "#/#/#" with abc and def
                // gives "abc/def/#".
                stringBuilder.append(uri,uriStart,matcher.end()-1);
                stringBuilder.append(param);
                uriStart = matcher.end();
            }
        }
        stringBuilder.append(uri,uriStart,uri.length());
        uri = stringBuilder.toString();
        return uri;
    }

    public static void main(String[] args){
        System.out.println(getCompleteUrl("http://ees/#","abc","def"));
        System.out.println(getCompleteUrl("http://ees/#/#","abc","def"));
        System.out.println(getCompleteUrl("http://ees/#/#/#","abc","def"));
    }
}
