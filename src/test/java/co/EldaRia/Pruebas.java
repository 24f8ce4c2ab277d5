package co.EldaRia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import co.EldaRia.persistencia.Database;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import prices.PriceServer;

/** What the tests share: a fresh store, the price-server stand-in, and waiting on the app's background work. */
public final class Pruebas {

	private Pruebas() {
	}

	/** Database keeps one helper for the process; each test gets its own application, so it starts anew. */
	public static void baseNueva() throws Exception {
		Field instancia = Database.class.getDeclaredField("sInstance");
		instancia.setAccessible(true);
		instancia.set(null, null);
	}

	/** The stand-in on port 80 of this machine, answering from stubs/cartas.txt (stubs/hosts maps the host). */
	public static PriceServer servidor() throws Exception {
		return PriceServer.start(new File("stubs/cartas.txt"), 80);
	}

	/** Presses a button of the latest alert dialog and lets its handler run. */
	public static void pulsar(int boton) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for work that the app does on another thread. */
	public static void esperar(Callable<Boolean> condicion) throws Exception {
		long fin = System.currentTimeMillis() + 15000;
		while (!condicion.call()) {
			assertTrue("timed out", System.currentTimeMillis() < fin);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
