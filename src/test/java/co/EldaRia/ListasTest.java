/*
 * Exercises the Listas screen on a database emptied before each test: new lists come from the
 * options menu, while rename and delete come from a dialog opened by each row's button. Helpers
 * idle the main looper before reading rows, and saved lists are checked through Operaciones as
 * well as on screen.
 */
package co.EldaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.EldaRia.Yugiprice.Listas;
import co.EldaRia.Yugiprice.R;
import co.EldaRia.entidades.Lista;
import co.EldaRia.persistencia.Operaciones;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListasTest {

	private Listas listas;

	@Before
	public void setUp() throws Exception {
		// Clearing the Database singleton gives each test its own empty store instead of one left
		// by an earlier test.
		Pruebas.baseNueva();
		listas = Robolectric.buildActivity(Listas.class).setup().get();
	}

	@Test
	public void createRenameAndDeleteLists() {
		nombrar(R.id.action_nueva, -1, "Deck A");
		nombrar(R.id.action_nueva, -1, "Deck B");
		assertEquals("[Deck A, Deck B]", filas().toString());

		// Row 0, Deck A, is renamed Deck C and row 1, Deck B, is deleted after the confirm button,
		// leaving one row.
		nombrar(R.id.menu_rename, 0, "Deck C");
		desdeMenu(1, R.id.menu_delete);
		Pruebas.pulsar(AlertDialog.BUTTON_POSITIVE);

		assertEquals("[Deck C]", filas().toString());
		// The store must agree with the screen: one saved list, named Deck C.
		List<Lista> guardadas = new Operaciones(listas).getListas("");
		assertEquals(1, guardadas.size());
		assertEquals("Deck C", guardadas.get(0).getNombreLista());
	}

	@Test
	public void emptyNameIsRefused() {
		EditText nombre = nombrar(R.id.action_nueva, -1, "");
		assertEquals(listas.getString(R.string.llene), nombre.getError().toString());
		// Besides the error on the name field, nothing may have been saved.
		assertTrue(new Operaciones(listas).getListas("").isEmpty());
	}

	/** Opens the name dialog (new list from the menu, or rename from a row's bottom menu), types, and OKs. */
	private EditText nombrar(int accion, int fila, String texto) {
		// A negative row means the action is an options-menu item; otherwise it is an option in
		// that row's dialog.
		if (fila < 0) {
			shadowOf(listas).clickMenuItem(accion);
		} else {
			desdeMenu(fila, accion);
		}
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		EditText nombre = (EditText) dialogo.findViewById(R.id.listName);
		nombre.setText(texto);
		Pruebas.pulsar(AlertDialog.BUTTON_POSITIVE);
		return nombre;
	}

	private void desdeMenu(int fila, int opcion) {
		// Idling first lets the ListView lay out its rows, since getChildAt only reaches child
		// views already created.
		shadowOf(Looper.getMainLooper()).idle();
		ListView lista = (ListView) listas.findViewById(R.id.listview_listas);
		lista.getChildAt(fila).findViewById(R.id.btnEliminarLista).performClick();
		ShadowDialog.getLatestDialog().findViewById(opcion).performClick();
	}

	private List<String> filas() {
		shadowOf(Looper.getMainLooper()).idle();
		ListView lista = (ListView) listas.findViewById(R.id.listview_listas);
		List<String> nombres = new ArrayList<String>();
		// Reads the child views the ListView has made, which with these few rows is all of them.
		for (int i = 0; i < lista.getChildCount(); i++) {
			nombres.add(((TextView) lista.getChildAt(i).findViewById(R.id.nombreLista)).getText().toString());
		}
		return nombres;
	}
}
