/*
 * Builds one list row per card from the Carta list, showing name, expansion, price, an optional
 * stock line and a Picasso thumbnail. When a "dollar_value" preference is stored, the row also
 * shows the price multiplied by that value. A new row is inflated on every getView call. Tapping
 * the thumbnail sends the row position back to MainActivity.verCarta, so that position is an index
 * into datos.
 */
package co.EldaRia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.EldaRia.Yugiprice.MainActivity;
import co.EldaRia.Yugiprice.R;
import co.EldaRia.entidades.Carta;

import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.List;

public class CardAdapter extends ArrayAdapter<Carta> {

	private Activity 		activity;
	private Context 		context;
	private List<Carta> 	datos;
	/**
	 * Receives thumbnail clicks for every row built by this adapter.
	 */
	private MainActivity 	main;

	public CardAdapter(Activity activity, Context context, List<Carta> datos, MainActivity main) {
		super(context, R.layout.single_card, datos);
		this.activity 	= activity;
		this.context 	= context;
		this.datos 		= datos;
		this.main 		= main;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View card = inflater.inflate(R.layout.single_card, null);

		TextView nombre = (TextView) card.findViewById(R.id.nombre);
		nombre.setText(datos.get(position).getNombre());

		final SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(context);
		// The empty-string default means no rate is stored, and in that case exchange_rate is
		// hidden.
		String dollarValue = preferences.getString("dollar_value", "");

		TextView exchangeRate = (TextView) card.findViewById(R.id.exchange_rate);
		

		if(!"".equals(dollarValue)){

			// Every "$" is stripped before parsing. For example, "$2.50" with dollar_value "3000"
			// gives 7500.0, shown as "($7,500)" in a locale with comma grouping. Any other text
			// left in the price makes parseDouble throw.
			String pesos = datos.get(position).getPrecio().replace("$", "");
			if(!"".equals(pesos)){
				double dollarQuantity;
				if(!"".equals(dollarValue)){
					dollarQuantity = (Double.parseDouble(pesos)*Double.parseDouble(dollarValue));
					exchangeRate.setText("($"+NumberFormat.getInstance().format(dollarQuantity)+")");
				}

			}else{
				// INVISIBLE keeps the view's space in the layout, so rows with and without a
				// converted price line up the same.
				exchangeRate.setVisibility(View.INVISIBLE);
			}

		}else{
			exchangeRate.setVisibility(View.INVISIBLE);
		}

		Log.v("NOMBRE", datos.get(position).getNombre());
		Log.v("EXPANSION", datos.get(position).getExpansion());
		Log.v("IMGURL", datos.get(position).getImagen());
		Log.v("PRECIO", datos.get(position).getPrecio());
		Log.v("LINK", datos.get(position).getLink());

		// When stock is null, the stock view keeps whatever the layout gives it.
		if(datos.get(position).getStock() != null){
			Log.v("STOCK", datos.get(position).getStock());

			TextView stock = (TextView) card.findViewById(R.id.stock);

			// a "$#" marker in the stock text is shown in red and stripped
			if(datos.get(position).getStock().contains("$#")){
				stock.setTextColor(Color.RED);
			}
			
			// A "$#" marker is removed from the shown text, so "$#5" appears as a red "5".
			stock.setText(datos.get(position).getStock().replace("$#", ""));

		}
		

		TextView expansion = (TextView) card.findViewById(R.id.expansion);
		expansion.setText(datos.get(position).getExpansion());

		TextView precio = (TextView) card.findViewById(R.id.precio);
		precio.setText(datos.get(position).getPrecio());

		ImageView imagen = (ImageView) card.findViewById(R.id.imagen);
		// card_back is shown while the image loads and if loading fails, and the image is scaled
		// to 60 by 90 pixels.
		Picasso.with(context)
		.load(datos.get(position).getImagen())
		.placeholder(R.drawable.card_back)
		.resize(60,90)
		.error(R.drawable.card_back)
		.into(imagen);
		imagen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is final, so each listener reports the row it was built for.
				main.verCarta(position);
			}
		});

		return card;
	}
}
