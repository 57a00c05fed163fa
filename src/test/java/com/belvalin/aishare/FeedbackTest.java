/*
 * Drives the feedback screens end to end. Each test makes a fresh VIP member, saves library forms
 * and sends records through the app's models, and lets the stub server act as the customer's
 * browser. It then opens the list from TabMainActivity and checks what the tabs, rows and detail
 * screens show and start. The helpers share one pattern: trigger something, then run the main
 * looper through AppTestBase until the result is visible. texts joins shown strings with " | ",
 * which is why the expected regexes escape the pipes.
 */
package com.belvalin.aishare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.QuestionnaireModle;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.modle.bean.Form;
import com.belvalin.aishare.modle.bean.PayInfo;
import com.belvalin.aishare.modle.bean.Record;
import com.belvalin.aishare.modle.bean.Share;
import com.belvalin.aishare.modle.bean.questions.Cat;
import com.belvalin.aishare.modle.bean.questions.SubjectList;
import com.belvalin.aishare.ui.activity.DetailsActivity;
import com.belvalin.aishare.ui.activity.QuestionnaireFeedBackListActivity;
import com.belvalin.aishare.ui.activity.RemindDialogActivity;
import com.belvalin.aishare.ui.activity.QuestionnaireStatusDetailActivity;
import com.belvalin.aishare.ui.activity.TabMainActivity;
import com.belvalin.aishare.ui.fragment.QuestionnaireFeedBackFragment;
import com.belvalin.aishare.widget.RemindDialog;
import com.google.gson.GsonBuilder;
import com.oblatec.core.net.ServiceResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16 (feedback tabs), 17 (record detail), 21 (DetailsActivity) from the card tab's feedback buttons, and 22. */
public class FeedbackTest extends AppTestBase {

    /** Logs in and makes the member VIP by a paid order: the app's pay call, then the provider's notify. */
    static Account vip(String mobile) throws Exception {
        Account a = login(mobile);
        payVip(a.member_id);
        return a;
    }

    /** Saves library form formId with all its subjects in mode, as CatSubjectPresenter does; its member_form_id. */
    static int form(Account a, ModularConfig mode, int formId, String title) throws Exception {
        // A static that stays set after this returns, so the mode of the latest form call is the
        // one in force for whatever the test does next.
        Config.ModularType = mode;
        List<SubjectList> subjects = new ArrayList<>();
        // Flattens every category's subject_list into one list, keeping the category order.
        for (Cat c : AppTestBase.<List<Cat>>call(r -> QuestionnaireModle.getInstance().getFormInfo(a.member_id, formId, r)).data)
            subjects.addAll(c.subject_list);
        // HTML escaping is off, so characters such as < and & go into the JSON as themselves
        // rather than as unicode escapes.
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(subjects);
        assertEquals(1, AppTestBase.<List<Object>>call(r -> QuestionnaireModle.getInstance().saveQuestionnaireForm(a.member_id, formId, title, json, r)).resultCode);
        // Looks the new form up by title on page 1 and takes the first hit, so titles must be
        // unique for the member; each test uses its own member and its own titles.
        return AppTestBase.<List<Form>>call(r -> QuestionnaireModle.getInstance().getQuestionnaireFormList(a.member_id, 1, title, r)).data.get(0).member_form_id;
    }

    /** Sends the member's form to a customer as the presenters do; the form_url. */
    static String send(Account a, int memberFormId, String name, String mobile) throws Exception {
        return AppTestBase.<Share>call(r -> QuestionnaireModle.getInstance().shareForm(a.member_id, memberFormId, name, mobile, r)).data.url;
    }

    /** The customer's browser submits the form page. */
    static void submit(String formUrl) throws Exception {
        // The path is formUrl minus the server's base URL, so formUrl must start with it; the body
        // is one fixed answer for field s1, percent-encoded UTF-8.
        serverPost(formUrl.substring(server.baseUrl().length()), "s1=%E7%94%B7");
    }

    /**
     * Starts a fresh TabMainActivity each time, taps the given feedback button and requires the
     * list screen to open.
     */
    static Activity feedback(int button) throws Exception {
        Activity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        click(main.findViewById(button));
        Activity list = nextScreen(main);
        assertEquals(QuestionnaireFeedBackListActivity.class, list.getClass());
        return list;
    }

