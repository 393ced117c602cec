/*
 * Runs the launch screen: it asks for microphone and storage permission, fills two ViewPagers with
 * promo adapters, and sends five instrument buttons through one shared click handler to their
 * activities. No state is kept between calls. onClick relies on onCreate having made this activity
 * the listener for exactly those five ids, and it starts the chosen screen without finishing
 * itself.
 */
package com.evlelor.pinkpiano;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.evlelor.pinkpiano.adapter.AltPromoPagerAdapter;
import com.evlelor.pinkpiano.adapter.PromoPagerAdapter;
import com.evlelor.pinkpiano.drumpad.Drumpad_Activity;
import com.evlelor.pinkpiano.guitar.Guitar_Activity;
import com.evlelor.pinkpiano.piano.Piano_Activity;
import com.evlelor.pinkpiano.violin.Violin_Activity;
import com.evlelor.pinkpiano.xylophone.Xylophone_Activity;

/**
 * Start screen: two pagers of promo banners and a button to each instrument. It stays under the
 * screen it opens.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Both recorders need these.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        ViewPager promoPager = findViewById(R.id.viewPager);
        // Each pager gets its own adapter instance built on this activity as its context, so the
        // two banner rows page independently.
        promoPager.setAdapter(new PromoPagerAdapter(this));
        ViewPager altPromoPager = findViewById(R.id.viewPager1);
        altPromoPager.setAdapter(new AltPromoPagerAdapter(this));

        // All five buttons share this activity as their listener. Adding a button means
        // registering it here and also adding a case in onClick.
        findViewById(R.id.P_btn).setOnClickListener(this);
        findViewById(R.id.G_btn).setOnClickListener(this);
        findViewById(R.id.V_btn).setOnClickListener(this);
        findViewById(R.id.D_btn).setOnClickListener(this);
        findViewById(R.id.X_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id. A view whose id has no case falls through and nothing starts.
        // Each case builds an explicit Intent for one class, so the instrument screen is pushed on
        // top of this one.
        switch (view.getId()) {
            case R.id.P_btn:
                startActivity(new Intent(this, Piano_Activity.class));
                break;
            case R.id.G_btn:
                startActivity(new Intent(this, Guitar_Activity.class));
                break;
            case R.id.V_btn:
                startActivity(new Intent(this, Violin_Activity.class));
                break;
            case R.id.D_btn:
                startActivity(new Intent(this, Drumpad_Activity.class));
                break;
            case R.id.X_btn:
                startActivity(new Intent(this, Xylophone_Activity.class));
                break;
        }
    }
}
