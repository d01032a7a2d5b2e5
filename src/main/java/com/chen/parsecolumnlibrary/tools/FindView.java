/*
 * Locates form widgets in a view tree by walking a root ViewGroup's children and, for RadioUI
 * containers, the children of their getChildLinearLayout(), matching radio ids, match ids, map
 * names or field ids. The single-item lookups return the first depth-first hit. The show/hide path
 * (controlView) instead splits comma-separated id lists and toggles the visibility of every match,
 * clearing the values of the views it hides. That list-based search does not start from the root
 * it is given: it swaps in the root registered in rootViewMaps under that view's context string,
 * so the map must hold an entry before controlView has any effect. The static maps and lists here
 * are shared by every caller in the process.
 */
package com.chen.parsecolumnlibrary.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.chen.parsecolumnlibrary.columnentity.BasicColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ColumnInputType;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.entity.ShowHideEntity;
import com.chen.parsecolumnlibrary.interfaces.IShowUI;
import com.chen.parsecolumnlibrary.interfaces.RadioUI;
import com.chen.parsecolumnlibrary.interfaces.ValueUI;
import com.chen.parsecolumnlibrary.view.AudioPlayer;
import com.chen.parsecolumnlibrary.widget.BaseView;
import com.chen.parsecolumnlibrary.widget.ChRadioButton;
import com.chen.parsecolumnlibrary.widget.ChTableView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 查找指定的View控件的类
 */
public class FindView {
    /**
     * 查询的顶级视图的集合，key=contex,value=跟视图
     */
    public static HashMap<String, ViewGroup> rootViewMaps = new HashMap<>();
    /**
     * Audio players grouped by context.toString(), the same key form as rootViewMaps; releaseAudio
     * destroys the players stored for one context.
     */
    public static HashMap<String, List<AudioPlayer>> audioMaps = new HashMap<>();
    public static boolean isMultiwall = false;
    public static List<String> multiWallList = new ArrayList<String>();

    /**
     * Destroys every non-null player stored for this context; a context with no entry is a no-op,
     * and the list itself is left in the map.
     */
    public static void releaseAudio(Context context) {
        List<AudioPlayer> audios = audioMaps.get(context.toString());
        if (audios == null) {
            return;
        }
        for (AudioPlayer item : audios) {
            if (item != null) {
                item.destroy();
            }
        }
    }

    /**
     * Adds only when absent, so the shared list keeps one copy of each string; contains is a
     * linear scan.
     */
    public static void setMultiWallList(String string) {
        if (!multiWallList.contains(string)) {
            multiWallList.add(string);
        }
    }

    /**
     * Returns the live static list, not a copy, so a caller's edits change what every other caller
     * sees.
     */
    public static List<String> getMultiWallList() {
        return multiWallList;
    }

    private static final String TAG = "FindView";

