/*
 * Shows each saved list as a row from single_list holding the list's name and a delete icon.
 * Tapping the icon passes the row position to Listas.showMenu, which decides what happens next.
 */
package co.EldaRia.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.EldaRia.Yugiprice.Listas;
import co.EldaRia.Yugiprice.R;
import co.EldaRia.entidades.Lista;

import java.util.List;

public class ListasAdapter extends ArrayAdapter<Lista>{

	private Activity activity;
	private Context context;
	private List<Lista> datos;
	private Listas listas;

	public ListasAdapter(Activity activity, Context context, List<Lista> datos, Listas listas) {
		super(context, R.layout.single_card_carrito, datos);
		this.activity = activity;
		this.context = context;
		this.datos = datos;
		this.listas = listas;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View card = inflater.inflate(R.layout.single_list, null);
		
		//LISTAS
		TextView listName = (TextView) card.findViewById(R.id.nombreLista);
		// Each row is inflated anew and filled only with the list name.
		listName.setText(datos.get(position).getNombreLista());
		
		ImageView borrar = (ImageView) card.findViewById(R.id.btnEliminarLista);
		borrar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// The click only forwards the position, leaving the choice of action to showMenu.
				listas.showMenu(position);
				
			}
		});
		return card;
	}

}
