/*
 * Starts screens directly on empty intents. The guide's button must hand over to login and finish
 * the guide. Two other screens must each show their layout, which a set layout leaves as exactly
 * one view in the content frame; a screen with no layout would give zero.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J38 and the date screen: screens nothing starts, started directly; the guide leads to login, the others show their layout. */
@RunWith(RobolectricTestRunner.class)
public class GuidActivityTest extends AppTestBase {

    @Test
    public void screensNothingStarts() {
        GuidActivity guide = start(GuidActivity.class, new Intent());
        click(guide, R.id.guid_btn);
        assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
        for (Activity shown : new Activity[]{start(PushDataListActivity.class, new Intent()), start(DateActivity.class, new Intent())}) {
            assertEquals(1, ((ViewGroup) shown.findViewById(android.R.id.content)).getChildCount());
        }
    }
}
