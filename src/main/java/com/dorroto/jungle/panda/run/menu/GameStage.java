/*
 * Runs one level of a side-scrolling runner on a tiled map. The constructor loads textures, the
 * map, and its coins and child pandas. renderGame, called each frame, scrolls the camera, moves
 * the player, applies jump and fall steps, collects pickups, detects the finish and draws the HUD.
 * The camera is shared state: scrollView moves it together with the sound button and both dialogs
 * so they keep their screen positions. Play begins only after start() clears waiting; retry,
 * nextLevel and onPlayerFall restart through resetLevel.
 */
package com.dorroto.jungle.panda.run.menu;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.framework.game.Config;
import com.framework.game.MainGame;
import com.framework.game.ui.BaseStage;
import com.framework.game.ui.ClickListener;
import com.framework.game.ui.Clickable;
import com.framework.game.ui.ImageButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapRenderer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.dorroto.jungle.panda.run.actors.ChildPanda;
import com.dorroto.jungle.panda.run.actors.CoinAnimation;
import com.dorroto.jungle.panda.run.actors.GameOverDialog;
import com.dorroto.jungle.panda.run.actors.LevelCompleteDialog;
import com.dorroto.jungle.panda.run.actors.PandaRunner;
import com.dorroto.jungle.panda.run.actors.ScoreImage;
import com.dorroto.jungle.panda.run.level.LevelManager;
import com.dorroto.jungle.panda.run.support.MapCollision;
import com.dorroto.jungle.panda.run.support.Point;
import com.dorroto.jungle.panda.run.support.SoundManager;
import com.dorroto.jungle.panda.run.support.TextureCache;

import java.util.ArrayList;

public class GameStage extends BaseStage implements ClickListener {

	/**
	 * Map size in pixels, set by loadMap; its x bounds how far the camera may scroll right.
	 */
	private Vector2 mapSize;
	/**
	 * Per-frame advance of both camera and player, 3 pixels right; also the step the
	 * side-collision check tests.
	 */
	private Vector3 scrollStep;
	private TiledMap map;
	private MapRenderer mapRenderer;
	/**
	 * Live pickup actors; spawnObjects rebuilds both lists, and a pickup removes its entry so it
	 * cannot be collected twice.
	 */
	private ArrayList<CoinAnimation> coins;
	private ArrayList<ChildPanda> pandas;
	private int lives,score,level;
	private int childrenSaved;
	private OrthographicCamera camera;
	/**
	 * waiting stays true until start() and blocks movement and jumps; finished is set at the map
	 * end or on game over and stops updates.
	 */
	private boolean waiting, finished;
	/**
	 * Per-frame screen shift of the background, computed in loadMap.
	 */
	private float bgDrift;
	/**
	 * The field offsetY is the vertical step of the current frame; renderGame's local offsetY
	 * shadows it, so the physics reaches it as this.offsetY. airTime is a fixed 0.2 time step used
	 * by the jump and fall formulas instead of the frame delta.
	 */
	private float bgX, bgY, offsetY, velocityY, airTime;
	private float gravity;
	
	private ImageButton soundButton;
	
	private TextureRegion background, lifeIcon, panelBg, levelIcon, coinIcon, childIcon, soundOnIcon, soundOffIcon;
	/**
	 * Digit textures indexed 0 to 9, one set for the level number and one for the score.
	 */
	private TextureRegion[] levelDigits, scoreDigits;
	
	private PandaRunner player;
	private TextureCache assets;
	private Preferences preferences;
	
