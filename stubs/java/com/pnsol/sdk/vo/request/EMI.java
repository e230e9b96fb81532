package com.pnsol.sdk.vo.request;

import java.io.Serializable;

/**
 * Stand-in for the card-reader payment SDK's EMI details (not served): handed to the payment
 * screen as an intent extra only.
 */
public class EMI implements Serializable {
}
