/*
 * Drives the LifePoints activity under Robolectric, where each life-point change goes out as a
 * started-for-result Numbers activity whose result the test hands back by hand before running the
 * main looper. The first test follows one change per player through the shown totals, the
 * per-player log lists, the reload that finishes and restarts the activity, and the back button to
 * Inicio. The other tests check that Numbers refuses an empty amount and that the dice and coin
 * dialogs end on a valid face or side.
 */
package co.EldaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import co.EldaRia.Yugiprice.Inicio;
import co.EldaRia.Yugiprice.LifePoints;
import co.EldaRia.Yugiprice.Numbers;
import co.EldaRia.Yugiprice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LifePointsTest {

	private LifePoints lp;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, and the idle runs what it
		// posted so the totals show their starting values.
		lp = Robolectric.buildActivity(LifePoints.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void changesThroughNumbersAreAppliedLoggedAndReset() {
		assertEquals("8000", puntos(R.id.LP_LP1));
		// Player one goes 8000 - 1000 = 7000 and player two 8000 + 500 = 8500, the same figures
		// the first log row of each list must spell out.
		cambiar(R.id.LP_minus1, "1000");
		cambiar(R.id.LP_plus2, "500");
		assertEquals("7000", puntos(R.id.LP_LP1));
		assertEquals("8500", puntos(R.id.LP_LP2));

		// Opening the log and coming back must leave the totals as they were, so player one still
		// reads 7000.
		lp.findViewById(R.id.LP_log).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("8000 - 1000 = 7000", ((ListView) lp.findViewById(R.id.listLog1)).getItemAtPosition(0));
		assertEquals("8000 + 500 = 8500", ((ListView) lp.findViewById(R.id.listLog2)).getItemAtPosition(0));
		lp.findViewById(R.id.LP_backLog).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("7000", puntos(R.id.LP_LP1));

		// Reload finishes this activity and starts another; building that one from the recorded
		// intent and reading 8000 for both players shows the changes are not carried over.
		lp.findViewById(R.id.LP_reload).performClick();
		assertTrue(lp.isFinishing());
		Intent otraVez = shadowOf(lp).getNextStartedActivity();
		lp = Robolectric.buildActivity(LifePoints.class, otraVez).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("8000", puntos(R.id.LP_LP1));
		assertEquals("8000", puntos(R.id.LP_LP2));

		lp.findViewById(R.id.LP_back).performClick();
		assertEquals(Inicio.class.getName(), shadowOf(lp).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anEmptyAmountIsRefused() {
		// Robolectric records the request but does not launch Numbers, so the test builds it from
		// the recorded intent.
		lp.findViewById(R.id.LP_minus1).performClick();
		Numbers numbers = Robolectric.buildActivity(Numbers.class,
				shadowOf(lp).getNextStartedActivityForResult().intent).setup().get();
		numbers.findViewById(R.id.btnAceptar).performClick();
		// With no amount typed, OK puts the error on the field and Numbers stays open, so no
		// result is sent back.
		assertEquals(numbers.getString(R.string.llene), ((EditText) numbers.findViewById(R.id.numero)).getError().toString());
		assertFalse(numbers.isFinishing());
	}

	@Test
	public void diceShowsAFaceAndCoinASide() {
		lp.findViewById(R.id.dice).performClick();
		ImageView dado = (ImageView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.imageView1);
		dado.performClick();
		// Advancing the main looper clock two seconds lets the roll's delayed work run before the
		// toast is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		String tirada = ShadowToast.getTextOfLatestToast();
		assertTrue(tirada, tirada.matches("Roll: [1-6]"));
		int[] caras = {R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five, R.drawable.six};
		// The toast reads "Roll: N", so the digit starts at index 6; "Roll: 4" picks caras[3], the
		// four face, which the dialog image must show.
		int cara = caras[Integer.parseInt(tirada.substring(6)) - 1];
		assertEquals(cara, shadowOf(dado.getDrawable()).getCreatedFromResId());

		lp.findViewById(R.id.btnCoin).performClick();
		AlertDialog moneda = ShadowAlertDialog.getLatestAlertDialog();
		// The fragment's coin_sound pool is read by reflection; the sound plays only once the
		// shadow reports it loaded, which the two asserts around the notify prove.
		ShadowSoundPool sonido = shadowOf((SoundPool) ReflectionHelpers.getField(
				lp.getSupportFragmentManager().findFragmentByTag("FragmentLP"), "coin_sound"));
		assertFalse(sonido.wasResourcePlayed(R.raw.coin_toss));
		sonido.notifyResourceLoaded(R.raw.coin_toss, true);
		assertTrue(sonido.wasResourcePlayed(R.raw.coin_toss));
		// Four seconds of looper time let the coin image settle on heads or tails.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		int lado = shadowOf(((ImageView) moneda.findViewById(R.id.coin_img)).getDrawable()).getCreatedFromResId();
		assertTrue(lado == R.drawable.heads || lado == R.drawable.tails);
	}

	/** Presses + or -, enters the amount in Numbers, and hands its result back as the app does. */
	private void cambiar(int boton, String cantidad) {
		lp.findViewById(boton).performClick();
		Intent pedido = shadowOf(lp).getNextStartedActivityForResult().intent;
		Numbers numbers = Robolectric.buildActivity(Numbers.class, pedido).setup().get();
		((EditText) numbers.findViewById(R.id.numero)).setText(cantidad);
		numbers.findViewById(R.id.btnAceptar).performClick();
		assertTrue(numbers.isFinishing());
		// receiveResult delivers the result code and intent Numbers set, as the framework does on
		// return; the three-second idle lets the resulting update reach the views.
		shadowOf(lp).receiveResult(pedido, shadowOf(numbers).getResultCode(), shadowOf(numbers).getResultIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private String puntos(int id) {
		return ((TextView) lp.findViewById(id)).getText().toString();
	}
}
