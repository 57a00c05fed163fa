/*
 * Collects ValidationModels and keeps a submit view enabled only while none of them is empty. On
 * request, it runs each model's executor against its EditText text. Call order matters: the bind
 * methods attach watchers only to models added before the call, and each call attaches another
 * watcher to every EditText. The filtering variant also strips disallowed characters on every
 * change.
 */
package com.oblatec.core.validation;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class EditTextValidator {
    /**
     * The submit view may be null; updateSubmitState then leaves everything alone.
     */
    private View view;
    private ArrayList<ValidationModel> models;

    private Context context;

    public EditTextValidator(Context context) {
        init(context, null);
    }

    public EditTextValidator(Context context, View submitView) {
        init(context, submitView);
    }

    private void init(Context ctx, View submitView) {
        context = ctx;
        this.view = submitView;
        models = new ArrayList<>();
    }

    public EditTextValidator setView(View v) {
        view = v;
        return this;
    }

    /**
     * 添加验证模型
     *
     * @param model
     * @return
     */
    public EditTextValidator addModel(ValidationModel model) {
        models.add(model);
        return this;
    }

    /**
     * Each watcher recomputes the submit state and then filters the field. The final
     * updateSubmitState sets the initial enabled state before any typing.
     */
    public EditTextValidator bindWatchersWithFilter() {
        for (final ValidationModel model : models) {
            if (model.getEditText() == null) {
                continue;
            }
            model.getEditText().addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                //主要用来判断全空
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateSubmitState();
                    // filterInput's setText fires this watcher again. The second pass finds
                    // nothing left to strip, so it does not call setText again.
                    filterInput(model.getEditText());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        updateSubmitState();
        return this;
    }

    public EditTextValidator bindWatchers() {
        for (ValidationModel model : models) {
            if (model.getEditText() == null) {
                continue;
            }
            model.getEditText().addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                //主要用来判断全空
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateSubmitState();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        updateSubmitState();
        return this;
    }

    /**
     * 过滤输入框中的非法字符
     */
    private void filterInput(EditText editText) {
        String input = editText.getText().toString();
        String filtered = stripInvalidChars(input);
        // Writing back only when something changed is what ends the re-entry; the cursor then
        // moves to the end.
        if (!input.equals(filtered)) {
            editText.setText(filtered);
            editText.setSelection(filtered.length());
        }
    }

    /**
     * 只保留大小写字母、0到9和中文
     */
    public static String stripInvalidChars(String input) throws PatternSyntaxException {
        // Removes every character outside A–Z, a–z, 0–9 and the range U+4E00–U+9FA5, so "ab c-1中"
        // becomes "abc1中".
        Pattern p = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5]");
        Matcher m = p.matcher(input);
        input = m.replaceAll("");
        return input.trim();
    }

    /**
     * 有任一输入框为空时禁用提交按钮
     */
    private void updateSubmitState() {
        // The first empty model disables the view and stops the loop; each non-empty model before
        // it re-enables a disabled view. [filled, empty] ends disabled, all filled ends enabled,
        // and an empty list leaves the view unchanged.
        for (ValidationModel model : models) {
            if (view == null) {
                continue;
            }
            if (model.isEmpty()) {
                view.setEnabled(false);
                break;
            } else {
                if (!view.isEnabled()) {
                    view.setEnabled(true);
                    continue;
                }
            }
        }
    }

    /**
     * 验证
     *
     * @return boolean
     */
    public boolean validate() {
        // Models lacking an executor or an EditText are skipped, so TextView and GridPasswordView
        // models are never validated here. The first failing executor ends the check with false.
        for (ValidationModel model : models) {
            if (model.getExecutor() == null || model.getEditText() == null) {
                continue;
            }
            boolean result = model.getExecutor().doValidate(context, model.getEditText().getText().toString());
            if (!result) {
                return false;
            }
        }
        return true;
    }

    public View getView() {
        return view;
    }

}
