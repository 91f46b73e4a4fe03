/*
 * Writes a study note with a picture, reads it back and edits it, then checks that only the writer
 * gets an edit button and that a note without a title is refused. pictureOnStorage makes a real
 * PNG file, and pick hands it back to the picker intent the app started. cell finds the grid cell
 * to click, and write fills in and submits the form. page reads the HTML the detail screen loaded
 * into its web view. The flow must run in order: each nextStarted or getNextStartedActivity takes
 * the intent of the click just before it.
 */
package com.pelvolin.lighthouse.newebranch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchPushStudyActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEbranchStudyDetailsActivity;
import com.zcolin.gui.webview.ZWebView;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Study notes: write one with a picture, read it, edit it. */
public class StudyNoteTest extends EBranchJobsBase {

    /** A picture on the phone's storage, as the system picker hands it back. */
    static File pictureOnStorage() {
        try {
            // The file sits under a temporary directory laid out like the phone's DCIM folder, so
            // its Uri has the shape of a path a picker returns.
            File dir = new File(Files.createTempDirectory("phone").toFile(), "storage/emulated/0/DCIM");
            dir.mkdirs();
            File png = new File(dir, "note.png");
            // A blank 64×48 RGB image is enough for the app to treat the file as a picture. An
            // IOException from creating the directory or writing the file is rethrown unchecked,
            // so the helper can be called inline.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
            return png;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the picker the app started with the picture, as Android would. */
    static void pick(Activity activity, File picture) {
        // This takes the most recently started intent off the queue, so it must be called directly
        // after the click that opened the picker.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no picker started", picker);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Robolectric does not deliver activity results on its own, so the result is fed back to
        // the activity as a successful pick with the file Uri as its data.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** The cell of the picture grid whose view of this id shows. */
    private static View cell(GridView grid, int id) {
        // The grid is laid out first so that its child cells exist to be searched.
        layout(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View v = grid.getChildAt(i).findViewById(id);
            // A cell is identified by whether the view with this id is visible in it, so a cell
            // can hold an add or a delete view that is hidden.
            if (v.getVisibility() == View.VISIBLE) {
                return v;
            }
        }
        // The error names the resource id in its text form, so a failure shows which control was
        // missing.
        throw new AssertionError("no cell shows " + grid.getResources().getResourceEntryName(id));
    }

    private static void write(Activity push, String title, String content) {
        ((EditText) view(push, R.id.et_title)).setText(title);
        ((EditText) view(push, R.id.et_content)).setText(content);
        click(view(push, R.id.tv_push));
        clickDialog("确认提交");
        // Submitting goes through a confirmation dialog, and the form activity finishes only after
        // that, so this wait marks the end of the send.
        waitFor("the note to be sent", push::isFinishing);
    }

    private static String page(NewEbranchStudyDetailsActivity detail) {
        ShadowWebView web = shadowOf((ZWebView) view(detail, R.id.webview));
        // Returns an empty string until the web view has loaded any data, so the contains checks
        // keep failing while waitFor polls instead of throwing.
        return web.getLastLoadDataWithBaseURL() == null ? "" : web.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aMemberWritesANoteWithAPictureReadsItAndEditsIt() {
        View garden = StudyGardenTest.openStudyGarden("zhangjianguo");
        click(garden.findViewById(R.id.toolbar_title_three));
        ZRecyclerView notes = StudyGardenTest.sectionList(garden, R.id.rl_layout_3);

        click(garden.findViewById(R.id.iv_new_push));
        NewEBranchPushStudyActivity push = nextStarted(NewEBranchPushStudyActivity.class);
        GridView grid = view(push, R.id.gv_Grid);
        waitFor("the picture grid", () -> grid.getAdapter() != null);
        click(cell(grid, R.id.iv_add));
        pick(push, pictureOnStorage());
        // After one picture is picked, the grid adapter reports 2 items.
        assertEquals(2, grid.getAdapter().getCount());
        // The nanoTime suffix makes the title unique, so an earlier run's note with the same text
        // cannot satisfy the list check.
        String title = "学习二十大报告的体会" + System.nanoTime();
        write(push, title, "要把学习成果转化为做好社区工作的实际行动。");
        assertEquals("发布成功", lastToast());

        // The notes section is chosen again so that the list shows the new note, and the wait
        // polls until its row appears.
        click(garden.findViewById(R.id.toolbar_title_three));
        waitFor("the new note in the list", () -> rowShowing(notes, title) != null);
        clickItem(notes, title);
        NewEbranchStudyDetailsActivity detail = nextStarted(NewEbranchStudyDetailsActivity.class);
        waitFor("the note", () -> page(detail).contains(title));
        assertTrue(page(detail), page(detail).contains("要把学习成果转化为做好社区工作的实际行动。"));
        // An img tag in the page shows that the picked picture went out with the note.
        assertTrue(page(detail), page(detail).contains("<img"));

        assertEquals("编辑", text(detail.getToolBarRightBtn()));
        click(detail.getToolBarRightBtn());
        NewEBranchPushStudyActivity edit = nextStarted(NewEBranchPushStudyActivity.class);
        GridView editGrid = view(edit, R.id.gv_Grid);
        // The edit form loads the note asynchronously, and a count of 2 shows that the note's
        // picture has arrived in the grid.
        waitFor("the note's picture", () -> editGrid.getAdapter() != null && editGrid.getAdapter().getCount() == 2);
        assertEquals(title, text(view(edit, R.id.et_title)));
        click(cell(editGrid, R.id.iv_delete));
        String newTitle = title + "（修改）";
        write(edit, newTitle, "要把学习成果转化为做好社区工作的实际行动。");
        assertEquals("修改成功", lastToast());
        // The edit screen's result code and intent are passed to the detail screen by hand,
        // because Robolectric does not return results between activities.
        shadowOf(detail).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor("the edited note", () -> page(detail).contains(newTitle));
        // The picture deleted in the edit form must no longer show in the reloaded page.
        assertFalse(page(detail), page(detail).contains("<img"));
        // a second edit starts from the edited note
        click(detail.getToolBarRightBtn());
        assertEquals(newTitle, text(view(nextStarted(NewEBranchPushStudyActivity.class), R.id.et_title)));
    }

    /** Only the writer may edit a note; a note needs a title. */
    @Test
    public void onlyTheWriterMayEditAndANoteNeedsATitle() {
        View garden = StudyGardenTest.openStudyGarden("zhangjianguo");
        click(garden.findViewById(R.id.toolbar_title_three));
        ZRecyclerView notes = StudyGardenTest.sectionList(garden, R.id.rl_layout_3);
        clickItem(notes, "学习党章的几点体会");
        NewEbranchStudyDetailsActivity others = nextStarted(NewEbranchStudyDetailsActivity.class);
        // An empty text on the toolbar's right button means no edit action is offered for a note
        // someone else wrote.
        assertEquals("", text(others.getToolBarRightBtn()));

        click(garden.findViewById(R.id.iv_new_push));
        NewEBranchPushStudyActivity push = nextStarted(NewEBranchPushStudyActivity.class);
        ((EditText) view(push, R.id.et_content)).setText("没有标题的内容");
        click(view(push, R.id.tv_push));
        assertEquals("您还未填写标题", lastToast());
        // The form stays open after the missing-title toast, so nothing was sent.
        assertFalse(push.isFinishing());
    }
}
