package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One of the app's logical servers: its host aliases and its routes. A route's pattern is a path;
 * a part written {name} matches one path segment and is handed on in Request.pathVars, and a
 * pattern ending in {name...} takes the rest of the path.
 */
public abstract class Service {
    protected final Data data;
    protected final Accounts accounts;
    private final List<Object[]> routes = new ArrayList<>();

    protected Service(Data data, Accounts accounts) {
        this.data = data;
        this.accounts = accounts;
    }

    /** The host names (lower case, with ":port" where the app writes one) that this server answers. */
    public abstract String[] hosts();

    protected final void on(String pattern, Handler h) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)(\\.\\.\\.)?}").matcher(pattern);
        StringBuffer re = new StringBuffer();
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(pattern.substring(last, m.start())));
            re.append(m.group(2) == null ? "([^/]*)" : "(.*)");
            names.add(m.group(1));
            last = m.end();
        }
        re.append(Pattern.quote(pattern.substring(last)));
        routes.add(new Object[]{Pattern.compile(re + "/?"), names, h});
    }

    /** The reply of the route that matches the path, or null when none does. */
    @SuppressWarnings("unchecked")
    final Reply handle(Request r) throws Exception {
        for (Object[] route : routes) {
            Matcher m = ((Pattern) route[0]).matcher(r.path);
            if (m.matches()) {
                List<String> names = (List<String>) route[1];
                for (int i = 0; i < names.size(); i++) {
                    r.pathVars.put(names.get(i), m.group(i + 1));
                }
                return ((Handler) route[2]).handle(r);
            }
        }
        return null;
    }
}
