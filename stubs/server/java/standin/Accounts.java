package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The users of every server (stubs/server/data/users.json, key "users"), their tokens and the
 * verification codes sent to phones. A token is worked out from the user's name and password, so
 * it stays valid across runs of the stand-in until the password changes; every server that needs
 * a login looks the token up here.
 */
public final class Accounts {
    private final Data data;
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    Accounts(Data data) {
        this.data = data;
    }

    public JsonArray users() {
        return data.list("users", "users");
    }

    public synchronized JsonObject byName(String username) {
        JsonObject u = Data.find(users(), "username", username);
        return u != null ? u : Data.find(users(), "phone", username);
    }

    public synchronized JsonObject byId(String userId) {
        return Data.find(users(), "user_id", userId);
    }

    /** The user with that name (or phone) and password, or null. */
    public synchronized JsonObject login(String username, String password) {
        JsonObject u = byName(username);
        return u != null && password != null && password.equals(u.get("password").getAsString()) ? u : null;
    }

    /** The token of a user, as the portal hands it out at log in. */
    public static String tokenOf(JsonObject user) {
        return "tk" + sha1(user.get("username").getAsString() + ":" + user.get("password").getAsString()).substring(0, 24);
    }

    /** The user that a token belongs to, or null (a lost login: answer 403). */
    public synchronized JsonObject byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (JsonElement e : users()) {
            if (token.equals(tokenOf(e.getAsJsonObject()))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Sends a code to the phone: keeps it and writes it to the log, where a tester reads it. */
    public synchronized String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        StandIn.log("verification code for " + phone + ": " + code);
        return code;
    }

    /** Whether the code is the one last sent to the phone; a code serves once. */
    public synchronized boolean checkCode(String phone, String code) {
        boolean ok = code != null && code.equals(codes.get(phone));
        if (ok) codes.remove(phone);
        return ok;
    }

    /** The code last sent to the phone (for tests that read the log). */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    static String sha1(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
