/*
 * Shows the user's saved card lists and handles opening, creating, renaming and deleting them.
 * Lists are read from Operaciones into listasdb, and a ListasAdapter draws them in the ListView.
 * Row positions index into listasdb, so after every write actualizarLista reloads the data and
 * builds a new adapter to keep positions and rows matched. Opening a list starts Carrito with the
 * list id as a string extra. The native ad view follows the activity's pause, resume and destroy.
 */
package co.EldaRia.Yugiprice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.EldaRia.adapters.ListasAdapter;
import co.EldaRia.entidades.Lista;
import co.EldaRia.persistencia.Operaciones;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

///////////////////////////////////////
////// PANTALLA PRINCIPAL DE LISTADO DE LISTAS /////////
////// DE CARTAS EN EL PERFIL DEL USUARIO //////////////
/////////////////////////////////////////////////////

public class Listas extends AppCompatActivity {

    private Toolbar mToolbar;
    /**
     * Snapshot of the stored lists; positions passed to openList and showMenu index into it, so it
     * must be replaced together with the adapter.
     */
    private List<Lista> listasdb;
    private ListView lvl;
    private ListasAdapter listaAdapter;
    private TextView title;
    /**
     * Paused, resumed and destroyed in step with the activity lifecycle.
     */
    private NativeExpressAdView adView;


