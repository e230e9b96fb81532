/*
 * One recipient as Gson reads it; the beneficiary list shows its name, bank, account and IFSC.
 */
package com.obvoria.dmt.gson.resp;

public class DMTRecipientInfo {
    public String recipient_id;
    public String recipient_name;
    public String recipient_mobile;
    public String bank;
    public String account;
    public String ifsc;
}
