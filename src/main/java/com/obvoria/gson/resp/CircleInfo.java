package com.obvoria.gson.resp;

/**
 * isSelected is the choice shown in the picker; isLastSelected the one last confirmed with OK.
 */
public class CircleInfo {
    public String CircleName;
    public String CircleCode;
    /**
     * When the reply omits them, both flags start false.
     */
    public boolean isSelected;
    public boolean isLastSelected;
}
