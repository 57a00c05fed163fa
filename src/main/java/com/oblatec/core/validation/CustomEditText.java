/*
 * EditText whose compound drawables follow its content and focus: leftIconDefault alone when
 * empty; leftIconFocus plus rightIconFocus when it holds text. A tap in the rightmost 50 px clears
 * the text. Only the two-argument constructor reads the CustomEditText attributes (input modes,
 * text size, icons); the other constructors leave every flag false and every icon null. The cursor
 * is moved to the end on construction, on each touch and on each focus change.
 */
package com.oblatec.core.validation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

import com.oblatec.core.R;

/**
 * 根据焦点和内容切换左右图标的编辑框
 */

public class CustomEditText extends EditText {
    private static final String TAG = "EditTextWithDel";
    private Drawable leftIconDefault;
    private Drawable leftIconFocus;
    private Drawable rightIconFocus;
    /**
     * Used only within the two-argument constructor and recycled before initView runs.
     */
    private TypedArray attributes;
    private boolean passwordMode;
    private boolean singleLineMode;
    private boolean phoneMode;
    private boolean emailMode;
    private float textSize;

    public CustomEditText(Context context) {
        super(context);
        initView();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);
        passwordMode = attributes.getBoolean(R.styleable.CustomEditText_is_password, false);
        singleLineMode = attributes.getBoolean(R.styleable.CustomEditText_is_singleLine, false);
        phoneMode = attributes.getBoolean(R.styleable.CustomEditText_isPhone, false);
        emailMode = attributes.getBoolean(R.styleable.CustomEditText_is_email, false);
        // getDimension returns pixels; 0 when the attribute is absent, which initView takes as 16sp.
        textSize = attributes.getDimension(R.styleable.CustomEditText_settextSize, 0);
        leftIconDefault = attributes.getDrawable(R.styleable.CustomEditText_ico_left_default);
        leftIconFocus = attributes.getDrawable(R.styleable.CustomEditText_ico_left_focus);
        rightIconFocus = attributes.getDrawable(R.styleable.CustomEditText_ico_right_focus);
        // Puts the cursor after any text set from XML.
        CharSequence text = getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        // The TypedArray must not be read after recycle, so every attribute is copied into a field
        // first.
        attributes.recycle();
        initView();

    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Each mode replaces the input type set before it, so the last one checked wins; phone
        // plus email gives an email input type.
        if (phoneMode) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (passwordMode) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        if (singleLineMode) {
            setSingleLine(singleLineMode);
        }
        if (emailMode) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        // textSize came from getDimension in pixels, hence COMPLEX_UNIT_PX; the fallback
        // setTextSize(16) uses sp.
        if (textSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            setTextSize(16);
        }
        // afterTextChanged refreshes the icons on every edit, including setText(""). updateIcons
        // does not check focus, so text set while unfocused also shows rightIconFocus.
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcons();
            }
        });
        updateIcons();
    }

    /**
     * 更新图标
     */
    private void updateIcons() {
        if (length() < 1) {
            // WithIntrinsicBounds also sets each drawable's bounds, which the later
            // setCompoundDrawables calls in onFocusChanged depend on.
            setCompoundDrawablesWithIntrinsicBounds(leftIconDefault, null, null, null);

        } else {
            setCompoundDrawablesWithIntrinsicBounds(leftIconFocus, null, rightIconFocus, null);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The null checks keep the icon refresh and the clear-tap test off when no right
                // icon was configured.
                if (rightIconFocus != null) {
                    updateIcons();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (rightIconFocus != null) {
                    // Raw coordinates are compared with the global visible rect narrowed to its
                    // last 50 px. Example: rect right 700 gives left 650, so a tap at x 680 inside
                    // the vertical span clears the text.
                    int eventX = (int) event.getRawX();
                    int eventY = (int) event.getRawY();
                    Log.e(TAG, "eventX = " + eventX + "; eventY = " + eventY);
                    Rect rect = new Rect();
                    this.getGlobalVisibleRect(rect);
                    // 右侧50像素内的点击清空文字
                    rect.left = rect.right - 50;
                    if (rect.contains(eventX, eventY)) setText("");

                    // Resets to the default icon; the length check right below then sets the final
                    // state.
                    setCompoundDrawablesWithIntrinsicBounds(leftIconDefault, null, null, null);
                }
                if (length() < 1) {
                    setCompoundDrawablesWithIntrinsicBounds(leftIconDefault, null, null, null);

                } else {
                    setCompoundDrawablesWithIntrinsicBounds(leftIconFocus, null, rightIconFocus, null);

                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // With focus, the right icon appears only when there is text; without focus, it is dropped
        // while leftIconFocus stays for non-empty text.
        if (hasFocus()) {
            if (length() == 0) {
                setCompoundDrawables(leftIconDefault, null, null, null);
            } else {
                setCompoundDrawables(leftIconFocus, null, rightIconFocus, null);
            }
        } else {
            if (length() == 0) {
                setCompoundDrawables(leftIconDefault, null, null, null);
            } else {
                setCompoundDrawables(leftIconFocus, null, null, null);
            }
        }
        CharSequence text = getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        // The base class handles focus only after the icons and cursor are set.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

}
