/*
 * Checks Operaciones directly on a fresh database: banlist entries with their name filter and
 * count, stored image links, items changed by name within one list, lists found by id or name, and
 * an upgrade from schema version 4 that keeps saved items.
 */
package co.EldaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import co.EldaRia.entidades.Item;
import co.EldaRia.persistencia.Operaciones;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OperacionesTest {

	private Operaciones op;

	@Before
	public void setUp() throws Exception {
		Pruebas.baseNueva();
		op = new Operaciones(RuntimeEnvironment.getApplication());
	}

	@Test
	public void banlistAndImagesRoundTrip() {
		// The store opens at version 5, the version the upgrade test later steps back from.
		assertEquals(5, op.getDb().getVersion());
		op.InsertarCartaBanlist("Limitada A", "Limitada", "", "2017-04-01", 2);
		op.InsertarCartaBanlist("Prohibida B", "Prohibida", "", "2017-04-01", 1);
		// Prohibida B comes before Limitada A whatever the insert order, and the filter "Limit"
		// keeps only Limitada A; pruebaBanlist counts 2, then 0 after borrarBanlist.
		assertEquals(Arrays.asList("Prohibida B", "Limitada A"), op.getBanlist(""));
		assertEquals(Arrays.asList("Limitada A"), op.getBanlist("Limit"));
		assertEquals(2, op.pruebaBanlist());
		op.borrarBanlist();
		assertEquals(0, op.pruebaBanlist());

		op.InsertarImageBanlist("http://prices.example/img/b.jpg");
		op.InsertarImageBanlist("http://prices.example/img/a.jpg");
		// Links come back ordered a before b, not in the order inserted.
		assertEquals(Arrays.asList("http://prices.example/img/a.jpg", "http://prices.example/img/b.jpg"), op.getImages());
		op.borrarImagenes();
		assertTrue(op.getImages().isEmpty());
	}

	@Test
	public void itemsChangeByNameAndListAndListsByIdOrName() {
		CarritoTest.dosListas(op);
		op.InsertarItem("B", "E1", "$2.50", "", "1", 1, "");
		op.InsertarItem("D", "E1", "$1.00", "", "1", 12, "");
		// Each update names list 2, so B in list 1 must keep quantity 1 and price $2.50 while B in
		// list 2 becomes 5 and $9.99.
		op.updateItemCant("B", "5", 2);
		op.updateItemPrice("B", "$9.99", 2);
		op.updateItemLista("C", 7, 2);
		Item enDos = op.getItemFromLista("B", "2");
		assertEquals(5, enDos.getCantidad());
		assertEquals("$9.99", enDos.getPrecio());
		assertEquals(7, op.getItemFromLista("C", "2").getCantidad());
		Item enUno = op.getItemFromLista("B", "1");
		assertEquals(1, enUno.getCantidad());
		assertEquals("$2.50", enUno.getPrecio());

		// Removing C leaves one item in list 2, and emptying list 2 must not touch the two items
		// of list 1.
		op.borrarDeLista("C", 2);
		assertEquals(1, op.getItems("2").size());
		op.vaciarLista(2);
		assertTrue(op.getItems("2").isEmpty());
		assertEquals(2, op.getItems("1").size());

		assertEquals(2, op.getLista("Dos").getIdLista());
		op.updateNombreLista("Tres", 2);
		assertEquals("Tres", op.getListaByID("2").getNombreLista());
		// With list 1 deleted, list 2 is the only one left.
		op.eliminarLista(1);
		assertEquals(1, op.getListas("").size());
		assertEquals(2, op.getListas("").get(0).getIdLista());
	}

	@Test
	public void anUpgradeFromVersion4KeepsTheSavedItems() throws Exception {
		op.InsertarItem("A", "E1", "$1.00", "", "2", 1, "");
		// Marking the file as version 4, closing it and clearing the singleton makes the next
		// Operaciones reopen and upgrade to 5; item A must still be in list 1.
		op.getDb().setVersion(4);
		op.getDb().close();
		Pruebas.baseNueva();
		op = new Operaciones(RuntimeEnvironment.getApplication());
		assertEquals(5, op.getDb().getVersion());
		assertEquals("A", op.getItems("1").get(0).getNombre());
	}
}
