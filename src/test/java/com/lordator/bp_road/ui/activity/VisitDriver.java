/*
 * Test helpers that drive the visit screens under Robolectric. Navigation runs from login or home
 * to a patient, a visit's menu, a cell and a module form. At each step a view is tapped and follow
 * or await builds the activity from the intent the tapping screen started. Waits poll through
 * TestServer.await until lists have rows and no loading dialog shows. loading, tapPopupItem,
 * popupItems and windowView all read the window list that windows() takes from the platform's
 * WindowManagerGlobal by reflection, searching from the newest window down. Other helpers write
 * picture files, return a child's result to its parent and tap the header button.
 */
package com.lordator.bp_road.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.PatientDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.TestServer;


import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;
import java.time.Duration;
import java.util.List;

/** The visit area's steps: from home to a visit's menu, its cells, its header menu, results. */
final class VisitDriver {

    /** From the start to the home of an account with several projects, in its first project. */
    static HomeActivity loginToFirstProject(String account, String password) throws Exception {
        LoginActivity login = AppDriver.toLogin();
        AppDriver.click(login, R.id.tv_phone_number);
        AppDriver.submitLogin(login, account, password);
        // An account with several projects lands on project selection rather than home.
        SelectProjectActivity select = AppDriver.follow(login, SelectProjectActivity.class);
        RecyclerView domains = select.findViewById(R.id.mRecyclerView);
        // The domain list fills from the server, so the test waits until it has rows.
        TestServer.await(() -> domains.getAdapter().getItemCount() > 0);
        // Runs delayed main-looper tasks for 100 ms; findViewHolderForAdapterPosition returns null
        // for a row that has not been laid out yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Each domain row holds its own nested project list under the same view id.
        RecyclerView projects = domains.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mRecyclerView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Picks the first project of the first domain.
        projects.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return AppDriver.follow(select, HomeActivity.class);
    }

    /** From home to a patient's details: the patient tab, the patient's row. */
    static PatientDetailsActivity openPatient(HomeActivity home, String patientName) throws Exception {
        // Scans the rows of the patient tab's list at index 0 for one holding a view with the
        // patient's name.
        RecyclerView patients = PatientDriver.list(PatientDriver.patientTab(home), 0);
        for (View row : PatientDriver.rows(patients)) {
            if (PatientDriver.withText(row, patientName) != null) {
                row.performClick();
                // Uses this class's follow, so other screens that home starts meanwhile are
                // skipped.
                PatientDetailsActivity details = follow(home, PatientDetailsActivity.class);
                RecyclerView visits = details.findViewById(R.id.mFollowUpVisit);
                // The patient's visits load after the screen opens; waiting here lets openVisit
                // find the row.
                TestServer.await(() -> visits.getAdapter().getItemCount() > 0);
                return details;
            }
        }
        throw new AssertionError("no patient " + patientName);
    }

    /** From a patient's details to the menu of one of the visits listed. */
    static AddNewFollowUpVisit91Activity openVisit(PatientDetailsActivity details, String visitName) throws Exception {
        for (View row : PatientDriver.rows(details.findViewById(R.id.mFollowUpVisit))) {
            // Visit names must match exactly; the click goes to the row's ll_root view rather than
            // to the row itself.
            if (((TextView) row.findViewById(R.id.tv_visitName)).getText().toString().equals(visitName)) {
                row.findViewById(R.id.ll_root).performClick();
                return follow(details, AddNewFollowUpVisit91Activity.class);
            }
        }
        throw new AssertionError("no visit " + visitName);
    }

    /** From home to the loaded menu of a patient's visit. */
    static AddNewFollowUpVisit91Activity openVisit(HomeActivity home, String patientName, String visitName) throws Exception {
        // Each lookup throws an AssertionError naming the patient or visit when it is absent.
        AddNewFollowUpVisit91Activity menu = openVisit(openPatient(home, patientName), visitName);
        awaitMenu(menu);
        return menu;
    }

