/*
 * Supplies grid cells that each show one card image from a list of URL strings. Picasso loads each
 * image into a newly inflated grid_item view, with card_back shown while loading or on failure.
 */
package co.EldaRia.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import co.EldaRia.Yugiprice.R;

import com.squareup.picasso.Picasso;

import java.util.List;

public class FullCardsViewAdapter extends ArrayAdapter<String> {

    private Activity activity;
    private Context context;
    private List<String> images;

    public FullCardsViewAdapter(Activity activity, Context context, List<String> images) {
        super(context, R.layout.grid_item, images);
        this.activity = activity;
        this.context = context;
        this.images = images;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View card = inflater.inflate(R.layout.grid_item, null);

        Log.v("IMGURL", images.get(position));

        ImageView imagen = (ImageView) card.findViewById(R.id.imagen);
        // These grid thumbnails are scaled to 50 by 74 pixels, smaller than the 60 by 90 used in
        // the card list rows.
        Picasso.with(context)
                .load(images.get(position))
                .placeholder(R.drawable.card_back)
                .resize(50,74)
                .error(R.drawable.card_back)
                .into(imagen);

        return card;
    }
}
