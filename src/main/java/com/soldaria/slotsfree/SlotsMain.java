/*
 * Runs the app's main menu. A splash screen with a pulsing image shows for about a second, then
 * the main layout loads and init wires its buttons. Menu pages (game list, preferences, help, game
 * description) are inflated on demand and pushed onto one ViewFlipper. isFlip and isFlip2 block a
 * second push at each depth until a back button or removeViewFlip pops the pages. Choosing a game
 * sets gameID and the shared gamestate, then launches SlotView for a result; game progress and the
 * music, sound and shake settings are saved to the activity's private preferences on pause and
 * read back on resume, around which the background and click MediaPlayers are started, paused and
 * released.
 */
package com.soldaria.slotsfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.airpush.android.Airpush;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyLog;
import com.soldaria.slotsfree.gamecore.CardBonus;
import com.soldaria.slotsfree.gamecore.GameState;
import com.soldaria.slotsfree.gamecore.SlotView;
import com.soldaria.sponsormob.SponsormobHelperAdv;

import java.io.IOException;

public class SlotsMain extends Activity {
	/**
	 * Values of musicMode, saved under the "isMusic" key; MUSIC_BUILT_IN is also the default when
	 * nothing is stored.
	 */
	public static final int MUSIC_BUILT_IN = 0;
	static final int MUSIC_OFF = 1;
	public static final int MUSIC_CHOSEN = 2;
	private int orientation;

	/**
	 * True when the display is taller than 320 pixels and the small-screen toggle is off; it adds
	 * the "_h" suffix to gameID. Being static, it is shared by every instance.
	 */
	public static boolean isBigRes;
	/**
	 * Credits, line count and line bet of the current game; startGame sets them for a new game,
	 * and saveInstanceState and restoreState persist them under keys p1, p2 and p3.
	 */
	public GameState gamestate = new GameState();
	/**
	 * Set to the most recently created instance in onCreate, giving static access to the activity.
	 */
	public static SlotsMain _SlotsMain;
	public MediaPlayer music;
	public int musicMode = MUSIC_BUILT_IN;
	public boolean isSound = true;
	public boolean isShake = true;

	private Handler mHandler;

	/**
	 * Raw display size read once in onCreate; display_height also feeds the isBigRes check in the
	 * small-screen toggle.
	 */
	int display_height, display_width;

	/**
	 * Flipper stored by startSlotView so that removeViewFlip can later return it to the menu page.
	 */
	ViewFlipper vFlip;

	/**
	 * Key of the game in progress, for example "maya_h"; null means there is nothing to resume,
	 * which hides the resume button.
	 */
	public String gameID;

	/**
	 * Game keys indexed by list position 0 to 4; the same position selects the matching entry of
	 * idDescription, so both arrays must keep the same order and length.
	 */
	String[] _gameID = { "empires", "maya", "hot", "unicorn", "luxor" };

	int[] idDescription = { 
			R.drawable.game_empire_descr,
			R.drawable.game_maya_descr, 
			R.drawable.game_7shot_descr,
			R.drawable.game_unicorn_descr,
			R.drawable.game_luxory_descr };

	/**
	 * Index into _gameID and idDescription of the game picked on the list page.
	 */
	int _pointGameID = 0;

