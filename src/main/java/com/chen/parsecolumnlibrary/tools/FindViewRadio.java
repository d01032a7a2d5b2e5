/*
 * A variant of the view lookup and show/hide helpers built around RadioUI containers. controlView
 * splits comma-separated hide and show id lists and toggles every matching view. It searches from
 * the static rootView field rather than its argument, so rootView must be assigned first, and
 * hiding here only sets GONE without clearing values. The map-name lookup reports a match found
 * inside a RadioUI's child layout as the outermost enclosing ValueUI, not as the nested view
 * itself.
 */
package com.chen.parsecolumnlibrary.tools;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.chen.parsecolumnlibrary.entity.ShowHideEntity;
import com.chen.parsecolumnlibrary.interfaces.IShowUI;
import com.chen.parsecolumnlibrary.interfaces.RadioUI;
import com.chen.parsecolumnlibrary.interfaces.ValueUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FindViewRadio {
    private static final String TAG = "FindView";
    public static boolean isMultiwall;
    /**
     * Kept apart from FindView's list of the same name; setMultiWallList adds a string only when
     * it is absent, and getMultiWallList returns the live list.
     */
    public static List<String> multiWallList = new ArrayList<String>();

    public static void setMultiWallList(String string) {
        if (!multiWallList.contains(string)) {
            multiWallList.add(string);
        }
    }

    public static List<String> getMultiWallList() {
        return multiWallList;
    }

    private static boolean findMap(String tagId, String findLineId, View view) {
        if (tagId.equals(findLineId)) {
            return true;
        } else {
            return false;
        }
    }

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
    private static RadioUI convertData(View view, String lineId) {
        Log.i("YYY", "convertData: ");
        // Only RadioUI views are considered, matched by getRadioId whether or not they are also
        // ValueUI. Any other view, even one inside a radio, gives null and is not descended into.
        if (view instanceof RadioUI) {
            RadioUI findView = (RadioUI) view;
            //递归查找子集
            if (findMap(findView.getRadioId(), lineId, view)) {
                 return findView;
            } else {
                for (int i = 0; i < findView.getChildLinearLayout().getChildCount(); i++) {
                    View viewChild = findView.getChildLinearLayout().getChildAt(i);
                    RadioUI findview = convertData(viewChild, lineId);
                    if (findview != null) {
                        return findview;
                    }
                }
            }
        }
        return null;
    }
    /**
     * 根据界面的布局ID 找到对应的横向布局对象
     * @param rootView
     * @param lineId
     * @return
     */
    public static RadioUI findRadioUiByLinedId(ViewGroup rootView, String lineId) {
        // rootView must be non-null here; its direct children are tried in order, and the first
        // RadioUI hit wins.
        Log.i("jsc","多层显示隐藏View的子类: "+rootView.getChildCount());
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View view = rootView.getChildAt(i);
            RadioUI result = convertData(view, lineId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
    /**
     * 根据mapNmae查找到对应的view，查找范围为静态的rootView
     * @param rootView2
     * @param mapName
     * @return
     */

    public static ValueUI findValueUiByMapName(final ViewGroup rootView2, List<String> mapName,boolean flag) {
        // The rootView2 argument plays no part: the search starts from the static rootView field
        // and returns null at once while that field is unset.
        if (rootView == null) {
            return null;
        }
        Log.i(TAG, "findByMapName-Count: " + rootView.getChildCount());
        // convertValueUiData returns null on every path, so each top-level child is processed and
        // every listed view in the tree is toggled.
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View view = rootView.getChildAt(i);
            ValueUI result = convertValueUiData(view, mapName,flag);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public static ValueUI findValueUiByMapName(final ViewGroup rootView, String mapName) {
        Log.i(TAG, "findByMapName-Count: " + rootView.getChildCount());
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View view = rootView.getChildAt(i);
            ValueUI result = convertValueUiData3(view, mapName);
            if (result != null) {
                return result;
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
    private static ValueUI convertValueUiData(View view, List<String> lineId,boolean flag) {
        Log.i("YYY", "convertData: ");
        if (view instanceof ValueUI) {
            ValueUI childView = ((ValueUI) view);
            // A listed ValueUI is toggled, and unlike FindView's version its children are still
            // visited afterwards, so listed views nested under a listed radio are toggled too.
            if (findMap2(childView.getMatchId(), lineId, view)) {
                setViewShow(flag,view);
            }
            //递归处理子集
            if (view instanceof RadioUI) {
                RadioUI tablcview = (RadioUI) view;
                for (int i = 0; i < tablcview.getChildLinearLayout().getChildCount(); i++) {
                    View viewChild = tablcview.getChildLinearLayout().getChildAt(i);
                    ValueUI findview = convertValueUiData(viewChild, lineId,flag);
                    if (findview != null) {
                        return findview;
                    }
                }
            }

        } else if (view instanceof IShowUI) {
            IShowUI childView = ((IShowUI) view);
            // IShowUI views are toggled on a match but never descended into.
            if (findMap2(childView.getMatchId(), lineId, view)) {
                setViewShow(flag,view);
            }
        }
        return null;
    }
    /**
     * Unlike FindView.setViewShow, hiding does not clear the widget's value, so a hidden field
     * keeps its content and shows it again when made visible.
     */
    private static void setViewShow(boolean flag,View view){
        if (flag){
            view.setVisibility(View.VISIBLE);

        }else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Search root for the list-based lookup, and hence for controlView; it must be assigned before
     * those calls and stays the shared root until it is reassigned.
     */
    public static ViewGroup rootView;

    /**
     * 控制显示影藏
     * @param showHideEntity
     * @param rootCtrlView
     */
    public static void controlView(ShowHideEntity showHideEntity, ViewGroup rootCtrlView) {
        // The hide list runs before the show list, so an id in both ends up visible; both passes
        // search from the static rootView, not rootCtrlView.
        if (!TextUtils.isEmpty(showHideEntity.getHide())) {
            List<String> values;
            if (showHideEntity.getHide().contains(",")) {
                values = Arrays.asList(showHideEntity.getHide().split(","));
            } else {
                values = new ArrayList<>();
                values.add(showHideEntity.getHide());
            }
            Log.i("SHOW","隐藏的id集合: "+values.toString());
            findValueUiByMapName(rootCtrlView,values,false);
        }
        if (!TextUtils.isEmpty(showHideEntity.getShow())) {
            List<String> values;
            if (showHideEntity.getShow().contains(",")) {
                values = Arrays.asList(showHideEntity.getShow().split(","));
            } else {
                values = new ArrayList<>();
                values.add(showHideEntity.getShow());
            }
            Log.i("SHOW","显示的id集合: "+values.toString());
            findValueUiByMapName(rootCtrlView,values,true);
        }
    }

    /**
     * 同一个界面中存在相同的行，但是对应的对象却完全相同，所以只能获得先一次find到的数据
     * 根据mapName返回对应的view
     * @param view
     * @param mapName
     * @return
     */
    private static ValueUI convertValueUiData3(View view, String mapName) {
        Log.i("YYY", "convertData: " + mapName);
        // Only ValueUI views are checked; IShowUI views never match in this lookup.
        if (view instanceof ValueUI) {
            ValueUI childView = ((ValueUI) view);
            if (findMap3(childView.getMapName(), mapName)) {
                return childView;
            } else {
                //子集中找到时返回当前view
                if (view instanceof RadioUI) {
                    RadioUI tablcview = (RadioUI) view;
                    for (int i = 0; i < tablcview.getChildLinearLayout().getChildCount(); i++) {
                        View viewChild = tablcview.getChildLinearLayout().getChildAt(i);
                        ValueUI findview = convertValueUiData3(viewChild, mapName);
                        if (findview != null) {
                            // Returns the enclosing childView, not the nested hit. With radio R1
                            // holding radio R2 holding a widget named m, the inner call returns R2
                            // and the outer call returns R1, so the caller gets the outermost
                            // ValueUI under the root.
                            return childView;
                        }
                    }
                }
            }
        }
        return null;
    }



}