	/**
	 * Builds the level at a zero-based index. Order matters: the background is loaded before
	 * loadMap computes bgDrift, the map before spawnObjects reads its layers, and the player is
	 * created last but only added to the stage by start().
	 */
	public GameStage(int levelIndex) {
		mapSize = new Vector2(0, 0);
		scrollStep = new Vector3(3, 0, 0);
		coins = new ArrayList<CoinAnimation>();
		pandas = new ArrayList<ChildPanda>();
		
		lives = 3;
		score = 0;
		level = 0;
		childrenSaved = 0;
		waiting = true;
		finished = false;
		
		levelDigits = new TextureRegion[10];
		scoreDigits = new TextureRegion[10];	
		
		preferences = Gdx.app.getPreferences("setting");
		
		
		offsetY = 4.0f;
		velocityY = 0;
		airTime = 0.2f;
		gravity = 9.8f;
		
		level = levelIndex;
								 
		assets = TextureCache.getInstance();
		// Must be loaded before loadMap, which reads its width for bgDrift.
		background = assets.loadRegion("gamebg");
		assets.loadRegion("taptips");
		lifeIcon = assets.loadRegion("blood");
		panelBg = assets.loadRegion("titlebg");
		levelIcon = assets.loadRegion("lv");
		coinIcon = assets.loadRegion("coinsx");
		childIcon = assets.loadRegion("childpanda");
		
		soundOnIcon = assets.loadRegion("soundonbtn");
		soundOffIcon = assets.loadRegion("soundoffbtn");			
		
		for (int i = 0; i < 10; i++) {			
			levelDigits[i] = assets.loadRegion("ll" + i);
			scoreDigits[i] = assets.loadRegion("s"+i);
		}
		
		SoundManager.getInstance();
		// The button shows what a tap will do: the off icon while sound is on, matching the swaps
		// in onClick.
		if(SoundManager.isSoundEnabled()) {
			soundButton = new ImageButton(soundOffIcon,"btnSound");
		} else {
			soundButton = new ImageButton(soundOnIcon,"btnSound");
		}
		soundButton.setListener(this);
		// Top-right of the 800 by 480 view; resetLevel puts it back here after scrolling has moved
		// it.
		soundButton.setPosition(728, 416);
		addActor(soundButton);
		
		loadMap();
		spawnObjects();	
  		player = new PandaRunner(this);
		player.setPosition(100, 280);
					
	}
	
	
	private void loadMap() {
		TmxMapLoader mapLoader = new TmxMapLoader();
     	// Map files are numbered from 1, so index 0 loads map/level1.tmx.
     	int mapId = (level)+1;     	  	 	 	
		// A level change releases the previous map's tileset textures and its renderer's batch.
		if(map != null) {
			// The first load skips this because map is still null.
			map.dispose();
			((OrthogonalTiledMapRenderer) mapRenderer).dispose();
		}
		map = mapLoader.load("map/level" + mapId + ".tmx");
		camera = (OrthographicCamera) getCamera();
		mapRenderer = new OrthogonalTiledMapRenderer(map);
		// Width in tiles times tile width; 100 tiles of 40 pixels gives 4000.
		int mapWidthInPixels = map.getProperties().get("width", Integer.class) * map.getProperties().get("tilewidth", Integer.class);
		mapSize.set(mapWidthInPixels, map.getProperties().get("height", Integer.class) * map.getProperties().get("tileheight", Integer.class));
		// Kept in tiles, not pixels; spawnObjects uses it to flip rows back.
		mapHeight = (Integer) map.getProperties().get("height");
		
		// Rebuilds collision data so later clearance and overlap queries test this map.
		MapCollision.init(map, mapWidthInPixels);
		
		// Over the mapWidth/3 frames of a full scroll, the background slides bgDrift per frame,
		// using up exactly its width beyond the 800-pixel view. A 1600-pixel background on a
		// 4000-pixel map gives 800/1333.3, about 0.6.
		bgDrift = ((background.getRegionWidth()-800)/(mapWidthInPixels/3f));
	}
	
