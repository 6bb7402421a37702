/*
 * Checks CardScanActivity through Robolectric shadows: creating it asks the camera app for a
 * photo, a missing photo answers cancelled with no Intent, and onTextRead picks the card number
 * out of recognized text. readNumber calls onTextRead directly, skipping the camera and text
 * recognition. It then returns the "card_number" extra of the RESULT_OK answer.
 */
package com.taltaria.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CardScanActivityTest {
    private CardScanActivity scanner() {
        return Robolectric.buildActivity(CardScanActivity.class).setup().get();
    }

    private String readNumber(String text) {
        CardScanActivity activity = scanner();
        activity.onTextRead(text);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("card_number");
    }

    @Test
    public void scanTakesAPhotoAndACancelledOneAnswersCancelled() {
        CardScanActivity activity = scanner();
        ShadowActivity.IntentForResult photo = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());

        shadowOf(activity).receiveResult(photo.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());

        activity = scanner();
        photo = shadowOf(activity).getNextStartedActivityForResult();
        // RESULT_OK with an Intent that carries no "data" bitmap still counts as no photo, so the
        // answer is cancelled.
        shadowOf(activity).receiveResult(photo.intent, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void theNumberReadIsTheLoneRunOfEightDigitsElseTheLongestRun() {
        // The first eight-digit run wins even when a longer run follows. Arabic-Indic digits count
        // and come back unconverted. With no eight-digit run, the longest run (ten digits here) is
        // answered. Text with no digits gives an empty string.
        assertEquals("12345678", readNumber("Card 12345678 Tel 0912345678"));
        assertEquals("١٢٣٤٥٦٧٨", readNumber("Tel 0912345678\nكارت ١٢٣٤٥٦٧٨"));
        assertEquals("0912345678", readNumber("Tel 0912345678 PIN 1234"));
        assertEquals("", readNumber("Scan the QR code"));
    }
}
