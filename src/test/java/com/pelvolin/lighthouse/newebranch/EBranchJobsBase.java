package com.pelvolin.lighthouse.newebranch;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the e-branch jobs that EBranchTestBase does not have: long lists, dialogs, seeding the stand-in. */
public abstract class EBranchJobsBase extends EBranchTestBase {

    /** Scrolls the list until a row shows the text and returns that row, or null when no row does. */
    protected static View rowShowing(View list, String text) {
        RecyclerView rv = list instanceof RecyclerView ? (RecyclerView) list : ((ZRecyclerView) list).getRecyclerView();
        int count = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            rv.scrollToPosition(i);
            layout(rv);
            for (int c = 0; c < rv.getChildCount(); c++) {
                if (find(rv.getChildAt(c), text) != null) {
                    return rv.getChildAt(c);
                }
            }
        }
        return null;
    }

    /** Clicks the row that shows the text, wherever it is in the list. */
    protected static void clickItem(View list, String text) {
        View row = rowShowing(list, text);
        assertNotNull("no row shows " + text, row);
        click(row);
    }

    /** Fails when the app has started one of its own screens since the last look (system intents aside). */
    protected static void assertNoScreenStarted() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                throw new AssertionError("a screen was started: " + i);
            }
        }
    }

    /** Posts JSON to the stand-in as another client of the same server would (data that no seed user can make). */
    protected static String postToStandIn(String host, String path, String json) {
        Request request = new Request.Builder().url(server.url() + path).header("Host", host)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
