/*
 * A settings row that shows an image and a summary line from fields the caller sets. The values
 * are pushed into the row's views each time it is bound, and nothing is stored in preferences.
 */
package zendarel.saibabalivewallpaper;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ImagePreference extends Preference {

    private ImageView imageView;
    private TextView textView;

    /**
     * Read only in onBindView, so a change made after the row is shown appears only once it is
     * bound again.
     */
    public int imageResource;
    public String summaryText;


    public ImagePreference(Context context){
        super(context);

    }
    public ImagePreference(Context context,AttributeSet attrs){
        super(context,attrs);

    }

    public ImagePreference(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }

    @Override
    public boolean isPersistent() {
        // False keeps this row from reading or writing a value in SharedPreferences.
        return false;
    }

    @Override
    protected void onBindView(View view){
        super.onBindView(view);
        imageView = (ImageView)view.findViewById(R.id.recommend_image);
        textView = (TextView)view.findViewById(R.id.recommend_text);
        imageView.setImageResource(imageResource);
        textView.setText(summaryText);
    }
}
