package standin;

import java.util.ArrayList;
import java.util.List;

/** Every logical server of the stand-in. A module's server is added here with one line. */
final class Services {
    static List<Service> all(Data data, Accounts accounts) {
        List<Service> list = new ArrayList<>();
        return list;
    }
}
