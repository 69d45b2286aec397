/*
 * Builds the order text for the pay call. The four text values become quoted key=value pairs
 * joined by &.
 */
package com.selsaro.aoxingclient.pay;

/**
 * A top-up order as handed to the billing service.
 */
public class PayOrder {
    private String orderId;
    private String subject;
    private String body;
    private String amount;

    public PayOrder(String orderId, String subject, String body, String amount) {
        this.orderId = orderId;
        this.subject = subject;
        this.body = body;
        this.amount = amount;
    }

    String toOrderInfo() {
        // For example, order "A1" with amount "0.01" yields out_trade_no="A1"&…&total_fee="0.01".
        // Each value is inserted as given.
        return "out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&body=\"" + body
                + "\"&total_fee=\"" + amount + "\"";
    }
}
