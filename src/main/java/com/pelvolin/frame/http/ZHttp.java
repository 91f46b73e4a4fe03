/*
 * Asynchronous HTTP wrapper around one shared OkHttpClient. Each public method wraps request
 * building in a RequestMaker. start then creates a unique "ZHttp-n" tag, shows the progress bar,
 * builds and enqueues the call, and records it in CALLS and the tag in ACTIVE. On OkHttp's thread,
 * handleResponse reads the reply and picks a path by callback type (file, string or parsed
 * ZReply), handing a Runnable to deliver. deliver runs on the main thread, clears both registries
 * and dismisses the bar, then calls the callback and onFinished only if the tag was still active.
 * cancelRequest removes the tag first, which suppresses later result and progress callbacks.
 */
package com.pelvolin.frame.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.pelvolin.frame.http.response.ZBaseResponse;
import com.pelvolin.frame.http.response.ZFileResponse;
import com.pelvolin.frame.http.response.ZHttpMsg;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.http.response.ZStringResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLConnection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求（OkHttp）。所有方法异步执行，回调在主线程，返回请求的 tag，可用 cancelRequest 取消；
 * 被取消的请求不再回调。地址按原样使用（去掉首尾空白）。
 * <p>
 * 设置系统属性 lighthouse.server（如 http://127.0.0.1:43210）时，所有请求改发到该地址的
 * scheme/host/port，路径和参数不变，请求头 Host 为原地址的主机（原地址写了非默认端口时带 :端口）。
 */
public class ZHttp {

    /** 设置后所有请求发往此服务器，见类说明 */
    private static final String SERVER_PROPERTY = "lighthouse.server";

    private static final MediaType MEDIA_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TEXT = MediaType.parse("text/plain; charset=utf-8");

    /**
     * Shared by JSON bodies, bean-to-parameter conversion and reply parsing; HTML escaping is off,
     * so characters such as < and = stay literal.
     */
    private static final Gson                 GSON   = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Tag to live Call, kept so cancelRequest can cancel; entries leave on cancel or in deliver.
     */
    private static final Map<String, Call>    CALLS  = new ConcurrentHashMap<>();
    /**
     * Tags whose callbacks may still run; whether a tag is still here when deliver runs decides if
     * the result is reported.
     */
    private static final Set<String>          ACTIVE = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Starts at 0 and is incremented before use, so the first tag is "ZHttp-1".
     */
    private static final AtomicLong           SEQ    = new AtomicLong();
    /**
     * ServerInterceptor is added as an application interceptor, so it sees each call once rather
     * than each redirect or retry.
     */
    private static final OkHttpClient         CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new ServerInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Created lazily by main() on first use.
     */
    private static Handler mainHandler;

    /**
     * 请求所用的 OkHttpClient（含 lighthouse.server 的改发），图片加载（Glide）也用它
     */
    public static OkHttpClient getClient() {
        return CLIENT;
    }

    //========================================= GET =========================================

    public static <T extends ZReply> String get(String url, ZResponse<T> response) {
        return get(url, null, response);
    }

    public static String get(String url, ZStringResponse response) {
        return get(url, null, response);
    }

    /**
     * @param params Map 或 bean（public 字段，Gson 名称），作为 query 参数；可为 null
     */
    public static <T extends ZReply> String get(String url, Object params, ZResponse<T> response) {
        // Every GET overload ends in getWithHeader, so query building and header handling live in
        // getRequest.
        return getWithHeader(url, null, params, response);
    }

    public static String get(String url, Object params, ZStringResponse response) {
        return getWithHeader(url, null, params, response);
    }

    public static String getWithHeader(String url, Map<String, String> headers, ZStringResponse response) {
        return getWithHeader(url, headers, null, response);
    }

    public static <T extends ZReply> String getWithHeader(String url, Map<String, String> headers, Object params, ZResponse<T> response) {
        // Returns the tag at once; the request is only enqueued, not yet sent.
        return start(getRequest(url, headers, params), response);
    }

    public static String getWithHeader(String url, Map<String, String> headers, Object params, ZStringResponse response) {
        return start(getRequest(url, headers, params), response);
    }

    //========================================= POST 表单 =========================================

    /**
     * @param params Map 或 bean（public 字段，Gson 名称），作为表单提交；可为 null
     */
    public static <T extends ZReply> String post(String url, Object params, ZResponse<T> response) {
        return postWithHeader(url, null, params, response);
    }

