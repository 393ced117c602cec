package com.evlelor.pinkpiano.piano;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The piano screen, opened from the navigation. Its instrument is not part of these sources.
 */
public class Piano_Activity extends AppCompatActivity {
}
