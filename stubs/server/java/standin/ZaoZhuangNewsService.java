package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The Zaozhuang city news site (zz.newsportal.example): its own channel's news for users under the
 * Zaozhuang rule, their detail and pages. Seed data: portal.json, key "zaozhuang_news".
 */
public final class ZaoZhuangNewsService extends Service {
    static final String HOST = "http://zz.newsportal.example";

    ZaoZhuangNewsService(Data data, Accounts accounts) {
        super(data, accounts);
        //本地新闻, 不分页
        on("/app/ownchannel.jspx", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : news()) all.add(PortalService.newsView(e.getAsJsonObject(), HOST));
            JsonObject o = new JsonObject();
            o.add("list_data", all);
            o.addProperty("next_page", "-1");
            return Reply.json(o);
        });
        on("/app/newsDetail.jspx", r -> {
            JsonObject n = Data.find(news(), "id", r.param("id"));
            return n == null ? Reply.status(404, "该新闻不存在或已删除") : Reply.json(PortalService.newsView(n, HOST));
        });
        on("/r/cms/www/content/{name}", r -> {
            JsonObject n = Data.find(news(), "id", r.pathVars.get("name").replace(".html", ""));
            return n == null ? Reply.status(404, "该新闻不存在或已删除") : PortalService.html(n);
        });
    }

    @Override
    public String[] hosts() {
        return new String[]{"zz.newsportal.example"};
    }

    private JsonArray news() {
        return data.list("portal", "zaozhuang_news");
    }
}