    /**
     * Plain equality test of tagId against findLineId; the view argument plays no part in the
     * result.
     */
    private static boolean findMap(String tagId, String findLineId, View view) {
        if (tagId.equals(findLineId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when tagId is one of the requested ids; both are logged before the comparison.
     */
    private static boolean findMap2(String tagId, List<String> findLineId, View view) {
        Log.i(TAG, "id：" + tagId + "-findMap2: " + findLineId.toString());
        if (findLineId.contains(tagId)) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean findMap3(String tagId, String mapName) {
        Log.i(TAG, "findMap3: 比较：" + tagId + "-和：" + mapName);
        if (tagId.equals(mapName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 找到对应的LineViewUI,便于解析
     * @param view
     * @param lineId
     * @return
     */
    private static ValueUI convertData(View view, String lineId) {
        if (view == null) {
            return null;
        }
        Log.i("YYY", "convertData: ");
        // A RadioUI is matched only by getRadioId, and only when it is also a ValueUI. Otherwise
        // its child layout is searched depth-first and the first hit is returned, so a radio
        // container whose id matched but which is not a ValueUI still falls through to its
        // children.
        if (view instanceof RadioUI) {
            RadioUI findView = (RadioUI) view;
            //递归查找子集
            if (findMap(findView.getRadioId(), lineId, view) && findView instanceof ValueUI) {
                return (ValueUI) findView;
            } else {
                for (int i = 0; i < findView.getChildLinearLayout().getChildCount(); i++) {
                    View viewChild = findView.getChildLinearLayout().getChildAt(i);
                    ValueUI radioUI = convertData(viewChild, lineId);
                    if (radioUI != null) {
                        return radioUI;
                    }
                }
            }
        } else if (view instanceof ValueUI) {
            // Plain ValueUI widgets are matched by getMatchId instead and are not descended into.
            ValueUI findView = (ValueUI) view;
            if (findMap(findView.getMatchId(), lineId, view)) {
                return findView;
            }
        }
        return null;
    }

    /**
     * 根据要解析的控件总的id，找到xml中的控件数据
     * @param rootView
     * @param lineId
     * @return
     */
    public static ValueUI findRadioUiByLinedId(ViewGroup rootView, String lineId) {
        if (rootView == null) {
            return null;
        }
        Log.i("jsc-2018-0413", "多层显示隐藏View的子类: " + rootView.getChildCount());
        // Only the direct children of rootView are tried, in order; deeper nesting is reached
        // through convertData's recursion into RadioUI child layouts.
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View view = rootView.getChildAt(i);
            ValueUI result = convertData(view, lineId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * 根据mapNmae查找到对应的view
     * @param rootView
     * @param mapName
     * @return
     */
    public static ValueUI findValueUiByMapName(ViewGroup rootView, List<String> mapName, boolean flag) {
        if (rootView == null) {
            return null;
        }
        //换成每次找到最顶层的view
        rootView = rootViewMaps.get(rootView.getContext().toString());
        if (rootView == null) {
            return null;
        }
        Log.i(TAG, "findByMapName-Count: " + rootView.getChildCount());
        // No early exit: every top-level child is visited, so every view whose match id is in
        // mapName is shown or hidden.
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View view = rootView.getChildAt(i);
            convertValueUiData(view, mapName, flag);
        }
        // Always null; callers use this method for its visibility side effect.
        return null;
    }

    public static ValueUI findValueUiByMapName(final ViewGroup rootView, String mapName) {
        if (rootView == null) {
            return null;
        }
        Log.i(TAG, "findByMapName-Count: " + rootView.getChildCount());
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View view = rootView.getChildAt(i);
            view = convertValueUiData3(view, mapName);
            // Searches from the given root itself, not the registered one. A map-name hit that is
            // not a ValueUI, such as an IShowUI, is skipped, and the search moves on to the next
            // top-level child.
            if (view != null && view instanceof ValueUI) {
                return (ValueUI) view;
            }
        }
        return null;
    }

    /**
     * 根据 mapname查找到对应的Viewgroup
     * @param rootView
     * @param mapName
     * @return
     */
    public static View findViewByMapName(final ViewGroup rootView, String mapName) {
        if (rootView == null) {
            return null;
        }
        Log.i(TAG, "findByMapName-Count: " + rootView.getChildCount());
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View view = rootView.getChildAt(i);
            view = convertValueUiData3(view, mapName);
            // Unlike the ValueUI variant, any hit is returned, including IShowUI views.
            if (view != null) {
                return (View) view;
            }
        }
        return null;
    }

    /**
     * 找到界面中隐藏的542Map，返回
     * @param rootView
     * @return
     */
    public static List<String> findHideViewIds(ViewGroup rootView) {
        List<String> result = new ArrayList<>();
        if (rootView == null) {
            return result;
        }
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View view = rootView.getChildAt(i);
            // Hidden means INVISIBLE or GONE. Only direct children are checked, plus the child
            // layout of a hidden RadioUI; the children of a visible RadioUI are not inspected.
            if (view.getVisibility() != view.VISIBLE) {
                // IShowUI is tested before RadioUI, so a view that is both contributes only its
                // own id, without recursion.
                if (view instanceof IShowUI) {
                    IShowUI view4 = (IShowUI) view;
                    result.add(view4.getMatchId());
                } else if (view instanceof RadioUI) {
                    // A hidden radio container adds its own match id and then, recursively, the
                    // ids of those of its children that are themselves not visible.
                    RadioUI view2 = (RadioUI) view;
                    ValueUI valueUI = (ValueUI) view;
                    result.add(valueUI.getMatchId());
                    result.addAll(findHideViewIds(view2.getChildLinearLayout()));
                } else if (view instanceof ValueUI) {
                    ValueUI view3 = (ValueUI) view;
                    result.add(view3.getMatchId());
                }
            }
        }
        return result;
    }

    /**
     * 根据ID去查找对应的ColumnValue
     * @param rootView
     * @param id
     * @return
     */
    public static ColumnValue findValueUiById(ViewGroup rootView, String id) {
        if (rootView == null) {
            return null;
        }
        Log.i(TAG, "findByMapName-Count: " + rootView.getChildCount());
        for (int i = 0; i < rootView.getChildCount(); i++) {
            // Only the direct children of rootView are examined; views that are not ValueUI are
            // skipped.
            View view = rootView.getChildAt(i);
            ColumnValue mView = null;
            if (view instanceof ValueUI) {
                // A ChRadioButton is matched by its match id. Failing that, only the flat
                // getColumnValueList of its BasicColumnValue is searched by field id, one level
                // deep.
                if (view instanceof ChRadioButton) {
                    ChRadioButton commonRadio = (ChRadioButton) view;
                    if (commonRadio.getMatchId().equals(id)) {
                        mView = commonRadio.getValue();
                    } else {
                        mView = getColumnValueById(((BasicColumnValue) commonRadio.getValue()).getColumnValueList(), id);
                    }
                } else {
                    // Other ValueUI widgets are compared by the field id of their current value.
                    ValueUI valueUI = (ValueUI) view;
                    if (valueUI.getValue().getFieldID().equals(id)) {
                        mView = valueUI.getValue();
                    }
                }
                if (mView != null) {
                    return mView;
                }
            }
        }
        return null;
    }

    /**
     * 根据ID去查找对应的ColumnValue
     * @param rootView
     * @param id
     * @return
     */
    public static ColumnValue findValueById(ViewGroup rootView, String id) {
        if (rootView == null) {
            return null;
        }
        Log.i(TAG, "findByMapName-Count: " + rootView.getChildCount());
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View view = rootView.getChildAt(i);
            ColumnValue mView = null;
            if (view instanceof ValueUI) {
                if (view instanceof ChRadioButton) {
                    ChRadioButton chRadioButton = (ChRadioButton) view;
                    if (chRadioButton.getMatchId().equals(id)) {
                        mView = chRadioButton.getValue();
                    } else {
                        // Here this method differs from findValueUiById: it recurses into the
                        // radio's child layout, so widgets nested at any depth under radio buttons
                        // are found, each by the same rules.
                        mView = findValueById(chRadioButton.getChildLinearLayout(), id);
                    }
                } else {
                    ValueUI valueUI = (ValueUI) view;
                    if (valueUI.getValue().getFieldID().equals(id)) {
                        mView = valueUI.getValue();
                    }
                }
                if (mView != null) {
                    return mView;
                }
            }
        }
        return null;
    }

    public static boolean isTableView(int mVtype) {

        // Only these three type codes count as tables; any other value, including an unknown one,
        // gives false.
        if (mVtype == ColumnInputType.TYPE_TABLE || mVtype == ColumnInputType.TYPE_EASYTABLE || mVtype == ColumnInputType.TYPE_BLSJ) {
            return true;
        }

        return false;
    }

    /**
     * 在列表中查找对应id的ColumnValue
     *
     * @param values
     * @param id
     * @return
     */
    private static ColumnValue getColumnValueById(List<ColumnValue> values, String id) {
        // Linear scan that returns the first entry whose field id equals id; later entries with
        // the same field id are never reached, and an empty list gives null.
        for (ColumnValue item : values) {
            if (item.getFieldID().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 找到对应的LineViewUI,便于解析
     * @param view
     * @param
     * @return
     */
    private static ValueUI convertValueUiData(View view, List<String> lineId, boolean flag) {
        if (view == null) {
            return null;
        }
        Log.i("YYY", "convertData: ");
        if (view instanceof ValueUI) {
            ValueUI childView = ((ValueUI) view);

            // A ValueUI whose match id is listed is toggled and returned at once, without visiting
            // its children. Ids listed for views nested inside it are therefore not toggled
            // through this branch.
            if (findMap2(childView.getMatchId(), lineId, view)) {
                ValueUI findview = childView;
                setViewShow(flag, view);
                return findview;
            } else {
                //递归查找子集
                if (view instanceof RadioUI) {
                    RadioUI tablcview = (RadioUI) view;
                    ValueUI firstFound = null;
                    // The loop keeps going after a hit, so every listed view in the subtree is
                    // toggled; only the first hit is kept as the return value.
                    for (int i = 0; i < tablcview.getChildLinearLayout().getChildCount(); i++) {
                        View viewChild = tablcview.getChildLinearLayout().getChildAt(i);
                        ValueUI findview = convertValueUiData(viewChild, lineId, flag);
                        if (findview != null && firstFound == null) {
                            firstFound = findview;
                        }
                    }
                    if (firstFound != null) {
                        return firstFound;
                    }
                }
            }
        } else if (view instanceof IShowUI) {
            // IShowUI views are toggled on a match but yield null, so they never end a search.
            IShowUI childView = ((IShowUI) view);
            if (findMap2(childView.getMatchId(), lineId, view)) {
                setViewShow(flag, view);
            }
        }
        return null;
    }

    private static void setViewShow(boolean flag, View view) {
        if (flag) {
            view.setVisibility(View.VISIBLE);

        } else {
            // Hiding clears the widget's value first, so a later show brings it back empty; GONE
            // is set only if the view is not already GONE.
            clearViewValue(view);
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 清空view的值
     * @param v
     */
    private static void clearViewValue(View v) {
        // These are separate if checks rather than else-if, so a view that is several of these
        // types is cleared by each matching rule, and any other view is left untouched.
        if (v instanceof BaseView) {
            ((BaseView) v).setContent("");
        }
        if (v instanceof ChRadioButton) {
            ((ChRadioButton) v).clearCheck();
        }
        if (v instanceof ChTableView) {
            ((ChTableView) v).clearTableValue();
        }
    }

    /**
     * 控制显示影藏
     * @param showHideEntity
     * @param rootCtrlView
     */
    public static void controlView(ShowHideEntity showHideEntity, ViewGroup rootCtrlView) {
        // Hide ids are applied before show ids, so an id listed in both ends up visible, but with
        // the value the hide pass already cleared. For example, hide "a,b" with show "b" leaves a
        // gone and b visible and empty.
        if (!TextUtils.isEmpty(showHideEntity.getHide())) {
            List<String> values;
            if (showHideEntity.getHide().contains(",")) {
                // split does not trim, so "a, b" yields " b", which matches only an id that itself
                // has the leading space.
                values = Arrays.asList(showHideEntity.getHide().split(","));
            } else {
                values = new ArrayList<>();
                values.add(showHideEntity.getHide());
            }
            Log.i("SHOW", "隐藏的id集合: " + values.toString());
            findValueUiByMapName(rootCtrlView, values, false);
        }
        if (!TextUtils.isEmpty(showHideEntity.getShow())) {
            List<String> values;
            if (showHideEntity.getShow().contains(",")) {
                values = Arrays.asList(showHideEntity.getShow().split(","));
            } else {
                values = new ArrayList<>();
                values.add(showHideEntity.getShow());
            }
            Log.i("SHOW", "显示的id集合: " + values.toString());
            findValueUiByMapName(rootCtrlView, values, true);
        }
    }

    /**
     * 同一个界面中存在相同的行，但是对应的对象却完全相同，所以只能获得先一次find到的数据
     * 根据mapName返回对应的view
     * @param view
     * @param mapName
     * @return
     */
    private static View convertValueUiData3(View view, String mapName) {
        if (view == null) {
            return null;
        }
        Log.i("YYY", "convertData: " + mapName);
        if (view instanceof ValueUI) {
            ValueUI childView = ((ValueUI) view);
            // The container is checked before its children, so a RadioUI whose own map name
            // matches shadows any matching children. When rows repeat a map name, only the first
            // copy found depth-first is returned.
            if (findMap3(childView.getMapName(), mapName)) {
                return view;
            } else {
                //递归查找子集
                if (view instanceof RadioUI) {
                    RadioUI tablcview = (RadioUI) view;
                    for (int i = 0; i < tablcview.getChildLinearLayout().getChildCount(); i++) {
                        View viewChild = tablcview.getChildLinearLayout().getChildAt(i);
                        View findview = convertValueUiData3(viewChild, mapName);
                        if (findview != null) {
                            return findview;
                        }
                    }
                }
            }
        } else if (view instanceof IShowUI) {
            // IShowUI views are treated as leaves here: only their own map name is compared.
            IShowUI childView = ((IShowUI) view);
            if (findMap3(childView.getMapName(), mapName)) {
                return view;
            }
        }
        return null;
    }

}
