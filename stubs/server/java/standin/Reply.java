package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;

/** What the stand-in answers: a status, a body and its type. */
public final class Reply {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final int code;
    public final byte[] body;
    public final String contentType;

    private Reply(int code, byte[] body, String contentType) {
        this.code = code;
        this.body = body;
        this.contentType = contentType;
    }

    /** 200 with the object (a JsonElement, a Map, a List, a bean, a Boolean...) as JSON. */
    public static Reply json(Object o) {
        return new Reply(200, GSON.toJson(o).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    public static Reply text(String s) {
        return new Reply(200, s.getBytes(StandardCharsets.UTF_8), "text/plain;charset=UTF-8");
    }

    public static Reply bytes(byte[] b, String contentType) {
        return new Reply(200, b, contentType);
    }

    /** An HTTP error (or 204, "no data") with a short message as its body. */
    public static Reply status(int code, String message) {
        return new Reply(code, code == 204 || message == null ? new byte[0] : message.getBytes(StandardCharsets.UTF_8),
                "text/plain;charset=UTF-8");
    }

    /** 204: the learning servers' "no data". */
    public static Reply noData() {
        return status(204, null);
    }

    /** 403: the login is lost (unknown or missing token). */
    public static Reply forbidden() {
        return status(403, "登录已失效，请重新登录");
    }
}
