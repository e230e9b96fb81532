/*
 * Serializable Gson record of a Yes Bank beneficiary, so it can be put into an Intent or Bundle;
 * BENE_OTP_VERIFIED is false when the key is absent.
 */
package com.obvoria.gson.resp;

import java.io.Serializable;

public class YBBeneficiaryData implements Serializable {
    public String BENE_ID;
    public String BENE_NAME;
    public String BENE_MOBILENO;
    public String BANK_ACCOUNTNO;
    public String BANK_IFSC;
    public boolean BENE_OTP_VERIFIED;
}
