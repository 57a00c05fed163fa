/*
 * Checks a password against a fixed pattern and, on failure, shows a short toast with the app's
 * password hint string. doValidate returns true only on a full match.
 */
package com.belvalin.aishare.utils.validate;

import android.content.Context;
import android.widget.Toast;

import com.belvalin.aishare.R;
import com.oblatec.core.utils.ToastUtils;
import com.oblatec.core.validation.ValidationExecutor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordValidation extends ValidationExecutor {
    @Override
    public boolean doValidate(Context mContext, String content) {
        boolean isValid = false;
        // The whole input must be 5 to 17 letters, digits or underscores, so "ab#cdefg" fails.
        Pattern pattern = Pattern.compile("[a-zA-Z0-9_]{5,17}");
        Matcher matcher = pattern.matcher(content);
        // matches() tests the whole string, so a valid run inside longer input such as "#abcde"
        // still fails.
        if (!matcher.matches()) {
            ToastUtils.showToast( mContext, mContext.getString(R.string.e_password_hint), Toast.LENGTH_SHORT);
        } else {
            isValid = true;
        }
        return isValid;
    }
}
