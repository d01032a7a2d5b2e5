package com.lordator.bp_road;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordator.bp_road.ui.activity.FollowActivity;
import com.lordator.bp_road.ui.activity.HomeActivity;
import com.lordator.bp_road.ui.fragment.HomeFragment;
import com.lordator.bp_road.ui.fragment.HomeWebFragment;
import com.lordator.bp_road.ui.fragment.PatientXcFragment;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps of the patient tests: the home screen's patient tab, the rows of a list as its adapter
 * draws them, the popup shown last and its entries, and a finger dragged over a pull-to-refresh
 * view.
 */
public final class PatientDriver {
    /** The home screen's patient tab with its first page loaded. */
    public static PatientXcFragment patientTab(HomeActivity home) throws Exception {
        AppDriver.click(home, R.id.rb_patient);
        PatientXcFragment tab = find(home);
        TestServer.await(() -> names(list(tab, 0)).size() > 0);
        return tab;
    }

    private static PatientXcFragment find(HomeActivity home) {
        return fragment(home.getSupportFragmentManager().getFragments(), PatientXcFragment.class);
    }

    public static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The follow-up reminders, from the tile of the home dashboard that home shows when its web
     * page can't be loaded.
     */
    public static FollowActivity followReminders(HomeActivity home) {
        HomeWebFragment web = fragment(home.getSupportFragmentManager().getFragments(), HomeWebFragment.class);
        WebView page = web.getView().findViewById(R.id.home_page_webview);
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", page.getUrl());
        shadowOf(Looper.getMainLooper()).idle();
        fragment(web.getChildFragmentManager().getFragments(), HomeFragment.class).getView()
                .findViewById(R.id.rl_doubt_count2).performClick();
        return AppDriver.follow(home, FollowActivity.class);
    }

    /** The list of the tab's page (0: all patients, 1: patients with doubted pictures). */
    public static RecyclerView list(PatientXcFragment tab, int page) {
        return tab.getChildFragmentManager().getFragments().get(page).getView().findViewById(R.id.recycler_view);
    }

    /** Each row of a list as the adapter draws it. */
    public static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The patient names the list shows. */
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(((TextView) row.findViewById(R.id.tv_patient_name)).getText().toString());
        }
        return names;
    }

    /** The window shown last: a popup or dialog. */
    public static View topWindow() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return views.get(views.size() - 1);
    }

    /** Taps the entry with the text in a popup's list and runs what the tap posted. */
    public static void tapEntry(View popup, int listId, String text) {
        for (View row : rows(popup.findViewById(listId))) {
            View entry = withText(row, text);
            if (entry != null) {
                entry.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Drags a finger over the view by dy pixels (down when positive) and lifts it. */
    public static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

}
