package com.obvoria.gson.resp;

/**
 * The operator and circle of a mobile number's series, by name.
 */
public class OperatorByMNoResp {
    public String Status;
    public String StatusMsg;
    /**
     * Both are codes kept as strings, and a missing key leaves one null.
     */
    public String OperatorCode;
    public String CircleCode;
}
