package com.obvoria.gson.resp;

/**
 * One of the agent's last recharges; IsComplainRaised is "0" until a complaint is raised on it.
 */
public class Top10TransInfo {
    public String OrderId;
    public String TransId;
    public String Number;
    public String OperatorName;
    public String CircleId;
    /**
     * Amount and CreatedDateTime stay the strings the server sent.
     */
    public String Amount;
    public String CreatedDateTime;
    public String ResponseMsg;
    public String ComplainStatus;
    public String IsComplainRaised;
    public String ComplainComment;
    public String ComplainResolvedComment;
}
