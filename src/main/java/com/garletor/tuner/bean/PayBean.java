/*
 * Write-only holder for one payment order: callers fill in the receipt, system type, amount and
 * gold count through setters, and the private fields have no getters.
 */
package com.garletor.tuner.bean;

/** A payment order, sent as JSON: {"receipt":…,"system_type":2,"money":9.01,"gold":100}. */
public class PayBean {
    private String receipt;
    private int system_type;
    /**
     * A double holds an amount such as 9.01 as a binary fraction, not as exact cents.
     */
    private double money;
    private int gold;

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setSystem_type(int system_type) {
        this.system_type = system_type;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }
}
