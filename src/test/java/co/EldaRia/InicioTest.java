/*
 * Presses each of the five home buttons in turn. For each one it checks that the next started
 * activity is the screen at the same index in pantallas.
 */
package co.EldaRia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import co.EldaRia.Yugiprice.Ajustes;
import co.EldaRia.Yugiprice.Carrito;
import co.EldaRia.Yugiprice.Inicio;
import co.EldaRia.Yugiprice.LifePoints;
import co.EldaRia.Yugiprice.Listas;
import co.EldaRia.Yugiprice.MainActivity;
import co.EldaRia.Yugiprice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	@Test
	public void eachButtonOpensItsScreen() {
		Activity inicio = Robolectric.buildActivity(Inicio.class).setup().get();
		int[] botones = {R.id.btnBuscar, R.id.btnListas, R.id.btnCarrito, R.id.btnLifePoints, R.id.btnAjustes};
		Class<?>[] pantallas = {MainActivity.class, Listas.class, Carrito.class, LifePoints.class, Ajustes.class};
		// getNextStartedActivity removes the intent it returns, so each step sees only the
		// activity its own click started.
		for (int i = 0; i < botones.length; i++) {
			inicio.findViewById(botones[i]).performClick();
			assertEquals(pantallas[i].getName(),
					shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
