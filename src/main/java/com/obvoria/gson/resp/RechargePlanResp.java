/*
 * Gson reply listing recharge plans. Each PlanInfo holds amount, validity and description as
 * strings, so amounts need parsing before any arithmetic.
 */
package com.obvoria.gson.resp;

import java.util.List;

public class RechargePlanResp {
    public String Status;
    public String StatusMsg;
    public List<PlanInfo> listPlanInfo;

    public static class PlanInfo {
        public String Amount;
        public String Validity;
        public String Description;
    }
}