	private int mapHeight = 0;	
	/**
	 * Removes old coins and child pandas, then places new ones from invisible tile layers named
	 * coins (tile id 7) and panda (tile id 8). Each invisible layer is cast to a tile layer.
	 * Positions assume 40-pixel tiles.
	 */
	private void spawnObjects() {
		CoinAnimation coin;
		int tileId, width, height;
		
		for (int i = 0; i < coins.size(); i++) {
			coin = coins.get(i);
			coin.pause();
			getRoot().removeActor(coin);
		}
		coins.clear();
		
		ArrayList<Point> indexes = new ArrayList<Point>();
		for(MapLayer layer: map.getLayers()) {
			if(!layer.isVisible()){				
				TiledMapTileLayer tileLayer = (TiledMapTileLayer)layer;
				if(tileLayer.getName().equals("coins")) {
					width = tileLayer.getWidth();
					height = tileLayer.getHeight();
					
					// Despite the names, x walks rows and y walks columns; getCell takes the
					// column first.
					for(int x=0; x<height;x++){					
						for (int y = 0; y < width;y++) {
							Cell cell = tileLayer.getCell(y, x);
							if(cell != null) {
								tileId = cell.getTile().getId();
								if(tileId == 7) {
									indexes.add(new Point(y, height-x-1));
								}
							}
						}
					}
				}
			}
		}
		
		for (int i = 0; i < indexes.size(); i++) {
			Point index = indexes.get(i);
			coin = new CoinAnimation();
			// Flips the row back: when the layer height equals mapHeight, a cell in row 2 of a
			// 12-row map is stored as 9 and placed at (12-9-1)*40 = 80 pixels up.
			coin.setPosition(index.x * 40, (mapHeight-index.y-1) * 40);
			this.addActor(coin);
			coin.reset();
			coins.add(coin);
		}
		
		// Child pandas are rebuilt the same way, reusing the cleared index list.
		for (int i = 0; i < pandas.size(); i++) {
			ChildPanda panda = pandas.get(i);			
			getRoot().removeActor(panda);
		}
		pandas.clear();
		
		indexes.clear();
		for(MapLayer layer: map.getLayers()) {
			if(!layer.isVisible()){				
				TiledMapTileLayer tileLayer = (TiledMapTileLayer)layer;
				if(tileLayer.getName().equals("panda")) {
					width = tileLayer.getWidth();
					height = tileLayer.getHeight();
					
					for(int x=0; x<height;x++){					
						for (int y = 0; y < width;y++) {
							Cell cell = tileLayer.getCell(y, x);
							if(cell != null) {
								tileId = cell.getTile().getId();
								if(tileId == 8) {
									indexes.add(new Point(y, height-x-1));
								}
							}
						}
					}
				}
			}
		}
		
		for (int i = 0; i < indexes.size(); i++) {
			Point index = indexes.get(i);
			ChildPanda panda = new ChildPanda();
			panda.setPosition(index.x * 40, (mapHeight-index.y-1) * 40);
			this.addActor(panda);
			pandas.add(panda);
		}		
	}	

	/**
	 * Restarts the current level with three lives on the map already loaded.
	 */
	public final void retry() {
		lives = 3;
		resetLevel();
	}
	
	/**
	 * Advances the index, then unlocks and saves it before loading its map, and restarts with
	 * three lives.
	 */
	public final void nextLevel() {
		this.level += 1;
		// UNLOCK LEVEL
		LevelManager.getInstance();
		LevelManager.unlockLevel(level);
		// SAVE PROGRESS
		LevelManager.getInstance();
		LevelManager.saveProgress();
		
		lives = 3;
		loadMap();
		resetLevel();
	}
	
	/**
	 * Returns the loaded level to its start without reloading the map. Score and children saved go
	 * to zero, and the camera, background, player and screen-fixed actors go back to their start
	 * positions. Pickups are respawned. Lives and waiting are untouched.
	 */
	private void resetLevel() {
		score = 0;
		childrenSaved = 0;
		bgX = 0;
		bgY = 0;
		player.stopCrying();
		// Centre of the 800 by 480 view; the following absolute positions undo the shifts
		// scrollView applied.
		camera.position.set(400, 240, 0);
		soundButton.setPosition(728, 416);
		player.setPosition(100, 280);
		GameOverDialog.instance.setPosition(0, 0);
		LevelCompleteDialog.instance.setPosition(0, 0);
		spawnObjects();
		finished = false;
	}
	
