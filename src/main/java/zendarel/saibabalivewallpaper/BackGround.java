/*
 * Shows a full-screen grid of six background images with a banner ad at the top of the layout.
 * Tapping an image stores its grid position in the static selectedIndex and closes the screen. The
 * wallpaper engine reads that field when drawing, so the image order here must match its
 * backgroundImages array.
 */
package zendarel.saibabalivewallpaper;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BackGround extends android.support.v7.app.AppCompatActivity
{
/**
 * Same order as the engine's backgroundImages; a grid position is used directly as an index into
 * that array.
 */
private int[] imageIds={
            R.drawable.sai_baba1,
            R.drawable.sai_baba2,
            R.drawable.sai_baba3,
            R.drawable.sai_baba4,
            R.drawable.sai_baba5,
            R.drawable.sai_baba6
    };
    public static int selectedIndex;
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.background);

        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        adBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        adBuilder.addTestDevice(getString(R.string.test_device_id));

        AdRequest adRequest = adBuilder.build();
        adView.loadAd(adRequest);

        // The ad request has already been sent, so offline the banner is only hidden, not
        // cancelled.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext()))
        {
            adView.setVisibility(View.GONE);
        }

        ImageGridAdapter adapter = new ImageGridAdapter(this, imageIds, false);
        GridView gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Static, so the value outlives this activity and is read on the next wallpaper
                // frame.
                selectedIndex=position;
                finish();
            }
        });

    }

}
