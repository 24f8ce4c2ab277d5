/*
 * Tests Carrito's price refresh against a local PriceServer that answers from a table of cards. A
 * good refresh stores the server's prices and restarts Carrito on the same list; with the server
 * stopped an error toast appears, the stored price stays and a later refresh works. getJSON is
 * checked for a body and for null.
 */
package co.EldaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import co.EldaRia.Yugiprice.Carrito;
import co.EldaRia.Yugiprice.R;
import co.EldaRia.persistencia.Operaciones;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import prices.PriceServer;

@RunWith(RobolectricTestRunner.class)
public class PreciosTest {

	private PriceServer servidor;

	@Before
	public void setUp() throws Exception {
		Pruebas.baseNueva();
		// Each test starts its own server, and tearDown stops it so the port is free for the next
		// test.
		servidor = Pruebas.servidor();
	}

	@After
	public void tearDown() {
		servidor.stop();
	}

	@Test
	public void refreshStoresTheServersPricesAndReopens() throws Exception {
		CarritoTest.dosListas(new Operaciones(RuntimeEnvironment.getApplication()));
		final Carrito carrito = CarritoTest.abrirDesdeListas(1);
		shadowOf(carrito).clickMenuItem(R.id.action_recargar);
		// The refresh works off the main thread, so esperar keeps idling the looper until Carrito
		// finishes.
		Pruebas.esperar(() -> carrito.isFinishing());

		Intent otraVez = shadowOf(carrito).getNextStartedActivity();
		// The restart reopens Carrito on list "2", where the server's prices must now show in the
		// rows and total.
		assertEquals("2", otraVez.getStringExtra("lista"));
		Carrito nuevo = Robolectric.buildActivity(Carrito.class, otraVez).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("$4.50", CarritoTest.fila(nuevo, 0, R.id.precio));
		assertEquals("$3.25", CarritoTest.fila(nuevo, 1, R.id.precio));
		assertEquals("$16.75", CarritoTest.texto(nuevo, R.id.total));
	}

	@Test
	public void anUnreachableServerIsReportedAndTheNextRefreshWorks() throws Exception {
		Operaciones op = new Operaciones(RuntimeEnvironment.getApplication());
		CarritoTest.dosListas(op);
		final Carrito carrito = CarritoTest.abrirDesdeListas(1);
		// With the server stopped the refresh fails: the error toast shows, Carrito stays open,
		// and B in list 2 keeps $2.50.
		servidor.stop();
		shadowOf(carrito).clickMenuItem(R.id.action_recargar);
		final String error = carrito.getString(R.string.error_actualizar);
		Pruebas.esperar(() -> error.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(carrito.isFinishing());
		assertEquals("$2.50", op.getItemFromLista("B", "2").getPrecio());

		// A new server on the same port lets the second refresh store $4.50 and finish the
		// activity.
		servidor = Pruebas.servidor();
		shadowOf(carrito).clickMenuItem(R.id.action_recargar);
		Pruebas.esperar(() -> carrito.isFinishing());
		assertEquals("$4.50", op.getItemFromLista("B", "2").getPrecio());
	}

	@Test
	public void getJsonGivesTheBodyOrNull() {
		// getJSON is called on a plain Carrito, not one Robolectric built; it gives the body, here
		// [] and a line break, or null for a path the server has no handler for.
		Carrito carrito = new Carrito();
		assertEquals("[]\n", carrito.getJSON("http://prices.example/android/yugioh/refreshPrices.php", 5000));
		assertNull(carrito.getJSON("http://prices.example/android/yugioh/nothing.php", 5000));
	}
}
