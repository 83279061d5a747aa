/*
 * Lazily creates one shared cache that loads a single texture atlas on the first lookup and keeps
 * each region it returns, keyed by name. reset disposes the atlas and drops the instance, so
 * regions handed out earlier refer to freed textures.
 */
package com.dorroto.jungle.panda.run.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

public final class TextureCache {

	private static TextureCache instance = null;

	private HashMap<String, TextureRegion> regionCache;
	
	private TextureAtlas atlas;
	
	private TextureCache()
	{
		regionCache = new HashMap<String, TextureRegion>();
	}
	
	public static TextureCache getInstance()
	{
		if(instance==null) {
			instance = new TextureCache();
		}
		
		return instance;
	}
	
	public final TextureRegion loadRegion(String regionName)
	{
		TextureRegion region = null;
		// A name the atlas lacks is stored as null too, so later lookups for it return null
		// without searching again.
		if(regionCache.containsKey(regionName))	{
			region = regionCache.get(regionName);
		} else {
			if(atlas == null)
			{
				atlas = new TextureAtlas(Gdx.files.internal("images/game.atlas"));
				
				// Only the first page texture gets nearest filtering, so its pixels are sampled
				// without smoothing when scaled.
				atlas.getTextures().iterator().next().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
			}
			
			region = atlas.findRegion(regionName);
			regionCache.put(regionName, region);
		}
		
		return region;
	}
	
	/**
	 * Releases the loaded atlas; the next getInstance starts with an empty cache and loads it again.
	 */
	public static void reset() {
		if(instance != null && instance.atlas != null) {
			instance.atlas.dispose();
		}
		instance = null;
	}
}