    public static <T extends ZReply> String postWithHeader(String url, Map<String, String> headers, Object params, ZResponse<T> response) {
        // Params are flattened by toParams into url-encoded form fields.
        return start(formRequest(url, headers, params), response);
    }

    public static String postWithHeader(String url, Map<String, String> headers, Object params, ZStringResponse response) {
        return start(formRequest(url, headers, params), response);
    }

    //========================================= POST JSON =========================================

    /**
     * @param body 以 Gson 转成 JSON 作为请求体
     */
    public static <T extends ZReply> String postJson(String url, Object body, ZResponse<T> response) {
        return postJsonWithHeader(url, null, body, response);
    }

    public static String postJson(String url, Object body, ZStringResponse response) {
        return postJsonWithHeader(url, null, body, response);
    }

    public static <T extends ZReply> String postJsonWithHeader(String url, Map<String, String> headers, Object body, ZResponse<T> response) {
        // A null body serialises to the JSON text null.
        return start(jsonRequest(url, headers, body), response);
    }

    public static String postJsonWithHeader(String url, Map<String, String> headers, Object body, ZStringResponse response) {
        return start(jsonRequest(url, headers, body), response);
    }

    //========================================= POST 字符串 =========================================

    /**
     * 以原样的字符串作为请求体
     *
     * @param mediaType 请求体类型，null 时为 text/plain; charset=utf-8
     */
    public static <T extends ZReply> String postString(String url, String content, String mediaType, ZResponse<T> response) {
        // postString takes no headers; a null content is sent as an empty body.
        return start(stringRequest(url, content, mediaType), response);
    }

    public static String postString(String url, String content, String mediaType, ZStringResponse response) {
        return start(stringRequest(url, content, mediaType), response);
    }

    //========================================= 上传 =========================================

    /**
     * multipart 上传文件
     *
     * @param files 表单名 - 文件
     */
    public static <T extends ZReply> String uploadFileWithHeadr(String url, Map<String, String> headers, Map<String, File> files, ZResponse<T> response) {
        return uploadFileWithHeadr(url, headers, files, null, response);
    }

    /**
     * multipart 上传文件，同时提交参数
     *
     * @param files  表单名 - 文件
     * @param params Map 或 bean，作为表单字段
     */
    public static <T extends ZReply> String uploadFileWithHeadr(String url, Map<String, String> headers, Map<String, File> files, Object params, ZResponse<T> response) {
        // Params are added before files, so form fields come first in the multipart body.
        return start(multipartRequest(url, headers, files, params), response);
    }

    //========================================= 下载 =========================================

    /**
     * 下载文件到 response.destFilePath
     */
    public static String downLoadFile(String url, ZFileResponse response) {
        // handleResponse recognises the ZFileResponse and streams the body to disk instead of
        // reading it as text.
        return start(getRequest(url, null, null), response);
    }

    //========================================= 取消 =========================================

    /**
     * 取消请求，被取消的请求不再回调
     */
    public static void cancelRequest(String... tags) {
        // A null array and null entries are ignored; unknown or finished tags do nothing.
        if (tags == null) {
            return;
        }
        for (String tag : tags) {
            if (tag == null) {
                continue;
            }
            // Removing the tag first means that if the call has already completed and its deliver
            // Runnable is queued, that Runnable only dismisses the progress bar.
            ACTIVE.remove(tag);
            Call call = CALLS.remove(tag);
            if (call != null) {
                call.cancel();
            }
        }
    }

    //========================================= 请求的构造 =========================================

    private interface RequestMaker {
        /**
         * Building is deferred so that URL parsing and body creation run inside start's try block,
         * where exceptions become failure callbacks instead of reaching the caller.
         */
        Request.Builder make() throws Exception;
    }

