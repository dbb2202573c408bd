/*
 * Shows an array of drawable resource ids as images, one per row, in both the closed spinner and
 * its drop-down list, with both views built by one helper.
 */
package sylatra.diarykeeper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

// Adapter that shows each drawable id as an image, in a spinner and in its drop-down
public class ImageArrayAdapter extends ArrayAdapter<Integer> {

    public ImageArrayAdapter(Context context, Integer[] images){
        super(context, 0, images);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        return getImageView(position, convertView);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){
        return getImageView(position, convertView);
    }

    private View getImageView(int position, View convertView){
        // A recycled view is reused only if it is already an ImageView, otherwise a new one is
        // made, so the layout id 0 passed to super is never inflated.
        ImageView imageView = convertView instanceof ImageView ? (ImageView)convertView : new ImageView(getContext());
        imageView.setImageResource(getItem(position));
        return imageView;
    }
}
