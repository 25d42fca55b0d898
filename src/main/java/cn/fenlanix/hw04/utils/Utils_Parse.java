/*
 * Rounds or formats float values to one or two decimal places, returning either a float or a
 * fixed-width string.
 */
package cn.fenlanix.hw04.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Utils_Parse {
    public static float getTwoDecimals(float f) {

        // Goes through Float.toString so the decimal as printed is what gets rounded. For example,
        // 2.675f becomes 2.68 rather than the 2.67 its binary value would give.
        BigDecimal b = new BigDecimal(Float.toString(f));
        f = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        return f;

    }

    public static String getTwoDecimalsStr(float f) {

        DecimalFormat fnum = new DecimalFormat("0.00");
        return fnum.format(f);

    }

    public static float getOneDecimals(float f) {

        BigDecimal b = new BigDecimal(Float.toString(f));
        f = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        return f;

    }

    public static String getOneDecimalsStr(float f) {

        DecimalFormat fnum = new DecimalFormat("0.0");
        return fnum.format(f);

    }

}
