package com.obvoria.dmtyb.gson.resp;

import java.io.Serializable;

/**
 * A beneficiary: IS_BENEVERIFIED "0" waits for its OTP, "1" is active, "2" disabled;
 * VerifyStatus "1" once the account is validated with the bank.
 */
public class DMTYBRecipientInfo implements Serializable {
    /**
     * The adapter calls equals on this code, so a null value stops that row's binding.
     */
    public String IS_BENEVERIFIED;
    public String VerifyStatus;
    public String BeneficiaryID;
    public String BeneficiaryName;
    public String BeneficiaryMobileNumber;
    public String BankName;
    public String AccountNumber;
    public String IFSCCode;
}
