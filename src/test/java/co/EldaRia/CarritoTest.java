/*
 * Exercises the cart screen against the two lists made by dosListas. It covers opening a list from
 * Listas, changing a row's quantity, removing a row and emptying the list. It also covers
 * switching lists with the spinner, deleting a list and the state with no lists. The static
 * helpers dosListas, abrirDesdeListas, texto and fila are shared with the other test classes.
 * Totals print as doubles, so 8.5 shows as $8.5 and zero as $0.0.
 */
package co.EldaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.EldaRia.Yugiprice.Carrito;
import co.EldaRia.Yugiprice.Listas;
import co.EldaRia.Yugiprice.R;
import co.EldaRia.entidades.Item;
import co.EldaRia.persistencia.Operaciones;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarritoTest {

	private Operaciones op;

	@Before
	public void setUp() throws Exception {
		Pruebas.baseNueva();
		op = new Operaciones(RuntimeEnvironment.getApplication());
	}

	/** Two lists: "Uno" (id 1) holds A at $1.00; "Dos" (id 2) holds B at $2.50 x 3 and C at $1.00. */
	static void dosListas(Operaciones op) {
		op.InsertarLista("Uno", 1);
		op.InsertarLista("Dos", 1);
		// Quantities are passed as text. Items of Dos (id 2) total 2.50 x 3 + 1.00 = 8.50.
		op.InsertarItem("A", "E1", "$1.00", "http://prices.example/img/a.jpg", "1", 1, "http://prices.example/cards/a");
		op.InsertarItem("B", "E1", "$2.50", "http://prices.example/img/b.jpg", "3", 2, "http://prices.example/cards/blue-eyes");
		op.InsertarItem("C", "E2", "$1.00", "http://prices.example/img/c.jpg", "1", 2, "http://prices.example/cards/red-eyes");
	}

	/** Carrito as the Listas row at the given position opens it. */
	static Carrito abrirDesdeListas(int fila) {
		Listas listas = Robolectric.buildActivity(Listas.class).setup().get();
		// Runs pending main-thread work so the list view has its rows before getChildAt is called.
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = (ListView) listas.findViewById(R.id.listview_listas);
		lv.performItemClick(lv.getChildAt(fila), fila, fila);
		Intent abierta = shadowOf(listas).getNextStartedActivity();
		// The intent that Listas started is replayed into a new Carrito, so the extra it carries
		// selects the list.
		Carrito carrito = Robolectric.buildActivity(Carrito.class, abierta).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return carrito;
	}

	static String texto(Carrito carrito, int id) {
		return ((TextView) carrito.findViewById(id)).getText().toString();
	}

	@Test
	public void openedListQuantitiesRemovalAndEmptying() {
		dosListas(op);
		Carrito carrito = abrirDesdeListas(1);
		// Dos gives 2.50 x 3 + 1.00 = 8.5. Its first row is B, shown with quantity x 3.
		assertEquals("$8.5", texto(carrito, R.id.total));
		assertEquals("x 3", fila(carrito, 0, R.id.listName));

		opcionesDeFila(carrito, 0);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		// Plus raises B to 4 in the dialog, and only the positive button saves it: 2.50 x 4 + 1.00
		// = 11.0.
		dialogo.findViewById(R.id.btnPlus).performClick();
		Pruebas.pulsar(AlertDialog.BUTTON_POSITIVE);
		assertEquals("$11.0", texto(carrito, R.id.total));
		assertEquals("B", fila(carrito, 0, R.id.nombre));
		assertEquals("x 4", fila(carrito, 0, R.id.listName));

		opcionesDeFila(carrito, 1);
		// The neutral button removes row 1, which is C, leaving 2.50 x 4 = 10.0 and one item in
		// list 2.
		Pruebas.pulsar(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("$10.0", texto(carrito, R.id.total));
		assertEquals(1, op.getItems("2").size());

		shadowOf(carrito).clickMenuItem(R.id.action_vaciar);
		// Emptying after confirmation removes only list 2's items, so list 1 still holds A.
		Pruebas.pulsar(AlertDialog.BUTTON_POSITIVE);
		assertEquals("$0.0", texto(carrito, R.id.total));
		assertTrue(op.getItems("2").isEmpty());
		List<Item> primera = op.getItems("1");
		assertEquals(1, primera.size());
		assertEquals("A", primera.get(0).getNombre());
	}

	@Test
	public void spinnerSwitchesListsWithNoExtra() {
		dosListas(op);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("dollar_value", "2").commit();
		// With no extra the cart starts on the first list, Uno, whose total is $1.0.
		Carrito carrito = Robolectric.buildActivity(Carrito.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Spinner spinner = (Spinner) carrito.findViewById(R.id.listas);
		assertEquals(2, spinner.getCount());
		assertEquals("$1.0", texto(carrito, R.id.total));

		// Selecting position 1 loads Dos. idle lets the selection callback run before the checks.
		spinner.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("$8.5", texto(carrito, R.id.total));
		assertEquals("B", fila(carrito, 0, R.id.nombre));

		shadowOf(carrito).clickMenuItem(R.id.action_delete);
		// Confirming deletion leaves only Uno saved, and the converted total text ends up empty.
		Pruebas.pulsar(AlertDialog.BUTTON_POSITIVE);
		assertEquals("", texto(carrito, R.id.total2));
		assertEquals(1, op.getListas("").size());
		assertEquals("Uno", op.getListas("").get(0).getNombreLista());
	}

	@Test
	public void noListsSaved() {
		Carrito carrito = Robolectric.buildActivity(Carrito.class).setup().get();
		Spinner spinner = (Spinner) carrito.findViewById(R.id.listas);
		// With no lists the spinner shows the nolistas text as its first entry, and the total is
		// zero.
		assertEquals(carrito.getString(R.string.nolistas), spinner.getItemAtPosition(0));
		assertEquals("$0.0", texto(carrito, R.id.total));
	}

	private static void opcionesDeFila(Carrito carrito, int fila) {
		ListView lv = (ListView) carrito.findViewById(R.id.lista_carrito);
		// The row's delete button opens the options dialog that the tests use to change the
		// quantity or remove the row.
		lv.getAdapter().getView(fila, null, lv).findViewById(R.id.buttonEliminarCarta).performClick();
	}

	static String fila(Carrito carrito, int fila, int id) {
		ListView lv = (ListView) carrito.findViewById(R.id.lista_carrito);
		// Builds a new row view from the adapter, so it reads what the adapter holds even for rows
		// not laid out on screen.
		return ((TextView) lv.getAdapter().getView(fila, null, lv).findViewById(id)).getText().toString();
	}
}
