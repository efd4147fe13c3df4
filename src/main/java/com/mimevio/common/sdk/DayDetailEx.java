/*
 * A Serializable bean with hand-written accessors. The sign of accountType alone separates income
 * from spending: 2 is wage income, and -5 is a spending. amount is a double, and remark is free
 * text.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;

/**
 * 记账本一天中的一条明细。accountType 正数为收入（1 运费 2 工资 3 外快 4 其它收入），
 * 负数为支出（-1 至 -16）。
 */
public class DayDetailEx implements Serializable {
    private int id; //明细ID
    private int accountType; //收支类型
    private double amount; //金额
    private String remark; //备注

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
