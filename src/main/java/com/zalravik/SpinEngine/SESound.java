/*
 * Effects load lazily: the first request for a path loads it, caches its pool id and plays it from
 * the load listener when loading ends, and later requests play the cached id at once. PlayMusic
 * stops and releases the current player before making a new one, so at most one player exists.
 * Volumes are percents divided by 100 at each play and in SetMusicVolume. Turning sounds or music
 * off stops what is running.
 */
package com.zalravik.SpinEngine;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;

import java.util.HashMap;
import java.util.HashSet;

/** Sound effects from assets through a SoundPool, and one looping music track through a MediaPlayer. */
public class SESound
{
	private static SoundPool pool;
	private static final HashMap<String, Integer> samples = new HashMap<String, Integer>();
	/**
	 * Ids loaded but not yet played; the load listener plays an id only while it is still here.
	 */
	private static final HashSet<Integer> pending = new HashSet<Integer>();
	private static MediaPlayer music;
	private static String musicPath;
	private static boolean soundsOn = true, musicOn = true;
	private static int soundVolume = 100, musicVolume = 100;

	private static AssetFileDescriptor Open(String path) throws Exception
	{
		return AppView.GetInstance().getContext().getAssets().openFd(path);
	}

	/** Plays path once; effects may overlap. Nothing plays while sounds are off. */
	public static void PlaySoundFX(String path)
	{
		if (!soundsOn || path == null) return;
		try
		{
			if (pool == null)
			{
				pool = new SoundPool.Builder().setMaxStreams(8).build();
				pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
				{
					public void onLoadComplete(SoundPool p, int id, int status)
					{
						// Status 0 is a successful load; StopAllSounds empties pending, so a load
						// finishing after it plays nothing.
						if (status == 0 && pending.remove(id)) p.play(id, soundVolume / 100f, soundVolume / 100f, 1, 0, 1);
					}
				});
			}
			Integer id = samples.get(path);
			if (id == null)
			{
				try (AssetFileDescriptor fd = Open(path))
				{
					id = pool.load(fd, 1);
				}
				samples.put(path, id);
				pending.add(id);
				// SoundPool cannot play a sample before it has loaded, so the first play is left
				// to the listener.
				return;
			}
			pool.play(id, soundVolume / 100f, soundVolume / 100f, 1, 0, 1);
		}
		catch (Exception e)
		{
			AppDelegate.LogError("sound " + path + ": " + e.getMessage());
		}
	}

	/** Loops path on the one music channel; the track already playing goes on undisturbed. */
	public static void PlayMusic(String path)
	{
		if (!musicOn || path.equals(musicPath)) return;
		StopAllMusic();
		musicPath = path;
		try (AssetFileDescriptor fd = Open(path))
		{
			MediaPlayer mp = new MediaPlayer();
			// Set before setup so that a player whose setup threw is still released by the next
			// StopAllMusic.
			music = mp;
			mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			mp.setLooping(true);
			mp.prepare();
			mp.setVolume(musicVolume / 100f, musicVolume / 100f);
			mp.start();
		}
		catch (Exception e)
		{
			AppDelegate.LogError("music " + path + ": " + e.getMessage());
		}
	}

	/** Stops the music if path is the track playing. */
	public static void StopMusic(String path)
	{
		if (path != null && path.equals(musicPath)) StopAllMusic();
	}

	public static void StopAllMusic()
	{
		// Cleared first, so a later PlayMusic of the same path starts it again rather than
		// returning early.
		musicPath = null;
		if (music == null) return;
		try
		{
			music.stop();
		}
		catch (Exception e)
		{
			// a player that never started has nothing to stop
		}
		music.release();
		music = null;
	}

	public static void StopAllSounds()
	{
		if (pool != null) pool.autoPause();
		pending.clear();
	}

	static void PauseMusic(boolean pause)
	{
		try
		{
			// Unpausing calls start, which resumes a paused player from where it stopped.
			if (music != null && pause) music.pause();
			else if (music != null) music.start();
		}
		catch (Exception e)
		{
			AppDelegate.LogError("music: " + e.getMessage());
		}
	}

	public static void SetMusicVolume(int v)
	{
		musicVolume = v;
		if (music != null) music.setVolume(v / 100f, v / 100f);
	}

	public static void SetSoundVolume(int v) { soundVolume = v; }

	public static void EnableMusic(boolean on)
	{
		musicOn = on;
		if (!on) StopAllMusic();
	}

	public static void EnableSounds(boolean on)
	{
		soundsOn = on;
		if (!on) StopAllSounds();
	}
}
