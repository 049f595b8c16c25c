/*
 * Covers the find section's screens: its menu rows, the notice list and detail, the member reward
 * image, votes on common questions, feedback, and the online service chat. Find.of(backend)
 * records what the screens send (vote requests, feedback, the available agents), and the tests
 * drive the screens and their lifecycle, then assert on its lists. The chat runs through
 * EMClient's chat manager, whose sent list and receive method let the test read outgoing messages
 * and inject replies. Images are awaited by polling until the ImageView holds a bitmap of a known
 * width.
 */
package com.example.administrator.jtxcapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Activity.Activity_Bulletin;
import com.example.administrator.jtxcapp.Activity.Activity_BulletinDetal;
import com.example.administrator.jtxcapp.Activity.Activity_common_problem;
import com.example.administrator.jtxcapp.Activity.Activity_feedBack;
import com.example.administrator.jtxcapp.Activity.Activity_find;
import com.example.administrator.jtxcapp.Activity.Activity_login;
import com.example.administrator.jtxcapp.Activity.Activity_memberReward;
import com.example.administrator.jtxcapp.Activity.Activity_online;
import com.example.administrator.jtxcapp.Activity.Activity_serviceRuler;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.Utils.Tools;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import standin.Find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindTest extends AppCase {

    @Test
    public void findMenuRowsOpenTheirScreensAndQuestionsAskForALogin() throws Exception {
        Activity_find find = Robolectric.buildActivity(Activity_find.class).setup().get();
        row(find, R.id.ac_find_listView, 0);
        next(find, Activity_Bulletin.class);
        row(find, R.id.ac_find_listView, 1);
        next(find, Activity_memberReward.class);
        row(find, R.id.ac_find_listView, 2);
        next(find, Activity_serviceRuler.class);
        row(find, R.id.ac_find_listView, 3);
        // Without a login the questions row only shows a toast and starts no screen; the same row
        // works once logged in.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(find).getNextStartedActivity());
        loggedIn("13800000001");
        row(find, R.id.ac_find_listView, 3);
        next(find, Activity_common_problem.class);
    }

    @Test
    public void noticesListAndOneNoticeWithItsDateAndImage() throws Exception {
        Activity_Bulletin list = Robolectric.buildActivity(Activity_Bulletin.class).setup().get();
        final ListView lv = list.findViewById(R.id.lv_bulletin);
        waitFor(() -> lv.getAdapter() != null);
        // Only two rows, one fewer than the notices kept in Find, because the merchants' notice is
        // left out.
        assertEquals(2, lv.getAdapter().getCount()); // the merchants' notice is not the users'
        row(list, R.id.lv_bulletin, 1);
        Activity_BulletinDetal detail = next(list, Activity_BulletinDetal.class);
        assertEquals("2017-02-14", text(detail, R.id.bulletinDetal_time));
        // The notice's image is 40 pixels wide, so reaching that width means it has loaded.
        waitForImage(detail.findViewById(R.id.iv_item_bulletin_detal), 40);
    }

    @Test
    public void memberRewardShowsTheRewardImage() throws Exception {
        Activity_memberReward reward = Robolectric.buildActivity(Activity_memberReward.class).setup().get();
        waitForImage(reward.findViewById(R.id.iv_memReward), 60);
    }

    @Test
    public void commonQuestionsVotesReachTheStandInOnceAndStay() throws Exception {
        String uid = loggedIn("13800000002").uid;
        ActivityController<Activity_common_problem> first = Robolectric.buildActivity(Activity_common_problem.class).setup();
        ListView lv = questions(first.get());
        // Rows 0 and 1 start at 12 likes and 5 dislikes, the counts the later assertions add to.
        assertEquals("12", count(lv, 0, R.id.item_commonPro_imazan));
        assertEquals("5", count(lv, 1, R.id.item_commonPro_imacai));
        lv.getChildAt(0).findViewById(R.id.item_commonPro_imazan).performClick();
        lv.getChildAt(1).findViewById(R.id.item_commonPro_imacai).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the vote animations
        // Each tap adds one to its own count on the screen before anything is sent.
        assertEquals("13", count(lv, 0, R.id.item_commonPro_imazan));
        assertEquals("6", count(lv, 1, R.id.item_commonPro_imacai));
        first.pause().stop(); // to the background: the votes go
        final Find f = Find.of(backend);
        // Exactly two requests: one per vote.
        waitFor(() -> f.voteRequests.size() == 2);
        first.restart().start().resume(); // back: the rows are bound again and keep the votes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The rows are rebound on return and still show the counts with the votes added.
        assertEquals("13", count(lv, 0, R.id.item_commonPro_imazan));
        assertEquals("6", count(lv, 1, R.id.item_commonPro_imacai));
        click(first.get(), R.id.ac_commonProblem_back);
        first.pause().stop().destroy(); // stopped again: nothing is sent twice

        ActivityController<Activity_common_problem> again = Robolectric.buildActivity(Activity_common_problem.class).setup();
        lv = questions(again.get());
        // A new screen reads 13 and 6 back, so the votes were stored and are not just held by the
        // first screen.
        assertEquals("13", count(lv, 0, R.id.item_commonPro_imazan));
        assertEquals("6", count(lv, 1, R.id.item_commonPro_imacai));
        // a voted question takes no second vote
        lv.getChildAt(0).findViewById(R.id.item_commonPro_imazan).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("13", count(lv, 0, R.id.item_commonPro_imazan));
        // a row bound again for an unvoted question shows the plain icons
        View row = lv.getAdapter().getView(2, lv.getAdapter().getView(0, null, lv), lv);
        assertEquals(R.mipmap.zann, icon(row, R.id.item_commonPro_imazan));
        assertEquals(R.mipmap.caii, icon(row, R.id.item_commonPro_imacai));
        again.pause().stop().destroy();
        settle();
        // One request per vote in the form "uid question field", and a size of 2 shows that the
        // second and third stops sent nothing again.
        assertEquals(new HashSet<>(Arrays.asList(uid + " 1 qus_great", uid + " 2 qus_trod")), new HashSet<>(f.voteRequests));
        assertEquals(2, f.voteRequests.size());

        String other = loggedIn("13800000008").uid; // another account on the phone likes the first one
        ActivityController<Activity_common_problem> third = Robolectric.buildActivity(Activity_common_problem.class).setup();
        lv = questions(third.get());
        lv.getChildAt(0).findViewById(R.id.item_commonPro_imazan).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The votes are kept per account, so a second account may like question 1 again, taking 13
        // to 14.
        assertEquals("14", count(lv, 0, R.id.item_commonPro_imazan));
        third.pause().stop().destroy();
        waitFor(() -> f.voteRequests.size() == 3);
        assertEquals(other + " 1 qus_great", f.voteRequests.get(2));
    }

    private static int icon(View row, int id) {
        // Index 0 of getCompoundDrawables() is the left drawable; getCreatedFromResId gives the
        // resource it was loaded from.
        return shadowOf(((TextView) row.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void feedbackSendsTheTextAndAnEmptyTextIsRefused() throws Exception {
        String uid = loggedIn("13800000003").uid;
        Activity_feedBack feedBack = Robolectric.buildActivity(Activity_feedBack.class).setup().get();
        click(feedBack, R.id.ac_feedback_commit);
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        // Quotes are included to check that the text reaches sug_con unchanged.
        type(feedBack, R.id.ac_feedbaco_edit, "洗车排队太久\"了\"");
        click(feedBack, R.id.ac_feedback_commit);
        waitFor(feedBack::isFinishing);
        Find f = Find.of(backend);
        assertEquals(1, f.feedback.size());
        assertEquals(uid, f.feedback.get(0).getString("uid"));
        assertEquals("洗车排队太久\"了\"", f.feedback.get(0).getString("sug_con"));
    }

    @Test
    public void onlineServiceChatsWithAnAgentAndKeepsTheHistory() throws Exception {
        loggedIn("13800000004");
        // A 7×7 bitmap saved as image.png is the avatar the user's chat rows load, which is why
        // the wait below looks for width 7.
        new Tools().saveBitmapToSDCardPrivateCacheDir(Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888), "image.png",
                RuntimeEnvironment.getApplication()); // the kept avatar
        EMChatManager chat = EMClient.getInstance().chatManager();
        // Messages sent earlier in the run stay in chat.sent, so this test's message is read at
        // index before.
        int before = chat.sent.size();
        ActivityController<Activity_online> first = Robolectric.buildActivity(Activity_online.class).setup();
        // One row before anything is sent: the greeting.
        ListView lv = chatRows(first.get(), 1);
        type(first.get(), R.id.et_online_content, "请问几点营业？");
        click(first.get(), R.id.bt_online_commit);
        EMMessage sent = chat.sent.get(before);
        String agent = sent.getTo();
        assertTrue(Find.of(backend).agents.contains(agent));
        assertEquals("请问几点营业？", ((EMTextMessageBody) sent.getBody()).getMessage());
        chat.receive(agent, "早上八点");
        chatRows(first.get(), 3);
        // Rows are the greeting, the question and the reply, so the reply is item 2.
        assertEquals("早上八点", ((java.util.Map<?, ?>) lv.getAdapter().getItem(2)).get("content"));
        chat.receive(agent, new EMImageMessageBody(new java.io.File("map.png"))); // shown as no text row
        settle();
        // An image message adds no row, so the count stays at 3.
        assertEquals(3, lv.getAdapter().getCount());
        waitForImage(lv.getAdapter().getView(1, null, lv).findViewById(R.id.iv_item_online_yh_touxiang), 7);

        click(first.get(), R.id.viwe_online_back);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();

        ActivityController<Activity_online> again = Robolectric.buildActivity(Activity_online.class).setup();
        // Rows 1 and 2 are the question and reply from the first visit.
        lv = chatRows(again.get(), 4); // the history and a new greeting
        assertEquals("请问几点营业？", ((java.util.Map<?, ?>) lv.getAdapter().getItem(1)).get("content"));
        assertEquals("早上八点", ((java.util.Map<?, ?>) lv.getAdapter().getItem(2)).get("content"));
        again.pause().stop().destroy();

        // The settings screen's confirm logs the user out before a different account logs in.
        click(Robolectric.buildActivity(com.example.administrator.jtxcapp.Activity.Activity_setting.class).setup().get(), R.id.ac_settingr_confirm);
        loggedIn("13800000007"); // the next account on this phone sees only a greeting
        ActivityController<Activity_online> next = Robolectric.buildActivity(Activity_online.class).setup();
        chatRows(next.get(), 1);
        next.pause().stop().destroy();
    }

    private static ListView chatRows(Activity activity, final int rows) throws Exception {
        final ListView lv = activity.findViewById(R.id.lv_online_jilv);
        // Waits for an exact count, so an extra row fails by timing out.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
        return lv;
    }

    @Test
    public void commonQuestionsWithAnExpiredLoginOpenTheLogin() throws Exception {
        loggedIn("13800000005");
        // With no tokens the backend no longer accepts the login, and the screen opens the login
        // screen and clears the stored UID.
        backend.tokens.clear();
        final Activity_common_problem questions = Robolectric.buildActivity(Activity_common_problem.class).setup().get();
        waitFor(() -> shadowOf(questions).peekNextStartedActivity() != null);
        next(questions, Activity_login.class);
        assertNull(UserBean.getInstance().getUID());
    }

    @Test
    public void onlineServiceWithNoAgentSaysSo() throws Exception {
        loggedIn("13800000006");
        Find.of(backend).agents.clear();
        ActivityController<Activity_online> online = Robolectric.buildActivity(Activity_online.class).setup();
        ListView lv = chatRows(online.get(), 1);
        // With no agent the greeting row is replaced by a no-agent message.
        assertEquals("当前无客服在线，请稍后咨询。", ((java.util.Map<?, ?>) lv.getAdapter().getItem(0)).get("content"));
        type(online.get(), R.id.et_online_content, "有人吗？");
        click(online.get(), R.id.bt_online_commit);
        waitForToast("发送失败"); // no agent takes it
        online.pause().stop().destroy();
    }

    private static ListView questions(Activity activity) throws Exception {
        final ListView lv = activity.findViewById(R.id.lv_commonPro);
        // count reads rows through getChildAt, so at least two rows must be laid out and not only
        // counted by the adapter.
        waitFor(() -> lv.getCount() == 3 && lv.getChildCount() >= 2);
        return lv;
    }

    private static String count(ListView lv, int row, int id) {
        // getChildAt indexes the laid-out children, which match adapter positions only while the
        // list is scrolled to the top.
        return ((TextView) lv.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static void row(Activity activity, int listId, int position) {
        ListView lv = activity.findViewById(listId);
        // The child at that index is passed as the clicked view; idle() then runs posted work so a
        // started intent or toast is in place before the caller checks.
        lv.performItemClick(lv.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForImage(final ImageView iv, final int width) throws Exception {
        waitFor(() -> {
            // Each poll moves the main looper on by 100 ms; a placeholder drawable or a bitmap of
            // another width does not count as loaded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso delivers in batches
            Drawable d = iv.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width;
        });
    }
}
