/*
 * Robolectric tests for the member's saved forms, each run once per row of MODES so that every
 * scenario covers both the questionnaire and the business mode. Static helpers seed and read
 * server state through QuestionnaireModle via call(...), and each helper sets the global
 * Config.ModularType just before its request, since the loops over MODES switch modes between
 * rounds. UI helpers open TabMainActivity, click the mode's button on MainBusinessFragment and
 * find list rows by their text among laid-out RecyclerView children. Tests save forms before
 * opening the list, so the first load already holds them.
 */
package com.belvalin.aishare.myforms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalin.aishare.AppTestBase;
import com.belvalin.aishare.Config;
import com.belvalin.aishare.ModularConfig;
import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.QuestionnaireModle;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.modle.bean.Form;
import com.belvalin.aishare.modle.bean.PayInfo;
import com.belvalin.aishare.modle.bean.Record;
import com.belvalin.aishare.modle.bean.Share;
import com.belvalin.aishare.modle.bean.questions.Cat;
import com.belvalin.aishare.modle.bean.questions.SubjectList;
import com.belvalin.aishare.ui.activity.CatSubjectExistenceDetailActivity;
import com.belvalin.aishare.ui.activity.QuestionnaireCheckedListActivity;
import com.belvalin.aishare.ui.activity.QuestionnaireListActivity;
import com.belvalin.aishare.ui.activity.QuestionnaireShareRecordListActivity;
import com.belvalin.aishare.ui.activity.QuestionnaireShowDetailsActivity;
import com.belvalin.aishare.ui.activity.TabMainActivity;
import com.belvalin.aishare.ui.fragment.CatSubjectExistenceDetailFragment;
import com.belvalin.aishare.ui.fragment.MainBusinessFragment;
import com.belvalin.aishare.widget.CenterDialog;
import com.google.gson.GsonBuilder;
import com.oblatec.core.net.ServiceResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 to 15: my forms from the card tab's "chosen" buttons, in both modes. */
public class MyFormsTest extends AppTestBase {

    /** Mode, its "chosen" button, its title there, a library form with categories 1, 2, 7 and one with 1 and more. */
    static final Object[][] MODES = {{ModularConfig.Questionnaire, R.id.sbtn_questionnaire2, "已选问卷", 1, 2, "问卷库"},
            {ModularConfig.Business, R.id.sbtn_business2, "已选业务表", 11, 12, "业务表"}};

    /** Saves a member form as CatSubjectPresenter does (the ticked SubjectList items as JSON); its member_form_id. */
    static int saveForm(ModularConfig mode, int me, int formId, String title, int... subjects) throws Exception {
        // The mode is set before every request rather than once, because the tests alternate modes
        // and call these helpers from inside both rounds.
        Config.ModularType = mode;
        // The categories come back as full SubjectList objects, so the JSON saved below carries
        // every field the server sent for each ticked subject, not just its id.
        BaseSingleResult<List<Cat>> info = call(r -> QuestionnaireModle.getInstance().getFormInfo(me, formId, r));
        List<SubjectList> ticked = new ArrayList<>();
        // A subject is ticked whenever its subject_id equals any given id, in any category. Ids
        // the form lacks are skipped, and a repeated id adds the same object twice. For example,
        // subjects 1 and 19 pick one subject each, wherever their categories lie.
        for (Cat c : info.data)
            for (SubjectList s : c.subject_list)
                for (int id : subjects) if (s.subject_id == id) ticked.add(s);
        // The subjects are marked before serializing so that isChecked is true in the saved JSON.
        for (SubjectList s : ticked) s.isChecked = true;
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(ticked);
        BaseSingleResult<List<Object>> saved = call(r -> QuestionnaireModle.getInstance().saveQuestionnaireForm(me, formId, title, json, r));
        // A resultCode of 1 is the success value these tests check everywhere; the server's
        // errorMsg becomes the failure message.
        assertEquals(saved.errorMsg, 1, saved.resultCode);
        // The id is read back by searching for the title and taking the first hit, so no other
        // form's title on page 1 may contain this one; the tests append the mode or a number to
        // keep titles apart.
        return myForms(mode, me, title).get(0).member_form_id;
    }

    /**
     * Returns page 1 of the member's forms whose titles match keyword; an empty keyword lists them
     * all, but still only page 1.
     */
    static List<Form> myForms(ModularConfig mode, int me, String keyword) throws Exception {
        Config.ModularType = mode;
        BaseSingleResult<List<Form>> r = call(x -> QuestionnaireModle.getInstance().getQuestionnaireFormList(me, 1, keyword, x));
        return r.data;
    }

