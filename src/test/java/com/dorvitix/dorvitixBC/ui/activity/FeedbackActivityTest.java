package com.dorvitix.dorvitixBC.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J36: feedback from the settings tab; an empty text is not sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends AppTestBase {

    @Test
    public void sendFeedback() {
        MyActivity home = start(MyActivity.class, logIn("resto", "resto123"));
        ((ViewPager) home.findViewById(R.id.main_vp)).setCurrentItem(3);
        click(home, R.id.linear_feedback);
        FeedbackActivity feedback = start(FeedbackActivity.class, nextStarted(home));
        click(feedback, R.id.textview_commit);
        assertEquals(feedback.getString(R.string.feedback_text_null), lastToast());
        type(feedback, R.id.edittext_feed, "Please add a vegetarian filter.");
        // a reply that is not JSON fails as a failed request does, and the text can be sent again
        server.cutNextReply("PUT /user/feedback");
        click(feedback, R.id.textview_commit);
        idleUntil(() -> "Network errorcode=200".equals(lastToast()));
        assertFalse(feedback.isFinishing());
        click(feedback, R.id.textview_commit);
        idleUntil(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_text_thanks), lastToast());
        assertTrue(server.json("feedback").contains("\"uid\":\"1\",\"content\":\"Please add a vegetarian filter.\""));
    }
}
