/*
 * Supplies four full-page banner images to a ViewPager, and each banner opens a web page in a
 * Chrome custom tab when tapped. The pager calls getCount to learn the page count. It calls
 * instantiateItem to inflate pager_item_1 and attach a page as that page comes near the screen,
 * and destroyItem to detach it again. The inflated View itself is returned as the page key, which
 * is why isViewFromObject compares by equality. The tap target is chosen from the page position
 * alone, so bannerImages and the click switch must stay in step.
 */
package com.evlelor.pinkpiano.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.evlelor.pinkpiano.R;

public class AltPromoPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    /**
     * Index i is both the image shown on page i and case i in the click switch; an extra entry
     * without a matching case gives a page whose tap only writes the log line.
     */
    public int[] bannerImages = {R.drawable.q5, R.drawable.banner1, R.drawable.q8, R.drawable.banner2};
    Context context;
    LayoutInflater inflater;

    public AltPromoPagerAdapter(Context context) {
        this.context = context;
        // One inflater is taken from the given context here and reused for every page the pager
        // asks for.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return bannerImages.length;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // instantiateItem returns the page View as its key, so a view belongs to a key only when
        // they are the same object.
        return v.equals(obj);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false so inflate returns the page itself rather than the container; the
        // page is then added to the container by hand two lines down.
        View viewLayout = inflater.inflate(R.layout.pager_item_1, container, false);
        ImageView img = viewLayout.findViewById(R.id.imageView);
        img.setImageResource(bannerImages[position]);
        container.addView(viewLayout);

        // Each banner opens its partner page in a Chrome custom tab
        viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is final and captured separately for each page, so the handler knows
                // which banner was tapped; pages 0 and 2 open the same address, as do pages 1 and
                // 3.
                switch (position) {
                    case 0:
                        CustomTabsIntent.Builder builder0 = new CustomTabsIntent.Builder();
                        builder0.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        CustomTabsIntent customTabsIntent0 = builder0.build();
                        // Setting the package sends the intent to Chrome instead of letting the
                        // system pick a browser.
                        customTabsIntent0.intent.setPackage("com.android.chrome");
                        customTabsIntent0.launchUrl(context, Uri.parse("https://YOUR_PARTNER_ID.win.qureka.com"));
                        break;

                    case 1:
                        CustomTabsIntent.Builder builder1 = new CustomTabsIntent.Builder();
                        builder1.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        CustomTabsIntent customTabsIntent1 = builder1.build();
                        customTabsIntent1.intent.setPackage("com.android.chrome");
                        customTabsIntent1.launchUrl(context, Uri.parse("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID"));
                        break;

                    case 2:
                        CustomTabsIntent.Builder builder2 = new CustomTabsIntent.Builder();
                        builder2.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        CustomTabsIntent customTabsIntent2 = builder2.build();
                        customTabsIntent2.intent.setPackage("com.android.chrome");
                        customTabsIntent2.launchUrl(context, Uri.parse("https://YOUR_PARTNER_ID.win.qureka.com"));
                        break;

                    case 3:
                        CustomTabsIntent.Builder builder3 = new CustomTabsIntent.Builder();
                        builder3.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        CustomTabsIntent customTabsIntent3 = builder3.build();
                        customTabsIntent3.intent.setPackage("com.android.chrome");
                        customTabsIntent3.launchUrl(context, Uri.parse("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID"));
                        break;
                }

                Log.i("TAG11", "This page was clicked: " + position);
            }
        });

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the View that instantiateItem returned for this position, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // No page state is kept, so null is saved and restoreState has nothing to read back.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

}