    private static RequestMaker getRequest(final String url, final Map<String, String> headers, final Object params) {
        return new RequestMaker() {
            @Override
            public Request.Builder make() throws Exception {
                HttpUrl.Builder urlBuilder = parseUrl(url).newBuilder();
                for (Map.Entry<String, String> entry : toParams(params).entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
                return withHeaders(new Request.Builder().url(urlBuilder.build()).get(), headers);
            }
        };
    }

    private static RequestMaker formRequest(final String url, final Map<String, String> headers, final Object params) {
        return new RequestMaker() {
            @Override
            public Request.Builder make() throws Exception {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> entry : toParams(params).entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
                return withHeaders(new Request.Builder().url(parseUrl(url)).post(form.build()), headers);
            }
        };
    }

    private static RequestMaker jsonRequest(final String url, final Map<String, String> headers, final Object body) {
        return new RequestMaker() {
            @Override
            public Request.Builder make() throws Exception {
                RequestBody requestBody = RequestBody.create(MEDIA_JSON, GSON.toJson(body));
                return withHeaders(new Request.Builder().url(parseUrl(url)).post(requestBody), headers);
            }
        };
    }

    private static RequestMaker stringRequest(final String url, final String content, final String mediaType) {
        return new RequestMaker() {
            @Override
            public Request.Builder make() throws Exception {
                MediaType type = mediaType == null ? MEDIA_TEXT : MediaType.parse(mediaType);
                RequestBody requestBody = RequestBody.create(type, content == null ? "" : content);
                return new Request.Builder().url(parseUrl(url)).post(requestBody);
            }
        };
    }

    private static RequestMaker multipartRequest(final String url, final Map<String, String> headers, final Map<String, File> files, final Object params) {
        return new RequestMaker() {
            @Override
            public Request.Builder make() throws Exception {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> entry : toParams(params).entrySet()) {
                    multipart.addFormDataPart(entry.getKey(), entry.getValue());
                }
                if (files != null) {
                    for (Map.Entry<String, File> entry : files.entrySet()) {
                        File file = entry.getValue();
                        // Entries with a null name or null file are skipped rather than failing
                        // the whole upload.
                        if (entry.getKey() == null || file == null) {
                            continue;
                        }
                        // The type is guessed from the file name only, e.g. "a.png" gives
                        // image/png; unknown extensions fall back to application/octet-stream.
                        String type = URLConnection.guessContentTypeFromName(file.getName());
                        MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                        multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
                    }
                }
                return withHeaders(new Request.Builder().url(parseUrl(url)).post(multipart.build()), headers);
            }
        };
    }

    private static HttpUrl parseUrl(String url) {
        // Whitespace at both ends is trimmed first; null or unparseable URLs throw, and start
        // turns that into a failure callback.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url.trim());
        if (httpUrl == null) {
            throw new IllegalArgumentException("url is invalid : " + url);
        }
        return httpUrl;
    }