    static QuestionnaireFeedBackFragment tab(Activity list, int i) throws Exception {
        QuestionnaireFeedBackFragment[] f = new QuestionnaireFeedBackFragment[1];
        // Waits on the tag format a FragmentPagerAdapter gives each page. Ready means the fragment
        // exists, its view is built, no Rx work is pending and the loading text is gone. After 10
        // s the last lookup is returned as it stands, possibly null.
        waitFor(() -> (f[0] = (QuestionnaireFeedBackFragment) ((FragmentActivity) list).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager_detail + ":" + i)) != null
                && f[0].getView() != null && rxPending.get() == 0 && !texts(f[0].getView()).contains("正在加载…"));
        return f[0];
    }

    static View row(QuestionnaireFeedBackFragment f, int i) throws Exception {
        RecyclerView rv = f.getRecyclerView();
        // Waits until the RecyclerView has bound a holder at that position.
        waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static QuestionnaireFeedBackFragment refreshed(Activity list, int i) throws Exception {
        // The second tab call waits out the reload, since it requires no pending Rx work and no
        // loading text.
        tab(list, i).getRefreshLayout().autoRefresh();
        return tab(list, i);
    }

    /**
     * Returns the started intent without building a screen, for actions such as ACTION_CALL.
     */
    static Intent started(Activity a) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Clicks view, then the confirm dialog's sure button. */
    static void confirm(View view) {
        click(view);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
    }

    /**
     * The status filter as used in these tests: "1" for submitted, "0" for sent but not yet
     * submitted, and "" for all.
     */
    static List<Record> records(Account a, String status) throws Exception {
        return AppTestBase.<List<Record>>call(r -> QuestionnaireModle.getInstance().getQuestionnaireRecordList(a.member_id, 1, status, r)).data;
    }

    @Test
    public void tabsListRecordsOfTheirStatusInBothModes() throws Exception {
        Account a = vip("13900080001");
        int ask = form(a, ModularConfig.Questionnaire, 1, "理财问卷"), biz = form(a, ModularConfig.Business, 11, "金融登记");
        // Makes three records: 张三 waiting and 李四 submitted on the questionnaire, and 王五 waiting on
        // the business form.
        send(a, ask, "张三", "13600000001");
        submit(send(a, ask, "李四", "13600000002"));
        send(a, biz, "王五", "13600000003");

        Activity list = feedback(R.id.sbtn_questionnaire3);
        assertTrue(texts(list.getWindow().getDecorView()).startsWith("< 返回 | 问卷反馈 | 全部 | 待提交 | 已提交 | "));
        String all = texts(tab(list, 0).getRecyclerView()), waiting = texts(tab(list, 1).getRecyclerView()),
                done = texts(tab(list, 2).getRecyclerView());
        // Rows come newest first, so 李四, sent second, leads; the share time varies and is matched
        // by .*.
        assertTrue(all, all.matches("理财问卷 \\| 状态：已提交 \\| 分享时间：.* \\| 李四 \\| 13600000002  \\| 查看 \\| 删除 \\| "
                + "理财问卷 \\| 状态：待提交 \\| 分享时间：.* \\| 张三 \\| 13600000001  \\| 查看 \\| 删除 \\| "));
        assertTrue(waiting, waiting.contains("状态：待提交") && waiting.contains("张三") && !waiting.contains("李四"));
        assertTrue(done, done.contains("状态：已提交") && done.contains("李四") && !done.contains("张三"));

        click(((ViewGroup) list.findViewById(R.id.fragment_indicator)).getChildAt(2));
        assertEquals(2, ((ViewPager) list.findViewById(R.id.view_pager_detail)).getCurrentItem());
        // Tab 1 stays usable while page 2 shows, because a ViewPager keeps adjacent pages by
        // default; its first row is 张三, so the dial must use his number.
        confirm(row(tab(list, 1), 0).findViewById(R.id.iv_callphone));
        Intent call = started(list);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13600000001", call.getDataString());

        click(row(tab(list, 2), 0));
        Activity detail = nextScreen(list);
        assertEquals(QuestionnaireStatusDetailActivity.class, detail.getClass());
        assertEquals("已提交", detail.getIntent().getStringExtra("form_status_str"));
        // The record id passed on must be that of the newest submitted record on the server.
        assertEquals(records(a, "1").get(0).record_id, detail.getIntent().getIntExtra("record_id", 0));

        Activity bizList = feedback(R.id.sbtn_business3);
        assertTrue(texts(bizList.getWindow().getDecorView()).startsWith("< 返回 | 表单反馈 | "));
        all = texts(tab(bizList, 0).getRecyclerView());
        assertTrue(all, all.contains("金融登记 | 状态：待提交") && all.contains("王五") && !all.contains("张三"));
        assertTrue(texts(tab(bizList, 1).getRecyclerView()).contains("王五"));
        // No business record is submitted, so the submitted tab's list shows no text at all.
        assertEquals("", texts(tab(bizList, 2).getRecyclerView()));
    }

    @Test
    public void pagesOfTwentyAndSubmittedRecordMovesOnRefresh() throws Exception {
        Account a = vip("13900080002");
        int ask = form(a, ModularConfig.Questionnaire, 2, "保险问卷");
        String last = null;
        // Sends twenty-one records: 客户1 gets 13600000111, and 客户21, the last one sent, gets
        // 13600000131.
        for (int i = 1; i <= 21; i++) last = send(a, ask, "客户" + i, "136000001" + (10 + i));
        Activity list = feedback(R.id.sbtn_questionnaire3);
        QuestionnaireFeedBackFragment all = tab(list, 0), waiting = tab(list, 1);
        // The first page holds 20; one load-more brings the 21st, which is the oldest, 客户1, at
        // index 20, and a further load-more reports nothing left.
        assertEquals(20, all.getAdapter().getItemCount());
        assertTrue(all.getRefreshLayout().autoLoadmore());
        assertTrue(waitFor(() -> all.getAdapter().getItemCount() == 21));
        assertEquals("客户1", all.getAdapter().getItem(20).customer_name);
        assertFalse(all.getRefreshLayout().autoLoadmore());
        // Nothing is submitted yet, so the submitted tab shows its empty hint.
        assertTrue(texts(tab(list, 2).getView()).contains("暂无"));

        // Submitting 客户21 moves that record: the waiting tab drops to 21 - 1 = 20 and the
        // submitted tab gains it.
        submit(last);
        assertEquals(20, refreshed(list, 1).getAdapter().getItemCount());
        assertFalse(texts(waiting.getRecyclerView()).contains("客户21 "));
        String done = texts(refreshed(list, 2).getRecyclerView());
        assertTrue(done, done.contains("状态：已提交") && done.contains("客户21"));
    }

    @Test
    public void deleteAfterConfirmThenList() throws Exception {
        Account a = vip("13900080003");
        int ask = form(a, ModularConfig.Questionnaire, 3, "教育调查");
        send(a, ask, "张三", "13600000001");
        send(a, ask, "李四", "13600000002");
        Activity list = feedback(R.id.sbtn_questionnaire3);
        QuestionnaireFeedBackFragment all = tab(list, 0);
        // Rows come newest first, so row 1 is 张三, the first one sent.
        confirm(row(all, 1).findViewById(R.id.sbtn_delete));
        assertTrue(waitFor(() -> "操作成功".equals(lastToast())));
        assertEquals(1, all.getAdapter().getItemCount());
        // The delete reached the server, not just the adapter.
        assertEquals(1, records(a, "").size());
        assertEquals("李四", records(a, "").get(0).customer_name);
        String waiting = texts(refreshed(list, 1).getRecyclerView());
        assertTrue(waiting, waiting.contains("李四") && !waiting.contains("张三"));

        // gone meanwhile (deleted from another session): the server's message, the row stays
        int id = all.getAdapter().getItem(0).record_id;
        AppTestBase.<List<Object>>call(r -> QuestionnaireModle.getInstance().delQuestionnaireFeedbackForm(a.member_id, id, r));
        confirm(row(all, 0).findViewById(R.id.sbtn_delete));
        assertTrue(waitFor(() -> "记录不存在".equals(lastToast())));
        assertEquals(1, all.getAdapter().getItemCount());
    }

    @Test
    public void recordDetailSendsAgainTextsCallsAndOpensTheFilledForm() throws Exception {
        Account a = vip("13900080004");
        int biz = form(a, ModularConfig.Business, 12, "学员报名");
        String url = send(a, biz, "张三", "13600000001");
        Activity list = feedback(R.id.sbtn_business3);
        // The look button on the waiting row opens the record detail, which fills in after its
        // request answers.
        click(row(tab(list, 1), 0).findViewById(R.id.sbtn_look));
        Activity detail = nextScreen(list);
        assertTrue(waitFor(() -> texts(detail.getWindow().getDecorView()).contains("13600000001")));
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.matches("< 返回 \\| 学员报名 \\| 学员报名 \\| 课程报名信息 \\| .*张三 \\| .*13600000001 \\| .*待提交 \\| 分享学员报名 \\| "));

        // Both remind actions go through a confirm dialog before starting the SMS or call intent
        // with the record's number.
        confirm(detail.findViewById(R.id.sll_remind_msg));
        Intent sms = started(detail);
        assertEquals("smsto:13600000001", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("尊敬的张三先生/女士"));
        confirm(detail.findViewById(R.id.sll_remind_phone));
        assertEquals("tel:13600000001", started(detail).getDataString());

        click(detail.findViewById(R.id.sbtn_share));
        // The share dialog takes a new customer's name and phone; sure sends a fresh record and
        // then offers the platforms as an AlertDialog list.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((TextView) ask.findViewById(R.id.edt_form_name)).setText("李四");
        ((TextView) ask.findViewById(R.id.edt_form_phone)).setText("13600000002");
        click(ask.findViewById(R.id.dialog_sure));
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(waitFor(() -> "WEIXIN 分享成功啦".equals(lastToast())));
        // The new record is the newest waiting one, ahead of 张三's, and its form_url ends the
        // shared text after a newline.
        List<Record> sent = records(a, "0");
        assertEquals(2, sent.size());
        assertEquals("李四", sent.get(0).customer_name);
        assertEquals("13600000002", sent.get(0).customer_mobile);
        assertTrue(shared(detail).endsWith("\n" + sent.get(0).form_url));

        // Submitting the first link makes 张三's record submitted; its detail then offers the filled
        // form.
        submit(url);
        click(row(refreshed(list, 2), 0));
        Activity done = nextScreen(list);
        assertTrue(waitFor(() -> texts(done.getWindow().getDecorView()).contains("张三")));
        assertTrue(texts(done.getWindow().getDecorView()).contains("已提交 | 分享学员报名 | 查看"));
        click(done.findViewById(R.id.sbtn_submit_tolook));
        Activity page = nextScreen(done);
        assertEquals(DetailsActivity.class, page.getClass());
        WebView web = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Until the page reports that it has finished, the screen shows the loading text.
        assertEquals("< 返回 | 详情 | 正在加载… | ", texts(page.getWindow().getDecorView()));
        shadowOf(web).getWebViewClient().onPageFinished(web, url); // the page has loaded
        assertTrue(waitFor(() -> texts(page.getWindow().getDecorView()).equals("< 返回 | 详情 | ") && web.isShown()));
        // a video on the page plays full screen over it, and gives the page back
        View video = new View(page);
        // The callback passed in does nothing; only the swap between the video and the page is
        // checked.
        shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> { });
        assertTrue(video.isShown() && !web.isShown());
        shadowOf(web).getWebChromeClient().onHideCustomView();
        assertTrue(video.getParent() == null && web.isShown());
    }

    @Test
    public void goneRecordShowsTheServerMessageAndNoNumberOrLink() throws Exception {
        Account a = vip("13900080005");
        int ask = form(a, ModularConfig.Questionnaire, 4, "体检问卷");
        submit(send(a, ask, "张三", "13600000001"));
        Activity list = feedback(R.id.sbtn_questionnaire3);
        int id = tab(list, 2).getAdapter().getItem(0).record_id;
        // The record is deleted behind the list's back, so the detail's request finds nothing.
        AppTestBase.<List<Object>>call(r -> QuestionnaireModle.getInstance().delQuestionnaireFeedbackForm(a.member_id, id, r));
        click(row(tab(list, 2), 0));
        Activity detail = nextScreen(list);
        assertTrue(waitFor(() -> "记录不存在".equals(lastToast())));
        // Plain clicks, not confirm: with no number, a single tap is enough to get the toast.
        click(detail.findViewById(R.id.sll_remind_phone));
        assertEquals("联系方式为空！", lastToast());
        // Clears the toast so the next assertion cannot pass on the previous, identical text.
        ShadowToast.reset();
        click(detail.findViewById(R.id.sll_remind_msg));
        assertEquals("联系方式为空！", lastToast());
        click(detail.findViewById(R.id.sbtn_submit_tolook));
        assertEquals("对不起，没有任何链接！", lastToast());
        // None of the three taps started a screen or an intent.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void remindDialogExample() throws Exception {
        // Built without a login or any records.
        Activity demo = Robolectric.buildActivity(RemindDialogActivity.class).setup().get();
        assertTrue(texts(demo.getWindow().getDecorView()).startsWith("< 返回 | 提醒 | 提醒客户"));
        click(demo.findViewById(R.id.btn_remind));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof RemindDialog && d.isShowing());
        assertTrue(d.findViewById(R.id.sll_remind_phone) != null && d.findViewById(R.id.sll_remind_msg) != null);
    }
}
