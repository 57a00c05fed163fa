/*
 * Rejects any input shorter than six characters with a toast and returns false. Every longer input
 * passes, with no check of which characters it holds.
 */
package com.belvalin.aishare.utils.validate;

import android.content.Context;

import com.oblatec.core.utils.ToastUtils;
import com.oblatec.core.validation.ValidationExecutor;

public class UserNameValidation extends ValidationExecutor{
	@Override
	public boolean doValidate(Context mContext, String content) {
        boolean isValid = true;
        if (content.length()<6) {
            ToastUtils.showToast(mContext, "您输入的手机、邮箱、登录名不合法");
            isValid = false;
        }
		return isValid ;
	}
}
