/*
 * A TextView that can load its font from the app's assets, using a file path given in a layout
 * attribute. Each constructor calls applyTypeface after the superclass has finished, so the
 * attributes are read once per view.
 */
package zendarel.saibabalivewallpaper;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
        // With no attributes there is no font path to read, so the default typeface stays.
        applyTypeface(null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyTypeface(attrs);
    }

    private void applyTypeface(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs,
                    R.styleable.CustomTextView);
            // Index 0 is the first attribute in the CustomTextView styleable; null means the
            // attribute was not set.
            String fontFile = styledAttrs.getString(0);
            if (fontFile != null) {
                try {
                    Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), fontFile);
                    setTypeface(customFont);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Recycled whether or not a font was found, because the TypedArray is obtained in both
            // cases.
            styledAttrs.recycle();
        }
    }
}
