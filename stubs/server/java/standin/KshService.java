package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The KSH meeting server (port 93): which organisations have the visual-management web apps
 * (app_meeting/getRight, by the org code's prefix) and the meeting notices sent to a member (by the
 * member's hash). Seed data: ksh.json ("rights": org code prefixes, "messages": notices).
 */
public final class KshService extends Service {

    KshService(Data data, Accounts accounts) {
        super(data, accounts);
        on("/ksh-meeting/app_meeting/getRight", r -> {
            String orgCode = r.param("orgCode", "");
            boolean right = false;
            for (JsonElement e : data.list("ksh", "rights")) {
                String prefix = e.getAsJsonObject().get("org_code").getAsString();
                if (!orgCode.isEmpty() && orgCode.startsWith(prefix)) right = true;
            }
            JsonObject o = new JsonObject();
            o.addProperty("data", right);
            return Reply.json(o);
        });
        on("/ksh-meeting/meeting-notice/app-message", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Data.filter(data.list("ksh", "messages"), "user_hash", r.param("hash"))) {
                JsonObject o = Data.copy(e.getAsJsonObject());
                o.remove("user_hash");
                o.addProperty("clientId", "ksh-meeting");
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("data", list);
            o.addProperty("next_page", -1);
            return Reply.json(o);
        });
    }

    @Override
    public String[] hosts() {
        return new String[]{"meeting.news-portal.example:93", "meeting.lighthouse.example:93"};
    }
}
