/*
 * Extends the base REST client so a request's parameters can be rendered as a form-url-encoded
 * body string. getPostFields takes the parameters from one of three sources, adds each key/value
 * to a form encoder, writes the encoder to memory and returns the text. For a plain object source,
 * turnObjToMap reads each instance field through its getter by reflection.
 */
package com.nd.utilities.network;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.smartcan.network.mime.TypedFormUrlEncoded;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

import org.apache.http.HttpResponse;

/**
 * ClientResource 扩展
 * 增加将请求参数直接转换成 FormUrlEncoded 结果
 */
public class ClientResource extends com.nd.smartcan.core.restful.ClientResource
{
    public ClientResource( String uri )
    {
        super( uri );
    }

    /**
     * Thin public pass-through to the base class's request handling for the given method code.
     */
    public HttpResponse handelRequest( int method ) throws ResourceException
    {
        return super.handleRequest( method );
    }

    /**
     * Exceptions are declared because the object source goes through reflective getter calls in
     * turnObjToMap.
     */
    public String getPostFields( ) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        TypedFormUrlEncoded typeForm = new TypedFormUrlEncoded();
        // Sources are tried in order: JSON string, then object, then map. Only the first non-null
        // one is used. If all three are null, the empty encoder is written and an empty string
        // results.
        if ( getParamsString() != null )
        {
            ObjectMapper mapper = new ObjectMapper();
            HashMap< String, Object > map;
            try
            {
                // Values are parsed into a raw HashMap; non-string JSON values are sent as their
                // text form.
                map = mapper.readValue(getParamsString(), HashMap.class );
                for ( String key : map.keySet() )
                {
                    Object value = map.get(key);
                    typeForm.addParam( key, value != null ? value.toString() : null );
                }
            }
            catch ( IOException e )
            {
                e.printStackTrace();
                // Malformed JSON surfaces to callers as IllegalArgumentException rather than
                // IOException.
                throw new IllegalArgumentException( "mParamsString 格式不正确" );
            }
        }
        else if( getParamsObj() != null )
        {
           HashMap< String, String > map = turnObjToMap( getParamsObj() );
           for ( String key : map.keySet() )
           {
               typeForm.addParam( key, map.get(key) );
           }
        }
        else if ( getParamsMap() != null )
        {
            for ( String key : getParamsMap().keySet() )
            {
                // Map values must be Strings or null; any other value type throws
                // ClassCastException at this cast.
                typeForm.addParam( key, (String) getParamsMap().get( key ) );
            }
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try
        {
            typeForm.writeTo( baos );
        }
        catch ( IOException e )
        {
            e.printStackTrace();
            // A write failure yields null, not an empty string.
            return null;
        }
        // The bytes are decoded with the platform default charset.
        return baos.toString();
    }

    /**
     * 列出对象中全部字段名称及其 getter 取值  key-->value
     * @param obj
     * @return HashMap< String, String >
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    protected static HashMap< String, String > turnObjToMap( Object obj ) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
        HashMap< String, String > mapValue = new HashMap< String, String >();
        // Only fields and methods declared on the object's own class are seen; inherited fields
        // and getters are ignored.
        Class< ? > cls = obj.getClass();
        Field []fields = cls.getDeclaredFields();
        for ( Field field : fields )
        {
            if ( Modifier.isStatic( field.getModifiers() ) )
            {
                continue;
            }
            String name = field.getName();
            // Example: field "userName" gives "getUserName". A one-letter field "x" gives "getX".
            String strGet = "get" + name.substring( 0, 1 ).toUpperCase() + name.substring( 1, name.length() );
            // Every declared non-static field must have a matching no-argument getter (or an
            // is-style getter for boolean fields) declared on this exact class, or
            // NoSuchMethodException is thrown.
            Method methodGet;
            try
            {
                methodGet = cls.getDeclaredMethod(strGet);
            }
            catch ( NoSuchMethodException e )
            {
                // The is-prefix fallback applies to primitive boolean only, not java.lang.Boolean.
                // For example, field "active" falls back to "isActive".
                if ( field.getType() != boolean.class )
                {
                    throw e;
                }
                methodGet = cls.getDeclaredMethod( "is" + strGet.substring( 3 ) );
            }
            // The getter must be accessible from here, since setAccessible is never called. A
            // private getter makes invoke throw IllegalAccessException.
            Object object =  methodGet.invoke(obj);
            // Null getter results become empty strings, unlike the JSON path, which passes null.
            mapValue.put( name, object != null ? object.toString(): "" );
        }
        return mapValue;
    }

}
