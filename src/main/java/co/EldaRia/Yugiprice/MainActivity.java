/*
 * Searches card prices by name. The button sends the typed text to a remote search address on a
 * background task, parses the JSON array in the reply into Carta objects and shows them in the
 * list through a CardAdapter. Tapping a result asks which saved list to add it to, then stores it
 * there with quantity 1 through Operaciones. verCarta opens the large image of a result given its
 * position. The cartas field holds the latest results and changes only when a search finishes, so
 * list positions map straight into it.
 */
package co.EldaRia.Yugiprice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import co.EldaRia.adapters.CardAdapter;
import co.EldaRia.entidades.Carta;
import co.EldaRia.entidades.Lista;
import co.EldaRia.persistencia.Operaciones;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

///////////////////////////////////////
////// BUSQUEDA DE PRECIOS DE CARTAS POR NOMBRE /////////
/////////////////////////////////////////////////////

public class MainActivity extends AppCompatActivity {

    /**
     * The encoded name is appended right after nombre=, so this value must end with that
     * parameter.
     */
    private static final String URL_BUSCAR = "http://prices.example/android/yugioh/buscar.php?nombre=";

    private EditText buscar;
    private ListView lvCartas;
    /**
     * Results of the latest finished search. The list starts empty and is indexed by list position
     * in the row click handler and in verCarta.
     */
    private List<Carta> cartas = new LinkedList<Carta>();
    // Solo para su getJSON, que no usa la pantalla; se crea en el hilo principal
    private final Carrito consulta = new Carrito();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        buscar = (EditText) findViewById(R.id.buscar);
        lvCartas = (ListView) findViewById(R.id.lista_cartas);

        findViewById(R.id.btnBuscar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nombre = buscar.getText().toString();
                // An empty field starts no search and shows the llene error on the field instead.
                // Text made only of spaces is not empty, so it is still sent.
                if (!nombre.isEmpty()) {
                    // Each click starts a new task, and whichever task finishes last decides what
                    // the list shows.
                    new BuscarCartas().execute(nombre);
                } else {
                    buscar.setError(getResources().getString(R.string.llene));
                }
            }
        });

        lvCartas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row adds that result to a saved list.
                agregarALista(cartas.get(position));
            }
        });
    }

    public void verCarta(int cual) {
        String imagen = cartas.get(cual).getImagen();
        Intent i = new Intent(MainActivity.this, VistaCarta.class);
        // Concatenating with an empty string turns a null image into the text null rather than
        // leaving the extra missing.
        i.putExtra("imagen", "" + imagen);
        startActivityForResult(i, 1);
    }

    //PREGUNTA EN QUE LISTA GUARDAR LA CARTA Y LA GUARDA CON CANTIDAD 1
    public void agregarALista(final Carta carta) {
        // The lists are read again on every tap, so a list created since the last tap is offered
        // too.
        final List<Lista> listasdb = new Operaciones(getApplicationContext()).getListas("");
        // With no saved lists only a toast appears and no dialog opens.
        if (listasdb.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.nolistas, Toast.LENGTH_SHORT).show();
            return;
        }
        // Dialog items follow the order of listasdb, so the chosen index which picks the matching
        // Lista.
        String[] nombres = new String[listasdb.size()];
        for (int i = 0; i < nombres.length; i++) {
            nombres[i] = listasdb.get(i).getNombreLista();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.agregar_a));
        builder.setItems(nombres, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Lista lista = listasdb.get(which);
                // Quantity is passed as the string 1. Price, image and link are stored exactly as
                // the search returned them.
                new Operaciones(getApplicationContext()).InsertarItem(carta.getNombre(), carta.getExpansion(),
                        carta.getPrecio(), carta.getImagen(), "1", lista.getIdLista(), carta.getLink());
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.agregada) + " "
                        + lista.getNombreLista(), Toast.LENGTH_SHORT).show();
            }
        });
        builder.create().show();
    }

    /**
     * Runs the request and the parsing off the main thread, then hands the list to onPostExecute
     * on the main thread.
     */
    private class BuscarCartas extends AsyncTask<String, Void, List<Carta>> {

        @Override
        protected List<Carta> doInBackground(String... nombre) {
            List<Carta> encontradas = new LinkedList<Carta>();
            try {
                // Example: searching blue eyes requests nombre=blue+eyes, since URLEncoder turns
                // spaces into plus signs. The timeout is 15000 milliseconds.
                String json = consulta.getJSON(URL_BUSCAR + URLEncoder.encode(nombre[0], "UTF-8"), 15000);
                // A null reply leaves the list empty, so the screen shows no results.
                if (json != null) {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        // Every field but stock is required. A missing one throws JSONException,
                        // which ends the loop and keeps the cards parsed before it. A missing
                        // stock becomes null.
                        encontradas.add(new Carta(c.getString("nombre"), c.getString("expansion"), c.getString("precio"),
                                c.getString("imagen"), c.getString("link"), c.optString("stock", null)));
                    }
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                // Errors are only printed. The task still returns whatever it had collected.
                e.printStackTrace();
            }
            return encontradas;
        }

        @Override
        protected void onPostExecute(List<Carta> encontradas) {
            // Replacing cartas together with the adapter keeps row positions and cartas indexes in
            // step.
            cartas = encontradas;
            lvCartas.setAdapter(new CardAdapter(MainActivity.this, getApplicationContext(), cartas, MainActivity.this));
        }
    }
}
