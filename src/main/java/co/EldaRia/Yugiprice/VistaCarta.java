/*
 * Loads the image address from the imagen extra into the full-size ImageView with Picasso. The
 * card_back drawable shows while loading and stays if loading fails.
 */
package co.EldaRia.Yugiprice;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

///////////////////////////////////////
////// IMAGEN GRANDE DE LA CARTA DEL EXTRA "imagen" /////////
/////////////////////////////////////////////////////

public class VistaCarta extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vista_carta);

        ImageView imagen = (ImageView) findViewById(R.id.imagen);
        // Picasso.with uses this activity as its context. into() sets the placeholder at once and
        // swaps in the picture when loading finishes.
        Picasso.with(this)
                .load(getIntent().getStringExtra("imagen"))
                .placeholder(R.drawable.card_back)
                .error(R.drawable.card_back)
                .into(imagen);
    }
}
