package com.soldaria.slotsfree.gamecore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.util.Xml;

import com.soldaria.slotsfree.SlotsMain;
import com.soldaria.util.VProperties;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

/**
 * Prepares the game pack in the assets folder named by the game id (e.g. "maya_h"): game.xml,
 * the pictures, the Sound folder and, for the bonus machines, the Pyramid and CardBonus folders.
 */
public class ResourceLoader {
	public static final boolean ISDEBUGMODE = false;
	/**
	 * Pictures for preLoadContent: 0 paytable, 1 autospin settings panel, 2 its check mark, 3 its
	 * close button, 5 the free-spin screen. Slot 4 has none.
	 */
	static final String[] PRELOAD = { "Paytable.png", "AutoSpin/panel.png", "AutoSpin/check.png",
			"AutoSpin/close.png", null, "BonusBg.png" };

	SlotView sv;
	String game;
	/** Edge in pixels that the cell pictures are scaled to; 0 keeps them as drawn. */
	public int resize;
	/** Pack paths of the PRELOAD pictures, null where the pack has none. */
	public String[] preLoadContent = new String[PRELOAD.length];

	public ResourceLoader(SlotView sv, String game) {
		this.sv = sv;
		this.game = game;
	}

	/**
	 * Returns 0 when the pack is ready, -1 when it is missing or unreadable and -2 when its sounds
	 * can't be written to app storage.
	 */
	public int load() {
		String[] sounds;
		try {
			InputStream in = open(sv, "game.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			new Datareader(SlotsMain._SlotsMain, sv).parse(parser);
			in.close();

			for (Enumeration e = sv.wheel.nameFile.keys(); e.hasMoreElements();) {
				Object id = e.nextElement();
				sv.wheel.nameFile.put(id, cellBitmap((String) sv.wheel.nameFile.get(id)));
			}
			for (int i = 0; exists("scatter_" + i + ".png"); i++)
				sv.wheel.btmScatter.add(cellBitmap("scatter_" + i + ".png"));
			sv.wheel.blackout = cellBitmap("blackout.png");
			sv.wheel.frame = cellBitmap("frame.png");
			sv.backgroundBitmap = drawable("background.png");

			for (SlotView.ButtonName b : SlotView.ButtonName.values()) {
				b.btDrawableActive = drawable("Buttons/" + b.name() + "_active.png");
				b.btDrawableInactive = drawable("Buttons/" + b.name() + "_inactive.png");
			}
			SlotView.ButtonName.SpinButton.btDrawableInactiveDis = drawable("Buttons/SpinButton_disabled.png");
			SlotView.ButtonName.AutoSpinButton.btDrawableActiveStop = drawable("Buttons/AutoSpinButton_active_stop.png");
			SlotView.ButtonName.AutoSpinButton.btDrawableInactiveStop = drawable("Buttons/AutoSpinButton_inactive_stop.png");
			for (int i = 0; i < sv.numberOfLines; i++) {
				sv.linesB[i].bgI = drawable("LineButtons/" + (i + 1) + "_inactive.png");
				sv.linesB[i].bgA = drawable("LineButtons/" + (i + 1) + "_active.png");
			}
			for (int i = 0; i < PRELOAD.length; i++)
				preLoadContent[i] = PRELOAD[i] != null && exists(PRELOAD[i]) ? PRELOAD[i] : null;
			FontInfo.init(sv);
			sounds = sv.getAssets().list(game + "/" + Sound.path);
			if (sounds == null || sounds.length == 0)
				throw new FileNotFoundException(game + "/" + Sound.path);
		} catch (Exception e) {
			Log.e("ResourceLoader", "pack " + game + " can't be read", e);
			return -1;
		}
		try {
			copySounds(sounds);
		} catch (IOException e) {
			Log.e("ResourceLoader", "sounds of " + game + " can't be stored", e);
			return -2;
		}
		sv.soundBumpM = Sound.bump.name;
		if (sv.isSoundOn) {
			sv.soundClick = player(Sound.click);
			sv.soundexpand = player(Sound.expand);
			sv.soundWin1 = player(Sound.win1);
			sv.soundWin2 = player(Sound.win2);
			sv.soundWin3 = player(Sound.win3);
		}
		if (sv.isMusic) {
			sv.music = player(Sound.background);
			if (sv.music != null)
				sv.music.setLooping(true);
		}
		return 0;
	}

	/**
	 * Copies these files of the pack's Sound folder into app storage, reporting the share done.
	 */
	void copySounds(String[] names) throws IOException {
		byte[] buffer = new byte[8192];
		for (int i = 0; i < names.length; i++) {
			InputStream in = open(sv, Sound.path + "/" + names[i]);
			OutputStream out = sv.openFileOutput(getSoundPath(names[i]), Context.MODE_PRIVATE);
			try {
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
			} finally {
				in.close();
				out.close();
			}
			sv.setProgress(100f * (i + 1) / names.length);
		}
	}

	MediaPlayer player(Sound sound) {
		if (sound.name == null)
			return null;
		return MediaPlayer.create(sv, Uri.fromFile(sv.getFileStreamPath(getSoundPath(sound.name))));
	}

	/** The app storage file that holds the pack's sound of this name. */
	public String getSoundPath(String name) {
		return game + "_" + name;
	}

	InputStream open(Context context, String path) throws IOException {
		return context.getAssets().open(game + "/" + path);
	}

	boolean exists(String path) {
		try {
			open(sv, path).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	Bitmap decode(Context context, String path) throws IOException {
		InputStream in = open(context, path);
		try {
			Bitmap b = BitmapFactory.decodeStream(in);
			if (b == null)
				throw new IOException("not a picture: " + game + "/" + path);
			return b;
		} finally {
			in.close();
		}
	}

	Bitmap cellBitmap(String path) throws IOException {
		Bitmap b = decode(sv, path);
		return resize > 0 ? Bitmap.createScaledBitmap(b, resize, resize, true) : b;
	}

	BitmapDrawable drawable(String path) throws IOException {
		return new BitmapDrawable(decode(sv, path));
	}

	/** A picture of the pack, or null (logged) when it can't be read. */
	Bitmap picture(Context context, String path) {
		try {
			return decode(context, path);
		} catch (IOException e) {
			Log.e("ResourceLoader", "no picture " + path, e);
			return null;
		}
	}

	public Bitmap getResFD(Context context, int index) {
		return preLoadContent[index] == null ? null : picture(context, preLoadContent[index]);
	}

	public Bitmap getBitmap(String path) {
		return picture(sv, path);
	}

	public Bitmap getResFDPyramid(Context context, int index) {
		return picture(context, "Pyramid/pyramid_" + index + ".png");
	}

	/** look 1 is the lit item, 2 the idle one, 3 the big one. */
	public Bitmap getResFDPyramidItem(Context context, int item, int look) {
		return picture(context, "Pyramid/item_" + item + "_" + look + ".png");
	}

	public Bitmap getResFDPyramidItemDiamond(Context context, String name) {
		return picture(context, "Pyramid/" + name + ".png");
	}

	public Bitmap getResFDCardBonus(Context context, int index) {
		return picture(context, "CardBonus/card_" + index + ".png");
	}

	/** The properties file at this pack path; empty when it can't be read. */
	public VProperties getProperties(String path) {
		VProperties properties = new VProperties();
		try {
			InputStream in = open(sv, path);
			properties.load(in);
			in.close();
		} catch (IOException e) {
			Log.e("ResourceLoader", "no properties " + path, e);
		}
		return properties;
	}
}
