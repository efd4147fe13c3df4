/*
 * Hand-written bean for one day's account: its date, the detail entries for that day, and income
 * and outgoing totals.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;
import java.util.List;

public class DayAccountEx implements Serializable {
    private String accountDate; //账单日期
    private List<DayDetailEx> dayDetailList; //每天账单明细列表
    /**
     * Primitive doubles default to 0.0 when unset, while the date and list stay null until their
     * setters run.
     */
    private double subIncome; //账单入账
    private double subOutcome; //账单出账

    public String getAccountDate() {
        return accountDate;
    }

    public void setAccountDate(String accountDate) {
        this.accountDate = accountDate;
    }

    public double getSubIncome() {
        return subIncome;
    }

    public void setSubIncome(double subIncome) {
        this.subIncome = subIncome;
    }

    public double getSubOutcome() {
        return subOutcome;
    }

    public void setSubOutcome(double subOutcome) {
        this.subOutcome = subOutcome;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<DayDetailEx> getDayDetailList() {
        return dayDetailList;
    }

    public void setDayDetailList(List<DayDetailEx> dayDetailList) {
        this.dayDetailList = dayDetailList;
    }
}
