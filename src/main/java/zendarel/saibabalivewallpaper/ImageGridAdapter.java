/*
 * Backs a grid with an array of drawable ids: the count and items come straight from the array,
 * and each cell is an ImageView sized to the grid_image_size dimension on both sides and cropped
 * to fill it.
 */
package zendarel.saibabalivewallpaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Shows each drawable id of the array as a square cell of the grid.
 */
public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private int[] imageIds;

    /**
     * Keeps a reference to the array itself, so changes to its entries show up on the next redraw.
     */
    public ImageGridAdapter(Context context, int[] imageIds, boolean unused) {
        this.context = context;
        this.imageIds = imageIds;
    }

    public int getCount() {
        return imageIds.length;
    }

    public Object getItem(int position) {
        // Returns the drawable id, boxed as an Integer.
        return imageIds[position];
    }

    public long getItemId(int position) {
        // The position serves as the id, so ids only stay tied to an image while the array order
        // stays the same.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a cell this adapter built earlier, so the cast holds and its
        // size and scale type are already set; only the image is replaced.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            int size = context.getResources().getDimensionPixelSize(R.dimen.grid_image_size);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageResource(imageIds[position]);
        return imageView;
    }
}
