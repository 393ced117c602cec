package com.evlelor.pinkpiano.violin;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The violin screen, opened from the navigation. Its instrument is not part of these sources.
 */
public class Violin_Activity extends AppCompatActivity {
}
