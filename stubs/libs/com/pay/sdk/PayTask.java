/*
 * Stand-in for the payment provider's SDK. No payment can be made here, so every payment answers
 * unpaid.
 */
package com.pay.sdk;

public class PayTask {

    /** Starts the payment described by payParams; returns whether it was paid. */
    public static boolean pay(String payParams) {
        return false;
    }
}