	/**
	 * One frame: background, then the update unless waiting, finished or crying, then the map from
	 * the camera, then the HUD. Inside the update the order is horizontal move, pickups, finish
	 * check, then jump and fall.
	 */
	public final void renderGame() {		
		Batch batch = getBatch();
		batch.begin();		
		batch.draw(background, bgX, bgY);
		batch.end();
		
		// Camera offset from its start centre (400, 240); adding it to fixed screen positions
		// keeps the HUD still.
		float offsetX = (camera.position.x-400);
		float offsetY = (camera.position.y-240);
		
		// Reaching y 0 or below costs a life unless the player is already crying or the level has
		// ended.
		if(!player.isCrying() && !finished && player.getY() <= 0) {			
			loseLife();
		}		
		
		if(!finished && !waiting && !player.isCrying()) {			
			CoinAnimation coin;
			ChildPanda panda;
			Vector3 cameraPos = camera.position.cpy();
			// Tested against the position before this frame's move.
			boolean isAllowMove = MapCollision.isClearSide(player.isMovingLeft(), player.isMovingRight(), player.getX(), player.getY(), player.getWidth(), player.getHeight(), scrollStep.x);
			
			// leaving this block early skips scrolling and moving the player for this frame
			movement: {
				boolean canMoveCamera = true;
				
				if(player.isMovingRight()) {
					// The camera's right edge is its centre plus half the screen; scrolling stops
					// when that edge reaches the map width.
					Vector3 cameraOffset = new Vector3(Config.screenWidth / 2, Config.screenHeight / 2, 0);
					canMoveCamera = (cameraOffset.add(cameraPos).x < mapSize.x);
					// The view's left edge is 400 pixels left of centre, so a gap above 410 means
					// the player fell behind the screen.
					if((cameraPos.x-player.getX()) > 410) {
						loseLife();
						break movement;
					}
				}			
				if(player.isMovingLeft()) {				
					Vector3 cameraOffset = new Vector3(-Config.screenWidth / 2, -Config.screenHeight / 2, 0);
					if(cameraOffset.add(cameraPos).x <= 0) {
						canMoveCamera = false;
					}
				}			
				
				if(canMoveCamera) {
					scrollView(scrollStep);
					// The background moves with the camera minus bgDrift, so on screen it slides
					// left by bgDrift per frame.
					bgX = scrollStep.x + bgX - bgDrift;
				}
				
				if(isAllowMove) {
					// A player more than half its width from the camera centre gets one extra
					// pixel; at x 100 against centre 400 it gains a pixel each frame.
					if(Math.abs((cameraPos.x-player.getX()))>player.getWidth()/2f) {
						player.moveBy(scrollStep.x+1, scrollStep.y);
					} else {
						player.moveBy(scrollStep.x, scrollStep.y);
					}
				}
			}
				
			player.updateAnimation();
			// At most one coin is taken per frame.
			coin = MapCollision.findOverlappingCoin(player.getX(), player.getY(), player.getWidth(), player.getHeight(), coins);
			if(coin != null) {
				float x = coin.getX();
				float y = coin.getY();
				this.score += 100;
				SoundManager.getInstance().playEffect(2);
				ScoreImage effect = new ScoreImage(100);
				effect.setPosition(x, y);
				CoinPopAction impactEffect = new CoinPopAction(this, effect);
				// The popup rises 70 pixels over 0.8 seconds, then CoinPopAction removes it.
				effect.addAction(sequence(moveTo(effect.getX(), effect.getY()+70, 0.8f), impactEffect));
				this.addActor(effect);				
				coin.pause();
				getRoot().removeActor(coin);
				coins.remove(coin);
			}
			
			panda = MapCollision.findOverlappingPanda(player.getX(), player.getY(), player.getWidth(), player.getHeight(), pandas);
			if(panda != null) {
				float x = panda.getX();
				float y = panda.getY();
				// A child panda is worth 500 and one saved child; its popup then goes through
				// BonusPopAction.
				this.childrenSaved += 1;
				this.score += 500;
				SoundManager.getInstance().playEffect(5);
				ScoreImage effect = new ScoreImage(500);
				effect.setPosition(x, y);
				BonusPopAction impactEffect = new BonusPopAction(this, effect);
				effect.addAction(sequence(moveTo(effect.getX(), effect.getY()+70, 0.8f), impactEffect));
				this.addActor(effect);
				getRoot().removeActor(panda);
				pandas.remove(panda);
			}
			// Setting finished stops later updates, but the rest of this frame still runs.
			if(MapCollision.isPastLimit(player.getX(), player.getWidth())) {
				finished = true;
				// True for levels shown as 3, 6 and 9, which get an interstitial unless isRate is
				// stored true; others show a banner.
				if((level+1)%3 == 0) {
					if(!preferences.getBoolean("isRate", false)) {
						MainGame.instance.showInterstitial();
					} else {
						MainGame.instance.showBanner();
					}					
				} else {
					MainGame.instance.showBanner();
				}
				SoundManager.getInstance().playEffect(4);
				// Index 9 is the tenth and last level in LevelManager, so play returns to level
				// select.
				if(level>=9) {
					MainGame.instance.setScreen(LevelSelectScreen.instance);
				} else {
					LevelCompleteDialog.instance.setResult(score, childrenSaved);
					LevelCompleteDialog.instance.toFront();
					LevelCompleteDialog.instance.show();	
				}								
			}
			
			if(player.isJumping()) {	
				player.airTime += Gdx.graphics.getDeltaTime();
				// Projectile step with airTime as time: with verticalSpeed 20 the step is 20*0.2 -
				// 9.8*0.04/2 = 3.804, and the speed drops by 1.96 to 18.04.
				velocityY = (player.verticalSpeed*airTime)-(gravity*airTime*airTime/2);
				player.verticalSpeed = player.verticalSpeed-(gravity*airTime);
				this.offsetY = velocityY;
				// The jump goes on only while the step is upward and the space above is clear;
				// otherwise it ends and the fall branch runs this same frame.
				if(this.offsetY > 0 && MapCollision.isClearAbove(player.getX(), player.getY(), player.getWidth(), player.getHeight(), this.offsetY)){					
					player.setJumping(true);
					// The camera follows upward only once the player is at y 300 or higher.
					if(player.getY() >= 300) {
						scrollView(new Vector3(0, this.offsetY, 0));
						bgY += this.offsetY;
					}
					player.setY(player.getY()+this.offsetY);
				} else {
					player.verticalSpeed = 0;	
					player.setJumping(false);					
				}
			}
			
			if(!player.isJumping()) {				
				// From rest the first fall step is 0.196 with speed 1.96; the next is 1.96*0.2 +
				// 0.196 = 0.588.
				velocityY = (player.verticalSpeed*airTime)+(gravity*airTime*airTime/2);
				player.verticalSpeed = player.verticalSpeed+(gravity*airTime);
				this.offsetY = velocityY;
				boolean isClear = MapCollision.isClearBelow(player.getX(), player.getY(), player.getWidth(), this.offsetY);				
				// shorten the fall step one pixel at a time until it fits
				while (!isClear && this.offsetY > 1) {
					this.offsetY -= 1;
					isClear = MapCollision.isClearBelow(player.getX(), player.getY(), player.getWidth(), this.offsetY);
				}				
				// If no step above 1 pixel fits, the else branch treats the player as landed.
				if(isClear) {
					player.setHovering(true);
					// The camera follows down only while the player is above y 300, and never
					// below its start centre of 240.
					if(player.getY() > 300) {
						Vector3 cameraPos3 = camera.position.cpy();
						if((cameraPos3.y-this.offsetY) >= 240) {
							scrollView(new Vector3(0, -this.offsetY, 0));
							bgY -= this.offsetY;
						} else if(cameraPos3.y != 240) {
							// A step that would overshoot snaps the camera to y 240 and the
							// background to 0.
							bgY = 0;
							scrollView(new Vector3(0, (240-(cameraPos3.y)), 0));
						}
					}					
					player.setY(player.getY()-this.offsetY);
				} else {
					// Clears speed, jump count and air time so the next jump starts fresh.
					velocityY = 0;
					player.verticalSpeed = 0;
					player.jumpCount = 0;
					player.airTime = 0;
					player.setHovering(false);
					player.stand();
				}
			}
		}				
		
		mapRenderer.setView(camera);	     
	    mapRenderer.render();
	    
	    batch.begin();		
		batch.draw(panelBg, 120 + offsetX, 420+offsetY);
		if(lives>0) {
			batch.draw(lifeIcon, 130+offsetX, 431+offsetY);
		}
		if(lives>=2) {
			batch.draw(lifeIcon, 172+offsetX, 431+offsetY);
		}
		if(lives>=3) {
			batch.draw(lifeIcon, 214+offsetX, 431+offsetY);
		}		
		
		batch.draw(coinIcon, 300+offsetX, 430+offsetY);
		
		batch.draw(panelBg, 450+offsetX, 420+offsetY);
		// At most three child icons are drawn.
		if(childrenSaved>0) {
			batch.draw(childIcon, 460+offsetX, 428+offsetY);
		}
		
		if(childrenSaved>=2) {
			batch.draw(childIcon, 502+offsetX, 428+offsetY);
		}
		
		if(childrenSaved>=3) {
			batch.draw(childIcon, 542+offsetX, 428+offsetY);
		}
		
		batch.end();
		
		batch = getBatch();
		batch.begin();
		batch.draw(levelIcon, 30+offsetX, 437+offsetY);
		// The level is shown 1-based. Each decimal character picks its digit texture and x
		// advances by that texture's width, so index 9 draws 1 then 0.
		String levelStr = ""+Math.abs(level+1);
		float levelW = offsetX + 75;
		TextureRegion levelDigit;
		for (int i = 0; i < levelStr.length(); i++) {			
			levelDigit = levelDigits[Integer.parseInt((""+levelStr.charAt(i)))];
			batch.draw(levelDigit, levelW,440+offsetY);			
			levelW += levelDigit.getRegionWidth();
		}
		
		batch.end();
		
		drawScore(offsetX, offsetY);
	}
	
