/*
 * Checks that the dollar rate typed in the settings screen converts cart prices. With no rate the
 * converted total is hidden. After 4000 is saved, the cart for list Dos shows its totals
 * multiplied by 4000. Clearing the rate hides the converted total again.
 */
package co.EldaRia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.view.View;
import android.widget.ListView;

import co.EldaRia.Yugiprice.Ajustes;
import co.EldaRia.Yugiprice.Carrito;
import co.EldaRia.Yugiprice.R;
import co.EldaRia.persistencia.Operaciones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.NumberFormat;

@RunWith(RobolectricTestRunner.class)
public class AjustesTest {

	@Test
	@SuppressWarnings("deprecation")
	public void theRateSetInSettingsConvertsPrices() throws Exception {
		Pruebas.baseNueva();
		CarritoTest.dosListas(new Operaciones(RuntimeEnvironment.getApplication()));
		Carrito carrito = CarritoTest.abrirDesdeListas(1);
		// Fresh data holds no dollar_value, so the converted total starts hidden.
		assertEquals(View.INVISIBLE, carrito.findViewById(R.id.total2).getVisibility());

		Ajustes ajustes = Robolectric.buildActivity(Ajustes.class).setup().get();
		// Lets the preference list lay out so getChildAt(0) returns its first row.
		shadowOf(Looper.getMainLooper()).idle();
		EditTextPreference valor = (EditTextPreference) ajustes.findPreference("dollar_value");
		ListView preferencias = ajustes.getListView();
		// Clicking the first row opens the EditTextPreference dialog. Text typed into its EditText
		// is saved only by the positive button.
		preferencias.performItemClick(preferencias.getChildAt(0), 0, 0);
		valor.getEditText().setText("4000");
		Pruebas.pulsar(AlertDialog.BUTTON_POSITIVE);

		carrito = CarritoTest.abrirDesdeListas(1);
		NumberFormat formato = NumberFormat.getInstance();
		// Dos totals 8.50 (B at 2.50 x 3 plus C at 1.00), and 8.5 x 4000 = 34000. The first row is
		// B, and 7.5 x 4000 = 30000. Locale formatting is used so grouping matches the screen.
		assertEquals("($" + formato.format(34000.0) + ")", CarritoTest.texto(carrito, R.id.total2));
		assertEquals("($" + formato.format(30000.0) + ")", CarritoTest.fila(carrito, 0, R.id.exchange_rate));

		preferencias.performItemClick(preferencias.getChildAt(0), 0, 0);
		// Saving an empty rate acts like having no rate.
		valor.getEditText().setText("");
		Pruebas.pulsar(AlertDialog.BUTTON_POSITIVE);
		carrito = CarritoTest.abrirDesdeListas(1);
		assertEquals(View.INVISIBLE, carrito.findViewById(R.id.total2).getVisibility());
	}
}
