// Stand-in for the Huawei meeting SDK's ErrorMessageFactory (com.huawei.hwmconf): the text shown
// for a result code.
package com.huawei.hwmconf.presentation.error;

import com.huawei.hwmsdk.enums.SDKERR;

public class ErrorMessageFactory {
    public static String create(int retCode) {
        SDKERR error = SDKERR.enumOf(retCode);
        return error == SDKERR.SDKERR_UNKNOWN ? "" : error.getDescription();
    }
}
