/*
 * Loads and saves dynamic form data for a patient visit: field lists, status items, column
 * configurations, column values and changes to a single column. getFieldList, getColumnum and
 * postSave take the project id and the first role's id and name from the project chosen by
 * App.project_index, so those must be set first. getConfig and getStatus take their ids from the
 * caller. In each reply, Result picks success or failure, Data is parsed with App's shared Gson
 * where a typed result is needed, and ErrorMsg is passed on failure.
 */
package com.lordator.bp_road.mvp.mode.Impl;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;
import android.util.Log;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseIMode;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.Colnum;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.FieldListEntity;
import com.lordator.bp_road.entity.StatusItem;
import com.lordator.bp_road.mvp.mode.GroupMode;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Holds no fields; each method issues one request and reports through the listener it is given.
 */
public class FieldListMode {


    /**
     * Sends a GET for the field list of one module of a visit and parses the reply's Data into one
     * FieldListEntity; dataId and columnStatus are sent unchanged.
     */
    public void getFieldList(String patientId, String visitId, String moduleId, String moduleName, String dataId,String columnStatus, final IFieldListener<FieldListEntity> iFieldListener) {

        // Throws before any request if the doctor is not loaded, project_index is out of range or
        // the project has no roles; getColumnum and postSave make the same lookup.
        Doctor.ProjectBean bean = App.getDoctor().getProject().get(App.project_index);

        HttpManager.get().url(ApiUrl.GET_FIELD_LIST)
                .addParams("projectId", bean.getId())
                .addParams("visitId", visitId)
                .addParams("moduleId", moduleId)
                .addParams("moduleName", moduleName)
                .addParams("roleId", bean.getRoleList().get(0).getId())
                .addParams("roleName", bean.getRoleList().get(0).getRoleName())
                .addParams("dataId", dataId)
                .addParams("patientId", patientId)
                .addParams("columnStatus",columnStatus)
                .build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport errors pass on the raw exception message, which can be null.
                iFieldListener.onError(e.getMessage());
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                //状态码
                int result = response.optInt("Result");
                //返回信息
                String msg = response.optString("ErrorMsg");
                //数据实体
                String data = response.optString("Data");
                // Unlike the other methods here, codes other than 1 and 0 get their own message:
                // Result 2 ends in code_not_conform_rules, while a missing Result reads as 0 and
                // forwards ErrorMsg, which is empty if absent.
                switch (result) {
                    case 1:
                        try {
                            // onSuccess(null) is sent only when App holds no Gson and Data is
                            // non-empty; every other case goes through the parse below, and any
                            // exception there ends in onError with resolve_error followed by the
                            // exception message.
                            if (App.getmGson() == null && !TextUtils.isEmpty(data)) {
                                iFieldListener.onSuccess(null);
                            } else {
                                Type gsonType = new TypeToken<FieldListEntity>() {
                                }.getType();
                                FieldListEntity entity = App.getmGson().fromJson(data, gsonType);
                                iFieldListener.onSuccess(entity);
                            }
                        } catch (Exception e) {
                            iFieldListener.onError(Util.getString(R.string.resolve_error) + e.getMessage());
                            e.printStackTrace();
                        }
                        break;
                    case 0:
                        iFieldListener.onError(msg);
                        break;
                    default:
                        iFieldListener.onError(Util.getString(R.string.code_not_conform_rules));
                }
            }
        });
    }

    /**
     * Fetches the status list for a project; the query key is spelled Projectid, unlike the
     * projectId used by the other requests in this class.
     */
    public void getStatus(String procjectid, final GroupMode.GroupModeLinsenter groupModeLinsenter) {
        HttpManager.get().url(ApiUrl.GET_STATUSLIST).addParams("Projectid",procjectid).build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only android.accounts.NetworkErrorException maps to the localized net_error
                // text, and any other exception passes its own message; getConfig, getColumnum and
                // postSave follow the same rule.
                if (e instanceof NetworkErrorException){
                    groupModeLinsenter.onError(Util.getString(R.string.net_error));
                }else{
                    groupModeLinsenter.onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                int result = response.optInt("Result");
               String errormessage = response.optString("ErrorMsg");
               String data = response.optString("Data");
                if(result==1){
                    // Data must be a JSON array of status items, and it is parsed without a try
                    // block, so a parse exception is not turned into a listener call here.
                    Type type = new TypeToken<List<StatusItem>>(){}.getType();
                    List<StatusItem> list = App.getmGson().fromJson(data,type);
                    groupModeLinsenter.onSuccesStatusItem(list);
                }else{
                    groupModeLinsenter.onError(errormessage);
                }
            }
        });
    }

    /**
     * Fetches the view column configuration for one column; every id, roleId included, comes from
     * the caller, so this call does not depend on App.project_index.
     */
    public void getConfig(String columnId, String projectId, String visitId, String moduleId, String roleId, final IFieldListener<List<ViewColumn>> iFieldListener){
        HttpManager.get().url(ApiUrl.GET_COLUME_CONFIG)
                .addParams("columnId",columnId)
                .addParams("projectId",projectId)
                .addParams("visitId",visitId)
                .addParams("moduleId",moduleId)
                .addParams("roleId",roleId)
                .build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof NetworkErrorException){
                    iFieldListener.onError(Util.getString(R.string.net_error));
                }else{
                    iFieldListener.onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                int result = response.optInt("Result");
                String errormessage = response.optString("ErrorMsg");
                String data = response.optString("Data");
                if(result==1){
                    Type type = new TypeToken<List<ViewColumn>>(){}.getType();
                    // Gson returns null for empty input, so a reply with Result 1 and an empty
                    // Data reaches onSuccess as a null list.
                    List<ViewColumn> list = App.getmGson().fromJson(data,type);
                    iFieldListener.onSuccess(list);
                }else{
                    iFieldListener.onError(errormessage);
                }
            }
        });
    }

    /**
     * Fetches column values for one module of a visit, with the same project and role context as
     * getFieldList but without moduleName, and parses Data into a list of Colnum.
     */
    public void getColumnum(String visitId, String moduleId, String dataId, String patientId, String columnStatus, final IFieldListener<List<Colnum>> iFieldListener) {

        Doctor.ProjectBean bean = App.getDoctor().getProject().get(App.project_index);
        HttpManager.get().url(ApiUrl.POST_COLUME_NUMBER)
                .addParams("projectId", bean.getId())
                .addParams("visitId", visitId)
                .addParams("moduleId", moduleId)
                .addParams("roleId", bean.getRoleList().get(0).getId())
                .addParams("roleName", bean.getRoleList().get(0).getRoleName())
                .addParams("dataId", dataId)
                .addParams("patientId", patientId)
                .addParams("columnStatus", columnStatus)
                .build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof NetworkErrorException){
                    iFieldListener.onError(Util.getString(R.string.net_error));
                }else{
                    iFieldListener.onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                int result = response.optInt("Result");
                String errormessage = response.optString("ErrorMsg");
                String data = response.optString("Data");
                // Result 1 parses Data into the list, and anything else forwards ErrorMsg; as in
                // getStatus, parse errors are not caught.
                if (result == 1) {
                    Type type = new TypeToken<List<Colnum>>() {
                    }.getType();
                    List<Colnum> list = App.getmGson().fromJson(data, type);
                    iFieldListener.onSuccess(list);
                } else {
                    iFieldListener.onError(errormessage);
                }
            }
        });
    }

    /**
     * Posts one column change as form fields: project, user and first role come from App, and
     * every other value is sent as given except OldValue, which is joined with Unit.
     */
    public void postSave(String MongoId, String Id, String ChangeDataJson, String rangeJson, String Description, String ChangeType, String IsRefuse, String OldValue, String ColumnId, String DataId, String ModuleId, String OperationType, String PatientId, String VisitId, String RowId,String Unit,String RelatedColumnIds, final IFieldListener<String> iFieldListener) {
        Doctor.ProjectBean bean = App.getDoctor().getProject().get(App.project_index);
        // OldValue is joined to Unit by string concatenation: OldValue "120" with Unit "mmHg"
        // sends "120mmHg", and a null Unit is appended as the text "null".
        HttpManager.postFormBuilder().url(ApiUrl.POST_COLUME_SAVE)
                .addParams("projectId", bean.getId())
                .addParams("userId", App.getDoctor().getUserId())
                .addParams("roleId", bean.getRoleList().get(0).getId())
                .addParams("roleName", bean.getRoleList().get(0).getRoleName())
                .addParams("Id", Id)
                .addParams("ChangeDataJson", ChangeDataJson)
                .addParams("Description", Description)
                .addParams("ChangeType", ChangeType)
                .addParams("IsRefuse", IsRefuse)
                .addParams("OldValue", OldValue + Unit)
                .addParams("columnId", ColumnId)
                .addParams("DataId", DataId)
                .addParams("ModuleId", ModuleId)
                .addParams("OperationType", OperationType)
                .addParams("PatientId", PatientId)
                .addParams("VisitId", VisitId)
                .addParams("RowId", RowId)
                .addParams("rangeJson",rangeJson)
                .addParams("MongoId",MongoId)
                .addParams("RelatedColumnIds", RelatedColumnIds)
                .build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof NetworkErrorException){
                    iFieldListener.onError(Util.getString(R.string.net_error));
                }else{
                    iFieldListener.onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                Log.i("QUESTION", "onResponse: "+response.toString());
                int result = response.optInt("Result");
                String errormessage = response.optString("ErrorMsg");
                String data = response.optString("Data");
                // Two codes count as success, and the listener tells them apart by the text:
                // Result 1 passes ErrorMsg (empty if absent), while Result 2 passes Data with the
                // prefix "data:", so Data "abc" arrives as "data:abc". Any other Result, including
                // a missing one read as 0, goes to onError.
                if (result == 1 ) {
                    iFieldListener.onSuccess(errormessage+"");
                } else if (result == 2) {
                    iFieldListener.onSuccess("data:"+data);
                } else {
                    iFieldListener.onError(errormessage);
                }
            }
        });
    }

    /**
     * Adds no members; it fixes BaseIMode.Iinterface to one type argument, so each method can name
     * a listener type for its payload.
     */
    public interface IFieldListener<T> extends BaseIMode.Iinterface<T> {
    }
}
