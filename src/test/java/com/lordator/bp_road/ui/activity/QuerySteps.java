package com.lordator.bp_road.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.ui.fragment.HomeWebFragment;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The steps the query tests share: waiting on replies, reading and tapping what a screen shows. */
final class QuerySteps {

    /** Runs the main looper, its delayed posts and layout passes too, until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    /** Waits until the view shows all the texts. */
    static void waitForTexts(View view, String... wanted) throws InterruptedException {
        try {
            waitFor(() -> texts(view).containsAll(java.util.Arrays.asList(wanted)));
        } catch (AssertionError e) {
            throw new AssertionError("shown: " + texts(view), e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Every text shown under the view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text shown under the view, where the user would: on it or the row that holds it. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" in " + texts(root), view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The texts of every row of the list, scrolled through. */
    static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            texts.addAll(texts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return texts;
    }

    /** Scrolls the list to the row that shows the text and taps it. */
    static void tapRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (find(row, text) != null) {
                tap(row, text);
                return;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\": " + rows(list));
    }

    /** Taps the entry of the list (a ListView) under the view that shows the text. */
    static void tapListEntry(View root, String text) {
        ListView list = listView(root);
        assertNotNull("no list in " + texts(root), list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View entry = list.getAdapter().getView(i, null, list);
            if (find(entry, text) != null) {
                if (list.getOnItemClickListener() != null) {
                    list.performItemClick(entry, i, list.getAdapter().getItemId(i));
                    idle();
                } else {
                    tap(entry, text);
                }
                return;
            }
        }
        throw new AssertionError("no entry \"" + text + "\"");
    }

    private static ListView listView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The popup shown last, laid out on a phone screen so that its rows exist. */
    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        return content;
    }

    /** The fragments of the type that the activity holds, at any depth. */
    static <T extends Fragment> List<T> fragments(FragmentActivity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(activity.getSupportFragmentManager().getFragments(), type, found);
        return found;
    }

    private static <T extends Fragment> void collect(List<Fragment> fragments, Class<T> type, List<T> found) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                found.add(type.cast(f));
            }
            collect(f.getChildFragmentManager().getFragments(), type, found);
        }
    }

    /** The fragment of the type that the activity shows, at any depth. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        T found = fragment(activity.getSupportFragmentManager().getFragments(), type);
        assertNotNull("no " + type.getSimpleName(), found);
        return found;
    }

    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T found = fragment(f.getChildFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The home page of the web fails to load: home shows the role's own dashboard instead. */
    static void webHomeFails(HomeActivity home) {
        HomeWebFragment web = fragment(home, HomeWebFragment.class);
        WebView webView = web.getView().findViewById(R.id.home_page_webview);
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", webView.getUrl());
        idle();
    }

    /** A saved field of a module of a visit record. */
    static JsonObject savedField(StubServer server, String dataId, String moduleId, String fieldId) {
        return item(item(server.find("VisitData", "DataId", dataId).getAsJsonArray("Modules"), "ModuleId", moduleId)
                .getAsJsonArray("Fields"), "FieldID", fieldId);
    }

    /** The query state (status, question) of a field of a module of a visit record. */
    static JsonObject queryState(StubServer server, String dataId, String moduleId, String fieldId) {
        for (JsonElement e : server.table("QueryData")) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("DataId").getAsString().equals(dataId) && q.get("ModuleId").getAsString().equals(moduleId)) {
                return item(q.getAsJsonArray("Columns"), "ColumnId", fieldId);
            }
        }
        throw new AssertionError("no query data of " + dataId + " " + moduleId);
    }

    private static JsonObject item(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + key + " " + value);
    }

    /** The CRA, who has two projects, logs in and picks the first. */
    static HomeActivity craToHome() throws Exception {
        LoginActivity login = AppDriver.toLogin();
        AppDriver.click(login, R.id.tv_phone_number);
        AppDriver.submitLogin(login, "cra01", "cra123");
        SelectProjectActivity select = AppDriver.follow(login, SelectProjectActivity.class);
        waitFor(() -> texts(select.getWindow().getDecorView()).contains("高血压随访研究"));
        tap(select.getWindow().getDecorView(), "高血压随访研究");
        return AppDriver.follow(select, HomeActivity.class);
    }
}
