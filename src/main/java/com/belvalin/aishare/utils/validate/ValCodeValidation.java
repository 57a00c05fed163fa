/*
 * Accepts a verification code only when it is exactly four characters long, and shows a toast
 * naming the problem otherwise.
 */
package com.belvalin.aishare.utils.validate;

import android.content.Context;

import com.oblatec.core.utils.ToastUtils;
import com.oblatec.core.validation.ValidationExecutor;

public class ValCodeValidation extends ValidationExecutor {
    @Override
    public boolean doValidate(Context mContext, String content) {
        boolean isValid = false;
        // Empty input gets its own message before the length check, so "" and "12345" produce
        // different toasts.
        if(content.length()==0){
            ToastUtils.showToast(mContext, "验证码不能为空!");
        }
        else{
            if(content.length()!=4){
                ToastUtils.showToast(mContext, "您输入的验证码不合法");
            }else{
                isValid = true;
            }
        }
        return isValid;
    }
}
