/*
 * Exercises the form library screens reached from the card tab. library logs in, taps a library
 * button and waits for QuestionnaireListActivity to fill. open taps a row and waits for
 * CatSubjectActivity to show a page or its empty view. tick, next and save then build and store a
 * form page by page, and row scrolls and idles the main looper so that a view holder exists before
 * it is used. myForms and myForm call QuestionnaireModle directly through AppTestBase.call, so
 * saved forms are checked against what the server returns, not only on screen.
 */
package com.belvalin.aishare.form;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvalin.aishare.AppTestBase;
import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.QuestionnaireModle;
import com.belvalin.aishare.modle.bean.Form;
import com.belvalin.aishare.modle.bean.questions.Cat;
import com.belvalin.aishare.modle.bean.questions.SubjectList;
import com.belvalin.aishare.ui.activity.CatSubjectActivity;
import com.belvalin.aishare.ui.activity.QuestionnaireCheckedListActivity;
import com.belvalin.aishare.ui.activity.QuestionnaireListActivity;
import com.belvalin.aishare.ui.activity.TabMainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 and 11: the form library and building my form, from the card tab's library buttons. */
public class FormLibraryTest extends AppTestBase {

    /** Logs mobile in, opens the card tab and taps a library button; the library once its rows came. */
    static QuestionnaireListActivity library(String mobile, int button) throws Exception {
        login(mobile);
        Activity tab = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        waitFor(() -> tab.findViewById(button) != null);
        tab.findViewById(button).performClick();
        QuestionnaireListActivity list = (QuestionnaireListActivity) nextScreen(tab);
        // A first row means the list request has answered before titles are read.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    static List<String> titles(QuestionnaireListActivity list) {
        List<String> t = new ArrayList<>();
        for (Form f : list.getAdapter().getData()) t.add(f.form_title);
        return t;
    }

