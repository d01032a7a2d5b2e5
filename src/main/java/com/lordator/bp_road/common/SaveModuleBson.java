package com.lordator.bp_road.common;

import java.util.List;

/**
 * The save template of a module (ConfigEntity.getSaveModuleBson()): the document the server
 * stores, whose fields are filled with the entered values and sent back as dataJson.
 */
public class SaveModuleBson {

    private String _id;
    private String TableId;
    private String TableName;
    private String PatientId;
    private List<ModuleCollectionBean> ModuleCollection;

    public List<ModuleCollectionBean> getModuleCollection() {
        return ModuleCollection;
    }

    public static class ModuleCollectionBean {
        private String TableName;
        private String TableId;
        private List<ColumnModelBson> FieldCollection;

        public List<ColumnModelBson> getFieldCollection() {
            return FieldCollection;
        }
    }
}
