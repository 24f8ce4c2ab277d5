/*
 * Shows two players' life points and lets them change, reset or inspect those values, and roll a
 * die or toss a coin in dialogs. The point values live in the hosting LifePoints activity, not in
 * this fragment. onCreateView reads the current and previous values from it and animates any
 * difference. abrirNumeros records the previous value and hands editing to the Numbers activity. A
 * reset runs directly or after an interstitial ad closes, depending on a stored ad-removal date.
 * The die and the coin each get a new SoundPool on every use, and onDestroy releases both.
 */
package co.EldaRia.fragments;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.EldaRia.Yugiprice.Inicio;
import co.EldaRia.Yugiprice.LifePoints;
import co.EldaRia.Yugiprice.Numbers;
import co.EldaRia.Yugiprice.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

public class FragmentLifePoints extends Fragment {

	private TextView player1;
	private TextView player2;
	private TextView LP_player1;
	private TextView LP_player2;
	private ImageView plus1;
	private ImageView minus1;
	private ImageView plus2;
	private ImageView minus2;
	private ImageView backButton;
	private ImageView logButton;
	private ImageView reloadButton;
	private ImageView dice;
	private ImageView coin;
	View rootView;
    private SoundPool dice_sound;
    private SoundPool coin_sound;
    /**
     * Set while a die roll is pending, so extra taps on the die image are ignored until Roll
     * clears it.
     */
    private boolean rolling = false;
    private Timer timer = new Timer();
    private Random rng = new Random();
    /**
     * Sample id returned by the latest load call; the coin and die dialogs both write it, and only
     * the die's delayed runnable reads it.
     */
    private int sound_id;
    private ImageView coin_image;
    private ImageView dice_picture;
    private Handler handler;
	private InterstitialAd mInterstitialAd;
	/**
	 * 1 when the ad-removal check in onCreateView passes and 0 otherwise; the reload button reads
	 * it to decide whether to show an ad.
	 */
	private int noAds;

	public FragmentLifePoints(){
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.life_points, container, false);
		player1 = (TextView) rootView.findViewById(R.id.LP_jugador1);
		player2 = (TextView) rootView.findViewById(R.id.LP_jugador2);
		LP_player1 = (TextView) rootView.findViewById(R.id.LP_LP1);
		LP_player2 = (TextView) rootView.findViewById(R.id.LP_LP2);
		plus1 = (ImageView) rootView.findViewById(R.id.LP_plus1);
		minus1 = (ImageView) rootView.findViewById(R.id.LP_minus1);
		plus2 = (ImageView) rootView.findViewById(R.id.LP_plus2);
		minus2 = (ImageView) rootView.findViewById(R.id.LP_minus2);
		backButton = (ImageView) rootView.findViewById(R.id.LP_back);
		logButton = (ImageView) rootView.findViewById(R.id.LP_log);
		reloadButton = (ImageView) rootView.findViewById(R.id.LP_reload);
		dice = (ImageView) rootView.findViewById(R.id.dice);
		coin = (ImageView) rootView.findViewById(R.id.btnCoin);
		mInterstitialAd = new InterstitialAd(getActivity().getApplicationContext());
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		// The preference holds a date string in the format parsed below; the empty default means
		// nothing was saved, so noAds stays 0.
		final String adRemove = preferences.getString("noAds","");

		if(!"".equals(adRemove)){
			Date currentDate = new Date();

			DateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
			Date removeDate = currentDate;

			// If parsing fails, removeDate keeps the current time it was set to just above.
			try {
				removeDate = sdf.parse(adRemove);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Example: a stored date one day in the past parses to a moment before now, so noAds
			// becomes 1.
			if(removeDate.before(new Date())){
				noAds=1;
			}else{
				noAds=0;
			}

		}else{
			noAds=0;
		}

		// Closing the ad queues the next ad and then runs the reset the user asked for, so the
		// reset comes after the ad instead of at the same time.
		mInterstitialAd.setAdListener(new AdListener() {			
	        @Override
	        public void onAdClosed() {
	        	requestNewInterstitial();
	        	reload();
	        }
	    });
		requestNewInterstitial();
		Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(),"fonts/LCD_3.ttf");
		LP_player1.setTypeface(myFont);
		LP_player2.setTypeface(myFont);
		
		
		Log.v("PUNTOS 1",""+((LifePoints)getActivity()).getPuntosPlayer1());
		Log.v("PUNTOS 2",""+((LifePoints)getActivity()).getPuntosPlayer2());
		
