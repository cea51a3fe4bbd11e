package com.dalvetor.maidian.bean;

/**
 * A user entry ordered by {@link com.dalvetor.maidian.util.UserComparator}: age, then city code.
 */
public class MenuNIC {

    private int age;
    private int cityCode;

    public int getAge() {
        return age;
    }

    public int getCityCode() {
        return cityCode;
    }
}