    /**
     * Returns the share records of one member form. Tests rely on the newest coming first, so
     * after sharing to two customers, index 0 is the later one.
     */
    static List<Record> sent(ModularConfig mode, int me, int memberFormId) throws Exception {
        Config.ModularType = mode;
        BaseSingleResult<List<Record>> r = call(x -> QuestionnaireModle.getInstance().getTransmitList(me, memberFormId, 0, 1, x));
        return r.data;
    }

    /** Clicks the card tab's button as the member does; the screen it opens, once its list shows text. */
    static Activity fromCardTab(Object[] mode, String text) throws Exception {
        // Builds a fresh main screen on each call; setup() takes it through create, start and
        // resume, so its fragments and their views exist before the click.
        FragmentActivity tab = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // mode[1] is the mode's "chosen" button id, looked up inside MainBusinessFragment's view.
        for (Fragment f : tab.getSupportFragmentManager().getFragments())
            if (f instanceof MainBusinessFragment) f.getView().findViewById((int) mode[1]).performClick();
        // The checked-forms screen is the activity that the tab started.
        Activity list = nextScreen(tab);
        // Rows arrive asynchronously, so the helper fails here unless a row with the text shows
        // up.
        assertTrue(waitFor(() -> row(list, text) != null));
        return list;
    }

