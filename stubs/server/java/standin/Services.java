package standin;

import java.util.ArrayList;
import java.util.List;

/** Every logical server of the stand-in. A module's server is added here with one line. */
final class Services {
    static List<Service> all(Data data, Accounts accounts) {
        List<Service> list = new ArrayList<>();
        list.add(new EBranchService(data, accounts));
        list.add(new EduService(data, accounts));
        list.add(new LearnService(data, accounts));
        list.add(new ZaozhuangService(data, accounts));
        list.add(new PortalService(data, accounts));
        list.add(new ZaoZhuangNewsService(data, accounts));
        list.add(new KshService(data, accounts));
        list.add(new AmapService(data, accounts));
        list.add(new QuizService(data, accounts));
        list.add(new ReaderService(data, accounts));
        return list;
    }
}
