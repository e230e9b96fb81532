package com.obvoria.model;

/**
 * What the Yes Bank registration pages collect: the sender (U*) and a receiver (B*).
 */
public class YBRegistrationInfo {
    /**
     * Public fields filled page by page; any not yet entered stays null.
     */
    public String UMobileNo;
    public String UName;
    public String UAddress;
    public String BName;
    public String BMobileNo;
    public String BAccountNo;
    public String BIFSC;
}
