/*
 * Plain data holder for one purchase, filled by the game and passed whole by PayImpl to
 * RequestHelper for the pay status check and the order.
 */
package com.brireren.sdk.bean;

/**
 * 支付参数，金额单位为元
 */
public class PayInfo {

    /**
     * Whole yuan as an int, so fractions of a yuan cannot be expressed; PayImpl also reports this
     * value to EventCountUtils after a successful payment.
     */
    private int amount;
    private String productId;
    private String productName;
    private String productDesc;
    private int count;
    private String extraInfo;
    /**
     * The role the purchase belongs to; it stays null unless setRoleInfo is called.
     */
    private RoleInfo roleInfo;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }
}
