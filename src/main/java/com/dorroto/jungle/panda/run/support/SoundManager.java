/*
 * Lazily creates one shared holder that loads the background music and five effects from internal
 * mp3 files, then plays, stops or releases them on request. A single static flag gates all
 * playback, and turning it off through setSoundEnabled also stops every clip. dispose frees the
 * clips and clears the instance, so the next getInstance loads them again. Audio exceptions are
 * swallowed during play, stop and dispose.
 */
package com.dorroto.jungle.panda.run.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public final class SoundManager {
	
	private static SoundManager instance;
	
	private Music bgMusic;
	private Sound gameOverSound;
	private Sound gamePassSound;
	private Sound jumpSound, coinSound, pandaSound;
	
	/**
	 * Public and static, so it can change without stopping any clip; each play method reads it on
	 * every call.
	 */
	public static boolean soundEnabled = true;
	
	public static SoundManager getInstance()
	{
		if(instance == null)
			instance = new SoundManager();
		return instance;
	}
	
	private SoundManager()
	{
		bgMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/bg.mp3"));
		gameOverSound = Gdx.audio.newSound(Gdx.files.internal("sound/gameover.mp3"));
		gamePassSound = Gdx.audio.newSound(Gdx.files.internal("sound/gamepass.mp3"));
		jumpSound = Gdx.audio.newSound(Gdx.files.internal("sound/jump.mp3"));
		coinSound = Gdx.audio.newSound(Gdx.files.internal("sound/coin.mp3"));
		pandaSound =Gdx.audio.newSound(Gdx.files.internal("sound/panda.mp3"));
	}
	
	public final void playEffect(int id)
	{
		if(soundEnabled)
		{
			try {
				// Ids map as 1 jump, 2 coin, 3 game over, 4 game pass and 5 panda; any other id
				// plays nothing.
				switch (id) {
					case 1:
						jumpSound.play();
						break;
					case 2:
						coinSound.play();
						break;
					case 3:
						gameOverSound.play();
						break;
					case 4:
						gamePassSound.play();
						break;
					case 5:
						pandaSound.play();
						break;
				}
			}
			catch (Exception ex)
			{
			}
		}
	}
	
	public final void playBgMusic()
	{
		if(soundEnabled)
		{
			try {
				bgMusic.setVolume(0.5f);
				bgMusic.play();
				bgMusic.setLooping(true);
			}
			catch (Exception ex)
			{
			}
		}
	}
	
	public final void setSoundEnabled(boolean enabled)
	{
		soundEnabled = enabled;
		
		if(!enabled)
		{
			try {
				jumpSound.stop();
				coinSound.stop();
				bgMusic.stop();
				gameOverSound.stop();
				gamePassSound.stop();
				pandaSound.stop();
			}catch (Exception ex) {}
		}
	}
	
	public static boolean isSoundEnabled()
	{
		return soundEnabled;
	}
	
	public final void dispose()
	{
		try {
			jumpSound.dispose();
			coinSound.dispose();
			bgMusic.dispose();
			gameOverSound.dispose();
			gamePassSound.dispose();
			pandaSound.dispose();
			// Cleared only when every dispose call before it succeeds, because an exception skips
			// this line.
			instance = null;
		} catch (Exception ex)
		{}
	}
}