	/**
	 * Draws the score digit by digit like the level number, from x 365 plus the camera offset;
	 * 1200 draws 1, 2, 0, 0.
	 */
	private void drawScore(final float offsetX, final float offsetY) {
		Batch batch = getBatch();
		batch.begin();
		String scoreStr = ""+Math.abs(score);
		float scoreW = offsetX + 365;
		TextureRegion scoreDigit;
		for (int i = 0; i < scoreStr.length(); i++) {
			scoreDigit = scoreDigits[Integer.parseInt((""+scoreStr.charAt(i)))];
			batch.draw(scoreDigit, scoreW,440+offsetY);
			scoreW += scoreDigit.getRegionWidth();
		}
		batch.end();
	}
	
	/**
	 * Takes a life and starts crying; while isCrying is true, renderGame skips updates and
	 * touchDown ignores jumps.
	 */
	private void loseLife() {
		lives = lives - 1;
		player.startCrying();
	}
	
	public final boolean isFinished() {
		return this.finished;
	}
	
	/**
	 * With no lives left, sets finished and shows the game-over dialog in front with effect 3 and
	 * a banner. Otherwise restarts the current level, keeping the remaining lives.
	 */
	public final void onPlayerFall(){
		if(lives<=0) {
			MainGame.instance.showBanner();
			this.finished = true;
			GameOverDialog.instance.toFront();
			GameOverDialog.instance.show();
			SoundManager.getInstance().playEffect(3);
		} else {
			resetLevel();
		}
		
	}
	
