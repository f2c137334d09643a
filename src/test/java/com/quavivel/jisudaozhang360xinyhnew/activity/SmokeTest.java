package com.quavivel.jisudaozhang360xinyhnew.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.util.AppState;
import testsupport.AppTestBase;

public class SmokeTest extends AppTestBase {
    @Test
    public void returningUserReachesHome() throws Exception {
        signIn("13800138000");
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleUntil(() -> AppState.status != null);
        assertEquals("2", AppState.status);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
