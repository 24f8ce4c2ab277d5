/*
 * Checks sharing a list from the cart as one PNG. The image is saved as image.png in the images
 * folder of the cache. Its width must equal the list's, and its height the sum of the powered
 * banner, both rows and the totals bar, each measured at that width. It must be offered through a
 * chooser wrapping ACTION_SEND, with a FileProvider URI and read permission. Sharing an empty list
 * starts nothing.
 */
package co.EldaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import co.EldaRia.Yugiprice.Carrito;
import co.EldaRia.Yugiprice.R;
import co.EldaRia.persistencia.Operaciones;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompartirTest {

	private Operaciones op;

	@Before
	public void setUp() throws Exception {
		Pruebas.baseNueva();
		op = new Operaciones(RuntimeEnvironment.getApplication());
		// Every test starts from the two lists. Position 1 in Listas opens Dos, with rows B and C.
		CarritoTest.dosListas(op);
	}

	@Test
	public void sharesTheListAsOnePicture() throws Exception {
		Carrito carrito = CarritoTest.abrirDesdeListas(1);
		shadowOf(carrito).clickMenuItem(R.id.action_share);
		// The first share's started activity is taken off the queue here, so the chooser checked
		// later comes from the second share.
		shadowOf(carrito).getNextStartedActivity();
		shadowOf(carrito).clickMenuItem(R.id.action_share);

		File imagen = new File(new File(carrito.getCacheDir(), "images"), "image.png");
		byte[] png = Files.readAllBytes(imagen.toPath());
		// A PNG begins with one signature byte followed by the ASCII letters PNG, so bytes 1 to 3
		// read PNG.
		assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
		Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
		ListView lista = (ListView) carrito.findViewById(R.id.lista_carrito);
		int ancho = lista.getWidth();
		// Expected height is the sum of each part measured at the list's width with no height
		// limit.
		int alto = alto(LayoutInflater.from(carrito).inflate(R.layout.powered, null), ancho)
				+ alto(lista.getAdapter().getView(0, null, lista), ancho)
				+ alto(lista.getAdapter().getView(1, null, lista), ancho)
				+ alto(carrito.findViewById(R.id.totalLayout), ancho);
		assertEquals(ancho, bitmap.getWidth());
		assertEquals(alto, bitmap.getHeight());

		Intent selector = shadowOf(carrito).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		Uri uri = FileProvider.getUriForFile(carrito, "co.EldaRia.Yugiprice.fileprovider", imagen);
		assertEquals(uri, envio.getParcelableExtra(Intent.EXTRA_STREAM));
		// The receiving app can read the file only when this flag is set.
		assertTrue((envio.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void anEmptyListSharesNothing() {
		// List 2 is emptied before the cart opens, so sharing starts no activity.
		op.vaciarLista(2);
		Carrito carrito = CarritoTest.abrirDesdeListas(1);
		shadowOf(carrito).clickMenuItem(R.id.action_share);
		assertNull(shadowOf(carrito).getNextStartedActivity());
	}

	private static int alto(View vista, int ancho) {
		// EXACTLY fixes the width, and UNSPECIFIED lets the view take its natural height.
		vista.measure(View.MeasureSpec.makeMeasureSpec(ancho, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return vista.getMeasuredHeight();
	}
}
