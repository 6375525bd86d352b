/*
 * Classifies an account by its current package: telco by package type, and family, trial and
 * destroyed by package code and id. Each check accepts a null account or package and answers false
 * for it.
 */
package com.mimenix.cliptv.util;

import com.mimenix.cliptv.Const;
import com.mimenix.cliptv.model.Account;

public class UserUtil {

    public static boolean isTelCoUser(Account account) {
        if (account != null
                && account.getCurrentPackage() != null
                && account.getCurrentPackage().getPType() != null) {
            // An exact, case-sensitive match of the type against the telco constant.
            return account.getCurrentPackage().getPType().equals(Const.PACKAGE_TYPE_TELCO);
        }
        return false;
    }

    public static boolean isFamilyUser(Account account) {
        if (account != null
                && account.getCurrentPackage() != null
                && account.getCurrentPackage().getPType() != null) {
            // Requires a non-null type but compares the code; putting the constant first makes a
            // null code give false instead of throwing.
            return Const.PACKAGE_CODE_GIA_DINH.equals(account.getCurrentPackage().getCode());
        }
        return false;
    }

    public static boolean isTrialUser(Account account) {
        // phai check nhung user moi dc tao
        if (account != null
                && account.getCurrentPackage() != null
                && account.getCurrentPackage().getCode() != null) {
            // Trial when the uppercased code matches the trial constant, so letter case in the
            // stored code does not matter, or when the package id is 0.
            boolean result = account.getCurrentPackage().getCode().toUpperCase().equals(Const.PACKAGE_CODE_DUNG_THU)
                    || account.getCurrentPackage().getId() == 0
                    || account.getCurrentPackage().getCode() == null;
            return result;
        }
        return false;
    }

    public static boolean isPackageDestroyed(Account account) {
        // True only when a package with a non-null code has id 0; a null code gives false even
        // when the id is 0.
        if (account != null
                && account.getCurrentPackage() != null
                && account.getCurrentPackage().getCode() != null
                && (account.getCurrentPackage() == null || account.getCurrentPackage().getId() == 0)) {
            return true;
        }
        return false;
    }
}
