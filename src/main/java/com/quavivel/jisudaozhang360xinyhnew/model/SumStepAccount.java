/*
 * Holds firstStep, secondStep, thirdStep, borDemand and id as public strings with no checks.
 */
package com.quavivel.jisudaozhang360xinyhnew.model;

public class SumStepAccount {

    public String firstStep;
    public String secondStep;
    public String thirdStep;
    public String borDemand;
    public String id;

    @Override
    public String toString() {
        // The output starts with data, not the class name, so it reads like LoginModel's nested
        // data text in logs.
        return "data{" +
                "firstStep='" + firstStep + '\'' +
                ", secondStep='" + secondStep + '\'' +
                ", thirdStep='" + thirdStep + '\'' +
                ", borDemand='" + borDemand + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
