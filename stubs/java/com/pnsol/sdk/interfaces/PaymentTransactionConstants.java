package com.pnsol.sdk.interfaces;

/**
 * Stand-in for the card-reader payment SDK's constants interface (not served): the screen that
 * runs a transaction implements it; the screen names no member of it.
 */
public interface PaymentTransactionConstants {
}
