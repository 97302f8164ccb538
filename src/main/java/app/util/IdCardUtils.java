/*
 * Reads age, birth date and gender from a 15- or 18-character ID number by fixed character
 * positions. A 15-character number holds the birth date at index 6 as yyMMdd, with the century
 * taken as 19. An 18-character number holds it at index 6 as yyyyMMdd, and the gender digit sits
 * at index 14 or 16 respectively. Only getAge checks the number first, through isValidIdNumber and
 * isValidBirthDate; getBirthday and getGender rely on the length alone. Blank input gives 0 or an
 * empty string.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号工具类
 */
public class IdCardUtils {
    public static final Integer ID_LENGTH_15 = 15;
    public static final Integer ID_LENGTH_18 = 18;
    /**
     * Shared by getAge to format today as yyyy-MM-dd, from which the year is cut at 0-4 and the
     * month at 5-7.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 根据身份证号获取年龄
     */
    public static Integer getAge(String idNum) {
        // Stays 0 for a blank or invalid number.
        Integer age = 0;
        Date date = new Date();
        if (isNotBlank(idNum)) {
            if(!isValidIdNumber(idNum)){
                return age;
            }
            // Only the birth year and month count and the day is ignored, so anyone born in the
            // current month is treated as having already had the birthday.
            if (idNum.length() == ID_LENGTH_15) {
                String year = "19" + idNum.substring(6, 8);// 年
                String month = idNum.substring(8, 10);// 月

                // 获取当前系统的日期
                String currentYear = DATE_FORMAT.format(date).substring(0, 4);
                String currentMonth = DATE_FORMAT.format(date).substring(5, 7);

                // Example: born in month 03 of 1990, current date 2024-05 gives 2024 - 1990 = 34;
                // before month 03 it gives 33.
                if (Integer.parseInt(month) <= Integer.parseInt(currentMonth)) {
                    age = Integer.parseInt(currentYear) - Integer.parseInt(year);
                } else {
                    age = Integer.parseInt(currentYear) - Integer.parseInt(year) - 1;
                }
            } else if (idNum.length() == ID_LENGTH_18) {
                // Characters 6-9 are the year and 10-11 the month: digits 19900307 starting at
                // index 6 give year 1990 and month 03.
                String year = idNum.substring(6).substring(0, 4);// 年
                String month = idNum.substring(10).substring(0, 2);// 月

                // 获取当前系统的日期
                String currentYear = DATE_FORMAT.format(date).substring(0, 4);
                String currentMonth = DATE_FORMAT.format(date).substring(5, 7);

                if (Integer.parseInt(month) <= Integer.parseInt(currentMonth)) {
                    age = Integer.parseInt(currentYear) - Integer.parseInt(year);
                } else {
                    age = Integer.parseInt(currentYear) - Integer.parseInt(year) - 1;
                }
            }
        }
        return age;
    }

    /**
     * 根据身份证号获取生日
     */
    public static String getBirthday(String idNum) {
        // Nothing is validated here: a non-blank value of another length skips both branches and
        // yields "--", and impossible dates such as month 13 pass through as written.
        String birthday = "";
        if (isNotBlank(idNum)) {
            String year = "";
            String month = "";
            String day = "";
            if (idNum.length() == ID_LENGTH_15) {
                year = "19" + idNum.substring(6, 8);// 年
                month = idNum.substring(8, 10);// 月
                day = idNum.substring(10, 12);
            } else if (idNum.length() == ID_LENGTH_18) {
                year = idNum.substring(6).substring(0, 4);// 年
                month = idNum.substring(10).substring(0, 2);// 月
                day = idNum.substring(12).substring(0, 2);
            }
            birthday = year + "-" + month + "-" + day;
        }
        return birthday;
    }

    /**
     * 根据身份证号获取性别
     */
    public static String getGender(String idNum) {
        // Integer.parseInt throws NumberFormatException if the gender character is not a digit,
        // because the number is not validated first.
        if (isNotBlank(idNum)) {
            if (idNum.length() == ID_LENGTH_15) {
                // 获取15位身份证的性别代码
                String genderCode = idNum.substring(14, 15);
                if (Integer.parseInt(genderCode) % 2 == 0) {// 偶数代表女性
                    return "女";
                } else {// 奇数代表男性
                    return "男";
                }
            } else if (idNum.length() == ID_LENGTH_18) {
                // 获取18位身份证的性别代码
                String genderCode = idNum.substring(16).substring(0, 1);
                if (Integer.parseInt(genderCode) % 2 == 0) {// 偶数代表女性
                    return "女";
                } else {// 奇数代表男性
                    return "男";
                }
            }
        }
        return "";
    }

    /**
     * Returns false for null, empty or whitespace-only strings.
     */
    public static boolean isNotBlank(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        return !str.trim().isEmpty();
    }


    /**
     * Throws NullPointerException on null; getAge calls isNotBlank before this. Only the length
     * and the birth date are checked, not the other digits or the final character.
     */
    public static boolean isValidIdNumber(String idNumber) {
        Boolean isValid = true;
        // 身份证号码应为15位或18位
        int length = idNumber.length();
        if (length != ID_LENGTH_15 && length != ID_LENGTH_18) {
            isValid = false;
        }
        // 检验身份证号码中的生日是否有效
        else if(!isValidBirthDate(idNumber)){
            isValid = false;
        }
        return isValid;
    }

    /**
     * Expects a length already checked as 15 or 18; the else branch is the 18-character case.
     */
    public static boolean isValidBirthDate(String idNumber) {
        boolean isValid = false;
        try {
            String birthDateStr;
            if (idNumber.length() == ID_LENGTH_15) {
                birthDateStr = "19" + idNumber.substring(6, 12);
            } else {
                birthDateStr = idNumber.substring(6, 14);
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date birthDate = sdf.parse(birthDateStr);

            // 检查日期是否有效
            String formattedDate = sdf.format(birthDate);
            isValid = birthDateStr.equals(formattedDate);
        } catch (ParseException e) {
            isValid = false;
        }
        return isValid;
    }
}
