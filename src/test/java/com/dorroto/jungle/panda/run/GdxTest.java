package com.dorroto.jungle.panda.run;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.dorroto.jungle.panda.run.level.LevelManager;
import com.dorroto.jungle.panda.run.support.SoundManager;
import com.framework.game.MainGame;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs the game headless: GL is a mock that compiles and links every shader, frames last 1/60 s
 * on an 800x480 window, sounds are mocks kept by file name, and the input processor a screen
 * sets is kept for taps. Each test starts from empty preferences.
 */
public abstract class GdxTest {

	protected static final Map<String, Object> sounds = new HashMap<String, Object>();
	private static InputProcessor processor;
	private static HeadlessApplication app;

	@BeforeEach
	void startGdx() {
		if (app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = -1;
			config.preferencesDirectory = ".prefs-test/jungle-panda-run";
			app = new HeadlessApplication(new ApplicationAdapter() {}, config);
			GL20 gl = mock(GL20.class);
			when(gl.glCreateShader(anyInt())).thenReturn(1);
			when(gl.glCreateProgram()).thenReturn(1);
			when(gl.glGenTexture()).thenReturn(1);
			doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
			doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
			Gdx.gl = Gdx.gl20 = gl;
			Graphics graphics = mock(Graphics.class);
			when(graphics.getWidth()).thenReturn(800);
			when(graphics.getHeight()).thenReturn(480);
			when(graphics.getDeltaTime()).thenReturn(1 / 60f);
			Gdx.graphics = graphics;
			Gdx.input = new MockInput() {
				@Override
				public void setInputProcessor(InputProcessor inputProcessor) {
					processor = inputProcessor;
				}
			};
			Audio audio = mock(Audio.class);
			when(audio.newMusic(any())).thenAnswer(i -> keep(i.getArgument(0), mock(Music.class)));
			when(audio.newSound(any())).thenAnswer(i -> keep(i.getArgument(0), mock(Sound.class)));
			Gdx.audio = audio;
		}
		settings().clear();
		settings().flush();
		LevelManager.loadProgress();
		SoundManager.getInstance().dispose();
		SoundManager.soundEnabled = true;
	}

	private static Object keep(FileHandle file, Object sound) {
		sounds.put(file.name(), sound);
		return sound;
	}

	protected static Preferences settings() {
		return Gdx.app.getPreferences("setting");
	}

	protected static Music music() {
		return (Music) sounds.get("bg.mp3");
	}

	protected static Sound sound(String name) {
		return (Sound) sounds.get(name + ".mp3");
	}

	/** Plays frames of 1/60 s. */
	protected static void frames(MainGame game, int count) {
		for (int i = 0; i < count; i++) {
			game.render();
		}
	}

	/** Starts the game and waits out the splash. */
	protected static MainGame start() {
		MainGame game = spy(new MainGame());
		game.create();
		frames(game, 125);
		return game;
	}

	/** Taps Start on the menu and waits out the run off-screen to the level select. */
	protected static void openLevelSelect(MainGame game) {
		tap(400, 215);
		frames(game, 145);
	}

	/** A tap at a point of the 800x480 world (y up). */
	protected static void tap(float x, float y) {
		processor.touchDown((int) x, (int) (480 - y), 0, 0);
		processor.touchUp((int) x, (int) (480 - y), 0, 0);
	}

	protected static void key(int keyCode) {
		processor.keyDown(keyCode);
	}
}
