package com.bellerix.property.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Checks a Chinese resident ID number (GB 11643): 18 characters (or the old 15-digit form), a
 * known region code, a real birth date and, for 18 characters, the ISO 7064 MOD 11-2 check
 * character.
 */
public class IDCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final int[] REGIONS = {11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37,
            41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91};

    /**
     * "" when the number is valid, else the reason to show the user.
     */
    public static String IDCardValidate(String idCard) {
        if (idCard == null) {
            return "身份证号码不能为空";
        }
        String id = idCard.trim().toUpperCase();
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        String body = id.length() == 18 ? id.substring(0, 17) : id;
        if (!isDigits(body)) {
            return "身份证号码15位都应为数字，18位除最后一位外都应为数字";
        }
        if (id.length() == 18) {
            char last = id.charAt(17);
            if ((last < '0' || last > '9') && last != 'X') {
                return "身份证号码最后一位应为数字或X";
            }
        }
        // The 15-digit form is widened: its year has two digits of the 1900s and no check character.
        String full = id.length() == 18 ? body : body.substring(0, 6) + "19" + body.substring(6);

        int region = Integer.parseInt(full.substring(0, 2));
        boolean knownRegion = false;
        for (int r : REGIONS) {
            if (r == region) {
                knownRegion = true;
                break;
            }
        }
        if (!knownRegion) {
            return "身份证地区编码错误";
        }

        int year = Integer.parseInt(full.substring(6, 10));
        int month = Integer.parseInt(full.substring(10, 12));
        int day = Integer.parseInt(full.substring(12, 14));
        if (month < 1 || month > 12) {
            return "身份证月份无效";
        }
        GregorianCalendar birth = new GregorianCalendar(year, month - 1, 1);
        if (day < 1 || day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return "身份证日期无效";
        }
        birth.set(Calendar.DAY_OF_MONTH, day);
        Calendar now = Calendar.getInstance();
        if (year < 1900 || birth.after(now) || now.get(Calendar.YEAR) - year > 150) {
            return "身份证生日不在有效范围";
        }

        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CODES[sum % 11] != id.charAt(17)) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }

    private static boolean isDigits(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return s.length() > 0;
    }
}
