/*
 * Supplies column configuration for a module and visit, along with the range, condition and
 * column-state data that goes with it. Configuration is kept in the greenDAO ColumJson table and
 * fetched from GET_CONFIG. The six-argument getColumnConfig returns the stored row when its
 * version is not older than versionNet; otherwise it downloads the configuration, stores it and
 * returns it. getUpdateColumnConfig only refreshes a row that already exists. compar makes both
 * decisions by comparing versions as integers, while the other requests parse a ResponseBean and
 * treat Result 1 as success, with network results arriving asynchronously through listeners.
 */
package com.lordator.bp_road.mvp.mode;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.db.dao.ColumJsonDao;
import com.lordator.bp_road.db.dao.DaoMaster;
import com.lordator.bp_road.db.dao.DaoSession;
import com.lordator.bp_road.db.dbentity.ColumJson;
import com.lordator.bp_road.entity.ConfigEntity;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.RangeBean;
import com.lordator.bp_road.entity.ResponseBean;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.builder.GetBuilder;
import com.chen.concise.http.callback.JsonCallBack;
import com.chen.concise.http.callback.StringCallBack;
import com.chen.parsecolumnlibrary.entity.ColumnState;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONObject;

/**
 * 栏目配置Model
 */
public class ColumnConfigMode {
    /**
     * 请求网络回调
     * @param <T> 将T类型 数据进行返回
     */
    public interface NetworkResponseListener<T>{
        /**
         * 请求成功
         * @param t
         */
        void onSuccess(T t);

        /**
         * 请求失败
         * @param msg
         */
        void onFail(String msg);

    }
    /**
     * 请求栏目的回调
     */
    public interface ColumnConfigModeLinsenter {
        /**
         * Receives either a ConfigEntity copied from the stored ColumJson row or one parsed from
         * the server's Data field.
         */
        void onColumConfig(ConfigEntity info);

        /**
         * Receives one of three things: a resource text such as no_module_id, net_error followed
         * by the exception message, or the server's ErrorMsg prefixed with "ErrorMsg:".
         * getUpdateColumnConfig passes request_error instead.
         */
        void onColumFail(String msg);
    }

    /**
     * 从本地数据库获取
     *
     * @param moduleid
     * @param visitid
     * @param projectId
     * @return
     */
    public ConfigEntity getColun(String moduleid, String visitid, String projectId) {
        // Builds a new DaoMaster and session on the app's shared helper for this single lookup;
        // the writable database is used even though only a read follows.
        SQLiteDatabase readableDatabase = App.devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(readableDatabase);
        DaoSession daoSession = daoMaster.newSession();
        ColumJsonDao columJsonDao = daoSession.getColumJsonDao();
        QueryBuilder<ColumJson> queryBuilder = columJsonDao.queryBuilder();
        // Matches module, visit and project only. Unlike the six-argument getColumnConfig, it can
        // therefore return a row stored for another user.
        queryBuilder.where(ColumJsonDao.Properties.Moduleid.eq(moduleid),
                ColumJsonDao.Properties.VisitId.eq(visitid),
                ColumJsonDao.Properties.ProjectId.eq(projectId));
        List<ColumJson> columJsonList = queryBuilder.build().list();
        // With several matches the first row in query order wins; with none, the caller gets null
        // rather than an empty entity.
        if (columJsonList != null && columJsonList.size() > 0) {
            ColumJson json = columJsonList.get(0);
            ConfigEntity configEntity = new ConfigEntity();
            // Only content, version and title are copied into the new entity; the row's ids stay
            // behind.
            configEntity.setDataContent(json.getDataContent());
            configEntity.setVersion(json.getVersion());
            configEntity.setContentTitle(json.getContentTitle());
            return configEntity;
        }
        return null;
    }