    /** Waits until the menu shows its cells. */
    static void awaitMenu(Activity menu) throws InterruptedException {
        RecyclerView list = menu.findViewById(R.id.mRecyclerView);
        // Idling first runs pending posts, so the menu has begun loading before the poll starts.
        shadowOf(Looper.getMainLooper()).idle();
        // Three conditions: no loading dialog of this activity, at least one cell, and the
        // header's right button visible, since tests tap it next.
        TestServer.await(() -> !loading(menu) && list.getAdapter().getItemCount() > 0 && menu.findViewById(R.id.iv_rigth).getVisibility() == View.VISIBLE);
        // Measuring and laying out at 1080 by 5000 pixels turns the rows into child views; cell
        // and cells walk getChildAt, which sees only laid-out rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }

    /** True while a loading dialog of the activity shows. */
    static boolean loading(Activity activity) {
        try {
            for (View window : windows()) {
                Context context = window.getContext();
                // Peels ContextWrapper layers until it reaches an Activity or a non-wrapper,
                // because a dialog's context can wrap the activity that owns it.
                while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                // Identity comparison: only a shown window of this activity holding the loading
                // progress bar counts.
                if (context == activity && window.isShown() && window.findViewById(R.id.loading_process_dialog_progressBar) != null) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // Reflection failures from windows() are rethrown unchecked, so polling lambdas need
            // no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** The cell of the menu named name. */
    static View cell(Activity menu, String name) {
        RecyclerView list = menu.findViewById(R.id.mRecyclerView);
        // Only laid-out children are searched, which is why awaitMenu lays the list out first.
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            if (((TextView) cell.findViewById(R.id.tv_visitName)).getText().toString().equals(name)) {
                return cell;
            }
        }
        // fail throws an AssertionError; the return that follows is there only for the compiler.
        fail("no cell " + name);
        return null;
    }

    /** The names of the menu's cells, in order. */
    static String cells(Activity menu) {
        RecyclerView list = menu.findViewById(R.id.mRecyclerView);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Cells named A and B give "A,B"; a menu with no laid-out rows gives "".
            names.append(i == 0 ? "" : ",").append(((TextView) list.getChildAt(i).findViewById(R.id.tv_visitName)).getText());
        }
        return names.toString();
    }

    /** Taps a cell and follows the screen it opens. */
    static <T extends Activity> T openCell(Activity menu, String name, Class<T> type) {
        cell(menu, name).performClick();
        return follow(menu, type);
    }

    /**
     * The screen of the given type that from started last, created and resumed; screens of other
     * types started meanwhile (the help pages home opens) are passed over.
     */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        // Consumes started intents in order and drops those of other types; a later follow will
        // not see a dropped intent.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                // setup() takes the new activity through create, start and resume before it is
                // returned.
                return Robolectric.buildActivity(type, next).setup().get();
            }
        }
        // When nothing matches, every queued intent has already been consumed.
        throw new AssertionError(from.getClass().getSimpleName() + " started no " + type.getSimpleName());
    }

    /** Waits until from has started a screen of the type, and follows it. */
    static <T extends Activity> T await(Activity from, Class<T> type) throws InterruptedException {
        // A one-element array carries the match out of the lambda, since captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        TestServer.await(() -> {
            // Each poll drains the intents started so far, and non-matching ones are lost, as in
            // follow.
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** The fields of a module's form, once drawn (null before). */
    static ViewGroup fields(AddPatientActivity form) {
        ViewGroup content = form.findViewById(R.id.ll_add_patient);
        // The fields sit in the last child of ll_add_patient, which counts once any of its
        // children has a ViewColumn tag; an empty container gives getChildAt(-1), which is null
        // and fails the instanceof, so the result is null.
        View last = content.getChildAt(content.getChildCount() - 1);
        if (last instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) last).getChildCount(); i++) {
                if (((ViewGroup) last).getChildAt(i).getTag() instanceof ViewColumn) {
                    return (ViewGroup) last;
                }
            }
        }
        return null;
    }

    /** Waits until the form has drawn its fields and loaded their states. */
    static void awaitForm(AddPatientActivity form) throws InterruptedException {
        // Both must hold: the fields exist and no loading dialog of this form shows, because field
        // states load after the fields are drawn.
        TestServer.await(() -> fields(form) != null && !loading(form));
    }

    /** The field of the form with that column id. */
    static View field(AddPatientActivity form, String id) {
        // Called before the fields are drawn, fields is null and this throws a
        // NullPointerException.
        ViewGroup fields = fields(form);
        for (int i = 0; i < fields.getChildCount(); i++) {
            Object column = fields.getChildAt(i).getTag();
            // Matches the column's id, for example E01.
            if (column instanceof ViewColumn && ((ViewColumn) column).getId().equals(id)) {
                return fields.getChildAt(i);
            }
        }
        throw new AssertionError("no field " + id);
    }

    /** The windows on screen, last shown last (dialogs and popups included). */
    @SuppressWarnings("unchecked")
    static List<View> windows() throws Exception {
        // WindowManagerGlobal is a hidden platform class; its private mViews list holds each added
        // window's root view in the order the windows were added.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // The platform's live list is returned, not a copy.
        return (List<View>) views.get(instance);
    }

    /** Taps the entry of the header menu's popup list with the given title. */
    static void tapPopupItem(int titleRes) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = windows();
        // Walks from the newest window down, so the popup opened last wins.
        for (int w = windows.size() - 1; w >= 0; w--) {
            ListView list = windows.get(w).findViewById(R.id.lv_pop_list);
            if (list != null && windows.get(w).isShown()) {
                // The title is resolved through the window's context, the same resources that
                // produced the shown text.
                String title = windows.get(w).getContext().getString(titleRes);
                StringBuilder found = new StringBuilder();
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    // getView with no convertView builds a fresh item view, and clicking it runs
                    // only the listeners the adapter set on that view.
                    View item = list.getAdapter().getView(i, null, list);
                    String text = ((TextView) item.findViewById(R.id.tv_pop_item)).getText().toString();
                    if (text.equals(title)) {
                        item.performClick();
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                    // Collects the titles that did not match for the failure message.
                    found.append(text).append(' ');
                }
                // Only the topmost shown popup list is searched, and fail ends the method there.
                fail("no popup entry " + title + " among " + found);
            }
        }
        fail("no popup menu shown");
    }

    /** The titles of the header menu's popup entries. */
    static String popupItems() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = windows();
        for (int w = windows.size() - 1; w >= 0; w--) {
            ListView list = windows.get(w).findViewById(R.id.lv_pop_list);
            // Takes the titles of the topmost shown popup list, joined by commas, and returns ""
            // when no popup shows.
            if (list != null && windows.get(w).isShown()) {
                StringBuilder found = new StringBuilder();
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    View item = list.getAdapter().getView(i, null, list);
                    found.append(i == 0 ? "" : ",").append(((TextView) item.findViewById(R.id.tv_pop_item)).getText());
                }
                return found.toString();
            }
        }
        return "";
    }

    /** A view of the topmost window that has it. */
    static <V extends View> V windowView(int id) throws Exception {
        List<View> windows = windows();
        for (int w = windows.size() - 1; w >= 0; w--) {
            V view = windows.get(w).findViewById(id);
            // Windows that are not shown are skipped even when they contain the id.
            if (view != null && windows.get(w).isShown()) {
                return view;
            }
        }
        fail("no window shows " + id);
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the entry of the action sheet (or list dialog) shown last. */
    static void tapSheet(String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        List<View> lists = new ArrayList<>();
        // Gathers every ListView in the dialog's view tree, depth-first, and tries them in that
        // order.
        lists(sheet.getWindow().getDecorView(), lists);
        for (View view : lists) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View item = list.getAdapter().getView(i, null, list);
                if (PatientDriver.withText(item, text) != null) {
                    // performItemClick passes the freshly built item and uses the position as the
                    // id too, so the list's item click listener runs.
                    list.performItemClick(item, i, i);
                    idle();
                    return;
                }
            }
        }
        fail("no entry " + text);
    }

    private static void lists(View view, List<View> into) {
        // A ListView's own children are not searched further.
        if (view instanceof ListView) {
            into.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** A file of the app's cache. */
    static File file(String name, byte[] content) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Replaces any earlier file of the same name in the cache directory.
        Files.write(file.toPath(), content);
        return file;
    }

    /** A picture (JPEG) in the app's cache; with text, the text as a QR code on white. */
    static File picture(String name, String text) throws Exception {
        return picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), text);
    }

    static File picture(File file, String text) throws Exception {
        // 600 by 600 pixels; the QR matrix is encoded at the same size, so each matrix point maps
        // to one pixel.
        int size = 600;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            // UTF-8 as the character set, so text outside ASCII encodes as given.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    if (code.get(x, y)) {
                        bitmap.setPixel(x, y, Color.BLACK);
                    }
                }
            }
        }
        // Creates the parent directories, since callers may pass a file outside the cache
        // directory.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Written as JPEG at quality 95.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Hands the result the finished child set back to the activity that started it. */
    static void returnResult(Activity child, Activity parent) {
        assertNotNull(child);
        Intent started = child.getIntent();
        // The child's own starting intent tells the parent's shadow which request the result
        // answers, and the parent then receives the child's result code and data.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the header's right button. */
    static void tapHeadRight(Activity activity) {
        activity.findViewById(R.id.iv_rigth).performClick();
        // Idling lets the popup window be added before callers look for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertCells(Activity menu, String names) {
        assertEquals(names, cells(menu));
    }

    /**
     * Only static helpers; no instances.
     */
    private VisitDriver() {
    }
}
