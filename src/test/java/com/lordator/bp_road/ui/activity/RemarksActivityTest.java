/*
 * Drives a module's remarks screen against the stub server. A CRC opens a patient's module from
 * the field list, opens the header menu popup and taps its remarks entry, then adds, edits and
 * deletes remarks while the test waits on list counts, row texts and toasts. The helpers form that
 * route: openRemarks reaches the screen from an open field list, moduleRemarks also waits for the
 * one seeded remark, deleteFirst answers the delete confirm, and toast waits for an exact toast
 * text. Two tests change server state, one by removing a visit record, the other by swapping the
 * remark handler and restoring it in a finally block.
 */
package com.lordator.bp_road.ui.activity;

import static com.lordator.bp_road.ui.activity.FieldListActivityTest.shows;
import static com.lordator.bp_road.ui.activity.QuerySteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.ServerTest;
import com.lordator.bp_road.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.QueryApi;
import stubserver.StubServer;

/** A module's remarks, added, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class RemarksActivityTest extends ServerTest {
    /**
     * Reassigned from TestServer.get() before each test as well as once per class, so table edits
     * and handler swaps go through the reference the test just fetched.
     */
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestServer.get();
    }

    @Before
    public void data() throws Exception {
        server = TestServer.get();
    }

    /** The module's header menu, its remarks entry. */
    private static RemarksActivity openRemarks(FieldListActivity fields) throws Exception {
        // iv_rigth opens the header menu as a popup; QuerySteps.popup lays that popup out at phone
        // size so its entries exist to be tapped.
        fields.findViewById(R.id.iv_rigth).performClick();
        QuerySteps.tap(QuerySteps.popup(), "备注");
        return AppDriver.follow(fields, RemarksActivity.class);
    }

    /** 赵一's module remarks, as the CRC opens them, their one remark listed. */
    private static RemarksActivity moduleRemarks() throws Exception {
        FieldListActivity fields = FieldListActivityTest.crcOpensModule("1", "赵一");
        waitFor(() -> shows(fields, "全部", "收缩压"));
        RemarksActivity remarks = openRemarks(fields);
        RecyclerView list = remarks.findViewById(R.id.rv_remark);
        // The remarks come back asynchronously, so the count is polled until the seeded remark is
        // in the adapter rather than checked once.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        return remarks;
    }

    /** Taps the first remark's delete and answers the confirm with the button. */
    private static void deleteFirst(RecyclerView list, int button) {
        // Scrolling to row 0 and idling lets the RecyclerView bind that row, so
        // findViewHolderForAdapterPosition has a holder to return.
        list.scrollToPosition(0);
        QuerySteps.idle();
        // The button picks the answer: in these tests BUTTON_NEGATIVE carries the delete out and
        // BUTTON_POSITIVE calls it off.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.im_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    private static void toast(String expected) throws Exception {
        try {
            // Only the latest toast is compared, so a caller whose previous toast had the same
            // text must reset ShadowToast first; on timeout the toast actually shown is added to
            // the error.
            waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
    }

    @Test
    public void addsEditsAndDeletesRemarks() throws Exception {
        FieldListActivity fields = FieldListActivityTest.crcOpensModule("1", "赵一");
        waitFor(() -> shows(fields, "全部", "收缩压"));
        RemarksActivity remarks = openRemarks(fields);
        RecyclerView list = remarks.findViewById(R.id.rv_remark);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(QuerySteps.rows(list).contains("患者晨起服药前测量"));
        EditText text = remarks.findViewById(R.id.et_remark);

        AppDriver.click(remarks, R.id.tv_right);
        // Saving with an empty box is refused with the empty-content toast.
        toast(remarks.getString(R.string.empty_content));

        // Even in edit mode, with no row picked the save adds a remark: the count goes from 1 to
        // 2.
        AppDriver.click(remarks, R.id.tv_opreate);
        text.setText("复测一次");
        ShadowToast.reset();
        AppDriver.click(remarks, R.id.tv_right);
        toast(remarks.getString(R.string.operate_successful));
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // In edit mode a tapped row loads its text into the box, and the next save replaces that
        // remark instead of adding one.
        QuerySteps.tapRow(list, "复测一次");
        assertEquals("复测一次", text.getText().toString());
        text.setText("复测两次，取平均值");
        // The last toast already reads operate_successful, so without this reset the wait would
        // pass on the old toast.
        ShadowToast.reset();
        AppDriver.click(remarks, R.id.tv_right);
        toast(remarks.getString(R.string.operate_successful));
        waitFor(() -> QuerySteps.rows(list).contains("复测两次，取平均值"));
        // The old text is gone, so the remark was edited in place.
        assertFalse(QuerySteps.rows(list).contains("复测一次"));
        // After an edit the selection is spent: this save adds a new row alongside the edited one.
        text.setText("再测一次");
        AppDriver.click(remarks, R.id.tv_right);
        waitFor(() -> QuerySteps.rows(list).containsAll(java.util.Arrays.asList("复测两次，取平均值", "再测一次")));

        ShadowToast.reset();
        // The negative answer deletes: the count falls from 3 to 2 and the edited remark stays.
        deleteFirst(list, DialogInterface.BUTTON_NEGATIVE);
        toast(remarks.getString(R.string.operate_successful));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(QuerySteps.rows(list).contains("复测两次，取平均值"));

        // The record is gone from the server: the remarks screen says so when it opens.
        remarks.finish();
        server.table("VisitData").remove(server.find("VisitData", "DataId", "D11"));
        openRemarks(fields);
        toast("数据不存在");
    }

    /**
     * A delete called off at its confirm, or refused, leaves the remark alone: the next save adds a
     * new one.
     */
    @Test
    public void cancelledOrRefusedDeleteDoesNotTurnTheNextSaveIntoAnEdit() throws Exception {
        RemarksActivity remarks = moduleRemarks();
        RecyclerView list = remarks.findViewById(R.id.rv_remark);
        EditText text = remarks.findViewById(R.id.et_remark);

        // Edit mode is entered first, so the cancelled delete happens while editing.
        AppDriver.click(remarks, R.id.tv_opreate);
        deleteFirst(list, DialogInterface.BUTTON_POSITIVE);
        // Lets the dialog dismissal run before the box is typed into.
        QuerySteps.idle();
        text.setText("复测一次");
        ShadowToast.reset();
        AppDriver.click(remarks, R.id.tv_right);
        toast(remarks.getString(R.string.operate_successful));
        // Two rows holding both texts show the save added a remark instead of editing the one
        // whose delete was cancelled.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(QuerySteps.rows(list).containsAll(java.util.Arrays.asList("患者晨起服药前测量", "复测一次")));

        // Every OperateRemark call now fails with this message, and the app's toast is
        // operate_failed followed by it.
        server.on("/Patient/OperateRemark", r -> StubServer.fail("服务繁忙"));
        try {
            deleteFirst(list, DialogInterface.BUTTON_NEGATIVE);
            toast(remarks.getString(R.string.operate_failed) + "服务繁忙");
        } finally {
            // Restores the normal handler even if the wait fails, so later saves and tests are not
            // left failing.
            server.on("/Patient/OperateRemark", new QueryApi(server)::operateRemark);
        }
        text.setText("复测两次");
        AppDriver.click(remarks, R.id.tv_right);
        // A third row means the refused delete left nothing selected, so this save added too.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    /** A remark changed in edit mode is saved by the operate button, which then reads save. */
    @Test
    public void operateButtonSavesTheRemarkBeingEdited() throws Exception {
        RemarksActivity remarks = moduleRemarks();
        RecyclerView list = remarks.findViewById(R.id.rv_remark);
        TextView operate = remarks.findViewById(R.id.tv_opreate);
        // Outside edit mode the operate button reads edit.
        assertEquals(remarks.getString(R.string.edit), operate.getText().toString());

        AppDriver.click(remarks, R.id.tv_opreate);
        assertEquals(remarks.getString(R.string.save), operate.getText().toString());
        QuerySteps.tapRow(list, "患者晨起服药前测量");
        ((EditText) remarks.findViewById(R.id.et_remark)).setText("患者晨起服药后测量");
        ShadowToast.reset();
        // In edit mode the operate button itself saves the changed remark; tv_right is not used.
        AppDriver.click(remarks, R.id.tv_opreate);
        toast(remarks.getString(R.string.operate_successful));
        waitFor(() -> QuerySteps.rows(list).contains("患者晨起服药后测量"));
        // One row still: the remark was replaced, not added.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
