package com.evlelor.pinkpiano.guitar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The guitar screen, opened from the navigation. Its instrument is not part of these sources.
 */
public class Guitar_Activity extends AppCompatActivity {
}