	/**
	 * MSG_RESUME messages are consumed with no action; all other messages get the default Handler
	 * handling.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RESUME:
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	static final int MSG_RESUME = 0;

	ImageButton btBackMusic0;
	ImageButton btBackMusic1;
	ImageButton btBackMusic2;
	ImageButton btBackSound0;
	ImageButton btBackSound1;
	ImageButton btBackShake0;
	ImageButton btBackShake1;

	/**
	 * Inflated preferences page; the setButtonPref methods invalidate it, so they need it to
	 * exist.
	 */
	View flipNextPref;

	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0 };
	// Generate your own 20 random bytes, and put them here.

	void setSound(boolean _isSound) {
		// Also updates the sound checkboxes, so the preferences page must already be inflated.
		isSound = _isSound;
		setButtonPrefSFX();
	}

	void setShake(boolean _isShake) {
		isShake = _isShake;
		setButtonPrefShake();
	}

	public void setFullScreen() {

		// Must run before setContentView, because the platform rejects window feature requests
		// once content has been set; onCreate calls it before the splash layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	public void resetResumeState() {
		// The button is looked up in the current content view; the splash layout lacks it, and the
		// null check then skips the update.
		ImageButton ib = ((ImageButton) findViewById(R.id.BtResume));

		if (ib != null)
			ib.setVisibility(gameID != null ? View.VISIBLE : View.INVISIBLE);
	}



	/**
	 * Base listener for every button here: it plays the click sound first, then runs the
	 * subclass's onViewClick.
	 */
	abstract class OnClickListenerE implements View.OnClickListener {
		public void onClick(View v) {
			playSound();
			onViewClick(v);
		}

		public abstract void onViewClick(View v);
	}

	boolean isNewGame;

	OnClickListenerE newGameListener = new OnClickListenerE() {
		public void onViewClick(final View v) {
			// Only the new-game button, with a game already in progress, asks for confirmation;
			// the resume button, or new-game with no gameID, goes straight to the game list. The
			// confirmed path passes the same view on, so listGame still recognises it as the
			// new-game button.
			if (v.equals(findViewById(R.id.BtNewGame)) && gameID != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SlotsMain.this);
				builder.setMessage("Are you sure want to start a new game? All your scored credits will be lost.");
				builder.setPositiveButton("New Game",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								listGame.onViewClick(v);
							}
						});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});
				AlertDialog alert = builder.create();
				alert.show();

			} else
				listGame.onViewClick(v);
		}

	};

	/**
	 * isFlip is set while a page sits at flipper index 1 (list, preferences or help), and isFlip2
	 * while the description page sits at index 2. Each blocks pushing a second page at that depth;
	 * setBackFlip and removeViewFlip clear them.
	 */
	boolean isFlip;
	boolean isFlip2;
	/**
	 * Toggled by the checkbox button in init; when set, isBigRes stays false whatever the display
	 * height.
	 */
	boolean isSmallScreenSet;

	// start list game
	OnClickListenerE listGame = new OnClickListenerE() {
		public void onViewClick(final View v) {
			// A tap while another index-1 page is shown does nothing, so a second page is not
			// pushed at that index.
			if (!isFlip) {
				isFlip = true;

				// One listener serves both the new-game and resume buttons; the clicked view
				// decides which mode the list opens in.
				if (v.equals(findViewById(R.id.BtNewGame)))
					isNewGame = true;
				else
					isNewGame = false;

				ViewFlipper vf = ((ViewFlipper) findViewById(R.id.MainViewFlipper));
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				if (inflater != null) {
					View flipNext = inflater.inflate(R.layout.slot, null);
					vf.addView(flipNext, 1);

					// Choosing new game clears the card bonus history before any game is picked.
					if (isNewGame)
						CardBonus.clearCardHistory();
					if (isNewGame)
						flipNext.findViewById(R.id.title)
								.setBackgroundResource(R.drawable.title_newgame);
					else
						flipNext.findViewById(R.id.title)
								.setBackgroundResource(R.drawable.title_resume);

					LinearLayout _LinearLayoutFrame01 = (LinearLayout) flipNext
							.findViewById(R.id.LinearLayoutFrame01);
					LinearLayout _LinearLayoutFrame02 = (LinearLayout) flipNext
							.findViewById(R.id.LinearLayoutFrame02);
					LinearLayout _LinearLayoutFrame03 = (LinearLayout) flipNext
							.findViewById(R.id.LinearLayoutFrame03);
					LinearLayout _LinearLayoutFrame04 = (LinearLayout) flipNext
							.findViewById(R.id.LinearLayoutFrame04);
					LinearLayout _LinearLayoutFrame05 = (LinearLayout) flipNext
							.findViewById(R.id.LinearLayoutFrame05);

					// Each frame passes its list position to startGame; for example, the third
					// frame passes 2, which selects "hot" and the third description image.
					_LinearLayoutFrame01
							.setOnClickListener(new OnClickListenerE() {
								public void onViewClick(final View v) {
									startGame(isNewGame, 0);
								}
							});

					_LinearLayoutFrame02
							.setOnClickListener(new OnClickListenerE() {
								public void onViewClick(final View v) {
									startGame(isNewGame, 1);
								}
							});

					_LinearLayoutFrame03
							.setOnClickListener(new OnClickListenerE() {
								public void onViewClick(final View v) {
									startGame(isNewGame, 2);
								}
							});

					_LinearLayoutFrame04
							.setOnClickListener(new OnClickListenerE() {
								public void onViewClick(final View v) {
									startGame(isNewGame, 3);
								}
							});

					_LinearLayoutFrame05
							.setOnClickListener(new OnClickListenerE() {
								public void onViewClick(final View v) {
									startGame(isNewGame, 4);
								}
							});
					// back

					setBackFlip(flipNext.findViewById(R.id.back), 1);
				}
				// The back button set just above removes child 1 again. The new page sits at index
				// 1 right after the menu at 0, so showNext slides to it.
				vf.setInAnimation(getApplicationContext(),
						R.anim.slide_in_from_right);
				vf.setOutAnimation(getApplicationContext(),
						R.anim.slide_out_to_left);
				vf.showNext();
			}
		}

	};

	// end list game

	public boolean isGameStart;

	/**
	 * Pushes the description page for game id at flipper index 2. For a new game the slot view
	 * starts only when Play is pressed. For a resume it starts at once, with the description page
	 * still added behind it.
	 */
	void startGame(final boolean isNew, int id) {
		if (!isFlip2) {
			isFlip2 = true;
			_pointGameID = id;
			final ViewFlipper vf = ((ViewFlipper) findViewById(R.id.MainViewFlipper));
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			if (inflater != null) {
				View flipNext = inflater.inflate(R.layout.description, null);

				// Loads the text for the chosen game key; when no description is found, the
				// layout's default text stays.
				ProductsXML pxml = new ProductsXML(this, _gameID[_pointGameID]);

				if (pxml.description != null)
					((TextView) flipNext.findViewById(R.id.TextView01))
							.setText(pxml.description);

				((ImageView) flipNext.findViewById(R.id.ImageViewGM))
						.setBackgroundResource(idDescription[_pointGameID]);

				// back
				setBackFlip(flipNext.findViewById(R.id.back), 2);
				ImageButton btPlay = ((ImageButton) flipNext
						.findViewById(R.id.play));
				btPlay.setOnClickListener(new OnClickListenerE() {
					public void onViewClick(View v) {
						// isGameStart stops repeated taps from launching twice, until
						// removeViewFlip clears it.
						if (!isGameStart) {
							isGameStart = true;

							if (isNew) {
								// A new game starts with 10000 credits, a line bet of 4 and one
								// line; a resumed game keeps the values restored from preferences.
								gamestate.currentCredits = 10000;
								gamestate._linebet = 4;
								gamestate.currentNumberOfLines = 1;
							}

							// For example, index 1 gives "maya_h" on a big display and "maya" on a
							// small one.
							gameID = _gameID[_pointGameID]
									+ (isBigRes ? "_h" : "");

							startSlotView(vf);
						}
					}
				});
				// Resume path: the slot view is launched here without waiting for the Play button.
				if (!isNew) {
					if (isGameStart)
						return;
					isGameStart = true;

					if (isNew) {
						gamestate.currentCredits = 10000;
						gamestate._linebet = 4;
						gamestate.currentNumberOfLines = 1;
					}

					gameID = _gameID[_pointGameID] + (isBigRes ? "_h" : "");

					startSlotView(vf);

				}
				// Index 2 follows the list page at 1, so showNext moves from the list to this
				// page.
				vf.addView(flipNext, 2);
				vf.setInAnimation(getApplicationContext(),
						R.anim.slide_in_from_right);
				vf.setOutAnimation(getApplicationContext(),
						R.anim.slide_out_to_left);
				vf.showNext();
			}
		}

	}


	void startSlotView(ViewFlipper vf) {

		// Shows the resume button, now that gameID is set.
		resetResumeState();

		// Bundled music is rewound and paused for the game, but user-chosen music (MUSIC_CHOSEN)
		// keeps playing.
		if (musicMode != MUSIC_CHOSEN && music != null) {
			music.seekTo(0);
			music.pause();
		}
		// Read and then cleared by the next onPause, so the pause caused by leaving for SlotView
		// does not pause the music.
		isIntent = true;
		Intent slotIntent = new Intent(this, SlotView.class);
		// onActivityResult matches request code 1 to refresh the resume button and restart the
		// music.
		startActivityForResult(slotIntent, 1);

		Log.i("startGame", "in process");
		this.vFlip = vf;
	}

	/**
	 * Returns the flipper to the menu page, drops every other page, and clears the page flags so
	 * the menu can be used again. isGameStart is cleared even when no flipper was stored.
	 */
	public void removeViewFlip() {
		isGameStart = false;
		if (vFlip != null) {
			int vc = vFlip.getChildCount();

			// The menu at index 0 is shown before the other children are removed.
			vFlip.setDisplayedChild(0);

			Log.w("getChildCount", " vc=" + vc);
			// Removes from the last index down to 1, keeping child 0; for example, with 3 children
			// it removes index 2, then index 1.
			if (vc >= 1) {
				vc--;
				while (vc > 0) {
					vFlip.removeViewAt(vc);
					vc--;
				}

			}
			isFlip = false;
			Log.w("getChildCount", " vc2=" + vFlip.getChildCount());
			isFlip2=false;
		}
	}

	/**
	 * Nulling the field makes later checks treat the music as absent and lets loadLocalMusic
	 * create a fresh player.
	 */
	void releaseMusic() {
		if (music != null) {
			music.release();
			music = null;
		}
	}

	/**
	 * The click player is created once and only while sound is on. releaseSound releases it when
	 * sound is turned off.
	 */
	void loadLocalSound() {
		if (isSound && clickSound == null)
			clickSound = MediaPlayer.create(this, R.raw.buttonclick);
	}

	/**
	 * MUSIC_BUILT_IN plays the bundled track. MUSIC_CHOSEN plays the chosen track only when a uri
	 * is stored. Any other value leaves the current player untouched. A failed prepare is ignored,
	 * so no music starts.
	 */
	void loadLocalMusic() {
		if (musicMode == MUSIC_BUILT_IN) {
			releaseMusic();
			// MediaPlayer.create returns null when the resource cannot be prepared, so start is
			// guarded.
			music = MediaPlayer.create(this, R.raw.background);
			if (music != null) {
				music.setLooping(true);
				music.start();
			}
		}
		// The chosen track is opened from the stored uri and prepared synchronously before it
		// starts.
		if (musicMode == MUSIC_CHOSEN && uri != null) {
			releaseMusic();
			music = new MediaPlayer();
			try {
				music.setDataSource(this, uri);
				music.prepare();
				music.setLooping(true);
				music.start();
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Runs once, after the main layout replaces the splash. State is restored first, so the resume
	 * button, music and click sound reflect the saved settings.
	 */
	private void init() {
		restoreState();
		resetResumeState();
		loadLocalMusic();
		loadLocalSound();

		// buy
		ImageButton btBuy = ((ImageButton) findViewById(R.id.ImageButtonBuy));
		btBuy.setOnClickListener(new OnClickListenerE() {
			public void onViewClick(View v) {
				jumpToSite();
			}
		});

		ImageButton debug = ((ImageButton) findViewById(R.id.ButtonDEBUG));
		debug.setOnClickListener(new OnClickListenerE() {
			public void onViewClick(View v) {
				Log.i("debug", "debug");
				isSmallScreenSet = !isSmallScreenSet;
				// Recomputes isBigRes at once, so the next game started uses the new suffix; for
				// example, a height of 480 gives true with the toggle off and false with it on.
				isBigRes = display_height > 320 && !isSmallScreenSet;
				if (isSmallScreenSet)
					v.setBackgroundResource(R.drawable.prefs_checkbox_checked);
				else
					v.setBackgroundResource(R.drawable.prefs_checkbox_clear);
				Log.i("BtResume", "BtResume do");
			}
		});
		// resume

		ImageButton btResume = ((ImageButton) findViewById(R.id.BtResume));
		// Resume shares listGame; because this view is not the new-game button, isNewGame becomes
		// false.
		btResume.setOnClickListener(listGame);

		// BtPreferences

		ImageButton btPreferences = ((ImageButton) findViewById(R.id.BtPreferences));
		btPreferences.setOnClickListener(new OnClickListenerE() {
			public void onViewClick(final View v) {
				if (!isFlip) {
					isFlip = true;

					ViewFlipper vf = ((ViewFlipper) findViewById(R.id.MainViewFlipper));
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					if (inflater != null) {
						// Kept in a field because the setButtonPref methods update and invalidate
						// this page.
						flipNextPref = inflater.inflate(R.layout.preferences,
								null);

						// music
						btBackMusic0 = ((ImageButton) flipNextPref
								.findViewById(R.id.ImageButton01));
						btBackMusic1 = ((ImageButton) flipNextPref
								.findViewById(R.id.ImageButton02));
						btBackMusic2 = ((ImageButton) flipNextPref
								.findViewById(R.id.ImageButton03));

						// Shows the current mode before any listener is attached.
						setButtonPref(musicMode);

						btBackMusic0.setOnClickListener(new OnClickListenerE() {
							public void onViewClick(View v) {
								setButtonPref(MUSIC_BUILT_IN);
								loadLocalMusic();
							}
						});
						btBackMusic1.setOnClickListener(new OnClickListenerE() {
							public void onViewClick(View v) {
								setButtonPref(MUSIC_OFF);
								releaseMusic();
							}
						});
						btBackMusic2.setOnClickListener(new OnClickListenerE() {
							public void onViewClick(View v) {
								// The chosen track plays only once onActivityResult gets request
								// code 10 back from the picker; the old player is released first,
								// so nothing plays meanwhile.
								setButtonPref(MUSIC_CHOSEN);
								releaseMusic();
								Intent intent = new Intent(
										Intent.ACTION_GET_CONTENT);
								intent.setType("audio/*");
								startActivityForResult(Intent.createChooser(
										intent, "Select music"), 10);
							}
						});
						// SFX
						btBackSound0 = ((ImageButton) flipNextPref
								.findViewById(R.id.ImageButton04));
						btBackSound1 = ((ImageButton) flipNextPref
								.findViewById(R.id.ImageButton05));
						setButtonPrefSFX();
						btBackSound0.setOnClickListener(new OnClickListenerE() {
							public void onViewClick(View v) {
								setSound(true);
								loadLocalSound();
							}
						});
						btBackSound1.setOnClickListener(new OnClickListenerE() {
							public void onViewClick(View v) {
								setSound(false);
								releaseSound();
							}
						});
						// shake
						btBackShake0 = ((ImageButton) flipNextPref
								.findViewById(R.id.ImageButton06));
						btBackShake1 = ((ImageButton) flipNextPref
								.findViewById(R.id.ImageButton07));
						setButtonPrefSFX();
						setButtonPrefShake();
						btBackShake0.setOnClickListener(new OnClickListenerE() {
							public void onViewClick(View v) {
								setShake(true);
							}
						});
						btBackShake1.setOnClickListener(new OnClickListenerE() {
							public void onViewClick(View v) {
								setShake(false);
							}
						});

						// The page goes in at index 1, and its back button removes index 1 again.
						vf.addView(flipNextPref, 1);
						// back
						setBackFlip(flipNextPref.findViewById(R.id.back), 1);
					}
					vf.setInAnimation(getApplicationContext(),
							R.anim.slide_in_from_right);
					vf.setOutAnimation(getApplicationContext(),
							R.anim.slide_out_to_left);
					vf.showNext();
				}
			}
		});

		// Help

		ImageButton btHelp = ((ImageButton) findViewById(R.id.BtHelp));
		btHelp.setOnClickListener(new OnClickListenerE() {
			public void onViewClick(final View v) {
				if (!isFlip) {
					isFlip = true;

					ViewFlipper vf = ((ViewFlipper) findViewById(R.id.MainViewFlipper));
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					if (inflater != null) {
						View flipNext = inflater.inflate(R.layout.help, null);
						vf.addView(flipNext, 1);
						// back
						setBackFlip(flipNext.findViewById(R.id.back), 1);
					}
					vf.setInAnimation(getApplicationContext(),
							R.anim.slide_in_from_right);
					vf.setOutAnimation(getApplicationContext(),
							R.anim.slide_out_to_left);
					vf.showNext();
				}
			}
		});
		// New Game

		ImageButton btNewGame = ((ImageButton) findViewById(R.id.BtNewGame));
		btNewGame.setOnClickListener(newGameListener);

	}

	/**
	 * Makes idView pop the page at flipper index id and clear both page flags, so either depth can
	 * be opened again.
	 */
	void setBackFlip(View idView, final int id) {
		idView.setOnClickListener(new OnClickListenerE() {
			public void onViewClick(final View v) {
				backFlipper(id);
				isFlip = false;
				isFlip2 = false;
			}
		});
	}

	/**
	 * Opens a store page through ACTION_VIEW; the buy button and the positive button of dialog 0
	 * both lead here.
	 */
	void jumpToSite() {
		Intent marketIntent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("https://market.android.com/details?id=com.soldaria.slotsmachines&feature=search_result"));
		startActivity(marketIntent);
	}

	/**
	 * Slides back to the previous page first, then removes the page at index id; callers pass the
	 * index of the page being left, 1 or 2.
	 */
	void backFlipper(int id) {
		ViewFlipper vf = ((ViewFlipper) findViewById(R.id.MainViewFlipper));
		vf.setInAnimation(getApplicationContext(), R.anim.slide_in_from_left);
		vf.setOutAnimation(getApplicationContext(), R.anim.slide_out_to_right);
		vf.showPrevious();
		vf.removeViewAt(id);
	}

	MediaPlayer clickSound;

	/**
	 * Rewinds the shared click player, so a fast second tap restarts the sound from its start.
	 */
	void playSound() {
		if (isSound && clickSound != null) {
			clickSound.seekTo(0);
			clickSound.start();
		}
	}

	void releaseSound() {
		if (clickSound != null) {
			clickSound.release();
			clickSound = null;
		}
	}

	/**
	 * Any type other than MUSIC_BUILT_IN or MUSIC_OFF checks the third box. The preference buttons
	 * and flipNextPref must already be inflated before this runs.
	 */
	void setButtonPref(int type) {
		// Stores the mode, but only the checkboxes change here; callers load or release the player
		// themselves.
		musicMode = type;
		if (musicMode == MUSIC_BUILT_IN) {
			btBackMusic0.setImageResource(R.drawable.prefs_checkbox_checked);

			btBackMusic1.setImageResource(R.drawable.prefs_checkbox_clear);
			btBackMusic2.setImageResource(R.drawable.prefs_checkbox_clear);
		} else {

			btBackMusic0.setImageResource(R.drawable.prefs_checkbox_clear);

			if (musicMode == MUSIC_OFF) {
				btBackMusic1.setImageResource(R.drawable.prefs_checkbox_checked);
				btBackMusic2.setImageResource(R.drawable.prefs_checkbox_clear);
			} else {
				btBackMusic1.setImageResource(R.drawable.prefs_checkbox_clear);
				btBackMusic2.setImageResource(R.drawable.prefs_checkbox_checked);
			}
		}
		flipNextPref.invalidate();
	}

	Uri uri;

	/**
	 * Synchronized on the activity, as restoreState is, so a save and a restore do not interleave.
	 * A null uri writes nothing, leaving any earlier saved uri in place. commit writes
	 * synchronously before onPause continues.
	 */
	public void saveInstanceState() {
		synchronized (this) {
			SharedPreferences.Editor prefs = getPreferences(MODE_PRIVATE)
					.edit();
			prefs.putString("gameID", gameID);
			prefs.putInt("p1", gamestate.currentCredits);
			prefs.putInt("p2", gamestate.currentNumberOfLines);
			prefs.putInt("p3", gamestate._linebet);
			prefs.putInt("isMusic", musicMode);
			if (uri != null)
				prefs.putString("uri", uri.toString());
			prefs.putBoolean("isSound", isSound);
			prefs.putBoolean("isShake", isShake);

			prefs.commit();
		}
	}

	/**
	 * Game fields fall back to their current values when a key is absent. Settings fall back to
	 * built-in defaults instead: music MUSIC_BUILT_IN, with sound and shake on.
	 */
	void restoreState() {
		synchronized (this) {
			SharedPreferences prefs = getPreferences(MODE_PRIVATE);

			gameID = prefs.getString("gameID", gameID);
			gamestate.currentCredits = prefs.getInt("p1",
					gamestate.currentCredits);
			gamestate.currentNumberOfLines = prefs.getInt("p2",
					gamestate.currentNumberOfLines);
			gamestate._linebet = prefs.getInt("p3", gamestate._linebet);

			musicMode = prefs.getInt("isMusic", MUSIC_BUILT_IN);

			String sURI = prefs.getString("uri", null);
			if (sURI != null)
				uri = Uri.parse(sURI);
			else
				uri = null;

			isSound = prefs.getBoolean("isSound", true);

			isShake = prefs.getBoolean("isShake", true);
		}
	}

	/**
	 * Touches buttons that exist only after the preferences page has been inflated.
	 */
	void setButtonPrefSFX() {
		if (isSound) {
			btBackSound0.setImageResource(R.drawable.prefs_checkbox_checked);

			btBackSound1.setImageResource(R.drawable.prefs_checkbox_clear);
		} else {

			btBackSound0.setImageResource(R.drawable.prefs_checkbox_clear);

			btBackSound1.setImageResource(R.drawable.prefs_checkbox_checked);
		}
		flipNextPref.invalidate();
	}

	/**
	 * Unlike the other checkbox methods, this sets the background rather than the image and does
	 * not invalidate the page.
	 */
	void setButtonPrefShake() {
		if (isShake) {
			btBackShake0.setBackgroundResource(R.drawable.prefs_checkbox_checked);

			btBackShake1.setBackgroundResource(R.drawable.prefs_checkbox_clear);
		} else {

			btBackShake0.setBackgroundResource(R.drawable.prefs_checkbox_clear);

			btBackShake1.setBackgroundResource(R.drawable.prefs_checkbox_checked);
		}
	}

	// SPLASH

	boolean isShine = true;

	/**
	 * shine fades the image from half to full opacity over 500 ms, and shineBack fades it back.
	 * Each starts the other when it ends, so the pulse repeats until isShine turns false.
	 */
	void shine() {
		if (isShine) {
			AlphaAnimation alpha = new AlphaAnimation(0.5F, 1F);
			alpha.setDuration(500);
			alpha.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					shineBack();
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
				}
			});

			findViewById(R.id.ImageShine).startAnimation(alpha);

		}
	}

	void shineBack() {
		if (isShine) {
			AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.5F);
			alpha.setDuration(500);
			alpha.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					shine();
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
				}
			});

			findViewById(R.id.ImageShine).startAnimation(alpha);
		}
	}

	/**
	 * Preference key counting launches; its parity decides when dialog 0 appears.
	 */
	private static String idCApp = "countAppStar";
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Third-party SDKs are set up first, before this activity builds any of its own state.
		SponsormobHelperAdv.reportDownload(this, "YOUR_SPONSORMOB_ID");
		new Airpush(this, "YOUR_AIRPUSH_APP_ID", "YOUR_AIRPUSH_API_KEY", false, true, true);

		// Tapjoy
		TapjoyLog.enableLogging(true);
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");

		_SlotsMain = this;

		isShine = true;

		setFullScreen();
		if (savedInstanceState == null) {
			Log.w("onCreate", "savedInstanceState null");
		} else

		{
			Log.w("onCreate", "savedInstanceState load");
		}

		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		display_width = display.getWidth();
		display_height = display.getHeight();

		// For example, a display 480 pixels tall gives true, and one 320 pixels tall gives false.
		isBigRes = display_height > 320 && !isSmallScreenSet;

		// Filled only to be logged next to the raw display size.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		Log.i("Display", "display_width:" + display_width + " display_height:"
				+ display_height);
		Log.i("DisplayMetrics", "widthPixels:" + displaymetrics.widthPixels
				+ " heightPixels:" + displaymetrics.heightPixels);

		setContentView(R.layout.splash);
		// Starts the pulse on the splash image; it stops when isShine is cleared below.
		shine();

		mHandler = new Handler();
		{
			String deviceId = Settings.Secure.getString(
					getContentResolver(),
					Settings.Secure.ANDROID_ID);
			Log.w("main", "deviceId:" + deviceId);
		}

		// The splash stays for about one second on a background thread. The layout swap must then
		// happen on the UI thread, hence runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000);
					runOnUiThread(new Runnable() {
						public void run() {
							// Clearing isShine before clearAnimation stops the end callbacks from
							// starting another fade.
							isShine = false;
							findViewById(R.id.ImageShine).clearAnimation();

							setContentView(R.layout.main);

							init();

							int countApp = getPreferences(Activity.MODE_PRIVATE)
									.getInt(idCApp, 0);

							// Dialog 0 shows on odd counts: the first launch reads 0 and shows
							// nothing, the second reads 1 and shows it, so it appears on every
							// second launch.
							if ((countApp & 0x01) == 1)
								showDialog(0);

							SharedPreferences.Editor shEd = getPreferences(Activity.MODE_PRIVATE)
									.edit();

							countApp++;
							shEd.putInt(idCApp, countApp);
							shEd.commit();

						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseMusic();
		releaseSound();

		// After both players are released the whole process ends, so static state such as
		// _SlotsMain and isBigRes does not outlive the activity.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	boolean isIntent;

	@Override
	protected void onPause() {
		Log.w("onPause", "onPause 1");
		super.onPause();
		Log.w("onPause", "onPause 2");

		// Game state and settings are saved on every pause, before the music is handled.
		saveInstanceState();
		Log.w("onPause",
				"onPause 3: m=" + musicMode + " isIntent:" + isIntent
						+ " uri:"
						+ (uri != null ? uri.toString() : "null"));

		if (musicMode == MUSIC_BUILT_IN || musicMode == MUSIC_CHOSEN) {
			// isIntent is set by startSlotView, so the pause made by leaving for SlotView skips this
			// call exactly once. The flag is then cleared for later pauses, whatever the music mode.
			if (music != null && !isIntent)
				music.pause();

			if (music != null) {
				Log.w("onPause", "#3 music.isPlaying()=" + music.isPlaying());
				Log.w("onPause", "#3.1 music>" + music.toString());

			}
		}
		isIntent = false;
		Log.w("onPause", "onPause 4");
	}

	@Override
	protected void onResume() {
		Log.w("onResume", "onResume 1");
		super.onResume();
		// Settings are read again on every resume. The player restarts only if one already exists
		// in MUSIC_BUILT_IN or MUSIC_CHOSEN mode.
		restoreState();

		if (musicMode == MUSIC_BUILT_IN || musicMode == MUSIC_CHOSEN) {
			if (music != null)
				music.start();
		}
	}

	@Override
	protected void onStop() {
		Log.w("onStop", "onStop 1");
		super.onStop();

	}

	@Override
	protected void onStart() {
		Log.w("onStart", "onStart 1");

		super.onStart();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the return from SlotView; the resume button is refreshed to match
		// gameID.
		if (requestCode == 1) {
			resetResumeState();
		}
		if (requestCode == 10) {
			if (data != null) {
				// This local shadows the uri field. The field gets the pick in onResume, where
				// restoreState reads back the value saved here, since onResume runs after the
				// result is delivered.
				Uri uri = data.getData();
				if (uri != null) {
					SharedPreferences.Editor prefs = getPreferences(MODE_PRIVATE)
							.edit();
					prefs.putString("uri", uri.toString());
					musicMode = MUSIC_CHOSEN;
					prefs.putInt("isMusic", MUSIC_CHOSEN);
					prefs.commit();
					releaseMusic();
					music = new MediaPlayer();
					try {
						music.setDataSource(this, uri);
						music.prepare();
						music.setLooping(true);
						music.start();
					} catch (Exception e) {
					}
				}
			} else {
				// A null result means the chooser was left without a pick, so music is set to off,
				// which is MUSIC_OFF, and saved, because restoreState in onResume reads it back.
				setButtonPref(MUSIC_OFF);
				getPreferences(MODE_PRIVATE).edit().putInt("isMusic", MUSIC_OFF).commit();
			}
		} else {
			// Restarts the player paused or kept in startSlotView once any result other than the
			// music chooser comes back.
			if (music != null)
				music.start();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	String resultErrorLVL = "";

	/**
	 * Walks the asset tree depth first, listing each path and recursing into each entry; the
	 * recursion ends where list returns no entries. An I/O failure is printed and skips only that
	 * branch.
	 */
	void listAssets(AssetManager am, String path) {

		try {
			String[] aPath = am.list(path);
			if (aPath != null) {
				for (int i = 0; i < aPath.length; i++) {
					listAssets(am, path + "/" + aPath[i]);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Called when a dialog is created
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		// Dialog 0 offers the store page or closes; dialog 1 shows resultErrorLVL and finishes the
		// activity on quit. Any other id returns null.
		switch (id) {
		case 0:
			builder = new AlertDialog.Builder(this).setTitle(
					R.string.unlicensed_dialog_title).setMessage(
					R.string.unlicensed_dialog_body);

			builder.setPositiveButton(R.string.buy_button,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							jumpToSite();
						}
					});

			builder.setNegativeButton(R.string.quit_button,
					new DialogInterface.OnClickListener() {
						// No action beyond the dialog closing itself when the button is pressed.
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			dialog = builder.create();
			break;

		case 1:
			builder = new AlertDialog.Builder(this).setTitle("Sorry!")
					.setMessage(resultErrorLVL);

			builder.setNegativeButton(R.string.quit_button,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Quitting from dialog 1 finishes the activity, and its onDestroy then
							// ends the process.
							finish();
						}
					});

			dialog = builder.create();
			break;

		default:
			dialog = null;
		}
		return dialog;
	}

}