    /** Taps the library row at position; the form screen it opens, once its pages came. */
    static CatSubjectActivity open(QuestionnaireListActivity list, int position) throws Exception {
        row(list.getRecyclerView(), position).performClick();
        CatSubjectActivity cat = (CatSubjectActivity) nextScreen(list);
        // The wait ends on either a page or the empty view, so forms without categories return
        // too.
        waitFor(() -> page(cat) != null || cat.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        return cat;
    }

    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // Idling the main looper lets the RecyclerView lay out after the scroll. Otherwise
        // findViewHolderForAdapterPosition can answer null and itemView throws.
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The subject list of the category page on show, once it is built. */
    static RecyclerView page(Activity cat) {
        for (Fragment f : ((FragmentActivity) cat).getSupportFragmentManager().getFragments()) {
            // Only a fragment marked visible to the user, with its view built, can supply the
            // page.
            View rv = f.getUserVisibleHint() && f.getView() != null ? f.getView().findViewById(R.id.rv_datas) : null;
            // A list without an adapter is not ready yet, and returning null keeps the waiting
            // helpers waiting.
            if (rv != null && ((RecyclerView) rv).getAdapter() != null) return (RecyclerView) rv;
        }
        return null;
    }

    /** Ticks the subject at position of the page on show (after its header row), and its must box too. */
    static void tick(Activity cat, int position, boolean must) {
        // Row 0 of each page is its category header, so subject n sits at row n + 1.
        View r = row(page(cat), position + 1);
        r.findViewById(R.id.cbx_ischecked).performClick();
        if (must) r.findViewById(R.id.cbx_ismust).performClick();
    }

    static void next(Activity cat) throws Exception {
        cat.findViewById(R.id.sbtn_next).performClick();
        // Waits for the next page's list so that tick can run straight after.
        waitFor(() -> page(cat) != null);
    }

    /** Taps save and confirms the name dialog with title. */
    static void save(Activity cat, String title) throws Exception {
        cat.findViewById(R.id.sbtn_save).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_form_name)).setText(title);
        d.findViewById(R.id.dialog_sure).performClick();
    }

    static String tabs(Activity cat) {
        return texts(cat.findViewById(R.id.fragment_indicator));
    }

    /** The member's forms of the current mode, as the app asks for them, newest first. */
    static List<Form> myForms(int memberId) throws Exception {
        // Asks for page 1 with an empty keyword. data lists the forms newest first, so get(0) is
        // the form just saved.
        return AppTestBase.<List<Form>>call(r -> QuestionnaireModle.getInstance().getQuestionnaireFormList(memberId, 1, "", r)).data;
    }

    static List<Cat> myForm(int memberId, int memberFormId) throws Exception {
        return AppTestBase.<List<Cat>>call(r -> QuestionnaireModle.getInstance().getQuestionnaireFormInfoByUid(memberId, memberFormId, r)).data;
    }

    @Test
    public void questionnaireLibraryListsQuestionnairesAndOpensOne() throws Exception {
        QuestionnaireListActivity list = library("13900060001", R.id.sbtn_questionnaire1);
        assertTrue(texts(list.getWindow().getDecorView()).startsWith("< 返回 | 问卷库 | 全部 | "));
        List<String> t = titles(list);
        // A full first page holds 20 forms.
        assertEquals(20, t.size());
        assertEquals("理财需求问卷", t.get(0));
        assertTrue(texts(row(list.getRecyclerView(), 2)).contains("子女教育调查 | 启明教育 | 2019-05-16"));
        CatSubjectActivity cat = open(list, 2);
        // Row 2 opens the form whose form_id extra is 3.
        assertEquals(3, cat.getIntent().getIntExtra("form_id", 0));
        assertEquals("基本信息 | 教育规划 | 联系偏好 | ", tabs(cat));
        // turning the device makes the library anew
        Robolectric.buildActivity(QuestionnaireListActivity.class, list.getIntent()).setup().recreate();
    }

    @Test
    public void businessLibraryListsBusinessForms() throws Exception {
        QuestionnaireListActivity list = library("13900060002", R.id.sbtn_business1);
        assertTrue(texts(list.getWindow().getDecorView()).contains("业务表 | 全部 | "));
        assertEquals("[金融客户登记表, 学员报名表, 患者信息登记, 看房客户登记, 试驾登记表, 会员活动报名表]", titles(list).toString());
        CatSubjectActivity cat = open(list, 4);
        assertTrue(texts(cat.getWindow().getDecorView()).contains("试驾登记表 | 购车意向 | 联系偏好 | "));
    }

    @Test
    public void refreshResetsToPageOneAndAShortPageEndsLoading() throws Exception {
        QuestionnaireListActivity list = library("13900060003", R.id.sbtn_questionnaire1);
        SmartRefreshLayout layout = list.getSmartRefreshLayout();
        // autoLoadmore reports that loading started. The second page brings 2 more rows, 22 in
        // all.
        assertTrue(layout.autoLoadmore());
        waitFor(() -> list.getAdapter().getItemCount() > 20);
        List<String> t = titles(list);
        assertEquals(22, t.size());
        assertEquals("新能源车意向调查", t.get(20));
        // A page of 2 rows is shorter than the 20-row page, so the list stops offering more pages.
        assertFalse("2 rows: no more pages", layout.autoLoadmore());
        assertTrue(layout.autoRefresh());
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Refreshing replaces the rows with page one alone, in the same order.
        assertEquals(t.subList(0, 20), titles(list));
        assertTrue("a full page lets load more again", layout.autoLoadmore());
    }

    @Test
    public void industryAndKeywordFilterTheLibrary() throws Exception {
        QuestionnaireListActivity list = library("13900060004", R.id.sbtn_questionnaire1);
        list.findViewById(R.id.nsp_industry).performClick();
        ListView industries = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        assertEquals(6, industries.getCount());
        assertEquals("全部", industries.getAdapter().getItem(0));
        // Position 2 is the third industry; the list reloads with its 4 forms.
        industries.performItemClick(null, 2, 2);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("教育", ((TextView) list.findViewById(R.id.nsp_industry)).getText().toString());
        assertEquals("[子女教育调查, 留学意向调查, 兴趣班满意度调查, 在线课程体验问卷]", titles(list).toString());

        EditText search = list.findViewById(R.id.edt_search);
        // With an empty box, search only shows a toast.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", lastToast());
        search.setText("调查");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword applies within the chosen industry: 3 of its 4 forms match.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("[子女教育调查, 留学意向调查, 兴趣班满意度调查]", titles(list).toString());

        search.setText("无此问卷");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // When nothing matches, the refresh layout is hidden and the no-more view is shown.
        waitFor(() -> list.getTv_nomore().getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getSmartRefreshLayout().getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
        search.setText("");
        // Tapping the no-more view with an empty box reloads the list. The industry filter still
        // holds, so its 4 forms come back.
        list.getTv_nomore().performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, list.getSmartRefreshLayout().getVisibility());
    }

    @Test
    public void buildAndSaveMyQuestionnaire() throws Exception {
        QuestionnaireListActivity list = library("13900060005", R.id.sbtn_questionnaire1);
        int member = AccountModel.getInstance().getAccount().member_id;
        CatSubjectActivity cat = open(list, 0);
        assertEquals("基本信息 | 理财需求 | 联系偏好 | ", tabs(cat));
        assertTrue(texts(page(cat)).contains("基本信息 | 您的性别 | 男 | 女 | 选用此题 | 设为必填 | "));
        // For a form with several categories, save shows only on the last page.
        assertEquals(View.GONE, cat.findViewById(R.id.sbtn_save).getVisibility());
        // On the first page, the first subject is chosen and marked required.
        tick(cat, 0, true);
        next(cat);
        assertTrue(texts(row(page(cat), 2)).contains("计划投资金额与期限 | 客户填写 | 万元 | 客户填写 | 年 | "));
        tick(cat, 1, false);
        next(cat);
        assertEquals(View.GONE, cat.findViewById(R.id.sbtn_next).getVisibility());
        // On the last page, its second subject is chosen.
        tick(cat, 1, false);
        save(cat, "我的理财问卷");
        Activity mine = nextScreen(cat);
        assertEquals(QuestionnaireCheckedListActivity.class, mine.getClass());
        assertTrue(waitFor(() -> texts(mine.getWindow().getDecorView()).contains("已选列表 | 输入关键字搜索 | 我的理财问卷 | ")));
        // The category screen closes once the new form opens in the chosen list.
        assertTrue(cat.isFinishing());

        List<Form> forms = myForms(member);
        StringBuilder chosen = new StringBuilder();
        for (Cat c : myForm(member, forms.get(0).member_form_id))
            for (SubjectList s : c.subject_list) chosen.append(s.subject_title).append(s.member_subject_status).append(' ');
        // member_subject_status is 1 for the subject ticked as required and 0 for the others,
        // listed in page order.
        assertEquals("您的性别1 计划投资金额与期限0 常用联系方式0 ", chosen.toString());
    }

    @Test
    public void buildAndSaveMyBusinessForm() throws Exception {
        QuestionnaireListActivity list = library("13900060006", R.id.sbtn_business1);
        int member = AccountModel.getInstance().getAccount().member_id;
        CatSubjectActivity cat = open(list, 3);
        assertEquals("购房意向 | 联系偏好 | ", tabs(cat));
        tick(cat, 2, false);
        next(cat);
        save(cat, "看房登记");
        assertEquals(QuestionnaireCheckedListActivity.class, nextScreen(cat).getClass());
        List<Form> forms = myForms(member);
        assertEquals(1, forms.size());
        assertEquals("看房登记", forms.get(0).member_form_title);
        // The stored form's first subject is the one ticked at position 2 on the first page.
        assertEquals("意向户型", myForm(member, forms.get(0).member_form_id).get(0).subject_list.get(0).subject_title);
    }

    @Test
    public void aFormWithoutCategoriesShowsTheEmptyPage() throws Exception {
        CatSubjectActivity cat = open(library("13900060007", R.id.sbtn_business1), 5);
        assertEquals(View.VISIBLE, cat.findViewById(R.id.ll_empty).getVisibility());
        // A form with no categories has no tabs at all.
        assertEquals("", tabs(cat));
    }

    @Test
    public void saveNeedsSubjectsAndANewTitle() throws Exception {
        QuestionnaireListActivity list = library("13900060008", R.id.sbtn_questionnaire1);
        CatSubjectActivity first = open(list, 1);
        next(first);
        first.findViewById(R.id.sbtn_save).performClick();
        // With no subject ticked, save answers at once with a toast.
        assertEquals("您没选任何题目！", lastToast());
        tick(first, 0, false);
        save(first, "");
        // An empty name is refused at once, with no wait.
        assertEquals("对不起，名称不能为空！", lastToast());
        save(first, "客户问卷");
        assertEquals(QuestionnaireCheckedListActivity.class, nextScreen(first).getClass());

        CatSubjectActivity second = open(list, 11);
        // A form with a single category shows save on its first page.
        assertEquals("教育规划 | ", tabs(second));
        assertEquals(View.VISIBLE, second.findViewById(R.id.sbtn_save).getVisibility());
        tick(second, 1, false);
        save(second, "客户问卷");
        // The answer to a title already in use arrives later, so its toast is waited for. No
        // screen opens, and the form screen stays open.
        assertTrue(waitFor(() -> "标题已存在".equals(lastToast())));
        assertNull(shadowOf(second).getNextStartedActivity());
        assertFalse(second.isFinishing());
    }
}