    /** The shown row of the screen's list (or of any edit page) that holds text. */
    static View row(Activity screen, String text) {
        // The edit screen keeps one RecyclerView per CatSubjectExistenceDetailFragment, and
        // fragments whose list does not exist yet are skipped; every other screen is searched
        // through its single rv_datas list.
        List<RecyclerView> lists = new ArrayList<>();
        if (screen instanceof CatSubjectExistenceDetailActivity) {
            for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments())
                if (f instanceof CatSubjectExistenceDetailFragment && ((CatSubjectExistenceDetailFragment) f).getRecyclerView() != null)
                    lists.add(((CatSubjectExistenceDetailFragment) f).getRecyclerView());
        } else lists.add((RecyclerView) screen.findViewById(R.id.rv_datas));
        // Only children that are currently laid out are searched, and the match is a substring of
        // texts(). A row scrolled off screen therefore returns null, and "号表" matches every
        // numbered title.
        for (RecyclerView rv : lists)
            for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        return null;
    }

    /**
     * Collects every text in the screen's window, for checks that don't care which view holds it.
     */
    static String shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** The next dialog of that type shown after before (the share's loading dialog aside). */
    static <D extends Dialog> D nextDialog(Dialog before, Class<D> type) throws Exception {
        // The previous dialog stays the latest until another one is shown. Comparing with before
        // and checking the type skips both the old dialog and the loading dialog shown while
        // sharing.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && type.isInstance(ShadowDialog.getLatestDialog()));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    static void type(Dialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    @Test
    public void myFormsListSearchRefreshOpenAndDelete() throws Exception {
        int me = login("13900071201").member_id;
        for (Object[] m : MODES) {
            ModularConfig mode = (ModularConfig) m[0];
            // Appending the mode keeps the two rounds' titles apart, since both rounds save forms
            // to the same member.
            String first = "客户甲" + mode, second = "客户乙" + mode;
            // The first form is saved before the list opens, from form m[3] with subject 1, so the
            // first load shows it.
            saveForm(mode, me, (int) m[3], first, 1);
            Activity list = fromCardTab(m, first);
            assertTrue(shown(list).contains((String) m[2]));

            // The second form is saved after the list loaded, so it can only appear through the
            // refresh below.
            saveForm(mode, me, (int) m[4], second, 2);
            SmartRefreshLayout refresh = (SmartRefreshLayout) list.findViewById(R.id.xrefreshview);
            // autoRefresh reports true when it starts a refresh.
            assertTrue(refresh.autoRefresh());
            assertTrue(waitFor(() -> row(list, second) != null));
            // Two forms are well under a page of 20, so no further page is offered and
            // autoLoadmore returns false.
            assertFalse("fewer than 20 rows end loading", refresh.autoLoadmore());

            EditText search = (EditText) list.findViewById(R.id.edt_search);
            search.setText("乙");
            // The search runs on the keyboard's search action. "乙" occurs only in the second
            // title, so the first row must disappear.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(waitFor(() -> row(list, first) == null));
            assertNotNull(row(list, second));

            // A row click and the record button each start a screen from the list, and
            // nextScreen(list) reads them in turn.
            row(list, second).performClick();
            Activity details = nextScreen(list);
            assertEquals(QuestionnaireShowDetailsActivity.class, details.getClass());
            assertTrue(shown(details).contains(second));
            row(list, second).findViewById(R.id.sbtn_sharerecord).performClick();
            assertEquals(QuestionnaireShareRecordListActivity.class, nextScreen(list).getClass());

            // Delete asks for confirmation first; only dialog_sure on the confirmation dialog
            // sends the request.
            row(list, second).findViewById(R.id.sbtn_deleterecord).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(texts(confirm.getWindow().getDecorView()).contains("确认删除"));
            confirm.findViewById(R.id.dialog_sure).performClick();
            // The search still filters down to the form just deleted, so the list is left empty
            // and shows ll_nomore. The server check without a keyword then finds only the first
            // form.
            assertTrue(waitFor(() -> list.findViewById(R.id.ll_nomore).getVisibility() == View.VISIBLE));
            List<Form> left = myForms(mode, me, "");
            assertEquals(1, left.size());
            assertEquals(first, left.get(0).member_form_title);

            // The empty-state button opens the form library, whose title for this mode is m[5].
            list.findViewById(R.id.sbtn_notice_tocheck).performClick();
            Activity library = nextScreen(list);
            assertEquals(QuestionnaireListActivity.class, library.getClass());
            assertTrue(shown(library).contains((String) m[5]));
        }
    }

    @Test
    public void myFormsPageByTwenty() throws Exception {
        int me = login("13900071701").member_id;
        // Twenty-one library forms are saved, one more than a page of 20, so page 2 holds exactly
        // one row.
        int[] library = {1, 2, 3, 4, 5, 6, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45};
        for (int id : library) {
            Config.ModularType = ModularConfig.Questionnaire;
            // Each save ticks the first subject of the form's first category, so every save refers
            // to a subject that form has.
            List<Cat> cats = AppTestBase.<List<Cat>>call(r -> QuestionnaireModle.getInstance().getFormInfo(me, id, r)).data;
            saveForm(ModularConfig.Questionnaire, me, id, "第" + id + "号表", cats.get(0).subject_list.get(0).subject_id);
        }
        // "号表" is in every title, so the wait ends as soon as any row is laid out.
        Activity list = fromCardTab(MODES[0], "号表");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_datas);
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.findViewById(R.id.xrefreshview);
        // The adapter count, unlike row(), counts every loaded item, whether laid out or not.
        assertEquals(20, rows.getAdapter().getItemCount());
        // The next request is made to fail. The count staying at 20, and the retry below bringing
        // page 2, show that the failed try does not advance the page.
        dropNextRequest();
        assertTrue("a full page offers the next", refresh.autoLoadmore());
        // Waits until no Rx work is pending, so the failed answer has been handled before the rows
        // are counted.
        assertTrue(waitFor(() -> rxPending.get() == 0));
        assertEquals("a failed page is asked for again", 20, rows.getAdapter().getItemCount());
        assertTrue(refresh.autoLoadmore());
        // The retry fetches page 2, which holds the single remaining form: 20 + 1 = 21.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 21));
        // One row is short of 20, so loading ends.
        assertFalse("a short page ends loading", refresh.autoLoadmore());
        assertTrue(refresh.autoRefresh());
        // A refresh starts again from page 1 and drops page 2, giving 20 rows again.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 20));
        // turning the device makes the screen anew
        Robolectric.buildActivity(QuestionnaireCheckedListActivity.class, list.getIntent()).setup().recreate();
    }

    @Test
    public void aDetailsRowBoundToAnotherQuestionShowsOnlyThatQuestion() throws Exception {
        int me = login("13900071801").member_id;
        // Saving subjects 1, 2, 3 and 5 gives four rows on the details screen.
        saveForm(ModularConfig.Questionnaire, me, 1, "两类题", 1, 2, 3, 5);
        Activity list = fromCardTab(MODES[0], "两类题");
        row(list, "两类题").findViewById(R.id.sbtn_lookrecord).performClick();
        RecyclerView rv = (RecyclerView) nextScreen(list).findViewById(R.id.rv_sticky_data);
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 4));
        // scrolling binds a row's views to another question of the same type
        RecyclerView.Adapter rows = rv.getAdapter();
        // The holders are made by hand and each is bound twice, as a scroll reuses them. Positions
        // 0 and 1 share a view type, as do 2 and 3, so each holder can take both.
        RecyclerView.ViewHolder radio = rows.createViewHolder(rv, rows.getItemViewType(0));
        RecyclerView.ViewHolder input = rows.createViewHolder(rv, rows.getItemViewType(2));
        RecyclerView.ViewHolder fresh = rows.createViewHolder(rv, rows.getItemViewType(3));
        rows.bindViewHolder(radio, 0);
        rows.bindViewHolder(radio, 1);
        rows.bindViewHolder(input, 2);
        rows.bindViewHolder(input, 3);
        rows.bindViewHolder(fresh, 3);
        // After binding 0 and then 1, the radio group must list only position 1's options, joined
        // by texts() with " | ", and none left over from position 0.
        assertEquals("18-25岁 | 26-35岁 | 36-50岁 | 50岁以上 | ", texts(radio.itemView.findViewById(R.id.rdo_questionnaires)));
        // A holder bound to 2 and then 3 must read the same as one bound to 3 alone, so nothing
        // from position 2 remains.
        assertEquals(texts(fresh.itemView), texts(input.itemView));
    }

    @Test
    public void detailsShowTheFormAndSendItToACustomer() throws Exception {
        int me = login("13900071301").member_id;
        // The member starts without VIP, so the first round goes through the VIP notice and
        // payVip. The second round, already VIP, goes straight to the share board.
        boolean vip = false;
        for (Object[] m : MODES) {
            ModularConfig mode = (ModularConfig) m[0];
            String title = "健康咨询" + mode;
            // Subjects 1 and 19 are saved. The checks below then find a question from subject 1
            // and miss one that was not saved.
            int form = saveForm(mode, me, (int) m[3], title, 1, 19);
            Activity list = fromCardTab(m, title);
            row(list, title).findViewById(R.id.sbtn_lookrecord).performClick();
            Activity details = nextScreen(list);
            assertTrue(waitFor(() -> shown(details).contains("您的性别")));
            assertTrue(shown(details).contains(title));
            assertFalse(shown(details).contains("您的年龄段"));

            details.findViewById(R.id.btn_share).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            // Only the name is filled, so confirming shows the empty-field toast. The same dialog
            // stays open, and the phone is typed into it below.
            type(ask, R.id.edt_form_name, "李女士");
            ask.findViewById(R.id.dialog_sure).performClick();
            assertEquals("客户姓名或手机号不能为空！", lastToast());
            type(ask, R.id.edt_form_phone, "13712340001");
            details.findViewById(R.id.btn_share).performClick();
            ask.findViewById(R.id.dialog_sure).performClick();
            if (!vip) {
                // Without VIP, the confirm opens a CenterDialog with vip_open_content instead of
                // sharing, and the server records nothing.
                Dialog notice = nextDialog(ask, CenterDialog.class);
                assertTrue(texts(notice.getWindow().getDecorView()).contains(details.getString(R.string.vip_open_content)));
                assertTrue(sent(mode, me, form).isEmpty());
                payVip(me);
                vip = true;
                details.findViewById(R.id.btn_share).performClick();
                ask.findViewById(R.id.dialog_sure).performClick();
            }
            // The share board is an AlertDialog, and item 0 is its first listed channel; the toast
            // confirms the share.
            AlertDialog board = nextDialog(ask, AlertDialog.class);
            assertTrue(texts(board.getWindow().getDecorView()).contains("微信"));
            shadowOf(board).clickOnItem(0);
            assertTrue(waitFor(() -> "WEIXIN 分享成功啦".equals(lastToast())));
            // The share created the form's only record. Its form_url lies under the test server's
            // base URL and also ends the shared text, after a newline.
            Record record = sent(mode, me, form).get(0);
            assertEquals("李女士", record.customer_name);
            assertEquals("13712340001", record.customer_mobile);
            assertEquals("待提交", record.status);
            assertTrue(record.form_url.startsWith(server.baseUrl() + "form/"));
            assertTrue(shared(details).endsWith("\n" + record.form_url));

            details.findViewById(R.id.btn_edit).performClick();
            // Edit starts CatSubjectExistenceDetailActivity with three extras: the member form id,
            // the library form id m[3] and the current title.
            Intent edit = shadowOf(details).getNextStartedActivity();
            assertEquals(CatSubjectExistenceDetailActivity.class.getName(), edit.getComponent().getClassName());
            assertEquals(form, edit.getIntExtra("member_form_id", -1));
            assertEquals((int) m[3], edit.getIntExtra("form_id", -1));
            assertEquals(title, edit.getStringExtra("form_title"));
        }
    }

    @Test
    public void editMyFormKeepsOnlyTheTickedSubjectsUnderTheNewTitle() throws Exception {
        int me = login("13900071401").member_id;
        for (Object[] m : MODES) {
            ModularConfig mode = (ModularConfig) m[0];
            String old = "旧标题" + mode, title = "新标题" + mode;
            // Saving subjects 1, 3, 5 and 19 means the edit page opens with these four ticked.
            int form = saveForm(mode, me, (int) m[3], old, 1, 3, 5, 19);
            Activity list = fromCardTab(m, old);
            row(list, old).findViewById(R.id.sbtn_lookrecord).performClick();
            Activity details = nextScreen(list);
            details.findViewById(R.id.btn_edit).performClick();
            Activity edit = nextScreen(details);
            assertTrue(waitFor(() -> row(edit, "您的性别") != null));
            assertTrue(shown(edit).contains("编辑" + old));
            // This is subject 1's row, ticked as saved; clicking unticks it, so it is dropped on
            // save.
            CheckBox sex = (CheckBox) row(edit, "您的性别").findViewById(R.id.cbx_ischecked);
            assertTrue(sex.isChecked());
            sex.performClick();
            // Two presses of next move two pages forward, to the page holding subject 19's row,
            // whose cbx_ismust is then ticked.
            edit.findViewById(R.id.sbtn_next).performClick();
            edit.findViewById(R.id.sbtn_next).performClick();
            assertTrue(waitFor(() -> row(edit, "方便联系的时间") != null));
            row(edit, "方便联系的时间").findViewById(R.id.cbx_ismust).performClick();

            // Saving asks for a name. Confirming with the name empty gives a toast and keeps the
            // dialog open for the retry.
            edit.findViewById(R.id.sbtn_save).performClick();
            Dialog name = ShadowDialog.getLatestDialog();
            name.findViewById(R.id.dialog_sure).performClick();
            assertEquals("对不起，名称不能为空！", lastToast());
            type(name, R.id.edt_form_name, title);
            edit.findViewById(R.id.sbtn_save).performClick();
            name.findViewById(R.id.dialog_sure).performClick();
            // A successful save starts the checked list, which must show the new title and not the
            // old one.
            Activity back = nextScreen(edit);
            assertEquals(QuestionnaireCheckedListActivity.class, back.getClass());
            assertTrue(waitFor(() -> row(back, title) != null));
            assertNull(row(back, old));

            // Read back from the server in its own order: subject 1 is gone, 3 and 5 have
            // member_subject_status 0, and 19 has 1 from the ismust tick. LinkedHashMap keeps that
            // order for the string comparison.
            BaseSingleResult<List<Cat>> now = call(r -> QuestionnaireModle.getInstance().getQuestionnaireFormInfoByUid(me, form, r));
            Map<Integer, Integer> kept = new LinkedHashMap<>();
            for (Cat c : now.data) for (SubjectList s : c.subject_list) kept.put(s.subject_id, s.member_subject_status);
            assertEquals("{3=0, 5=0, 19=1}", kept.toString());
        }
    }

    @Test
    public void shareRecordsShowTheTopRecordAndRemind() throws Exception {
        int me = login("13900071501").member_id;
        payVip(me);
        for (Object[] m : MODES) {
            ModularConfig mode = (ModularConfig) m[0];
            String title = "回访表" + mode;
            int form = saveForm(mode, me, (int) m[4], title, 1, 2);
            // Both records use the same phone. 张一 is shared first, so 张二 is the newest.
            for (String who : new String[]{"张一", "张二"})
                assertEquals(1, AppTestBase.<Share>call(r -> QuestionnaireModle.getInstance().shareForm(me, form, who, "13712340011", r)).resultCode);
            Activity list = fromCardTab(m, title);
            row(list, title).findViewById(R.id.sbtn_sharerecord).performClick();
            Activity records = nextScreen(list);
            assertTrue(waitFor(() -> row(records, "张一") != null));
            // the header comes from its own request (getTransmitTop)
            assertTrue(waitFor(() -> title.equals(((TextView) records.findViewById(R.id.tv_appliname)).getText().toString())));
            assertEquals(myForms(mode, me, title).get(0).content, ((TextView) records.findViewById(R.id.tv_content)).getText().toString());
            String rows = shown(records);
            // indexOf on the whole screen's text compares the order of the rows.
            assertTrue("newest first", rows.indexOf("张二") < rows.indexOf("张一"));
            // "否" is the unreminded state; a remind switches only that row to "是".
            assertTrue(texts(row(records, "张一")).contains("否"));

            row(records, "张一").findViewById(R.id.sbtn_remind).performClick();
            assertTrue(waitFor(() -> texts(row(records, "张一")).contains("是")));
            assertTrue(texts(row(records, "张二")).contains("否"));
            assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("短信提醒"));
            // Records come newest first, so index 1 is 张一, the one reminded.
            assertEquals(1, sent(mode, me, form).get(1).is_remind);

            // a screen left before its list answers takes no late answer
            ActivityController<QuestionnaireShareRecordListActivity> left;
            synchronized (server) {
                left = Robolectric.buildActivity(QuestionnaireShareRecordListActivity.class, records.getIntent()).setup().pause().stop().destroy();
            }
            // The count is taken after the screen is destroyed. Once no Rx work is pending it must
            // be unchanged, showing that the late answer was not applied to the destroyed screen.
            RecyclerView.Adapter<?> adapter = ((RecyclerView) left.get().findViewById(R.id.rv_datas)).getAdapter();
            int before = adapter.getItemCount();
            assertTrue(waitFor(() -> rxPending.get() == 0));
            assertEquals(before, adapter.getItemCount());
        }
    }

    @Test
    public void aFormOrRecordGoneMeanwhileAnswersTheServersError() throws Exception {
        int me = login("13900071601").member_id;
        payVip(me);
        Object[] m = MODES[0];
        // Form 3 is saved with subject 1 and shared once through the model, so the records screen
        // has one row.
        int form = saveForm(ModularConfig.Questionnaire, me, 3, "已删的表", 1);
        assertEquals(1, AppTestBase.<Share>call(r -> QuestionnaireModle.getInstance().shareForm(me, form, "赵六", "13712340066", r)).resultCode);
        Activity list = fromCardTab(m, "已删的表");
        row(list, "已删的表").findViewById(R.id.sbtn_sharerecord).performClick();
        Activity records = nextScreen(list);
        assertTrue(waitFor(() -> row(records, "赵六") != null));

        // The record is deleted on the server behind the open screen, so the remind click gets an
        // error answer. Its message appears as a toast, and the row keeps "否".
        int record = sent(ModularConfig.Questionnaire, me, form).get(0).record_id;
        assertEquals(1, AppTestBase.<List<Object>>call(r -> QuestionnaireModle.getInstance().delQuestionnaireFeedbackForm(me, record, r)).resultCode);
        row(records, "赵六").findViewById(R.id.sbtn_remind).performClick();
        assertTrue(waitFor(() -> "记录不存在".equals(lastToast())));
        assertTrue(texts(row(records, "赵六")).contains("否"));

        // The form is likewise deleted through the model. The list's delete, after confirmation,
        // then gets the form-missing error as a toast.
        assertEquals(1, AppTestBase.<List<Object>>call(r -> QuestionnaireModle.getInstance().delQuestionnaireForm(me, form, r)).resultCode);
        row(list, "已删的表").findViewById(R.id.sbtn_deleterecord).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        assertTrue(waitFor(() -> "表单不存在".equals(lastToast())));
    }

    @Test
    public void anExpiredVipGetsTheRenewNoticeInsteadOfTheShare() throws Exception {
        // This mobile logs in a member whose VIP has lapsed, unlike the fresh numbers used
        // elsewhere.
        int me = login("13800000057").member_id;
        int form = saveForm(ModularConfig.Questionnaire, me, 6, "过期会员的问卷", 16);
        Activity list = fromCardTab(MODES[0], "过期会员的问卷");
        row(list, "过期会员的问卷").performClick();
        Activity details = nextScreen(list);
        details.findViewById(R.id.btn_share).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        type(ask, R.id.edt_form_name, "钱七");
        type(ask, R.id.edt_form_phone, "13712340077");
        // Both fields are filled, so the confirm reaches the VIP check and gets vip_out_content
        // rather than vip_open_content.
        ask.findViewById(R.id.dialog_sure).performClick();
        Dialog notice = nextDialog(ask, CenterDialog.class);
        assertTrue(texts(notice.getWindow().getDecorView()).contains(details.getString(R.string.vip_out_content)));
        assertTrue(sent(ModularConfig.Questionnaire, me, form).isEmpty());
        // No AlertDialog was shown, so the share board never opened and no record was sent.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
