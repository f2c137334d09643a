/*
 * Drives FeedbackActivity through submitting text, picking images and going back, checking views,
 * toasts and started screens after each step. Submitting shows a progress bar for 2 s, then hides
 * the commit button and shows a success view. The picker is started from an image slot, and its
 * result is fed straight to the library's static listener. slots sums up the state of the three
 * image slots in one string, and tests compare it after each pick.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import android.view.View;
import android.widget.*;
import com.bohefq.money.R;
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import testsupport.AppTestBase;

public class FeedbackActivityTest extends AppTestBase {

    private static FeedbackActivity open() {
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @Test
    public void countsWordsRefusesEmptyTextThenShowsProgressAndCompletion() {
        FeedbackActivity feedback = open();
        EditText box = feedback.findViewById(R.id.feedback_box);
        View commit = feedback.findViewById(R.id.feedback_commit), progress = feedback.findViewById(R.id.completeProgressBar);
        // Empty text is refused with a toast, and no progress shows.
        commit.performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, progress.getVisibility());
        box.setText("借款到账很快");
        // The counter counts characters against a limit of 200: six characters give "6/200".
        assertEquals("6/200", ((TextView) feedback.findViewById(R.id.feedback_text_length)).getText().toString());
        commit.performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Completion shows only after the 2000 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.GONE, commit.getVisibility());
        feedback.findViewById(R.id.feedback_success).performClick();
        // Clicking the success view closes the screen.
        assertTrue(feedback.isFinishing());
    }

    /** A freshly opened screen whose feedback has just been submitted, within the 2 s delay. */
    private static ActivityController<FeedbackActivity> submitting() {
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.feedback_box)).setText("借款到账很快");
        controller.get().findViewById(R.id.feedback_commit).performClick();
        return controller;
    }

    @Test
    public void completionShowsAfterTheScreenWasStoppedDuringTheDelay() {
        ActivityController<FeedbackActivity> controller = submitting();
        FeedbackActivity feedback = controller.get();
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        controller.start().resume();
        // Completion still applies when the delay ends while the screen is stopped.
        assertEquals(View.GONE, feedback.findViewById(R.id.feedback_commit).getVisibility());
        assertNotNull(feedback.findViewById(R.id.feedback_success));
    }

    /** Picks n images in a freshly opened picker, as its result reaches the screen's listener. */
    private static void pick(FeedbackActivity feedback, int slot, int n) throws InterruptedException {
        Thread.sleep(850); // the picker ignores a launch within 800 ms of the last
        feedback.findViewById(slot).performClick();
        // Each pick has to start the picker activity first; the result is delivered afterwards.
        assertEquals(PictureSelectorWeChatStyleActivity.class.getName(), nextStarted().getComponent().getClassName());
        List<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            result.add(LocalMedia.parseLocalMedia("/sdcard/DCIM/" + i + ".jpg", 0, 0));
        }
        // Delivers the chosen images to the screen without running the picker's own screen.
        PictureSelectionConfig.listener.onResult(result);
    }

    /** Per slot: image shown (I), image loading (L), "+" placeholder shown (+). */
    private static String slots(FeedbackActivity feedback) {
        String text = "";
        for (int[] ids : new int[][] {{R.id.feedback_image_1, R.id.feedback_image_mini_1},
                {R.id.feedback_image_2, R.id.feedback_image_mini_2}, {R.id.feedback_image_3, R.id.feedback_image_mini_3}}) {
            View image = feedback.findViewById(ids[0]);
            // L means an image load has been started on that view.
            text += (image.getVisibility() == View.VISIBLE ? " I" : " -") + (image.getTag(R.id.glide_custom_view_target_tag) != null ? "L" : "-")
                    + (feedback.findViewById(ids[1]).getVisibility() == View.VISIBLE ? "+" : "-");
        }
        // E.g. "IL- I-+ ---": slot 1 shows a loading image; slot 2 shows the "+" and is the next
        // to fill; slot 3 is hidden.
        return text.trim();
    }

    @Test
    public void imageSlotsAskStorageFirstAndFillFromTheCurrentSlot() throws Exception {
        FeedbackActivity feedback = open();
        feedback.findViewById(R.id.feedback_image_mini_1).performClick();
        // Without storage permission a slot click only asks for it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        assertNull(nextStarted()); // no picker yet

        shadowOf(app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        pick(feedback, R.id.feedback_image_mini_1, 1);
        assertEquals("IL- I-+ ---", slots(feedback));
        pick(feedback, R.id.feedback_image_mini_2, 2);
        // Two images picked from slot 2 fill slots 2 and 3.
        assertEquals("IL- IL- IL-", slots(feedback));

        feedback = open();
        pick(feedback, R.id.feedback_image_mini_1, 2);
        // Two images from slot 1 leave slot 3 as the next "+".
        assertEquals("IL- IL- I-+", slots(feedback));
        pick(feedback, R.id.feedback_image_mini_3, 3);
        // Three picked from slot 3 fill only that slot, since it is the last.
        assertEquals("IL- IL- IL-", slots(feedback));

        feedback = open();
        pick(feedback, R.id.feedback_image_mini_1, 3);
        assertEquals("IL- IL- IL-", slots(feedback));
    }

    @Test
    public void backClearsThePickerCacheAndClosesEvenWhileSubmitting() throws Exception {
        ActivityController<FeedbackActivity> controller = submitting();
        FeedbackActivity feedback = controller.get();
        File cached = new File(feedback.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "compressed.jpg");
        assertTrue(cached.createNewFile());
        feedback.findViewById(R.id.iv_back).performClick();
        // Back deletes files cached in the app's external Pictures dir.
        assertFalse(cached.exists());
        assertTrue(feedback.isFinishing());
        // Destroys the screen with the submit still pending.
        controller.pause().stop().destroy();
        // The delayed completion then runs against the destroyed screen, and the test fails if it
        // throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000)); // the submit's delay ends
    }
}