		int oldP1 = ((LifePoints)getActivity()).getPuntosOldPlayer1();
		int newP1 = ((LifePoints)getActivity()).getPuntosPlayer1();
		int oldP2 = ((LifePoints)getActivity()).getPuntosOldPlayer2();
		int newP2 = ((LifePoints)getActivity()).getPuntosPlayer2();
		
		// The previous value differs when Numbers has just changed it. For example, old 8000 and
		// new 7000 count down over 2000 ms. The old value is then synced to 7000, so a later
		// rebuild shows the number without animating again.
		if(oldP1!=newP1){			
			// Animamos el cambio de LP
	            final ValueAnimator animator = ValueAnimator.ofInt(oldP1, newP1);
	            animator.setDuration(2000);
	            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
	                @Override
	                public void onAnimationUpdate(ValueAnimator animation) {
	                    LP_player1.setText(animation.getAnimatedValue().toString());
	                }
	            });
	            animator.start(); 
            ((LifePoints) getActivity()).setPuntosOldPlayer1(newP1);
		}else{
			LP_player1.setText("" + newP1);
		}
		if(oldP2!=newP2){
			// Animamos el cambio de LP
			final ValueAnimator animator = ValueAnimator.ofInt(oldP2, newP2);
            animator.setDuration(2000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    LP_player2.setText(animation.getAnimatedValue().toString());
                }
            });
            animator.start();
            ((LifePoints) getActivity()).setPuntosOldPlayer2(newP2);
		}else{
			LP_player2.setText(""+newP2);
		}
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),Inicio.class);
				getActivity().startActivity(i);

			}
		});
		reloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With ads enabled but none loaded yet, the reset runs at once instead of waiting.
				if(noAds==0){
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					} else {
						reload();
					}
				} else {
					reload();
				}
			}
		});		
		logButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				verLog();
			}
		});
	
		/** BOTON MAS P1 **/
		plus1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				abrirNumeros(1,1);
			}
		});
		
		/** BOTON MAS P2 **/
		plus2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				abrirNumeros(2,1);
			}
		});
		
		/** BOTON MENOS P1 **/
		minus1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				abrirNumeros(1,2);
			}
		});
		
		/** BOTON MENOS P2 **/
		minus2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				abrirNumeros(2,2);
			}
		});
		
		dice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				roll_dice();
			}
		});
		
		coin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 toss_coin();
			}
		});
		return rootView;
	}
	
	/**
	 * Releases any earlier coin SoundPool before building a new one, so only one coin pool is held
	 * at a time. The listener is set before load starts and plays the sample when it is ready. The
	 * Handler picks the face on the main thread 3100 ms later, while the dialog is showing.
	 */
	public void toss_coin(){

        if (coin_sound != null) {
            coin_sound.release();
        }
        coin_sound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // load() is asynchronous: the sound plays once it has loaded.
        coin_sound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(sampleId, 1, 1, 0, 0, 1);
            }
        });

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(),R.style.CustomDialog);
        View customView = getActivity().getLayoutInflater().inflate(R.layout.coin_toss, null);
        alert.setView(customView);
        sound_id = coin_sound.load(getActivity(), R.raw.coin_toss, 1);
        coin_image = (ImageView) customView.findViewById(R.id.coin_img);
        handler = new Handler();
        handler.postDelayed(new Runnable(){
            public void run() {
                Toss();

            }
        }, 3100);

        alert.create().show();
    }

    /**
     * nextInt(2) gives 0 or 1, shifted to 1 for heads or 2 for tails. It draws on the image of the
     * most recently opened coin dialog.
     */
    public void Toss(){
        int coin = rng.nextInt(2);
        coin++;

        switch (coin) {
            case 1:
                coin_image.setImageResource(R.drawable.heads);

                break;

            case 2:
                coin_image.setImageResource(R.drawable.tails);
                break;

        }
	}

    /**
     * Unlike the coin, the die plays its sound and picks a face only when the user taps the image
     * in the dialog. The load here fills sound_id in advance.
     */
    public void roll_dice(){


        if (dice_sound != null) {
            dice_sound.release();
        }
        dice_sound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(),R.style.CustomDialog);
        View customView = getActivity().getLayoutInflater().inflate(R.layout.dice_layout, null);
        alert.setView(customView);
        sound_id = dice_sound.load(getActivity(), R.raw.shake_dice, 1);
        dice_picture = (ImageView) customView.findViewById(R.id.imageView1);
        handler = new Handler();
        dice_picture.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Shows the rolling image at once, then after 1500 ms plays the loaded sound and
                // settles the face.
                if (!rolling) {
                    rolling = true;
                    dice_picture.setImageResource(R.drawable.roll_dice);

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dice_sound.play(sound_id, 1, 1, 0, 0, 1);
                            Roll();
                        }
                    }, 1500);
                }


            }

        });

        alert.create().show();
    }

    /**
     * nextInt(6) gives 0 to 5, shifted to a face from 1 to 6. For example, 3 becomes 4, which
     * shows the four image and a "Roll: 4" toast. Clearing rolling at the end allows taps again.
     */
    public void Roll(){
        int roll = rng.nextInt(6);
        roll++;

        switch (roll) {
            case 1:
                dice_picture.setImageResource(R.drawable.one);
                Toast.makeText(getActivity().getApplicationContext(), "Roll: 1", Toast.LENGTH_LONG).show();
                break;

            case 2:
                dice_picture.setImageResource(R.drawable.two);
                Toast.makeText(getActivity().getApplicationContext(), "Roll: 2", Toast.LENGTH_LONG).show();
                break;

            case 3:
                dice_picture.setImageResource(R.drawable.three);
                Toast.makeText(getActivity().getApplicationContext(), "Roll: 3", Toast.LENGTH_LONG).show();
                break;

        case 4:
                dice_picture.setImageResource(R.drawable.four);
                Toast.makeText(getActivity().getApplicationContext(), "Roll: 4", Toast.LENGTH_LONG).show();
                break;
        case 5:
                dice_picture.setImageResource(R.drawable.five);
                Toast.makeText(getActivity().getApplicationContext(), "Roll: 5", Toast.LENGTH_LONG).show();
                break;
        case 6:
                dice_picture.setImageResource(R.drawable.six);
                Toast.makeText(getActivity().getApplicationContext(), "Roll: 6", Toast.LENGTH_LONG).show();
                break;
        }
        rolling = false;
    }
	/**
	 * Frees both sound pools; either may still be null if its dialog was never opened.
	 */
	@Override
	public void onDestroy() {
		timer.cancel();
		if (dice_sound != null) {
			dice_sound.release();
		}
		if (coin_sound != null) {
			coin_sound.release();
		}
		super.onDestroy();
	}
	private void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder()
        	    .build();

	    mInterstitialAd.loadAd(adRequest);
	}
	/**
	 * Adding the transaction to the back stack lets the back key return to this screen.
	 */
	public void verLog(){
		// Creamos el fragment
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction(); 
        transaction.replace(R.id.container, new FragmentLog(),"FragmentLog");
        transaction.addToBackStack("FragmentLog");

		// Cambiamos de fragment
		transaction.commit();
	}
	/**
	 * Sets the current and previous points of both players to 8000, so the rebuilt screen shows
	 * 8000 with no animation. It then finishes the host activity and restarts it with its own
	 * intent.
	 */
	public void reload(){
		((LifePoints)getActivity()).setPuntosPlayer1(8000);
		((LifePoints)getActivity()).setPuntosPlayer2(8000);
		((LifePoints)getActivity()).setPuntosOldPlayer1(8000);
		((LifePoints)getActivity()).setPuntosOldPlayer2(8000);
		getActivity().finish();
		startActivity(getActivity().getIntent());
	}
	/**
	 * player is 1 or 2, and operacion is 1 from the plus buttons and 2 from the minus buttons.
	 * Saving the current points as the previous value first gives onCreateView a starting point to
	 * animate from after Numbers returns. The host activity, not this fragment, gets the result
	 * for request code 1.
	 */
	public void abrirNumeros(int player, int operacion){
		
		if(player==1){
			((LifePoints)getActivity()).setPuntosOldPlayer1(((LifePoints)getActivity()).getPuntosPlayer1());
		}else if(player==2){
			((LifePoints)getActivity()).setPuntosOldPlayer2(((LifePoints)getActivity()).getPuntosPlayer2());
		}
		Intent intent = new Intent(getActivity(),Numbers.class);
		intent.putExtra("player", player);
		intent.putExtra("operacion", operacion);
		intent.putExtra("PP1",((LifePoints)getActivity()).getPuntosPlayer1());
		intent.putExtra("PP2",((LifePoints)getActivity()).getPuntosPlayer2());
		getActivity().startActivityForResult(intent,1);
	}
}
