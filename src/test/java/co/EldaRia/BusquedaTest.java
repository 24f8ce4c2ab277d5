/*
 * Drives the search screen against a PriceServer from Pruebas, started before each test after
 * Pruebas.baseNueva and stopped after it. The first test searches, checks a result row's fields
 * and stock color, adds the card to the second list through the chooser dialog and reads it back
 * in the cart. The second test checks that an empty search is refused. It also checks that tapping
 * a result's image opens VistaCarta with that image's address.
 */
package co.EldaRia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import co.EldaRia.Yugiprice.Carrito;
import co.EldaRia.Yugiprice.MainActivity;
import co.EldaRia.Yugiprice.R;
import co.EldaRia.Yugiprice.VistaCarta;
import co.EldaRia.persistencia.Operaciones;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import prices.PriceServer;

@RunWith(RobolectricTestRunner.class)
public class BusquedaTest {

	private PriceServer servidor;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		Pruebas.baseNueva();
		// Kept in a field so tearDown can stop it even when a test fails.
		servidor = Pruebas.servidor();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		servidor.stop();
	}

	@Test
	public void searchThenAddAResultToAList() throws Exception {
		Operaciones op = new Operaciones(main);
		op.InsertarLista("Uno", 1);
		op.InsertarLista("Dos", 1);
		ListView resultados = buscar("drag");
		// The drag search returns two cards. Row 1 is out of stock, so it shows Sold out in red.
		assertEquals(2, resultados.getCount());
		View fila = resultados.getAdapter().getView(1, null, resultados);
		assertEquals("Red-Eyes Black Dragon", texto(fila, R.id.nombre).getText());
		assertEquals("Legend of Blue Eyes", texto(fila, R.id.expansion).getText());
		assertEquals("$3.25", texto(fila, R.id.precio).getText());
		assertEquals("Sold out", texto(fila, R.id.stock).getText());
		assertEquals(Color.RED, texto(fila, R.id.stock).getCurrentTextColor());

		// Tapping the row opens the list dialog. Item 1 is Dos, the second list inserted above.
		resultados.performItemClick(fila, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		// Position 1 in Listas opens Dos, which holds only this card with quantity 1, so the total
		// equals its single price.
		Carrito carrito = CarritoTest.abrirDesdeListas(1);
		assertEquals("Red-Eyes Black Dragon", CarritoTest.fila(carrito, 0, R.id.nombre));
		assertEquals("x 1", CarritoTest.fila(carrito, 0, R.id.listName));
		assertEquals("$3.25", CarritoTest.texto(carrito, R.id.total));
	}

	@Test
	public void emptySearchIsRefusedAndImageTapOpensTheCard() throws Exception {
		main.findViewById(R.id.btnBuscar).performClick();
		EditText campo = (EditText) main.findViewById(R.id.buscar);
		// An empty field gets the llene error text and no search starts.
		assertEquals(main.getString(R.string.llene), campo.getError().toString());

		ListView resultados = buscar("BLUE");
		// Only one result comes back for BLUE.
		assertEquals(1, resultados.getCount());
		// Tapping the image inside the row, rather than the row itself, starts VistaCarta with the
		// card's image address.
		resultados.getAdapter().getView(0, null, resultados).findViewById(R.id.imagen).performClick();
		Intent vista = shadowOf(main).getNextStartedActivity();
		assertEquals(VistaCarta.class.getName(), vista.getComponent().getClassName());
		assertEquals("http://prices.example/img/blue-eyes.jpg", vista.getStringExtra("imagen"));
		VistaCarta carta = Robolectric.buildActivity(VistaCarta.class, vista).setup().get();
		ImageView imagen = (ImageView) carta.findViewById(R.id.imagen);
		// The test expects the card_back drawable, set as Picasso's placeholder and error image,
		// to be showing.
		assertEquals(R.drawable.card_back, shadowOf(imagen.getDrawable()).getCreatedFromResId());
	}

	private ListView buscar(String nombre) throws Exception {
		((EditText) main.findViewById(R.id.buscar)).setText(nombre);
		main.findViewById(R.id.btnBuscar).performClick();
		final ListView resultados = (ListView) main.findViewById(R.id.lista_cartas);
		// Pruebas.esperar is given the condition that an adapter has been set, which happens only
		// in onPostExecute after the background search.
		Pruebas.esperar(() -> resultados.getAdapter() != null);
		return resultados;
	}

	private static TextView texto(View fila, int id) {
		return (TextView) fila.findViewById(id);
	}
}
