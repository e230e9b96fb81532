package com.obvoria.gson.resp;

/**
 * isSelected is the choice shown in the picker; isLastSelected the one last confirmed with OK.
 */
public class OperatorInfo {
    public String OperatorName;
    public String OperatorId;
    public String OperatorSearch;
    /**
     * When the reply omits them, both flags start false.
     */
    public boolean isSelected;
    public boolean isLastSelected;
}