    /**
     * 加载范围和不可用条件
     *
     * @param moduleId  模块ID
     * @param userId       用户ID
     * @param callback     回调
     */
    public void loadRangeAndCondition(String projectId,
                                      String hosId,
                                      String moduleId, String mongoId,
                                      String userId,
                                      final NetworkResponseListener<RangeBean> callback) {
        // Sends all five values as query parameters; the parsed RangeBean or a failure text
        // reaches callback asynchronously.
        HttpManager.get().url(ApiUrl.VISIT_LOAD_RANGE_CONDITION_URL)
                .addParams("projectId", projectId)
                .addParams("hosId", hosId)
                .addParams("moduleId", moduleId)
                .addParams("mongoId", mongoId)
                .addParams("userId", userId)
                .build().execute(new StringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport failures put the failed_to_load_module_field_ text in front of the
                // exception message.
                callback.onFail(Util.getString(R.string.failed_to_load_module_field_) + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                ResponseBean<RangeBean> responseBean;
                try {
                    // The anonymous TypeToken keeps the generic type ResponseBean<RangeBean>, so
                    // Data is parsed as a RangeBean. A malformed body is reported and the method
                    // stops here.
                    responseBean = App.getmGson().fromJson(response,
                            new TypeToken<ResponseBean<RangeBean>>() {
                            }.getType());
                } catch (Exception e) {
                    callback.onFail(Util.getString(R.string.failed_to_load_module_field_) + e.getMessage());
                    e.printStackTrace();
                    return;
                }
                // Gson returns null rather than throwing for an empty body, so that case gets the
                // bare failure text.
                if (responseBean == null) {
                    callback.onFail(Util.getString(R.string.failed_to_load_module_field_));
                } else {
                    // Result 1 is the only success code; any other value passes the server's
                    // ErrorMsg on unchanged.
                    if (responseBean.getResult() == 1) {
                        callback.onSuccess(responseBean.getData());
                    } else {
                        callback.onFail(responseBean.getErrorMsg());
                    }
                }
            }
        });
    }

    /**
     * 获取栏目状态（不可用空间等）
     * @param dataId            data id
     * @param moduleId   moduleId
     * @param patientId         病人ID
     * @param columnId          栏目ID
     * @param callback          回调函数
     */
    public void getColumnState(String dataId,
                               String moduleId,
                               String patientId, String columnId,
                               final NetworkResponseListener<List<ColumnState>> callback) {
        // dataId, moduleId and patientId are always sent.
        GetBuilder getBuilder = HttpManager.get().url(ApiUrl.GET_COLUMN_STATE)
                .addParams("dataId", dataId)
                .addParams("moduleId", moduleId)
                .addParams("patientId", patientId);
        // columnId is optional: when it is null or empty, the parameter is left out of the request
        // entirely rather than sent blank.
        if(!TextUtils.isEmpty(columnId)) {
            getBuilder.addParams("columnId", columnId);
        }
        getBuilder.build().execute(new StringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onFail(Util.getString(R.string.failed_to_load_field) + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                ResponseBean<List<ColumnState>> responseBean;
                try {
                    responseBean = App.getmGson().fromJson(response,
                            new TypeToken<ResponseBean<List<ColumnState>>>(){}.getType());
                } catch (Exception e) {
                    // Parse failures and null results use the same failed_to_load_field text as
                    // onError.
                    callback.onFail(Util.getString(R.string.failed_to_load_field) + e.getMessage());
                    e.printStackTrace();
                    return;
                }
                if (responseBean == null) {
                    callback.onFail(Util.getString(R.string.failed_to_load_field));
                } else {
                    // Follows the same Result rule as loadRangeAndCondition: 1 delivers the
                    // ColumnState list, and anything else forwards ErrorMsg.
                    if (responseBean.getResult() == 1) {
                        callback.onSuccess(responseBean.getData());
                    } else {
                        callback.onFail(responseBean.getErrorMsg());
                    }
                }

            }
        });
    }

    /**
     * 获取条件所依赖的栏目
     *
     * @param moduleId   moduleId
     * @param postFix    该栏目的编码
     * @param userId     用户ID
     * @param callback   回调
     */
    public void getConditionCols(String projectId, String hosId,
                                 String moduleId, String postFix,
                                 String userId,
                                 final NetworkResponseListener<List<String>> callback) {
        // The postFix argument is sent under the name triggerColId, and the response Data is read
        // as a list of strings.
        HttpManager.get().url(ApiUrl.VISIT_GET_CONDITION_URL)
                .addParams("projectId", projectId)
                .addParams("hosId", hosId)
                .addParams("moduleId", moduleId)
                .addParams("userId", userId)
                .addParams("triggerColId", postFix)
                .build().execute(new StringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Unlike the two loaders above, this request reports transport failures with
                // net_error and parse failures with resolve_error.
                callback.onFail(Util.getString(R.string.net_error) + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                ResponseBean<List<String>> responseBean;
                try {
                    responseBean = App.getmGson().fromJson(response,
                            new TypeToken<ResponseBean<List<String>>>(){}.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail(Util.getString(R.string.resolve_error) + e.getMessage());
                    return;
                }
                if(responseBean == null) {
                    callback.onFail(Util.getString(R.string.resolve_error));
                } else {
                    // A Result of 1 delivers the string list; any other Result forwards the
                    // server's ErrorMsg.
                    if(responseBean.getResult() == 1) {
                        callback.onSuccess(responseBean.getData());
                    } else {
                        callback.onFail(responseBean.getErrorMsg());
                    }
                }
            }
        });
    }

    /**
     * 获取范围
     *
     * @param projectId
     * @param hosId
     * @param moduleId
     * @param mongoId
     * @param triggerId
     * @param triggerCols
     * @param userId
     * @param callback
     */
    public void getRange(String projectId, String hosId,
                         String moduleId,
                         String mongoId, String triggerId, String triggerCols,
                         String userId,
                         final NetworkResponseListener<List<RangeBean.Ranges>> callback) {
        // Sends seven query parameters, including triggerId and triggerCols; a successful Data
        // array becomes a list of RangeBean.Ranges.
        HttpManager.get().url(ApiUrl.VISIT_GET_RANGE_URL)
                .addParams("projectId", projectId)
                .addParams("hosId", hosId)
                .addParams("moduleId", moduleId)
                .addParams("userId", userId)
                .addParams("mongoId", mongoId)
                .addParams("triggerCols", triggerCols)
                .addParams("triggerId", triggerId)
                .build().execute(new StringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onFail(Util.getString(R.string.net_error) + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                ResponseBean<List<RangeBean.Ranges>> responseBean;
                try {
                    responseBean = App.getmGson().fromJson(response,
                            new TypeToken<ResponseBean<List<RangeBean.Ranges>>>(){}.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors append the Gson exception message after resolve_error; a null
                    // parse result gets resolve_error alone.
                    callback.onFail(Util.getString(R.string.resolve_error) + e.getMessage());
                    return;
                }
                if(responseBean == null) {
                    callback.onFail(Util.getString(R.string.resolve_error));
                } else {
                    if(responseBean.getResult() == 1) {
                        callback.onSuccess(responseBean.getData());
                    } else {
                        callback.onFail(responseBean.getErrorMsg());
                    }
                }
            }
        });
    }

    /**
     * 根据界面ID获取配置列表
     * @param moduleid
     */
    public void getColumnConfig(final String moduleid, String version, final ColumnConfigModeLinsenter columnConfigModeLinsenter) {
        SQLiteDatabase readableDatabase = App.devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(readableDatabase);
        DaoSession daoSession = daoMaster.newSession();
        ColumJsonDao columJsonDao = daoSession.getColumJsonDao();
        // A null or empty moduleid fails synchronously, before any request is built.
        if (TextUtils.isEmpty(moduleid)) {
            columnConfigModeLinsenter.onColumFail(Util.getString(R.string.no_module_id));
            return;
        }
        // projectId and roleId are read from the current doctor on each call, using the project at
        // App.project_index and the first role in its role list. contentRange and contentCode are
        // fixed values.
        HttpManager.get()
                .url(ApiUrl.GET_CONFIG)
                .addParams("projectId", App.getDoctor().getProject().get(App.project_index).getId())
                .addParams("id", moduleid)
                .addParams("contentRange", "2")
                .addParams("contentCode", "1")
                .addParams("roleId", App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId())
                .build().execute(new JsonCallBack() {
            // On network failure the listener gets onColumFail with the net_error text.
            @Override
            public void onError(Call call, Exception e, int id) {
                columnConfigModeLinsenter.onColumFail(Util.getString(R.string.net_error) + e.getMessage());
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                // optInt yields 0 when Result is absent or not numeric, so such a response takes
                // the failure branch.
                int result = response.optInt("Result");
                if (result == 1) {
                    String data = response.optString("Data");
                    Log.i("jsc", "onResponse: " + data);
                    Type type = new TypeToken<ConfigEntity>() {
                    }.getType();
                    // Data is read as a string and parsed straight into a ConfigEntity; this
                    // overload neither reads nor writes the local table.
                    ConfigEntity configEntity = App.getmGson().fromJson(data, type);
                    columnConfigModeLinsenter.onColumConfig(configEntity);
                } else {
                    String errorMsg = response.optString("ErrorMsg");
                    // optString gives an empty string when ErrorMsg is absent, so the listener
                    // then sees just "ErrorMsg:".
                    columnConfigModeLinsenter.onColumFail("ErrorMsg:"+errorMsg);
                }
            }
        });
    }

    /**
     * Returns the row stored for this user when its version is current. Otherwise it downloads the
     * configuration, writes it to ColumJson and returns it. Passing isNetWork as true forces the
     * download.
     */
    public void getColumnConfig(final String projectId, final String moduleid, final String visitid, final String versionNet, boolean isNetWork, final ColumnConfigModeLinsenter columnConfigModeLinsenter) {
        SQLiteDatabase readableDatabase = App.devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(readableDatabase);
        DaoSession daoSession = daoMaster.newSession();
        ColumJsonDao columJsonDao = daoSession.getColumJsonDao();
        if (TextUtils.isEmpty(moduleid)) {
            columnConfigModeLinsenter.onColumFail(Util.getString(R.string.no_module_id));
            return;
        }
        // visitid is required here because it is part of the stored row's key, together with
        // module, project and user.
        if (TextUtils.isEmpty(visitid)) {
            columnConfigModeLinsenter.onColumFail(Util.getString(R.string.no_visit_id));
            return;
        }
        ColumJson columJsonBack = null;
        try {
            // greenDAO's unique() throws when more than one row matches. The catch leaves
            // columJsonBack null, which sends the call to the network.
            columJsonBack = columJsonDao.queryBuilder().where(ColumJsonDao.Properties.Moduleid.eq(moduleid), ColumJsonDao.Properties.VisitId.eq(visitid),ColumJsonDao.Properties.ProjectId.eq(projectId),ColumJsonDao.Properties.Userid.eq(App.getDoctor().getUserId())).build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stored copy is used only when four conditions hold: test mode is off, a row exists
        // with a non-empty version, the server version is not newer, and no refresh is forced. For
        // example, versionNet "1.2" against a local "1.3" gives 12 - 13 = -1, so the row is used,
        // while "1.4" gives 1 and triggers the download. If either version fails to parse, compar
        // returns 0 and the row is used.
        if (!App.isTestShow && columJsonBack != null && !TextUtils.isEmpty(columJsonBack.getVersion()) && compar(versionNet, columJsonBack.getVersion()) <= 0 && !isNetWork) {
            Log.i("jsc", "compar-versionNet: " + versionNet + "-versionLocal：" + columJsonBack.getVersion());
            ConfigEntity configEntity = new ConfigEntity();
            configEntity.setVersion(columJsonBack.getVersion());
            configEntity.setContentTitle(columJsonBack.getContentTitle());
            configEntity.setDataContent(columJsonBack.getDataContent());
            columnConfigModeLinsenter.onColumConfig(configEntity);
        } else {
            // Makes the same request as the three-argument overload; only the success path
            // differs, by writing the result to the database.
            HttpManager.get()
                    .url(ApiUrl.GET_CONFIG)
                    .addParams("projectId", App.getDoctor().getProject().get(App.project_index).getId())
                    .addParams("id", moduleid)
                    .addParams("contentRange", "2")
                    .addParams("contentCode", "1")
                    .addParams("roleId", App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId())
                    .build().execute(new JsonCallBack() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    columnConfigModeLinsenter.onColumFail(Util.getString(R.string.net_error) + e.getMessage());
                }

                @Override
                public void onResponse(JSONObject response, int id) {
                    int result = response.optInt("Result");
                    if (result == 1) {
                        String data = response.optString("Data");
                        Log.i("jsc", "onResponse: " + data);
                        Type type = new TypeToken<ConfigEntity>() {
                        }.getType();
                        ConfigEntity configEntity = App.getmGson().fromJson(data, type);
                        //将从网络加载的数据放入再本地数据库，方便下次访问
                        SQLiteDatabase writableDatabase = App.devOpenHelper.getWritableDatabase();
                        DaoMaster daoMaster = new DaoMaster(writableDatabase);
                        DaoSession daoSession = daoMaster.newSession();
                        ColumJsonDao columJsonDao = daoSession.getColumJsonDao();
                        // A null id lets greenDAO assign the key on insert; the row records the
                        // current doctor's user id.
                        ColumJson columJson = new ColumJson(null, projectId, moduleid, visitid, configEntity.getContentTitle(),
                                configEntity.getDataContent(), configEntity.getVersion(),App.getDoctor().getUserId());
                        ColumJson columJsonBack = null;
                        try {
                            // This lookup omits the user filter used above. An existing row for
                            // the same module, visit and project is therefore updated, and it
                            // keeps whatever Userid it already had.
                            columJsonBack = columJsonDao.queryBuilder().where(ColumJsonDao.Properties.Moduleid.eq(moduleid), ColumJsonDao.Properties.VisitId.eq(visitid),ColumJsonDao.Properties.ProjectId.eq(projectId)).build().unique();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Inserts when nothing matched, including when unique() threw; otherwise
                        // it overwrites content, title and version in place.
                        if (columJsonBack == null) {
                            columJsonDao.insert(columJson);
                        } else {
                            columJsonBack.setDataContent(configEntity.getDataContent());
                            columJsonBack.setContentTitle(configEntity.getContentTitle());
                            columJsonBack.setVersion(configEntity.getVersion());
                            columJsonDao.update(columJsonBack);
                        }
                        // The listener gets the freshly parsed entity in both the insert and the
                        // update case.
                        columnConfigModeLinsenter.onColumConfig(configEntity);
                    } else {
                        String errorMsg = response.optString("ErrorMsg");
                        columnConfigModeLinsenter.onColumFail("ErrorMsg:"+errorMsg);
                    }
                }
            });
        }
    }

    /**
     * 根据界面ID获取配置列表 并更新显示UI,用于查询界面
     * @param moduleid
     */
    public void getUpdateColumnConfig(final String projectId, final String moduleid, final String visitid, final String versionNet, final ColumnConfigModeLinsenter columnConfigModeLinsenter) {
        // Refresh-only variant: it never inserts. When there is no stored row, or the server
        // version is not newer, it returns without calling the listener.
        SQLiteDatabase readableDatabase = App.devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(readableDatabase);
        DaoSession daoSession = daoMaster.newSession();
        ColumJsonDao columJsonDao = daoSession.getColumJsonDao();
        if (TextUtils.isEmpty(moduleid)) {
            columnConfigModeLinsenter.onColumFail(Util.getString(R.string.no_module_id));
            return;
        }
        // Both ids are checked before the lookup, and these failures do reach the listener
        // synchronously.
        if (TextUtils.isEmpty(visitid)) {
            columnConfigModeLinsenter.onColumFail(Util.getString(R.string.no_visit_id));
            return;
        }
        ColumJson columJsonBack = null;
        try {
            columJsonBack = columJsonDao.queryBuilder().where(ColumJsonDao.Properties.Moduleid.eq(moduleid), ColumJsonDao.Properties.VisitId.eq(visitid),ColumJsonDao.Properties.ProjectId.eq(projectId),ColumJsonDao.Properties.Userid.eq(App.getDoctor().getUserId())).build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, versionNet "2.0" against a stored "1.9" gives 20 - 19 = 1, so a request is
        // made; equal versions give 0 and nothing happens.
        if (columJsonBack != null && compar(versionNet, columJsonBack.getVersion()) > 0) {
            HttpManager.get()
                    .url(ApiUrl.GET_CONFIG)
                    .addParams("projectId", App.getDoctor().getProject().get(App.project_index).getId())
                    .addParams("id", moduleid)
                    .addParams("contentRange", "2")
                    .addParams("contentCode", "1")
                    .addParams("roleId", App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId())
                    .build().execute(new JsonCallBack() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Transport errors are only printed; the listener is not told.
                    e.printStackTrace();
                }

                @Override
                public void onResponse(JSONObject response, int id) {
                    int result = response.optInt("Result");
                    if (result == 1) {
                        String data = response.optString("Data");
                        Log.i("jsc", "onResponse: " + data);
                        Type type = new TypeToken<ConfigEntity>() {
                        }.getType();
                        ConfigEntity configEntity = App.getmGson().fromJson(data, type);
                        //将从网络加载的数据放入再本地数据库，方便下次访问
                        SQLiteDatabase writableDatabase = App.devOpenHelper.getWritableDatabase();
                        DaoMaster daoMaster = new DaoMaster(writableDatabase);
                        DaoSession daoSession = daoMaster.newSession();
                        ColumJsonDao columJsonDao = daoSession.getColumJsonDao();

                        //根据模块ID查询本地数据
                        ColumJson columJsonBack = null;
                        try {
                            // Looks the row up again after the response, this time without the
                            // user filter.
                            columJsonBack = columJsonDao.queryBuilder().where(ColumJsonDao.Properties.Moduleid.eq(moduleid),
                                    ColumJsonDao.Properties.VisitId.eq(visitid),
                                    ColumJsonDao.Properties.ProjectId.eq(projectId)).build().unique();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // If no row matches now, the response is dropped and neither listener
                        // method runs.
                        if(columJsonBack==null){
                            return;
                        }
                        columJsonBack.setDataContent(configEntity.getDataContent());
                        columJsonBack.setContentTitle(configEntity.getContentTitle());
                        columJsonBack.setVersion(configEntity.getVersion());
                        // Only content, title and version change; the ids and the row's user stay
                        // as stored.
                        columJsonDao.update(columJsonBack);

                        columnConfigModeLinsenter.onColumConfig(configEntity);
                    } else {
                        // Any Result other than 1 reports the generic request_error text rather
                        // than the server's message.
                        columnConfigModeLinsenter.onColumFail(Util.getString(R.string.request_error));
                    }
                }
            });
        }
    }

    /**
     * Compares two dotted versions by deleting every dot, parsing the rest as an int and returning
     * net minus local, so a positive value means the server version is higher. For example, "1.10"
     * becomes 110 and "2.0" becomes 20, giving 90.
     */
    public int compar(String versionNet, String versionLocal) {
        Log.i("jsc", "compar-versionNet: " + versionNet + "-versionLocal：" + versionLocal);
        try {
            int versionNetInt = Integer.parseInt(versionNet.replace(".", ""));
            int versionLocalInt = Integer.parseInt(versionLocal.replace(".", ""));
            return versionNetInt - versionLocalInt;
        } catch (Exception e) {
            // A null, non-numeric or too-long version string throws inside the try, and the two
            // versions are then treated as equal.
            return 0;
        }
    }
}