	/**
	 * Moves the camera and, by the same amount, the sound button and both dialogs.
	 */
	private void scrollView(Vector3 offset) {		
		camera.position.add(offset);		
		soundButton.moveBy(offset.x, offset.y);
		GameOverDialog.instance.moveBy(offset.x, offset.y);
		LevelCompleteDialog.instance.moveBy(offset.x, offset.y);		
	}
	
	/**
	 * Jumps only with no dialog visible, play started and unfinished, and no crying. Always
	 * returns true, so every touch counts as handled.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {		
		if(!LevelCompleteDialog.instance.isVisible() && !GameOverDialog.instance.isVisible() && !this.waiting && !this.finished && !player.isCrying()) { 
			player.jump();
		}
        return true;
    }

	/**
	 * Every release calls land, even when no jump began.
	 */
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {    
		player.land();
		return true;
	}
	
	/**
	 * Only the first call while waiting begins play: it clears the flags, adds the player and
	 * returns true; later calls return false.
	 */
	public final boolean start() {
		boolean start = false;
		if(waiting) {
			waiting = false;
			finished = false;
			addActor(player);
			start = true;
		}
		return start;
	}

	@Override
	public final void onClick(Clickable button) {
		if(button == soundButton) {
			if(SoundManager.getInstance().isSoundEnabled()) {
				SoundManager.getInstance().setSoundEnabled(false);
				soundButton.setRegion(soundOnIcon);
			} else {
				SoundManager.getInstance().setSoundEnabled(true);
				SoundManager.getInstance().playBgMusic();
				soundButton.setRegion(soundOffIcon);
			}
			// The new state is stored under SoundOn and flushed at once.
			preferences.putBoolean("SoundOn", SoundManager.soundEnabled);
			preferences.flush();
		}
	}	
	
}