    private static Request.Builder withHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // header() replaces any earlier value for the same name; entries with a null
                    // key or value are dropped.
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder;
    }

    /**
     * Map 的各项，或 bean 的 public 字段（名称取 Gson 的 @SerializedName，值为 null 的不提交；
     * 非简单类型的值以 JSON 字符串提交）
     */
    private static Map<String, String> toParams(Object params) {
        Map<String, String> map = new LinkedHashMap<>();
        // Null params yields an empty map, so the callers' loops add nothing.
        if (params == null) {
            return map;
        }
        if (params instanceof Map) {
            // Keys pass through String.valueOf, so non-string keys are accepted.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    map.put(String.valueOf(entry.getKey()), paramValue(entry.getValue()));
                }
            }
            return map;
        }
        // getFields returns only public fields, inherited ones included; static and transient
        // fields are skipped below.
        for (Field field : params.getClass().getFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                continue;
            }
            Object value;
            try {
                value = field.get(params);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (value == null) {
                continue;
            }
            SerializedName serializedName = field.getAnnotation(SerializedName.class);
            // Example: a public field userId annotated @SerializedName("user_id") holding 7
            // becomes "user_id" → "7".
            map.put(serializedName == null ? field.getName() : serializedName.value(), paramValue(value));
        }
        return map;
    }

    private static String paramValue(Object value) {
        // Simple values use their plain string form: 3.5 gives "3.5" and true gives "true".
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean || value instanceof Character) {
            return String.valueOf(value);
        }
        String json = GSON.toJson(value);
        // 枚举等 Gson 转成带引号的字符串，去掉引号
        if (json.length() >= 2 && json.startsWith("\"") && json.endsWith("\"")) {
            return GSON.fromJson(json, String.class);
        }
        return json;
    }

    //========================================= 执行与回调 =========================================

    private static String start(RequestMaker maker, final ZBaseResponse response) {
        // The tag is created and marked active before make() runs, so a build failure is delivered
        // the same way as a network failure.
        final String tag = "ZHttp-" + SEQ.incrementAndGet();
        ACTIVE.add(tag);
        if (response != null) {
            // showBar runs synchronously on the caller's thread, before the request is even built.
            response.showBar();
        }
        Request request;
        try {
            // The tag is attached to the OkHttp Request as well, so request.tag() identifies it
            // inside interceptors.
            request = maker.make().tag(tag).build();
        } catch (Exception e) {
            deliverFailure(tag, response, null, e);
            return tag;
        }
        Call call = CLIENT.newCall(request);
        // Stored before enqueue, so a cancel issued right after start returns can find the call.
        CALLS.put(tag, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(tag, response, call, e);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                try {
                    handleResponse(tag, response, call, httpResponse);
                } catch (IOException e) {
                    deliverFailure(tag, response, call, e);
                } finally {
                    // Closing in finally releases the connection on every path, including after an
                    // IOException while reading.
                    httpResponse.close();
                }
            }
        });
        return tag;
    }

    private static boolean isSuccessCode(int code) {
        // Only 2xx counts, and 204 is excluded: 200 succeeds, while 204 or 404 reaches onError.
        return code >= 200 && code < 300 && code != 204;
    }

    /**
     * 在 OkHttp 的线程读取回复，在主线程回调
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void handleResponse(final String tag, final ZBaseResponse response, final Call call, final Response httpResponse) throws IOException {
        final int code = httpResponse.code();
        ResponseBody body = httpResponse.body();
        // File responses are handled first, so their body is streamed to disk rather than read
        // into a string.
        if (response instanceof ZFileResponse) {
            final ZFileResponse fileResponse = (ZFileResponse) response;
            if (!isSuccessCode(code)) {
                // On an error status the body is read as text only to build the message, and no
                // file is written.
                String text = body == null ? null : body.string();
                final Exception e = new Exception(ZHttpMsg.httpError(code, text, httpResponse.header("Content-Type")));
                deliver(tag, response, new Runnable() {
                    @Override
                    public void run() {
                        fileResponse.onError(code, call, e);
                    }
                });
                return;
            }
            // Runs on the OkHttp thread; an IOException here propagates to onResponse, which
            // reports it as a failure.
            final File file = writeFile(tag, fileResponse, body);
            deliver(tag, response, new Runnable() {
                @Override
                public void run() {
                    fileResponse.onSuccess(httpResponse, file);
                }
            });
            return;
        }

        // A missing body is treated as empty text.
        final String text = body == null ? "" : body.string();
        if (response instanceof ZStringResponse) {
            final ZStringResponse stringResponse = (ZStringResponse) response;
            if (isSuccessCode(code)) {
                deliver(tag, response, new Runnable() {
                    @Override
                    public void run() {
                        stringResponse.onSuccess(httpResponse, text);
                    }
                });
            } else {
                final Exception e = new Exception(ZHttpMsg.httpError(code, text, httpResponse.header("Content-Type")));
                deliver(tag, response, new Runnable() {
                    @Override
                    public void run() {
                        stringResponse.onError(code, call, e);
                    }
                });
            }
        } else if (response instanceof ZResponse) {
            final ZResponse zResponse = (ZResponse) response;
            if (!isSuccessCode(code)) {
                final String msg = ZHttpMsg.httpError(code, text, httpResponse.header("Content-Type"));
                deliver(tag, response, new Runnable() {
                    @Override
                    public void run() {
                        zResponse.onError(code, msg);
                    }
                });
                return;
            }
            ZReply parsed;
            try {
                // Parse errors and a null result both give reply == null below; Gson returns null
                // for empty text, so an empty 200 body ends as a JSON error.
                parsed = (ZReply) GSON.fromJson(text, zResponse.clazz);
            } catch (Exception e) {
                parsed = null;
            }
            final ZReply reply = parsed;
            deliver(tag, response, new Runnable() {
                @Override
                public void run() {
                    if (reply == null) {
                        // Three outcomes on the main thread: unparseable text reports jsonError
                        // with the HTTP code, a reply that reports failure passes on its own code
                        // and message, and otherwise onSuccess runs.
                        zResponse.onError(code, ZHttpMsg.jsonError(code));
                    } else if (!reply.isSuccess()) {
                        zResponse.onError(reply.getReplyCode(), reply.getErrorMessage());
                    } else {
                        zResponse.onSuccess(httpResponse, reply);
                    }
                }
            });
        } else {
            // Any other ZBaseResponse type gets no result call, but deliver still dismisses the
            // bar and calls onFinished; a null response gets only registry clean-up.
            deliver(tag, response, null);
        }
    }

    /**
     * 把回复体写入文件，过程中在主线程报告进度；失败时删除文件并抛出异常
     */
    private static File writeFile(final String tag, final ZFileResponse response, ResponseBody body) throws IOException {
        // destFilePath is used as given; missing parent directories are created, and an existing
        // file is overwritten.
        File file = new File(response.destFilePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // contentLength is -1 when the server sent no length, which turns off percentage reporting
        // during the copy.
        final long total = body == null ? -1 : body.contentLength();
        long read = 0;
        int lastPercent = -1;
        InputStream in = null;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (body != null) {
                in = body.byteStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    read += len;
                    if (total > 0) {
                        // Progress is posted only when the whole percent changes: for total 20000
                        // and full 8192-byte reads, reports come at 40, 81 and 100 percent, passed
                        // as 0.4096, 0.8192 and 1.0.
                        int percent = (int) (read * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            postProgress(tag, response, read / (float) total, total);
                        }
                    }
                }
            }
            out.flush();
        } catch (IOException e) {
            // out is closed and nulled before the delete, so the partial file can be removed and
            // finally does not close the stream a second time.
            closeQuietly(out);
            out = null;
            file.delete();
            throw e;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        // With an unknown length nothing was reported during the copy, so a single 1.0 is posted
        // at the end.
        if (total <= 0) {
            postProgress(tag, response, 1f, total);
        }
        return file;
    }

    private static void postProgress(final String tag, final ZFileResponse response, final float progress, final long total) {
        main().post(new Runnable() {
            @Override
            public void run() {
                // Progress queued before a cancel is dropped once the tag has left ACTIVE.
                if (ACTIVE.contains(tag)) {
                    response.onProgress(progress, total);
                }
            }
        });
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }

    private static void deliverFailure(String tag, final ZBaseResponse response, final Call call, final Exception e) {
        deliver(tag, response, new Runnable() {
            @Override
            public void run() {
                // Failures carry code 0; ZResponse gets the fixed network message, while string
                // and file callbacks get the Call (null when building failed) and the exception.
                if (response instanceof ZResponse) {
                    ((ZResponse<?>) response).onError(0, ZHttpMsg.NETWORK_ERROR);
                } else if (response instanceof ZStringResponse) {
                    ((ZStringResponse) response).onError(0, call, e);
                } else if (response instanceof ZFileResponse) {
                    ((ZFileResponse) response).onError(0, call, e);
                }
            }
        });
    }

    /**
     * 在主线程关闭进度框后执行回调，然后调用 onFinished；已取消的请求只关闭进度框
     */
    private static void deliver(final String tag, final ZBaseResponse response, final Runnable callback) {
        main().post(new Runnable() {
            @Override
            public void run() {
                // remove returns whether the tag was still active; false means cancelRequest got
                // there first.
                boolean active = ACTIVE.remove(tag);
                CALLS.remove(tag);
                if (response == null) {
                    return;
                }
                // Dismissed even for cancelled requests, so cancelling does not leave the bar
                // showing.
                response.dismissBar();
                if (!active) {
                    return;
                }
                if (callback != null) {
                    callback.run();
                }
                // onFinished follows the result callback and is skipped for cancelled requests.
                response.onFinished();
            }
        });
    }

    /**
     * Synchronized lazy creation, so the Handler is built once, whichever thread first needs it.
     */
    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * 设置了系统属性 lighthouse.server 时，把请求改发到该服务器，Host 头保留原主机
     */
    static final class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Read on every request, so setting or clearing the property affects requests that
            // reach the interceptor afterwards.
            String server = System.getProperty(SERVER_PROPERTY);
            if (server == null || server.trim().length() == 0) {
                return chain.proceed(request);
            }
            HttpUrl target = HttpUrl.parse(server.trim());
            if (target == null) {
                // An invalid value fails the call with this IOException, which reaches the
                // callback through onFailure as a network failure.
                throw new IOException(SERVER_PROPERTY + " is not a url : " + server);
            }
            HttpUrl url = request.url();
            String host = url.host();
            if (url.port() != HttpUrl.defaultPort(url.scheme())) {
                host = host + ":" + url.port();
            }
            HttpUrl redirected = url.newBuilder()
                                    .scheme(target.scheme())
                                    .host(target.host())
                                    .port(target.port())
                                    .build();
            return chain.proceed(request.newBuilder().url(redirected).header("Host", host).build());
        }
    }
}
