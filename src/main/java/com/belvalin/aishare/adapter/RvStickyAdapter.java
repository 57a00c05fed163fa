/*
 * Shows questionnaire subjects as read-only rows. Each row's layout (radio, checkbox or input) is
 * chosen from the type of the subject's first SubjectInfo. Radio and checkbox option controls are
 * built in code from that entry's options, while input rows get one value/unit line for each
 * SubjectInfo. Each built container is tagged with the SubjectList it shows, so binding the same
 * model again skips the rebuild. Two helpers find where a category begins.
 */
package com.belvalin.aishare.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.bean.questions.Option;
import com.belvalin.aishare.modle.bean.questions.SubjectInfo;
import com.belvalin.aishare.modle.bean.questions.SubjectList;

import java.util.List;

public class RvStickyAdapter extends BGARecyclerViewAdapter<SubjectList> {

    public RvStickyAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }


    /**
     * 单选型
     */
    private static final int VIEWTYPE_SINGLE = R.layout.item_questionnaire_radio;
    /**
     * 多选型
     */
    private static final int VIEWTYPE_MULTIPLE = R.layout.item_questionnaire_checkbox;

    /**
     * 输入型
     */
    private static final int VIEWTYPE_INPUT = R.layout.item_questionnaire_input;

    @Override
    public int getItemViewType(int position) {
        // The returned view type is itself a layout resource id. Every item needs at least one
        // SubjectInfo with a non-null type, or this line throws. Unknown types fall back to the
        // radio layout, but fillData adds no option views for them.
        String type = getItem(position).subject_info.get(0).type;
        if (type.equals("radio")) {
            return VIEWTYPE_SINGLE;
        } else if (type.equals("checkbox")) {
            return VIEWTYPE_MULTIPLE;
        } else if (type.equals("input")) {
            return VIEWTYPE_INPUT;
        } else {
            return VIEWTYPE_SINGLE;
        }
    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, SubjectList model) {
        String type = getItem(position).subject_info.get(0).type;
        helper.setText(R.id.tv_questionnaire_title, model.subject_title);
        //设置边框显示
        helper.setVisibility(R.id.ll_questionnaire_buttom, model.showBottom ? View.VISIBLE : View.GONE);

        // Both visibilities are set on every bind, so a reused row does not keep the previous
        // subject's state.
        helper.setVisibility(R.id.tv_ismustshow, model.isMust ? View.VISIBLE : View.GONE);
        if (type.equals("radio")) {
            RadioGroup radioGroup = helper.getView(R.id.rdo_questionnaires);
            // The check compares references. A row reused for another model clears its old buttons
            // first, and a different SubjectList object with equal content is still rebuilt.
            if (radioGroup.getTag() != model) {//如果不加以判断每次滑动都会生成子view
                radioGroup.removeAllViews();
                radioGroup.setTag(model);

                List<Option> option = model.subject_info.get(0).option;
                for (int i = 0; i < option.size(); i++) {
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    RadioButton radioButton = new RadioButton(mContext);
                    // The first and last options get a 25px outer margin and all others get 10px.
                    // With three options, top/bottom margins are 25/10, 10/10 and 10/25; a single
                    // option gets 25/25.
                    params.setMargins(10, i == 0 ? 25 : 10, 10, i == option.size() - 1 ? 25 : 10);
                    radioButton.setButtonDrawable(R.drawable.cbx_loan_selector);
                    // Ids run from 0 to n-1 in option order, so a checked id equals the option
                    // index.
                    radioButton.setId(i);
                    radioButton.setPadding(10, 10, 10, 10);
                    radioButton.setText(option.get(i).value == null ? "" : option.get(i).value);
                    radioButton.setTextSize(16);
                    radioButton.setEnabled(false);
                    radioButton.setTextColor(mContext.getResources().getColor(R.color.all_common_color));
                    radioGroup.addView(radioButton, params);
                }
                radioGroup.invalidate();

            }
        } else if (type.equals("checkbox")) {
            LinearLayout ll_checkbox = helper.getView(R.id.ll_questionnaire_checkbox);
            if (ll_checkbox.getTag() != model) {//如果不加以判断每次滑动都会生成子view
                ll_checkbox.removeAllViews();
                ll_checkbox.setTag(model);
                List<Option> option = model.subject_info.get(0).option;
                for (int i = 0; i < option.size(); i++) {
                    CheckBox checkbox = new CheckBox(mContext);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(10, i == 0 ? 25 : 10, 10, i == option.size() - 1 ? 25 : 10);
                    checkbox.setButtonDrawable(R.drawable.cbx_loan_selector);
                    checkbox.setPadding(10, 10, 10, 10);
                    // As with the radio buttons, checkboxes get index ids and are disabled. They
                    // sit in a plain LinearLayout, so nothing limits the row to one choice.
                    checkbox.setId(i);
                    checkbox.setText(option.get(i).value == null ? "" : option.get(i).value);
                    checkbox.setTextColor(mContext.getResources().getColor(R.color.all_common_color));
                    checkbox.setEnabled(false);
                    ll_checkbox.addView(checkbox, params);
                }
            }
        } else if (type.equals("input")) {

            LinearLayout ll_input = helper.getView(R.id.ll_input);
            if (ll_input.getTag() != model) {//如果不加以判断每次滑动都会生成子view
                ll_input.removeAllViews();
                ll_input.setTag(model);

                // Input rows loop over every SubjectInfo rather than over options, showing each
                // stored value with its unit. A null value or unit is shown as empty text.
                List<SubjectInfo> subjectInfo = model.subject_info;
                for (int i = 0; i < subjectInfo.size(); i++) {
                    View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_item_questionnaire_input, null);

                    //用户填写的答案EDIT
                    EditText edtValue = (EditText) inflate.findViewById(R.id.edt_value);
                    //单位
                    TextView tvUnit = (TextView) inflate.findViewById(R.id.tv_unit);
                    edtValue.setText(subjectInfo.get(i).value == null ? "" : subjectInfo.get(i).value);
                    // Focus and editing are turned off, so the field only shows its value.
                    edtValue.setFocusableInTouchMode(false);
                    edtValue.clearFocus();
                    edtValue.setEnabled(false);
                    tvUnit.setText(subjectInfo.get(i).unit == null ? "" : subjectInfo.get(i).unit);

                    // The layout was just cleared, so inserting at index i keeps the lines in
                    // SubjectInfo order.
                    ll_input.addView(inflate, i);
                }
            }

        }

        final RelativeLayout rl_isMust = helper.getView(R.id.rl_isMust);
        final RelativeLayout rl_checked = helper.getView(R.id.rl_checked);
        final CheckBox cbx_isChecked = helper.getView(R.id.cbx_ischecked);
        final CheckBox cbx_isMust = helper.getView(R.id.cbx_ismust);

        // Both checkboxes are reset from the model on every bind, outside the tag check, so reused
        // rows show this subject's isChecked and isMust.
        cbx_isChecked.setChecked(model.isChecked);
        cbx_isMust.setChecked(model.isMust);
        helper.setChecked(R.id.cbx_ischecked, model.isChecked);
        helper.setChecked(R.id.cbx_ismust, model.isMust);

    }


    /**
     * 分类为首项
     *
     * @param position 位置
     * @return 是否首项
     */
    public boolean isCategoryFistItem(int position) {
        // Position 0 always starts a category. A later position starts one only when its
        // category_name differs from the previous item's, so names A, A, B give true, false, true.
        // TextUtils.equals treats two null names as equal.
        return position == 0 || !TextUtils.equals(getItem(position).category_name, getItem(position - 1).category_name);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForCategory(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            // Every item scanned must have a non-null, non-empty category_name, because it is
            // upper-cased and its first char is read.
            String sortStr = getItem(i).category_name.toUpperCase();
            char firstChar = sortStr.charAt(0);
            // The char is compared to section as a number: section 66 ('B') matches a name "bank",
            // which upper-cases to "BANK". The first match wins; if no item matches, the method
            // returns -1.
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