    // CREACIÓN DE LA PANTALLA DE PRINCIPAL
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listas);


        // The title is shown through a separate TextView inside the toolbar, so the action bar's
        // own title is set to empty below to avoid showing it twice.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(mToolbar);
        // Up arrow; its selection is not matched in onOptionsItemSelected and is passed to super.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        title.setText(getString(R.string.title_activity_listas));


        lvl = (ListView) findViewById(R.id.listview_listas);

        ///////////CARGA LAS LISTAS GUARDADAS
        listasdb = new Operaciones(this.getApplicationContext()).getListas("");

        // The adapter gets the activity, the application context, the data and this activity
        // reference.
        listaAdapter = new ListasAdapter(Listas.this, getApplicationContext(), listasdb, this);
        lvl.setAdapter(listaAdapter);

        // A tap on a row opens that list using the row position.
        lvl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openList(position);
            }
        });

        // The ad is requested once at creation with a default request.
        adView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder()
                .build();
        adView.loadAd(request);

    }

    ///////////PAUSAR Y DESTRUIR LA VISTA DE LA PUBLICIDAD
    @Override
    public void onDestroy() {
        // Frees the ad view before the activity itself is torn down.
        destroyAdView();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The ad is paused before super here, and resumed after super in onResume.
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }

    /**
     * Skips destroy when the view was never assigned.
     */
    private void destroyAdView() {
        if (adView != null) {
            adView.destroy();
        }
    }

    //////MENU INFERIOR CON LAS OPCIONES DE RENOMBRAR Y ELIMINAR LA LISTA
    public void showMenu(int position) {
        // Bottom sheet: full width, height wrapped to content, anchored to the bottom of the
        // screen.
        final Dialog bot_menu = new Dialog(this, R.style.MaterialDialogSheet);
        View view = getLayoutInflater().inflate(R.layout.bottom_menu, null);
        bot_menu.setContentView(view);
        bot_menu.setCancelable(true);
        bot_menu.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        bot_menu.getWindow().setGravity(Gravity.BOTTOM);
        bot_menu.show();
        // The id is read when the menu opens, so both actions act on that list even if listasdb is
        // replaced later; position must be inside listasdb or get throws
        // IndexOutOfBoundsException.
        final int idLista = listasdb.get(position).getIdLista();

        RelativeLayout rnombre = (RelativeLayout) view.findViewById(R.id.menu_rename);
        RelativeLayout delete = (RelativeLayout) view.findViewById(R.id.menu_delete);

        rnombre.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the rename dialog, then closes this sheet.
                editarLista(idLista);
                bot_menu.dismiss();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the delete confirmation, then closes this sheet.
                eliminarLista(idLista);
                bot_menu.dismiss();
            }
        });
    }

    /**
     * Reloads from the store and builds a new adapter instead of mutating the old one, so the rows
     * and listasdb stay the same snapshot.
     */
    public void actualizarLista() {
        listasdb = new Operaciones(getApplicationContext()).getListas("");
        listaAdapter = new ListasAdapter(Listas.this, getApplicationContext(), listasdb, this);
        lvl.setAdapter(listaAdapter);
        listaAdapter.notifyDataSetChanged();
    }

    //ABRIR LA LISTA DE CARTAS BUSCADA POR NOMBRE
    public void openList(int position) {
        // Looks the list up again by its name and uses the id of the returned list; for example id
        // 7 becomes the extra "7".
        Lista lista = new Operaciones(this.getApplicationContext()).getLista(listasdb.get(position).getNombreLista());
        Intent act_car = new Intent(this, Carrito.class);
        act_car.putExtra("lista", "" + lista.getIdLista());
        // Request code 1 is shared with openListById.
        startActivityForResult(act_car, 1);
    }

    //ABRIR LA LISTA DE CARTAS BUSCADA POR ID
    public void openListById(int idLista) {
        // Same extra key and request code as openList, but without a store lookup.
        Intent act_car = new Intent(this, Carrito.class);
        act_car.putExtra("lista", "" + idLista);
        startActivityForResult(act_car, 1);
    }

    //STRUCTURE DIALOG TO SAVE EDITED LIST NAME

    public void editarLista(final int idLista) {
        // getListaByID takes a string, so the id is joined with an empty string.
        final Lista lista = new Operaciones(this.getApplicationContext()).getListaByID(idLista + "");

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.dialog, null);

        final EditText nombreLista = (EditText) view.findViewById(R.id.listName);
        // Prefills the field with the current name.
        nombreLista.setText(lista.getNombreLista());

        alertDialogBuilder.setTitle(getResources().getString(R.string.nombreLista));

        alertDialogBuilder.setView(view).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only empty text is rejected; a name of spaces, for example "  ", is not empty
                // and is saved.
                if (!nombreLista.getText().toString().isEmpty()) {
                    String nameList = nombreLista.getText().toString();
                    Operaciones op = new Operaciones(getApplicationContext());
                    op.updateNombreLista(nameList, idLista);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.nombre_cambiado) + " " + nameList, Toast.LENGTH_SHORT).show();
                    // Reloads so the new name appears in the list.
                    actualizarLista();
                } else {
                    nombreLista.setError(getResources().getString(R.string.llene));
                }
            }
        })

                .setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();


    }

    ///STRUCTURE DIALOG TO CONFIRM LIST DELETION

    public void eliminarLista(final int idLista) {
        // Uses the light device theme, unlike the rename and new list dialogs.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(getResources().getString(R.string.eliminar));
        builder.setMessage(getResources().getString(R.string.msj_eliminar_list));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Operaciones op = new Operaciones(getApplicationContext());
                // Deletes, then reloads before the toast so the removed row is gone when the
                // message appears.
                op.eliminarLista(idLista);
                actualizarLista();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.eliminada_list), Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // cancel rather than dismiss; no cancel listener is set here, so it just closes.
                dialog.cancel();
            }
        });
        AlertDialog ad = builder.create();
        ad.show();
    }

    //METODO DEL DIALOG DE NUEVA LISTA

    public void newList() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.dialog, null);

        // The field starts empty, unlike the rename dialog.
        final EditText nombreLista = (EditText) view.findViewById(R.id.listName);

        alertDialogBuilder.setTitle(getResources().getString(R.string.nombreLista));

        alertDialogBuilder.setView(view).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same empty check as the rename dialog; an empty name stores nothing and shows an
                // error on the field.
                if (!nombreLista.getText().toString().isEmpty()) {
                    String nameList = nombreLista.getText().toString();
                    Operaciones op = new Operaciones(getApplicationContext());
                    // The second argument 1 is passed as given with every new list.
                    op.InsertarLista(nameList, 1);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.guardada_list), Toast.LENGTH_SHORT).show();
                    actualizarLista();
                } else {
                    nombreLista.setError(getResources().getString(R.string.llene));
                }
            }
        })

                .setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_listas, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the new list action is handled here; every item, including this one, is also
        // forwarded to super.
        if (item.getItemId() == R.id.action_nueva) {
            newList();
        }
        return super.onOptionsItemSelected(item);
    }

}
