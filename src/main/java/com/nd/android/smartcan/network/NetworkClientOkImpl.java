/*
 * Runs a NetworkRequest on OkHttp and returns the result as an Apache HttpResponse. performRequest
 * copies a shared client, applies the request's timeouts, and converts the request through
 * toOkRequest and toBody. Each I/O failure becomes a TimeoutException or NoConnectionException and
 * goes to the request's RetryPolicy before the next attempt. toHttpResponse streams 2xx bodies to
 * the caller. It throws every other status in a PerformException, with the body held in memory.
 */
package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.dns.DnsOptimizer;
import com.nd.android.smartcan.network.exception.NoConnectionException;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.android.smartcan.network.exception.TimeoutException;
import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.android.smartcan.network.retry.RetryPolicy;
import com.squareup.okhttp.Dns;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;

/**
 * 基于 OkHttp 的 {@link NetworkClient}：连接失败按请求的重试策略重试，非 2xx 响应以 PerformException 抛出
 */
public class NetworkClientOkImpl implements NetworkClient {

    /**
     * Shared template, cloned on every call so that one request's timeouts and DNS setting never
     * reach other requests.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    /**
     * Empty or null addresses from DnsOptimizer become UnknownHostException, which performRequest
     * handles as an IOException, meaning no connection.
     */
    private static final Dns OPTIMIZED_DNS = new Dns() {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            InetAddress[] addresses = DnsOptimizer.getBetterHostByName(hostname);
            if (addresses == null || addresses.length == 0) {
                throw new UnknownHostException(hostname);
            }
            return Arrays.asList(addresses);
        }
    };

    @Override
    public HttpResponse performRequest(NetworkRequest request) throws PerformException {
        OkHttpClient client = BASE_CLIENT.clone();
        client.setConnectTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS);
        client.setReadTimeout(request.getReadTimeoutMs(), TimeUnit.MILLISECONDS);
        client.setWriteTimeout(request.getReadTimeoutMs(), TimeUnit.MILLISECONDS);
        // Only the presence of a converter is checked; lookups then go through DnsOptimizer, not
        // through the converter object.
        if (NetworkOptions.getUrlConverter() != null) {
            client.setDns(OPTIMIZED_DNS);
        }
        RetryPolicy retryPolicy = request.getRetryPolicy();
        // The loop ends only by return or by a thrown exception, so whenever retryPolicy.retry
        // returns normally another attempt is made.
        while (true) {
            Response response;
            try {
                response = client.newCall(toOkRequest(request)).execute();
            } catch (SocketTimeoutException e) {
                retryPolicy.retry(new TimeoutException("timeout: " + request.getUrl(), e));
                continue;
            } catch (InterruptedIOException e) {
                retryPolicy.retry(new TimeoutException("timeout: " + request.getUrl(), e));
                continue;
            } catch (IOException e) {
                retryPolicy.retry(new NoConnectionException("no connection: " + request.getUrl(), e));
                continue;
            } catch (IllegalArgumentException e) {
                throw new PerformException("bad request: " + request.getUrl(), e);
            }
            // Non-2xx statuses leave this call as PerformException without going through the retry
            // policy.
            return toHttpResponse(response);
        }
    }

    private static Request toOkRequest(NetworkRequest request) {
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        for (Header header : request.getHeaders()) {
            builder.addHeader(header.getName(), header.getValue());
        }
        RequestBody body = toBody(request.getOutput());
        // Codes outside 1 to 7 fall through to GET; GET, HEAD, OPTIONS and TRACE drop any body.
        switch (request.getMethod()) {
            case NetworkRequest.POST:
                // OkHttp requires a body for POST, PUT and PATCH, so missing output becomes an
                // empty body with no content type.
                builder.post(body == null ? RequestBody.create(null, new byte[0]) : body);
                break;
            case NetworkRequest.PUT:
                builder.put(body == null ? RequestBody.create(null, new byte[0]) : body);
                break;
            case NetworkRequest.PATCH:
                builder.patch(body == null ? RequestBody.create(null, new byte[0]) : body);
                break;
            case NetworkRequest.DELETE:
                if (body == null) {
                    builder.delete();
                } else {
                    builder.delete(body);
                }
                break;
            case NetworkRequest.HEAD:
                builder.head();
                break;
            case NetworkRequest.OPTIONS:
                builder.method("OPTIONS", null);
                break;
            case NetworkRequest.TRACE:
                builder.method("TRACE", null);
                break;
            default:
                builder.get();
                break;
        }
        return builder.build();
    }

    /**
     * Wraps the output without copying it; a null mime type leaves Content-Type unset, and a
     * length of -1 tells OkHttp the size is unknown.
     */
    private static RequestBody toBody(final TypedOutput output) {
        if (output == null) {
            return null;
        }
        final MediaType type = output.mimeType() == null ? null : MediaType.parse(output.mimeType());
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return type;
            }

            @Override
            public long contentLength() {
                return output.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                output.writeTo(sink.outputStream());
            }
        };
    }

    /**
     * Copies every header value, keeping repeats such as several Set-Cookie lines; the version is
     * always recorded as HTTP/1.1.
     */
    private static HttpResponse toHttpResponse(Response response) throws PerformException {
        int code = response.code();
        BasicHttpResponse httpResponse = new BasicHttpResponse(HttpVersion.HTTP_1_1, code,
                response.message() == null ? "" : response.message());
        for (String name : response.headers().names()) {
            for (String value : response.headers(name)) {
                httpResponse.addHeader(name, value);
            }
        }
        ResponseBody body = response.body();
        String contentType = response.header("Content-Type");
        // The 2xx entity wraps OkHttp's open stream, so the caller reads the body from the
        // connection; a contentLength of -1 means the server sent no length.
        if (code >= 200 && code < 300) {
            InputStreamEntity entity;
            try {
                entity = new InputStreamEntity(body.byteStream(), body.contentLength());
            } catch (IOException e) {
                throw new NoConnectionException("read response failed", e);
            }
            entity.setContentType(contentType);
            httpResponse.setEntity(entity);
            return httpResponse;
        }
        // For other statuses, e.g. 404, the body is read in full before throwing; a failed read
        // leaves it empty.
        byte[] bytes;
        try {
            bytes = body.bytes();
        } catch (IOException e) {
            bytes = new byte[0];
        }
        ByteArrayEntity entity = new ByteArrayEntity(bytes);
        entity.setContentType(contentType);
        httpResponse.setEntity(entity);
        throw new PerformException(httpResponse);
    }
}
