/*
 * Shows the items of one saved list, read through Operaciones, with their summed price and an
 * optional second total converted with the "dollar_value" preference. A spinner picks the list,
 * and each selection reloads carrito from the database, resets totalCarrito and redraws the rows
 * and totals. actualizarLista, vaciarCarrito and eliminarLista change the list and keep the total
 * label in step. The refresh action posts each item link in a background task, writes the returned
 * prices back by position and restarts the activity so onCreate reads them again. Sharing renders
 * the header, every row and the total into one PNG in the cache directory and offers it through a
 * content URI.
 */
package co.EldaRia.Yugiprice;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.EldaRia.adapters.ItemAdapter;
import co.EldaRia.entidades.Item;
import co.EldaRia.entidades.Lista;
import co.EldaRia.persistencia.Operaciones;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class Carrito extends AppCompatActivity {

	/**
	 * Items of the selected list, in the order the database returns them. The price refresh relies
	 * on that order, because the n-th returned price is stored for the n-th item.
	 */
	private List<Item> carrito;
	private ItemAdapter itemAdapter;
	private ProgressDialog pd;
	private ListView listViewCarrito;
	private ImageView imageCarrito;
	private Toolbar mToolbar;
	private TextView title;
	private Spinner listas;
	private RelativeLayout shareView;
	private List<Lista> listasdb;
	/**
	 * idLista is the database id of the list on screen and is the target of emptying, deleting and
	 * price updates. A nonzero sendList makes the Up button act as a back press instead of
	 * finishing.
	 */
	private int idLista = 0, sendList = 0;
	List<String> ls;
	private TextView total, total2;
	/**
	 * Running sum of price times quantity. calcularTotal adds to it and actualizarTotal subtracts
	 * from it, so a full recount must first set it to zero, as the spinner listeners do.
	 */
	private double totalCarrito;
	String idList;

	/**
	 * Links sent by the price refresh, filled from carrito in the same order.
	 */
	public List<String> arrayURL;

	/**
	 * Error text from the refresh task. When it is empty, the toast shows the success string
	 * instead.
	 */
	private String mensaje = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carrito);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		title = (TextView) findViewById(R.id.toolbar_title);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");

		title.setText(getString(R.string.title_activity_carrito));

		total = (TextView) findViewById(R.id.total);
		total2 = (TextView) findViewById(R.id.total2);
		listViewCarrito = (ListView) findViewById(R.id.lista_carrito);
		imageCarrito = (ImageView) findViewById(R.id.imageCarrito);
		listas = (Spinner) findViewById(R.id.listas);
		shareView = (RelativeLayout) findViewById(R.id.shareView);

		pd = new ProgressDialog(this);

		// An empty filter asks Operaciones for every saved list. The result decides whether any
		// list exists and fills the spinner when no "lista" extra is given.
		listasdb = new Operaciones(getApplicationContext()).getListas("");

		ls = new LinkedList<String>();
		arrayURL = new LinkedList<String>();

		// When a caller names a list through the "lista" extra, the spinner shows that list alone.
		idList = getIntent().getStringExtra("lista");

		if (!listasdb.isEmpty()) {
			if (idList != null) {
				List<Lista> listasdbOne = new Operaciones(getApplicationContext()).getListas("" + idList);
				listasdb = listasdbOne;
				// The body runs once, with i equal to 0, and uses the first list the filtered
				// query returns.
				for (int i = 0; i < 1; i++) {
					ls.add(listasdbOne.get(i).getNombreLista());
					ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
							this, R.layout.spinner_item, ls);
					spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_icon);
					listas.setAdapter(spinnerArrayAdapter);
					idLista = listasdb.get(listas.getSelectedItemPosition()).getIdLista();
					// Items here are loaded by the id string from the extra rather than by
					// idLista.
					carrito = new Operaciones(getApplicationContext()).getItems("" + idList);
					listas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
												   View view, int position, long id) {
							idLista = listasdb.get(listas.getSelectedItemPosition()).getIdLista();
							carrito = new Operaciones(getApplicationContext()).getItems("" + idList);
							totalCarrito = 0;
							actualizarCarrito();
							calcularTotal();

						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}

					});
				}
			} else {
				// Every saved list gets a spinner entry in listasdb order, so a spinner position
				// indexes listasdb directly.
				for (int i = 0; i < listasdb.size(); i++) {
					ls.add(listasdb.get(i).getNombreLista());
				}
				setAdapter();
			}
		} else {
			// With no saved lists, an empty item list and a single placeholder entry keep the
			// later isEmpty checks and the spinner working.
			carrito = new LinkedList<Item>();
			ls.add(getResources().getString(R.string.nolistas));
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
					this, R.layout.spinner_item, ls);
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			listas.setAdapter(spinnerArrayAdapter);
		}


		// Both calls read carrito, so every branch above must have set it first.
		actualizarCarrito();
		calcularTotal();
	}
	/**
	 * Rebuilds the spinner over ls and loads the items of the list at the selected position.
	 * Setting a new adapter puts the spinner back on its first entry, which is why actualizarLista
	 * reselects its position afterwards. The listener reloads items on each selection and zeroes
	 * totalCarrito before calcularTotal, because that method only adds.
	 */
	public void setAdapter() {
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this, R.layout.spinner_item, ls);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		listas.setAdapter(spinnerArrayAdapter);
		idLista = listasdb.get(listas.getSelectedItemPosition()).getIdLista();
		carrito = new Operaciones(getApplicationContext()).getItems("" + idLista);
		listas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
									   View view, int position, long id) {
				idLista = listasdb.get(listas.getSelectedItemPosition()).getIdLista();
				carrito = new Operaciones(getApplicationContext()).getItems("" + idLista);
				totalCarrito = 0;
				actualizarCarrito();
				calcularTotal();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	/**
	 * With no items, the list view is hidden and the background picture is drawn with alpha 100 of
	 * 255. Otherwise a new ItemAdapter is built over carrito with the selected spinner position,
	 * and the picture is dimmed to 70.
	 */
	public void actualizarCarrito() {
		if (carrito.isEmpty()) {
			listViewCarrito.setVisibility(View.INVISIBLE);
			imageCarrito.setAlpha(100);
		} else if (carrito.size() > 0) {
			listViewCarrito.setVisibility(View.VISIBLE);
			imageCarrito.setAlpha(70);
			itemAdapter = new ItemAdapter(this, getApplicationContext(),
					carrito, this, listas.getSelectedItemPosition());
			Log.v("OK", "CARGA EL ADAPTER");
			listViewCarrito.setAdapter(itemAdapter);
			Log.v("OK", "PONE EL ADAPTER");

		}
	}

	/**
	 * Adds price times quantity of each item to totalCarrito. Each price string loses its first
	 * character before parsing, so "$2.50" with quantity 3 adds 7.5. A price of one character or
	 * less is skipped, and a remainder that is not a number makes parseDouble throw
	 * NumberFormatException.
	 */
	public void calcularTotal() {
		double esto;
		String precio;
		// An empty list shows $0.0 without touching totalCarrito.
		if (carrito.isEmpty()) {
			total.setText("$0.0");
			total2.setText("");
		} else {
			for (int i = 0; i < carrito.size(); i++) {
				precio = carrito.get(i).getPrecio();
				if (precio.length() > 1) {
					int cantidad = carrito.get(i).getCantidad();
					Log.v("PRECIO: ", precio.substring(1) + "");
					esto = Double.parseDouble(precio.substring(1));
					esto *= cantidad;
					totalCarrito = totalCarrito + esto;
				}
			}
			// Only the shown value is rounded to cents, while totalCarrito keeps the unrounded
			// sum; for example, 7.499 displays as $7.5.
			esto = Math.round(totalCarrito * 100.0) / 100.0;
			total.setText("$" + esto);

			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// When the preference holds a rate, the rounded total is multiplied by it and
			// formatted for the default locale. For example, 7.5 times 3000 gives 22500, shown as
			// "($22,500)" in an English locale. Without a rate, the second label is hidden and the
			// first is enlarged.
			String dolar = sharedPreferences.getString("dollar_value", "");
			if (!"".equals(dolar)) {
				esto *= Double.parseDouble(dolar);
				NumberFormat numberFormat = NumberFormat.getInstance();
				String formated = numberFormat.format(esto);
				total2.setText("(" + "$" + formated + ")");
			} else {
				total2.setVisibility(View.INVISIBLE);
				total.setPadding(0, 40, 20, 0);
				total.setTextSize(20);
			}
		}
	}

	/**
	 * Takes a row index, whether to delete that row, and the spinner position to return to. On
	 * delete, the row's amount is subtracted before removal, because actualizarTotal reads the row
	 * at that index. Otherwise calcularTotal adds the current items onto totalCarrito. setAdapter
	 * then reloads carrito for the spinner's first entry, and setSelection(pos) moves the spinner
	 * back to the list the user was on.
	 */
	public void actualizarLista(int cual, boolean eliminar, int pos) {
		if (eliminar) {
			actualizarTotal(cual);
			carrito.remove(cual);
		} else {
			calcularTotal();
		}
		setAdapter();
		itemAdapter.notifyDataSetChanged();
		if (carrito.isEmpty()) {
			imageCarrito.setVisibility(View.VISIBLE);
		}
		listas.setSelection(pos);
	}
	/**
	 * Acts only when the list has items. The image is always written to images/image.png in the
	 * cache directory, replacing the previous one. A failed write is only printed, and the share
	 * still goes ahead with whatever file is there.
	 */
	private void compartir() {
		String newLine = System.getProperty("line.separator");
		if(carrito.size() > 0) {
			Bitmap bitmap = generateListBitmap();
			try {
				File file = new File(getApplicationContext().getCacheDir(), "images");
				file.mkdirs();
				FileOutputStream out = new FileOutputStream(file + "/image.png");
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			File file = new File(getApplicationContext().getCacheDir(), "images");
			File newFile = new File(file, "image.png");
			// getUriForFile needs this authority and the images folder to match a FileProvider
			// declared by the app, and throws IllegalArgumentException otherwise.
			Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "co.EldaRia.Yugiprice.fileprovider", newFile);

			if (contentUri != null) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				// The read grant lets the receiving app open the content URI without any storage
				// permission.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
				intent.putExtra(Intent.EXTRA_STREAM, contentUri);
				startActivity(Intent.createChooser(intent, "Choose an app"));
			}
		}

	}


	/**
	 * Subtracts one row's price times quantity from the running total, dropping the price's first
	 * character as calcularTotal does, and shows the result rounded to cents. For example, a
	 * "$1.25" row with quantity 2 takes 2.5 off. The converted total in total2 is not changed
	 * here.
	 */
	public void actualizarTotal(int cual) {
		double esto;
		String precio = carrito.get(cual).getPrecio();
		int cantidad = carrito.get(cual).getCantidad();
		esto = Double.parseDouble(precio.substring(1)) * cantidad;
		totalCarrito -= esto;
		esto = Math.round(totalCarrito * 100.00)/100.00;
		total.setText("$" + esto);
	}

	/**
	 * Clears the selected list in the database and the in-memory items, then redraws, and
	 * calcularTotal shows $0.0 for the empty list. Does nothing when no items are shown.
	 */
	public void vaciarCarrito() {
		if (!carrito.isEmpty()) {
			new Operaciones(getApplicationContext()).vaciarLista(idLista);
			carrito.clear();
			itemAdapter.notifyDataSetChanged();
			imageCarrito.setVisibility(View.VISIBLE);
			calcularTotal();

		}
	}
	/**
	 * Follows the same sequence as vaciarCarrito, but removes the list itself from the database.
	 */
	public void eliminarLista() {
		if (!carrito.isEmpty()) {
			new Operaciones(getApplicationContext()).eliminarLista(idLista);
			carrito.clear();
			itemAdapter.notifyDataSetChanged();
			imageCarrito.setVisibility(View.VISIBLE);
			calcularTotal();

		}
	}
	/**
	 * Opens VistaCarta with the row's image value as the "imagen" extra, under request code 1.
	 */
	public void verCarta(int cual) {
		String imagen = carrito.get(cual).getImagen();
		Intent i = new Intent(Carrito.this, VistaCarta.class);
		i.putExtra("imagen", "" + imagen);
		startActivityForResult(i, 1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_carrito, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handles Up, refresh, empty, delete and share here, and passes any other item to the
		// superclass.
		switch (item.getItemId()) {

			case android.R.id.home:
				if (sendList == 0) {
					finish();
					return true;
				} else {
					onBackPressed();
					return false;
				}
			case R.id.action_recargar:
				// Refreshing needs at least one item, since the request carries one link per item.
				if (carrito.size() > 0) {
					getNuevosPrecios nprecio = new getNuevosPrecios();
					nprecio.execute();
				} else {
					Toast.makeText(getApplicationContext(), R.string.noactualizar, Toast.LENGTH_SHORT).show();
				}
				return true;
			case R.id.action_vaciar:
				// Emptying and deleting both ask first. Only the positive button runs the action;
				// the negative one just cancels the dialog.
				AlertDialog.Builder vaciarCarrito = new AlertDialog.Builder(
						this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

				vaciarCarrito.setTitle(getResources().getString(R.string.vaciar));
				vaciarCarrito.setMessage(getResources().getString(R.string.msj_vaciar));
				vaciarCarrito.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						vaciarCarrito();

					}
				});

				vaciarCarrito.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

				vaciarCarrito.create().show();
				return true;
			case R.id.action_delete:
				AlertDialog.Builder eliminarLista = new AlertDialog.Builder(
						this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

				eliminarLista.setTitle(getResources().getString(R.string.eliminar));
				eliminarLista.setMessage(getResources().getString(R.string.msj_eliminar_list));
				eliminarLista.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						eliminarLista();

					}
				});

				eliminarLista.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

				eliminarLista.create().show();
				return true;
			case R.id.action_share:
				compartir();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}






	/**
	 * Joins the pairs as name=value with & between them, URL-encoding both parts as UTF-8; for
	 * example, (q, "a b") and (n, "1") give "q=a+b&n=1". The first flag keeps a & from leading the
	 * string, and an empty list gives "".
	 */
	private String getQuery(List<NameValuePair> params)
			throws UnsupportedEncodingException
	{
		StringBuilder result = new StringBuilder();
		boolean first = true;
		for (NameValuePair pair: params)
		{
			if (first) {
				first = false;
			} else {
				result.append("&");
			}
			result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		return result.toString();
	}
	/**
	 * Refreshes prices in three steps. onPreExecute shows a progress dialog the user cannot cancel
	 * and clears mensaje, doInBackground posts the links and saves the answer, and onPostExecute
	 * toasts either the success string or mensaje.
	 */
	private class getNuevosPrecios extends AsyncTask<Void, Void, Void> {


		@Override
		protected void onPreExecute() {
			pd.setTitle("Por favor espere");
			pd.setMessage("Actualizando Precios...");
			pd.setCancelable(false);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
			mensaje = "";
		}

		@Override
		protected Void doInBackground(Void... args) {

			// A refresh that failed leaves its links behind: each refresh posts only the current ones.
			arrayURL.clear();
			// Links keep carrito's order, since the reply is matched back to items by index.
			for (int i = 0; i < carrito.size(); i++) {
				arrayURL.add(carrito.get(i).getLink());
				Log.v("URL:", carrito.get(i).getLink() + "/n");
			}

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://prices.example/android/yugioh/refreshPrices.php");

			try {


				List<NameValuePair> params = new ArrayList<NameValuePair>();
				System.out.println("SIZE ARRAY: " + arrayURL.size());
				for (int i = 0; i < arrayURL.size(); i++) {
					// Each link is sent as a repeated "arrayURLs[]" form field, in carrito order.
					params.add(new BasicNameValuePair("arrayURLs[]", arrayURL.get(i)));
					Log.v("URL:", arrayURL.get(i) + "/n");
				}
				httppost.setEntity(new UrlEncodedFormEntity(params));



				HttpResponse response = httpClient.execute(httppost);
				System.out.println(response.toString());

				// The reply is read as UTF-8, line by line.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				String sResponse;
				StringBuilder s = new StringBuilder();

				while ((sResponse = reader.readLine()) != null) {
					s.append(sResponse);
					s.append("\n");
				}

				System.out.println(s);
				// The response lines are joined with newlines and parsed as one JSON array. A
				// parse failure skips both saving and the restart, and is reported.
				JSONTokener tokener = new JSONTokener(s.toString());
				try {
					JSONArray jsonArray = new JSONArray(tokener);

					for (int i = 0; i < jsonArray.length(); i++) {
						System.out.println(jsonArray.getString(i));
					}

					guardarNuevosPrecios(jsonArray);

				} catch (JSONException ex) {
					Log.v("EXCEPTION JSON", "" + ex.getMessage());
					mensaje = getString(R.string.error_actualizar);
				}



			} catch (ClientProtocolException e) {
				// Network failures set mensaje so that the toast reports the error.
				mensaje = getString(R.string.error_actualizar);
			} catch (IOException e) {
				mensaje = getString(R.string.error_actualizar);
			}catch (NullPointerException ex) {
				// A NullPointerException is only logged and leaves mensaje empty, so the toast
				// still shows the success string.
				Log.v("error",ex.getMessage());
			}

			if (pd.isShowing()) {
				pd.dismiss();
			}

			Log.d("Mensaje",mensaje);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pd.hide();
			Toast.makeText(Carrito.this, "".equals(mensaje) ? getString(R.string.actualizado) : mensaje, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fetches url with a GET whose connect and read timeouts are both timeout milliseconds. Only a
	 * 200 or 201 reply returns its body, with each line followed by "\n". Any other status, a bad
	 * URL or an I/O error is logged and returns null, and the connection is disconnected in every
	 * case.
	 */
	public String getJSON(String url, int timeout) {
		HttpURLConnection c = null;
		try {
			URL u = new URL(url);
			c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			c.setRequestProperty("Content-length", "0");
			c.setUseCaches(false);
			c.setAllowUserInteraction(false);
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.connect();
			int status = c.getResponseCode();

			switch (status) {
				case HttpURLConnection.HTTP_OK:
				case HttpURLConnection.HTTP_CREATED:
					BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
					StringBuilder sb = new StringBuilder();
					String line;
					while ((line = br.readLine()) != null) {
						sb.append(line+"\n");
					}
					br.close();
					return sb.toString();
			}

		} catch (MalformedURLException ex) {
			Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
		} finally {
			if (c != null) {
				try {
					c.disconnect();
				} catch (Exception ex) {
					Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
		return null;
	}



	/**
	 * Stores the n-th price string from the reply for the n-th item, looked up by name within list
	 * idLista. The reply must not be longer than carrito, since carrito.get throws for an index
	 * past its end. A JSONException stops the loop but keeps the prices already written.
	 * Restarting with the same intent keeps the "lista" extra, so onCreate reloads the same list
	 * with the new prices.
	 */
	private void guardarNuevosPrecios(JSONArray jsonArray){
		String precio, nombre_item;

		try {
			for (int n = 0; n < jsonArray.length(); n++)
			{
				precio = jsonArray.getString(n);
				nombre_item = carrito.get(n).getNombre();

				new Operaciones(getApplicationContext()).updateItemPrice(nombre_item, precio, idLista);

			}
		} catch (JSONException e) {
			Log.v("EXCEPTION JSON", "" + e.getMessage());
		}
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}

	// Stacks the "powered" header, every list row and the total layout into one bitmap.
	public Bitmap generateListBitmap() {
		// Each part is measured at exactly the list's width with unbounded height, then laid out
		// and cached, so every part renders at its natural height.
		ListAdapter adapter = listViewCarrito.getAdapter();
		int itemCount = adapter.getCount();

		int allItemsHeight = 0;
		List<Bitmap> bmps = new ArrayList<Bitmap>();


			LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );

			// The header is inflated without a parent and becomes the first strip of the image.
			View powered = inflater.inflate(R.layout.powered, null);

			powered.measure(MeasureSpec.makeMeasureSpec(listViewCarrito.getWidth(), View.MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			powered.layout(0, 0, powered.getMeasuredWidth(), powered.getMeasuredHeight());

			powered.setDrawingCacheEnabled(true);
			powered.buildDrawingCache();
			bmps.add(powered.getDrawingCache());
			allItemsHeight += powered.getMeasuredHeight();

		// totalLayout is the on-screen total view; it is measured here but added last so that it
		// ends the image.
		RelativeLayout totalLayout = (RelativeLayout) findViewById(R.id.totalLayout);
		totalLayout.measure(MeasureSpec.makeMeasureSpec(listViewCarrito.getWidth(), View.MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		totalLayout.layout(0, 0, totalLayout.getMeasuredWidth(), totalLayout.getMeasuredHeight());

		totalLayout.setDrawingCacheEnabled(true);
		totalLayout.buildDrawingCache();



		for(int i = 0; i < itemCount; i++) {

			// Passing null as the reusable view makes the adapter build a fresh row for every
			// item, including rows scrolled off screen.
			View childView = adapter.getView(i, null, listViewCarrito);

			childView.measure(MeasureSpec.makeMeasureSpec(listViewCarrito.getWidth(), View.MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());

			childView.setDrawingCacheEnabled(true);
			childView.buildDrawingCache();
			bmps.add(childView.getDrawingCache());

			allItemsHeight += childView.getMeasuredHeight();
		}
		bmps.add(totalLayout.getDrawingCache());
		allItemsHeight += totalLayout.getMeasuredHeight();
		// The height is the sum of all parts. For a header of 80, three rows of 120 and a total of
		// 100 it is 540, and the loop below draws them at y 0, 80, 200, 320 and 440. ARGB_8888
		// uses four bytes per pixel, so a 1080-pixel width needs about 2.3 MB.
		Bitmap bigBitmap = Bitmap.createBitmap(listViewCarrito.getMeasuredWidth(), allItemsHeight, Bitmap.Config.ARGB_8888);
		Canvas bigCanvas = new Canvas(bigBitmap);
		bigCanvas.drawColor(getResources().getColor(R.color.accent_color_background));
		Paint paint = new Paint();
		int iHeight = 0;

		for (int i = 0; i < bmps.size(); i++) {
			Bitmap bmp = bmps.get(i);
			bigCanvas.drawBitmap(bmp, 0, iHeight, paint);
			iHeight += bmp.getHeight();

			// Each part is recycled right after it is copied onto the big canvas.
			bmp.recycle();
		}
		// totalLayout stays on screen: dropping its recycled cache lets the next share build a new one.
		totalLayout.destroyDrawingCache();
		return bigBitmap;
	}

}
