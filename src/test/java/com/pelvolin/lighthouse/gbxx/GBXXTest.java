package com.pelvolin.lighthouse.gbxx;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.frame.http.ZReply;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.AppTest;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXMainActivity;
import com.pelvolin.lighthouse.master.amodule.appsquare.activity.AppsActivity;
import com.pelvolin.lighthouse.master.amodule.appsquare.adapter.AppsGridAdapter;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;
import java.util.function.Function;

import okhttp3.Response;

import static org.junit.Assert.assertNotNull;

/** Steps the gbxx tests share: the cadre opens 干部学习 from the app square; rows of the lists. */
public abstract class GBXXTest extends AppTest {
    /** The seed cadre (ROLE_LEADER, is_cadre 1). */
    protected static final String CADRE = "liweidong";

    /**
     * Logs the cadre in, adds the 干部学习 (GBJY) tile in the app square as a user does (编辑, ＋, 完成)
     * and taps it: AppsItemMgr.onItemClick → new-user check → GBXXMainActivity.
     */
    protected GBXXMainActivity openGBXX() {
        return openGBXX(CADRE);
    }

    protected GBXXMainActivity openGBXX(String user) {
        login(user);
        AppsActivity apps = start(AppsActivity.class, new Intent());
        View edit = apps.findViewById(R.id.toolbar_btn_right);
        click(edit);
        click(appRow(apps.findViewById(R.id.rv_other_apps), "GBJY").findViewById(R.id.tv_operate));
        click(edit);
        click(appRow(apps.findViewById(R.id.rv_my_apps), "GBJY"));
        return nextStarted(GBXXMainActivity.class);
    }

    /** The app square's row of the app with that id. */
    private static View appRow(RecyclerView rv, String appId) {
        List<AppsItemEntity> apps = ((AppsGridAdapter) rv.getAdapter()).getDatas();
        for (int i = 0; i < apps.size(); i++) {
            if (appId.equals(apps.get(i).appId)) {
                return row(rv, i);
            }
        }
        throw new AssertionError(appId + " is not in the app square");
    }

    /** Whether the list has had its first answer (its adapter is set). */
    protected static boolean adapterShown(ZRecyclerView list) {
        return adapter(list) != null;
    }

    /** Taps a tab of GBXXMainActivity (0 首页, 1 网上班级, 2 统一考试, 3 参学档案). */
    protected static void tab(GBXXMainActivity main, int position) {
        click(((ViewGroup) main.findViewById(R.id.view_tabview)).getChildAt(position));
    }

    /** The root view of the activity's fragment of that class (its ViewPager page). */
    protected static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        return fragment(activity, type).getView();
    }

    /** The shown view whose text is exactly that text. */
    protected static View viewWithText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("nothing shows " + text, v);
        return v;
    }

    /** What a request of the app's ApiMgr answered: the reply, or the error's code and message. */
    protected static class Answer<T> {
        public T      reply;
        public int    errorCode;
        public String errorMessage;
        boolean done;
    }

    /** Sends a request through the app's ApiMgr and waits for its answer. */
    protected static <T extends ZReply> Answer<T> call(Class<T> type, Function<ZResponse<T>, String> request) {
        Answer<T> answer = new Answer<>();
        request.apply(new ZResponse<T>(type) {
            @Override
            public void onSuccess(Response response, T reply) {
                answer.reply = reply;
            }

            @Override
            public void onError(int code, String msg) {
                answer.errorCode = code;
                answer.errorMessage = msg;
            }

            @Override
            public void onFinished() {
                super.onFinished();
                answer.done = true;
            }
        });
        waitFor("the answer of " + type.getSimpleName(), () -> answer.done);
        return answer;
    }

    /** All the text a view shows, a line a TextView. */
    protected static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
