package com.taltaria.wifi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes a photo of the card with the camera app and reads its number with ML Kit. It answers
 * RESULT_OK with the extra "card_number", which MainActivity checks, or RESULT_CANCELED when no
 * photo was taken.
 */
public class CardScanActivity extends Activity {
    private static final int PHOTO_REQUEST = 4201;

    // A run of ASCII, Arabic-Indic or Extended Arabic-Indic digits.
    private static final Pattern DIGITS = Pattern.compile("[0-9\u0660-\u0669\u06f0-\u06f9]+");

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the camera is open, the activity waits for the photo already asked for.
        if (savedInstanceState != null) return;
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PHOTO_REQUEST);
        } catch (ActivityNotFoundException e) {
            answer(RESULT_CANCELED, null);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PHOTO_REQUEST) return;
        // The camera app hands back its thumbnail in the "data" extra.
        Bitmap photo = resultCode == RESULT_OK && data != null ? data.getParcelableExtra("data") : null;
        if (photo == null) {
            answer(RESULT_CANCELED, null);
            return;
        }
        TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        recognizer.process(InputImage.fromBitmap(photo, 0))
                .addOnSuccessListener(text -> onTextRead(text.getText()))
                .addOnFailureListener(error -> answer(RESULT_OK, ""))
                .addOnCompleteListener(task -> recognizer.close());
    }

    /**
     * Answers the run of eight digits that stands alone in the text; failing that, the longest run
     * read, so that MainActivity reports a partial read.
     */
    void onTextRead(String text) {
        String longest = "";
        Matcher run = DIGITS.matcher(text);
        while (run.find()) {
            if (run.group().length() == 8) {
                longest = run.group();
                break;
            }
            if (run.group().length() > longest.length()) longest = run.group();
        }
        answer(RESULT_OK, longest);
    }

    private void answer(int resultCode, String cardNumber) {
        setResult(resultCode, cardNumber == null ? null : new Intent().putExtra("card_number", cardNumber));
        finish();
    }
}
