/*
 * Tests two helpers on a bare Activity: FullCardsViewAdapter gives one grid cell per image link
 * and shows the card back until an image loads, and SoundManager loads a raw sound and plays it
 * through its SoundPool.
 */
package co.EldaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;
import android.widget.GridView;
import android.widget.ImageView;

import co.EldaRia.Yugiprice.R;
import co.EldaRia.adapters.FullCardsViewAdapter;
import co.EldaRia.clases.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PartesTest {

	@Test
	public void gridHasOneCellPerUrlShowingCardBackWhileLoading() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FullCardsViewAdapter adapter = new FullCardsViewAdapter(activity, activity,
				Arrays.asList("http://prices.example/img/a.jpg", "http://prices.example/img/b.jpg"));
		GridView grid = new GridView(activity);
		grid.setAdapter(adapter);
		assertEquals(2, grid.getCount());
		// A null convertView makes the adapter build a new cell; with nothing loaded, its image is
		// still the card back.
		ImageView celda = (ImageView) adapter.getView(1, null, grid).findViewById(R.id.imagen);
		assertEquals(R.drawable.card_back, shadowOf(celda.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void soundManagerLoadsAndPlaysARawSound() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SoundManager sonidos = new SoundManager(activity);
		int id = sonidos.load(R.raw.coin_toss);
		sonidos.play(id);
		// sndPool is private, so it is read by reflection to ask its shadow whether coin_toss was
		// played.
		Field pool = SoundManager.class.getDeclaredField("sndPool");
		pool.setAccessible(true);
		assertTrue(shadowOf((SoundPool) pool.get(sonidos)).wasResourcePlayed(R.raw.coin_toss));
	}
}
