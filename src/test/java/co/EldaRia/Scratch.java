package co.EldaRia;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import android.widget.ListView;
import co.EldaRia.Yugiprice.*;
import co.EldaRia.persistencia.Operaciones;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Scratch {
	@Test
	public void run() throws Exception {
		Pruebas.baseNueva();
		Listas listas = Robolectric.buildActivity(Listas.class).setup().get();
		new Operaciones(listas).InsertarLista("X", 1);
		listas.actualizarLista();
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = (ListView) listas.findViewById(R.id.listview_listas);
		System.out.println("count " + lv.getAdapter().getCount() + " children " + lv.getChildCount() + " h " + lv.getHeight() + " w " + lv.getWidth() + " isLayoutRequested " + lv.isLayoutRequested());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		System.out.println("count " + lv.getAdapter().getCount() + " children " + lv.getChildCount() + " h " + lv.getHeight());
	}
}
