/*
 * Renders each Item as a row with name, expansion, price, quantity and thumbnail. When a
 * "dollar_value" preference exists, it also shows the line total converted by that value. The
 * row's button opens a dialog whose number picker keeps its count in the shared cant field. Saving
 * writes the new quantity through Operaciones and deleting removes the entry. Both then call
 * Carrito.actualizarLista with the row position and selected_list to refresh the screen.
 */
package co.EldaRia.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.EldaRia.Yugiprice.Carrito;
import co.EldaRia.Yugiprice.R;
import co.EldaRia.entidades.Item;
import co.EldaRia.persistencia.Operaciones;

import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.List;

public class ItemAdapter extends ArrayAdapter<Item>{
	
	private Activity activity;
	private Context context;
	private List<Item> datos;
	/**
	 * Holds the quantity being edited in the open dialog. It is one field for the whole adapter,
	 * reset from the item each time a dialog opens.
	 */
	private int cant;
	private Carrito carrito;
	/**
	 * Passed unchanged to actualizarLista after each save or delete.
	 */
	private int selected_list;

	public ItemAdapter(Activity activity, Context context, List<Item> datos, Carrito carrito, int selected_list) {
		super(context, R.layout.single_card_carrito, datos);
		this.activity = activity;
		this.context = context;
		this.datos = datos;
		this.carrito = carrito;
		this.selected_list = selected_list;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View card = inflater.inflate(R.layout.single_card_carrito, null);
		
		//CARD NAME
		TextView nombre = (TextView) card.findViewById(R.id.nombre);
		nombre.setText(datos.get(position).getNombre());
		
		final SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(context);
		String dollarValue = preferences.getString("dollar_value", "");

		TextView exchangeRate = (TextView) card.findViewById(R.id.exchange_rate);


		if(!"".equals(dollarValue)){
			String pesos = datos.get(position).getPrecio().replace("$", "");

			if(!"".equals(pesos)){
				// Unlike the card list, the converted value is multiplied by the quantity. For
				// example, "$1.5" at rate "4000" with quantity 3 gives 18000.0.
				double dollarQuantity = (Double.parseDouble(pesos)*Double.parseDouble(dollarValue))*datos.get(position).getCantidad();
				exchangeRate.setText("($"+NumberFormat.getInstance().format(dollarQuantity)+")");

			}else{
				exchangeRate.setVisibility(View.INVISIBLE);
			}

		}else{
			exchangeRate.setVisibility(View.INVISIBLE);
		}	
		
		// Concatenating with "" lets a null field be logged as "null" rather than handing null to
		// Log.v.
		Log.v("NOMBRE", "" + datos.get(position).getNombre());
		Log.v("EXPANSION", "" + datos.get(position).getExpansion());
		Log.v("IMGURL", "" + datos.get(position).getImagen());
		Log.v("PRECIO", "" + datos.get(position).getPrecio());
		Log.v("LINK", "" + datos.get(position).getLink());
		

		TextView expansion = (TextView) card.findViewById(R.id.expansion);
		expansion.setText(datos.get(position).getExpansion());
		
		TextView precio = (TextView) card.findViewById(R.id.precio);
		precio.setText(datos.get(position).getPrecio());
		
		ImageView imagen = (ImageView) card.findViewById(R.id.imagen);
		Picasso.with(context)
		.load(datos.get(position).getImagen())
		.placeholder(R.drawable.card_back)
		.resize(60,90)
		.error(R.drawable.card_back)
		.into(imagen);
		imagen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the card viewer in Carrito for this row's position.
				carrito.verCarta(position);
			}
		});
		
		//LISTAS
		TextView cantidadCarta = (TextView) card.findViewById(R.id.listName);
		// Shows the stored quantity, for example "x 3".
		cantidadCarta.setText("x "+datos.get(position).getCantidad());
		
		Button borrar = (Button) card.findViewById(R.id.buttonEliminarCarta);
		borrar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds the dialog on carrito as its context, so the dialog belongs to that
				// activity.
				AlertDialog.Builder builder = new AlertDialog.Builder(carrito, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
				builder.setTitle(context.getResources().getString(R.string.opciones));
				builder.setMessage(context.getResources().getString(R.string.cambiar));
				
				//Usar el dialog del numberpicker
			    LayoutInflater inflater = activity.getLayoutInflater();
			    View view = inflater.inflate(R.layout.number_picker, null);
			    builder.setView(view);
			    
			    Button btnMenos = (Button) view.findViewById(R.id.btnMinus);
				Button btnMas = (Button) view.findViewById(R.id.btnPlus);
				final TextView cantidad = (TextView) view.findViewById(R.id.quanty);
				cantidad.setGravity(Gravity.CENTER_HORIZONTAL);
				
				// Seeds the picker with the item's current quantity each time the dialog opens,
				// discarding any count left from an earlier dialog.
				cant = datos.get(position).getCantidad();
				cantidad.setText(""+cant);
				
				btnMas.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Increments have no upper bound.
						cant++;
						cantidad.setText(""+cant);
					}
				});
				
				btnMenos.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Keeps the quantity at 1 or more, since removing the card is done with
						// the neutral button instead.
						if(cant-1 >= 1){
							cant--;
							cantidad.setText(""+cant);
						}
					}
				});
				
			    builder.setPositiveButton(R.string.guardar, new DialogInterface.OnClickListener() {
			    	
			    	@Override
			    	public void onClick(DialogInterface dialog, int id) {
			    		Operaciones op = new Operaciones(context);
			    		// Identifies the entry by card name plus list id and passes the new
			    		// quantity as its decimal string.
			    		op.updateItemCant(datos.get(position).getNombre(), cant+"",datos.get(position).getIdLista());
			    		// Passes false here, whereas the delete path below passes true for the
			    		// same row.
			    		carrito.actualizarLista(position,false, selected_list);
			    		Toast.makeText(context, context.getResources().getString(R.string.actualizado), Toast.LENGTH_SHORT).show();
			    	}
			    });
			    
			    builder.setNeutralButton(R.string.eliminar_carta, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Operaciones op = new Operaciones(context);
						// Deletes by card name and list id, then refreshes with true.
						op.borrarDeLista(datos.get(position).getNombre(), datos.get(position).getIdLista());
						carrito.actualizarLista(position, true, selected_list);
						Toast.makeText(context, context.getResources().getString(R.string.eliminada), Toast.LENGTH_SHORT).show();

					}
				});
			    AlertDialog dialog = builder.create();
			    dialog.show();

			
			}
		});
		
		return card;
	}
}
