/*
 * Groups public string constants whose values match their own names exactly, so each one is a
 * distinct fixed key that callers can share instead of typing the literal text.
 */
package com.chen.parsecolumnlibrary.tools;

public class ParseUrl {
    public final static String MODUEID_PARSE = "MODUEID_PARSE";
    public final static String PROJECTID_PARSE = "PROJECTID_PARSE";
    public final static String BPROAD_PARSE = "BPROAD_PARSE";
    public final static String VISITID_PARSE = "VISITID_PARSE";
    public final static String SEARCHNAME_PARSE = "SEARCHNAME_PARSE";
    public final static String MULTIWALL_PARSE = "MULTIWALL_PARSE";
    public final static String DRUG_URL = "DRUG_URL";
    public final static String USER_ID = "USER_ID";
    public final static String IMG_LOG = "IMG_LOG";
    /**
     * Differs from PROJECTID_PARSE in both name and value, so the two are separate keys.
     */
    public final static String PROJECT_ID = "PROJECT_ID";
    public final static String ROLE_ID = "ROLE_ID";
    /**
     * The mixed-case name follows the same rule: the value is the name itself.
     */
    public final static String Automatic_Calculation_URL = "Automatic_Calculation_URL";
    public final static String PATIENT_ID = "PATIENT_ID";
    public final static String DATA_ID = "DATA_ID";
    public final static String NAME_SHORT_URL = "NAME_SHORT_URL";

}
