/*
 * Orders MenuNIC items by age ascending, breaking ties by city code ascending.
 */
package com.dalvetor.maidian.util;

import com.dalvetor.maidian.bean.MenuNIC;

import java.util.Comparator;

/**
 * 比较器：先按年龄，再按城市编码
 *
 */
public class UserComparator implements Comparator<MenuNIC> {

    @Override
    public int compare(MenuNIC first, MenuNIC second) {
        // Returns only -1, 0 or 1; two items compare equal only when both age and city code match.
        int result = 0;

        if (first.getAge() > second.getAge()) {
            result = 1;
        } else if (first.getAge() == second.getAge()) {
            if (first.getCityCode() > second.getCityCode()) {
                result = 1;
            } else {
                result = first.getCityCode() == second.getCityCode() ? 0 : -1;
            }
        } else {
            result = -1;
        }
        return result;

    }


}
