/*
 * Checks where the launcher screen goes after its delay: to login when no login is stored, to the
 * restaurant main screen after a restaurant login, and to the shop home after a shop login.
 */
package com.dorvitix.dorvitixBC.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorvitix.dorvitixBC.AppTestBase;
import com.dorvitix.dorvitixBC.shop2.ui.activity.ShoppingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {
    @Test
    public void withoutStoredLoginTheLauncherOpensLogin() {
        assertEquals(LoginActivity.class.getName(), launch());
    }

    @Test
    public void storedRestaurantLoginOpensTheRestaurantScreens() {
        // The returned intent is unused; only the stored login matters to the splash.
        logIn("resto", "resto123");
        assertEquals(MyActivity.class.getName(), launch());
    }

    @Test
    public void storedShopLoginOpensTheShopHome() {
        logIn("shop", "shop123");
        assertEquals(ShoppingActivity.class.getName(), launch());
    }

    /** Starts the launcher as the system does and returns the screen it opens after its 2 s. */
    private static String launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main-looper clock on by 2 s so the splash's delayed step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // If the splash has started nothing by then, next is null and the test fails with a
        // NullPointerException.
        return next.getComponent().getClassName();
    }
}
